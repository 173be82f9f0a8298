/*
 * Shows a read-only personal identity number next to one radio button per HSA person found for it,
 * then returns the HsaPerson the user picked. The constructor lays out the number and the buttons.
 * buttonMap links each button to its person, and getSelected resolves the choice through group.
 */
package com.mimedex.se.bif.block.web.client.widget.registertemporaryrevoke;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.common.lookup.gwt.client.HsaPerson;
import com.mimedex.se.iac.gwt.framework.client.ui.RadioButtonGroup;
import com.mimedex.se.iac.gwt.framework.client.widget.Label;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBoxSsnWithDescription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectHsaPersonWidget extends Composite {

    private static final I18nConstants I18n = I18nConstants.INSTANCE;
    private final VerticalPanel mainPanel = new VerticalPanel();
    private final RadioButtonGroup group = new RadioButtonGroup(I18n.hsaid());
    /**
     * The key is the button object itself, so lookup works by identity and does not depend on the
     * button's text.
     */
    private final Map<RadioButton, HsaPerson> buttonMap = new HashMap<RadioButton, HsaPerson>();

    public SelectHsaPersonWidget(String input, List<HsaPerson> result) {
        mainPanel.setSpacing(10);
        HorizontalPanel employeePanel = new HorizontalPanel();
        employeePanel.setWidth("100%");
        employeePanel.setSpacing(5);
        employeePanel.add(new Label(I18n.personnel()));
        TextBoxSsnWithDescription employeeSSNTextBox = new TextBoxSsnWithDescription(I18n.personalIdentityIdentifier(),
                "employeeSSNTextBox");
        // Disabled, so the searched number is shown but cannot be edited here.
        employeeSSNTextBox.setEnabled(false);
        employeeSSNTextBox.setValue(input);
        employeePanel.add(employeeSSNTextBox);
        mainPanel.add(employeePanel);
        mainPanel.add(new Label(I18n.hsaFound()));
        addRadioButtons(result);
        initWidget(mainPanel);
    }

    private void addRadioButtons(List<HsaPerson> result) {
        for (int i = 0; i < result.size(); i++) {
            // Each button gets its own name, such as button0 or button1, so GWT does not tie them
            // together by name. They are linked only through group.
            String buttonName = "button" + i;
            RadioButton button = new RadioButton(buttonName);
            // Pre-selecting the first button gives a non-empty result a default choice. An empty
            // list adds no buttons.
            if (i == 0) {
                button.setValue(true);
            }
            HsaPerson hsaPerson = result.get(i);
            button.setText(hsaPerson.getId());
            mainPanel.add(button);
            group.add(button);
            buttonMap.put(button, hsaPerson);
        }
    }

    public HsaPerson getSelected() {
        // HashMap.get returns null for a null or unknown key, so this gives null when group
        // reports no button from this widget.
        return buttonMap.get(group.getSelected());
    }

}
