/*
 * Stand-in for the outside GWT framework's CheckboxHeader: a "select all" check box in a column
 * header. Ticking it tells the ChangeValue; setValue and setEnabled change the check box shown.
 */
package com.mimedex.se.iac.gwt.framework.client.common;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.ValueUpdater;
import com.google.gwt.dom.client.BrowserEvents;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.user.cellview.client.Header;
import com.google.gwt.user.client.DOM;

public class CheckboxHeader<T> extends Header<Boolean> {

    /** Told when the user ticks or unticks the header. */
    public interface ChangeValue {
        void changedValue(int columnIndex, Boolean value);
    }

    private static class HeaderCell extends AbstractCell<Boolean> {

        private final SafeHtml text;
        private final String inputId = DOM.createUniqueId();
        private boolean enabled = true;

        HeaderCell(final SafeHtml text) {
            super(BrowserEvents.CHANGE);
            this.text = text;
        }

        @Override
        public void render(final Context context, final Boolean value, final SafeHtmlBuilder sb) {
            sb.appendHtmlConstant("<input type=\"checkbox\" tabindex=\"-1\" id=\"" + inputId + "\""
                    + (Boolean.TRUE.equals(value) ? " checked" : "") + (enabled ? "" : " disabled") + "/>");
            if (text != null) {
                sb.append(text);
            }
        }

        /** The check box as shown now, or null when the header is not shown. */
        InputElement getInput() {
            final Element input = Document.get().getElementById(inputId);
            return input == null ? null : input.<InputElement>cast();
        }

        @Override
        public void onBrowserEvent(final Context context, final Element parent, final Boolean value,
                final NativeEvent event, final ValueUpdater<Boolean> valueUpdater) {
            if (BrowserEvents.CHANGE.equals(event.getType()) && valueUpdater != null) {
                final InputElement input = parent.getFirstChild().cast();
                valueUpdater.update(input.isChecked());
            }
        }
    }

    private final HeaderCell cell;
    private boolean value;
    private ChangeValue changeValue;
    private int columnIndex;

    public CheckboxHeader() {
        this((SafeHtml) null);
    }

    protected CheckboxHeader(final SafeHtml text) {
        this(new HeaderCell(text));
    }

    private CheckboxHeader(final HeaderCell cell) {
        super(cell);
        this.cell = cell;
        setUpdater(new ValueUpdater<Boolean>() {
            @Override
            public void update(final Boolean newValue) {
                value = newValue.booleanValue();
                if (changeValue != null) {
                    changeValue.changedValue(columnIndex, newValue);
                }
            }
        });
    }

    @Override
    public void onBrowserEvent(final Cell.Context context, final Element elem, final NativeEvent event) {
        columnIndex = context.getColumn();
        super.onBrowserEvent(context, elem, event);
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    public void setValue(final boolean value) {
        this.value = value;
        final InputElement input = cell.getInput();
        if (input != null) {
            input.setChecked(value);
        }
    }

    public void setEnabled(final boolean enabled) {
        cell.enabled = enabled;
        final InputElement input = cell.getInput();
        if (input != null) {
            input.setDisabled(!enabled);
        }
    }

    public void setChangeValue(final ChangeValue changeValue) {
        this.changeValue = changeValue;
    }
}
