/*
 * Stand-in for the authorization helper's exception: access was denied.
 */
package com.mimedex.se.iac.util.authorization;

public class UnauthorizedException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnauthorizedException(final String message) {
        super(message);
    }
}
