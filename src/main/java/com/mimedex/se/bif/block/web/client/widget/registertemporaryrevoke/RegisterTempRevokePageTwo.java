/*
 * Builds a read-only summary page that shows patient details, the blocks to be temporarily revoked
 * and the revoke's details, laid out as label/value rows in a FlexPanel. The constructor lays out
 * all rows once and leaves the value labels empty. populate later fills them from a map keyed by
 * RegisterTempRevokeKeys, so it can be called again to show new data without rebuilding the
 * layout.
 */
package com.mimedex.se.bif.block.web.client.widget.registertemporaryrevoke;

import com.google.gwt.user.client.ui.Composite;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.block.web.client.widget.SelectedBlocksTable;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel;
import com.mimedex.se.iac.gwt.framework.client.widget.Label;

import java.util.List;
import java.util.Map;

public class RegisterTempRevokePageTwo extends Composite {

    /**
     * Root layout panel; each addRow call starts a new row, and the addColumn calls after it fill
     * that row from left to right.
     */
    private final FlexPanel mainPanel = new FlexPanel();
    private static final I18nConstants I18n = I18nConstants.INSTANCE;
    private static final String MAX_WIDTH = "100%";
    private static final String FIRST_COLUMN_WIDTH = "400px";
    private static final String SECOND_COLUMN_WIDTH = "100px";
    /**
     * Value labels start empty and only receive text in populate.
     */
    private final Label reasonTextLabel = new Label("");
    private final Label validToLabel = new Label("");
    private final Label requestedByLabel = new Label("");
    private final Label consentLabel = new Label("");
    private final Label appliesToLabel = new Label("");
    private final SelectedBlocksTable selectedBlocksTable = new SelectedBlocksTable();
    /**
     * Both instances are replaced in the constructor before being added, so populate writes to the
     * labels that are actually on screen.
     */
    private Label patientSSNLabel = new Label();
    private Label patientNameLabel = new Label();

    public RegisterTempRevokePageTwo() {
        mainPanel.setWidth(MAX_WIDTH);
        mainPanel.setColumnPadding(5);
        FlexPanel.Column column;

        Label patientLabel = new Label(I18n.patient() + ":", false, true);
        // Setting the first column's width on the first row fixes the width of the label column
        // for the whole grid.
        column = mainPanel.addColumn(patientLabel);
        column.setWidth(FIRST_COLUMN_WIDTH);

        addRow();

        Label ssnLabel = new Label(I18n.personalIdentityIdentifier(), false, true);
        mainPanel.addColumn(ssnLabel);
        patientSSNLabel = new Label("");
        column = mainPanel.addColumn(patientSSNLabel);
        column.setWidth(SECOND_COLUMN_WIDTH);

        addRow();

        Label nameLabel = new Label(I18n.name(), false, true);
        mainPanel.addColumn(nameLabel);
        patientNameLabel = new Label("");
        mainPanel.addColumn(patientNameLabel);

        // Two calls in a row leave one row without columns between the name row and the blocks
        // header.
        addRow();
        addRow();

        Label blocksHeaderLabel = new Label(I18n.msgFollowingTmpRevokes(), false, true);
        column = mainPanel.addColumn(blocksHeaderLabel);
        // Spanning two columns lets the header and the blocks table use the full width of the
        // label and value columns.
        column.setColumnSpan(2);

        addRow();

        column = mainPanel.addColumn(selectedBlocksTable);
        column.setColumnSpan(2);

        addRow();

        Label requesterNameLabel = new Label(I18n.requestByLabel(), false, true);
        mainPanel.addColumn(requesterNameLabel);
        mainPanel.addColumn(requestedByLabel);

        addRow();

        Label appliesToHeaderLabel = new Label(I18n.tmpRevokeAppliesTo(), false, true);
        mainPanel.addColumn(appliesToHeaderLabel);
        mainPanel.addColumn(appliesToLabel);

        addRow();


        Label validToHeaderLabel = new Label(I18n.validUntil(), false, true);
        mainPanel.addColumn(validToHeaderLabel);
        mainPanel.addColumn(validToLabel);

        addRow();

        Label consentHeaderLabel = new Label(I18n.labelConsent(), false, true);
        mainPanel.addColumn(consentHeaderLabel);
        // Consent text can be long, so this cell takes full width and spans three columns instead
        // of sitting in the narrow value column.
        column = mainPanel.addColumn(consentLabel);
        column.setWidth(MAX_WIDTH);
        column.setColumnSpan(3);

        addRow();

        Label reasonHeaderLabel = new Label(I18n.reason(), false, true);
        mainPanel.addColumn(reasonHeaderLabel);
        mainPanel.addColumn(reasonTextLabel);

        // Wraps the finished panel as this composite's widget; Composite needs this before the
        // widget can be used.
        initWidget(mainPanel);
    }

    /**
     * Public so callers can add rows below the built layout.
     */
    public void addRow() {
        mainPanel.addRow();
    }

    /**
     * Missing keys give null. A value of another type fails the cast with ClassCastException.
     * SELECTED_BLOCKS is passed on as a List of blocks without checking its elements.
     */
    public void populate(Map<String, Object> data) {
        patientNameLabel.setText((String)data.get(RegisterTempRevokeKeys.PATIENT_NAME));
        patientSSNLabel.setText((String)data.get(RegisterTempRevokeKeys.PATIENT_SSN));
        reasonTextLabel.setText((String)data.get(RegisterTempRevokeKeys.REASON_TEXT));
        validToLabel.setText((String)data.get(RegisterTempRevokeKeys.VALID_TO_TEXT));
        requestedByLabel.setText((String)data.get(RegisterTempRevokeKeys.REQUESTED_BY_TEXT));
        consentLabel.setText((String)data.get(RegisterTempRevokeKeys.CONSENT_TEXT));
        // The list is handed to the table as-is; a null value reaches setItems unchanged.
        selectedBlocksTable.setItems((List<ClientBlock>)data.get(RegisterTempRevokeKeys.SELECTED_BLOCKS));
        appliesToLabel.setText((String)data.get(RegisterTempRevokeKeys.APPLIES_TO_TEXT));
    }
}
