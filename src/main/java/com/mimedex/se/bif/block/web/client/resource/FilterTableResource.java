/*
 * Supplies CellTable resources whose style comes from css/FilterTable.css, through a shared
 * INSTANCE typed as plain CellTable.Resources.
 */
package com.mimedex.se.bif.block.web.client.resource;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.cellview.client.CellTable;

/**
 * Interface for custom resources to use with the FilterTable.
 */
public interface FilterTableResource extends CellTable.Resources
{
	public static final CellTable.Resources INSTANCE = GWT.create( FilterTableResource.class );

	@Source("css/FilterTable.css")
	@Override
	public FilterTableStyle cellTableStyle();

	/**
	 * Gives the stylesheet its own style type, separate from CellTable.Style.
	 */
	interface FilterTableStyle extends CellTable.Style
	{
	};

}
