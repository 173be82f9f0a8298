/*
 * Stand-in for the outside GWT framework's TextBoxWithDescription: a text box with a short
 * description above it, taking part in validation (no checks by default).
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import java.util.Collection;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidget;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidgetAdapter;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;

public class TextBoxWithDescription extends Composite implements ValidatingWidget {

    private final TextBox textBox = new TextBox();
    private final ValidatingWidgetAdapter<TextBox> adapter = new ValidatingWidgetAdapter<TextBox>(textBox);

    public TextBoxWithDescription(final String description, final String validationKey) {
        adapter.setValidationKey(validationKey);
        final VerticalPanel panel = new VerticalPanel();
        final com.google.gwt.user.client.ui.Label descriptionLabel = new com.google.gwt.user.client.ui.Label(description);
        descriptionLabel.setStyleName("textBoxDescription");
        panel.add(descriptionLabel);
        panel.add(textBox);
        initWidget(panel);
    }

    public TextBox getTextBox() {
        return textBox;
    }

    public String getText() {
        return textBox.getText();
    }

    public void setText(final String text) {
        textBox.setText(text);
    }

    public String getValue() {
        return getText();
    }

    public void setValue(final String value) {
        textBox.setText(value);
    }

    public void setEnabled(final boolean enabled) {
        textBox.setEnabled(enabled);
    }

    /** An unavailable box only shows its text: it is read-only and greyed. */
    public void toggleAvailability(final boolean available) {
        textBox.setReadOnly(!available);
        if (available) {
            textBox.removeStyleName("unavailable");
        } else {
            textBox.addStyleName("unavailable");
        }
    }

    /** The width of the text box. */
    @Override
    public void setWidth(final String width) {
        textBox.setWidth(width);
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
