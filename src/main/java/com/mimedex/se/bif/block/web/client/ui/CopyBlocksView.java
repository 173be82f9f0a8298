/*
 * Builds and runs a GWT screen where the user picks a patient and/or a source care unit plus a
 * target care unit, lists the matching blocks, and copies chosen ones to the target. refresh loads
 * care units into the two filter list boxes. The show button validates the filter, calls
 * getBlocksAndCopiedBlocks and splits the answer into blocks, blocksCopied and copiedBlocksMap,
 * which drive the table's rows, checkboxes and grey styling. The copy button validates again,
 * confirms in a popup, calls copyBlocks with the selection and reports the count. buttonViewBlocks
 * being disabled marks that results are on screen, and every filter handler then clears them
 * before a new search.
 */
package com.mimedex.se.bif.block.web.client.ui;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.CheckboxCell;
import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style.Cursor;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.ColumnSortEvent;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.view.client.MultiSelectionModel;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.web.client.LocalBlockApplication;
import com.mimedex.se.bif.block.web.client.LocalBlockService;
import com.mimedex.se.bif.block.web.client.LocalBlockServiceAsync;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.bean.HsaActor;
import com.mimedex.se.bif.block.web.client.bean.CopiedExtendedBlock;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.block.web.client.resource.ClientResources;
import com.mimedex.se.bif.block.web.client.rpc.BlocksAndCopiedBlocks;
import com.mimedex.se.bif.block.web.client.util.BlockUtil;
import com.mimedex.se.bif.common.lookup.gwt.client.HsaCareUnitList;
import com.mimedex.se.bif.common.lookup.gwt.client.HsaUnit;
import com.mimedex.se.bif.common.residentinfo.gwt.client.ResidentInformation;
import com.mimedex.se.bif.common.residentinfo.gwt.client.ResidentinfoService;
import com.mimedex.se.bif.common.residentinfo.gwt.client.ResidentinfoServiceAsync;
import com.mimedex.se.bif.gwt.client.BIFApplication;
import com.mimedex.se.bif.gwt.client.ui.BIFViewContainer;
import com.mimedex.se.bif.gwt.client.widget.FilterListBox;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.common.CheckboxHeader;
import com.mimedex.se.iac.gwt.framework.client.common.DateUtil;
import com.mimedex.se.iac.gwt.framework.client.common.Message.Severity;
import com.mimedex.se.iac.gwt.framework.client.common.TitleStyledColumn;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel;
import com.mimedex.se.iac.gwt.framework.client.ui.ViewContainer;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;
import com.mimedex.se.iac.gwt.framework.client.widget.Button;
import com.mimedex.se.iac.gwt.framework.client.widget.ConfirmationPopup;
import com.mimedex.se.iac.gwt.framework.client.widget.Label;
import com.mimedex.se.iac.gwt.framework.client.widget.LabelUser;
import com.mimedex.se.iac.gwt.framework.client.widget.PagedCellTable;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBoxPersonalIdentityNumber;
import com.mimedex.se.iac.gwt.framework.client.widget.VerticalPanelValidating;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents the main UI for copying blocks.
 * 
 */
public class CopyBlocksView extends BIFViewContainer {

    /**
     * Key returned by name(), used to identify this view.
     */
    private static final String NAME = "copyBlocks";
    private static final I18nConstants I18n = I18nConstants.INSTANCE;
    private static final ClientResources clientResources = ClientResources.INSTANCE;
    /**
     * Async RPC proxies created once and shared by every instance of the view.
     */
    private static final LocalBlockServiceAsync blockService = GWT.create(LocalBlockService.class);
    private static final ResidentinfoServiceAsync residentinfoService = GWT.create(ResidentinfoService.class);

    private final VerticalPanel mainPanel = new VerticalPanel();
    /**
     * Validating panel around the block table; it is added to validation only while search results
     * are shown, so a search does not demand a selected block.
     */
    private VerticalPanelValidating tablePanel;
    private PagedCellTable<ClientBlock> tableBlocks;
    /**
     * Select-all header of the main table; only createTable(true) assigns it, so the popup's table
     * never replaces it.
     */
    private CheckboxHeader<ClientBlock> checkBoxHeader;

    private TextBoxPersonalIdentityNumber textBoxPersonalIdentity;
    private CheckBox checkBoxViewActiveCareunits;
    private CheckBox checkBoxViewCopiedBlocks;
    private FilterListBox<HsaUnit> filterListBoxFromCareUnit;
    private FilterListBox<HsaUnit> filterListBoxToCareUnit;
    private Label labelSelectedBlocks;
    private LabelUser labelPatientName;
    private Button buttonCopy;
    private Button buttonViewBlocks;

    private HsaCareUnitList hsaCareUnitList;

    /**
     * Blocks from the last search that are not yet copied to the target unit; these are the only
     * rows that get a checkbox and that select-all acts on.
     */
    private final ArrayList<ClientBlock> blocks = new ArrayList<ClientBlock>();
    /**
     * Blocks from the last search that are already copied; shown only when
     * checkBoxViewCopiedBlocks is checked.
     */
    private final ArrayList<ClientBlock> blocksCopied = new ArrayList<ClientBlock>();
    /**
     * Copy records keyed by block id from the last search; isBlockCopied and getCopiedByTitle read
     * it, so it decides checkbox rendering, row style and tooltips in every table built here.
     */
    private final HashMap<String, CopiedExtendedBlock> copiedBlocksMap = new HashMap<String, CopiedExtendedBlock>();

