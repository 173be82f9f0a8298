/*
 * Stand-in for the outside GWT framework's DateBox: GWT's date box (text box with a date picker)
 * that reads and writes dates as yyyy-MM-dd and takes part in validation: a text that is not such
 * a date fails, and so does an empty box unless null is allowed.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import java.util.Collection;
import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.datepicker.client.DatePicker;
import com.mimedex.se.iac.gwt.framework.client.common.DateUtil;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidget;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidgetAdapter;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;

public class DateBox extends com.google.gwt.user.datepicker.client.DateBox implements ValidatingWidget {

    private static final String FORMAT_ERROR_STYLE = "dateBoxFormatError";

    /** Strict yyyy-MM-dd. */
    private static final class ShortDateFormat implements Format {

        private final DateTimeFormat format = DateTimeFormat.getFormat(DateUtil.SHORT_DATE_PATTERN);

        @Override
        public String format(final com.google.gwt.user.datepicker.client.DateBox dateBox, final Date date) {
            return date == null ? "" : format.format(date);
        }

        @Override
        public Date parse(final com.google.gwt.user.datepicker.client.DateBox dateBox, final String text,
                final boolean reportError) {
            final String trimmed = text.trim();
            if (trimmed.isEmpty()) {
                return null;
            }
            try {
                return format.parseStrict(trimmed);
            } catch (final IllegalArgumentException exception) {
                if (reportError) {
                    dateBox.addStyleName(FORMAT_ERROR_STYLE);
                }
                return null;
            }
        }

        @Override
        public void reset(final com.google.gwt.user.datepicker.client.DateBox dateBox, final boolean abandon) {
            dateBox.removeStyleName(FORMAT_ERROR_STYLE);
        }
    }

    private final ValidatingWidgetAdapter<DateBox> adapter = new ValidatingWidgetAdapter<DateBox>(this);
    private boolean allowNull;

    public DateBox(final String validationKey) {
        super(new DatePicker(), null, new ShortDateFormat());
        adapter.setValidationKey(validationKey);
        getTextBox().setVisibleLength(10);
        getTextBox().getElement().setAttribute("placeholder", "ÅÅÅÅ-MM-DD");
    }

    /** Whether an empty box passes validation. */
    public void setAllowNull(final boolean allowNull) {
        this.allowNull = allowNull;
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
        if (getTextBox().getText().trim().isEmpty()) {
            if (!allowNull) {
                validationErrors.add(new ValidationError(getValidationKey(), I18nIacConstants.INSTANCE.mandatory()));
            }
        } else if (getValue() == null) {
            validationErrors.add(new ValidationError(getValidationKey(), I18nIacConstants.INSTANCE.dateFormat()));
        }
    }
}
