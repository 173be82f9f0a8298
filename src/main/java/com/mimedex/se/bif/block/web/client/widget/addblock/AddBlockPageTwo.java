/*
 * Shows a read-only summary of the new block as the wizard's second page. The constructor lays out
 * description and value label pairs row by row on a FlexPanel and keeps the value labels and a
 * care unit table in fields. populate then fills them from the map built by
 * AddBlockPageOne.getBlockData, so it must follow construction, and both check the same add
 * permission.
 */
package com.mimedex.se.bif.block.web.client.widget.addblock;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.mimedex.se.bif.block.web.client.LocalBlockApplication;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.block.web.client.widget.CareUnitScrollTable;
import com.mimedex.se.bif.gwt.client.BIFApplication;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel.Column;
import com.mimedex.se.iac.gwt.framework.client.widget.Label;

import java.util.List;
import java.util.Map;

/**
 * Page two within the block wizard.
 */
public class AddBlockPageTwo extends Composite {

    private static final I18nConstants I18n = I18nConstants.INSTANCE;
    
    /**
     * Texts used to render the two block flags, each shown as the inverse of its boolean.
     */
    private static final String YES = I18n.yes();
    private static final String NO = I18n.no();
    
    private final FlexPanel mainPanel = new FlexPanel();
    private final CareUnitScrollTable selectedCareUnitsTable = new CareUnitScrollTable(null, "selectedCareUnits");

    /**
     * Value labels start empty and are filled by populate; they stay null when the constructor
     * returns early.
     */
    private Label patientSSNLabel;
    private Label patientNameLabel;
    private Label typeOfBlock;
    private Label blockMedicamentsLabel;
    private Label blockInformationTypeUppLabel;
    private Label timeLimitLabel;
    private Label careUnitLabel;
    private Label blockReasonLabel;

    /**
     * Creates a new widget.
     */
    public AddBlockPageTwo() {
        
        // Without the add permission nothing is built and initWidget is not called; populate
        // repeats the check, so it returns before touching the null labels.
        if (!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID,
                new String[]{LocalBlockApplication.ACTION_ADD})) {
            return;
        }
        
        mainPanel.setWidth("100%");
        mainPanel.setColumnPadding(5);

        // Patient
        Label patientLabel = new Label(I18n.patient(), false, true);
        Column col1 = mainPanel.addColumn(patientLabel);
        col1.setWidth("250px");
        
        addRow(1);

        Label patientSSNLabelDesc = new Label(I18n.personalIdentityIdentifier(), 
            false, true);
        mainPanel.addColumn(patientSSNLabelDesc);
        patientSSNLabel = new Label("");
        col1 = mainPanel.addColumn(patientSSNLabel);
        col1.setWidth("250px");
        
        addRow(1);

        Label patientNameLabelDesc = new Label(I18n.name(), false, true);
        mainPanel.addColumn(patientNameLabelDesc);
        patientNameLabel = new Label("");

        mainPanel.addColumn(patientNameLabel);

        addRow(3);

        Label blockLabel = new Label(I18n.block(), false, true);
        mainPanel.addColumn(blockLabel);

        addRow(1);

        Label typeOfBlockLabel = new Label(I18n.blockRegardsInformationWithin(), 
            false, true);
        mainPanel.addColumn(typeOfBlockLabel);
        typeOfBlock = new Label("");
        mainPanel.addColumn(typeOfBlock);

        addRow(1);
        
        // Caption and table share one panel spanning two columns, so toggleCareUnitsTable can hide
        // them together.
        VerticalPanel careUnitPanel = new VerticalPanel();
        careUnitPanel.setWidth("100%");
        careUnitPanel.setSpacing(2);
        
        careUnitLabel = new Label(I18n.careUnit(), false, true);
        careUnitPanel.add(careUnitLabel);
        careUnitPanel.add(selectedCareUnitsTable);
        
        col1 = mainPanel.addColumn(careUnitPanel);
        col1.setColumnSpan(2);
        
        addRow(1);

        Label timeLimitLabelDesc = new Label(I18n.timeLimit(), false, true);
        mainPanel.addColumn(timeLimitLabelDesc);
        timeLimitLabel = new Label("");
        mainPanel.addColumn(timeLimitLabel);

        addRow(1);

        Label blockMedicamentsLabelDesc = new Label(I18n.blockMedication(), false, true);
        mainPanel.addColumn(blockMedicamentsLabelDesc);
        blockMedicamentsLabel = new Label("");
        mainPanel.addColumn(blockMedicamentsLabel);

        addRow(1);

        Label blockInformationTypeUppLabelDesc = new Label(I18n.blockAttentionInformation(), false, true);
        mainPanel.addColumn(blockInformationTypeUppLabelDesc);
        blockInformationTypeUppLabel = new Label("");
        mainPanel.addColumn(blockInformationTypeUppLabel);

        addRow(1);

        Label blockReasonLabelDesc = new Label(I18n.blockReasonText(), false, true);
        mainPanel.addColumn(blockReasonLabelDesc);
        blockReasonLabel = new Label("");
        mainPanel.addColumn(blockReasonLabel);

        initWidget(mainPanel);
    }

    /**
     * Adds the given number of rows.
     * @param times - the amount of rows to add.
     */
    private void addRow(int times) {
        // A count of zero or less adds no row.
        for (int i = 0; i < times; i++) {
            mainPanel.addRow();
        }
    }

    public void populate(Map<String, Object> parameters) {
        
        if (!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, 
                new String[]{LocalBlockApplication.ACTION_ADD})) {
            return;
        }
        
        // The casts assume the value types getBlockData stores; both boolean keys must be present,
        // because a missing one fails when unboxed.
        patientSSNLabel.setText((String) parameters.get("patientSSN"));
        patientNameLabel.setText((String) parameters.get("patientName"));
        typeOfBlock.setText((String) parameters.get("typeOfBlock"));
        // A true flag is shown as no: e.g. the default "no" on page one yields true here, which
        // prints NO again.
        blockMedicamentsLabel.setText((Boolean) parameters.get("blockMedicaments") ? NO
            : YES);
        blockInformationTypeUppLabel.setText((Boolean) parameters.get("blockInformationTypeUpp")
            ? NO : YES);
        timeLimitLabel.setText((String) parameters.get("timeLimit"));
        selectedCareUnitsTable.setItems((List<IdName>) parameters.get("careUnits"));
        // An empty care unit list, as after choosing the caregiver scope, hides the caption and
        // the table.
        toggleCareUnitsTable(selectedCareUnitsTable.getItems().size() > 0);
        // A null or whitespace-only reason, e.g. "   ", falls back to the noBlockReasonText
        // message.
        blockReasonLabel
            .setText(((parameters.get("reason") != null) && !((String) parameters.get("reason"))
                .trim().isEmpty()) ? (String) parameters.get("reason") : I18n.noBlockReasonText());
    }

    private void toggleCareUnitsTable(Boolean state) {
        careUnitLabel.setVisible(state);
        selectedCareUnitsTable.setVisible(state);

    }
}
