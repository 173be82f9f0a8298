package com.mimedex.se.bif.gwt.client.widget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidget;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidatingWidgetAdapter;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBox;

/**
 * A drop-down list of items, sorted by the given comparator, with a quick-search box that narrows
 * the list to the items whose text (getItemText) contains what is typed. The first entry is a
 * prompt that stands for no item. Subclasses add their checks in validate.
 */
public abstract class FilterListBox<T> extends Composite implements ValidatingWidget {

    /** The list of a FilterListBox; it knows the item behind each entry. */
    public class ItemListBox extends ListBox {

        private final List<T> shownItems = new ArrayList<T>();

        /** The selected item, or null when the prompt is selected. */
        public T getSelectedItem() {
            final int index = getSelectedIndex();
            // Entry 0 is the prompt, so entry i shows shownItems[i - 1].
            return index > 0 ? shownItems.get(index - 1) : null;
        }

        /** Selects the entry with the given text (the prompt's text selects no item). */
        public void setSelectedItem(final String text) {
            // The first entry with matching text wins; no match leaves the selection unchanged.
            for (int i = 0; i < getItemCount(); i++) {
                if (getItemText(i).equals(text)) {
                    setSelectedIndex(i);
                    return;
                }
            }
        }

        @Override
        public void clear() {
            // Clears the items too, so entries and shownItems stay aligned by index.
            super.clear();
            shownItems.clear();
        }

        private void show(final List<T> items, final T selected) {
            clear();
            addItem(prompt);
            for (final T item : items) {
                addItem(FilterListBox.this.getItemText(item));
                shownItems.add(item);
            }
            // indexOf uses equals; a selected item no longer shown, or null, selects the prompt.
            final int index = shownItems.indexOf(selected);
            setSelectedIndex(index < 0 ? 0 : index + 1);
        }
    }

    private final String prompt;
    private final Comparator<T> comparator;
    private final ItemListBox listBox = new ItemListBox();
    private final TextBox filterTextBox;
    private final ValidatingWidgetAdapter<ItemListBox> validatingWidgetAdapter = new ValidatingWidgetAdapter<ItemListBox>(listBox);
    private final List<T> items = new ArrayList<T>();

    public FilterListBox(final String validationKey, final String prompt, final String filterAnnotation,
            final Comparator<T> comparator) {
        this.prompt = prompt;
        this.comparator = comparator;
        validatingWidgetAdapter.setValidationKey(validationKey);

        filterTextBox = new TextBox(filterAnnotation);
        // Hidden until setFilterEnabled(true).
        filterTextBox.setVisible(false);
        filterTextBox.addKeyUpHandler(new KeyUpHandler() {
            @Override
            public void onKeyUp(final KeyUpEvent event) {
                // Refilters on each key release, so the list follows the text as it is typed.
                doFilter();
            }
        });
        // The prompt shows before any setList, so an empty list still has its no-item entry.
        listBox.addItem(prompt);

        final HorizontalPanel panel = new HorizontalPanel();
        panel.setSpacing(2);
        panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
        panel.add(listBox);
        panel.add(filterTextBox);
        panel.setCellWidth(listBox, "100%");
        initWidget(panel);
    }

    /** The text of the item in the list. */
    protected abstract String getItemText(T item);

    public ItemListBox getListBox() {
        return listBox;
    }

    /** The selected item, or null. */
    public T getSelectedItem() {
        return listBox.getSelectedItem();
    }

    /** Replaces the items of the list. */
    public void setList(final Collection<T> newItems) {
        items.clear();
        items.addAll(newItems);
        // Sorted once here; doFilter keeps this order, so the shown entries stay sorted.
        Collections.sort(items, comparator);
        doFilter();
    }

    /** Shows the items that match the quick-search text, keeping the selection if it still shows. */
    public void doFilter() {
        // Trimmed and lowercased, then matched as a substring of the lowercased item text; blank
        // text shows every item.
        final String filter = filterTextBox.getText().trim().toLowerCase();
        final List<T> shown = new ArrayList<T>();
        for (final T item : items) {
            if (filter.isEmpty() || getItemText(item).toLowerCase().contains(filter)) {
                shown.add(item);
            }
        }
        // The selection is read before show clears the list, so it carries over when the item
        // still shows.
        listBox.show(shown, listBox.getSelectedItem());
    }

    public void setFilterEnabled(final boolean enabled) {
        filterTextBox.setVisible(enabled);
    }

    public void setListBoxWidth(final String width) {
        listBox.setWidth(width);
    }

    @Override
    public String getValidationKey() {
        return validatingWidgetAdapter.getValidationKey();
    }

    @Override
    public void setValid(final ValidationError validationError) {
        validatingWidgetAdapter.setValid(validationError);
    }

    @Override
    public void validate(final Collection<ValidationError> validationErrors, final String validationKeyPrefix) {
    }
}
