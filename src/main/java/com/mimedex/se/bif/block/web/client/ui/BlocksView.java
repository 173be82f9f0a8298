/*
 * Builds and drives the view for searching, filtering and acting on blocks in one of three modes:
 * patient, care unit or care giver. The constructor checks authorization, sets the starting widget
 * state and calls initGui. initGui lays out the panels and sends every button click to onClick and
 * every radio button change to onValueChange. onValueChange switches the enabled controls, visible
 * table, tab order and filters to the chosen mode. onClick runs searches, opens popups or builds
 * PDF and XML jobs. These jobs go to the block service, and a returned file id becomes a download
 * URL. refresh loads data shared across calls through three independent async calls: info-type
 * descriptions, the current care giver with its care units, and the logged-in employee.
 */
package com.mimedex.se.bif.block.web.client.ui;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.safehtml.shared.UriUtils;
import com.google.gwt.user.cellview.client.ColumnSortList;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.mimedex.se.bif.block.infotype.gwt.client.InfoType;
import com.mimedex.se.bif.block.web.client.LocalBlockApplication;
import com.mimedex.se.bif.block.web.client.bean.BlockPdfJob;
import com.mimedex.se.bif.block.web.client.bean.BlockXmlJob;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.bean.ClientBlockFilter;
import com.mimedex.se.bif.block.web.client.common.Constants;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.block.web.client.rpc.SubjectScope;
import com.mimedex.se.bif.block.web.client.util.BlockStatus;
import com.mimedex.se.bif.block.web.client.util.BlockUtil;
import com.mimedex.se.bif.block.web.client.util.PanelUtil;
import com.mimedex.se.bif.block.web.client.util.SetTransformer;
import com.mimedex.se.bif.block.web.client.util.Transformer;
import com.mimedex.se.bif.block.web.client.widget.SpinnerLoadingWidget;
import com.mimedex.se.bif.common.lookup.gwt.client.HsaPerson;
import com.mimedex.se.bif.gwt.client.BIFApplication;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.common.Message;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel;
import com.mimedex.se.iac.gwt.framework.client.ui.VHPanel;
import com.mimedex.se.iac.gwt.framework.client.ui.ViewContainer;
import com.mimedex.se.iac.gwt.framework.client.util.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as the single ClickHandler and ValueChangeHandler for its own widgets, so
 * onClick and onValueChange tell events apart by comparing the event source with each widget
 * field.
 */
public class BlocksView extends BlocksViewBase implements ClickHandler, ValueChangeHandler<Boolean> {

    /**
     * Holds the report-building logic in an inner class, so it can read this view's tables, text
     * boxes and services.
     */
    private final BlockPdfCreator pdfCreator = new BlockPdfCreator();
    /**
     * The base class drives this spinner through the show and hide hooks below.
     */
    private final SpinnerLoadingWidget spinnerLoadingWidget = new SpinnerLoadingWidget();

    /**
     * Assigned only when createFilterTablePanel runs from initGui, so
     * toggleDisableFilterTablePanel must not run before the GUI is built.
     */
    private CaptionPanel filterStatusCaptionPanel;
    private CaptionPanel filterTypeCaptionPanel;

    /**
     * Overrides the base-class hook so that loading is shown by turning the spinner on;
     * hideLoadingWidget below turns it off.
     */
    @Override
    protected void showLoadingWidget() {
        spinnerLoadingWidget.setLoading(true);
    }

    @Override
    protected void hideLoadingWidget() {
        spinnerLoadingWidget.setLoading(false);
    }

    /**
     * Sets the starting state before initGui runs: patient mode selected, the patient table the
     * only one visible, and the care-unit and care-giver controls disabled.
     */
    public BlocksView() {

        // The user needs the read or the add action on the block resource. On denial only an error
        // message is added and the constructor returns, so initGui and initWidget are not called.
        if (!BIFApplication.isAuthorizedByAny(LocalBlockApplication.RESOURCE_ID,
                                              new String[]{LocalBlockApplication.ACTION_READ,
                                              LocalBlockApplication.ACTION_ADD})) {
            addMessage(Message.Severity.ERROR, I18nIacConstants.INSTANCE.accessDenied());
            return;
        }
        patientRadioButton.getElement().getStyle().setFontWeight(Style.FontWeight.BOLDER);
        careUnitRadioButton.getElement().getStyle().setFontWeight(Style.FontWeight.BOLDER);
        careProviderRadioButton.getElement().getStyle().setFontWeight(Style.FontWeight.BOLDER);
        // Configure
        patientRadioButton.setValue(true);
        // Putting the three radio buttons in one group keeps exactly one mode selected; patient
        // mode is checked just above.
        searchOptionButtonGroup.add(patientRadioButton);
        searchOptionButtonGroup.add(careUnitRadioButton);
        searchOptionButtonGroup.add(careProviderRadioButton);
        searchCareUnitButton.getElement().getStyle().setCursor(Style.Cursor.POINTER);
        // The care-unit and care-giver tables stay hidden until onValueChange makes their mode
        // visible.
        careUnitBlocksTable.setVisible(false);
        careProviderBlocksTable.setVisible(false);
        careUnitNameTextBox.setEnabled(false);
        careUnitHsaIdTextBox.setEnabled(false);
        searchCareUnitButton.setEnabled(false);
        careUnitSearchButton.setEnabled(false);
        careProviderSearchButton.setEnabled(false);
        // The three search buttons get the same fixed width so they line up in the right-hand
        // column of the search panel.
        patientSearchButton.setWidth("70px");
        careUnitSearchButton.setWidth("70px");
        careProviderSearchButton.setWidth("70px");

        setViewTitle(I18N.blocksTitle());

        // Setup perspective
        initGui();
        // Initialize this
        initWidget(mainPanel);
    }

