/*
 * Creates a shared SimplePager resource set; nothing is overridden, so the inherited default pager
 * images apply.
 */
package com.mimedex.se.bif.block.web.client.resource;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.cellview.client.SimplePager;

/**
 * Resources for the pager.
 */
public interface PagerResources extends SimplePager.Resources
{
	public static final SimplePager.Resources INSTANCE = GWT.create( PagerResources.class );
}
