package com.mimedex.se.bif.common.gwt.client.exception;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Invalid input to a service call, sent to the client with a message for the user. It is
 * unchecked, so it may be thrown from methods that do not declare it.
 */
public class ValidationErrorException extends RuntimeException implements IsSerializable {

    private static final long serialVersionUID = 1L;

    /**
     * The no-argument constructor is needed by GWT RPC serialization.
     */
    public ValidationErrorException() {
    }

    /**
     * The message is the only content; an instance built without one reaches the client with a
     * null message.
     */
    public ValidationErrorException(final String message) {
        super(message);
    }
}
