/*
 * Lets the user move care units between a table of available units on the left and a table of
 * chosen units on the right. Items given to setItems are split by their extra attribute into
 * stored active and inactive lists. The left list is rebuilt from those lists, the two checkboxes
 * and the current right-hand list after every move, checkbox change and setItems call, so a
 * rebuild never leaves an item on both sides. Moves happen through the two buttons, which act on
 * each table's multi-selection, or through addItems with an explicit list. The filter box narrows
 * the left table, and getSelectedItems reads the right-hand list.
 */
package com.mimedex.se.bif.block.web.client.widget;

import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.cellview.client.DataGrid;
import com.google.gwt.user.cellview.client.HasKeyboardSelectionPolicy;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.SimpleLayoutPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.view.client.ListDataProvider;
import com.google.gwt.view.client.MultiSelectionModel;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel;
import com.mimedex.se.iac.gwt.framework.client.widget.Button;
import com.mimedex.se.iac.gwt.framework.client.widget.Filter;
import com.mimedex.se.iac.gwt.framework.client.widget.FilteredListDataProvider;
import com.mimedex.se.iac.gwt.framework.client.widget.Label;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base Pick list widget for care unit possible values
 * 
 */
public class CareUnitPickListWidget extends Composite {

    private static final I18nConstants I18n = I18nConstants.INSTANCE;

    /**
     * Localized marker text: an item whose extra attribute equals this exactly is sorted into the
     * inactive list, and the state column shows the same text for it.
     */
    private static final String INACTIVE = I18n.inactive();

    private static final String TABLE_STYLE = "roundedBorderPanel2";

    private static final String BUTTON_WIDTH = "90px";

    private final FlexPanel mainPanel = new FlexPanel();

    private final DataGrid<IdName> fromTable = new DataGrid<IdName>();

    private final DataGrid<IdName> toTable = new DataGrid<IdName>();

    /**
     * A null key provider makes the selection model key items by the IdName objects themselves, so
     * selection and the set operations below rely on IdName equality.
     */
    private final MultiSelectionModel<IdName> fromTableSelectionModel = new MultiSelectionModel<IdName>(null);

    private final MultiSelectionModel<IdName> toTableSelectionModel = new MultiSelectionModel<IdName>(null);

    private final Button addToSelected = new Button(I18n.add() + " ->");

    private final Button removeFromSelected = new Button("<- " + I18n.labelRemove());

    /**
     * Matches case-insensitively when the filter text occurs anywhere in the item's key or value;
     * for example, the filter "Ab" matches the key "XABY". When the provider applies it is up to
     * FilteredListDataProvider.
     */
    private final FilteredListDataProvider<IdName> fromModel = new FilteredListDataProvider<IdName>(new Filter<IdName>() {
        @Override
        public boolean isValid(final IdName value, final String filter) {
            final String filterStr = filter.toLowerCase();
            return (value.getKey().toLowerCase().contains(filterStr)) || (value.getValue().toLowerCase().contains(filterStr));
        }
    });

    /**
     * Backs the right-hand table; its list is the widget's result and is subtracted from the left
     * list on every rebuild.
     */
    private final ListDataProvider<IdName> toModel = new ListDataProvider<IdName>();

    private final TextBox filterTextBox = new TextBox(I18n.quickSearch());

    private final CheckBox activeItemsCheckBox = new CheckBox(I18n.active());

    private final CheckBox inactiveItemsCheckBox = new CheckBox(I18n.inactive());

    /**
     * Every active item ever passed to setItems; nothing here clears this list or the inactive
     * one, so calls accumulate.
     */
    private final List<IdName> activeItems = new ArrayList<IdName>();

    private final List<IdName> inactiveItems = new ArrayList<IdName>();

    private final Label chosenCareunitsLabel = new Label("Valda v\u00e5rdenheter", false, true);

