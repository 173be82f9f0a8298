/*
 * Stand-in for the outside GWT framework's ShowAllPagedCellTable: a PagedCellTable whose pager
 * can show all rows on one page.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

public class ShowAllPagedCellTable<T> extends PagedCellTable<T> {

    public ShowAllPagedCellTable(final int pageSize) {
        super(pageSize, null, true);
    }
}
