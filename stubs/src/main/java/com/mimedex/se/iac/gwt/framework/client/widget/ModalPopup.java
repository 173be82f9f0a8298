/*
 * Stand-in for the outside GWT framework's ModalPopup: a modal popup in the middle of the window
 * with a title, its own messages and validation, a content widget and buttons below it.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import com.google.gwt.user.client.ui.Widget;
import com.mimedex.se.iac.gwt.framework.client.common.Message;
import com.mimedex.se.iac.gwt.framework.client.ui.CenterPopupPanel;
import com.mimedex.se.iac.gwt.framework.client.ui.ViewContainer;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidget;

public class ModalPopup extends CenterPopupPanel {

    /** Where a button goes in the bar below the content. */
    public enum ButtonHorizontalAlignment {
        LEFT, RIGHT
    }

    private final ViewContainer container = new ViewContainer();

    public ModalPopup(final String title, final Widget content) {
        this(title, content, null, false);
    }

    /** The popup with a panel of buttons of its own below the content. */
    public ModalPopup(final String title, final Widget content, final Widget buttonPanel, final boolean autoHide) {
        super(autoHide);
        container.setViewTitle(title);
        container.initWidget(content);
        if (buttonPanel != null) {
            container.addButtonPanel(buttonPanel);
        }
        setWidget(container);
    }

    /** The popup with the given buttons at the right, in their order. */
    public ModalPopup(final String title, final Widget content, final Button... buttons) {
        this(title, content, null, false);
        for (final Button button : buttons) {
            addButton(button, ButtonHorizontalAlignment.RIGHT);
        }
    }

    public void addButton(final Widget button, final ButtonHorizontalAlignment alignment) {
        if (alignment == ButtonHorizontalAlignment.LEFT) {
            container.addLeftButton(button);
        } else {
            container.addRightButton(button);
        }
    }

    /** The title of the popup. */
    @Override
    public void setTitle(final String title) {
        container.setViewTitle(title);
    }

    public void addMessage(final Message.Severity severity, final String message) {
        container.addMessage(severity, message);
    }

    public void addValidatingWidget(final ValidatingWidget widget) {
        container.addValidatingWidget(widget);
    }

    /** Validates the popup's validating widgets, showing their messages in the popup. */
    public boolean validate() {
        return container.validate();
    }
}
