/*
 * Wraps a ModalPopup that a subclass supplies through setModalPopup. Calling show or hide before
 * that throws a NullPointerException.
 */
package com.mimedex.se.bif.block.web.client.util;

import com.mimedex.se.iac.gwt.framework.client.widget.ModalPopup;

public class PopupHelper {
    private ModalPopup modalPopup;

    protected void setModalPopup(ModalPopup modalPopup) {
        this.modalPopup = modalPopup;
    }

    public void show() {
        modalPopup.show();
    }

    public void hide() {
        modalPopup.hide();
    }
}
