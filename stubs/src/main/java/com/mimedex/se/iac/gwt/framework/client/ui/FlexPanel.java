/*
 * Stand-in for the outside GWT framework's FlexPanel: a grid filled row by row. addColumn puts a
 * widget in the next cell of the current row, addRow starts a new row (a row left without cells
 * shows as a small gap), and each cell is handled through its Column.
 */
package com.mimedex.se.iac.gwt.framework.client.ui;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment.HorizontalAlignmentConstant;
import com.google.gwt.user.client.ui.HasVerticalAlignment.VerticalAlignmentConstant;
import com.google.gwt.user.client.ui.Widget;

public class FlexPanel extends Composite {

    /** One cell of the panel. */
    public class Column {

        private final int row;
        private final int column;

        Column(final int row, final int column) {
            this.row = row;
            this.column = column;
        }

        public void setWidth(final String width) {
            table.getFlexCellFormatter().setWidth(row, column, width);
        }

        public void setHeight(final String height) {
            table.getFlexCellFormatter().setHeight(row, column, height);
        }

        public void setColumnSpan(final int columnSpan) {
            table.getFlexCellFormatter().setColSpan(row, column, columnSpan);
        }

        public void setHorizontalAlignment(final HorizontalAlignmentConstant alignment) {
            table.getFlexCellFormatter().setHorizontalAlignment(row, column, alignment);
        }

        public void setVerticalAlignment(final VerticalAlignmentConstant alignment) {
            table.getFlexCellFormatter().setVerticalAlignment(row, column, alignment);
        }
    }

    /** A FlexTable that can be told to create a cell. */
    private static class Table extends FlexTable {
        void ensureCell(final int row, final int column) {
            prepareCell(row, column);
        }
    }

    private final Table table = new Table();
    private int currentRow;
    private int nextColumn;
    private VerticalAlignmentConstant verticalAlignment;

    public FlexPanel() {
        initWidget(table);
    }

    /** Adds the widget in the next cell of the current row. */
    public Column addColumn(final Widget widget) {
        return setCell(nextColumn, widget);
    }

    /** Adds an empty cell to the current row. */
    public Column addColumn() {
        final Column column = prepare(nextColumn);
        nextColumn++;
        return column;
    }

    /** Puts the widget in the given cell of the current row, moving later cells one step right. */
    public Column insertColumn(final int column, final Widget widget) {
        if (table.getRowCount() > currentRow && column < table.getCellCount(currentRow)) {
            table.insertCell(currentRow, column);
        }
        return setCell(column, widget);
    }

    /** Starts a new row. */
    public FlexPanel addRow() {
        if (nextColumn == 0) {
            // an empty row shows as a small gap
            table.ensureCell(currentRow, 0);
        }
        currentRow++;
        nextColumn = 0;
        return this;
    }

    /** A cell of the current row. */
    public Column getColumn(final int column) {
        return prepare(column);
    }

    public Column getColumn(final int row, final int column) {
        table.ensureCell(row, column);
        return new Column(row, column);
    }

    public void setColumnSpacing(final int spacing) {
        table.setCellSpacing(spacing);
    }

    public void setColumnPadding(final int padding) {
        table.setCellPadding(padding);
    }

    /** The vertical alignment of every cell, those added later too. */
    public void setVerticalAlignment(final VerticalAlignmentConstant alignment) {
        verticalAlignment = alignment;
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int column = 0; column < table.getCellCount(row); column++) {
                table.getFlexCellFormatter().setVerticalAlignment(row, column, alignment);
            }
        }
    }

    private Column setCell(final int column, final Widget widget) {
        final Column cell = prepare(column);
        table.setWidget(currentRow, column, widget);
        nextColumn = Math.max(nextColumn, column + 1);
        return cell;
    }

    private Column prepare(final int column) {
        final boolean isNew = table.getRowCount() <= currentRow || table.getCellCount(currentRow) <= column;
        table.ensureCell(currentRow, column);
        if (isNew && verticalAlignment != null) {
            table.getFlexCellFormatter().setVerticalAlignment(currentRow, column, verticalAlignment);
        }
        return new Column(currentRow, column);
    }
}
