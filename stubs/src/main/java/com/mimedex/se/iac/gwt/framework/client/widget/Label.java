/*
 * Stand-in for the outside GWT framework's Label: GWT's label that can also be bold.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import com.google.gwt.dom.client.Style;

public class Label extends com.google.gwt.user.client.ui.Label {

    public Label() {
    }

    public Label(final String text) {
        super(text);
    }

    public Label(final String text, final boolean wordWrap, final boolean bold) {
        super(text, wordWrap);
        setBold(bold);
    }

    public void setBold(final boolean bold) {
        if (bold) {
            getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
        } else {
            getElement().getStyle().clearFontWeight();
        }
    }
}
