/*
 * Builds the first page of the add-block wizard: a form laid out row by row on one FlexPanel that
 * asks whether the block covers the whole caregiver or chosen care units, whether it is time
 * limited, how the medicament and informationTypeUpp questions are answered, and why. Radio-button
 * value-change handlers keep dependent inputs in step: the magnifier button and the table border
 * follow the care unit option, the date boxes follow the time limit option, and some option
 * changes clear earlier data. The magnifier button and the care unit option share one click
 * handler, which opens a modal pick list and writes the choice back into the table. Two overridden
 * validate methods check the dates and the care units. getBlockData gathers everything into a
 * keyed map that AddBlockPageTwo.populate reads.
 */
package com.mimedex.se.bif.block.web.client.widget.addblock;

import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.Style.Cursor;
import com.google.gwt.dom.client.Style.FontStyle;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.RadioButton;
import com.mimedex.se.bif.block.web.client.LocalBlockApplication;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.block.web.client.widget.CareUnitPickListWidget;
import com.mimedex.se.bif.block.web.client.widget.CareUnitScrollTable;
import com.mimedex.se.bif.block.web.client.widget.PatientInfoPresentationWidget;
import com.mimedex.se.bif.gwt.client.BIFApplication;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.resources.ClientResources;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel.Column;
import com.mimedex.se.iac.gwt.framework.client.ui.RadioButtonGroup;
import com.mimedex.se.iac.gwt.framework.client.util.StringUtil;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;
import com.mimedex.se.iac.gwt.framework.client.widget.Button;
import com.mimedex.se.iac.gwt.framework.client.widget.DateBox;
import com.mimedex.se.iac.gwt.framework.client.widget.Label;
import com.mimedex.se.iac.gwt.framework.client.widget.ModalPopup;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBox;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps all the available input elements for specific block type.
 */
public class AddBlockPageOne extends Composite {

    private static final I18nConstants I18n = I18nConstants.INSTANCE;
    private static final String MAX_WIDTH = "100%";
    /**
     * Each of these two texts is both a radio button label and the typeOfBlock value returned by
     * getTypeOfBlock, so page two shows exactly the label the user picked.
     */
    private static final String WITHIN_CAREUNIT = I18n.careUnitInner();
    private static final String WITHIN_CAREGIVER = I18n.careGiverOuter();
    private static final String FIRST_COLUMN_WIDTH = "70px";
    /**
     * Border colour of the care unit table while the care unit option is off; the constructor sets
     * it first and the care unit value-change handler later clears or restores it.
     */
    private static final String COLOUR_DISABLED = "#F0F0F0";
    
    private final FlexPanel mainPanel = new FlexPanel();
    /**
     * Each group's buttons get the same name string as the group, so the browser keeps at most one
     * of them checked; the getters ask the RadioButtonGroup objects for the selected button.
     */
    private final RadioButtonGroup blockTypeGroup = new RadioButtonGroup("blockType");
    private final RadioButton careGiverRadioButton = new RadioButton("blockType", WITHIN_CAREGIVER);
    private final RadioButton careUnitRadioButton = new RadioButton("blockType", WITHIN_CAREUNIT);
    private final PushButton selectCareUnitButton = new PushButton(new Image(ClientResources.INSTANCE.magnifier()));
    private final Label fromlabel = new Label(I18n.from_lower());
    private final Label tomlabel = new Label(I18n.tom_lower());

    private final RadioButtonGroup timeLimitGroup = new RadioButtonGroup("timeLimitRadioButtonGroup");
    private final RadioButton noTimeLimitRadioButton = new RadioButton("timeLimitRadioButtonGroup", I18n.no() + ", "
        + I18n.noTimeLimit());
    private final RadioButton timeLimitRadioButton = new RadioButton("timeLimitRadioButtonGroup", I18n.yes() + ", "
        + I18n.timeLimit().toLowerCase());

    private final TextBox reasonTextBox = new TextBox();

