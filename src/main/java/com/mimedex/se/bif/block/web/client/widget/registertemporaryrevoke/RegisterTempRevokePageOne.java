/*
 * Builds the first page of the temporary revoke popup as a grid of form widgets. It keeps the
 * chosen requester and that requester's care units in step through two remote services, and hands
 * the entered values on as a map. The constructor sets defaults, lays out the rows and wires the
 * handlers, then loads the signed-in employee's care units. Choosing another requester, fetching
 * one by personal identity number and editing that number each change otherRequester, which drives
 * loadCareUnits and setCareUnits. Each validating widget overrides validate to add at most one
 * error, and getRevokeData reads the current state without checking it.
 */
package com.mimedex.se.bif.block.web.client.widget.registertemporaryrevoke;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.mimedex.se.bif.block.gwt.client.bean.TemporaryRevokeReason;
import com.mimedex.se.bif.block.web.client.LocalBlockService;
import com.mimedex.se.bif.block.web.client.LocalBlockServiceAsync;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.block.web.client.widget.PatientInfoPresentationWidget;
import com.mimedex.se.bif.common.lookup.gwt.client.HsaCareUnit;
import com.mimedex.se.bif.common.lookup.gwt.client.HsaPerson;
import com.mimedex.se.bif.common.lookup.gwt.client.LookupService;
import com.mimedex.se.bif.common.lookup.gwt.client.LookupServiceAsync;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel.Column;
import com.mimedex.se.iac.gwt.framework.client.ui.RadioButtonGroup;
import com.mimedex.se.iac.gwt.framework.client.util.StringUtil;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;
import com.mimedex.se.iac.gwt.framework.client.widget.Button;
import com.mimedex.se.iac.gwt.framework.client.widget.DateBox;
import com.mimedex.se.iac.gwt.framework.client.widget.Label;
import com.mimedex.se.iac.gwt.framework.client.widget.ModalPopup;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBoxValidating;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBoxWithDescription;
import com.mimedex.se.iac.gwt.framework.client.widget.VerticalPanelValidating;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * First page of the temporary revoke popup: the reason (emergency or the patient's consent), who
 * requests the revoke (the signed-in employee or another employee found by personal identity
 * number), the care unit and whether it applies to the requester only or to all authorized
 * employees there, the last day it is valid and a reason text.
 */
public class RegisterTempRevokePageOne extends Composite {

    private static final I18nConstants I18n = I18nConstants.INSTANCE;
    /**
     * Client-side proxies are created once and shared by every instance of the page. Their calls
     * are asynchronous, so answers arrive later through an AsyncCallback.
     */
    private static final LookupServiceAsync LOOKUP_SERVICE = GWT.create(LookupService.class);
    private static final LocalBlockServiceAsync BLOCK_SERVICE = GWT.create(LocalBlockService.class);
    private static final String MAX_WIDTH = "100%";
    private static final String FIRST_COLUMN_WIDTH = "130px";
    /**
     * Used both for the default valid-to day and as the upper bound in dateValidTo's check. A
     * default of today plus 7 therefore just passes.
     */
    private static final int MAX_VALID_DAYS = 7;
    /**
     * Compared with the untrimmed length, so leading and trailing spaces count toward the 1024.
     */
    private static final int MAX_REASON_LENGTH = 1024;

    private final FlexPanel mainPanel = new FlexPanel();

    /**
     * Each RadioButton is built with the same name as its RadioButtonGroup, so only one button per
     * group is checked at a time; the getters read the group's selection.
     */
    private final RadioButtonGroup consentGroup = new RadioButtonGroup("consent");
    private final RadioButton emergencyRadioButton = new RadioButton("consent", I18n.emergencyButton());
    private final RadioButton consentRadioButton = new RadioButton("consent", I18n.patientGivesConsent());

    private final RadioButtonGroup requestedByGroup = new RadioButtonGroup("requestedBy");
    /**
     * Assigned in the constructor because its label needs the signed-in employee's name and HSA
     * id.
     */
    private final RadioButton selfRadioButton;
    private final RadioButton otherRadioButton = new RadioButton("requestedBy", I18n.other());

    /**
     * The personal identity number is checked only while another employee is the requester.
     */
    private final RequestedBySsnTextBoxWithDescription ssnTextBox = new RequestedBySsnTextBoxWithDescription(
            I18n.personalIdentityIdentifier(), "requestedBySsn") {

        @Override
        public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
            // Skipping the check while the signed-in employee is the requester keeps an empty or
            // stale number from blocking the page.
            if (isOtherRequester()) {
                super.validate(validationErrors, validationKeyPrefix);
            }
        }
    };

    private final Button fetchButton = new Button(I18n.fetchInformationButton());

    /**
     * Shows the HSA id of the employee found; another requester needs one.
     */
    private final TextBoxWithDescription hsaIdTextBox = new TextBoxWithDescription(I18n.hsaid(), "requestedByHsaId") {

        @Override
        public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
            // The box is disabled in the constructor and filled only by setOtherRequester, so it
            // stays empty until a lookup succeeds.
            if (isOtherRequester() && StringUtil.isEmpty(getValue())) {
                validationErrors.add(new ValidationError(getValidationKey(), I18n.hsaOfRequestorReq()));
            }
        }
    };

    private final TextBoxWithDescription requesterNameTextBox = new TextBoxWithDescription(I18n.nameOfRequestor(),
            "requestedByName");

    private final Label requesterMessageLabel = new Label();

    private final ListBox careUnitListBox = new ListBox();
    private final RadioButtonGroup appliesToGroup = new RadioButtonGroup("appliesTo");
    private final RadioButton onlyForRequesterRadioButton = new RadioButton("appliesTo", I18n.onlyForRequester());
    private final RadioButton allEmployeesRadioButton = new RadioButton("appliesTo", I18n.allEmployeeOnCareunit());

    /**
     * A care unit must be chosen, and whom on it the revoke applies to.
     */
    private final VerticalPanelValidating appliesToPanel = new VerticalPanelValidating("appliesTo") {

        @Override
        public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
            // Only one error is reported: a missing care unit hides a missing applies-to choice.
            if (getSelectedCareUnit() == null) {
                validationErrors.add(new ValidationError(getValidationKey(), I18n.missingCareunit()));
            } else if (appliesToGroup.getSelected() == null) {
                validationErrors.add(new ValidationError(getValidationKey(), I18n.revokeForMissing()));
            }
        }
    };

    /**
     * The revoke is valid through the chosen day, which may be neither past nor more than seven
     * days ahead.
     */
    private final DateBox dateValidTo = new DateBox("validTo") {

        @Override
        public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
            // Example: today is midnight and lastDay is midnight seven days later. A value of
            // today passes, yesterday fails as past, and a value eight days ahead fails as too
            // far.
            final Date today = today();
            final Date lastDay = CalendarUtil.copyDate(today);
            CalendarUtil.addDaysToDate(lastDay, MAX_VALID_DAYS);

            if (getValue() == null) {
                validationErrors.add(new ValidationError(getValidationKey(), I18n.validToNeedValue()));
            } else if (getValue().before(today)) {
                validationErrors.add(new ValidationError(getValidationKey(), I18n.validToTimePassed()));
            } else if (getValue().after(lastDay)) {
                validationErrors.add(new ValidationError(getValidationKey(), I18n.validToMaxSevenDays()));
            }
        }
    };

    private final TextBoxValidating reasonTextBox = new TextBoxValidating("reason") {

        @Override
        public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
            // Text that is only whitespace counts as empty.
            if (getText() == null || getText().trim().isEmpty()) {
                validationErrors.add(new ValidationError(getValidationKey(), I18n.needToWriteReason()));
            } else if (getText().length() > MAX_REASON_LENGTH) {
                validationErrors.add(new ValidationError(getValidationKey(), I18n.reasonMaxChars()));
            }
        }
    };

    private final IdName employeeIdName;
    /**
     * Must not be empty, and all blocks are of one patient. The first block supplies both the
     * patient shown and the care provider used to filter care units.
     */
    private final List<ClientBlock> blocks;
    private final PatientInfoPresentationWidget patientInfoPresentationWidget;
    /**
     * Mirrors the list box after its first item: careUnits index i is list box item i + 1.
     */
    private final List<HsaCareUnit> careUnits = new ArrayList<HsaCareUnit>();

    /** The employee found by personal identity number, while another employee is the requester. */
    private IdName otherRequester;

    /** The personal identity number the other requester was fetched by. */
    private String fetchedPersonalIdentityNumber;

    /**
     * Creates the page.
     * 
     * @param employeeIdName - The signed-in employee (HSA id, name).
     * @param blocks - The blocks to revoke temporarily, all of one patient.
     */
    public RegisterTempRevokePageOne(IdName employeeIdName, List<ClientBlock> blocks) {
        this.employeeIdName = employeeIdName;
        this.blocks = blocks;

        mainPanel.setWidth(MAX_WIDTH);
        mainPanel.setColumnSpacing(2);
        mainPanel.setColumnPadding(3);
        mainPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_TOP);

        // The signed-in employee requests the revoke, for that employee only, with the patient's
        // consent, valid for the longest time allowed.
        selfRadioButton = new RadioButton("requestedBy", employeeIdName.getSafeName() + " (" + employeeIdName.getKey() + ")");
        selfRadioButton.setValue(true);
        consentRadioButton.setValue(true);
        onlyForRequesterRadioButton.setValue(true);
        // The lookup field and fetch button start disabled because the signed-in employee is the
        // default requester. The HSA id and name boxes are never editable by the user.
        setOtherRequesterEnabled(false);
        hsaIdTextBox.toggleAvailability(false);
        requesterNameTextBox.toggleAvailability(false);
        // The default valid-to day is today at midnight plus seven days, the latest day
        // dateValidTo accepts.
        final Date lastDay = today();
        CalendarUtil.addDaysToDate(lastDay, MAX_VALID_DAYS);
        dateValidTo.setValue(lastDay);
        requesterMessageLabel.getElement().getStyle().setColor("red");
        requesterMessageLabel.setVisible(false);

        // iterator().next() throws NoSuchElementException on an empty list, so callers must pass
        // at least one block.
        final IdName patientId = blocks.iterator().next().getPatientId();
        patientInfoPresentationWidget = new PatientInfoPresentationWidget(patientId.getKey(), patientId.getSafeName());
        Column patientInfoColumn = mainPanel.addColumn(patientInfoPresentationWidget);
        patientInfoColumn.setColumnSpan(3);
        addRow();

        // Reason: emergency or the patient's consent, each with its description.
        Column consentColumn = mainPanel.addColumn(new Label(I18n.labelConsent(), false, true));
        consentColumn.setWidth(FIRST_COLUMN_WIDTH);
        consentGroup.add(consentRadioButton);
        consentGroup.add(emergencyRadioButton);
        mainPanel.addColumn(consentRadioButton);
        mainPanel.addColumn(new HTML(I18n.patientGivesConsentDescription()));
        addRow();
        mainPanel.insertColumn(1, emergencyRadioButton);
        mainPanel.insertColumn(2, new HTML(I18n.emergencyButtonDescription()));
        addRow();

        // Requester: the signed-in employee or another one, fetched by personal identity number.
        mainPanel.addColumn(new Label(I18n.requestByLabel(), false, true));
        requestedByGroup.add(selfRadioButton);
        requestedByGroup.add(otherRadioButton);
        Column selfColumn = mainPanel.addColumn(selfRadioButton);
        selfColumn.setColumnSpan(2);
        addRow();
        Column otherColumn = mainPanel.insertColumn(1, otherRadioButton);
        otherColumn.setColumnSpan(2);
        addRow();

        HorizontalPanel ssnPanel = new HorizontalPanel();
        ssnPanel.setSpacing(5);
        ssnPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_BOTTOM);
        ssnPanel.add(ssnTextBox);
        ssnPanel.add(fetchButton);
        Column ssnColumn = mainPanel.insertColumn(1, ssnPanel);
        ssnColumn.setColumnSpan(2);
        addRow();

        HorizontalPanel requesterPanel = new HorizontalPanel();
        requesterPanel.setSpacing(5);
        requesterPanel.add(hsaIdTextBox);
        requesterPanel.add(requesterNameTextBox);
        Column requesterColumn = mainPanel.insertColumn(1, requesterPanel);
        requesterColumn.setColumnSpan(2);
        addRow();

        Column messageColumn = mainPanel.insertColumn(1, requesterMessageLabel);
        messageColumn.setColumnSpan(2);
        addRow();

        // Care unit, and whom on it the revoke applies to.
        mainPanel.addColumn(new Label(I18n.careUnit(), false, true));
        appliesToPanel.setSpacing(3);
        appliesToPanel.add(new Label(I18n.temporaryRevokeForCareunitLabel()));
        careUnitListBox.setWidth(MAX_WIDTH);
        appliesToPanel.add(careUnitListBox);
        appliesToPanel.add(new Label(I18n.temporaryRevokeForRangeLabel()));
        appliesToGroup.add(onlyForRequesterRadioButton);
        appliesToGroup.add(allEmployeesRadioButton);
        appliesToPanel.add(onlyForRequesterRadioButton);
        appliesToPanel.add(allEmployeesRadioButton);
        Column appliesToColumn = mainPanel.addColumn(appliesToPanel);
        appliesToColumn.setColumnSpan(2);
        addRow();

        mainPanel.addColumn(new Label(I18n.validTo(), false, true));
        mainPanel.addColumn(dateValidTo);
        mainPanel.addColumn(new HTML(I18n.validToRevokeDescription()));
        addRow();

        mainPanel.addColumn(new Label(I18n.reason(), false, true));
        reasonTextBox.setWidth("95%");
        Column reasonColumn = mainPanel.addColumn(reasonTextBox);
        reasonColumn.setColumnSpan(2);
        addRow();

        Column hintColumn = mainPanel.addColumn(new Label(I18n.confirmTemporaryRevokeBeforeRegister()));
        hintColumn.setColumnSpan(3);
        hintColumn.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);

        // Switching requester drops the care units of the former one.
        selfRadioButton.addValueChangeHandler(new ValueChangeHandler<Boolean>() {

            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event) {
                if (event.getValue()) {
                    setOtherRequesterEnabled(false);
                    clearRequesterFieldsError();
                    // Any requester message is cleared and the signed-in employee's care units are
                    // asked for again; the current list stays until the answer arrives.
                    loadCareUnits(RegisterTempRevokePageOne.this.employeeIdName.getKey());
                }
            }
        });

        otherRadioButton.addValueChangeHandler(new ValueChangeHandler<Boolean>() {

            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event) {
                if (event.getValue()) {
                    setOtherRequesterEnabled(true);
                    // Empties the list at once, since the other requester's care units differ. An
                    // employee fetched earlier is kept across switches, and that employee's care
                    // units are asked for again.
                    setCareUnits(new ArrayList<HsaCareUnit>());
                    if (otherRequester != null) {
                        loadCareUnits(otherRequester.getKey());
                    }
                }
            }
        });

        fetchButton.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                fetchRequester();
            }
        });

        // A changed personal identity number no longer matches the employee fetched for it.
        ssnTextBox.getTextBox().addKeyUpHandler(new KeyUpHandler() {

            @Override
            public void onKeyUp(KeyUpEvent event) {
                // Example: after a fetch by number X, typing one more character makes the text
                // differ from X. The requester, its HSA id, its name and its care units are then
                // cleared and a message is shown. Typing back to X does not restore them.
                if (otherRequester != null && !ssnTextBox.getValue().equals(fetchedPersonalIdentityNumber)) {
                    setOtherRequester(null);
                    setRequesterFieldsError(I18n.requestByFieldChangedLabel());
                }
            }
        });

        // The signed-in employee is preselected, so this answer passes the requester check in
        // loadCareUnits.
        loadCareUnits(employeeIdName.getKey());

        initWidget(mainPanel);
    }

    private void addRow() {
        mainPanel.addRow();
    }

    /**
     * Today at the start of the day.
     */
    private static Date today() {
        final Date today = new Date();
        // Set to midnight so that before() and after() in dateValidTo compare whole days.
        CalendarUtil.resetTime(today);
        return today;
    }

    private boolean isOtherRequester() {
        // Returns false while nothing in the group is selected.
        return otherRadioButton.equals(requestedByGroup.getSelected());
    }

    private void setOtherRequesterEnabled(boolean enabled) {
        ssnTextBox.setEnabled(enabled);
        fetchButton.setEnabled(enabled);
    }

    /**
     * Looks the employees of the given personal identity number up. With more than one HSA id, the
     * user picks one.
     */
    private void fetchRequester() {
        clearRequesterFieldsError();
        final List<ValidationError> errors = new ArrayList<ValidationError>();
        // Calls the overridden validate directly, which checks the number only while another
        // requester is selected. The first error is shown both on the box and in the message
        // label.
        ssnTextBox.validate(errors, null);
        if (!errors.isEmpty()) {
            ssnTextBox.setValid(errors.get(0));
            setRequesterFieldsError(errors.get(0).getMessage());
            return;
        }
        ssnTextBox.setValid(null);

        // Captured before the call, so the answer is tied to the number it was made for and not to
        // text typed in the meantime.
        final String personalIdentityNumber = ssnTextBox.getValue();
        LOOKUP_SERVICE.lookupEmployeesByPersonalIdentityNumber(personalIdentityNumber, new AsyncCallback<ArrayList<HsaPerson>>() {

            @Override
            public void onSuccess(ArrayList<HsaPerson> result) {
                if (result == null || result.isEmpty()) {
                    setRequesterFieldsError(I18n.searchNoResults());
                } else if (result.size() == 1) {
                    // Remembered for the key-up check, which drops the requester when the number
                    // is edited.
                    fetchedPersonalIdentityNumber = personalIdentityNumber;
                    setOtherRequester(result.get(0));
                } else {
                    fetchedPersonalIdentityNumber = personalIdentityNumber;
                    selectRequester(personalIdentityNumber, result);
                }
            }

            @Override
            public void onFailure(Throwable caught) {
                setRequesterFieldsError(I18n.couldNotFetchInformationFromRequestedBy());
            }
        });
    }

    private void selectRequester(String personalIdentityNumber, List<HsaPerson> persons) {
        final SelectHsaPersonWidget selectHsaPersonWidget = new SelectHsaPersonWidget(personalIdentityNumber, persons);
        final Button selectButton = new Button(I18n.select());
        final Button cancelButton = Button.CANCEL.create();

        HorizontalPanel buttonPanel = new HorizontalPanel();
        buttonPanel.setWidth(MAX_WIDTH);
        HorizontalPanel innerButtonPanel = new HorizontalPanel();
        innerButtonPanel.setSpacing(5);
        innerButtonPanel.add(cancelButton);
        innerButtonPanel.add(selectButton);
        buttonPanel.add(innerButtonPanel);
        buttonPanel.setCellHorizontalAlignment(innerButtonPanel, HasHorizontalAlignment.ALIGN_RIGHT);

        final ModalPopup selectPopup = new ModalPopup(I18n.selectHSA(), selectHsaPersonWidget, buttonPanel, false);

        selectButton.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                // Pressing select with nothing chosen just closes the popup and leaves the
                // requester as it was.
                if (selectHsaPersonWidget.getSelected() != null) {
                    setOtherRequester(selectHsaPersonWidget.getSelected());
                }
                selectPopup.hide();
            }
        });
        cancelButton.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                selectPopup.hide();
            }
        });
        selectPopup.show();
    }

    /**
     * Makes the given employee the other requester and fetches that employee's care units; null
     * clears the requester.
     */
    private void setOtherRequester(HsaPerson person) {
        // Clearing also empties the care unit list, which then shows only the no-care-units item.
        if (person == null) {
            otherRequester = null;
            hsaIdTextBox.setValue("");
            requesterNameTextBox.setValue("");
            setCareUnits(new ArrayList<HsaCareUnit>());
            return;
        }
        // Stored as an IdName so that getRequestedBy returns the same type for either requester.
        otherRequester = new IdName(person.getId(), person.getName());
        hsaIdTextBox.setValue(person.getId());
        requesterNameTextBox.setValue(person.getName());
        // The answer is kept only if this employee is still the requester when it arrives.
        loadCareUnits(person.getId());
    }

    /**
     * Fetches the active care units where the employee has an assignment, of the blocks' care
     * provider.
     */
    private void loadCareUnits(final String employeeHsaId) {
        BLOCK_SERVICE.getCareUnitsForEmployee(employeeHsaId, true, false, new AsyncCallback<List<HsaCareUnit>>() {

            @Override
            public void onSuccess(List<HsaCareUnit> result) {
                // An answer for a requester no longer chosen is dropped.
                if (!employeeHsaId.equals(getRequestedBy() == null ? null : getRequestedBy().getKey())) {
                    return;
                }
                final List<HsaCareUnit> ownCareUnits = new ArrayList<HsaCareUnit>();
                if (result != null) {
                    // Care units of other care providers are left out, and so are units with no
                    // care giver.
                    final String careProviderId = blocks.iterator().next().getInformationCareProvider().getKey();
                    for (HsaCareUnit careUnit : result) {
                        if (careUnit.getCareGiver() != null && careProviderId.equals(careUnit.getCareGiver().getId())) {
                            ownCareUnits.add(careUnit);
                        }
                    }
                }
                // An empty filtered list shows a message and leaves the list box with only its
                // no-care-units item.
                if (ownCareUnits.isEmpty()) {
                    setRequesterFieldsError(I18n.couldNotFetchCareunitsForRequestedBy());
                }
                setCareUnits(ownCareUnits);
            }

            @Override
            public void onFailure(Throwable caught) {
                // On failure the list is emptied whichever requester is current when the failure
                // arrives.
                setRequesterFieldsError(I18n.couldNotFetchCareunitsForRequestedBy());
                setCareUnits(new ArrayList<HsaCareUnit>());
            }
        });
    }

    /**
     * Fills the care unit list; a single care unit is chosen at once.
     */
    private void setCareUnits(List<HsaCareUnit> units) {
        // Both lists are rebuilt together so that careUnits stays aligned with the list box items
        // after the first.
        careUnits.clear();
        careUnits.addAll(units);
        careUnitListBox.clear();
        if (units.isEmpty()) {
            // The empty value marks the placeholder item.
            careUnitListBox.addItem(I18n.labelNoCUs(), "");
            return;
        }
        careUnitListBox.addItem(I18n.selectCareUnitLabel(), "");
        for (HsaCareUnit careUnit : units) {
            careUnitListBox.addItem(careUnit.getName() + " (" + careUnit.getId() + ")", careUnit.getId());
        }
        if (units.size() == 1) {
            // Index 1 holds the only unit; index 0 is the prompt.
            careUnitListBox.setSelectedIndex(1);
        }
    }

    /**
     * The chosen care unit, or null.
     */
    private IdName getSelectedCareUnit() {
        final int index = careUnitListBox.getSelectedIndex();
        // The first item is the prompt or the no-care-units text.
        if (index < 1 || careUnits.isEmpty()) {
            return null;
        }
        final HsaCareUnit careUnit = careUnits.get(index - 1);
        return new IdName(careUnit.getId(), careUnit.getName());
    }

    /**
     * The requester: the signed-in employee, or the other employee fetched (null until fetched).
     */
    private IdName getRequestedBy() {
        // Returns null while another employee is selected but none has been fetched.
        return isOtherRequester() ? otherRequester : employeeIdName;
    }

    private boolean isAppliesToRequester() {
        return onlyForRequesterRadioButton.equals(appliesToGroup.getSelected());
    }

    private TemporaryRevokeReason getConsentValue() {
        // Anything but emergency, including no selection, counts as the patient's consent.
        return emergencyRadioButton.equals(consentGroup.getSelected()) ? TemporaryRevokeReason.Emergency
                : TemporaryRevokeReason.PatientsConsent;
    }

    /**
     * The end of the chosen day, or null when no valid date is given.
     */
    private Date getValidTo() {
        if (dateValidTo.getValue() == null) {
            return null;
        }
        // Example: a chosen day at 14:30 is reset to midnight, moved to the next midnight, then
        // has one second taken off. The result is 23:59:59 of the chosen day.
        final Date nextDay = CalendarUtil.copyDate(dateValidTo.getValue());
        CalendarUtil.resetTime(nextDay);
        CalendarUtil.addDaysToDate(nextDay, 1);
        return new Date(nextDay.getTime() - 1000);
    }

    /**
     * True when the requester is known: the signed-in employee, or another employee fetched by
     * personal identity number.
     */
    public boolean validateRequesterFields() {
        // Returns false only when another requester is selected and no employee has been fetched
        // for it.
        return getRequestedBy() != null;
    }

    public void setRequesterFieldsError(String message) {
        requesterMessageLabel.setText(message);
        requesterMessageLabel.setVisible(true);
    }

    public void clearRequesterFieldsError() {
        requesterMessageLabel.setText("");
        requesterMessageLabel.setVisible(false);
    }

    public DateBox getDateValidTo() {
        return dateValidTo;
    }

    public VerticalPanelValidating getAppliesToPanel() {
        return appliesToPanel;
    }

    public TextBoxValidating getReasonTextBox() {
        return reasonTextBox;
    }

    public RequestedBySsnTextBoxWithDescription getSsnTextBox() {
        return ssnTextBox;
    }

    public TextBoxWithDescription getHsaIdTextBox() {
        return hsaIdTextBox;
    }

    /*
     * Returns the temporary revoke data, by the keys of RegisterTempRevokeKeys: the patient, the
     * selected blocks, the requester (IdName and text), the care unit (IdName), whether the revoke
     * applies to the requester only, the text of whom it applies to, the valid-to date (end of the
     * day) and its text, the reason (enum and text) and the reason text.
     */
    public Map<String, Object> getRevokeData() {
        // Nothing is validated here, so missing choices appear as null values or empty text.
        Map<String, Object> parameters = new HashMap<String, Object>();
        final IdName requestedBy = getRequestedBy();
        final IdName careUnit = getSelectedCareUnit();
        final boolean appliesToRequester = isAppliesToRequester();

        parameters.put(RegisterTempRevokeKeys.PATIENT_SSN, patientInfoPresentationWidget.getPatientSsn());
        parameters.put(RegisterTempRevokeKeys.PATIENT_NAME, patientInfoPresentationWidget.getPatientName());
        parameters.put(RegisterTempRevokeKeys.SELECTED_BLOCKS, blocks);
        parameters.put(RegisterTempRevokeKeys.REQUESTED_BY, requestedBy);
        // The requester's name followed by the HSA id in brackets, or empty text when there is no
        // requester.
        parameters.put(RegisterTempRevokeKeys.REQUESTED_BY_TEXT, requestedBy == null ? ""
                : requestedBy.getSafeName() + " (" + requestedBy.getKey() + ")");
        parameters.put(RegisterTempRevokeKeys.CARE_UNIT, careUnit);
        parameters.put(RegisterTempRevokeKeys.APPLIES_TO_REQUESTER, appliesToRequester);
        // Example: with only the requester and care unit U with key K, the text is the requester's
        // name followed by ", U (K)". With all employees it is the all-employees label followed by
        // ", U (K)". With no care unit, the part after the comma is left out.
        parameters.put(RegisterTempRevokeKeys.APPLIES_TO_TEXT,
                (appliesToRequester ? (requestedBy == null ? "" : requestedBy.getSafeName()) : I18n.allEmployeeOnCareunit())
                        + (careUnit == null ? "" : ", " + careUnit.getSafeName() + " (" + careUnit.getKey() + ")"));
        parameters.put(RegisterTempRevokeKeys.VALID_TO, getValidTo());
        // The date box's text as shown, not the end-of-day Date stored under VALID_TO.
        parameters.put(RegisterTempRevokeKeys.VALID_TO_TEXT, dateValidTo.getTextBox().getText());
        parameters.put(RegisterTempRevokeKeys.CONSENT_VALUE, getConsentValue());
        parameters.put(RegisterTempRevokeKeys.CONSENT_TEXT, getConsentValue() == TemporaryRevokeReason.Emergency
                ? I18n.emergencyButton() : I18n.patientGivesConsent());
        // Stored untrimmed, exactly as reasonTextBox validated it.
        parameters.put(RegisterTempRevokeKeys.REASON_TEXT, reasonTextBox.getText());
        return parameters;
    }
}
