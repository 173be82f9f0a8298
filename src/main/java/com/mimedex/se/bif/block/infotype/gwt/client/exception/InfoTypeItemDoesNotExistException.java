/*
 * An unchecked exception that GWT RPC can serialize, where each constructor passes its message
 * and/or cause unchanged to RuntimeException.
 */
package com.mimedex.se.bif.block.infotype.gwt.client.exception;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Exception for potential InfoType List Definition items
 *  
 */
public class InfoTypeItemDoesNotExistException extends RuntimeException implements IsSerializable {

    /**
     * GWT RPC uses this no-argument form to rebuild the exception on the client.
     */
    public InfoTypeItemDoesNotExistException() {
	super();
    }

    public InfoTypeItemDoesNotExistException(String message, Throwable cause) {
	super(message, cause);
    }

    public InfoTypeItemDoesNotExistException(String message) {
	super(message);
    }

    public InfoTypeItemDoesNotExistException(Throwable cause) {
	super(cause);
    }

}
