/*
 * Stand-in for the outside GWT framework's TextBoxValidating: a text box that takes part in
 * validation; its checks come from validate, which has none by default.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import java.util.Collection;

import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidget;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidgetAdapter;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;

public class TextBoxValidating extends TextBox implements ValidatingWidget {

    private final ValidatingWidgetAdapter<TextBoxValidating> adapter = new ValidatingWidgetAdapter<TextBoxValidating>(this);

    public TextBoxValidating(final String validationKey) {
        adapter.setValidationKey(validationKey);
    }

    @Override
    public String getValidationKey() {
        return adapter.getValidationKey();
    }

    @Override
    public void setValid(final ValidationError validationError) {
        adapter.setValid(validationError);
    }

    @Override
    public void validate(final Collection<ValidationError> validationErrors, final String validationKeyPrefix) {
    }
}
