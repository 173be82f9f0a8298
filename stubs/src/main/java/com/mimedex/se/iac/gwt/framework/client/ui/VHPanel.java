/*
 * Stand-in for the outside GWT framework's VHPanel: widgets laid out in rows, left to right.
 */
package com.mimedex.se.iac.gwt.framework.client.ui;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public class VHPanel extends Composite {

    private final VerticalPanel rows = new VerticalPanel();
    private HorizontalPanel row;

    public VHPanel() {
        initWidget(rows);
        addRow();
    }

    /** Adds the widget to the end of the current row. */
    public void add(final Widget widget) {
        row.add(widget);
    }

    /** Starts a new row. */
    public void addRow() {
        row = new HorizontalPanel();
        rows.add(row);
    }
}
