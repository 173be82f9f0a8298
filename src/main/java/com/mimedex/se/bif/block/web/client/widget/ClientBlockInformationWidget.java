/*
 * Builds a read-only view of one block: a grid of labelled patient, scope, care unit, time limit,
 * registration, status, replication and revoke details, followed by a table of the block's
 * temporary revokes. The constructor checks for read or add access and either shows a denial label
 * or runs initGui. initGui fills the grid in a fixed top-down order through addColumn, addRow and
 * insertColumn, then builds the checkbox row and the table. setTableData splits revokes into
 * active ones, which go into the table at once, and expired uncancelled ones, which are held in
 * expiredTempRevokes. The checkbox handler adds that held list to the table's data provider or
 * removes it again.
 */
package com.mimedex.se.bif.block.web.client.widget;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.gwt.client.bean.TemporaryRevokeReason;
import com.mimedex.se.bif.block.web.client.LocalBlockApplication;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.bean.ClientReasonAction;
import com.mimedex.se.bif.block.web.client.bean.ClientTemporaryRevoke;
import com.mimedex.se.bif.block.web.client.common.Constants;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.block.web.client.util.BlockUtil;
import com.mimedex.se.bif.gwt.client.BIFApplication;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.common.DateUtil;
import com.mimedex.se.iac.gwt.framework.client.common.TitledColumn;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel;
import com.mimedex.se.iac.gwt.framework.client.widget.Label;
import com.mimedex.se.iac.gwt.framework.client.widget.PagedCellTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Block information widget to show block and temporary revoke information.
 */
public class ClientBlockInformationWidget extends Composite { // NOPMD
    private static final I18nConstants I18n = I18nConstants.INSTANCE;

    /**
     * addRows uses these counts as the number of addRow calls it makes between sections of the
     * grid.
     */
    private static final int NINE_ROWS = 9;
    private static final int SIX_ROWS = 6;
    /**
     * Percent widths for the seven revoke table columns; as assigned they sum to
     * 10+10+20+10+15+15+20 = 100.
     */
    private static final int COLUMN_WIDTH_10 = 10;
    private static final int COLUMN_WIDTH_15 = 15;
    private static final int COLUMN_WIDTH_20 = 20;
    private static final String MAX_WIDTH = "100%";
    private static final int SPACING = 5;

    private final VerticalPanel mainPanel = new VerticalPanel();
    private final FlexPanel blockInfoPanel = new FlexPanel();

    private final HorizontalPanel tempRevokesCheckBoxPanel = new HorizontalPanel();
    /**
     * A GWT CheckBox starts unchecked, so expired revokes stay out of the table until the user
     * ticks it; the handler is attached in initTempRevokesCheckBoxPanel.
     */
    private final CheckBox showExpiredTempRevokesCheckBox = new CheckBox(I18n.showTemporaryRevokes());

    /**
     * Created in initTemporaryRevokesTable, so it stays null when the constructor takes the
     * access-denied branch.
     */
    private PagedCellTable<ClientTemporaryRevoke> temporaryRevokesTable;

    /**
     * Holds expired, uncancelled revokes that are kept out of the table until the checkbox is
     * checked; setTableData only ever appends to this list.
     */
    private final List<ClientTemporaryRevoke> expiredTempRevokes = new ArrayList<>();
    private ClientBlock block;

    /** Creates a ClientBlockInformationWidget with a {@link ClientBlock}. */
    public ClientBlockInformationWidget(final ClientBlock block) {
        // Set before the access check so that the denial label also gets the full width.
        mainPanel.setWidth("100%");
        // Without read or add access the widget shows only the denial label, so block and the
        // table stay unset.
        if (!BIFApplication.isAuthorizedByAny(LocalBlockApplication.RESOURCE_ID,
                new String[] { LocalBlockApplication.ACTION_READ, LocalBlockApplication.ACTION_ADD })) {
            mainPanel.add(new Label(I18nIacConstants.INSTANCE.accessDenied()));
            initWidget(mainPanel);
            return;
        }
        // block must be assigned before initGui, which reads it throughout.
        this.block = block;
        blockInfoPanel.setWidth("100%");
        tempRevokesCheckBoxPanel.setWidth("100%");
        mainPanel.setSpacing(SPACING);
        initGui();
        // Composite needs initWidget called once; each branch calls it after mainPanel has been
        // filled.
        initWidget(mainPanel);
    }

