/*
 * Builds the panel where a user picks still-active temporary revokes from a set of blocks and
 * writes a reason for removing them. The constructor checks the add permission, gathers each
 * block's revokes that are neither cancelled nor past their end date, and shows them in a checkbox
 * table under the patient details. One multi-selection model is shared by the row checkboxes, the
 * select-all header, the scroller's validation and getBlocksForSelectedRevokes. Callers validate
 * the reason box and the scroller through the two getters, then read the selected revoke ids
 * grouped per block; without permission the panel stays empty and the map comes back empty.
 */
package com.mimedex.se.bif.block.web.client.widget.removetemporaryrevoke;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.CheckboxCell;
import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.dom.client.Style;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.view.client.DefaultSelectionEventManager;
import com.google.gwt.view.client.MultiSelectionModel;
import com.mimedex.se.bif.block.gwt.client.bean.TemporaryRevokeReason;
import com.mimedex.se.bif.block.web.client.LocalBlockApplication;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.bean.ClientTemporaryRevoke;
import com.mimedex.se.bif.block.web.client.common.Constants;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.block.web.client.widget.PatientInfoPresentationWidget;
import com.mimedex.se.bif.gwt.client.BIFApplication;
import com.mimedex.se.iac.gwt.framework.client.common.CheckBoxHeaderWithText;
import com.mimedex.se.iac.gwt.framework.client.common.DateUtil;
import com.mimedex.se.iac.gwt.framework.client.common.TitledColumn;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;
import com.mimedex.se.iac.gwt.framework.client.widget.Label;
import com.mimedex.se.iac.gwt.framework.client.widget.PagedCellTable;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBoxValidating;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Widget for removing temporary revokes.
 *
 */
public class RemoveTempRevokeWidget extends Composite {

    private final static I18nConstants I18n = I18nConstants.INSTANCE;

    /**
     * Counts of blank spacer lines that addRows puts between sections; SPACING is the pixel gap
     * inside the reason row.
     */
    private static final int TWO_ROWS = 2;

    private static final int SPACING = 5;

    private static final int FOUR_ROWS = 4;

    // Column widths
    private static final int COLUMN_WIDTH_10 = 10;

    /**
     * Column widths are percentages of the table width: 5 for the checkbox column plus
     * 10+10+20+15+10+10+20 for the other seven makes exactly 100.
     */
    private static final int COLUMN_WIDTH_15 = 15;

    private static final int COLUMN_WIDTH_20 = 20;

    private static final int COLUMN_WIDTH_25 = 25;

    /**
     * Shared width for the main panel, the scroller, the reason row and the table.
     */
    private static final String MAX_WIDTH = "100%";

    /**
     * mainPanel.
     */
    private final VerticalPanel mainPanel = new VerticalPanel();

    /**
     * temporaryRevokesTable.
     */
    private PagedCellTable<ClientTemporaryRevoke> temporaryRevokesTable;

    /**
     * reasonTextBox.
     */
    private final TextBoxValidating reasonTextBox = new TextBoxValidating("reasonText") {
        // Adds an error tied to this box when the text is null, empty or only whitespace, so a
        // reason of "   " is rejected.
        @Override
        public void validate(final Collection<ValidationError> validationErrors, final String validationKeyPrefix) {
            if (getText() == null || getText().trim().isEmpty()) {
                validationErrors.add(new ValidationError(RemoveTempRevokeWidget.this.reasonTextBox,
                        I18n.needToWriteReason()));
            }
        }
    };

    /**
     * tempRevokeScroller.
     */
    private final RemoveRevokeScrollPanel tempRevokeScroller = new RemoveRevokeScrollPanel("tempRevokeScroller") {
        // Reports an error when nothing is selected; the null check covers the unauthorized case,
        // where the table and its selection model are never created, so validation still fails
        // instead of throwing.
        @Override
        public void validate(final Collection<ValidationError> validationErrors, final String validationKeyPrefix) {
            if (RemoveTempRevokeWidget.this.selectionModel == null
                    || RemoveTempRevokeWidget.this.selectionModel.getSelectedSet().isEmpty()) {
                validationErrors.add(new ValidationError(RemoveTempRevokeWidget.this.tempRevokeScroller,
                        I18n.noTmpRevokeSelected()));
            }
        }
    };

