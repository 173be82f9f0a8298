/*
 * Shows care units read-only, as a three-column paged cell table of name, key and extra attribute,
 * inside a bordered scroll panel 100 pixels high. Items are set and read straight through the
 * table. The validation key and error display are handled by an adapter, while validate itself
 * checks nothing.
 */
package com.mimedex.se.bif.block.web.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.Widget;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidget;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidgetAdapter;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;
import com.mimedex.se.iac.gwt.framework.client.widget.PagedCellTable;

import java.util.Collection;
import java.util.List;

/**
 * Care Unit scroll table
 * 
 */
public class CareUnitScrollTable extends Composite implements ValidatingWidget {

    private final ScrollPanel scroller = new ScrollPanel();

    private final PagedCellTable<IdName> careUnitsTable;

    /**
     * The adapter is bound to this widget and keeps the validation key that getValidationKey and
     * setValid work with.
     */
    private final ValidatingWidgetAdapter<CareUnitScrollTable> validatingWidgetAdapter = new ValidatingWidgetAdapter<CareUnitScrollTable>(this);

    /**
     * Public constructor
     * 
     * @param size
     * @param validationKey
     */
    public CareUnitScrollTable(final Integer size, final String validationKey) {

        this.validatingWidgetAdapter.setValidationKey(validationKey);

        // A null size means no paging: the page size becomes Integer.MAX_VALUE and the pager is
        // hidden, so every row sits on one page and the 100px scroll panel does the scrolling.
        // With a size of 10, the table shows ten rows per page and the pager is visible.
        this.careUnitsTable = new PagedCellTable<IdName>(size == null ? Integer.MAX_VALUE : size.intValue());
        this.careUnitsTable.togglePagerVisibility(size != null);

        // The table draws no border of its own; the scroll panel's solid 1px border frames both.
        this.careUnitsTable.getElement().getStyle().setBorderStyle(Style.BorderStyle.NONE);

        // Columns are added without headers and show name, key and extra attribute in that order.
        this.careUnitsTable.addColumn(new TextColumn<IdName>() {
            @Override
            public String getValue(final IdName object) {
                return object.getSafeName();
            }
        });

        this.careUnitsTable.addColumn(new TextColumn<IdName>() {
            @Override
            public String getValue(final IdName object) {
                return object.getKey();
            }
        });

        this.careUnitsTable.addColumn(new TextColumn<IdName>() {
            @Override
            public String getValue(final IdName object) {
                return object.getExtraAttribute();
            }
        });

        this.scroller.add(this.careUnitsTable);
        this.scroller.setWidth("100%");
        this.scroller.setHeight("100px");

        final Style style = this.scroller.getElement().getStyle();
        style.setBorderStyle(Style.BorderStyle.SOLID);
        style.setBorderWidth(1, Style.Unit.PX);

        this.initWidget(this.scroller);
    }

    /**
     * Set items to table.
     * 
     * @param items
     */
    public void setItems(final List<IdName> items) {
        // Items are passed straight to the paged table. Anything past the page size is reached
        // through the pager.
        this.careUnitsTable.setItems(items);
    }

    /**
     * Returns items from table.
     * 
     * @return items
     */
    public List<IdName> getItems() {
        // Returns what the paged table holds, as last given to setItems.
        return this.careUnitsTable.getItems();
    }

    /**
     * Set empty table widget, will be shown if there are no items in table.
     * 
     * @param widget
     */
    public void setEmptyTableWidget(final Widget widget) {
        this.careUnitsTable.setEmptyTableWidget(widget);
    }

    // ValidatingWidget API:====================================================

    /** {@inheritDoc} */
    public String getValidationKey() {
        return this.validatingWidgetAdapter.getValidationKey();
    }

    /** {@inheritDoc} */
    public void setValid(final ValidationError validationError) {
        // Passes the error straight to the adapter, which acts on this widget.
        this.validatingWidgetAdapter.setValid(validationError);
    }

    /** {@inheritDoc} */
    public void validate(@SuppressWarnings("unused") Collection<ValidationError> errors, @SuppressWarnings("unused") String currentKey) {
        // This widget performs no validation of its own
    }

}