    private void initGui() {
        /* Prepare flexpanel for block info. */
        mainPanel.add(blockInfoPanel);
        // Fixes the width of the first grid column. Each addColumn(text, true) call adds a bold
        // title, and the addColumn(text, false) call after it adds the matching value.
        blockInfoPanel.getColumn(0).setWidth("275px");
        addColumn(I18n.patient(), true);
        addRow();
        addColumn(I18n.personalIdentityIdentifier(), true);

        /* Adds patientId and name columns. */
        final IdName patientId = block.getPatientId();
        addColumn(patientId.getKey(), false);
        addRow();
        addColumn(I18n.name(), true);
        addColumn(patientId.getNameOrEmpty(), false);
        // addRows repeats addRow the given number of times, here nine, before the block section
        // title.
        addRows(NINE_ROWS);
        addColumn(I18n.block(), true);

        /* Adds block info column. */
        addRow();
        addColumn(I18n.regardsInfoWithin(), true);

        // Outer blocks get the care-giver scope text; every other block type gets the care-unit
        // text.
        if (block.getBlockType().equals(BlockType.Outer)) {
            addColumn(I18n.withinCareGiver(), false);
        } else {
            addColumn(I18n.withinCareUnit(), false);
        }
        addRow();
        addColumn(I18n.careGiver(), true);
        addColumn(block.getInformationCareProvider().getValue(), false);
        addRow();

        /* Adds care unit info. */
        addColumn(I18n.careUnit(), true);
        final IdName informationCareUnit = block.getInformationCareUnit();
        // The care unit may be null; its name and its key then both show as a dash.
        addColumn(isNull(informationCareUnit) ? "-" : informationCareUnit.getValue(), false);
        addRow();
        addColumn(I18n.hsaIdForCareUnit(), true);
        addColumn(isNull(informationCareUnit) ? "-" : informationCareUnit.getKey(), false);
        addRows(SIX_ROWS);

        /* Adds time limit info. */
        addColumn(I18n.timeLimit(), true);
        // BlockUtil builds the time limit text from the block's start and end dates.
        addColumn(BlockUtil.getTimeRestriction(block.getInformationStartDate(), block.getInformationEndDate()), false);
        addRow();
        addColumn(I18n.blockMedication(), true);
        // This row and the next each pass a fixed type code to BlockUtil, which returns a yes or
        // no text for whether that code is among the excluded information types.
        addColumn(BlockUtil.excludedInfoTypeYesOrNo(block.getExcludedInformationTypes(), "lak"), false);
        addRow();
        addColumn(I18n.blockAttentionInformation(), true);
        addColumn(BlockUtil.excludedInfoTypeYesOrNo(block.getExcludedInformationTypes(), "upp"), false);
        addRows(SIX_ROWS);

        /* Adds registered date and by info. */
        addColumn(I18n.registeredDate(), true);
        // Registration info is optional; the date row and the registered-by row both fall back to
        // a dash when it is null.
        addColumn(block.getRegistrationInfo() == null ? "-"
                : DateUtil.formatShortDate(block.getRegistrationInfo().getRegistrationDate()), false);
        addRow();
        addColumn(I18n.registered() + I18n.by(), true);
        addColumn(block.getRegistrationInfo() == null ? "-" : block.getRegistrationInfo().getRegisteredBy().toString(),
                false);
        addRows(SIX_ROWS);

        /* Adds status of the block. */
        addColumn(I18n.status(), true);
        addColumn(BlockUtil.getStatus(block), false);
        addRow();

        /* Checks for replication status and adds replication info. */
        if (block.isReplicated() == null) {
            insertColumn(1, I18n.noReplicationStatus());
        } else if (block.isReplicated()) {
            insertColumn(1, I18n.isReplicated());
        } else {
            insertColumn(1, I18n.notReplicated());
        }

        // The reason row, together with its leading addRows call, is added only when a reason text
        // exists and is not empty; null or "" skips both.
        if ((block.getRegistrationInfo() != null)
                && (block.getRegistrationInfo().getReasonText() != null)
                && (!block.getRegistrationInfo().getReasonText().isEmpty())) {
            addRows(SIX_ROWS);
            addColumn(I18n.blockReasonText(), true);
            addColumn(block.getRegistrationInfo().getReasonText(), false);
        }

        addRows(SIX_ROWS);

        ClientReasonAction revoke = null;
        String title = null;
        final ClientReasonAction permanentRevoke = block.getPermanentRevokedInfo();
        final ClientReasonAction deletion = block.getDeletionInfo();
        // A permanent revoke takes precedence over a deletion. When both exist only the permanent
        // revoke is shown, and when neither exists the whole section is skipped.
        if (permanentRevoke != null) {
            revoke = permanentRevoke;
            title = "Permanent hävd";
        } else if (deletion != null) {
            title = "Makulerad";
            revoke = deletion;
        }
        if (revoke != null) {
            addColumn(title, true);
            // Without registeredBy the date line is left out, but the addRow call after it still
            // runs.
            if (revoke.getRegisteredBy() != null) {
                addColumn(DateUtil.formatShortDate(revoke.getRegistrationDate()) + " av "
                        + revoke.getRegisteredBy().toString(), false);
            }
            addRow();

            // A null reason puts an empty label in the title position, followed by a fixed literal
            // in place of the reason.
            if (revoke.getReasonText() != null) {
                addColumn("Orsak", true);
                addColumn(revoke.getReasonText(), false);
            } else {
                addColumn("", false);
                addColumn("Ingen orsak angiven", false);
            }
        }

        // Adds a non-breaking-space HTML line between the grid and the temporary revoke header.
        mainPanel.add(new HTML(Constants.NBSP));
        // The checkbox row is added to mainPanel before the table, so it appears above it.
        initTempRevokesCheckBoxPanel();
        initTemporaryRevokesTable();
    }

