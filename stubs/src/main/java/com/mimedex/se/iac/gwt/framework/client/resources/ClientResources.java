/*
 * Stand-in for the outside GWT framework's ClientResources: the framework's icons (blank
 * placeholder images of the icons' sizes).
 */
package com.mimedex.se.iac.gwt.framework.client.resources;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface ClientResources extends ClientBundle {

    ClientResources INSTANCE = GWT.create(ClientResources.class);

    @Source("image/help_16x16.png")
    ImageResource help16x16();

    @Source("image/magnifier.png")
    ImageResource magnifier();
}
