/*
 * Stand-in for the outside GWT framework's PersonalIdentityStatus: the outcome of checking a
 * personal identity number.
 */
package com.mimedex.se.iac.gwt.framework.client.common;

public enum PersonalIdentityStatus {
    Ok, Invalid, ChecksumError
}
