/*
 * Stand-in for the outside GWT framework's FilteredListDataProvider: a ListDataProvider whose
 * displays show only the values of its list that match the current filter text (all values
 * while the text is empty).
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.view.client.HasData;
import com.google.gwt.view.client.ListDataProvider;

public class FilteredListDataProvider<T> extends ListDataProvider<T> {

    private final Filter<T> filter;
    private String filterText = "";

    public FilteredListDataProvider(final Filter<T> filter) {
        this.filter = filter;
    }

    public void setFilter(final String filterText) {
        this.filterText = filterText == null ? "" : filterText;
        refresh();
    }

    /** The values of the list that match the filter. */
    private List<T> getFilteredList() {
        final List<T> filtered = new ArrayList<T>();
        for (final T value : getList()) {
            if (filterText.isEmpty() || filter.isValid(value, filterText)) {
                filtered.add(value);
            }
        }
        return filtered;
    }

    @Override
    protected void updateRowCount(final int count, final boolean exact) {
        if (filter == null) {
            // still being constructed: the list is the empty one
            super.updateRowCount(count, exact);
        } else {
            super.updateRowCount(getFilteredList().size(), true);
        }
    }

    @Override
    protected void updateRowData(final int start, final List<T> values) {
        final List<T> filtered = getFilteredList();
        super.updateRowCount(filtered.size(), true);
        super.updateRowData(0, filtered);
    }

    @Override
    protected void onRangeChanged(final HasData<T> display) {
        final List<T> filtered = getFilteredList();
        display.setRowCount(filtered.size(), true);
        updateRowData(display, 0, filtered);
    }
}
