/*
 * Scroll panel that takes part in form validation through a validation key and error display, but
 * adds no errors of its own. Every ValidatingWidget method passes the work to a
 * ValidatingWidgetAdapter, except validate, which is empty.
 */
package com.mimedex.se.bif.block.web.client.widget.removetemporaryrevoke;

import com.google.gwt.user.client.ui.ScrollPanel;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidget;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidgetAdapter;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;

import java.util.Collection;

public class RemoveRevokeScrollPanel extends ScrollPanel implements ValidatingWidget {

    /**
     * Holds the validation key and handles the valid or invalid state for this panel.
     */
    private final ValidatingWidgetAdapter<RemoveRevokeScrollPanel> validatedWidgetAdapter
            = new ValidatingWidgetAdapter<RemoveRevokeScrollPanel>(this);
    
    public RemoveRevokeScrollPanel(String validationKey) {
        validatedWidgetAdapter.setValidationKey(validationKey);
    }
    
    @Override
    public String getValidationKey() {
        return validatedWidgetAdapter.getValidationKey();
    }

    @Override
    public void setValid(ValidationError validationError) {
        // Forwarded to the adapter, so the panel can show an error that another widget's
        // validation attached to its key.
        validatedWidgetAdapter.setValid(validationError);
    }

    @Override
    public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
        // The panel itself has nothing to validate.
    }

}
