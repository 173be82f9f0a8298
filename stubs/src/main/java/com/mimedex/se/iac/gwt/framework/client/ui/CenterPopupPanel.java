/*
 * Stand-in for the outside GWT framework's CenterPopupPanel: a modal popup over a dimmed page,
 * shown in the middle of the window.
 */
package com.mimedex.se.iac.gwt.framework.client.ui;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;

public class CenterPopupPanel extends PopupPanel {

    public CenterPopupPanel() {
        this(false);
    }

    public CenterPopupPanel(final boolean autoHide) {
        super(autoHide, true);
        setGlassEnabled(true);
    }

    public CenterPopupPanel(final Widget widget) {
        this();
        setWidget(widget);
    }

    /** Shows the popup in the middle of the visible part of the window. */
    @Override
    public void show() {
        setVisible(false);
        super.show();
        final int left = Math.max(0, (Window.getClientWidth() - getOffsetWidth()) / 2);
        final int top = Math.max(0, (Window.getClientHeight() - getOffsetHeight()) / 2);
        setPopupPosition(Window.getScrollLeft() + left, Window.getScrollTop() + top);
        setVisible(true);
    }
}
