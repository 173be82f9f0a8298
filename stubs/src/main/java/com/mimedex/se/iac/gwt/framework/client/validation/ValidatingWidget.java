/*
 * Stand-in for the outside GWT framework's ValidatingWidget: a widget that takes part in the
 * validation of a form (a ViewContainer or a ModalPopup).
 */
package com.mimedex.se.iac.gwt.framework.client.validation;

import java.util.Collection;

public interface ValidatingWidget {

    /** The key that ties validation errors to this widget. */
    String getValidationKey();

    /** Marks the widget as failing with the given error, or as valid for null. */
    void setValid(ValidationError validationError);

    /** Adds this widget's errors, if any, to the collection. */
    void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix);
}
