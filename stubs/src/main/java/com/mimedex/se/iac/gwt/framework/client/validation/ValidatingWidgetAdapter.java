/*
 * Stand-in for the outside GWT framework's ValidatingWidgetAdapter: keeps a widget's validation
 * key and marks the widget (style "validationError", the message as its tooltip) while it fails.
 */
package com.mimedex.se.iac.gwt.framework.client.validation;

import com.google.gwt.user.client.ui.Widget;

public class ValidatingWidgetAdapter<W extends Widget> {

    public static final String ERROR_STYLE = "validationError";

    private final W widget;
    private String validationKey;
    private boolean marked;
    private String titleBefore;

    public ValidatingWidgetAdapter(final W widget) {
        this.widget = widget;
    }

    public String getValidationKey() {
        return validationKey;
    }

    public void setValidationKey(final String validationKey) {
        this.validationKey = validationKey;
    }

    public void setValid(final ValidationError validationError) {
        if (validationError != null) {
            if (!marked) {
                titleBefore = widget.getTitle();
                marked = true;
            }
            widget.addStyleName(ERROR_STYLE);
            if (validationError.getMessage() != null) {
                widget.setTitle(validationError.getMessage());
            }
        } else if (marked) {
            widget.removeStyleName(ERROR_STYLE);
            widget.setTitle(titleBefore);
            marked = false;
        }
    }
}
