package com.mimedex.se.bif.block.web.client.resource;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.cellview.client.CellTable;

/**
 * Interface for custom resources to use with the cell table.
 */
public interface InformationTypesCellTableResource extends CellTable.Resources
{
	/**
	 * This resource is separate from BlocksCellTableResource so that each table type can load its
	 * own CSS.
	 */
	public static final CellTable.Resources INSTANCE = GWT.create( InformationTypesCellTableResource.class );
	@Source("css/InformationTypesCellTable.css")
	@Override
	public CellTable.Style cellTableStyle();
}
