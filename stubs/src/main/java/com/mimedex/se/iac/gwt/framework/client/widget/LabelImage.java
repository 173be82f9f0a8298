/*
 * Stand-in for the outside GWT framework's LabelImage: a clickable image (e.g. a help icon).
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;

public class LabelImage extends Composite implements HasClickHandlers {

    private final Image image = new Image();

    public LabelImage() {
        initWidget(image);
    }

    public void setImageResource(final ImageResource resource) {
        image.setResource(resource);
    }

    /** The image widget. */
    public Image getImageResource() {
        return image;
    }

    @Override
    public HandlerRegistration addClickHandler(final ClickHandler handler) {
        return image.addClickHandler(handler);
    }
}