    /**
     * The from box carries the validation for both dates: its override ignores the key prefix and
     * runs checkDates instead of calling the DateBox version, so the end box has no cross-date
     * check of its own.
     */
    private final DateBox fromDate = new DateBox("fromDate") {

        @Override
        public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
            checkDates(validationErrors);
        }
    };

    private final DateBox endDate = new DateBox("toDate");

    /**
     * One handler instance serves both the care unit radio button and the magnifier button, so its
     * select and cancel buttons and their registrations persist from one popup to the next.
     */
    private final SelectCareUnitButtonClickHandler careUnitButtonClickHandler = new SelectCareUnitButtonClickHandler();

    /**
     * Checks that at least one of the two dates is entered and that the from date is not after the end date.
     * 
     * @param validationErrors - The validationerrors.
     */
    private void checkDates(Collection<ValidationError> validationErrors) {
        // Nothing is checked unless the time limit option is selected.
        if (isTimeLimited()) {
            // When both are empty, both boxes are flagged but only the from box carries the
            // message; the end box gets a null text so it is marked without repeating it. A single
            // date passes, leaving that side open-ended as getTimeLimitString shows.
            if (fromDate.getValue() == null && endDate.getValue() == null) {
                validationErrors.add(new ValidationError(fromDate, I18n.fromToDateReq()));
                validationErrors.add(new ValidationError(endDate, null));
            } else if (fromDate.getValue() != null && endDate.getValue() != null) {
                // Date.after is strict, so equal dates pass; e.g. from and end on the same day
                // gives no error, while a from date one day after the end date flags both boxes.
                if (fromDate.getValue().after(endDate.getValue())) {
                    validationErrors.add(new ValidationError(fromDate, I18n.fromBeforeUntil()));
                    validationErrors.add(new ValidationError(endDate, I18n.untilAfterBefore()));
                }
            }
        }
    }

    private final RadioButtonGroup blockMedicamentRadioButtonGroup = new RadioButtonGroup("medicament");
    private final RadioButton noBlockMedicamentRadioButton = new RadioButton("medicament", I18n.no());
    private final RadioButton yesBlockMedicamentRadioButton = new RadioButton("medicament", I18n.yes());

    private final RadioButtonGroup informationTypeUppRadioButtonGroup = new RadioButtonGroup("informationTypeUpp");
    private final RadioButton noInformationTypeUppRadioButton = new RadioButton("informationTypeUpp", I18n.no());
    private final RadioButton yesInformationTypeUppRadioButton = new RadioButton("informationTypeUpp", I18n.yes());

    /**
     * Validation here reports an empty selection only while the care unit option is on, and
     * attaches the error to the table itself.
     */
    private final CareUnitScrollTable selectedCareUnitsTable = new CareUnitScrollTable(null, "selectedCareUnits") {

        @Override
        public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
            if (careUnitRadioButton.getValue()) { // only validate when the care unit block type is selected
                if (getItems().isEmpty()) {
                    validationErrors.add(new ValidationError(selectedCareUnitsTable, I18n.selectCareUnit_s()));
                }
            }
        }
    };
   
    /**
     * Assigned only after the authorization check passes; getBlockData reads the patient name and
     * SSN from it.
     */
    private PatientInfoPresentationWidget patientInfoPresentationWidget;
    /**
     * Full list of care units offered in the pick-list popup; the table holds the chosen subset.
     */
    private List<IdName> careUnits;

    /**
     * Creates a new widget.
     * 
     * @param patientID - Patient ID.
     * @param patientName - Patient name.
     * @param careUnits - Caregiver care units.
     */
    public AddBlockPageOne(String patientID, String patientName, List<IdName> careUnits) {

        // Without the add permission the constructor returns before storing careUnits, building
        // any row or calling initWidget, so the composite wraps no widget.
        if (!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID,
                new String[]{LocalBlockApplication.ACTION_ADD})) {
            return;
        }

        this.careUnits = careUnits;

        mainPanel.setWidth(MAX_WIDTH);
        mainPanel.setColumnSpacing(2);
        mainPanel.setColumnPadding(3);

        // Starting state matches the preselected answers (caregiver scope, "no" for medicaments
        // and informationTypeUpp, no time limit); setValue fires no value-change events, so the
        // magnifier and date boxes are disabled here by hand.
        selectCareUnitButton.setEnabled(false);
        careGiverRadioButton.setValue(true);
        noBlockMedicamentRadioButton.setValue(true);
        noInformationTypeUppRadioButton.setValue(true);
        noTimeLimitRadioButton.setValue(true);
        fromDate.setAllowNull(true);
        endDate.setAllowNull(true);
        fromDate.setEnabled(false);
        endDate.setEnabled(false);

        setEmptyTableWidget();

        patientInfoPresentationWidget = new PatientInfoPresentationWidget(patientID, patientName);
        Column patientInfoColumn = mainPanel.addColumn(patientInfoPresentationWidget);
        patientInfoColumn.setWidth(FIRST_COLUMN_WIDTH);
        patientInfoColumn.setColumnSpan(6);
        // The border starts grey because the caregiver option is preselected and the care unit
        // handler has not run yet.
        selectedCareUnitsTable.getElement().getStyle().setBorderColor(COLOUR_DISABLED);  
         
        addRow();
        Column typeColumn = mainPanel.addColumn(new Label(I18n.blockRegardsInformationWithin()));
        typeColumn.setColumnSpan(3);
        addRow();

        blockTypeGroup.add(careGiverRadioButton);
        blockTypeGroup.add(careUnitRadioButton);

        // Enables the magnifier and clears the grey border when the care unit option's value
        // changes to true; a false value disables the button and restores the grey.
        careUnitRadioButton.addValueChangeHandler(new ValueChangeHandler<Boolean>() {

            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event) {
                Boolean value = event.getValue();
                selectCareUnitButton.setEnabled(value);
                Style tableStyle = selectedCareUnitsTable.getElement().getStyle();
                // If the selected care unit table is enabled we must change the border color
                if (value) {
                    tableStyle.clearBorderColor();
                } else {
                    tableStyle.setBorderColor(COLOUR_DISABLED);                    
                }
            }
        });

        // Clicking the care unit radio button itself also opens the pick-list popup, not only the
        // magnifier button.
        careUnitRadioButton.addClickHandler(careUnitButtonClickHandler);

        mainPanel.insertColumn(1, careGiverRadioButton);
        addRow();

        mainPanel.insertColumn(1, careUnitRadioButton);
        addRow();

        selectedCareUnitsTable.setTitle(I18n.pressMagnifying());
        selectCareUnitButton.getElement().getStyle().setCursor(Cursor.POINTER);
        selectCareUnitButton.setTitle(I18n.pressToSearch());

        mainPanel.addColumn(new Label(I18n.careUnit()));

        Column selectedColumns = mainPanel.addColumn(selectedCareUnitsTable);
        selectedColumns.setColumnSpan(6);

        selectCareUnitButton.addClickHandler(careUnitButtonClickHandler);
        mainPanel.addColumn(selectCareUnitButton);

        addRow();
        Column limitColumn = mainPanel.addColumn(new Label(I18n.questBlockTime()));
        limitColumn.setColumnSpan(4);
        addRow();

        timeLimitGroup.add(timeLimitRadioButton);
        timeLimitGroup.add(noTimeLimitRadioButton);

        Column noTimeLimit = mainPanel.insertColumn(1, noTimeLimitRadioButton);
        noTimeLimit.setColumnSpan(2);
        addRow();

        mainPanel.insertColumn(1, timeLimitRadioButton);

        HorizontalPanel datePanel = new HorizontalPanel();
        datePanel.setSpacing(5);
        datePanel.add(fromlabel);
        datePanel.add(fromDate);
        datePanel.add(tomlabel);
        datePanel.add(endDate);

        Column datePanelCol = mainPanel.insertColumn(2, datePanel);
        datePanelCol.setColumnSpan(2);
        addRow();

        Column medConQuestion = mainPanel.addColumn(new Label(I18n.questPharmaceuticals()));
        medConQuestion.setColumnSpan(2);
        addRow();

        blockMedicamentRadioButtonGroup.add(yesBlockMedicamentRadioButton);
        blockMedicamentRadioButtonGroup.add(noBlockMedicamentRadioButton);
        mainPanel.insertColumn(1, noBlockMedicamentRadioButton);
        addRow();

        mainPanel.insertColumn(1, yesBlockMedicamentRadioButton);
        addRow();

        Column uppmQuestion = mainPanel.addColumn(new Label(I18n.questAttentiveInfo()));
        uppmQuestion.setColumnSpan(3);
        addRow();

        informationTypeUppRadioButtonGroup.add(yesInformationTypeUppRadioButton);
        informationTypeUppRadioButtonGroup.add(noInformationTypeUppRadioButton);
        mainPanel.insertColumn(1, noInformationTypeUppRadioButton);
        addRow();

        mainPanel.insertColumn(1, yesInformationTypeUppRadioButton);
        addRow();

        mainPanel.addColumn(new Label(I18n.blockReasonText()));
        reasonTextBox.setWidth(MAX_WIDTH);
        Column textColumn = mainPanel.addColumn(reasonTextBox);
        textColumn.setColumnSpan(2);

        // Any value change of the caregiver option empties the selected care unit list, so care
        // units picked earlier are dropped.
        careGiverRadioButton.addValueChangeHandler(new ValueChangeHandler<Boolean>() {

            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event) {
                selectedCareUnitsTable.getItems().clear();
            }
        });

        // The date boxes are enabled or disabled to match the new value of the time limit option.
        timeLimitRadioButton.addValueChangeHandler(new ValueChangeHandler<Boolean>() {

            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event) {
                setDatesEnabled(event.getValue());

            }

            public void setDatesEnabled(Boolean state) {
                fromDate.setEnabled(state);
                endDate.setEnabled(state);

            }
        });

        // Any value change on the no-limit option sets both dates to null, discarding dates typed
        // earlier.
        noTimeLimitRadioButton.addValueChangeHandler(new ValueChangeHandler<Boolean>() {

            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event) {
                resetDates();
            }

            public void resetDates() {
                fromDate.setValue(null);
                endDate.setValue(null);

            }
        });

        // Reached only when authorization passed, after every row is in place.
        initWidget(mainPanel);

    }

    /**
     * Set a label to be the widget when the selected care unit table is empty 
     */
    private void setEmptyTableWidget() {
        // The italic label shown while no care unit is chosen repeats the table's tooltip, telling
        // the user to press the magnifier.
        Label emptyTableLabel = new Label(I18n.pressMagnifying());
        
        emptyTableLabel.getElement().getStyle().setFontStyle(FontStyle.ITALIC);
        selectedCareUnitsTable.setEmptyTableWidget(emptyTableLabel);
    }

    private void addRow() {
        mainPanel.addRow();
    }

    /*
     * Return typeOfBlock from a radiobutton group.
     */
    private String getTypeOfBlock() {
        // Returns the localized label of the selected block type, or an empty string when neither
        // is selected.
        String result = "";
        RadioButton selected = blockTypeGroup.getSelected();
        if (selected == null) {
            return result;
        }

        if (selected.equals(careGiverRadioButton)) {
            result = WITHIN_CAREGIVER;
        } else if (selected.equals(careUnitRadioButton)) {
            result = WITHIN_CAREUNIT;
        }

        return result;
    }

    /*
     * Return state for block medicaments from a radiobutton group.
     */
    private boolean isBlockedMedicaments() {
        // True unless the yes button is selected; e.g. the default "no" answer gives true, and
        // page two renders true as the localized no.
        return !yesBlockMedicamentRadioButton.equals(blockMedicamentRadioButtonGroup.getSelected());
    }

    /*
     * Return state for block informationTypeUpp from a radiobutton group.
     */
    private boolean isBlockedInformationTypeUpp() {
        // Same rule as isBlockedMedicaments: only a selected yes button gives false.
        return !yesInformationTypeUppRadioButton.equals(informationTypeUppRadioButtonGroup.getSelected());
    }

    /**
     * Uses the raw box text, not the parsed dates: with from empty and to set to T it gives the
     * noRestriction text, " - ", then T; without a time limit it gives the no text, a comma and
     * the lowercased noTimeLimit text.
     */
    private String getTimeLimitString() {
        if (isTimeLimited()) {
            String fromDateString = fromDate.getTextBox().getText();
            String toDateString = endDate.getTextBox().getText();
            String noRestriction = I18n.noRestriction();
            StringBuilder sb = new StringBuilder();
            sb.append(StringUtil.isEmpty(fromDateString) ? noRestriction : fromDateString);
            sb.append(" - ");
            sb.append(StringUtil.isEmpty(toDateString) ? noRestriction : toDateString);
            return sb.toString();
        } else {
            return new StringBuilder(String.valueOf(I18n.no())).append(", ").append(
                I18n.noTimeLimit().toLowerCase()).toString();
        }

    }

    private boolean isTimeLimited() {
        // False whenever the group's selection is not the time limit button, including when
        // nothing is selected.
        return timeLimitRadioButton.equals(timeLimitGroup.getSelected());
    }

    /**
     * These getters hand out the live widgets held in the fields.
     */
    public DateBox getFromDate() {
        return fromDate;
    }

    public DateBox getEndDate() {
        return endDate;
    }

    public CareUnitScrollTable getSelectedCareUnitsTable() {
        return selectedCareUnitsTable;
    }

    /*
     * Returns all the block data for block creation. <parameter, data>
     * patientName: Patient name patientSSN: Patient social security number
     * typeOfBlock: [within caregiver, within care unit] blockMedicaments: [true,
     * false] blockInformationTypeUpp: [true, false] timeLimit: time limit text
     * startDate: start date box endDate: end date box reason: reason text
     * careUnits: [care unit 1, care unit 2, ...]
     */
    public Map<String, Object> getBlockData() {
        // Keys must match those read by AddBlockPageTwo.populate; startDate and endDate hold the
        // DateBox widgets themselves, and careUnits holds the list object returned by the table's
        // getItems.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("patientName", patientInfoPresentationWidget.getPatientName());
        parameters.put("patientSSN", patientInfoPresentationWidget.getPatientSsn());
        parameters.put("typeOfBlock", getTypeOfBlock());
        parameters.put("blockMedicaments", isBlockedMedicaments());
        parameters.put("blockInformationTypeUpp", isBlockedInformationTypeUpp());
        parameters.put("timeLimit", getTimeLimitString());

        parameters.put("careUnits", selectedCareUnitsTable.getItems());
        parameters.put("startDate", fromDate);
        parameters.put("endDate", endDate);
        parameters.put("reason", reasonTextBox.getText());
        return parameters;
    }

    /**
     * Launches a ModalPopup from which the user is able to search for and select care units.
     */
    private final class SelectCareUnitButtonClickHandler implements ClickHandler {

        private final Button selectButton = new Button(I18n.select());
        private final Button cancelButton = Button.CANCEL.create();
        private HandlerRegistration selectRegistration;
        private HandlerRegistration cancelRegistration;

        /**
         * Each opening builds a fresh pick list, seeded with all care units and the current
         * selection, and a fresh popup; only the buttons are reused.
         */
        public void onClick(ClickEvent event) {
            final CareUnitPickListWidget careUnitSelectionWidget = new CareUnitPickListWidget();
            careUnitSelectionWidget.setItems(careUnits, selectedCareUnitsTable.getItems());
            final ModalPopup careUnitSelectionPopup = new ModalPopup(I18n.selectCareUnitText(),
                careUnitSelectionWidget, createButtonPanel(), false);

            // The buttons are shared by every opening, so the handlers of the previous popup go.
            if (selectRegistration != null) {
                selectRegistration.removeHandler();
                cancelRegistration.removeHandler();
            }
            // Select copies the pick list's chosen items into the table and closes the popup;
            // cancel only closes it, leaving the table unchanged.
            selectRegistration = selectButton.addClickHandler(new ClickHandler() {

                public void onClick(ClickEvent event) {
                    selectedCareUnitsTable.setItems((List<IdName>) careUnitSelectionWidget.getSelectedItems());
                    careUnitSelectionPopup.hide();
                }
            });
            cancelRegistration = cancelButton.addClickHandler(new ClickHandler() {

                public void onClick(ClickEvent event) {
                    careUnitSelectionPopup.hide();
                }
            });
            careUnitSelectionPopup.show();
        }

        /**
         * Builds a new right-aligned panel around the shared buttons on every opening; adding a
         * GWT widget to a new panel detaches it from the previous popup's panel.
         */
        private HorizontalPanel createButtonPanel() {
            HorizontalPanel buttonPanel = new HorizontalPanel();
            buttonPanel.setWidth(MAX_WIDTH);
            HorizontalPanel innerButtonPanel = new HorizontalPanel();
            buttonPanel.add(innerButtonPanel);
            innerButtonPanel.add(cancelButton);
            innerButtonPanel.add(selectButton);
            innerButtonPanel.setSpacing(5);
            buttonPanel.setCellHorizontalAlignment(innerButtonPanel, HasHorizontalAlignment.ALIGN_RIGHT);

            return buttonPanel;
        }
    }
}
