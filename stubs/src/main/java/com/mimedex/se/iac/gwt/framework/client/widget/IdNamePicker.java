/*
 * Stand-in for the outside GWT framework's IdNamePicker: a modal popup listing items (name, id
 * and, for an inactive item, its extra attribute) from which the user picks one. Items with an
 * extra attribute count as inactive; check boxes choose whether active and inactive items are
 * listed, and a quick-search box filters on name or id. The choice is kept when the popup is
 * left with the back button.
 */
package com.mimedex.se.iac.gwt.framework.client.widget;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.view.client.SingleSelectionModel;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;
import com.mimedex.se.iac.gwt.framework.client.ui.CenterPopupPanel;
import com.mimedex.se.iac.gwt.framework.client.ui.ShowAllPager;
import com.mimedex.se.iac.gwt.framework.client.ui.ViewContainer;

public class IdNamePicker extends CenterPopupPanel {

    private static final I18nIacConstants TEXTS = I18nIacConstants.INSTANCE;
    private static final int PAGE_SIZE = 15;

    private final List<IdName> items = new ArrayList<IdName>();
    private final FilteredListDataProvider<IdName> dataProvider = new FilteredListDataProvider<IdName>(new Filter<IdName>() {
        @Override
        public boolean isValid(final IdName value, final String filter) {
            final String text = filter.toLowerCase();
            return (value.getKey() != null && value.getKey().toLowerCase().contains(text))
                    || value.getSafeName().toLowerCase().contains(text);
        }
    });
    private final CellTable<IdName> table = new CellTable<IdName>(PAGE_SIZE);
    private final SingleSelectionModel<IdName> selectionModel = new SingleSelectionModel<IdName>();
    private final TextBox filterTextBox = new TextBox(TEXTS.quickSearch());
    private final CheckBox activeCheckBox = new CheckBox(TEXTS.active());
    private final CheckBox inactiveCheckBox = new CheckBox(TEXTS.inactive());
    private IdName selectedItem;

    /**
     * @param filterEnabled whether the quick-search box is shown
     * @param stateChoiceEnabled whether the active/inactive check boxes are shown
     */
    public IdNamePicker(final String title, final String selectText, final String backText,
            final boolean filterEnabled, final boolean stateChoiceEnabled) {
        final ViewContainer container = new ViewContainer();
        container.setViewTitle(title);

        table.setSelectionModel(selectionModel);
        table.setWidth("100%");
        table.setEmptyTableWidget(new Label(TEXTS.noItems()));
        table.addColumn(new TextColumn<IdName>() {
            @Override
            public String getValue(final IdName item) {
                return item.getSafeName();
            }
        }, TEXTS.name());
        table.addColumn(new TextColumn<IdName>() {
            @Override
            public String getValue(final IdName item) {
                return item.getKey();
            }
        }, TEXTS.hsaId());
        table.addColumn(new TextColumn<IdName>() {
            @Override
            public String getValue(final IdName item) {
                return item.getExtraAttribute() == null ? "" : item.getExtraAttribute();
            }
        });
        dataProvider.addDataDisplay(table);
        final ShowAllPager pager = new ShowAllPager(Integer.MAX_VALUE, PAGE_SIZE);
        pager.setDisplay(table);
        pager.disableShowAllAnchor();

        filterTextBox.setVisible(filterEnabled);
        filterTextBox.addKeyUpHandler(new KeyUpHandler() {
            @Override
            public void onKeyUp(final KeyUpEvent event) {
                dataProvider.setFilter(filterTextBox.getText());
            }
        });
        activeCheckBox.setValue(true);
        activeCheckBox.setVisible(stateChoiceEnabled);
        inactiveCheckBox.setVisible(stateChoiceEnabled);
        final ValueChangeHandler<Boolean> stateHandler = new ValueChangeHandler<Boolean>() {
            @Override
            public void onValueChange(final ValueChangeEvent<Boolean> event) {
                refreshList();
            }
        };
        activeCheckBox.addValueChangeHandler(stateHandler);
        inactiveCheckBox.addValueChangeHandler(stateHandler);

        final HorizontalPanel filterPanel = new HorizontalPanel();
        filterPanel.setSpacing(3);
        filterPanel.add(filterTextBox);
        filterPanel.add(activeCheckBox);
        filterPanel.add(inactiveCheckBox);

        final VerticalPanel content = new VerticalPanel();
        content.setWidth("100%");
        content.add(filterPanel);
        content.add(table);
        content.add(pager);
        content.setCellHorizontalAlignment(pager, HasHorizontalAlignment.ALIGN_CENTER);
        container.initWidget(content);

        final Button backButton = new Button(backText);
        backButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                hide();
            }
        });
        final Button selectButton = new Button(selectText);
        selectButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                if (selectionModel.getSelectedObject() != null) {
                    selectedItem = selectionModel.getSelectedObject();
                }
                hide();
            }
        });
        container.addLeftButton(backButton);
        container.addRightButton(selectButton);

        setWidget(container);
        setWidth("600px");
    }

    /** Adds items to those that can be picked. */
    public void addItems(final List<IdName> newItems) {
        items.addAll(newItems);
        refreshList();
    }

    /** Every item that can be picked. */
    public List<IdName> getItems() {
        return items;
    }

    /** The item last picked, or null. */
    public IdName getSelectedItem() {
        return selectedItem;
    }

    /** Lists the active and/or the inactive items. */
    public void refreshTable(final boolean includeActive, final boolean includeInactive) {
        activeCheckBox.setValue(includeActive);
        inactiveCheckBox.setValue(includeInactive);
        refreshList();
    }

    public void showCenter() {
        show();
    }

    private void refreshList() {
        final List<IdName> list = dataProvider.getList();
        list.clear();
        for (final IdName item : items) {
            final boolean inactive = item.getExtraAttribute() != null;
            if (inactive ? inactiveCheckBox.getValue() : activeCheckBox.getValue()) {
                list.add(item);
            }
        }
    }
}
