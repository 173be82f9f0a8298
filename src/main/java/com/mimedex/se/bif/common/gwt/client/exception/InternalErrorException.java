package com.mimedex.se.bif.common.gwt.client.exception;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A technical failure of a service call, sent to the client. It is unchecked, so it may be thrown
 * from service methods that do not declare it; GWT RPC sends only its message.
 */
public class InternalErrorException extends RuntimeException implements IsSerializable {

    private static final long serialVersionUID = 1L;

    /**
     * The no-argument constructor is needed by GWT RPC serialization.
     */
    public InternalErrorException() {
    }

    public InternalErrorException(final String message) {
        super(message);
    }

    /**
     * The message becomes cause.toString(), or null for a null cause; that text is all the client
     * receives.
     */
    public InternalErrorException(final Throwable cause) {
        super(cause);
    }
}
