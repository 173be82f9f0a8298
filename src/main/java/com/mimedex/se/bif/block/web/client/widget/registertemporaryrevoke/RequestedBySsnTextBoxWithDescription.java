/*
 * Text box for the requester's personal identity number, with its own validation rules.
 */
package com.mimedex.se.bif.block.web.client.widget.registertemporaryrevoke;

import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.iac.gwt.framework.client.common.PersonalIdentityStatus;
import com.mimedex.se.iac.gwt.framework.client.validation.PersonalIdentityNumberValidator;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBoxSsnWithDescription;

import java.util.Collection;

public class RequestedBySsnTextBoxWithDescription extends TextBoxSsnWithDescription {

    private final PersonalIdentityNumberValidator personalIdentityNumberValidator = new PersonalIdentityNumberValidator();

    public RequestedBySsnTextBoxWithDescription(String text, String validationKey) {
        super(text, validationKey);

    }

    @Override
    public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
        // Only null or the empty string counts as missing, while a blank value like " " is passed
        // to the validator. Any non-empty value gets at most one error: a format error for
        // Invalid, a checksum error for ChecksumError, and none for any other status. The
        // validationKeyPrefix argument is not read; errors always use this widget's own key.
        if (getValue() == null || getValue().isEmpty()) {
            validationErrors.add(new ValidationError(getValidationKey(), I18nConstants.INSTANCE.idOfRequestorReq()));
        } else {
            PersonalIdentityStatus result = personalIdentityNumberValidator.isPersonalIdentityNumber(getValue());
            if (result == PersonalIdentityStatus.Invalid) {
                validationErrors.add(new ValidationError(getValidationKey(),
                        I18nConstants.INSTANCE.patientIdFormat()));
            } else if (result == PersonalIdentityStatus.ChecksumError) {
                validationErrors.add(new ValidationError(getValidationKey(),
                        I18nConstants.INSTANCE.invalidPersonalIDChecksum()));
            }
        }
    }
    
}
