package com.mimedex.se.bif.common.exception;

/**
 * A technical failure on the server side, wrapping the error that caused it.
 */
public class InternalErrorException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message becomes the cause's toString, or null for a null cause.
     */
    public InternalErrorException(final Throwable cause) {
        super(cause);
    }
}
