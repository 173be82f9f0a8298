/*
 * Stand-in for the outside GWT framework's VerticalPanelValidating: a vertical panel that takes
 * part in validation; its checks come from validate, which has none by default.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import java.util.Collection;

import com.google.gwt.user.client.ui.VerticalPanel;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidget;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidgetAdapter;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;

public class VerticalPanelValidating extends VerticalPanel implements ValidatingWidget {

    private final ValidatingWidgetAdapter<VerticalPanelValidating> adapter = new ValidatingWidgetAdapter<VerticalPanelValidating>(this);

    public VerticalPanelValidating(final String validationKey) {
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
