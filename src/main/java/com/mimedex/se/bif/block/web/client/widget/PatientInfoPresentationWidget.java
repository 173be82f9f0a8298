package com.mimedex.se.bif.block.web.client.widget;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.mimedex.se.bif.block.web.client.LocalBlockApplication;
import com.mimedex.se.bif.block.web.client.common.Constants;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.gwt.client.BIFApplication;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;
import com.mimedex.se.iac.gwt.framework.client.util.StringUtil;
import com.mimedex.se.iac.gwt.framework.client.widget.Label;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBoxWithDescription;

/** Small table showing on the top of tabs patient info widget. */
public class PatientInfoPresentationWidget extends Composite {

    private final HorizontalPanel mainPanel = new HorizontalPanel();

    private final TextBoxWithDescription patientSSNTextbox = new TextBoxWithDescription(
            I18nConstants.INSTANCE.personalIdentityIdentifier(), "patientSSN");
    private final TextBoxWithDescription patientNameTextbox = new TextBoxWithDescription(
            I18nConstants.INSTANCE.name(), "patientName");

    /** Creates the widget with the patient's SSN and name. */
    public PatientInfoPresentationWidget(final String patientSSN, final String patientName) {

        // Without read or add access only the denial label is shown, so the text boxes stay out
        // of the page.
        if (!BIFApplication.isAuthorizedByAny(LocalBlockApplication.RESOURCE_ID,
                new String[] { LocalBlockApplication.ACTION_READ, LocalBlockApplication.ACTION_ADD })) {
            mainPanel.add(new Label(I18nIacConstants.INSTANCE.accessDenied()));
            initWidget(mainPanel);
            return;
        }

        // Setting up main table and table elements
        mainPanel.setWidth("100%");

        final Label patientLabel = new Label(I18nConstants.INSTANCE.patient());
        mainPanel.add(patientLabel);
        mainPanel.setCellWidth(patientLabel, "70px");

        // Setting up inner panel with the two text boxes.
        final HorizontalPanel innerPanel = new HorizontalPanel();
        final HTML blankSpace = new HTML(Constants.NBSP);
        blankSpace.setWidth("8px");

        // Setup patientSSN details
        patientSSNTextbox.setWidth("120px");
        // Both boxes are made unavailable, so they only display the values set here.
        patientSSNTextbox.toggleAvailability(false);
        patientSSNTextbox.setValue(patientSSN);
        innerPanel.add(patientSSNTextbox);

        // Setup patientName details
        patientNameTextbox.toggleAvailability(false);
        // An empty or missing name is replaced by the name-missing text, so getPatientName returns
        // that text rather than an empty string.
        final String determinedPatientName = determinePatientName(patientName);
        patientNameTextbox.setValue(determinedPatientName);
        // The tooltip repeats the name so a value cut off by the box width can still be read.
        patientNameTextbox.setTitle(determinedPatientName);

        innerPanel.add(blankSpace);
        innerPanel.add(patientNameTextbox);
        mainPanel.add(innerPanel);

        initWidget(mainPanel);
    }

    private String determinePatientName(final String patientName) {
        return StringUtil.isEmpty(patientName) ? I18nConstants.INSTANCE.nameMissing() : patientName;
    }

    /** Returns the patient name. */
    public String getPatientName() {
        return patientNameTextbox.getText();
    }

    /** Returns a String for patientSsn. */
    public String getPatientSsn() {
        return patientSSNTextbox.getText();
    }

}
