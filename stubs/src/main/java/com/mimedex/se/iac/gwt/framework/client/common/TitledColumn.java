/*
 * Stand-in for the outside GWT framework's TitledColumn: a cell table column whose cells carry a
 * tooltip (getTitle) for their row.
 */
package com.mimedex.se.iac.gwt.framework.client.common;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.cellview.client.Column;

public abstract class TitledColumn<T, C> extends Column<T, C> {

    public TitledColumn(final Cell<C> cell) {
        super(cell);
    }

    /** The tooltip of the row's cell; null for none. */
    public String getTitle(final T object) {
        return null;
    }

    /** Inline CSS of the row's cell; null or empty for none. */
    protected String getInlineStyle(final T object) {
        return null;
    }

    @Override
    public void render(final Cell.Context context, final T object, final SafeHtmlBuilder sb) {
        final String title = getTitle(object);
        final String style = getInlineStyle(object);
        final StringBuilder open = new StringBuilder("<div");
        if (title != null) {
            open.append(" title=\"").append(SafeHtmlUtils.htmlEscape(title)).append('"');
        }
        if (style != null && !style.isEmpty()) {
            open.append(" style=\"").append(SafeHtmlUtils.htmlEscape(style)).append('"');
        }
        open.append('>');
        sb.append(SafeHtmlUtils.fromTrustedString(open.toString()));
        super.render(context, object, sb);
        sb.append(SafeHtmlUtils.fromTrustedString("</div>"));
    }
}
