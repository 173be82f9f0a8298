/*
 * Stand-in for the outside GWT framework's CellTableResource: the framework's cell table look,
 * here GWT's standard one.
 */
package com.mimedex.se.iac.gwt.framework.client.resources;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.cellview.client.CellTable;

public interface CellTableResource extends CellTable.Resources {

    CellTable.Resources INSTANCE = GWT.create(CellTableResource.class);
}
