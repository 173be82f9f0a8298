/*
 * Stand-in for the outside GWT framework's ConfirmationPopup: a ModalPopup asking to confirm; the
 * confirm button closes it and runs the given handler, cancel only closes it.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Widget;

public class ConfirmationPopup extends ModalPopup {

    public ConfirmationPopup(final String title, final String confirmText, final Widget content,
            final ClickHandler confirmHandler) {
        super(title, content);
        addButton(Button.CANCEL.create(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                hide();
            }
        }), ButtonHorizontalAlignment.LEFT);
        final Button confirmButton = new Button(confirmText);
        confirmButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                hide();
                confirmHandler.onClick(event);
            }
        });
        addButton(confirmButton, ButtonHorizontalAlignment.RIGHT);
    }
}
