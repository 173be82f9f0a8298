/*
 * Stand-in for the outside GWT framework's RadioButtonGroup: keeps at most one of its radio
 * buttons selected, whatever their names, and tells the one that loses the selection with a
 * value change event (false) before the newly selected one's own handlers hear of it.
 */
package com.mimedex.se.iac.gwt.framework.client.ui;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.RadioButton;

public class RadioButtonGroup {

    private final List<RadioButton> buttons = new ArrayList<RadioButton>();
    private RadioButton selected;

    /** The name only labels the group; the group keeps track of its buttons itself. */
    public RadioButtonGroup(final String name) {
    }

    public void add(final RadioButton button) {
        buttons.add(button);
        if (button.getValue()) {
            select(button);
        }
        button.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
            @Override
            public void onValueChange(final ValueChangeEvent<Boolean> event) {
                if (event.getValue()) {
                    select(button);
                }
            }
        });
    }

    /** The selected button of the group, or null. */
    public RadioButton getSelected() {
        for (final RadioButton button : buttons) {
            if (button.getValue()) {
                return button;
            }
        }
        return null;
    }

    private void select(final RadioButton button) {
        final RadioButton previous = selected;
        selected = button;
        for (final RadioButton other : buttons) {
            if (other != button && other.getValue()) {
                other.setValue(false);
            }
        }
        if (previous != null && previous != button) {
            ValueChangeEvent.fire(previous, false);
        }
    }
}
