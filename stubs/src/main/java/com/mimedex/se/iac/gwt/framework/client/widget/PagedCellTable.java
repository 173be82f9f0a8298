/*
 * Stand-in for the outside GWT framework's PagedCellTable: GWT's CellTable over a list
 * (getItems, a ListDataProvider's list: changes to it show in the table), with a pager below.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.ColumnSortEvent;
import com.google.gwt.user.cellview.client.ColumnSortList;
import com.google.gwt.user.cellview.client.Header;
import com.google.gwt.user.cellview.client.RowStyles;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.CellPreviewEvent;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.google.gwt.view.client.SelectionModel;
import com.mimedex.se.iac.gwt.framework.client.ui.ShowAllPager;

public class PagedCellTable<T> extends Composite {

    private final CellTable<T> table;
    private final ListDataProvider<T> dataProvider = new ListDataProvider<T>();
    private final ShowAllPager pager;
    private final VerticalPanel panel = new VerticalPanel();

    public PagedCellTable(final int pageSize) {
        this(pageSize, null);
    }

    public PagedCellTable(final int pageSize, final CellTable.Resources resources) {
        this(pageSize, resources, false);
    }

    /** With showAll, the pager has a "Visa alla" link that shows every row on one page. */
    protected PagedCellTable(final int pageSize, final CellTable.Resources resources, final boolean showAll) {
        table = resources == null ? new CellTable<T>(pageSize) : new CellTable<T>(pageSize, resources);
        dataProvider.addDataDisplay(table);
        pager = new ShowAllPager(Integer.MAX_VALUE, pageSize);
        pager.setDisplay(table);
        if (!showAll) {
            pager.disableShowAllAnchor();
        }
        panel.add(table);
        panel.add(pager);
        panel.setCellHorizontalAlignment(pager, HasHorizontalAlignment.ALIGN_CENTER);
        initWidget(panel);
    }

    public CellTable<T> getCellTable() {
        return table;
    }

    public ListDataProvider<T> getDataProvider() {
        return dataProvider;
    }

    /** The rows of the table, as a live list. */
    public List<T> getItems() {
        return dataProvider.getList();
    }

    /** Replaces the rows of the table. */
    public void setItems(final List<T> items) {
        final List<T> copy = new ArrayList<T>(items);
        final List<T> list = dataProvider.getList();
        list.clear();
        list.addAll(copy);
    }

    public void clearItems() {
        dataProvider.getList().clear();
    }

    /** Puts the rows in the table from the given row on. */
    public void setRowData(final List<T> items, final int start) {
        final List<T> list = dataProvider.getList();
        for (int i = 0; i < items.size(); i++) {
            if (start + i < list.size()) {
                list.set(start + i, items.get(i));
            } else {
                list.add(items.get(i));
            }
        }
    }

    /** Sorts the rows again by the table's current sort column. */
    public void sortItems() {
        ColumnSortEvent.fire(table, table.getColumnSortList());
    }

    public ColumnSortList getColumnSortList() {
        return table.getColumnSortList();
    }

    public HandlerRegistration addColumnSortHandler(final ColumnSortEvent.Handler handler) {
        return table.addColumnSortHandler(handler);
    }

    public void addColumn(final Column<T, ?> column) {
        table.addColumn(column);
    }

    public void addColumn(final Column<T, ?> column, final String headerText) {
        table.addColumn(column, headerText);
    }

    public void addColumn(final Column<T, ?> column, final Header<?> header) {
        table.addColumn(column, header);
    }

    public void setColumnWidth(final Column<T, ?> column, final double width, final Style.Unit unit) {
        table.setColumnWidth(column, width, unit);
    }

    public void setWidth(final String width, final boolean isFixedLayout) {
        panel.setWidth(width);
        table.setWidth(width, isFixedLayout);
    }

    public void setSelectionModel(final SelectionModel<? super T> selectionModel) {
        table.setSelectionModel(selectionModel);
    }

    public void setSelectionModel(final SelectionModel<? super T> selectionModel,
            final CellPreviewEvent.Handler<T> selectionEventManager) {
        table.setSelectionModel(selectionModel, selectionEventManager);
    }

    public SelectionModel<? super T> getSelectionModel() {
        return table.getSelectionModel();
    }

    public HandlerRegistration addSelectionChangeHandler(final SelectionChangeEvent.Handler handler) {
        return table.getSelectionModel().addSelectionChangeHandler(handler);
    }

    public void setEmptyTableWidget(final Widget widget) {
        table.setEmptyTableWidget(widget);
    }

    public void setRowStyles(final RowStyles<T> rowStyles) {
        table.setRowStyles(rowStyles);
        table.redraw();
    }

    public ShowAllPager getPager() {
        return pager;
    }

    public void togglePagerVisibility(final boolean visible) {
        pager.setVisible(visible);
    }

    /** Shows the given page (0 the first). */
    public void setPage(final int page) {
        pager.setPage(page);
    }
}
