/*
 * Stand-in for the outside GWT framework's ValidationError: one failed check, tied to a widget by
 * its validation key. A null message marks the widget without a text.
 */
package com.mimedex.se.iac.gwt.framework.client.validation;

public class ValidationError {

    private final String validationKey;
    private final String message;

    public ValidationError(final String validationKey, final String message) {
        this.validationKey = validationKey;
        this.message = message;
    }

    public ValidationError(final ValidatingWidget widget, final String message) {
        this(widget.getValidationKey(), message);
    }

    public String getValidationKey() {
        return validationKey;
    }

    public String getMessage() {
        return message;
    }
}