    /**
     * Returns true only for a null reference.
     */
    private boolean isNull(final Object object) {
        if (object == null) {
            return true;
        }
        return false;
    }

    private void initTempRevokesCheckBoxPanel() {
        mainPanel.add(tempRevokesCheckBoxPanel);

        final Label tempRevokesLabel = new Label(I18n.temporaryRevokes(), false, true);
        tempRevokesCheckBoxPanel.add(tempRevokesLabel);

        tempRevokesCheckBoxPanel.add(showExpiredTempRevokesCheckBox);
        // Right-aligns the checkbox within its cell of the header panel; the label keeps its
        // default alignment.
        tempRevokesCheckBoxPanel.setCellHorizontalAlignment(showExpiredTempRevokesCheckBox,
                HasHorizontalAlignment.ALIGN_RIGHT);

        addTempRevokesCheckBoxValueChangeHandler();
    }

    private void initTemporaryRevokesTable() {
        final List<ClientTemporaryRevoke> revokes = block.getTemporaryRevokes();
        // Passes the revoke count to the table, or 0 when the block has no list.
        temporaryRevokesTable = new PagedCellTable<ClientTemporaryRevoke>(revokes == null ? 0 : revokes.size());
        temporaryRevokesTable.togglePagerVisibility(false);

        // Creates columns.
        final TextColumn<ClientTemporaryRevoke> requestedByColumn = new TextColumn<ClientTemporaryRevoke>() {

            // Reads the requester's name through each row's registration info.
            @Override
            public String getValue(final ClientTemporaryRevoke data) {
                return data.getRegistrationInfo().getRequestedBy().getSafeName();
            }
        };

        // The title shows who requested the revoke. The value names the employee the revoke
        // applies to, or a fixed literal when no employee is set.
        final TitledColumn<ClientTemporaryRevoke, String> employeeColumn = new TitledColumn<ClientTemporaryRevoke, String>(
                new TextCell()) {
            @Override
            public String getTitle(final ClientTemporaryRevoke temporaryRevoke) {
                return "Begärd av "
                        + temporaryRevoke.getRegistrationInfo().getRequestedBy().toString();
            }

            @Override
            public String getValue(final ClientTemporaryRevoke temporaryRevoke) {
                if (temporaryRevoke.getRevokedForEmployee() == null) {
                    return "All behörig personal på vårdenheten";
                }
                return temporaryRevoke.getRevokedForEmployee().getSafeName();
            }
        };

        // The title carries the care unit's key and the cell shows its name.
        final TitledColumn<ClientTemporaryRevoke, String> appliesToCareUnitColumn = new TitledColumn<ClientTemporaryRevoke, String>(
                new TextCell()) {

            @Override
            public String getTitle(final ClientTemporaryRevoke temporaryRevoke) {
                return temporaryRevoke.getRevokedForCareUnit().getKey();
            }

            @Override
            public String getValue(final ClientTemporaryRevoke temporaryRevoke) {
                return temporaryRevoke.getRevokedForCareUnit().getSafeName();
            }
        };

        // The title and the value both fall back to the data-missing text when the registration
        // info is null.
        final TitledColumn<ClientTemporaryRevoke, String> registeredDateColumn = new TitledColumn<ClientTemporaryRevoke, String>(
                new TextCell()) {

            @Override
            public String getTitle(final ClientTemporaryRevoke data) {
                if (data.getRegistrationInfo() == null) {
                    return I18n.dataMissing();
                }
                return I18n.registered() + " " + I18n.by()
                        + data.getRegistrationInfo().getRegisteredBy().toString();
            }

            @Override
            public String getValue(final ClientTemporaryRevoke data) {
                if (data.getRegistrationInfo() == null) {
                    return I18n.dataMissing();
                }
                return DateUtil.formatShortDate(data.getRegistrationInfo().getRegistrationDate());
            }
        };

        final TextColumn<ClientTemporaryRevoke> endDateColumn = new TextColumn<ClientTemporaryRevoke>() {

            @Override
            public String getValue(final ClientTemporaryRevoke data) {
                return DateUtil.formatShortDate(data.getEndDate());
            }
        };

        final TextColumn<ClientTemporaryRevoke> consentColumn = new TextColumn<ClientTemporaryRevoke>() {

            @Override
            public String getValue(final ClientTemporaryRevoke data) {
                return getRevocationReason(data.getRevocationReason());
            }

            // Maps the two known reasons to their texts; any other value, null included, gives the
            // data-missing text.
            private String getRevocationReason(final TemporaryRevokeReason temporaryRevokeReason) {
                String text;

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

        final TextColumn<ClientTemporaryRevoke> consentReasonColumn = new TextColumn<ClientTemporaryRevoke>() {

            @Override
            public String getValue(final ClientTemporaryRevoke data) {
                return data.getRevocationReasonText();
            }
        };

        // Set data.
        setTableData(revokes);

        // Set columns width.
        temporaryRevokesTable.setWidth(MAX_WIDTH, true);
        temporaryRevokesTable.setColumnWidth(requestedByColumn, COLUMN_WIDTH_10, Style.Unit.PCT);
        temporaryRevokesTable.setColumnWidth(employeeColumn, COLUMN_WIDTH_10, Style.Unit.PCT);
        temporaryRevokesTable.setColumnWidth(appliesToCareUnitColumn, COLUMN_WIDTH_20, Style.Unit.PCT);
        temporaryRevokesTable.setColumnWidth(registeredDateColumn, COLUMN_WIDTH_10, Style.Unit.PCT);
        temporaryRevokesTable.setColumnWidth(endDateColumn, COLUMN_WIDTH_15, Style.Unit.PCT);
        temporaryRevokesTable.setColumnWidth(consentColumn, COLUMN_WIDTH_15, Style.Unit.PCT);
        temporaryRevokesTable.setColumnWidth(consentReasonColumn, COLUMN_WIDTH_20, Style.Unit.PCT);

        // Add columns to table.
        temporaryRevokesTable.addColumn(requestedByColumn, I18n.requestByLabel());
        temporaryRevokesTable.addColumn(employeeColumn, I18n.isFor());
        temporaryRevokesTable.addColumn(appliesToCareUnitColumn, I18n.careUnit());
        temporaryRevokesTable.addColumn(registeredDateColumn, I18n.registeredDate());
        temporaryRevokesTable.addColumn(endDateColumn, I18n.validUntil());
        temporaryRevokesTable.addColumn(consentColumn, I18n.labelConsent());
        temporaryRevokesTable.addColumn(consentReasonColumn, I18n.reason());

        // Sets the italic label from setEmptyTableWidget as the table's empty-table widget.
        setEmptyTableWidget();

        mainPanel.add(temporaryRevokesTable);

    }

    private void setEmptyTableWidget() {
        // Joins the none text and the lowercased temporary revokes text with a single space.
        final Label emptyTableLabel = new Label(I18n.none() + " " + I18n.temporaryRevokes().toLowerCase());
        emptyTableLabel.getElement().getStyle().setFontStyle(Style.FontStyle.ITALIC);
        temporaryRevokesTable.setEmptyTableWidget(emptyTableLabel);
    }

    /** Populate table with given data. */
    public void setTableData(final List<ClientTemporaryRevoke> temporaryRevokes) {
        // Needs temporaryRevokesTable to exist already; initTemporaryRevokesTable calls this right
        // after building the column objects. Without read access nothing is added, and
        // expiredTempRevokes stays as it is.
        if (!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID,
                new String[] { LocalBlockApplication.ACTION_READ })) {
            return;
        }
        // A null list adds nothing to the table or to the held list.
        if (temporaryRevokes != null) {

            /**
             * Check if temporary revokes have expired or cancelled. If not,
             * populate table, populate expired list otherwise.
             */
            for (final ClientTemporaryRevoke clientTemporaryRevoke : temporaryRevokes) {

                /* Check if temporary revoke is cancelled or expired */
                if (isCancelled(clientTemporaryRevoke) || isExpired(clientTemporaryRevoke.getEndDate())) {

                    /* Add to expired list if only expired and not cancelled. */
                    if (isExpired(clientTemporaryRevoke.getEndDate()) && !isCancelled(clientTemporaryRevoke)) {
                        // For example, a revoke that ended yesterday with no cancellation info
                        // lands here. A cancelled revoke goes to neither list, whatever its end
                        // date. A revoke ending in the future without cancellation goes to the
                        // table's items.
                        expiredTempRevokes.add(clientTemporaryRevoke);
                    }

                } else {
                    /* If not, add to table. */
                    temporaryRevokesTable.getItems().add(clientTemporaryRevoke);
                }
            }
        }
    }

    private boolean isCancelled(final ClientTemporaryRevoke clientTemporaryRevoke) {
        // Any cancellation info at all marks the revoke as cancelled.
        if (clientTemporaryRevoke.getCancellationInfo() != null) {
            return true;
        }
        return false;
    }

    private boolean isExpired(final Date endDate) {
        final Date now = new Date();
        // An end date equal to the current time already counts as expired. The current time is
        // read anew on each call.
        if (endDate.compareTo(now) <= 0) {
            return true;
        }
        return false;
    }

    private void addTempRevokesCheckBoxValueChangeHandler() {
        showExpiredTempRevokesCheckBox.addValueChangeHandler(new ValueChangeHandler<Boolean>() {

            public void onValueChange(final ValueChangeEvent<Boolean> event) {
                // event.getValue() carries the checkbox's new checked state.
                toggleExpiredTempRevokes(event.getValue());
            }
        });
    }

    private void toggleExpiredTempRevokes(final Boolean value) {
        // Checking adds every held expired revoke to the data provider's list; unchecking removes
        // them again, leaving the active rows.
        if (value) {
            temporaryRevokesTable.getDataProvider().getList().addAll(expiredTempRevokes);
        } else {
            temporaryRevokesTable.getDataProvider().getList().removeAll(expiredTempRevokes);
        }

    }

    /**
     * Sets the block.
     */
    public void setBlock(final ClientBlock block) {
        // Only stores the block, and only when the user has read access; it does not run initGui
        // again.
        if (!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID,
                new String[] { LocalBlockApplication.ACTION_READ })) {
            return;
        }
        this.block = block;
    }

    private void addRows(final int numOfTimes) {
        for (int i = 0; i < numOfTimes; i++) {
            addRow();
        }
    }

    private void addColumn(final String text, final boolean title) {
        final Label label = new Label(text);
        if (title) {
            label.setBold(true);
        }
        // Appends the label to blockInfoPanel; the title flag only controls whether it is bold.
        blockInfoPanel.addColumn(label);
    }

    private void insertColumn(final int column, final String text) {
        // Wraps the text in a plain, non-bold label.
        blockInfoPanel.insertColumn(column, new Label(text));
    }

    private void addRow() {
        blockInfoPanel.addRow();
    }
}