    /**
     * Constructs a CopyBlocksView.
     */
    protected CopyBlocksView() {

        // The user needs at least one of the add, read or cancel actions; otherwise only an error
        // message is added and the constructor returns before any panel, button or widget is
        // built.
        if (!BIFApplication.isAuthorizedByAny(LocalBlockApplication.RESOURCE_ID, new String[] {
                LocalBlockApplication.ACTION_ADD, LocalBlockApplication.ACTION_READ,
                LocalBlockApplication.ACTION_CANCEL })) {
            addMessage(Severity.ERROR, I18nIacConstants.INSTANCE.accessDenied());
            return;
        }

        setViewTitle(I18n.copyViewTitle());

        mainPanel.setWidth("100%");

        // Filter panel
        mainPanel.add(createFilterPanel());

        mainPanel.add(new HTML("<hr style=\"margin-top:20px;margin-bottom:10px;\" />"));

        // Table panel
        tablePanel = createTablePanel();
        // The table panel must exist before the copy button, so its selection can be counted when
        // the copy handler runs.
        mainPanel.add(tablePanel);

        // Copy button
        buttonCopy = Button.ADD.create(new ClickHandler() {
            public void onClick(final ClickEvent event) {
                // validate covers the registered validating widgets, which include the table panel
                // once a search has shown results, so at least one block must be selected.
                if (validate()) {
                    confirmationPopup(new ClickHandler() {
                        public void onClick(final ClickEvent event) {
                            // Read at confirmation time, so it holds whatever is selected when the
                            // user accepts the popup.
                            final Set<ClientBlock> clientBlocks = getSelectedTableItems();
                            // The target unit's id is present here because the to-list validator
                            // rejects an empty selection.
                            blockService.copyBlocks(filterListBoxToCareUnit.getListBox().getSelectedItem()
                                    .getId(), clientBlocks, new ViewContainer.AsyncCallbackAdapter<Integer>(CopyBlocksView.this) {
                                @Override
                                protected void onResponseSuccess(final Integer result) {
                                    // Counted before clearTable runs, since clearTable empties the
                                    // selection model.
                                    final int selectedItems = getSelectedTableItems().size();
                                    // The server's count of copied blocks selects the outcome:
                                    // none copied, all copied, or a partial result.
                                    if (result == 0) {
                                        clearTable();
                                        addMessage(Severity.ERROR, "0 " + I18n.copyMsgBlocksCopied());
                                    } else if (result == selectedItems) {
                                        // Full success resets the whole filter, not only the
                                        // table, so the next copy starts from an empty form.
                                        clearAllFields();
                                        addMessage(Severity.INFO, result == 1 ? ("1 " + I18n.copyBlockWasCopied()) : (result
                                                + " " + I18n.copyBlocksWereCopied()));
                                    } else {
                                        clearTable();
                                        // Example: 5 selected and result 3 gives notCopied 2, and
                                        // the warning reads as three copied, two not copied,
                                        // followed by the hint to show copied blocks.
                                        final int notCopied = selectedItems - result;
                                        addMessage(Severity.WARNING,
                                                (result == 1 ? ("1 " + I18n.copyBlockWasCopied() + " ") : (result + " "
                                                        + I18n.copyBlocksWereCopied() + " "))
                                                        + (notCopied == 1 ? (notCopied + " " + I18n
                                                                .copyBlockWasNotCopied()) : (notCopied + " "
                                                                + I18n.copyBlocksWereNotCopied())) + " "
                                                        + I18n.copyMsgShowCopied()
                                                );
                                    }
                                    // After any answer the user must run a new search before
                                    // copying again.
                                    buttonViewBlocks.setEnabled(true);
                                    buttonCopy.setEnabled(false);
                                }

                                protected void onResponseFailure(final Throwable caught) {}
                            });
                        }
                    });
                }
            }
        });
        buttonCopy.setText(I18n.copyBlock());
        // Copy stays disabled until a search returns uncopied blocks.
        buttonCopy.setEnabled(false);
        addRightButton(buttonCopy);

        initWidget(mainPanel);
    }

    public static String name() {
        return NAME;
    }

    public static CopyBlocksView create(final Map<String, String> arguments) {
        // The arguments map is not read; the instance comes from GWT deferred binding.
        return GWT.create(CopyBlocksView.class);
    }

    public void refresh() {
        // Fetches the care units of the care provider; the list boxes cannot be filled until this
        // returns.
        blockService.getCareUnitsFromCareprovider(new ViewContainer.AsyncCallbackAdapter<HsaCareUnitList>(this) {
            @Override
            protected void onResponseSuccess(final HsaCareUnitList result) {
                // A null list, like a failed call, disables the show button, since no care unit
                // can be chosen.
                if (result == null) {
                    addMessage(Severity.ERROR, I18n.hsaInfoUnavailable());
                    buttonViewBlocks.setEnabled(false);
                } else {
                    hsaCareUnitList = result;
                    // false fills both list boxes.
                    populateListBoxes(false);
                }
            }

            protected void onResponseFailure(final Throwable caught) {
                addMessage(Severity.ERROR, I18n.hsaInfoUnavailable());
                buttonViewBlocks.setEnabled(false);
            }
        });
    }

    /**
     * Fills the from-list with every unit when the checkbox is checked and with inactive units
     * only when it is not; the to-list always gets active units. Passing true leaves the to-list
     * and its selection alone.
     */
    private void populateListBoxes(final boolean populateOnlyFromListBox) {
        filterListBoxFromCareUnit.getListBox().clear();
        filterListBoxFromCareUnit.setList(checkBoxViewActiveCareunits.getValue() ? hsaCareUnitList.getAll()
                : hsaCareUnitList.getInactive());
        if (!populateOnlyFromListBox) {
            filterListBoxToCareUnit.getListBox().clear();
            filterListBoxToCareUnit.setList(hsaCareUnitList.getActive());
        }
    }

