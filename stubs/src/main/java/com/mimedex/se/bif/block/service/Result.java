/*
 * Stand-in for the outside block service's result: a result code and, for an error, its text.
 */
package com.mimedex.se.bif.block.service;

import com.mimedex.se.bif.block.common.ResultCode;

public class Result {

    private final ResultCode resultCode;
    private final String resultText;

    public Result(final ResultCode resultCode, final String resultText) {
        this.resultCode = resultCode;
        this.resultText = resultText;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public String getResultText() {
        return resultText;
    }
}