    /**
     * Public constructor
     */
    public CareUnitPickListWidget() {
        this.mainPanel.setWidth("100%");

        this.fromTable.setSelectionModel(this.fromTableSelectionModel);
        this.toTable.setSelectionModel(this.toTableSelectionModel);

        // Attaching the providers makes each table display its provider's list; later changes
        // reach the tables through refresh.
        this.fromModel.addDataDisplay(this.fromTable);
        this.toModel.addDataDisplay(this.toTable);

        this.fromTable.getElement().getStyle().setOverflowY(Style.Overflow.VISIBLE);
        this.toTable.getElement().getStyle().setOverflowY(Style.Overflow.VISIBLE);

        this.addToSelected.setWidth(BUTTON_WIDTH);
        this.removeFromSelected.setWidth(BUTTON_WIDTH);

        this.mainPanel.getElement().getStyle().clearMargin();
        this.mainPanel.getElement().getStyle().clearPadding();

        // First main-panel row: the filter box with the two checkboxes, an empty spacer column,
        // then the chosen-units heading aligned to the bottom of its cell.
        final FlexPanel filterPanel = new FlexPanel();
        filterPanel.addColumn(this.filterTextBox);
        filterPanel.addColumn(this.createOptionsPanel());
        filterPanel.addRow();
        this.mainPanel.addColumn(filterPanel);
        this.mainPanel.addColumn();
        FlexPanel.Column chosenColumn = this.mainPanel.addColumn(this.chosenCareunitsLabel);
        chosenColumn.setVerticalAlignment(HasVerticalAlignment.ALIGN_BOTTOM);
        this.addRow();

        // Second row, left to right: the available table, the move buttons, then the chosen table.
        this.mainPanel.addColumn(this.createFromTablePanel());

        this.mainPanel.addColumn(this.createButtonPanel());

        this.mainPanel.addColumn(this.createSelectedTablePanel());

        this.setEmptyTableWidgets();
        this.addButtonClickHandlers();
        this.addCheckBoxHandlers();
        this.addFilterTextBoxHandler();

        this.initTable();

        this.initWidget(this.mainPanel);
    }

    /**
     * On each key release the whole current text is handed to the left provider as its filter.
     */
    private void addFilterTextBoxHandler() {
        this.filterTextBox.addKeyUpHandler(new KeyUpHandler() {
            public void onKeyUp(final KeyUpEvent event) {
                CareUnitPickListWidget.this.fromModel.setFilter(CareUnitPickListWidget.this.filterTextBox.getText());
            }
        });
    }

