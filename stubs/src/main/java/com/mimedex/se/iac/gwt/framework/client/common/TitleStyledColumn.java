/*
 * Stand-in for the outside GWT framework's TitleStyledColumn: a TitledColumn whose cells also
 * get inline CSS (getStyle) for their row.
 */
package com.mimedex.se.iac.gwt.framework.client.common;

import com.google.gwt.cell.client.Cell;

public abstract class TitleStyledColumn<T, C> extends TitledColumn<T, C> {

    public TitleStyledColumn(final Cell<C> cell) {
        super(cell);
    }

    /** Inline CSS of the row's cell, e.g. "color: #ababab;"; null or empty for none. */
    public abstract String getStyle(T object);

    @Override
    protected String getInlineStyle(final T object) {
        return getStyle(object);
    }
}