    /**
     * checkBoxHeader.
     */
    private CheckBoxHeaderWithText<Boolean> checkBoxHeader;

    /**
     * selectionModel.
     */
    private MultiSelectionModel<ClientTemporaryRevoke> selectionModel;

    /**
     * selectedBlocks.
     */
    private List<ClientBlock> selectedBlocks;

    /**
     *
     * @param patientSSN
     *            patient SSN.
     * @param patientName
     *            patient Name.
     * @param selectedBlocks
     *            selected blocks.
     */
    public RemoveTempRevokeWidget(final String patientSSN, final String patientName,
            final List<ClientBlock> selectedBlocks) {
        // Without the ACTION_ADD permission the widget stays empty, so no table, selection model or
        // selected blocks are set up. Callers must not rely on anything but the two validating
        // fields in that case.
        if (!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, LocalBlockApplication.ACTION_ADD)) {
            // initWidget must still run once on this path, or the Composite would have no widget
            // to attach.
            initWidget(this.mainPanel);
            return;
        }
        // Kept only for getBlocksForSelectedRevokes, which maps each selected revoke back to the
        // blocks that hold it.
        this.selectedBlocks = selectedBlocks;
        this.mainPanel.setWidth(MAX_WIDTH);
        this.mainPanel.add(new PatientInfoPresentationWidget(patientSSN, patientName));

        // The table has to exist before the scroller gets it a few lines down; this call builds it
        // and sets up the selection model and header.
        initTemporaryRevokesTable(getValidTemporaryRevokes(selectedBlocks));

        addRows(TWO_ROWS);
        this.mainPanel.add(new Label(I18n.selectTempRevokes()));

        addRows(1);

        this.tempRevokeScroller.add(this.temporaryRevokesTable);
        this.mainPanel.add(this.tempRevokeScroller);

        // make the border more obvious
        final Style style = this.tempRevokeScroller.getElement().getStyle();
        style.setBorderStyle(Style.BorderStyle.SOLID);
        style.setBorderWidth(1, Style.Unit.PX);

        this.tempRevokeScroller.setWidth(MAX_WIDTH);
        // A fixed height makes a long revoke list scroll inside the panel instead of stretching
        // the dialog.
        this.tempRevokeScroller.setHeight("170px");

        addRows(FOUR_ROWS);
        final HorizontalPanel reasonPanel = new HorizontalPanel();
        reasonPanel.setSpacing(SPACING);
        reasonPanel.setWidth(MAX_WIDTH);
        reasonPanel.add(new Label(I18n.reason()));
        reasonPanel.add(this.reasonTextBox);
        this.reasonTextBox.setWidth("50%");
        this.mainPanel.add(reasonPanel);

