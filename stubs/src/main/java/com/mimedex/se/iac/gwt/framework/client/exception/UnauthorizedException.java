/*
 * Stand-in for the outside GWT framework's UnauthorizedException: the signed-in user may not make the call.
 * Unchecked, as the clients call the async methods that declare it without catching it.
 */
package com.mimedex.se.iac.gwt.framework.client.exception;

import com.google.gwt.user.client.rpc.IsSerializable;

public class UnauthorizedException extends RuntimeException implements IsSerializable {

    private static final long serialVersionUID = 1L;

    public UnauthorizedException() {
    }

    public UnauthorizedException(String message) {
        super(message);
    }
}
