package com.mimedex.se.bif.block.web.client.widget;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.PopupPanel.PositionCallback;
import com.google.gwt.user.client.ui.Widget;

/**
 * Simple class to display spinning window using the {@link CenterPopupPanel}
 * 
 * The popup is centered horizontally, 300 pixels below the top of the visible area.
 * 
 * The style applied on the popup is "bif-spinnerLoadingWidget"
 * 
 */
public class SpinnerLoadingWidget
{
    /**
     * Primary style name applied to the popup; CSS for the spinner keys on it.
     */
    private static final String DEFAULT_STYLENAME = "bif-spinnerLoadingWidget";

    /**
     * Each SpinnerLoadingWidget owns one popup, so repeated setLoading(true) calls reuse it.
     */
    private final CenterPopupPanel popup;

    /**
     * default constructor
     */
    public SpinnerLoadingWidget()
    {
        this.popup = new CenterPopupPanel();
        this.popup.setStylePrimaryName(DEFAULT_STYLENAME);
    }

    /**
     * display or remove the spinning widget of the screen.
     * 
     * @param loading - if selection is true, the popup is displayed else it's removed.
     */
    public void setLoading(boolean loading)
    {
        // Shows or hides the same popup, so calls can repeat in any order.
        if (loading)
            popup.show();
        else
            popup.hide();
    }

    /**
     * Wrapper class around a {@link PopupPanel} that displays the panel horizontally centered on the screen.
     */
    public class CenterPopupPanel
    {
        private final PopupPanel popupPanel;

        /**
         * Default constructor (see {@link PopupPanel} default constructor)
         */
        public CenterPopupPanel()
        {
            // Not auto-hide and modal, so clicking outside neither closes it nor reaches the page
            // behind.
            popupPanel = new PopupPanel(false, true);
            // Window resize handler that does nothing
            Window.addResizeHandler(new ResizeHandler()
            {
                @Override
                public void onResize(ResizeEvent event)
                {
                }
            });
        }

        /**
         * Constructor (see {@link PopupPanel} {@link Widget} constructor)
         * 
         * @param w - a {@link Widget}
         */
        public CenterPopupPanel(Widget w)
        {
            this();
            this.popupPanel.setWidget(w);
        }

        /**
         * hide the popup
         */
        public void hide()
        {
            this.popupPanel.hide();
        }

        /**
         * display the popup
         */
        public void show()
        {
            // The position is computed after the popup is laid out, so offsetWidth is its real
            // width.
            this.popupPanel.setPopupPositionAndShow(new PositionCallback()
            {
                @Override
                public void setPosition(int offsetWidth, int offsetHeight)
                {
                    // E.g. a 1000px client width and a 200px popup give left 400; top is 300px
                    // below the current scroll offset.
                    popupPanel.setPopupPosition((Window.getClientWidth() - offsetWidth) / 2,
                                                Window.getScrollTop() + 300);
                }
            });
        }

        /**
         * set the style uses by the {@link PopupPanel}
         * 
         * @param style - the style
         */
        public void setStylePrimaryName(String style)
        {
            this.popupPanel.setStylePrimaryName(style);
        }

        /**
         * set the {@link Widget} to display
         * 
         * @param w - the widget to display
         */
        public void setWidget(Widget w)
        {
            this.popupPanel.setWidget(w);
        }

        /**
         * @return the element of {@link PopupPanel}
         */
        public Element getElement()
        {
            return this.popupPanel.getElement();
        }

        /**
         * set the width of the {@link PopupPanel}
         * 
         * @param width - the width
         */
        public void setWidth(String width)
        {
            this.popupPanel.setWidth(width);
        }
    }
}