        // Called last, after all children are added.
        initWidget(this.mainPanel);
    }

    /**
     * Adds rows.
     *
     * @param size
     *            Size.
     */
    private void addRows(final int size) {
        // Each pass adds one non-breaking-space line as vertical spacing; a size of 0 adds
        // nothing.
        for (int i = 0; i < size; i++) {
            this.mainPanel.add(new HTML(Constants.NBSP));
        }
    }

    /**
     * Gets valid temporary revokes.
     *
     * @param selectedBlocks
     *            Selected blocks.
     *
     * @return List of valid temporary revokes.
     */
    private List<ClientTemporaryRevoke> getValidTemporaryRevokes(final List<ClientBlock> selectedBlocks) {
        // Revokes are taken block by block in list order; a revoke found in two blocks is added
        // once per block, so it can show up twice in the table.
        final List<ClientTemporaryRevoke> tmpRevokes = new ArrayList<ClientTemporaryRevoke>();
        for (final ClientBlock clientBlock : selectedBlocks) {
            for (final ClientTemporaryRevoke clientTemporaryRevoke : clientBlock.getTemporaryRevokes()) {
                // Only revokes with no cancellation info and an end date still in the future are
                // offered for removal.
                if (!isCancelled(clientTemporaryRevoke) && !isExpired(clientTemporaryRevoke.getEndDate())) {
                    tmpRevokes.add(clientTemporaryRevoke);
                }
            }
        }
        return tmpRevokes;
    }

    /**
     * Checks if a temporary revokes is cancelled.
     *
     * @param clientTemporaryRevoke
     *            Client temporary revoke.
     *
     * @return TRUE if cancelled, otherwise FALSE.
     */
    private boolean isCancelled(final ClientTemporaryRevoke clientTemporaryRevoke) {
        // Any non-null cancellation info counts as cancelled, whatever it contains.
        if (clientTemporaryRevoke.getCancellationInfo() != null) {
            return true;
        }
        return false;
    }

    /**
     * Check if end date is expired.
     *
     * @param endDate
     *            End Date.
     *
     * @return TRUE if expired, otherwise FALSE.
     */
    private boolean isExpired(final Date endDate) {
        final Date now = new Date();
        // An end date equal to the current instant counts as expired: compareTo returns 0, which
        // meets the <= 0 test, so that revoke is left out.
        if (endDate.compareTo(now) <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Initiate temporary revokes table.
     *
     * @param revokes
     *            Temporary revokes from selected blocks.
     *
     */
    private void initTemporaryRevokesTable(final List<ClientTemporaryRevoke> revokes) {
        // The table is built with the row count (0 for a null list), and the pager is hidden next,
        // because every revoke is meant to fit in the scroller.
        this.temporaryRevokesTable = new PagedCellTable<ClientTemporaryRevoke>(revokes == null ? 0 : revokes.size());
        this.temporaryRevokesTable.getElement().getStyle().setBorderStyle(Style.BorderStyle.NONE);
        this.temporaryRevokesTable.togglePagerVisibility(false);

        // With a null key provider, the selection model keys on the revoke objects themselves.
        this.selectionModel = new MultiSelectionModel<ClientTemporaryRevoke>(null);
        // The checkbox manager makes clicks on the checkbox column toggle selection, so rows are
        // picked through their checkboxes.
        this.temporaryRevokesTable.setSelectionModel(this.selectionModel,
                DefaultSelectionEventManager.<ClientTemporaryRevoke> createCheckboxManager());
        // The header label is inline italic markup around the select-all message, handed over as
        // ready-made HTML with no escaping.
        this.checkBoxHeader = new CheckBoxHeaderWithText<Boolean>(SafeHtmlUtils.fromTrustedString(
                new StringBuilder("<p style=\"display:inline\"><i>").append(I18n.selectAll()).append("</i></p>").toString()));
        this.checkBoxHeader.setEnabled(true);
        this.checkBoxHeader.setChangeValue(new CheckBoxHeaderWithText.ChangeValue() {
            @Override
            public void changedValue(final int columnIndex, final Boolean value) {
                // Ticking or clearing the header sets every row the table holds to that value
                // through the same selection model the row checkboxes read.
                for (final ClientTemporaryRevoke clientTemporaryRevoke : RemoveTempRevokeWidget.this.temporaryRevokesTable
                        .getItems()) {
                    RemoveTempRevokeWidget.this.temporaryRevokesTable.getSelectionModel().setSelected(clientTemporaryRevoke, value);
                }
            }
        });
        // With both flags true the cell follows and handles selection, so each checkbox shows
        // whatever the selection model reports for its row.
        final Column<ClientTemporaryRevoke, Boolean> checkBoxColumn =
                new Column<ClientTemporaryRevoke, Boolean>(new CheckboxCell(true, true)) {

                    @Override
                    public Boolean getValue(final ClientTemporaryRevoke object) {
                        return RemoveTempRevokeWidget.this.selectionModel.isSelected(object);
                    }
                };
        checkBoxColumn.setFieldUpdater(new FieldUpdater<ClientTemporaryRevoke, Boolean>() {
            @Override
            public void update(final int index, final ClientTemporaryRevoke object, final Boolean value) {
                // Clearing any single row also clears the header, so it no longer claims
                // everything is selected; ticking rows never ticks the header, even once all rows
                // are ticked.
                RemoveTempRevokeWidget.this.selectionModel.setSelected(object, value);
                if (!value) {
                    RemoveTempRevokeWidget.this.checkBoxHeader.setValue(value);
                }
            }
        });

        final TextColumn<ClientTemporaryRevoke> requestedByColumn = new TextColumn<ClientTemporaryRevoke>() {
            @Override
            public String getValue(final ClientTemporaryRevoke data) {
                // Shows who asked for the revoke, via the safe name of the requester in the
                // registration info.
                return data.getRegistrationInfo().getRequestedBy().getSafeName();
            }
        };

        final TitledColumn<ClientTemporaryRevoke, String> employeeColumn = new TitledColumn<ClientTemporaryRevoke, String>(
                new TextCell()) {
            @Override
            public String getValue(final ClientTemporaryRevoke temporaryRevoke) {
                // No employee means the revoke covers all authorized staff at the care unit, so a
                // fixed text is shown in place of a name.
                if (temporaryRevoke.getRevokedForEmployee() == null) {
                    return "All behörig personal på vårdenheten";
                }
                return temporaryRevoke.getRevokedForEmployee().getSafeName();
            }

            @Override
            public String getTitle(final ClientTemporaryRevoke temporaryRevoke) {
                // The title text is built from the requester's toString output rather than the
                // safe name used in the cell.
                return new StringBuilder("Begärd av ").append(temporaryRevoke.getRegistrationInfo().getRequestedBy().toString())
                        .toString();
            }
        };

        final TitledColumn<ClientTemporaryRevoke, String> appliesToCareUnitColumn =
                new TitledColumn<ClientTemporaryRevoke, String>(new TextCell()) {

                    @Override
                    public String getValue(final ClientTemporaryRevoke temporaryRevoke) {
                        // The cell shows the care unit's safe name, and the title gives its key.
                        return temporaryRevoke.getRevokedForCareUnit().getSafeName();
                    }

                    @Override
                    public String getTitle(final ClientTemporaryRevoke temporaryRevoke) {
                        return temporaryRevoke.getRevokedForCareUnit().getKey();
                    }
                };

        final TextColumn<ClientTemporaryRevoke> registeredByColumn = new TextColumn<ClientTemporaryRevoke>() {
            @Override
            public String getValue(final ClientTemporaryRevoke data) {
                return data.getRegistrationInfo().getRegisteredBy().getSafeName();
            }
        };

        final TitledColumn<ClientTemporaryRevoke, String> registeredDateColumn =
                new TitledColumn<ClientTemporaryRevoke, String>(new TextCell()) {
                    @Override
                    public String getValue(final ClientTemporaryRevoke data) {

                        // Unlike the other columns, this one tolerates missing registration info
                        // and shows the data-missing message in both the cell and the title.
                        return data.getRegistrationInfo() == null ? I18n.dataMissing() : DateUtil.formatShortDate(data
                                .getRegistrationInfo().getRegistrationDate());
                    }

                    @Override
                    public String getTitle(final ClientTemporaryRevoke data) {

                        return data.getRegistrationInfo() == null ? I18n.dataMissing() : I18n.registered() + " " + I18n.by()
                                + data.getRegistrationInfo().getRegisteredBy().toString();
                    }

                };
        final TextColumn<ClientTemporaryRevoke> endDateColumn = new TextColumn<ClientTemporaryRevoke>() {
            @Override
            public String getValue(final ClientTemporaryRevoke data) {
                // Shows the end date in the short date format; after the filtering above it always
                // lies in the future.
                return DateUtil.formatShortDate(data.getEndDate());
            }
        };

        final TextColumn<ClientTemporaryRevoke> consentColumn = new TextColumn<ClientTemporaryRevoke>() {
            @Override
            public String getValue(final ClientTemporaryRevoke data) {
                // Combines the reason label with the free text, e.g. the consent label followed by
                // the text in parentheses.
                return getRevocationReason(data.getRevocationReason()) + " (" + data.getRevocationReasonText() + ")";
            }

            private String getRevocationReason(final TemporaryRevokeReason temporaryRevokeReason) {
                String text;
                // Only PatientsConsent and Emergency have their own labels; any other reason
                // value, or null, gives the data-missing message.
                if (temporaryRevokeReason == TemporaryRevokeReason.PatientsConsent) {
                    text = I18n.consent();
                } else if (temporaryRevokeReason == TemporaryRevokeReason.Emergency) {
                    text = I18n.emergency();
                } else {
                    text = I18n.dataMissing();
                }
                return text;
            }
        };

        setTableData(revokes);

        // Columns are added in display order; the trailing numbers count them from 1 to 8, and the
        // width settings below follow the same order.
        this.temporaryRevokesTable.addColumn(checkBoxColumn, this.checkBoxHeader); // 1
        this.temporaryRevokesTable.addColumn(requestedByColumn, I18n.requestByLabel()); // 2
        this.temporaryRevokesTable.addColumn(employeeColumn, I18n.isFor()); // 3
        this.temporaryRevokesTable.addColumn(appliesToCareUnitColumn, I18n.careUnit()); // 4

        this.temporaryRevokesTable.addColumn(registeredByColumn, I18n.registered() + I18n.by()); // 5
        this.temporaryRevokesTable.addColumn(registeredDateColumn, I18n.registeredDate()); // 6

        this.temporaryRevokesTable.addColumn(endDateColumn, I18n.validUntil()); // 7
        this.temporaryRevokesTable.addColumn(consentColumn, I18n.labelConsent());// 8

        // The true flag gives the table a fixed layout, so the percentage widths set below are
        // applied as given.
        this.temporaryRevokesTable.setWidth(MAX_WIDTH, true);

        this.temporaryRevokesTable.setColumnWidth(checkBoxColumn, 5.0, Style.Unit.PCT);

        this.temporaryRevokesTable.setColumnWidth(requestedByColumn, COLUMN_WIDTH_10, Style.Unit.PCT);
        this.temporaryRevokesTable.setColumnWidth(employeeColumn, COLUMN_WIDTH_10, Style.Unit.PCT);

        this.temporaryRevokesTable.setColumnWidth(appliesToCareUnitColumn, COLUMN_WIDTH_20, Style.Unit.PCT);
        this.temporaryRevokesTable.setColumnWidth(registeredByColumn, COLUMN_WIDTH_15, Style.Unit.PCT);
        this.temporaryRevokesTable.setColumnWidth(registeredDateColumn, COLUMN_WIDTH_10, Style.Unit.PCT);
        this.temporaryRevokesTable.setColumnWidth(endDateColumn, COLUMN_WIDTH_10, Style.Unit.PCT);
        this.temporaryRevokesTable.setColumnWidth(consentColumn, COLUMN_WIDTH_20, Style.Unit.PCT);

    }

    /**
     * Sets table data.
     *
     * @param revokes
     *            Data to set.
     */
    private void setTableData(final List<ClientTemporaryRevoke> revokes) {
        // The list passed in is the table's whole content; nothing else adds rows.
        this.temporaryRevokesTable.setItems(revokes);
    }

    /**
     *
     * @return map of temprevoke ids per block
     */
    public Map<ClientBlock, Set<String>> getBlocksForSelectedRevokes() {
        final Map<ClientBlock, Set<String>> map = new HashMap<ClientBlock, Set<String>>();
        // Checked again because the unauthorized constructor leaves selectionModel and
        // selectedBlocks null; returning early avoids touching them.
        if (!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, LocalBlockApplication.ACTION_ADD)) {
            return map;
        }

        final Set<ClientTemporaryRevoke> selectedRevokes = this.selectionModel.getSelectedSet();

        // Each selected revoke is looked up in every block, and its id goes under each block that
        // contains it. Example: R1 only in block A and R2 in blocks A and B give A -> {R1, R2} and
        // B -> {R2}.
        for (final ClientTemporaryRevoke revoke : selectedRevokes) {
            for (final ClientBlock block : this.selectedBlocks) {
                if (block.getTemporaryRevokes().contains(revoke)) {
                    // The first hit for a block creates its id set; later hits add to it, and
                    // since it is a set, the same id added twice is kept once.
                    if (map.get(block) == null) {
                        final Set<String> values = new HashSet<String>();
                        values.add(revoke.getTemporaryRevokeId());
                        map.put(block, values);
                    } else {
                        map.get(block).add(revoke.getTemporaryRevokeId());
                    }
                }
            }
        }
        return map;
    }

    /**
     * @return the reasonTextBox
     */
    public TextBoxValidating getReasonTextBox() {
        // Exposed so the caller can run this box's validation and read the reason text.
        return this.reasonTextBox;
    }

    /**
     * @return the tempRevokeScroller
     */
    public RemoveRevokeScrollPanel getTempRevokeScroller() {
        // Exposed so the caller can run the selection check through the scroller's validate.
        return this.tempRevokeScroller;
    }

}
