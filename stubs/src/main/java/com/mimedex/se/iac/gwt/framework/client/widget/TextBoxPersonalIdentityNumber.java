/*
 * Stand-in for the outside GWT framework's TextBoxPersonalIdentityNumber: a
 * TextBoxSsnWithDescription with its own message for an empty box.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;

public class TextBoxPersonalIdentityNumber extends TextBoxSsnWithDescription {

    private String messageOnEmpty;

    public TextBoxPersonalIdentityNumber(final String description, final String validationKey) {
        super(description, validationKey);
    }

    public void setValidationMessageOnEmpty(final String message) {
        messageOnEmpty = message;
    }

    @Override
    protected String getMessageOnEmpty() {
        return messageOnEmpty == null ? super.getMessageOnEmpty() : messageOnEmpty;
    }

    public void clearText() {
        setText("");
    }

    public HandlerRegistration addChangeHandler(final ChangeHandler handler) {
        return getTextBox().addChangeHandler(handler);
    }
}
