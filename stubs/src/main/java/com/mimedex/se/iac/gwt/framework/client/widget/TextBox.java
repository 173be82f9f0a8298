/*
 * Stand-in for the outside GWT framework's TextBox: GWT's text box with an annotation (a hint
 * shown while it is empty).
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

public class TextBox extends com.google.gwt.user.client.ui.TextBox {

    public TextBox() {
    }

    public TextBox(final String annotation) {
        setAnnotation(annotation);
    }

    public void setAnnotation(final String annotation) {
        getElement().setAttribute("placeholder", annotation == null ? "" : annotation);
    }

    public void setText(final String text, final boolean fireEvents) {
        setValue(text, fireEvents);
    }
}
