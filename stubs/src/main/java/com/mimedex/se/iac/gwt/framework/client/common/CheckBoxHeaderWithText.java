/*
 * Stand-in for the outside GWT framework's CheckBoxHeaderWithText: a CheckboxHeader with a text
 * after the check box.
 */
package com.mimedex.se.iac.gwt.framework.client.common;

import com.google.gwt.safehtml.shared.SafeHtml;

public class CheckBoxHeaderWithText<T> extends CheckboxHeader<T> {

    public CheckBoxHeaderWithText(final SafeHtml text) {
        super(text);
    }
}
