/*
 * Bundles the client's icon images as GWT image resources reached through the shared INSTANCE.
 * Each accessor maps to one file under image/.
 */
package com.mimedex.se.bif.block.web.client.resource;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

public interface ClientResources extends ClientBundle
{
	public static final ClientResources INSTANCE = GWT.create( ClientResources.class );

	/**
	 * RepeatStyle.Both marks the image as tileable in both directions when used as a CSS
	 * background; each image below uses the same option.
	 */
	@Source("image/arrow_right.png")
	@ImageResource.ImageOptions(repeatStyle = ImageResource.RepeatStyle.Both)
	public ImageResource arrowRight();

	@Source("image/arrow_right_inactive.png")
	@ImageResource.ImageOptions(repeatStyle = ImageResource.RepeatStyle.Both)
	public ImageResource arrowRightInactive();

	@Source("image/trash_16x16.gif")
	@ImageResource.ImageOptions(repeatStyle = ImageResource.RepeatStyle.Both)
	public ImageResource trash();

	@Source("image/light_green.png")
	@ImageResource.ImageOptions(repeatStyle = ImageResource.RepeatStyle.Both)
	public ImageResource light_green();

	@Source("image/light_red.png")
	@ImageResource.ImageOptions(repeatStyle = ImageResource.RepeatStyle.Both)
	public ImageResource light_red();

	@Source("image/light_yellow.png")
	@ImageResource.ImageOptions(repeatStyle = ImageResource.RepeatStyle.Both)
	public ImageResource light_yellow();
}