    /**
     * The order of the add calls sets the layout from top to bottom: filters and search, info
     * link, the three result tables, operation buttons, and finally the file buttons.
     */
    private void initGui() {
        mainPanel.add(initFilterGui());
        mainPanel.add(createInfoPanel());

        mainPanel.add(patientBlocksTable);
        mainPanel.add(careUnitBlocksTable);
        mainPanel.add(careProviderBlocksTable);
        mainPanel.add(createOperationsPanel());
        mainPanel.add(createFileCreationPanel());

        // Radio buttons report through onValueChange; every button below reports through onClick.
        patientRadioButton.addValueChangeHandler(this);
        careUnitRadioButton.addValueChangeHandler(this);
        careProviderRadioButton.addValueChangeHandler(this);

        patientSearchButton.addClickHandler(this);
        careUnitSearchButton.addClickHandler(this);
        careProviderSearchButton.addClickHandler(this);

        showAdditionalCareGivers.addClickHandler(this);
        searchCareUnitButton.addClickHandler(this);
        addBlockButton.addClickHandler(this);
        createPdfButton.addClickHandler(this);
        createPdfDocument.addClickHandler(this);
        createXMLButton.addClickHandler(this);
        createXmlDocument.addClickHandler(this);
        registerTemporaryRevoke.addClickHandler(this);
        removeTemporaryRevoke.addClickHandler(this);
        // Clicking the read-only care-unit name box opens the picker, just as the magnifier button
        // does (see the branch in onClick).
        careUnitNameTextBox.getTextBox().addClickHandler(this);
        permRevokeButton.addClickHandler(this);
        removeButton.addClickHandler(this);
        careUnitNameTextBox.getTextBox().addClickHandler(this);

        // These two inputs take part in the base class's validation, which lookupPatient runs
        // through validateWidget.
        addValidatingWidget(patientSSNTextBox);
        addValidatingWidget(careUnitNameTextBox);

        addCareUnitCloseHandler();

        // Patient mode is selected at start, so the tab order starts in the patient layout.
        setTabIndexPatientSearch();

        // Runs on every key release in the id box, so lookupPatient has to cope with partial input
        // and with keys that do not change the text.
        patientSSNTextBox.getTextBox().addKeyUpHandler(new KeyUpHandler() {
            @Override
            public void onKeyUp(KeyUpEvent event) {
                // Enter starts a search first. lookupPatient then finds the same cached id and
                // does nothing, so it does not clear the result of that search.
                if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER) {
                    searchClientBlocks();
                }

                lookupPatient();
            }
        });
    }

    /**
     * Two columns: the search area on the left, and the status and type filter panels in a 220px
     * column on the right.
     */
    private FlexPanel initFilterGui() {
        FlexPanel filterPanel = new FlexPanel();
        filterPanel.setWidth("100%");
        filterPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_TOP);

        FlexPanel.Column column = filterPanel.addColumn(createMainSearchPanel());

        column = filterPanel.addColumn(createFilterPanels());
        column.setVerticalAlignment(HasVerticalAlignment.ALIGN_TOP);
        column.setWidth("220px");

        return filterPanel;
    }

    /**
     * Tab indexes are odd numbers, which leaves gaps between them. Patient mode starts at the id
     * box. Care-unit mode, below, starts at the care-unit search button.
     */
    private void setTabIndexPatientSearch() {
        patientSSNTextBox.getTextBox().setTabIndex(1);
        patientSearchButton.setTabIndex(3);
        addBlockButton.setTabIndex(5);
        createPdfButton.setTabIndex(7);
        registerTemporaryRevoke.setTabIndex(9);
        removeTemporaryRevoke.setTabIndex(11);
        removeButton.setTabIndex(13);
        permRevokeButton.setTabIndex(15);
        showAdditionalCareGivers.setTabIndex(17);
        createPdfDocument.setTabIndex(19);
    }

    /**
     * Care-unit mode gives the index 1 to the care-unit search button and shifts the shared
     * buttons down. The patient box, patient search and add-block buttons are not given new
     * values, and they stay disabled in this mode.
     */
    private void setTabIndexCareunitSearch() {
        careUnitSearchButton.setTabIndex(1);
        createPdfButton.setTabIndex(3);
        registerTemporaryRevoke.setTabIndex(5);
        removeTemporaryRevoke.setTabIndex(7);
        removeButton.setTabIndex(9);
        permRevokeButton.setTabIndex(11);
        showAdditionalCareGivers.setTabIndex(13);
        createPdfDocument.setTabIndex(15);
    }

    /**
     * Copies the picked care unit into the read-only name box and the id box when the picker
     * closes. If the picker closes with nothing selected, the fields keep their values.
     */
    private void addCareUnitCloseHandler() {
        careUnitPicker.addCloseHandler(new CloseHandler<PopupPanel>() {
            @Override
            public void onClose(CloseEvent<PopupPanel> event) {
                IdName selectedItem = careUnitPicker.getSelectedItem();
                if (selectedItem != null) {
                    careUnitNameTextBox.setText(selectedItem.getSafeName());
                    careUnitHsaIdTextBox.setText(selectedItem.getKey());
                }
            }
        });
    }

    /**
     * Right-aligned row holding the two whole-report buttons: the XML button, and the PDF button
     * in a 165px cell.
     */
    private HorizontalPanel createFileCreationPanel() {
        HorizontalPanel filePanel = new HorizontalPanel();
        filePanel.setWidth("100%");
        filePanel.setSpacing(5);
        filePanel.add(createXmlDocument);
        filePanel.add(createPdfDocument);
        filePanel.setCellWidth(createPdfDocument, "165px");
        filePanel.setCellHorizontalAlignment(createXmlDocument, HasHorizontalAlignment.ALIGN_RIGHT);
        filePanel.setCellHorizontalAlignment(createPdfDocument, HasHorizontalAlignment.ALIGN_RIGHT);

        return filePanel;
    }

    /**
     * Every operation button starts disabled, including add-block through its toggle. Something
     * outside this file has to enable them once blocks exist. The add button sits alone on a
     * second row spanning two columns.
     */
    private FlexPanel createOperationsPanel() {
        FlexPanel operationsPanel = new FlexPanel();
        createPdfButton.setEnabled(false);
        createXMLButton.setEnabled(false);
        registerTemporaryRevoke.setEnabled(false);
        removeTemporaryRevoke.setEnabled(false);
        removeButton.setEnabled(false);
        permRevokeButton.setEnabled(false);
        toggleEnableAddBlocksButton(false);
        operationsPanel.addColumn(createPdfButton);
        operationsPanel.addColumn(createXMLButton);
        operationsPanel.addColumn(registerTemporaryRevoke);
        operationsPanel.addColumn(removeTemporaryRevoke);
        operationsPanel.addColumn(removeButton);
        operationsPanel.addColumn(permRevokeButton);

        operationsPanel.addRow();
        operationsPanel.addColumn(addBlockButton).setColumnSpan(2);

        return operationsPanel;
    }

    /**
     * Right-aligned row holding only the link that lists other care givers' blocks.
     */
    private HorizontalPanel createInfoPanel() {
        HorizontalPanel infoPanel = new HorizontalPanel();
        infoPanel.setWidth("100%");
        infoPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);

        infoPanel.setCellHorizontalAlignment(showAdditionalCareGivers, HasHorizontalAlignment.ALIGN_RIGHT);
        infoPanel.add(showAdditionalCareGivers);
        return infoPanel;
    }

    /**
     * Stacks the info label, an indented extra-info row and the three-row search panel. Only the
     * first column gets the fixed width and top alignment.
     */
    private FlexPanel createMainSearchPanel() {
        FlexPanel mainSearchPanel = new FlexPanel();
        mainSearchPanel.setWidth("100%");
        HorizontalPanel infoPanel = new HorizontalPanel();
        PanelUtil.addSpaces(infoPanel, 5);
        infoPanel.add(new Label(I18N.blockExtraInfoLabel()));
        Label info = new Label(I18N.blockInfoLabel());

        FlexPanel.Column column = mainSearchPanel.addColumn(info);
        mainSearchPanel.addRow().addColumn(infoPanel);

        mainSearchPanel.addRow().addColumn(createSearchPanel());
        column.setVerticalAlignment(HasVerticalAlignment.ALIGN_TOP);
        column.setWidth("220px");
        return mainSearchPanel;
    }

    /**
     * Status filter panel above, type filter panel below.
     */
    private FlexPanel createFilterPanels() {
        FlexPanel filterContainer = new FlexPanel();
        filterContainer.setWidth("100%");

        filterContainer.addColumn(createFilterTablePanel());
        filterContainer.addRow().addColumn(createTypeFilterTablePanel());

        return filterContainer;
    }

    /**
     * Lays out one row per search mode, each with its radio button in a 110px cell, the mode's
     * inputs, and its search button right-aligned. Only the patient row has a help icon.
     */
    private Widget createSearchPanel() {
        FlexPanel searchPanel = new FlexPanel();
        searchPanel.setColumnPadding(10);

        // ROW1 - Search for patient info
        HorizontalPanel patientSearchPanel = new HorizontalPanel();
        patientSSNTextBox.setWidth("125px");
        patientNameTextBox.setWidth("160px");
        patientNameTextBox.toggleAvailability(false);

        patientSearchPanel.add(patientRadioButton);
        patientSearchPanel.setCellWidth(patientRadioButton, "110px");
        patientSearchPanel.add(patientSSNTextBox);
        PanelUtil.addSpaces(patientSearchPanel, 3);
        patientSearchPanel.add(patientNameTextBox);
        searchPanel.addColumn(patientSearchPanel);

        FlexPanel.Column column = searchPanel.addColumn(patientSearchButton);
        column.setVerticalAlignment(HasVerticalAlignment.ALIGN_TOP);
        column.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
        column.setWidth("100px");

        column = searchPanel.addColumn(BlockUtil.createHelpLabelImage(I18N.personalIdentityLabel(),
                                                                      I18N.blockPersonIdHelpDescription()));
        column.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        column.setVerticalAlignment(HasVerticalAlignment.ALIGN_TOP);
        column.setWidth("10px");
        PanelUtil.addRow(searchPanel);

        // ROW2 - Search for CareUnit info
        VerticalPanel careUnitVSearchPanel = new VerticalPanel();
        HorizontalPanel careUnitHSearchpanel = new HorizontalPanel();
        careUnitVSearchPanel.setWidth("auto");
        careUnitNameTextBox.setWidth("270px");
        // The name box is read-only and shows a hint, so a care unit can only be chosen through
        // the picker, which fills this box and the id box.
        careUnitNameTextBox.getTextBox().setReadOnly(true);
        careUnitNameTextBox.getTextBox().setAnnotation(I18N.pressMagnifying());
        careUnitHsaIdTextBox.setWidth("295px");
        careUnitHsaIdTextBox.toggleAvailability(false);
        searchCareUnitButton.setTitle(I18N.pressToSearch());

        careUnitHSearchpanel.add(careUnitRadioButton);
        careUnitHSearchpanel.setCellWidth(careUnitRadioButton, "110px");
        careUnitHSearchpanel.add(careUnitNameTextBox);
        PanelUtil.addSpaces(careUnitHSearchpanel, 2);

        careUnitHSearchpanel.add(searchCareUnitButton);
        careUnitVSearchPanel.add(careUnitHSearchpanel);

        // A 110px non-breaking-space cell matches the radio button cell above, so the id box lines
        // up under the name box.
        HTML cellSpace = new HTML(Constants.NBSP);

        HorizontalPanel hsaIdTextBoxPanel = new HorizontalPanel();
        hsaIdTextBoxPanel.add(cellSpace);
        hsaIdTextBoxPanel.setCellWidth(cellSpace, "110px");
        hsaIdTextBoxPanel.add(careUnitHsaIdTextBox);
        careUnitVSearchPanel.add(hsaIdTextBoxPanel);
        searchPanel.addColumn(careUnitVSearchPanel);

        column = searchPanel.addColumn(careUnitSearchButton);
        column.setVerticalAlignment(HasVerticalAlignment.ALIGN_TOP);

        column.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
        PanelUtil.addRow(searchPanel);

        // The care-giver row has no inputs; its radio button text is set later from
        // getSubjectScope.
        HorizontalPanel careGiverSearchPanel = new HorizontalPanel();
        careGiverSearchPanel.setWidth("auto");

        careGiverSearchPanel.add(careProviderRadioButton);
        searchPanel.addColumn(careGiverSearchPanel);
        column = searchPanel.addColumn(careProviderSearchButton);
        column.setVerticalAlignment(HasVerticalAlignment.ALIGN_TOP);
        column.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);

        return searchPanel;
    }

    /**
     * Also keeps a reference to the panel, which toggleDisableFilterTablePanel later changes.
     */
    private CaptionPanel createFilterTablePanel() {
        filterStatusCaptionPanel = new CaptionPanel(I18N.filterSearchResults());
        filterStatusCaptionPanel.add(statusFilterTable);
        filterStatusCaptionPanel.setWidth("280px");

        return filterStatusCaptionPanel;
    }

    /**
     * Same layout as the status panel, with the type suffix added to the caption.
     */
    private CaptionPanel createTypeFilterTablePanel() {
        filterTypeCaptionPanel = new CaptionPanel(I18N.filterSearchResults() + " - " + I18N.type());
        filterTypeCaptionPanel.add(typeFilterTable);
        filterTypeCaptionPanel.setWidth("280px");

        return filterTypeCaptionPanel;
    }

    /**
     * true disables the status filter and marks its caption as deactivated; false enables it and
     * restores the status caption.
     */
    private void toggleDisableFilterTablePanel(boolean value) {
        // A CaptionPanel renders as an HTML fieldset, and its disabled property turns off every
        // form control inside it at once.
        filterStatusCaptionPanel.getElement().setPropertyBoolean("disabled", value);

        if (value) {
            filterStatusCaptionPanel.setCaptionHTML(I18N.filterSearchResults() + " - " + I18N.deactivated());
        } else {
            filterStatusCaptionPanel.setCaptionHTML(I18N.filterSearchResults() + " - " + I18N.status());
            // Only the enable path sets the background, so the status table reads as active again
            // after being disabled.
            statusFilterTable.getElement().getStyle().setBackgroundColor("white");

        }
    }

    public static String name() {
        return NAME;
    }

    /**
     * The arguments are ignored; GWT.create builds the view through deferred binding.
     */
    public static BlocksView create(Map<String, String> arguments) {
        return GWT.create(BlocksView.class);
    }

    /**
     * Each click first clears earlier messages, then dispatches on the source. Note the opposite
     * booleans: the PDF operation button prints only the checked rows, while the XML operation
     * button passes fullReport false to get the checked rows.
     */
    public void onClick(ClickEvent event) {
        clearMessages();
        Object source = event.getSource();
        if (source == patientSearchButton || source == careUnitSearchButton || source == careProviderSearchButton) {
            searchClientBlocks();
            // Only the care-unit search also switches the care-unit table's second filter to its
            // care-unit preset, right after the search call.
            if (source == careUnitSearchButton) {
                careUnitBlocksTable.getSecondFilter().setCareUnitFilter();
            }
        } else if (source == showAdditionalCareGivers) {
            showAdditionalCareGivers();
        } else if (source == searchCareUnitButton || source == careUnitNameTextBox.getTextBox()) {
            clearSearchResult();
            showCareUnitPicker();
        } else if (source == addBlockButton) {
            createAndShowAddBlockPopup();
        } else if (source == createPdfButton) {

            // true means only the rows checked in the current table.
            pdfCreator.createPdfFromSearch(true);

        } else if (source == createPdfDocument) {
            // The whole-report PDF is refused in care-giver mode with an info message; the
            // checked-rows PDF above is still allowed there.
            if (careProviderRadioButton.equals(getSearchOption())) {
                addMessage(Message.Severity.INFO, I18N.msgNotOptionalForCareGiver());
                return;
            }
            pdfCreator.createPdfFromSearch(false);
        } else if (source == createXMLButton) {
            // fullReport false puts the ids of the checked rows into the job; true (next branch)
            // sends all filtered blocks, or in care-giver mode the filter flags.
            createXml(false);
        } else if (source == createXmlDocument) {
            createXml(true);
        } else if (source == registerTemporaryRevoke) {
            createAndShowRegisterTemporaryRevokePopup();
        } else if (source == removeTemporaryRevoke) {
            createAndShowRemoveTemporaryRevokePopup();
        } else if (source == permRevokeButton) {
            createAndShowRegisterPermanentRevokePopup();
        } else if (source == removeButton) {
            createAndShowDeleteBlockPopup();
        }

    }

    /**
     * A null job means createBlockXmlJob already showed why nothing can be exported, so no service
     * call is made.
     */
    private void createXml(boolean fullReport) {

        BlockXmlJob xmlJob = createBlockXmlJob(fullReport);
        if (xmlJob == null) {
            return;
        }
        BLOCK_SERVICE.generateXmlfromBlocks(xmlJob, new ViewContainer.AsyncCallbackAdapter<String>(this) {

            @Override
            protected void onResponseSuccess(final String fileId) {
                // A null or empty file id counts as a failure, just like an RPC failure.
                if (fileId != null && fileId.length() > 0) {
                    StringBuilder downloadUrl = new StringBuilder(64);
                    downloadUrl.append(GWT.getModuleBaseURL());
                    downloadUrl.append("service/download/");
                    downloadUrl.append("?fileId=" + fileId);
                    downloadUrl.append("&reportType=XML");
                    downloadUrl.append("&contentType=application/xml");

                    // UriUtils.encode escapes the whole assembled URL before the browser goes
                    // there to start the download.
                    Window.Location.assign(UriUtils.encode(downloadUrl.toString()));
                } else {
                    addMessage(Message.Severity.ERROR, I18N.errorMsgCreateXmlFailed());
                }
            }

            @Override
            protected void onResponseFailure(Throwable caught) {
                addMessage(Message.Severity.ERROR, I18N.errorMsgCreateXmlFailed());
            }
        });
    }

    /**
     * Builds a job with a fresh UUID. For a full report it chooses by mode: patient and care unit
     * send the ids of all blocks matching the filters, and return null with an info message when
     * there are none. Care-giver mode sends flags instead of ids. Otherwise the job carries the
     * ids of the checked rows from the current search.
     */
    private BlockXmlJob createBlockXmlJob(boolean fullReport) {
        BlockXmlJob xmlJob = new BlockXmlJob();

        xmlJob.setJobId(UUID.uuid());

        RadioButton searchOption = getSearchOption();

        if (fullReport) {

            if (patientRadioButton.equals(searchOption)) {
                Collection<String> blockIds = extractBlockIds(patientBlocksTable.getBlocksForSelectedFilters());
                if (blockIds.isEmpty()) {
                    addMessage(Message.Severity.INFO, I18N.msgNoBlocksForFiltersPatient());
                    return null;
                }
                xmlJob.setBlockIds(blockIds);
            } else if (careUnitRadioButton.equals(searchOption)) {
                Collection<String> blockIds = extractBlockIds(careUnitBlocksTable.getBlocksForSelectedFilters());
                if (blockIds.isEmpty()) {
                    addMessage(Message.Severity.INFO, I18N.msgNoBlocksForFiltersCareUnit());
                    return null;
                }
                xmlJob.setBlockIds(blockIds);
            } else if (careProviderRadioButton.equals(searchOption)) {

                // Care-giver export needs a searched table with at least one visible row. The
                // server then picks the blocks from the flags below, not from ids.
                if (careProviderBlocksTable.getVisibleItemCount() > 0) {

                    Set<ClientBlockFilter> filters = typeFilterTable.getActiveFilters();
                    xmlJob.setInnerBlocks(false);
                    xmlJob.setOuterBlocks(false);
                    // Both flags start false and are set only for active type filters whose value
                    // is exactly "Inner" or "Outer". With no such filter active, both stay false.
                    for (ClientBlockFilter filter : filters) {
                        if ("Inner".equals(filter.getType().value())) {
                            xmlJob.setInnerBlocks(true);
                        }
                        if ("Outer".equals(filter.getType().value())) {
                            xmlJob.setOuterBlocks(true);
                        }
                    }
                    // Care-giver exports are always limited to active blocks.
                    xmlJob.setOnlyActive(true);
                } else {
                    addMessage(Message.Severity.INFO, I18N.msgMustSerachCaregiver());
                    return null;
                }
            }
        } else {
            xmlJob.setBlockIds(extractBlockIds(getSelectedBlocksFromSearch()));
        }

        return xmlJob;
    }

    /**
     * Collecting into a Set means two blocks with the same id give one entry.
     */
    private Set<String> extractBlockIds(Collection<ClientBlock> clientBlocks) {
        return SetTransformer.map(clientBlocks, new Transformer<ClientBlock, String>() {

            @Override
            public String transform(ClientBlock block) {
                return block.getBlockId();
            }
        });
    }

    private void showCareUnitPicker() {
        careUnitPicker.showCenter();
    }

    private void createAndShowAddBlockPopup() {
        new AddBlockPopup().show();
    }

    /**
     * Temporary revoke needs the employee loaded by getHsaIdFromSAML during refresh. If that
     * lookup has not finished, failed or found no id, the action is refused with an error.
     */
    private void createAndShowRegisterTemporaryRevokePopup() {
        if (employeeIdName == null) {
            addMessage(Message.Severity.ERROR,
                    I18N.missingHsaWsEmployeeInfo() + ". " + I18N.userActionCanNotBePerformed());
            return;
        }
        // Only checked blocks that are active or already temporarily revoked are passed to the
        // popup.
        new RegisterTemporaryRevokePopup(employeeIdName,
                filterSelectedBlocksByStatus(BlockStatus.ACTIVE, BlockStatus.TEMPORARILY_REVOKED)).show();
    }

    /**
     * Only checked blocks that are temporarily revoked can have that revoke removed.
     */
    private void createAndShowRemoveTemporaryRevokePopup() {
        new RemoveTempRevokePopup(filterSelectedBlocksByStatus(BlockStatus.TEMPORARILY_REVOKED)).show();
    }

    /**
     * Permanent revoke and delete (below) take the same active or temporarily-revoked subset of
     * the checked blocks.
     */
    private void createAndShowRegisterPermanentRevokePopup() {
        new RegisterPermanentRevokePopup(filterSelectedBlocksByStatus(BlockStatus.ACTIVE,
                BlockStatus.TEMPORARILY_REVOKED)).show();
    }

    private void createAndShowDeleteBlockPopup() {
        new DeleteBlockPopup(
                filterSelectedBlocksByStatus(BlockStatus.ACTIVE, BlockStatus.TEMPORARILY_REVOKED)).show();
    }

    /**
     * Resets the view for the mode whose radio button changed. With value true, the first four
     * calls turn off all three search modes and enable the status filter. The branch then turns
     * the chosen mode back on, clears the other modes' inputs and checkbox headers, and resets the
     * filters to that mode's defaults.
     */
    @Override
    public void onValueChange(ValueChangeEvent<Boolean> event) {
        clearMessages();
        Object source = event.getSource();
        boolean value = event.getValue().booleanValue();

        // Every mode is first switched to the inverse of value, so that after a true event only
        // the source's branch below re-enables its own controls.
        toggleCareUnitSearch(!value);
        togglePatientIdSearch(!value);
        toggleCareProviderSearch(!value);
        toggleDisableFilterTablePanel(!value);
        clearSearchResult();
        // Patient mode disables add-block until a patient search gives a result. The rest of this
        // class reads an enabled add-block button as proof of that result.
        if (source == patientRadioButton) {
            togglePatientIdSearch(value);
            toggleEnableAddBlocksButton(!value);
            clearCareUnitInputFields();
            setTabIndexPatientSearch();
            clearAllCheckBoxHeaders();
            typeFilterTable.setDefaultTypeFilters();
            statusFilterTable.setDefaultFilters();

        } else if (source == careUnitRadioButton) {
            toggleCareUnitSearch(value);
            toggleEnableAddBlocksButton(!value);
            clearPatientInputFields();
            setTabIndexCareunitSearch();
            clearAllCheckBoxHeaders();
            // Entering care-unit mode opens the picker right away, since the mode cannot search
            // without a care unit.
            if (value) {
                showCareUnitPicker();
            }
            typeFilterTable.setCareUnitFilter();
            statusFilterTable.setDefaultFilters();
        } else if (source == careProviderRadioButton) {
            // Care-giver mode turns the status filter off again, undoing the enable done above.
            toggleDisableFilterTablePanel(true);
            toggleCareProviderSearch(value);
            clearPatientInputFields();
            clearCareUnitInputFields();
            clearAllCheckBoxHeaders();
            statusFilterTable.setDefaultFilters();
            typeFilterTable.setDefaultTypeFilters();
        }
    }

    /**
     * Unchecks the select-all header of every table, so no earlier selection carries over into the
     * new mode.
     */
    private void clearAllCheckBoxHeaders() {
        careUnitBlocksTable.clearCheckBoxHeader();
        patientBlocksTable.clearCheckBoxHeader();
        careProviderBlocksTable.clearCheckBoxHeader();
    }

    /**
     * Runs on each key-up and looks the person up only when the text is a complete id that differs
     * from the cached ssn. Otherwise it clears messages, name and cache, and clears the search
     * result only while add-block is enabled, that is while a patient result is shown.
     */
    private void lookupPatient() {
        String personIdInput = patientSSNTextBox.getText();
        String personIdRawText = patientSSNTextBox.getRawText();
        // The first pattern takes twelve digits starting with 18, 19 or 20 with 01–12 in digits
        // five and six. The second takes eight digits followed by either two letters and two
        // digits or three letters and one digit, from a restricted uppercase letter set.
        final String VALID_GUI_PNR_SNR_12_DIGIT_PATTERN = "^(1[89]|20)\\d{2}(0[1-9]|1[0-2])\\d{6}$";
        final String VALID_GUI_NRID_PATTERN = "^([0-9]{8})([A-HJ-NPR-UX-Z]{2}[0-9]{2}|[A-HJ-NPR-UX-Z]{3}[0-9]{1})$";

        // Both the formatted and the raw text need at least 11 characters before the patterns are
        // tried, so short partial input never reaches the lookup.
        if ((personIdRawText.length() >= 11 && personIdInput.length() >= 11)
                && (personIdInput.matches(VALID_GUI_PNR_SNR_12_DIGIT_PATTERN) || personIdInput
                        .matches(VALID_GUI_NRID_PATTERN))) {
            // Comparing with the cached ssn stops repeated key-ups on the same complete id, such
            // as arrow keys, from running the lookup again and clearing results.
            if (!patientIdsEqual(ssn, personIdInput)) {
                clearMessages();
                clearValidationMessages();
                if (validateWidget(patientSSNTextBox)) {
                    lookupResidentInfo(personIdInput);
                }
                // The id is cached even when validation fails, so the same invalid id is not
                // validated again until the text changes.
                ssn = personIdInput;
                clearSearchResult();
                clearPatientNameTextBox();
            }
        } else {
            clearMessages();
            clearValidationMessages();
            if (addBlockButton.isEnabled()) {
                clearSearchResult();

            }
            clearPatientNameTextBox();
            // Resetting the cache means that re-entering the same complete id later runs the
            // lookup again.
            ssn = null;
        }
    }

    private void clearPatientNameTextBox() {
        patientNameTextBox.getTextBox().setText("", false);
    }

    /**
     * Calls equals on the typed value, so a null cached id gives false rather than an exception.
     */
    private boolean patientIdsEqual(String patientId, String ssnInput) {
        return ssnInput.equals(patientId);

    }

    /**
     * Shows or hides the patient controls and table together; the pager is reset either way, so a
     * later search starts at the first page.
     */
    private void togglePatientIdSearch(boolean value) {
        clearValidationMessages();
        patientSearchButton.setEnabled(value);
        patientSSNTextBox.setEnabled(value);
        patientBlocksTable.setVisible(value);
        patientBlocksTable.getPager().resetPager();
    }

    private void toggleCareUnitSearch(boolean value) {
        clearValidationMessages();
        careUnitSearchButton.setEnabled(value);
        searchCareUnitButton.setEnabled(value);
        careUnitNameTextBox.setEnabled(value);
        careUnitBlocksTable.setVisible(value);
        careUnitBlocksTable.getPager().resetPager();
    }

    /**
     * The care-giver table has no pager reset here, unlike the other two modes.
     */
    private void toggleCareProviderSearch(boolean value) {
        clearValidationMessages();
        careProviderSearchButton.setEnabled(value);
        careProviderBlocksTable.setVisible(value);
    }

    /**
     * Text is set with events off (the false argument), so clearing fires no value-change
     * handlers. Titles are emptied too.
     */
    private void clearPatientInputFields() {
        patientSSNTextBox.getTextBox().setText("", false);
        patientSSNTextBox.getTextBox().setTitle("");
        clearPatientNameTextBox();
        patientNameTextBox.getTextBox().setTitle("");
    }

    private void clearCareUnitInputFields() {
        careUnitNameTextBox.getTextBox().setText("", false);
        careUnitNameTextBox.getTextBox().setTitle("");
        careUnitHsaIdTextBox.getTextBox().setText("", false);
        careUnitHsaIdTextBox.getTextBox().setTitle("");
    }

    /**
     * Starts three independent async loads. They can finish in any order, and each updates its own
     * state: the description map, the care giver with its care units, and employeeIdName.
     */
    @Override
    public void refresh() {
        getExcludableInfoTypes();
        getSubjectScope();
        getHsaIdFromSAML();
    }

    /**
     * Two chained calls: the id from the SAML session is passed on to the employee lookup. A
     * failure of the first call adds no message.
     */
    private void getHsaIdFromSAML() {
        BLOCK_SERVICE.getHsaIdFromSAML(new ViewContainer.AsyncCallbackAdapter<String>(this) {

            @Override
            protected void onResponseSuccess(String result) {
                LOOKUP_SERVICE.lookupEmployeeInfo(result, new ViewContainer.AsyncCallbackAdapter<HsaPerson>(
                        BlocksView.this) {

                    @Override
                    protected void onResponseSuccess(HsaPerson result) {
                        if (result == null) {
                            addMessage(Message.Severity.ERROR, I18nConstants.INSTANCE.hsaInfoUnavailable());
                            return;
                        }

                        // employeeIdName is set only when the person has an id. Otherwise it keeps
                        // its earlier value, and temporary revoke stays refused while that value
                        // is null.
                        if (result.getId() != null) {
                            employeeIdName = new IdName(result.getId(), result.getName());
                        }
                    }

                    @Override
                    protected void onResponseFailure(Throwable caught) {
                        addMessage(Message.Severity.ERROR, I18nConstants.INSTANCE.hsaInfoUnavailable());
                    }
                });
            }

            @Override
            protected void onResponseFailure(Throwable caught) {}
        });
    }

    private void getSubjectScope() {
        // Loads the current care giver and the care units on offer for the picker.
        BLOCK_SERVICE.getSubjectScope(true, true, new ViewContainer.AsyncCallbackAdapter<SubjectScope>(this) {

            @Override
            protected void onResponseSuccess(SubjectScope result) {
                // The care giver and its radio label are set before the message check, so the
                // label updates even when a message cuts the rest short.
                currentCareGiver = result.getCurrentCareGiver();
                careProviderRadioButton.setText(getCareGiverRadioButtonText());
                // If the server sends any messages, only the first is shown, and the picker gets
                // no care units from this response.
                if (!result.getMessages().isEmpty()) {
                    Message message = result.getMessages().iterator().next();
                    addMessage(message.getSeverity(), message.getMessage());
                    return;
                }
                careUnitPicker.addItems(result.getAvailableCareUnits());
                careUnitPicker.refreshTable(true, false);
            }

            @Override
            protected void onResponseFailure(Throwable caught) {
                addMessage(Message.Severity.ERROR, I18N.msgFailedGettingCUs());
            }
        });
    }

    private void getExcludableInfoTypes() {
        BLOCK_SERVICE.getExcludableInfoTypes(new ViewContainer.AsyncCallbackAdapter<ArrayList<InfoType>>(this) {

            @Override
            protected void onResponseSuccess(ArrayList<InfoType> infoTypes) {
                updateExcludableTypes(infoTypes);
            }

            @Override
            protected void onResponseFailure(Throwable caught) {
                addMessage(Message.Severity.ERROR, I18N.hsaInfoUnavailable());
            }
        });
    }

    /**
     * Clears the map before refilling it so no descriptions remain from an earlier load. If two
     * info types share an id, the later one wins.
     */
    private void updateExcludableTypes(List<InfoType> infoTypes) {
        informationDescriptionMap.clear();
        for (InfoType infoType : infoTypes) {
            informationDescriptionMap.put(infoType.getId(), infoType.getDescription());
        }
    }

    /**
     * Needs currentCareGiver, which is set only in getSubjectScope. With key K and name N it gives
     * the care giver label, then K, then N in parentheses.
     */
    private String getCareGiverRadioButtonText() {
        return I18N.careGiver() + " " + currentCareGiver.getKey() + " (" + currentCareGiver.getSafeName() + ")";
    }

    /**
     * Lists care givers other than the current one that have blocks for the searched patient. It
     * works only in patient mode after a patient result (add-block enabled), and only when that
     * list is not empty; otherwise it shows an info message.
     */
    private void showAdditionalCareGivers() {

        RadioButton selected = getSearchOption();

        if (!patientRadioButton.equals(selected)) {
            addMessage(Message.Severity.INFO, I18N.onlyApplicableForPatientBlockSearch());
            return;
        }
        if (!addBlockButton.isEnabled()) {
            addMessage(Message.Severity.INFO, I18N.missingPatientSearchResult());
            return;
        }

        if (additionalCareGivers.isEmpty()) {
            addMessage(Message.Severity.INFO, I18N.msgNoBlocksFoundAtOther());
            return;
        }

        VHPanel vhPanel = new VHPanel();
        vhPanel.add(new Label(I18N.msgBlocksAtOtherUnits()));
        vhPanel.addRow();
        vhPanel.add(new HTML(Constants.NBSP));
        vhPanel.addRow();
        // Each line shows the value or, if that is null, the key, followed by the key in
        // parentheses. For example, key X1 with no value gives " - X1 (X1)".
        for (IdName careProvider : additionalCareGivers) {
            vhPanel.add(new Label(" - "
                    + (careProvider.getValue() == null ? careProvider.getKey() : careProvider.getValue()) + " ("
                    + careProvider.getKey() + ")"));
            vhPanel.addRow();
        }
        BlockUtil.createInfoPopup(I18N.additionalCareGivers(), vhPanel).show();
    }

    /**
     * Collects the blocks, mode data and sort order for a PDF report from the current table, then
     * asks the block service for the file and starts the download.
     */
    private class BlockPdfCreator {

        public BlockPdfCreator() {}

        /**
         * onlySelected true takes the table's checked rows; false takes all blocks matching the
         * active filters. Patient and care-unit modes return with an info message when nothing is
         * found. Care-giver mode always takes the table's selection set and has no sort order.
         */
        private void createPdfFromSearch(boolean onlySelected) {

            BlockPdfJob pdfJob = new BlockPdfJob();
            ColumnSortList sortList = null;
            RadioButton searchOption = getSearchOption();
            List<ClientBlock> selected = new ArrayList<>();
            if (searchOption != null) {
                if (searchOption.equals(patientRadioButton)) {
                    pdfJob.setReportType(PATIENTREPORT);
                    pdfJob.setName(patientNameTextBox.getText());
                    pdfJob.setSsn(patientSSNTextBox.getText());
                    sortList = patientBlocksTable.getColumnSortList();
                    // In the checked-rows case the list from the table replaces the new local
                    // list.
                    if (onlySelected) {
                        selected = patientBlocksTable.getSelectedBlocks();
                        if (selected.isEmpty()) {
                            addMessage(Message.Severity.INFO, I18N.msgNoBlocksForFiltersPatient());
                            return;
                        }
                    } else {
                        selected.addAll(patientBlocksTable.getBlocksForSelectedFilters());
                        if (selected.isEmpty()) {
                            addMessage(Message.Severity.INFO, I18N.msgNoBlocksForFiltersPatient());
                            return;
                        }
                    }
                    // A patient report also needs a non-empty name and id. If either is missing,
                    // it returns without a message.
                    if (pdfJob.getName().length() == 0 || pdfJob.getSsn().length() == 0 || selected.isEmpty()) {
                        return;
                    }
                } else if (searchOption.equals(careUnitRadioButton)) {
                    pdfJob.setReportType(CAREUNITREPORT);
                    sortList = careUnitBlocksTable.getColumnSortList();
                    // The report name combines the care-unit name with its id in parentheses.
                    pdfJob.setName(careUnitNameTextBox.getText() + " (" + careUnitHsaIdTextBox.getText() + ")");

                    if (onlySelected) {
                        selected = careUnitBlocksTable.getSelectedBlocks();
                        if (selected.isEmpty()) {
                            addMessage(Message.Severity.INFO, I18N.msgNoBlocksForFiltersCareUnit());
                            return;
                        }
                    } else {
                        selected.addAll(careUnitBlocksTable.getBlocksForSelectedFilters());
                        if (selected.isEmpty()) {
                            addMessage(Message.Severity.INFO, I18N.msgNoBlocksForFiltersCareUnit());
                            return;
                        }
                    }

                    if (pdfJob.getName().length() == 0 || selected.isEmpty()) {
                        return;
                    }
                } else if (searchOption.equals(careProviderRadioButton)) {
                    // No empty check and no sort list in this mode, so an empty selection still
                    // reaches the service.
                    pdfJob.setReportType(CAREPROVIDERREPORT);
                    selected.addAll(careProviderBlocksTable.getSelectionModel().getSelectedSet());
                }
            }
            String reportType = getPDFReportName(pdfJob.getReportType());

            pdfJob.setBlocks(selected);
            // Only the first sort entry is used. Without a sort list the job sorts descending on
            // an empty column name.
            pdfJob.setIsAscending(sortList == null ? false : sortList.get(0).isAscending());
            pdfJob.setSortColumn(sortList == null ? "" : sortList.get(0).getColumn().getDataStoreName());
            generatePDFfromBlocks(pdfJob, reportType);

        }

        /**
         * Uses a plain AsyncCallback, unlike the XML path. The localized report name goes into the
         * download URL as its reportType parameter, and failures show the exception's message
         * after the error text.
         */
        private void generatePDFfromBlocks(BlockPdfJob pdfJob, final String reportType) {
            BLOCK_SERVICE.generatePDFfromBlocks(pdfJob, new AsyncCallback<String>() {

                @Override
                public void onSuccess(final String fileId) {
                    // An empty or null file id is reported as an unknown PDF failure.
                    if (fileId != null && fileId.length() > 0) {
                        StringBuilder downloadUrl = new StringBuilder(64);
                        downloadUrl.append(GWT.getModuleBaseURL());
                        downloadUrl.append("service/download/");
                        downloadUrl.append("?fileId=" + fileId);
                        downloadUrl.append("&reportType=" + reportType);
                        downloadUrl.append("&contentType=application/pdf");

                        Window.Location.assign(UriUtils.encode(downloadUrl.toString()));
                    } else {
                        addMessage(Message.Severity.ERROR, I18N.msgFailedPDFUnknown());
                    }
                }

                @Override
                public void onFailure(Throwable caught) {
                    addMessage(Message.Severity.ERROR, I18N.msgFailedPDFCreation() + caught.getLocalizedMessage());

                }
            });
        }

        /**
         * Maps the numeric report type to a localized report name by joining the mode label and
         * the report label. Any other value falls back to the fixed default string.
         */
        private String getPDFReportName(Integer type) {
            String reportType = "";

            switch (type) {
            case PATIENTREPORT:
                reportType = I18N.patient() + I18N.report();
                break;
            case CAREUNITREPORT:
                reportType = I18N.careUnit() + I18N.report();
                break;
            case CAREPROVIDERREPORT:
                reportType = I18N.careGiver() + I18N.report();
                break;
            default:
                reportType = "SakRapport";
                break;

            }
            return reportType;
        }
    }
}