    /**
     * Each checkbox passes its own new value together with the other box's current value, so the
     * left list is rebuilt for the combined state; unchecking both leaves the left table empty.
     */
    private void addCheckBoxHandlers() {
        this.activeItemsCheckBox.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
            public void onValueChange(final ValueChangeEvent<Boolean> event) {
                CareUnitPickListWidget.this.refreshDataProvider(event.getValue().booleanValue(), CareUnitPickListWidget.this.inactiveItemsCheckBox
                        .getValue().booleanValue());
            }
        });

        this.inactiveItemsCheckBox.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
            public void onValueChange(final ValueChangeEvent<Boolean> event) {
                CareUnitPickListWidget.this.refreshDataProvider(CareUnitPickListWidget.this.activeItemsCheckBox.getValue().booleanValue(),
                        event.getValue().booleanValue());
            }
        });
    }

    private VerticalPanel createOptionsPanel() {
        final VerticalPanel optionsPanel = new VerticalPanel();
        optionsPanel.setWidth("100%");
        optionsPanel.add(this.activeItemsCheckBox);
        // Active starts checked and inactive does not, so by default only active items are
        // offered.
        this.activeItemsCheckBox.setValue(true);
        optionsPanel.add(this.inactiveItemsCheckBox);
        optionsPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
        return optionsPanel;
    }

    private void addRow() {
        this.mainPanel.addRow();
    }

    private void setEmptyTableWidgets() {
        this.fromTable.setEmptyTableWidget(new Label(I18n.labelNoCUs()));
        this.toTable.setEmptyTableWidget(new Label(I18n.labelNoCUChosen()));
    }

    private SimpleLayoutPanel createSelectedTablePanel() {
        final SimpleLayoutPanel toTableLayoutPanel = new SimpleLayoutPanel();
        toTableLayoutPanel.setSize("480px", "300px");
        toTableLayoutPanel.add(this.toTable);
        return toTableLayoutPanel;
    }

    private VerticalPanel createButtonPanel() {
        final VerticalPanel buttonPanel = new VerticalPanel();
        buttonPanel.add(this.addToSelected);
        buttonPanel.add(this.removeFromSelected);
        buttonPanel.setSpacing(5);
        return buttonPanel;
    }

    private SimpleLayoutPanel createFromTablePanel() {
        final SimpleLayoutPanel fromTableLayoutPanel = new SimpleLayoutPanel();
        fromTableLayoutPanel.setSize("480px", "300px");
        fromTableLayoutPanel.add(this.fromTable);
        return fromTableLayoutPanel;
    }

    /**
     * The same three column objects are added to both grids, so both show name, key and state with
     * the same 55/30/15 percent widths; the state column has no header.
     */
    private void initTable() {
        final TextColumn<IdName> nameColumn = new TextColumn<IdName>() {
            @Override
            public String getValue(final IdName data) {
                return data.getSafeName();
            }
        };
        nameColumn.setSortable(true);

        final TextColumn<IdName> hsaIdColumn = new TextColumn<IdName>() {
            @Override
            public String getValue(final IdName data) {
                return data.getKey();
            }
        };
        hsaIdColumn.setSortable(true);

        final TextColumn<IdName> stateColumn = new TextColumn<IdName>() {
            @Override
            public String getValue(final IdName data) {
                final String inActive = CareUnitPickListWidget.INACTIVE;
                // Equality with the marker is exact and case-sensitive; a null attribute shows an
                // empty cell.
                if ((data.getExtraAttribute() != null) && (data.getExtraAttribute().equals(inActive))) {
                    return inActive;
                }
                return "";
            }
        };
        stateColumn.setSortable(true);

        this.fromTable.addColumn(nameColumn, I18n.name());
        this.fromTable.addColumn(hsaIdColumn, I18n.hsaid());
        this.fromTable.addColumn(stateColumn);

        this.toTable.addColumn(nameColumn, I18n.name());
        this.toTable.addColumn(hsaIdColumn, I18n.hsaid());
        this.toTable.addColumn(stateColumn);

        this.fromTable.setColumnWidth(nameColumn, "55%");
        this.fromTable.setColumnWidth(hsaIdColumn, "30%");
        this.fromTable.setColumnWidth(stateColumn, "15%");

        this.toTable.setColumnWidth(nameColumn, "55%");
        this.toTable.setColumnWidth(hsaIdColumn, "30%");
        this.toTable.setColumnWidth(stateColumn, "15%");

        this.fromTable.setKeyboardSelectionPolicy(HasKeyboardSelectionPolicy.KeyboardSelectionPolicy.ENABLED);
        this.fromTable.setStylePrimaryName(CareUnitPickListWidget.TABLE_STYLE);

        this.toTable.setKeyboardSelectionPolicy(HasKeyboardSelectionPolicy.KeyboardSelectionPolicy.ENABLED);
        this.toTable.setStylePrimaryName(CareUnitPickListWidget.TABLE_STYLE);
    }

    private void addButtonClickHandlers() {
        this.addToSelected.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                CareUnitPickListWidget.this.addItems();
            }
        });

        this.removeFromSelected.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                CareUnitPickListWidget.this.removeItems();
            }
        });
    }

    /**
     * Set all possible items without making already set selected
     * 
     * @param items
     */
    public void setItems(final List<IdName> items) {
        // Items are appended to the stored lists, so a second call adds to the first instead of
        // replacing it; the left list is then rebuilt for the current checkbox state.
        this.activeItems.addAll(CareUnitPickListWidget.getItemsMarkedAsActive(items));
        this.inactiveItems.addAll(CareUnitPickListWidget.getItemsMarkedAsInactive(items));

        this.refreshDataProvider(this.getActiveItemsCheckBoxValue().booleanValue(), this.getInactiveItemsCheckBoxValue().booleanValue());
    }

    /**
     * Set all possible items and make already set selected
     * 
     * @param items
     * @param alreadySetItems
     */
    public void setItems(final List<IdName> items, final List<IdName> alreadySetItems) {

        this.activeItems.addAll(CareUnitPickListWidget.getItemsMarkedAsActive(items));
        this.inactiveItems.addAll(CareUnitPickListWidget.getItemsMarkedAsInactive(items));
        this.refreshDataProvider(this.getActiveItemsCheckBoxValue().booleanValue(), this.getInactiveItemsCheckBoxValue().booleanValue());

        // Runs after the first rebuild; addItems puts the given items on the right, and its own
        // rebuild subtracts them from the left, so they need not be selected in the left table.
        this.moveAlreadySelected(alreadySetItems);

    }

    private void moveAlreadySelected(final List<IdName> alreadySetItems) {
        this.addItems(alreadySetItems);
    }

    /**
     * Rebuilds the left list from scratch: it is cleared, active items are added if includeActive,
     * inactive ones if includeInactive, and each time everything on the right is taken out. For
     * example, with active A and C, inactive B, C on the right and only the active box checked,
     * the left list becomes [A]. The final call pushes the rebuilt list to the left table.
     */
    private void refreshDataProvider(final boolean includeActive, final boolean includeInactive) {
        final List<IdName> fromList = this.fromModel.getList();

        fromList.clear();
        final List<IdName> toList = this.toModel.getList();

        if (includeActive) {
            fromList.addAll(this.activeItems);
            fromList.removeAll(toList);
        } else {
            fromList.removeAll(this.activeItems);
        }

        if (includeInactive) {
            fromList.addAll(this.inactiveItems);
            fromList.removeAll(toList);
        } else {
            fromList.removeAll(this.inactiveItems);
        }
        this.refreshDataProvider(this.fromModel);
    }

    /**
     * Returns selected items
     * 
     * @return selected items
     */
    public Collection<IdName> getSelectedItems() {
        // Returns the right-hand provider's own list, so later moves show in what the caller
        // holds.
        return this.toModel.getList();
    }

    /**
     * Any item whose attribute is null or differs from the marker counts as active; with the next
     * method each item lands in exactly one list, in input order.
     */
    private static List<IdName> getItemsMarkedAsActive(final List<IdName> items) {
        final List<IdName> activeItems = new ArrayList<IdName>();
        for (final IdName item : items) {
            if ((item.getExtraAttribute() != null) && (item.getExtraAttribute().equals(CareUnitPickListWidget.INACTIVE))) {
                // Inactive
                continue;
            }
            activeItems.add(item);
        }
        return activeItems;
    }

    private static List<IdName> getItemsMarkedAsInactive(final List<IdName> items) {
        final List<IdName> inactiveItems = new ArrayList<IdName>();
        for (final IdName item : items) {
            if ((item.getExtraAttribute() != null) && (item.getExtraAttribute().equals(CareUnitPickListWidget.INACTIVE))) {
                // Inactive
                inactiveItems.add(item);
            }
        }
        return inactiveItems;
    }

    /**
     * Add selected items, the possible items table
     */
    protected void addItems(final List<IdName> items) {
        // Copying into a set drops duplicate entries of the given list. The items need not be in
        // the left table: they are added on the right and the closing rebuild subtracts them from
        // the left. An empty list still triggers the rebuild.
        final Set<IdName> selectedItems = new HashSet<IdName>(items);
        if (!selectedItems.isEmpty()) {
            this.add(selectedItems, this.toModel);
            this.remove(selectedItems, this.fromModel);
            this.deselectAllSelectedFromValues();
        }
        this.refreshDataProvider(this.getActiveItemsCheckBoxValue().booleanValue(), this.getInactiveItemsCheckBoxValue().booleanValue());
    }

    /**
     * Add selected items, the possible items table
     */
    protected void addItems() {
        // Moves the left table's current multi-selection to the right; the selection is cleared
        // only after the add and remove, and the rebuild runs even when nothing is selected.
        final Set<IdName> selectedItems = this.fromTableSelectionModel.getSelectedSet();
        if (!selectedItems.isEmpty()) {
            this.add(selectedItems, this.toModel);
            this.remove(selectedItems, this.fromModel);
            this.deselectAllSelectedFromValues();
        }
        this.refreshDataProvider(this.getActiveItemsCheckBoxValue().booleanValue(), this.getInactiveItemsCheckBoxValue().booleanValue());
    }

    /**
     * remove selected items from the chosen items table
     */
    protected void removeItems() {
        final Set<IdName> selectedItems = this.toTableSelectionModel.getSelectedSet();
        if (!selectedItems.isEmpty()) {
            // The items go back into the left list here, but the closing rebuild decides what
            // stays visible by the checkboxes; an item in neither stored list ends up on neither
            // side.
            this.add(selectedItems, this.fromModel);
            this.remove(selectedItems, this.toModel);
            this.deselectAllSelectedToValues();
        }
        this.refreshDataProvider(this.getActiveItemsCheckBoxValue().booleanValue(), this.getInactiveItemsCheckBoxValue().booleanValue());
    }

    private Boolean getInactiveItemsCheckBoxValue() {
        return this.inactiveItemsCheckBox.getValue();
    }

    private Boolean getActiveItemsCheckBoxValue() {
        return this.activeItemsCheckBox.getValue();
    }

    private void add(final Set<IdName> selectedItems, final ListDataProvider<IdName> listDataProvider) {
        listDataProvider.getList().addAll(selectedItems);
        this.refreshDataProvider(listDataProvider);
    }

    private void remove(final Set<IdName> selectedItems, final ListDataProvider<IdName> listDataProvider) {
        listDataProvider.getList().removeAll(selectedItems);
        this.refreshDataProvider(listDataProvider);
    }

    /**
     * Pushes the provider's current list to every attached display; add and remove call this after
     * each change.
     */
    private void refreshDataProvider(final ListDataProvider<IdName> listDataProvider) {
        listDataProvider.refresh();
    }

    private void deselectAllSelectedFromValues() {
        this.fromTableSelectionModel.clear();
    }

    private void deselectAllSelectedToValues() {
        this.toTableSelectionModel.clear();
    }

}