    // Create the filter panel for showing from/to care unit.
    private VerticalPanel createFilterPanel() {
        final VerticalPanel verticalPanel = new VerticalPanel();
        verticalPanel.setWidth("100%");

        final VerticalPanel borderpanel = new VerticalPanel();
        borderpanel.setWidth("100%");
        borderpanel.setStyleName("roundedBorderPanel2");

        final FlexPanel fromFlexPanel = new FlexPanel();
        fromFlexPanel.setWidth("100%");

        labelPatientName = new LabelUser();

        checkBoxViewActiveCareunits = new CheckBox(I18n.showActiveCUs());
        checkBoxViewActiveCareunits.addClickHandler(new ClickHandler() {
            public void onClick(final ClickEvent event) {
                // Refill the from-list for the new checkbox state, then reapply the current
                // quick-search text to the new items.
                populateListBoxes(true);
                filterListBoxFromCareUnit.doFilter();

                // A disabled show button means results are displayed; changing the criteria
                // invalidates them, so the table is cleared and the user is warned.
                if (!buttonViewBlocks.isEnabled()) {
                    clearForNewSearch();
                    addMessage(Severity.WARNING, I18n.copyMsgChangedFromCU());
                }
            }
        });

        textBoxPersonalIdentity = new TextBoxPersonalIdentityNumber(I18n.personalIdentityIdentifier(), "patientId");
        textBoxPersonalIdentity.setTitle(I18n.personalIdentityFormat());
        textBoxPersonalIdentity.setValidationMessageOnEmpty(I18n.copyMsgFillForm());
        textBoxPersonalIdentity.addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(final ChangeEvent event) {
                if (!buttonViewBlocks.isEnabled()) {
                    clearForNewSearch();
                    addMessage(Severity.WARNING, I18n.copyMsgChangedPatient());
                }
                // Changing the patient decides which of patient and from-unit must be filled.
                fromPanelValidateCheck();
            }
        });
        addValidatingWidget(textBoxPersonalIdentity);

        // Shared by both list boxes to order units by name.
        final Comparator<HsaUnit> comparator = new Comparator<HsaUnit>() {
            @Override
            public int compare(final HsaUnit o1, final HsaUnit o2) {
                return o1.getName().compareTo(o2.getName());
            }
        };

        filterListBoxFromCareUnit = new FilterListBox<HsaUnit>("fromCareunit", I18n.select() + " "
                + I18n.careUnit().toLowerCase(), I18n.quickSearch(), comparator) {
            @Override
            protected String getItemText(final HsaUnit item) {
                // A unit gets the active suffix unless its end date is set and already past.
                // Example: an end date of yesterday gives no suffix, while a null end date gives "
                // [" + active + "]".
                final String active = item.getEndDate() != null && new Date().after(item.getEndDate()) ? "" : " ["
                        + I18n.active() + "]";
                return item.getName() + " (" + item.getId() + ")" + active;
            }

            // Only enforced while fromPanelValidateCheck keeps this list among the validating
            // widgets.
            public void validate(final Collection<ValidationError> validationErrors, final String validationKeyPrefix) {
                if (getSelectedItem() == null) {
                    validationErrors.add(new ValidationError(getValidationKey(), I18n.copyMsgFillForm()));
                }
            }
        };
        filterListBoxFromCareUnit.setWidth("100%");
        filterListBoxFromCareUnit.setListBoxWidth("100%");
        filterListBoxFromCareUnit.setFilterEnabled(true);
        filterListBoxFromCareUnit.getListBox().addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(final ChangeEvent event) {
                if (!buttonViewBlocks.isEnabled()) {
                    clearForNewSearch();
                    addMessage(Severity.WARNING, I18n.copyMsgChangedFromCU());
                }
                // Choosing or clearing a from-unit changes whether the patient field is still
                // required.
                fromPanelValidateCheck();
            }
        });
        addValidatingWidget(filterListBoxFromCareUnit);

        filterListBoxToCareUnit = new FilterListBox<HsaUnit>("toCareunit", I18n.select() + " "
                + I18n.careUnit().toLowerCase(), I18n.quickSearch(), comparator) {
            @Override
            protected String getItemText(final HsaUnit item) {
                return item.getName() + " (" + item.getId() + ")";
            }

            // Requires a target, and rejects a target whose id equals the selected source unit's
            // id, so blocks are not copied onto their own unit.
            public void validate(final Collection<ValidationError> validationErrors, final String validationKeyPrefix) {

                if (getSelectedItem() == null) {
                    validationErrors.add(new ValidationError(getValidationKey(), I18n.copyMsgToCU()));
                } else if (filterListBoxFromCareUnit.getSelectedItem() != null
                        && getSelectedItem().getId().equals(
                                filterListBoxFromCareUnit.getSelectedItem().getId())) {

                    validationErrors.add(new ValidationError(getValidationKey(), I18n.copyMsgNoDuplicates()));
                }
            }
        };
        filterListBoxToCareUnit.setWidth("100%");
        filterListBoxToCareUnit.setListBoxWidth("100%");
        filterListBoxToCareUnit.setFilterEnabled(true);
        // Changing the target affects which blocks count as already copied, so results on screen
        // are discarded.
        filterListBoxToCareUnit.getListBox().addChangeHandler(new ChangeHandler() {
            public void onChange(final ChangeEvent event) {
                if (!buttonViewBlocks.isEnabled()) {
                    clearForNewSearch();
                    addMessage(Severity.WARNING, I18n.copyMsgChangedToCU());
                }
            }
        });
        addValidatingWidget(filterListBoxToCareUnit);

        // Three rows: patient label, id box and resolved name; a 30px spacer and the active-units
        // checkbox; the from label and list. The checkbox and from-list each span two columns.
        fromFlexPanel.addColumn(new Label(I18n.patient()));
        fromFlexPanel.addColumn(textBoxPersonalIdentity);
        fromFlexPanel.addColumn(labelPatientName);
        fromFlexPanel.addRow();
        fromFlexPanel.addColumn().setHeight("30px");
        fromFlexPanel.addColumn(checkBoxViewActiveCareunits);
        fromFlexPanel.addRow();
        fromFlexPanel.addColumn(new Label(I18n.from() + " " + I18n.careUnit().toLowerCase()));
        fromFlexPanel.addColumn(filterListBoxFromCareUnit);
        fromFlexPanel.getColumn(0, 0).setWidth("100px");
        fromFlexPanel.getColumn(0, 1).setWidth("155px");
        fromFlexPanel.getColumn(1, 1).setColumnSpan(2);
        fromFlexPanel.getColumn(2, 1).setColumnSpan(2);

        borderpanel.add(fromFlexPanel);

        final VerticalPanel wrapToPanel = new VerticalPanel();
        wrapToPanel.setWidth("100%");
        wrapToPanel.getElement().getStyle().setPadding(10, Unit.PX);

        final FlexPanel toFlexPanel = new FlexPanel();
        toFlexPanel.setWidth("100%");
        toFlexPanel.addColumn(new Label(I18n.to() + " " + I18n.careUnit()));
        toFlexPanel.addColumn(filterListBoxToCareUnit);
        // One pixel wider than the from-panel's label column, which makes up for the border of the
        // rounded panel above.
        toFlexPanel.getColumn(0).setWidth("101px");

        wrapToPanel.add(toFlexPanel);

        final Label titleFrom = new Label(I18n.copyLabelSelectPCU());
        titleFrom.getElement().getStyle().setPaddingBottom(10, Unit.PX);

        buttonViewBlocks = Button.ADD.create(new ClickHandler() {
            public void onClick(final ClickEvent event) {
                if (validate()) {

                    // Re-enabled before the call; the response then decides the header's final
                    // state.
                    checkBoxHeader.setEnabled(true);
                    // The from-unit and patient are sent as null when absent; the to-unit is
                    // always sent because validation requires it.
                    blockService.getBlocksAndCopiedBlocks(
                            filterListBoxToCareUnit.getListBox().getSelectedItem().getId(),
                            filterListBoxFromCareUnit.getListBox().getSelectedItem() == null ? null
                                    : filterListBoxFromCareUnit.getListBox().getSelectedItem().getId(),
                            textBoxPersonalIdentity.getValue().equals("") ? null : textBoxPersonalIdentity.getValue(),
                            new ViewContainer.AsyncCallbackAdapter<BlocksAndCopiedBlocks>(CopyBlocksView.this) {
                                @Override
                                protected void onResponseSuccess(final BlocksAndCopiedBlocks result) {
                                    // All three collections are rebuilt from this response, so
                                    // nothing from an earlier search remains.
                                    blocksCopied.clear();
                                    blocks.clear();
                                    copiedBlocksMap.clear();
                                    for (final ClientBlock clientBlock : result.getBlocks()) {
                                        // A block counts as copied when the response's copied map
                                        // has its block id.
                                        if (result.getCopiedBlocks().containsKey(clientBlock.getBlockId())) {
                                            blocksCopied.add(clientBlock);
                                        } else {
                                            blocks.add(clientBlock);
                                        }
                                        copiedBlocksMap.putAll(result.getCopiedBlocks());
                                    }
                                    // From now on the copy validation also demands at least one
                                    // selected block.
                                    addValidatingWidget(tablePanel);
                                    buttonCopy.setEnabled(false);
                                    buttonViewBlocks.setEnabled(false);
                                    // Nothing found: the table stays empty and select-all is
                                    // disabled.
                                    if (result.getBlocks().size() == 0 && result.getCopiedBlocks().size() == 0) {
                                        addMessage(Severity.INFO, I18n.msgNoBlocksFound());
                                        buttonCopy.setEnabled(false);
                                        checkBoxHeader.setEnabled(false);
                                    } else if (result.getBlocks().size() != 0 && result.hasUncopiedBlocks()) {
                                        buttonCopy.setEnabled(true);
                                        checkBoxHeader.setEnabled(true);
                                    } else {
                                        checkBoxHeader.setEnabled(false);
                                        checkBoxViewCopiedBlocks.setValue(true);
                                    }
                                    // Builds rows from the lists filled above; it must run after
                                    // the checkbox state is set.
                                    populateTable();
                                }

                                protected void onResponseFailure(final Throwable caught) {

                                }
                            });

                    labelPatientName.getElement().getStyle().setCursor(Cursor.DEFAULT);
                    // The name lookup runs beside the block search and only affects the patient
                    // label.
                    final String patientId = textBoxPersonalIdentity.getText();
                    if (patientId == null || patientId.trim().isEmpty()) {
                        labelPatientName.setText("");
                    } else {
                        residentinfoService.lookup(patientId,
                                new ViewContainer.AsyncCallbackAdapter<ResidentInformation>(CopyBlocksView.this) {

                                    protected void handleInternalError(final Throwable caught) {
                                        // not handled
                                    }

                                    @Override
                                    protected void onResponseSuccess(final ResidentInformation result) {
                                        // A null result means no resident was found, so a
                                        // missing-name text and tooltip are shown.
                                        if (result == null) {
                                            labelPatientName.setText(I18n.nameMissing());
                                            labelPatientName.setTitle(I18n.patientNameMissing());
                                        } else if (!result.isPrivacyMarking()) {
                                            labelPatientName.setText(
                                                    (result.getFirstName() != null ? result.getFirstName() + " " : "")
                                                            + (result.getLastName() != null ? result.getLastName() : "")
                                                    );
                                        } else {
                                            labelPatientName.setText("");
                                        }
                                    }

                                    // A failed lookup shows the missing-name text and also warns,
                                    // unlike a null result.
                                    protected void onResponseFailure(final Throwable caught) {
                                        labelPatientName.setTitle(I18n.patientNameUnavailable());
                                        labelPatientName.setText((I18n.nameMissing()));
                                        addMessage(Severity.WARNING, I18n.patientNameUnavailable());
                                    }
                                });
                    }
                } else {
                    // On failed validation no search runs, and any earlier name is cleared.
                    labelPatientName.setText("");
                }

            }
        }

        );
        buttonViewBlocks.setText(I18n.showBlocks());
        buttonViewBlocks.getElement().getStyle().setMarginTop(10, Unit.PX);
        buttonViewBlocks.getElement().getStyle().setMarginRight(10, Unit.PX);
        verticalPanel.add(titleFrom);
        verticalPanel.add(borderpanel);
        verticalPanel.add(wrapToPanel);
        verticalPanel.add(buttonViewBlocks);
        verticalPanel.setCellHorizontalAlignment(buttonViewBlocks, HasHorizontalAlignment.ALIGN_RIGHT);

        return verticalPanel;

    }

    /**
     * Resets the view to the state before a search: messages, validation marks and table are
     * cleared, show is enabled and copy disabled.
     */
    private void clearForNewSearch() {
        clearMessages();
        clearValidationMessages();
        clearTable();
        buttonViewBlocks.setEnabled(true);
        buttonCopy.setEnabled(false);
    }

    /**
     * At least one of patient id and from-unit is required. Both empty: both are validated.
     * Patient empty but unit chosen: only the unit. Patient filled: only the patient box, so the
     * unit may stay unselected.
     */
    private void fromPanelValidateCheck() {
        if (textBoxPersonalIdentity.getText().equals("") && filterListBoxFromCareUnit.getListBox().getSelectedItem() == null) {
            addValidatingWidget(filterListBoxFromCareUnit);
            addValidatingWidget(textBoxPersonalIdentity);
        } else if (textBoxPersonalIdentity.getText().equals("")) {
            addValidatingWidget(filterListBoxFromCareUnit);
            removeValidatingWidget(textBoxPersonalIdentity);
        } else {
            removeValidatingWidget(filterListBoxFromCareUnit);
            addValidatingWidget(textBoxPersonalIdentity);
        }

    }

    private void clearAllFields() {
        clearTable();
        // Both lists go back to the prompt entry; with the active checkbox unticked,
        // populateListBoxes(true) then refills the from-list with inactive units only.
        filterListBoxFromCareUnit.getListBox().setSelectedItem(I18n.selectCareUnitLabel());
        filterListBoxToCareUnit.getListBox().setSelectedItem(I18n.selectCareUnitLabel());
        checkBoxViewActiveCareunits.setValue(false);
        populateListBoxes(true);
        textBoxPersonalIdentity.clearText();
        labelPatientName.setText("");
    }

    /**
     * copiedBlocksMap is left as is here; the next search response clears and refills it.
     */
    private void clearTable() {
        // The header is unchecked first so it does not show "all selected" over an empty table.
        checkBoxHeader.setValue(false);
        ((MultiSelectionModel<ClientBlock>) tableBlocks.getSelectionModel()).clear();
        tableBlocks.clearItems();
        blocks.clear();
        blocksCopied.clear();
        checkBoxViewCopiedBlocks.setValue(false);
        updateSelectedBlocksLabel(0);
        // Without results there is nothing to select, so the table no longer takes part in
        // validation.
        removeValidatingWidget(tablePanel);
    }

    /**
     * Uncopied blocks come first and copied ones are appended when the checkbox is ticked.
     * Example: 3 uncopied and 2 copied give 5 rows, of which only the first 3 have checkboxes.
     */
    private void populateTable() {
        // A fresh list, so adding the copied blocks leaves the field blocks unchanged.
        final List<ClientBlock> blocks = new ArrayList<ClientBlock>(this.blocks);
        if (checkBoxViewCopiedBlocks.getValue()) {
            blocks.addAll(blocksCopied);
        }

        tableBlocks.setItems(blocks);
    }

    // Create the table panel for showing blocks.
    private VerticalPanelValidating createTablePanel() {
        final VerticalPanelValidating verticalPanel = new VerticalPanelValidating("tablePanel") {
            public void validate(final Collection<ValidationError> validationErrors, final String validationKeyPrefix) {
                // Copying needs at least one selected block.
                if (getSelectedTableItems().size() == 0) {
                    validationErrors.add(new ValidationError(getValidationKey(), I18n.copyMsgPickBlocks()));
                }
            }
        };
        verticalPanel.setWidth("100%");

        final Label title = new Label(I18n.copyLabelShowBlocks());
        title.getElement().getStyle().setPaddingBottom(10, Unit.PX);
        verticalPanel.add(title);

        tableBlocks = createTable(true);
        verticalPanel.add(tableBlocks);

        checkBoxViewCopiedBlocks = new CheckBox(I18n.copyCBShowCopiedBlocks());
        checkBoxViewCopiedBlocks.addClickHandler(new ClickHandler() {
            public void onClick(final ClickEvent event) {
                // Only the row list changes; selection and copy state stay as they are.
                populateTable();
            }
        });
        labelSelectedBlocks = new Label();

        final FlexPanel flexPanel = new FlexPanel();
        flexPanel.setWidth("100%");
        flexPanel.addColumn(checkBoxViewCopiedBlocks);
        flexPanel.addColumn(labelSelectedBlocks);
        flexPanel.getColumn(0).setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
        flexPanel.getColumn(1).setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
        flexPanel.getColumn(1).setVerticalAlignment(HasVerticalAlignment.ALIGN_BOTTOM);

        verticalPanel.add(flexPanel);
        // buttonCopy is still null at this point, so only the label text is set.
        updateSelectedBlocksLabel(0);

        return verticalPanel;
    }

    /**
     * Returns the selection model's own set, so its size follows every later selection change.
     */
    private Set<ClientBlock> getSelectedTableItems() {
        return ((MultiSelectionModel<ClientBlock>) tableBlocks.getSelectionModel()).getSelectedSet();
    }

    private void updateSelectedBlocksLabel(final int selectedCount) {
        // The guards let this be called before the label or the copy button exist.
        if (labelSelectedBlocks == null) {
            labelSelectedBlocks = new Label();
        }

        if (buttonCopy != null) {
            // Singular button text for 0 or 1 selected, plural from 2 upward.
            if (selectedCount <= 1) {
                buttonCopy.setText(I18n.copyBlock());
            } else {
                buttonCopy.setText(I18n.copyBlocks());
            }
        }
        labelSelectedBlocks.setText(I18n.numSelectedBlocks() + " " + selectedCount);
    }

    // Create the blocks table to select blocks for copying.
    private PagedCellTable<ClientBlock> createTable(final boolean enableCheckBox) {
        final PagedCellTable<ClientBlock> table = new PagedCellTable<ClientBlock>(25);
        table.setWidth("100%", true);
        // Replaced at the end of this method by a model built on the table's data provider;
        // handlers read table.getSelectionModel() when they run, so they see the final one.
        final MultiSelectionModel<ClientBlock> selectionModel = new MultiSelectionModel<ClientBlock>();
        table.setSelectionModel(selectionModel);

        // Created as CheckboxCell(false, true): the cell handles selection itself and does not
        // depend on the table's selection. render writes nothing for copied blocks, so their rows
        // get no checkbox; it takes the row key as the ClientBlock.
        final Column<ClientBlock, Boolean> checkBoxColumn = new Column<ClientBlock, Boolean>(new CheckboxCell(false, true) {
            @Override
            public void render(final Cell.Context context, final Boolean value, final SafeHtmlBuilder sb) {
                final ClientBlock clientBlock = (ClientBlock) context.getKey();
                if (!isBlockCopied(clientBlock)) {
                    super.render(context, value, sb);
                }
            }
        }) {
            @Override
            public Boolean getValue(final ClientBlock object) {
                // The checkbox state is read from the selection model instead of being stored per
                // row.
                return table.getSelectionModel().isSelected(object);

            }
        };

        checkBoxColumn.setFieldUpdater(new FieldUpdater<ClientBlock, Boolean>() {
            @Override
            public void update(final int index, final ClientBlock object, final Boolean value) {
                table.getSelectionModel().setSelected(object, value);
                final int selectedBlocks = getSelectedTableItems().size();

                // Compared with the uncopied blocks only. Example: with 4 uncopied, ticking the
                // fourth checks the header; unticking one leaves 3 and unchecks it.
                if (blocks.size() == selectedBlocks) {
                    checkBoxHeader.setValue(true);
                } else if (checkBoxHeader.getValue()) {
                    checkBoxHeader.setValue(false);
                }
                updateSelectedBlocksLabel(selectedBlocks);
            }
        });

        final TitleStyledColumn<ClientBlock, String> patientColumn = new TitleStyledColumn<ClientBlock, String>(new TextCell()) {
            @Override
            public String getValue(final ClientBlock data) {
                return data.getPatientId().getKey();
            }

            @Override
            public String getTitle(final ClientBlock object) {
                // Copied rows show who copied them and when as a tooltip; other rows get none in
                // this column.
                return isBlockCopied(object) ? getCopiedByTitle(object) : null;
            }

            @Override
            public String getStyle(final ClientBlock object) {
                // STYLE_COPIED_BLOCK is defined as an inline style string, so it is used as a
                // style, not a CSS class name.
                return isBlockCopied(object) ? STYLE_COPIED_BLOCK : "";
            }

        };
        patientColumn.setSortable(true);

        final TitleStyledColumn<ClientBlock, String> typeColumn = new TitleStyledColumn<ClientBlock, String>(new TextCell()) {
            @Override
            public String getValue(final ClientBlock data) {
                return getType(data);
            }

            @Override
            public String getTitle(final ClientBlock object) {
                return isBlockCopied(object) ? getCopiedByTitle(object) : null;
            }

            @Override
            public String getStyle(final ClientBlock object) {
                return isBlockCopied(object) ? STYLE_COPIED_BLOCK : "";
            }

        };
        typeColumn.setSortable(true);

        final TitleStyledColumn<ClientBlock, String> createdColumn = new TitleStyledColumn<ClientBlock, String>(new TextCell()) {
            @Override
            public String getValue(final ClientBlock data) {
                // A block without registration info shows the data-missing text instead of a date.
                if (data.getRegistrationInfo() == null) {
                    return I18n.dataMissing();
                }
                return DateUtil.formatShortDate(data.getRegistrationInfo().getRegistrationDate());
            }

            @Override
            public String getTitle(final ClientBlock data) {
                // Tooltip priority: copy info for copied blocks, otherwise the registering user,
                // or data missing when there is no registration info.
                return isBlockCopied(data) ? getCopiedByTitle(data) : (data.getRegistrationInfo() == null ? I18n
                        .dataMissing() : I18n.registered() + " " + I18n.by() + " "
                        + data.getRegistrationInfo().getRegisteredBy().toString());
            }

            @Override
            public String getStyle(final ClientBlock object) {
                return isBlockCopied(object) ? STYLE_COPIED_BLOCK : "";
            }
        };
        createdColumn.setSortable(true);

        final TitleStyledColumn<ClientBlock, String> scopeColumn = new TitleStyledColumn<ClientBlock, String>(new TextCell()) {
            @Override
            public String getValue(final ClientBlock data) {
                // Shows the scope's value and falls back to its key when the value is null; the
                // tooltip shows the key.
                if (getScope(data).getValue() == null) {
                    return getScope(data).getKey();
                }
                return getScope(data).getValue();
            }

            @Override
            public String getTitle(final ClientBlock data) {
                return isBlockCopied(data) ? getCopiedByTitle(data) : getScope(data).getKey();

            }

            @Override
            public String getStyle(final ClientBlock object) {
                return isBlockCopied(object) ? STYLE_COPIED_BLOCK : "";
            }

        };
        scopeColumn.setSortable(true);

        final TitleStyledColumn<ClientBlock, String> dateColumn = new TitleStyledColumn<ClientBlock, String>(new TextCell()) {
            @Override
            public String getValue(final ClientBlock data) {
                return getTime(data);
            }

            @Override
            public String getTitle(final ClientBlock object) {
                return isBlockCopied(object) ? getCopiedByTitle(object) : null;
            }

            @Override
            public String getStyle(final ClientBlock object) {
                return isBlockCopied(object) ? STYLE_COPIED_BLOCK : "";
            }

        };
        dateColumn.setSortable(true);

        final TitleStyledColumn<ClientBlock, String> infoTypeColumn = new TitleStyledColumn<ClientBlock, String>(new TextCell()) {
            @Override
            public String getValue(final ClientBlock block) {
                // Display text and, for uncopied rows, tooltip are the same short list of excluded
                // information types.
                return BlockUtil.getInformationTypesShort(block.getExcludedInformationTypes());
            }

            @Override
            public String getTitle(final ClientBlock block) {

                return isBlockCopied(block) ? getCopiedByTitle(block) : BlockUtil.getInformationTypesShort(block
                        .getExcludedInformationTypes());
            }

            @Override
            public String getStyle(final ClientBlock object) {
                return isBlockCopied(object) ? STYLE_COPIED_BLOCK : "";
            }

        };

        infoTypeColumn.setSortable(true);

        if (enableCheckBox) {
            checkBoxHeader = new CheckboxHeader<ClientBlock>();
            checkBoxHeader.setChangeValue(new CheckboxHeader.ChangeValue() {

                public void changedValue(final int columnIndex, final Boolean value) {

                    // Acts on the whole blocks list, not only the visible page, and never on
                    // copied blocks.
                    for (final ClientBlock clientBlock : blocks) {
                        table.getSelectionModel().setSelected(clientBlock, value);
                    }
                    updateSelectedBlocksLabel(getSelectedTableItems().size());
                }
            });
            // The checkbox column is added only for the main table; the popup table built with
            // false has no checkbox column and no header.
            table.addColumn(checkBoxColumn, checkBoxHeader);
        }

        // Add columns to table
        table.addColumn(patientColumn, I18n.patient());
        table.addColumn(typeColumn, I18n.type());
        table.addColumn(createdColumn, I18n.registeredDate());
        table.addColumn(scopeColumn, I18n.regardsInformationOwner());
        table.addColumn(dateColumn, I18n.regardsInformationRegistrationDate());
        table.addColumn(infoTypeColumn, I18n.regardsInformationTypes());

        table.setWidth("100%", true);

        if (enableCheckBox) {
            // With the checkbox column the widths are 8, 8, 14, 20, 23 and 13 percent; without it
            // the scope column gets 25 instead of 20. The patient column gets no explicit width.
            table.setColumnWidth(checkBoxColumn, 8.0, Unit.PCT);
        }
        table.setColumnWidth(typeColumn, 8.0, Unit.PCT);
        table.setColumnWidth(createdColumn, 14.0, Unit.PCT);
        table.setColumnWidth(scopeColumn, enableCheckBox ? 20.0 : 25.0, Unit.PCT);
        table.setColumnWidth(dateColumn, 23.0, Unit.PCT);
        table.setColumnWidth(infoTypeColumn, 13.0, Unit.PCT);

        // The sort handler sorts the list returned by table.getItems() in place, using the
        // comparators below.
        final ColumnSortEvent.ListHandler<ClientBlock> columnSortHandler = new ColumnSortEvent.ListHandler<ClientBlock>(
                table.getItems());

        columnSortHandler.setComparator(patientColumn, PATIENT_COMPARATOR);
        columnSortHandler.setComparator(typeColumn, TYPE_COMPARATOR);
        columnSortHandler.setComparator(createdColumn, REGISTERED_COMPARATOR);
        columnSortHandler.setComparator(scopeColumn, SCOPE_COMPARATOR);
        columnSortHandler.setComparator(dateColumn, TIME_COMPARATOR);
        columnSortHandler.setComparator(infoTypeColumn, INFOTYPE_COMPARATOR);

        table.addColumnSortHandler(columnSortHandler);
        // Swapped in after the columns are added; the checkbox column and header read the model
        // through the table, so they pick up this one.
        table.setSelectionModel(new MultiSelectionModel<ClientBlock>(table.getDataProvider()));

        return table;

    }

    private void confirmationPopup(final ClickHandler clickHandler) {

        final VerticalPanel verticalPanel = new VerticalPanel();
        verticalPanel.setWidth("100%");
        // Counted before the popup opens; the copy itself reads the selection again when
        // confirmed.
        final int selected = getSelectedTableItems().size();

        // A table without checkboxes listing only the selected blocks; copied styling still
        // follows copiedBlocksMap.
        final PagedCellTable<ClientBlock> table = createTable(false);
        table.setItems(new ArrayList<ClientBlock>(getSelectedTableItems()));

        verticalPanel.add(new Label(I18n.block() + I18n.information().toLowerCase()));
        verticalPanel.add(new HTML("<br />"));
        verticalPanel.add(table);
        verticalPanel.add(new HTML("<br />"));
        // Says "all blocks" when the count equals the uncopied blocks, otherwise the count with a
        // singular or plural noun. Example: 2 of 5 gives "2 blocks copied to" the target's name
        // and id.
        verticalPanel.add(new Label((selected == blocks.size() ? (I18n.all() + " " + I18n.blocks().toLowerCase() + " ")
                : (selected + (selected == 1 ? (" " + I18n.block().toLowerCase() + " ") : (" " + I18n.blocks()
                        .toLowerCase() + " ")))) + I18n.copied() + " " + I18n.to() + " "
                + filterListBoxToCareUnit.getSelectedItem().getName() + " (" + filterListBoxToCareUnit
                .getSelectedItem().getId() + ")"));

        // The handler that performs the copy is passed to ConfirmationPopup together with the copy
        // label.
        final ConfirmationPopup confirmationPopup = new ConfirmationPopup(I18n.confirm() + " " + I18n.copying(),
                I18n.copy(), verticalPanel, clickHandler);
        confirmationPopup.setWidth("675px");
        confirmationPopup.show();
    }

    private String getCopiedByTitle(final ClientBlock block) {

        // Reads the copy record twice, for the actor and for the copy date and time; the text is
        // was-copied, date-time, by, employee name and employee id in brackets.
        if (isBlockCopied(block)) {
            final HsaActor actor = copiedBlocksMap.get(block.getBlockId()).getExtendedCopiedBy();

            return I18n.wasCopied() + " " + DateUtil.formatDateTime(copiedBlocksMap.get(block.getBlockId())
                    .getRegistrationDate()) + " " + I18n.by() + " " + actor.getEmployeeName() + " ("
                    + actor.getEmployeeId() + ")";
        }
        return null;
    }

    private boolean isBlockCopied(final ClientBlock block) {

        // Copied status depends only on the block id being in the last search's copy map.
        return copiedBlocksMap.containsKey(block.getBlockId());
    }

    // Get status of block
    private String getStatus(final ClientBlock block) {
        return BlockUtil.getStatus(block);
    }

    // Get type of block
    private String getType(final ClientBlock block) {
        // Any block type other than Inner, null included, is shown as outer.
        if (BlockType.Inner.equals(block.getBlockType())) {
            return I18n.inner();
        }
        return I18n.outer();
    }

    // Get time of block
    private String getTime(final ClientBlock block) {
        return BlockUtil.getTimeRestriction(block.getInformationStartDate(), block.getInformationEndDate());
    }

    // Get scope of block
    private IdName getScope(final ClientBlock block) {
        // Inner blocks are scoped to their information care unit, all others to the information
        // care provider.
        if (BlockType.Inner.equals(block.getBlockType())) {
            return block.getInformationCareUnit();
        }
        return block.getInformationCareProvider();
    }

    // Comparator for sorting ClientBlock by type
    private final Comparator<ClientBlock> TYPE_COMPARATOR = new Comparator<ClientBlock>() {
        @Override
        public int compare(final ClientBlock o1, final ClientBlock o2) {
            if (o1 == o2) {
                return 0;
            }
            if (o1 != null) {
                return (o2 != null) ? getType(o1).compareTo(getType(o2)) : 1;
            }
            return -1;
        }
    };

    // Comparator for sorting ClientBlock by registration date
    private final Comparator<ClientBlock> REGISTERED_COMPARATOR = new Comparator<ClientBlock>() {
        @Override
        public int compare(final ClientBlock o1, final ClientBlock o2) {

            // Blocks without registration info sort before those with it; two such blocks count as
            // equal.
            if (o1.getRegistrationInfo() == null && o2.getRegistrationInfo() == null) {
                return 0;
            }
            if (o1.getRegistrationInfo() == null && o2.getRegistrationInfo() != null) {
                return -1;
            }
            if (o1.getRegistrationInfo() != null && o2.getRegistrationInfo() == null) {
                return 1;
            }
            // Both registration dates are compared directly once both infos are present.
            return o1.getRegistrationInfo().getRegistrationDate().compareTo(o2.getRegistrationInfo().getRegistrationDate());
        }
    };

    // Comparator for sorting ClientBlock by scope
    private final Comparator<ClientBlock> SCOPE_COMPARATOR = new Comparator<ClientBlock>() {
        @Override
        public int compare(final ClientBlock o1, final ClientBlock o2) {
            if (o1 == o2) {
                return 0;
            }
            if (o1 != null) {
                // Orders by the scope's display value; a scope without one sorts first.
                return (o2 != null) ? getScope(o1).getSafeName().compareTo(getScope(o2).getSafeName()) : 1;
            }
            return -1;
        }
    };

    // Comparator for sorting ClientBlock by time
    private final Comparator<ClientBlock> TIME_COMPARATOR = new Comparator<ClientBlock>() {
        @Override
        public int compare(final ClientBlock o1, final ClientBlock o2) {
            if (o1 == o2) {
                return 0;
            }
            if (o1 != null) {
                return (o2 != null) ? getTime(o1).compareTo(getTime(o2)) : 1;
            }
            return -1;
        }
    };

    // Comparator for sorting ClientBlock by status
    private final Comparator<ClientBlock> STATUS_COMPARATOR = new Comparator<ClientBlock>() {
        @Override
        public int compare(final ClientBlock o1, final ClientBlock o2) {
            if (o1 == o2) {
                return 0;
            }
            if (o1 != null) {
                return (o2 != null) ? getStatus(o1).compareTo(getStatus(o2)) : 1;
            }
            return -1;
        }
    };

    // Comparator for sorting ClientBlock by patient
    private final Comparator<ClientBlock> PATIENT_COMPARATOR = new Comparator<ClientBlock>() {
        @Override
        public int compare(final ClientBlock o1, final ClientBlock o2) {
            if (o1 == o2) {
                return 0;
            }
            if (o1 != null) {
                return (o2 != null) ? o1.getPatientId().getKey().compareTo(o2.getPatientId().getKey()) : 1;
            }
            return -1;
        }
    };

    // Comparator for sorting ClientBlock by information type
    private final Comparator<ClientBlock> INFOTYPE_COMPARATOR = new Comparator<ClientBlock>() {
        @Override
        public int compare(final ClientBlock o1, final ClientBlock o2) {
            if (o1 == o2) {
                return 0;
            }
            if (o1 != null) {
                return (o2 != null) ? BlockUtil.getInformationTypesShort(o1.getExcludedInformationTypes()).compareTo(
                        BlockUtil.getInformationTypesShort(o2.getExcludedInformationTypes())) : 1;
            }
            return -1;
        }
    };

    /**
     * Inline style that getStyle returns for every column of a copied block's row.
     */
    private static final String STYLE_COPIED_BLOCK = "color: #ababab;";
}
