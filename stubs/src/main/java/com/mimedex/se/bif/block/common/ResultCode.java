/*
 * Stand-in for the outside block service's result code. value() is the code's wire string, the
 * same text the GWT mirror (gwt.client.bean.ResultCode) reads with fromValue.
 */
package com.mimedex.se.bif.block.common;

public enum ResultCode {
    OK,
    ERROR,
    ACCESSDENIED,
    NOTFOUND,
    INVALIDSTATE;

    public String value() {
        return name();
    }
}
