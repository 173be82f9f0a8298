/*
 * Stand-in for the outside GWT framework's Message: one message of a call for the user,
 * with its severity.
 */
package com.mimedex.se.iac.gwt.framework.client.common;

import com.google.gwt.user.client.rpc.IsSerializable;

public class Message implements IsSerializable {

    public enum Severity implements IsSerializable {
        INFO, WARNING, ERROR
    }

    private Severity severity;
    private String message;

    public Message() {
    }

    public Message(Severity severity, String message) {
        this.severity = severity;
        this.message = message;
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }
}
