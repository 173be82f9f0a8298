/*
 * Stand-in for the outside GWT framework's TextBoxSsnWithDescription: a TextBoxWithDescription
 * for a personal identity number. getText gives the number without separators ('-', '+',
 * blanks), getRawText as typed; validation requires a valid number.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import java.util.Collection;

import com.mimedex.se.iac.gwt.framework.client.common.PersonalIdentityStatus;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;
import com.mimedex.se.iac.gwt.framework.client.validation.PersonalIdentityNumberValidator;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;

public class TextBoxSsnWithDescription extends TextBoxWithDescription {

    private static final PersonalIdentityNumberValidator VALIDATOR = new PersonalIdentityNumberValidator();

    public TextBoxSsnWithDescription(final String description, final String validationKey) {
        super(description, validationKey);
    }

    @Override
    public String getText() {
        return getRawText().replaceAll("[-+\\s]", "");
    }

    public String getRawText() {
        return getTextBox().getText();
    }

    @Override
    public void validate(final Collection<ValidationError> validationErrors, final String validationKeyPrefix) {
        final String text = getText();
        if (text.isEmpty()) {
            validationErrors.add(new ValidationError(getValidationKey(), getMessageOnEmpty()));
            return;
        }
        final PersonalIdentityStatus status = VALIDATOR.isPersonalIdentityNumber(text);
        if (status == PersonalIdentityStatus.Invalid) {
            validationErrors.add(new ValidationError(getValidationKey(), I18nIacConstants.INSTANCE.personalIdentityNumberFormat()));
        } else if (status == PersonalIdentityStatus.ChecksumError) {
            validationErrors.add(new ValidationError(getValidationKey(), I18nIacConstants.INSTANCE.personalIdentityNumberChecksum()));
        }
    }

    /** The message when no number is given. */
    protected String getMessageOnEmpty() {
        return I18nIacConstants.INSTANCE.mandatory();
    }
}
