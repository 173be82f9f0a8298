package com.mimedex.se.bif.block.web.client.resource;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.cellview.client.CellTable;

/**
 * Interface for custom resources to use with the cell table.
 */
public interface BlocksCellTableResource extends CellTable.Resources
{
	/**
	 * Overriding cellTableStyle swaps the default table CSS for this stylesheet. The instance is
	 * typed to the base Resources interface.
	 */
	public static final CellTable.Resources INSTANCE = GWT.create( BlocksCellTableResource.class );
	@Source("css/BlocksCellTable.css")
	@Override
	public CellTable.Style cellTableStyle();
}
