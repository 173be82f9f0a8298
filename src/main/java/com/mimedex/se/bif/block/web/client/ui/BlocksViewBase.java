/*
 * Client view for searching and managing blocks in one of three modes chosen by radio buttons: one
 * patient, one care unit, or the whole care provider. searchClientBlocks validates the form,
 * clears every table and the status counts, then runs the search of the table that matches the
 * checked option. The patient and care-unit tables load full lists over RPC and sort them in the
 * browser, while the care-provider table asks the server for one page at a time, with a sort
 * column and inner/outer flags. Two FilterTable instances, one for status and one for type, hold
 * checkbox choices that the tables read, and toggling one reloads the visible table. Selection
 * changes decide which operation buttons are enabled, each toggle gated by an authorization check.
 * The add, revoke and remove popups call the block service and then rerun the search, highlighting
 * failed blocks.
 */
package com.mimedex.se.bif.block.web.client.ui;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.CheckboxCell;
import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.EventTarget;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.ColumnSortEvent;
import com.google.gwt.user.cellview.client.ColumnSortList;
import com.google.gwt.user.cellview.client.Header;
import com.google.gwt.user.cellview.client.RowStyles;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.AsyncDataProvider;
import com.google.gwt.view.client.DefaultSelectionEventManager;
import com.google.gwt.view.client.HasData;
import com.google.gwt.view.client.MultiSelectionModel;
import com.google.gwt.view.client.Range;
import com.google.gwt.view.client.SelectionChangeEvent;
import com.mimedex.se.bif.block.gwt.client.InformationType;
import com.mimedex.se.bif.block.gwt.client.Result;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.gwt.client.bean.ResultCode;
import com.mimedex.se.bif.block.gwt.client.bean.TemporaryRevokeReason;
import com.mimedex.se.bif.block.web.client.LocalBlockApplication;
import com.mimedex.se.bif.block.web.client.LocalBlockService;
import com.mimedex.se.bif.block.web.client.LocalBlockServiceAsync;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.bean.ClientBlockFilter;
import com.mimedex.se.bif.block.web.client.common.Constants;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.block.web.client.i18n.I18nMessages;
import com.mimedex.se.bif.block.web.client.resource.FilterTableResource;
import com.mimedex.se.bif.block.web.client.rpc.CareProviderBlockPageResult;
import com.mimedex.se.bif.block.web.client.rpc.CareUnitBlocks;
import com.mimedex.se.bif.block.web.client.rpc.PatientBlocks;
import com.mimedex.se.bif.block.web.client.rpc.RegisterBlockRequest;
import com.mimedex.se.bif.block.web.client.rpc.RegisterTemporaryRevokeRequest;
import com.mimedex.se.bif.block.web.client.util.BlockCounterUtil;
import com.mimedex.se.bif.block.web.client.util.BlockStatus;
import com.mimedex.se.bif.block.web.client.util.BlockUtil;
import com.mimedex.se.bif.block.web.client.util.PopupHelper;
import com.mimedex.se.bif.block.web.client.util.ResultSetExtractor;
import com.mimedex.se.bif.block.web.client.widget.AbstractBlocksTable;
import com.mimedex.se.bif.block.web.client.widget.ButtonImageCell;
import com.mimedex.se.bif.block.web.client.widget.PageTurnWidget;
import com.mimedex.se.bif.block.web.client.widget.PatientInfoPresentationWidget;
import com.mimedex.se.bif.block.web.client.widget.SelectedBlocksTable;
import com.mimedex.se.bif.block.web.client.widget.addblock.AddBlockPageOne;
import com.mimedex.se.bif.block.web.client.widget.addblock.AddBlockPageTwo;
import com.mimedex.se.bif.block.web.client.widget.registertemporaryrevoke.RegisterTempRevokePageOne;
import com.mimedex.se.bif.block.web.client.widget.registertemporaryrevoke.RegisterTempRevokePageTwo;
import com.mimedex.se.bif.block.web.client.widget.removetemporaryrevoke.RemoveTempRevokeWidget;
import com.mimedex.se.bif.common.lookup.gwt.client.LookupService;
import com.mimedex.se.bif.common.lookup.gwt.client.LookupServiceAsync;
import com.mimedex.se.bif.common.residentinfo.gwt.client.LinkedIdentity;
import com.mimedex.se.bif.common.residentinfo.gwt.client.ResidentInformation;
import com.mimedex.se.bif.common.residentinfo.gwt.client.ResidentinfoService;
import com.mimedex.se.bif.common.residentinfo.gwt.client.ResidentinfoServiceAsync;
import com.mimedex.se.bif.gwt.client.BIFApplication;
import com.mimedex.se.bif.gwt.client.ui.BIFViewContainer;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.common.CheckBoxHeaderWithText;
import com.mimedex.se.iac.gwt.framework.client.common.Message;
import com.mimedex.se.iac.gwt.framework.client.common.Message.Severity;
import com.mimedex.se.iac.gwt.framework.client.common.TitledColumn;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;
import com.mimedex.se.iac.gwt.framework.client.resources.CellTableResource;
import com.mimedex.se.iac.gwt.framework.client.resources.ClientResources;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel;
import com.mimedex.se.iac.gwt.framework.client.ui.RadioButtonGroup;
import com.mimedex.se.iac.gwt.framework.client.ui.ShowAllPager;
import com.mimedex.se.iac.gwt.framework.client.ui.ViewContainer.AsyncCallbackAdapter;
import com.mimedex.se.iac.gwt.framework.client.util.StringUtil;
import com.mimedex.se.iac.gwt.framework.client.validation.ValidationError;
import com.mimedex.se.iac.gwt.framework.client.widget.Button;
import com.mimedex.se.iac.gwt.framework.client.widget.DateBox;
import com.mimedex.se.iac.gwt.framework.client.widget.IdNamePicker;
import com.mimedex.se.iac.gwt.framework.client.widget.ModalPopup;
import com.mimedex.se.iac.gwt.framework.client.widget.PagedCellTable;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBoxSsnWithDescription;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBoxValidating;
import com.mimedex.se.iac.gwt.framework.client.widget.TextBoxWithDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the widgets and services shared by the nested tables and popups. The nested classes are
 * inner classes, so they read and change the outer instance's buttons, text boxes, filter tables
 * and the three block tables directly instead of receiving them as arguments.
 */
public class BlocksViewBase extends BIFViewContainer {
	
	/**
	 * These three strings are compared with the root of each linked identity in
	 * lookupResidentInfo. A match labels the number PNR, SNR or NRID, and any other root keeps the
	 * LRID label.
	 */
	public static final String PNR_OID = "1.2.752.129.2.1.3.1";
	public static final String SNR_OID = "1.2.752.129.2.1.3.3";
	public static final String NRID = "1.2.752.74.9.1";
    
	protected static final String NAME = "blocks";
	
	/**
	 * Wraps a PagedCellTable whose rows are a fixed list of ClientBlockFilter objects, with a
	 * checkbox column bound to filterTableSelectionModel. The view builds two instances: one with
	 * four status rows and their counts, one with two type rows. The selection model's set is the
	 * filter choice that the block tables and the care-provider fetch read.
	 */
	public class FilterTable extends Composite {
	    
	    /**
	     * Runs when a filter checkbox is toggled. It records the new selection, then reloads only
	     * the first visible block table, checked in the order patient, care unit, care provider.
	     * When a filter was unchecked, it can also drop that filter's blocks from the table's
	     * selection.
	     */
	    private class FilterTableFieldUpdater implements FieldUpdater<ClientBlockFilter, Boolean> {

	        @Override
	        public void update(int index, ClientBlockFilter filter, Boolean value) {
	            // The selection is stored before any reload so that the reload works from the new
	            // filter choice. The care-provider fetch, for instance, reads the type filter's
	            // selected set when it builds its request.
	            filterTableSelectionModel.setSelected(filter, value);
	            final CareProviderBlocksTable careProviderTable = careProviderBlocksTable;
                final PatientBlocksTable patientTable = patientBlocksTable;
                final CareUnitBlocksTable careUnitTable = careUnitBlocksTable;
	            
	            // At most one branch runs. If no table is visible, only the filter selection
	            // changes.
	            if (patientTable.isVisible()) {
	                MultiSelectionModel<ClientBlock> selectionModel = patientTable.getSelectionModel();
                    patientTable.populateAndRefreshTable();
	                // The size is read after the repopulation above. Deselection happens only when
	                // a filter was unchecked and the row count differs from the selected count.
	                // For example, 6 rows with 8 selected blocks trims the selection; 6 rows with
	                // 6 selected leaves it untouched.
	                if(differs(patientTable.getTableItemSize(), selectionModel.getSelectedSet().size()) && !value) {
	                    // The value passed is false on this path, so each block returned for the
	                    // unchecked filter is deselected.
	                    deSelectBlocks(value, patientTable.getBlocksByFilter(filter), selectionModel);
	                }
	                // Recomputed last so the select-all header matches the selection after both
	                // the rows and the selection have changed.
	                setCheckBoxHeaderValue(patientTable);
	            } else if (careUnitTable.isVisible()) {
	                // Checking the Outer type row in care-unit mode goes through addOuterBlocks,
	                // which may fetch outer blocks from the server when none are held. Every other
	                // toggle repopulates from the blocks already loaded.
	                if (filter.getType() != null && filter.getType().equals(BlockType.Outer) && value) {
	                    careUnitTable.addOuterBlocks();
	                } else {
	                    careUnitTable.populateAndRefreshTable();
	                }
                    MultiSelectionModel<ClientBlock> selectionModel = careUnitTable.getSelectionModel();
	                if(differs(careUnitTable.getTableItemSize(), selectionModel.getSelectedSet().size()) && !value) {
	                    deSelectBlocks(value, careUnitTable.getBlocksByFilter(filter), selectionModel);
	                }
	                setCheckBoxHeaderValue(careUnitTable);
                } else if (careProviderTable.isVisible()) {
                    // search() requests the current page again asynchronously. The comparison
                    // below therefore uses the display's state right after the request is issued,
                    // before the response replaces the rows.
                    careProviderTable.search(); 
                    MultiSelectionModel<ClientBlock> selectionModel = careProviderTable.getSelectionModel();
                    // Unlike the other two branches, this compares against the rows of the current
                    // page only, and the select-all header is not recomputed here.
                    if(differs(careProviderTable.getVisibleItemCount(), selectionModel.getSelectedSet().size()) && !value) {
                        deSelectBlocks(value, careProviderTable.getBlocksByFilter(filter), selectionModel);
                    }
                }	            
	        }
	        
	        private void setCheckBoxHeaderValue(AbstractBlocksTable table) {
                table.updateCheckBoxHeader();    
            }

            /**
             * Applies one value to every block in the set. The updater calls it only with false.
             */
            private void deSelectBlocks(Boolean value, Set<ClientBlock> blocksByFilter, MultiSelectionModel<ClientBlock> selectionModel) {
                for (ClientBlock clientBlock : blocksByFilter) {
                    selectionModel.setSelected(clientBlock, value);
                }
            }
	        
	        /**
	         * True when the two counts are unequal. Used to decide whether a partial selection
	         * must be trimmed.
	         */
	        private boolean differs(int x, int y) {
	            if(x != y) {
	                return true;
	            }
	            return false;
	        }
	    }
	    
	    /**
	     * These six objects are the row identities. The selection model stores them directly, the
	     * quantity column reads their counts, and the getters below hand out the same instances.
	     */
	    private final ClientBlockFilter activeFilter = new ClientBlockFilter(BlockStatus.ACTIVE);
	    private final ClientBlockFilter activeTempRevokedFilter = new ClientBlockFilter(BlockStatus.TEMPORARILY_REVOKED);
	    private final ClientBlockFilter permanentlyRevokedFilter = new ClientBlockFilter(BlockStatus.PERMANENTLY_REVOKED);
	    private final ClientBlockFilter removedFilter = new ClientBlockFilter(BlockStatus.REMOVED);
	    private final ClientBlockFilter outerFilter = new ClientBlockFilter(BlockType.Outer);
	    private final ClientBlockFilter innerFilter = new ClientBlockFilter(BlockType.Inner);
	    /**
	     * Page sizes match the row counts, four status rows and two type rows, so every row fits
	     * on one page and the pager can stay hidden.
	     */
	    public static final int STATUS_FILTER_TABLE_PAGE_SIZE = 4;
	    public static final int TYPE_FILTER_TABLE_PAGE_SIZE = 2;
	    
	    private final PagedCellTable<ClientBlockFilter> table;
        private final MultiSelectionModel<ClientBlockFilter> filterTableSelectionModel;
        /**
         * Created through deferred binding and passed to the PagedCellTable to supply its styling.
         */
        private final FilterTableResource filterTableResource = GWT.create(FilterTableResource.class);
	    
	    /**
	     * The flag selects the rows, page size and columns. Default selections are set before the
	     * columns are built, so the checkbox column's first render shows them. initWidget is
	     * called once at the end of either branch, as a Composite requires.
	     */
	    public FilterTable(boolean isTypeFilter) {
	        filterTableSelectionModel = new MultiSelectionModel<ClientBlockFilter>(); 
	        if (isTypeFilter) {
	            table = new PagedCellTable<ClientBlockFilter>(TYPE_FILTER_TABLE_PAGE_SIZE, filterTableResource);
	            setDefaultTypeFilters();
	            initTypeColumns();
	            initWidget(table);
	        } else {
	            table = new PagedCellTable<ClientBlockFilter>(STATUS_FILTER_TABLE_PAGE_SIZE, filterTableResource);
	            setDefaultFilters();
	            initColumns();
	            initWidget(table);
	        }
        }
	    
	    /**
	     * Leaves only the inner type row checked; the outer row ends up unchecked.
	     */
	    public void setCareUnitFilter() {
	        filterTableSelectionModel.clear();
            filterTableSelectionModel.setSelected(innerFilter, true);
	    }
	    
	    /**
	     * Checks both type rows, so both inner and outer blocks are included by default.
	     */
	    public void setDefaultTypeFilters() {
	        filterTableSelectionModel.clear();
            filterTableSelectionModel.setSelected(outerFilter, true);
            filterTableSelectionModel.setSelected(innerFilter, true);
        }

        public PagedCellTable<ClientBlockFilter> getPagedCellTable() {
            return table;
        }

        /**
         * The default status view shows active and temporarily revoked blocks. The permanently
         * revoked and removed rows start unchecked.
         */
        public void setDefaultFilters() {
	        filterTableSelectionModel.clear();
	        filterTableSelectionModel.setSelected(activeFilter, true);
	        filterTableSelectionModel.setSelected(activeTempRevokedFilter, true);
	    }
	    
	    /**
	     * The count only appears after refreshTable redraws the rows. In this file, only this
	     * count and the temporarily revoked one are ever set to values other than zero.
	     */
	    public void setActiveFilterCount(final int count) {
	        activeFilter.setQuantity(count);
	    }
	    
	    public void setTemporarilyBlocksFilterCount(final int count) {
	        activeTempRevokedFilter.setQuantity(count);
	    }
	    
	    /**
	     * Returns the selection model's selected filters, the same thing getSelectedSet returns.
	     */
	    public Set<ClientBlockFilter> getActiveFilters() {
	        return filterTableSelectionModel.getSelectedSet();
	    }

	    /**
	     * The checkbox manager makes a click in the checkbox column toggle that row in the
	     * selection model. The field updater then reloads the visible block table.
	     */
	    private void initTypeColumns() {
            table.setSelectionModel(filterTableSelectionModel, DefaultSelectionEventManager.<ClientBlockFilter> createCheckboxManager());
	        table.getElement().getStyle().setBorderStyle(Style.BorderStyle.NONE);
	        table.togglePagerVisibility(false);
	        
            // The header's own value is empty. The label and info text go to the ButtonImageCell,
            // which renders them.
            Header<String> typeHeader = new Header<String>(new ButtonImageCell(I18N.type(), I18N.extendedInfo())) {
                @Override
                public String getValue() {
                    return EMPTY_STRING;
                }

                // After the default event handling, only a click whose target has the node name
                // IMG opens a popup describing block types. Clicks elsewhere in the header do
                // nothing more. The uppercase name matches how browsers report HTML element names.
                public void onBrowserEvent(Cell.Context context, Element elem, NativeEvent event) {
                    super.onBrowserEvent(context, elem, event);
                    if ("click".equals(event.getType())) {
                        EventTarget eventTarget = event.getEventTarget();
                        Element el = Element.as(eventTarget);
                        final String NODE_NAME = "IMG";
                        if (NODE_NAME.equals(el.getNodeName())) {
                            BlockUtil.createInfoPopup(I18N.type(), I18N.typeDesc()).show();
                        }
                    }
                }
            }; 
            // With both flags true, the cell depends on and handles selection. Its checked state
            // comes from the selection model through getValue, so programmatic changes such as
            // setDefaultTypeFilters show up.
            Column<ClientBlockFilter, Boolean> checkBoxColumn = new Column<ClientBlockFilter, Boolean>(new CheckboxCell(true, true)) {
                @Override
                public Boolean getValue(ClientBlockFilter object) {
                    return filterTableSelectionModel.isSelected(object);
                }
            };
	        
            // Both filter tables use this updater class, so any toggle reloads the visible block
            // table.
            checkBoxColumn.setFieldUpdater(new FilterTableFieldUpdater());
            
	        final TextColumn<ClientBlockFilter> typesColumn = new TextColumn<ClientBlockFilter>() {
                @Override
                public String getValue(final ClientBlockFilter filter) {
                    // Only outerFilter and innerFilter are listed, and both are built with a type,
                    // so getType is not null here. Any type other than Inner is labelled as within
                    // the care giver.
                    return filter.getType().equals(BlockType.Inner) ? I18N.withinCareUnit() 
                                                                     :  I18N.withinCareGiver();

                }
            };
            
            // Fixed rows in display order: outer first, inner second.
            List<ClientBlockFilter> filtersToWrap = new ArrayList<ClientBlockFilter>();
            filtersToWrap.add(outerFilter);
            filtersToWrap.add(innerFilter);
            table.getDataProvider().setList(filtersToWrap);

            // The checkbox column gets a plain text header, while the label column gets the
            // clickable info header.
            table.addColumn(checkBoxColumn, I18N.show());
            table.addColumn(typesColumn, typeHeader);
        
        }
        
        /**
         * Built the same way as initTypeColumns but for the four status rows, plus a quantity
         * column showing how many blocks carry each status.
         */
        private void initColumns() {
            table.setSelectionModel(filterTableSelectionModel, DefaultSelectionEventManager.<ClientBlockFilter> createCheckboxManager());
            table.getElement().getStyle().setBorderStyle(Style.BorderStyle.NONE);
            table.togglePagerVisibility(false);

            // Same behaviour as the type header, except the icon opens the status description.
            Header<String> statusHeader = new Header<String>(new ButtonImageCell(I18N.status(), I18N.extendedInfo())) {
                @Override
                public String getValue() {
                    return EMPTY_STRING;
                }

                public void onBrowserEvent(Cell.Context context, Element elem, NativeEvent event) {
                    super.onBrowserEvent(context, elem, event);
                    if ("click".equals(event.getType())) {
                        EventTarget eventTarget = event.getEventTarget();
                        Element el = Element.as(eventTarget);
                        final String NODE_NAME = "IMG";
                        if (NODE_NAME.equals(el.getNodeName())) {
                            BlockUtil.createInfoPopup(I18N.status(), I18N.statusDesc()).show();
                        }
                    }
                }
            }; 
            
            Column<ClientBlockFilter, Boolean> checkBoxColumn = new Column<ClientBlockFilter, Boolean>(new CheckboxCell(true, true)) {
                @Override
                public Boolean getValue(ClientBlockFilter object) {
                    return filterTableSelectionModel.isSelected(object);
                }
            };

            checkBoxColumn.setFieldUpdater(new FilterTableFieldUpdater());
            
            final TextColumn<ClientBlockFilter> statusColumn = new TextColumn<ClientBlockFilter>() {
                @Override
                public String getValue(final ClientBlockFilter filter) {
                    // Each status row was built with a BlockStatus, so getStatus is set. Its
                    // value() text is what the row shows.
                    return filter.getStatus().value();
                }
            };
            
            final TextColumn<ClientBlockFilter> quantityColumn = new TextColumn<ClientBlockFilter>() {
                @Override
                public String getValue(final ClientBlockFilter object) {
                    // A zero count shows as a dash: quantity 3 renders "3", quantity 0 renders
                    // "-". In this file the permanently revoked and removed rows are only ever set
                    // to zero.
                    return object.getQuantity() == 0 ? "-" : String.valueOf(object.getQuantity());
                }
            };
            
            
 
            // Row order of the status table. The first two rows are the ones checked by
            // setDefaultFilters.
            List<ClientBlockFilter> filtersToWrap = new ArrayList<ClientBlockFilter>();
            filtersToWrap.add(activeFilter);
            filtersToWrap.add(activeTempRevokedFilter);
            filtersToWrap.add(permanentlyRevokedFilter);
            filtersToWrap.add(removedFilter);
            table.getDataProvider().setList(filtersToWrap);

            table.addColumn(checkBoxColumn, I18N.show());
            table.addColumn(statusColumn, statusHeader);
            table.addColumn(quantityColumn, I18N.quantity());
        }
        
        /**
         * Redraws the rows so changed quantities become visible. The filter objects are updated in
         * place, so refreshing the same list is enough.
         */
        public void refreshTable()  {
            table.getDataProvider().refresh();
        }
        
        public Set<ClientBlockFilter> getSelectedSet() {
            return filterTableSelectionModel.getSelectedSet();
        }
        
        /**
         * Called from clearSearchResult before each search, so stale counts from the previous
         * search are not shown while the new one runs.
         */
        protected void clearAndRefreshFilterStatus() {
            activeFilter.setQuantity(0);
            activeTempRevokedFilter.setQuantity(0);
            permanentlyRevokedFilter.setQuantity(0);
            removedFilter.setQuantity(0);
            refreshTable();
        }
        
        public ClientBlockFilter getActiveFilter() {
            return activeFilter;
        }

        public ClientBlockFilter getActiveTempRevokedFilter() {
            return activeTempRevokedFilter;
        }

        public ClientBlockFilter getRemovedFilter() {
            return removedFilter;
        }

        public ClientBlockFilter getPermanentlyRevokedFilter() {
            return permanentlyRevokedFilter;
        }

        public ClientBlockFilter getInnerFilter() {
            return innerFilter;
        }

        public ClientBlockFilter getOuterFilter() {
            return outerFilter;
        }
	    
	}

    /**
     * Static GWT RPC async proxies created by deferred binding and shared by every view instance
     * and all nested classes.
     */
    protected static final LocalBlockServiceAsync BLOCK_SERVICE = GWT.create(LocalBlockService.class);
    protected static final LookupServiceAsync LOOKUP_SERVICE = GWT.create(LookupService.class);
    protected static final ResidentinfoServiceAsync RESIDENTINFO_SERVICE = GWT.create(ResidentinfoService.class);
    protected static final I18nConstants I18N = I18nConstants.INSTANCE;
    protected static final String MAX_WIDTH = "100%";
    protected final FlowPanel mainPanel = new FlowPanel();

    protected static final String PATIENT = I18N.personalIdentityLabel();
    protected static final String CARE_UNIT = I18N.careUnit();
    protected static final String EMPTY_STRING = "";
    protected static final String ADDITIONAL_CAREGIVERS = I18N.viewAdditionalCareGivers();
    protected static final String ONLY_DIGITS_REGEX = "\\d+";
    protected static final int SWEDISH_SSN_LENGTH = 12;

    // search report types
    protected static final int PATIENTREPORT = 1;
    protected static final int CAREUNITREPORT = 2;
    protected static final int CAREPROVIDERREPORT = 3;
    
    /**
     * Sent as the care giver of every block registered through AddBlockPopup. It is assigned
     * outside this file.
     */
    protected IdName currentCareGiver;
    
    /**
     * Replaced by the service's answer in updateAdditionalCaregivers and reset to an empty list by
     * clearSearchResult.
     */
    protected List<IdName> additionalCareGivers;
    
    /**
     * All three radio buttons share one group name, so only one can be checked. The group's
     * getSelected result decides which search runs, which table's selection the popups act on, and
     * which text box validates.
     */
    protected final RadioButtonGroup searchOptionButtonGroup = new RadioButtonGroup("searchRadioButtonGroup");
    protected final RadioButton careUnitRadioButton = new RadioButton("searchRadioButtonGroup", CARE_UNIT);
    protected final RadioButton patientRadioButton = new RadioButton("searchRadioButtonGroup", PATIENT);
    protected final PushButton searchCareUnitButton = new PushButton(new Image(ClientResources.INSTANCE.magnifier()));
    /**
     * Created without a label, unlike the other two options.
     */
    protected final RadioButton careProviderRadioButton = new RadioButton("searchRadioButtonGroup");

    // search option buttons
    protected final Button patientSearchButton = new Button(I18N.search());
    protected final Button careUnitSearchButton = new Button(I18N.search());
    protected final Button careProviderSearchButton = new Button(I18N.search());
    
    // operation buttons
    protected final Button createPdfButton = new Button(I18N.createPDF());
    protected final Button createXMLButton = new Button(I18N.createXml());
    protected final Button registerTemporaryRevoke = new Button(I18N.temporaryRevoke());
    protected final Button removeTemporaryRevoke = new Button(I18N.removeTempRevoke());
    protected final Button removeButton = new Button(I18N.remove());
    protected final Button permRevokeButton = new Button(I18N.revokePermanently());
    protected final Button addBlockButton = new Button("+ " + I18N.addBlock());

    //SearchLabels
    protected final TextBoxWithDescription patientNameTextBox = new TextBoxWithDescription(I18N.name(), "patientNameTextBox");
    /**
     * The SSN box adds validation errors only while the patient option is selected. In the other
     * modes it adds none. The prefix argument is replaced by an empty string.
     */
    protected final TextBoxSsnWithDescription patientSSNTextBox = new TextBoxSsnWithDescription(I18N.personalIdentityIdentifier(), "patientSSNTextBox") {
        @Override
        public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
            if (getSearchOption() == patientRadioButton) {
                super.validate(validationErrors, EMPTY_STRING);
            }
        }
    };
    protected final TextBoxWithDescription careUnitHsaIdTextBox = new TextBoxWithDescription(I18N.userIdentityAnnotation(), "careUnitHsaIdTextBox");
    /**
     * Required only in care-unit mode. Null or whitespace-only text adds an error pointing at this
     * box, asking the user to select a care unit.
     */
    protected final TextBoxWithDescription careUnitNameTextBox = new TextBoxWithDescription(I18N.name(), "careUnitNameTextBox") {
        public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
            String text = getText();
            if (getSearchOption() == careUnitRadioButton) {
                if (text == null || text.trim().isEmpty()) {
                    validationErrors.add(new ValidationError(careUnitNameTextBox, I18N.selectCareUnit()));
                }    
            }
        };
    };

    /**
     * After a patient search, its text gets the number of other care providers appended, e.g. the
     * label followed by "(2)". clearSearchResult resets it to the bare label.
     */
    protected final Anchor showAdditionalCareGivers = new Anchor(ADDITIONAL_CAREGIVERS);
    protected final Anchor createPdfDocument = new Anchor(I18N.createPDF() + " (" + I18N.allFoundBlocks() + ")");
    protected final Anchor createXmlDocument = new Anchor(I18N.createXml() + " (" + I18N.allFoundBlocks() + ")");
    /**
     * Read with the keys lak and upp when a block excluding those information types is registered.
     * A missing key gives the InformationType a null description.
     */
    protected final Map<String, String> informationDescriptionMap = new HashMap<String, String>();
    protected IdName employeeIdName;
    protected String ssn = null;

    /**
     * Field initializers run in textual order, so both filter tables exist before the block tables
     * below receive them.
     */
    protected final FilterTable statusFilterTable = new FilterTable(false);
    protected final FilterTable typeFilterTable = new FilterTable(true);

    /**
     * The patient and care-unit tables take both filter tables. The care-provider table, with a
     * page size of 10, takes only the type filter and writes its status counts straight into
     * statusFilterTable.
     */
    protected final PatientBlocksTable patientBlocksTable = new PatientBlocksTable(statusFilterTable, typeFilterTable);
    protected final CareProviderBlocksTable careProviderBlocksTable = new CareProviderBlocksTable(10, typeFilterTable);
    protected final CareUnitBlocksTable careUnitBlocksTable = new CareUnitBlocksTable(statusFilterTable, typeFilterTable);

    /**
     * Its selected item is the care unit sent in care-unit searches, and its items seed the care
     * unit choices in AddBlockPopup.
     */
    protected final IdNamePicker careUnitPicker = new IdNamePicker(I18N.selectCareUnitText(), I18N.select(), I18N.back(), true, true);

    /**
     * Patient-mode table. search loads every block of the patient whose SSN is entered in one
     * call, and sorting runs in the browser over the loaded list.
     */
    protected class PatientBlocksTable extends AbstractBlocksTable {

        public PatientBlocksTable(FilterTable filterTable, FilterTable secondFilterTable) {
            super(filterTable);
            setSecondFilter(secondFilterTable);
            addSelectionChangeHandler();
        }
        
        /**
         * Builds the columns. Each sortable column gets a data store name and a comparator
         * registered on a ListHandler over the table's item list, so header clicks reorder the
         * loaded rows without another server call.
         */
        @Override
        protected void initTableColumns() {
            checkBoxHeader = new CheckBoxHeaderWithText(SafeHtmlUtils.fromTrustedString("<p style=\"display:inline\"><i>" + I18N.selectAll() + "<i></p>"));
            checkBoxHeader.setEnabled(true);
            checkBoxHeader.setChangeValue(addDefaultChangeValueUpdater());
            
            Column<ClientBlock, Boolean> checkBoxColumn = addCheckBoxColumn();       
            // Sets the row's selection from the clicked checkbox, then recomputes the select-all
            // header so it turns on when every row is selected.
            checkBoxColumn.setFieldUpdater(new FieldUpdater<ClientBlock, Boolean>() {
                @Override
                public void update(int index, ClientBlock object, Boolean value) {
                    table.getSelectionModel().setSelected(object, value);
                    updateCheckBoxHeader();
                }
            });
            

            // Date
            TitledColumn<ClientBlock, String> createdColumn = addCreatedColumn();
            createdColumn.setSortable(true);
            createdColumn.setDataStoreName("created");

            // Type
            TextColumn<ClientBlock> typeColumn = addTypeColumn();
            typeColumn.setSortable(true);
            typeColumn.setDataStoreName("type");
            
            // Unit
            TitledColumn<ClientBlock, String> careUnitColumn = addCareUnitColumn();
            careUnitColumn.setSortable(true);
            careUnitColumn.setDataStoreName("careunit");

            // Date
            TextColumn<ClientBlock> dateColumn = addDateColumn();
            dateColumn.setSortable(true);
            dateColumn.setDataStoreName("dates");

            // Medicament
            TextColumn<ClientBlock> medicamentColumn = addMedicamentColumn();
            medicamentColumn.setSortable(true);
            medicamentColumn.setDataStoreName("medicament");

            // Attention
            TextColumn<ClientBlock> attentionColumn = addAttentionColumn();
            attentionColumn.setSortable(true);
            attentionColumn.setDataStoreName("attention");

            // Status
            TitledColumn<ClientBlock, String> stateColumn = addStateColumn();
            stateColumn.setSortable(true);
            stateColumn.setDataStoreName("state");
 
            // Replication
            TitledColumn<ClientBlock, ImageResource> replicationColumn = addReplicationColumn();
            replicationColumn.setSortable(true);
            replicationColumn.setDataStoreName("replicated");
            replicationColumn.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
            
            // Admin
            TitledColumn<ClientBlock, String> adminColumn = addAdminColumn(); 
            adminColumn.setFieldUpdater(new FieldUpdater<ClientBlock, String>() {
                @Override
                public void update(int index, ClientBlock object, String value) {
                    createAndShowClientBlockInformationPopup(object);
                }
            });


            // The ListHandler sorts the list returned by table.getItems() in place. Each column
            // marked sortable above gets its comparator below.
            ColumnSortEvent.ListHandler<ClientBlock> columnSortHandler = new ColumnSortEvent.ListHandler<ClientBlock>(table.getItems());

            columnSortHandler.setComparator(createdColumn, registeredComparator);
            columnSortHandler.setComparator(typeColumn, typeComparator);
            columnSortHandler.setComparator(careUnitColumn, scopeComparator);
            columnSortHandler.setComparator(dateColumn, timeComparator);
            columnSortHandler.setComparator(medicamentColumn, medicamentComparator);
            columnSortHandler.setComparator(attentionColumn, attentionComparator);
            columnSortHandler.setComparator(stateColumn, statusComparator);
            columnSortHandler.setComparator(replicationColumn, replicationComparator);
            table.addColumnSortHandler(columnSortHandler);

            // Add columns to table
            table.addColumn(checkBoxColumn, checkBoxHeader);
            table.addColumn(createdColumn, I18N.registeredDate());
            table.addColumn(typeColumn, I18N.outer() + "/ " + I18N.inner());
            table.addColumn(careUnitColumn, CARE_UNIT);
            table.addColumn(dateColumn, I18N.regardsInformationRegistrationDate());
            table.addColumn(medicamentColumn, getHeader(I18N.blockPharmaceuticals(), I18N.pharmaceuticalsHeader(), I18N.lakColDesc()));
            table.addColumn(attentionColumn, getHeader(I18N.blockInformationTypeUpp(), I18N.attentionInformation(), I18N.uppColDesc()));
            table.addColumn(stateColumn, I18N.status());
            table.addColumn(replicationColumn, I18N.replicated());
            table.addColumn(adminColumn, I18N.details());

            // table properties
            table.setWidth(MAX_WIDTH, true);
            table.setColumnWidth(checkBoxColumn, 3.0, Style.Unit.PCT);
            table.setColumnWidth(createdColumn, 10.0, Style.Unit.PCT);
            table.setColumnWidth(typeColumn, 5.0, Style.Unit.PCT);
            table.setColumnWidth(careUnitColumn, 26.0, Style.Unit.PCT);
            table.setColumnWidth(dateColumn, 20.0, Style.Unit.PCT);
            table.setColumnWidth(medicamentColumn, 8.0, Style.Unit.PCT);
            table.setColumnWidth(attentionColumn, 8.0, Style.Unit.PCT);
            table.setColumnWidth(stateColumn, 10.0, Style.Unit.PCT);
            table.setColumnWidth(replicationColumn, 6.0, Style.Unit.PCT);
            table.setColumnWidth(adminColumn, 3.0, Style.Unit.PCT);
            
            // Stored by the base table and read by defaultSort after a fresh search.
            setDefaultSortColumn(createdColumn);
        }

        private TitledColumn<ClientBlock, String> addCareUnitColumn() {
            return new TitledColumn<ClientBlock, String>(new TextCell()) {
                @Override
                public String getValue(final ClientBlock data) {
                    // Inner blocks show the scope's safe name and outer blocks show a dash. The
                    // tooltip always shows the scope key, even for outer blocks.
                    if(BlockType.Inner.equals(data.getBlockType())) {
                        return getScope(data).getSafeName();
                    }
                    return "-";
                }
                @Override
                public String getTitle(final ClientBlock data) {
                    return getScope(data).getKey();
                }
            };
        }
        
        /**
         * Every selection change recomputes which operation buttons are enabled. The handler reads
         * buttonOperations only when an event fires, after the field initializer has run.
         */
        private final void addSelectionChangeHandler() {
            table.addSelectionChangeHandler(new SelectionChangeEvent.Handler() {    
                @Override
                public void onSelectionChange(SelectionChangeEvent event) {
                    buttonOperations.toggleButtonOperations(getSelectionModel().getSelectedSet());       
                }
            });
        }

        private final PatientSearchButtonOperations buttonOperations = new PatientSearchButtonOperations();
        
        /**
         * Button rules for one patient's blocks. An empty selection disables all buttons.
         * Otherwise PDF and XML are enabled; active blocks without temporarily revoked ones add
         * temporary revoke, remove and permanent revoke; any temporarily revoked block enables
         * every operation. A selection of only removed or permanently revoked blocks leaves just
         * PDF and XML.
         */
        private class PatientSearchButtonOperations extends AbstractSelectedSetButtonOperations {
            
            private PatientSearchButtonOperations() {
                super();
            }

            @Override
            protected void toggleButtonOperations(Set<ClientBlock> selectedBlocks) {
                if (selectedBlocks.isEmpty()) {
                    toggleEnableAllButtonOperations(false);
                } else {
                    // Disabling everything first gives each rule below a known starting state, so
                    // a button enabled for an earlier selection is not left on.
                    toggleEnableAllButtonOperations(false);
                    toggleEnableCreatePdfButton(ENABLE);
                    toggleEnableCreateXmlButton(ENABLE);
                    BlockCounterUtil counter = new BlockCounterUtil(selectedBlocks);
    
                    if (counter.isActiveBlocksIncluded() && !counter.isTemporarilyRevokedBlocksIncluded()) {
                        enableActiveBlocksOperations();
                    } else if (counter.isTemporarilyRevokedBlocksIncluded()) {
                        toggleEnableAllButtonOperations(true);
                    } 
                }
            }
        }
        
        /**
         * Sends the SSN text exactly as entered. On success the resident lookup starts first, then
         * the table is filled, or an info message appears when the patient has no blocks.
         */
        @Override
        protected void search() {
            final String formattedPatientId = patientSSNTextBox.getText();
            BLOCK_SERVICE.getBlocksForPatient(formattedPatientId, new AsyncCallbackAdapter<PatientBlocks>(BlocksViewBase.this) {
                @Override
                protected void onResponseSuccess(PatientBlocks result) {
                    // Runs even when the patient has no blocks, so the name field is filled in
                    // either case.
                    lookupResidentInfo(formattedPatientId);
                    final List<ClientBlock> blocks = result.getBlocks();
                    if (!blocks.isEmpty()) {
                        patientBlocksTable.setTableData(blocks);
                    } else {
                        addMessage(Severity.INFO, I18N.msgNoBlocksFoundForPatient());
                    }
                    // In patient mode, adding a block is allowed after any successful fetch,
                    // including one with no blocks. Authorization is still checked inside the
                    // toggle.
                    toggleEnableAddBlocksButton(true);
                }
    
                // On failure the add block button stays disabled, as clearSearchResult left it
                // when the search started from searchClientBlocks.
                protected void onResponseFailure(Throwable caught) {
                    addMessage(Severity.ERROR, I18N.msgFailedToFetchBlocks());
                };
            });
        }
    }
    
    /**
     * Care-provider table, paged on the server. An AsyncDataProvider requests the visible range
     * with the first sort column and the inner/outer choice. The selection model uses
     * ClientBlock.KEY_PROVIDER. innerBlocks and outerBlocks hold the current page split by type,
     * for the filter updater.
     */
    protected class CareProviderBlocksTable extends Composite {
        
        private final VerticalPanel tableWrapperPanel;

        private final CellTable<ClientBlock> table;

        /**
         * Rebuilt from each successful page response; they describe only the rows of the last page
         * fetched.
         */
        private final Set<ClientBlock> innerBlocks = new HashSet<ClientBlock>();
        private final Set<ClientBlock> outerBlocks = new HashSet<ClientBlock>();
        private final FilterTable filterTableOfType;
        private final ShowAllPager pager;
        private final AsyncDataProvider<ClientBlock> dataProvider;
        private CheckBoxHeaderWithText<Boolean> checkBoxHeader;

        private final MultiSelectionModel<ClientBlock> selectionModel;
        private final CareProviderButtonOperations operations = new CareProviderButtonOperations();

        public int getPageSize() {
            return table.getPageSize();
        }

        /**
         * Returns a new set that callers can change freely. Any filter whose type is not Inner
         * gets the outer blocks, and the filter must carry a type. The filter updater calls this
         * only with type rows, in care-provider mode.
         */
        public Set<ClientBlock> getBlocksByFilter (ClientBlockFilter filter) {
            Set<ClientBlock> blocks = new HashSet<ClientBlock>();
        
            if (filter.getType().equals(BlockType.Inner)) {
                blocks.addAll(innerBlocks);
            } else {
                blocks.addAll(outerBlocks);
            }
            
            return blocks;
        }

        public CellTable<ClientBlock> getCellTable() {
            return table;
        }

        public MultiSelectionModel<ClientBlock> getSelectionModel() {
            return selectionModel;
        }

        /**
         * Resets the selection, rows, row count and page start. The null check covers calls made
         * while the constructor is still running, because the data provider is attached before
         * selectionModel is assigned.
         */
        public void clearTableData() {
            if (selectionModel != null) {
                selectionModel.clear();
            }
            table.setRowData(0, Collections.<ClientBlock> emptyList());
            table.setRowCount(0);
            table.setPageStart(0);
        }
        
        /**
         * The table is the only display added to the provider, so the first display is that table.
         * The count covers the rows of the current page.
         */
        public int getVisibleItemCount() {
            return dataProvider.getDataDisplays().iterator().next().getVisibleItemCount();
        }
        
        /**
         * The table is built first and attached to the data provider, then the sort handler and
         * pager wrap it. The selection model and columns follow, and initWidget comes last.
         */
        public CareProviderBlocksTable(int pageSize, FilterTable filterTable) {
            this.filterTableOfType = filterTable;

            this.table = new CellTable<ClientBlock>(pageSize, CellTableResource.INSTANCE);
            table.getElement().getStyle().setBorderStyle(Style.BorderStyle.NONE);
            
            dataProvider = new CareProviderAsyncDataProvider();
            dataProvider.addDataDisplay(table);
            
            // An AsyncHandler does not sort locally. A header click fires a range change, and
            // onRangeChanged reads the new first entry of the sort list and asks the server again.
            final ColumnSortEvent.AsyncHandler columnSortHandler = new ColumnSortEvent.AsyncHandler(table);
            table.addColumnSortHandler(columnSortHandler);
            
            // The first argument is five times the page size, e.g. 50 rows for a page size of 10,
            // but the show-all link is disabled right after.
            pager = new ShowAllPager(pageSize * 5, pageSize);
            pager.setDisplay(table);
            pager.setPageSize(pageSize);
            pager.disableShowAllAnchor();
            
            this.tableWrapperPanel = new VerticalPanel();
            tableWrapperPanel.add(table);
            tableWrapperPanel.add(pager);
            tableWrapperPanel.setCellHorizontalAlignment(pager, HasHorizontalAlignment.ALIGN_CENTER);

            // Keys let the model treat a block from a re-fetched page as the same selected block,
            // even when the object is new.
            selectionModel = new MultiSelectionModel<ClientBlock>(ClientBlock.KEY_PROVIDER);
            table.setSelectionModel(selectionModel, DefaultSelectionEventManager.<ClientBlock>createCheckboxManager());

            initColumns();
            addSelectionChangeHandler();
            setEmptyTableWidget(new Label(I18N.noBlocks()));

            initWidget(tableWrapperPanel);
        }

        public void setEmptyTableWidget(Widget widget) {
            table.setEmptyTableWidget(widget);
        }

        private final void addSelectionChangeHandler() {
            selectionModel.addSelectionChangeHandler(new SelectionChangeEvent.Handler() {    
                @Override
                public void onSelectionChange(SelectionChangeEvent event) {
                    operations.toggleButtonOperations(selectionModel.getSelectedSet());       
                }
            });
        }

        /**
         * The rules depend on how many distinct patients the selection spans. One patient follows
         * the patient-mode rules. Two or more enable only PDF and XML, plus permanent revoke when
         * any block is active or temporarily revoked. For example, blocks of two patients
         * including one active block enable PDF, XML and permanent revoke.
         */
        private class CareProviderButtonOperations extends AbstractSelectedSetButtonOperations {

            private static final int TWO_OR_MORE_PATIENT_IDS = 2;
            
            private CareProviderButtonOperations() {
                super();
            }

            @Override
            protected void toggleButtonOperations(Set<ClientBlock> selectedBlocks) {
                if (selectedBlocks.isEmpty()) {
                    toggleEnableAllButtonOperations(false);
                } else {
                    // The set drops duplicates, so five blocks of the same patient count as one
                    // patient id.
                    final Set<String> patientIds = getPatientIds(selectedBlocks);
                    toggleEnableAllButtonOperations(false);
                    BlockCounterUtil counter = new BlockCounterUtil(selectedBlocks); 
                    toggleEnableCreatePdfButton(ENABLE);
                    toggleEnableCreateXmlButton(ENABLE);

                    if (isOnePatientId(patientIds)) {
                        determineSinglePatientButtonActions(counter);
                    } else if (isTwoOrMorePatientIds(patientIds)) {
                        determineMultiplePatientsButtonActions(counter);
                    }
                }
            }

            private void determineSinglePatientButtonActions(BlockCounterUtil counter) {
                if (counter.isActiveBlocksIncluded() && !counter.isTemporarilyRevokedBlocksIncluded()) {
                    enableActiveBlocksOperations();
                } else if (counter.isTemporarilyRevokedBlocksIncluded()) {
                    toggleEnableAllButtonOperations(true);
                }
            }

            private void determineMultiplePatientsButtonActions(BlockCounterUtil counter) {
                if (counter.isActiveBlocksIncluded() || counter.isTemporarilyRevokedBlocksIncluded()) {
                    toggleEnablePermanentRevokedButton(ENABLE);
                }
            }

            private boolean isTwoOrMorePatientIds(final Set<String> patientIds) {
                if (patientIds.size() >= TWO_OR_MORE_PATIENT_IDS) {
                    return true;
                }
                return false;
            }

            private boolean isOnePatientId(final Set<String> patientIds) {
                if(patientIds.size() == 1) {
                    return true;
                }
                return false;
            }

            private Set<String> getPatientIds(Set<ClientBlock> clientBlocks) {
                final Set<String> patientIds = new HashSet<String>();
                for (ClientBlock clientBlock : clientBlocks) {
                    patientIds.add(AbstractBlocksTable.getPatientId(clientBlock));
                }
                return patientIds;
            }
        }

        /**
         * Forcing the range change makes the provider fetch the current page again even though the
         * range is unchanged. Clearing empties the shown rows until the response arrives.
         */
        public void search() {
            table.setVisibleRangeAndClearData(table.getVisibleRange(), true);
        }

        private class CareProviderAsyncDataProvider extends AsyncDataProvider<ClientBlock> {
            protected void onRangeChanged(HasData<ClientBlock> display) {
                // Start and length come from the display; e.g. page three with a page size of 10
                // gives start 20 and length 10.
                final Range range = display.getVisibleRange();
                final int start = range.getStart();
                final int length = range.getLength();

                // When care-provider mode is not selected, the table is emptied and no request is
                // sent. This also covers range changes fired while another mode is active.
                if (!careProviderRadioButton.getValue()) {
                    clearTableData();
                    return;
                }

                final ColumnSortList columnSortList = table.getColumnSortList();
                String columnName = null;
                Boolean sortAsc = null;

                // Only the primary sort entry is sent. With no sort chosen, the column name and
                // direction stay null and the server receives nulls.
                if (columnSortList.size() > 0) {
                    final ColumnSortList.ColumnSortInfo  columnSortInfo = columnSortList.get(0);
                    columnName = columnSortInfo.getColumn().getDataStoreName();
                    sortAsc = columnSortInfo.isAscending();
                }
                
                // Each checked type row turns on one flag. With no type row checked, both stay
                // false and are still sent.
                boolean inner = false;
                boolean outer = false;
                
                for (final ClientBlockFilter filter : filterTableOfType.getActiveFilters()) {
                    if (filter.getType().equals(BlockType.Inner)) {
                        inner = true;
                    } else {
                        outer = true;
                    }
                }
                
                getBlocksForCareProvider(start, length, columnName, inner, outer, sortAsc);          
            }
            
            /**
             * The range and options are captured as final values so the callback below can use
             * start when placing the returned rows.
             */
            public void getBlocksForCareProvider(final Integer start, final Integer length, final String columnName, 
                                                 final Boolean includeInner, final Boolean includeOuter, final Boolean sortAsc) {
                BLOCK_SERVICE.getBlocksForCareproviderPage(start, length, columnName, includeInner, includeOuter, sortAsc, 
                        new AsyncCallbackAdapter<CareProviderBlockPageResult>(BlocksViewBase.this) {
                    private FilterTable filterTable;
                    private CellTable<ClientBlock> cellTable;

                    @Override
                    protected void onResponseSuccess(CareProviderBlockPageResult result) {
                        // A null block list clears the table; a non-null list, even an empty one,
                        // goes through the update path.
                        if (result.getBlocks() != null) {
                            cellTable = careProviderBlocksTable.getCellTable();

                            // rebuild that page if the rendered set is larger than the total result
                            cellTable.setRowCount(result.getTotalCount());
                            // The rows are placed at start after the total is set, and the page
                            // start then moves to start so the display shows the fetched page.
                            cellTable.setRowData(start, result.getBlocks());
                            cellTable.setPageStart(start);
                            // if last page has only 1 item and the removing instead last page turns empty
                            if (start >= result.getTotalCount()) {
                                // Example: page size 10, start 20, and a total that has dropped to
                                // 20 after a removal. Start is not below the total, so the table
                                // jumps back to the first page.
                                cellTable.setPageStart(0);
                            }
                            
                            // The status counts come from the server's totals, not from the rows
                            // on the page, so they cover every matching block.
                            updateFilterTable(result);
                            setBlocks(result.getBlocks());        
                        } else {
                            careProviderBlocksTable.clearTableData();
                        }               
                    }

                    // Both sets are cleared before refilling, so they never mix blocks from two
                    // pages. Any block whose type is not Inner is filed as outer.
                    protected void setBlocks(ArrayList<ClientBlock> resultBlocks) {
                        final Set<ClientBlock> outerSet = new HashSet<ClientBlock>();
                        final Set<ClientBlock> innerSet = new HashSet<ClientBlock>();
                        
                        outerBlocks.clear();
                        innerBlocks.clear();
                        
                        for (final ClientBlock block : resultBlocks) {
                            if (block.getBlockType().equals(BlockType.Inner)) {
                                innerSet.add(block);
                            } else {
                                outerSet.add(block);
                            }    
                        }
                        
                        outerBlocks.addAll(outerSet);
                        innerBlocks.addAll(innerSet);
                    }
                    
                    // Writes the active and temporarily revoked totals into the status filter rows
                    // and redraws them. The other two status counts keep their values.
                    private void updateFilterTable(CareProviderBlockPageResult result) {
                        filterTable = statusFilterTable;
                        filterTable.setActiveFilterCount(result.getActiveBlocksCount());
                        filterTable.setTemporarilyBlocksFilterCount(result.getTempRevokeBlocksCount());
                        filterTable.refreshTable();
                    }

                    // Failures show a generic internal error on the view; the table keeps whatever
                    // rows it had.
                    protected void onResponseFailure(Throwable caught) {
                        addMessage(Severity.ERROR, I18nIacConstants.INSTANCE.internalError());
                    }
                });
            }
        }
        
        /**
         * Uses the static column factories of AbstractBlocksTable. Sortable columns carry a data
         * store name because the server sorts by that name. Medicament, attention and status get
         * no sort here.
         */
        private void initColumns() {
            // The header's change handler replaces the selection with the rows on the current
            // page.
            checkBoxHeader = new CheckBoxHeaderWithText(SafeHtmlUtils.fromTrustedString("<p style=\"display:inline\"><i>" + I18N.selectAll() + "<i></p>"));
            checkBoxHeader.setEnabled(true);
            checkBoxHeader.setChangeValue(addDefaultChangeValueUpdater());
            
            // Clicks on the checkbox trigger the field updater, which selects the row. Passing
            // true for handlesSelection leaves the selection change to the updater.
            Column<ClientBlock, Boolean> checkBoxColumn = new Column<ClientBlock, Boolean>(new CheckboxCell(true, true)) {
                @Override
                public Boolean getValue(ClientBlock block) {
                    return selectionModel.isSelected(block);
                }
            };
            
            checkBoxColumn.setFieldUpdater(new FieldUpdater<ClientBlock, Boolean>() {
                @Override
                public void update(int index, ClientBlock object, Boolean value) {
                    // Recomputes the select-all header after each single row toggle.
                    CareProviderBlocksTable.this.table.getSelectionModel().setSelected(object, value);
                    updateCheckBoxHeader();
                }
            });
            // Date
            TitledColumn<ClientBlock, String> createdColumn = AbstractBlocksTable.addCreatedColumn();
            createdColumn.setSortable(true);
            createdColumn.setDataStoreName("created");

            // Type
            TextColumn<ClientBlock> typeColumn = AbstractBlocksTable.addTypeColumn();
            typeColumn.setSortable(true);
            typeColumn.setDataStoreName("type");
            
            // Patient ID
            TextColumn<ClientBlock> patientIdColumn = AbstractBlocksTable.addPatientIdColumn();
            patientIdColumn.setSortable(true);
            patientIdColumn.setDataStoreName("ssn");
            
            // Scope
            TitledColumn<ClientBlock, String> scopeColumn = new TitledColumn<ClientBlock, String>(new TextCell()) {
                @Override
                public String getValue(final ClientBlock data) {
                    return AbstractBlocksTable.getScope(data).equals(data.getInformationCareUnit()) ? AbstractBlocksTable.getScope(data).getKey() : AbstractBlocksTable.getScope(data).getValue();
                }
                @Override
                public String getTitle(final ClientBlock data) {
                    if (AbstractBlocksTable.getScope(data).getValue() == null) {
                        return AbstractBlocksTable.getScope(data).getKey();
                    }
                    return AbstractBlocksTable.getScope(data).getValue();
                }
            };
            scopeColumn.setDataStoreName("scope");
            scopeColumn.setSortable(true);

            // Date
            TextColumn<ClientBlock> dateColumn = AbstractBlocksTable.addDateColumn();
            dateColumn.setSortable(true);
            dateColumn.setDataStoreName("dates");

            // Medicament
            TextColumn<ClientBlock> medicamentColumn = AbstractBlocksTable.addMedicamentColumn();

            // Attention
            TextColumn<ClientBlock> attentionColumn = AbstractBlocksTable.addAttentionColumn();

            // Status
            TitledColumn<ClientBlock, String> stateColumn = AbstractBlocksTable.addStateColumn();
            
            // Replication
            TitledColumn<ClientBlock, ImageResource> replicationColumn = AbstractBlocksTable.addReplicationColumn();
            replicationColumn.setSortable(true);
            replicationColumn.setDataStoreName("replicated");
            replicationColumn.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
            
            // Admin
            TitledColumn<ClientBlock, String> adminColumn = AbstractBlocksTable.addAdminColumn();       
            adminColumn.setFieldUpdater(new FieldUpdater<ClientBlock, String>() {
                @Override
                public void update(int index, ClientBlock object, String value) {
                    AbstractBlocksTable.createAndShowClientBlockInformationPopup(object);
                }
            });
               
            // Add columns to table
            table.addColumn(checkBoxColumn, checkBoxHeader);
            table.addColumn(createdColumn, I18N.registeredDate());
            table.addColumn(typeColumn, I18N.outer() + "/ " + I18N.inner());
            table.addColumn(patientIdColumn, I18N.personalIdentityIdentifier());
            table.addColumn(scopeColumn, I18N.regardsInformationOwner());
            table.addColumn(dateColumn, I18N.regardsInformationRegistrationDate());
            table.addColumn(medicamentColumn, AbstractBlocksTable.getHeader(I18N.blockPharmaceuticals(), I18N.pharmaceuticalsHeader(), I18N.lakColDesc()));
            table.addColumn(attentionColumn, AbstractBlocksTable.getHeader(I18N.blockInformationTypeUpp(), I18N.attentionInformation(), I18N.uppColDesc()));
            table.addColumn(stateColumn, I18N.status());
            table.addColumn(replicationColumn, I18N.replicated());
            table.addColumn(adminColumn, I18N.details());

            // table properties
            table.setWidth(MAX_WIDTH, true);
            table.setColumnWidth(checkBoxColumn, 3.0, Style.Unit.PCT);
            table.setColumnWidth(createdColumn, 10.0, Style.Unit.PCT);
            table.setColumnWidth(typeColumn, 5.0, Style.Unit.PCT);
            table.setColumnWidth(patientIdColumn, 10.0, Style.Unit.PCT);
            table.setColumnWidth(scopeColumn, 13.0, Style.Unit.PCT);
            table.setColumnWidth(dateColumn, 18.0, Style.Unit.PCT);
            table.setColumnWidth(medicamentColumn, 8.0, Style.Unit.PCT);
            table.setColumnWidth(attentionColumn, 8.0, Style.Unit.PCT);
            table.setColumnWidth(stateColumn, 10.0, Style.Unit.PCT);
            table.setColumnWidth(replicationColumn, 9.0, Style.Unit.PCT);
            table.setColumnWidth(adminColumn, 5.0, Style.Unit.PCT);
        }

        /**
         * Clears the whole selection, including blocks kept from other pages, then sets every row
         * of the current page to the new value. Checking therefore selects exactly the current
         * page, and unchecking leaves nothing selected.
         */
        private CheckBoxHeaderWithText.ChangeValue addDefaultChangeValueUpdater() {
            return new CheckBoxHeaderWithText.ChangeValue() {
                public void changedValue(int columnIndex, Boolean value) {
                    selectionModel.clear();
                    for (ClientBlock clientBlock : dataProvider.getDataDisplays().iterator().next().getVisibleItems()) {
                        selectionModel.setSelected(clientBlock, value);
                    }
                }
            };
        } 
        
        /**
         * An empty page always unchecks the header. Otherwise the header is checked when the
         * selected count equals the page's row count (e.g. 10 of 10), and unchecked when it was
         * checked and the counts now differ (e.g. 9 of 10). Blocks selected on other pages count
         * toward the selected size.
         */
        private void updateCheckBoxHeader() {
            int visibleItemCount = dataProvider.getDataDisplays().iterator().next().getVisibleItemCount();
            
            if(visibleItemCount == 0) {
                checkBoxHeader.setValue(false);
                return;
            }
            
            int selectedBlocksSize = selectionModel.getSelectedSet().size();
            if (visibleItemCount == selectedBlocksSize) {
                checkBoxHeader.setValue(true);
            } else if(checkBoxHeader.getValue()) {
                checkBoxHeader.setValue(false);
            }
        }

        /**
         * Unchecks the header without touching the selection.
         */
        public void clearCheckBoxHeader() {
            checkBoxHeader.setValue(false);
        }   
    }

    /**
     * Care-unit table. It loads all blocks of the picked care unit in one call and sorts them in
     * the browser. Outer blocks can be added later through addOuterBlocks when the Outer type row
     * is checked.
     */
    protected class CareUnitBlocksTable extends AbstractBlocksTable {

        private final CareUnitSearchButtonOperations operations = new CareUnitSearchButtonOperations();

        public CareUnitBlocksTable(FilterTable filterTable, FilterTable secondFilterTable) {
            super(filterTable);
            setSecondFilter(secondFilterTable);
            addSelectionChangeHandler();
        }

        /**
         * Same layout as the patient table, but with a patient id column instead of the care unit
         * column.
         */
        @Override
        protected void initTableColumns() {
            checkBoxHeader = new CheckBoxHeaderWithText(SafeHtmlUtils.fromTrustedString("<p style=\"display:inline\"><i>" + I18N.selectAll() + "<i></p>"));
            checkBoxHeader.setEnabled(true);
            checkBoxHeader.setChangeValue(addDefaultChangeValueUpdater());
            
            Column<ClientBlock, Boolean> checkBoxColumn = addCheckBoxColumn();       
            // As in the patient table, sets the row's selection and then recomputes the select-all
            // header.
            checkBoxColumn.setFieldUpdater(new FieldUpdater<ClientBlock, Boolean>() {
                @Override
                public void update(int index, ClientBlock object, Boolean value) {
                    table.getSelectionModel().setSelected(object, value);
                    updateCheckBoxHeader();
                }
            });

            // Date
            TitledColumn<ClientBlock, String> createdColumn = addCreatedColumn();
            createdColumn.setSortable(true);
            createdColumn.setDataStoreName("created");

            // Type
            TextColumn<ClientBlock> typeColumn = addTypeColumn();
            typeColumn.setSortable(true);
            typeColumn.setDataStoreName("type");

            // PatientId
            TextColumn<ClientBlock> patientIdColumn = addPatientIdColumn();
            patientIdColumn.setSortable(true);
            patientIdColumn.setDataStoreName("ssn");

            // Date
            TextColumn<ClientBlock> dateColumn = addDateColumn();
            dateColumn.setSortable(true);
            dateColumn.setDataStoreName("dates");

            // Medicament
            TextColumn<ClientBlock> medicamentColumn = addMedicamentColumn();
            medicamentColumn.setSortable(true);
            medicamentColumn.setDataStoreName("medicament");

            // Attention
            TextColumn<ClientBlock> attentionColumn = addAttentionColumn();
            attentionColumn.setSortable(true);
            attentionColumn.setDataStoreName("attention");

            // Status
            TitledColumn<ClientBlock, String> stateColumn = addStateColumn();
            stateColumn.setSortable(true);
            stateColumn.setDataStoreName("state");
            
            // Replication
            TitledColumn<ClientBlock, ImageResource> replicationColumn = addReplicationColumn();
            replicationColumn.setSortable(true);
            replicationColumn.setDataStoreName("replicated");
            replicationColumn.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
            
            // Admin
            TitledColumn<ClientBlock, String> adminColumn = addAdminColumn();       
            adminColumn.setFieldUpdater(new FieldUpdater<ClientBlock, String>() {
                @Override
                public void update(int index, ClientBlock object, String value) {
                    createAndShowClientBlockInformationPopup(object);
                }
            });

            ColumnSortEvent.ListHandler<ClientBlock> columnSortHandler = new ColumnSortEvent.ListHandler<ClientBlock>(table.getItems());

            columnSortHandler.setComparator(createdColumn, registeredComparator);
            columnSortHandler.setComparator(typeColumn, typeComparator);
            columnSortHandler.setComparator(patientIdColumn, patientIdComparator);
            columnSortHandler.setComparator(dateColumn, timeComparator);
            columnSortHandler.setComparator(medicamentColumn, medicamentComparator);
            columnSortHandler.setComparator(attentionColumn, attentionComparator);
            columnSortHandler.setComparator(stateColumn, statusComparator);
            columnSortHandler.setComparator(replicationColumn, replicationComparator);
            table.addColumnSortHandler(columnSortHandler);

            // Add columns to table
            table.addColumn(checkBoxColumn, checkBoxHeader);
            table.addColumn(createdColumn, I18N.registeredDate());
            table.addColumn(typeColumn, I18N.outer() + "/ " + I18N.inner());
            table.addColumn(patientIdColumn, I18N.personalIdentityIdentifier());
            table.addColumn(dateColumn, I18N.regardsInformationRegistrationDate());
            table.addColumn(medicamentColumn, getHeader(I18N.blockPharmaceuticals(), I18N.pharmaceuticalsHeader(), I18N.lakColDesc()));
            table.addColumn(attentionColumn, getHeader(I18N.blockInformationTypeUpp(), I18N.attentionInformation(), I18N.uppColDesc()));
            table.addColumn(stateColumn, I18N.status());
            table.addColumn(replicationColumn, I18N.replicated());
            table.addColumn(adminColumn, I18N.details());

            // table properties
            table.setWidth(MAX_WIDTH, true);
            table.setColumnWidth(checkBoxColumn, 3.0, Style.Unit.PCT);
            table.setColumnWidth(createdColumn, 10.0, Style.Unit.PCT);
            table.setColumnWidth(typeColumn, 5.0, Style.Unit.PCT);
            table.setColumnWidth(patientIdColumn, 25.0, Style.Unit.PCT);
            table.setColumnWidth(dateColumn, 20.0, Style.Unit.PCT);
            table.setColumnWidth(medicamentColumn, 8.0, Style.Unit.PCT);
            table.setColumnWidth(attentionColumn, 8.0, Style.Unit.PCT);
            table.setColumnWidth(stateColumn, 11.0, Style.Unit.PCT);
            table.setColumnWidth(replicationColumn, 6.0, Style.Unit.PCT);
            table.setColumnWidth(adminColumn, 4.0, Style.Unit.PCT);
            
            setDefaultSortColumn(createdColumn);
        }
        
        /**
         * Selection changes recompute the buttons through the care-unit rules.
         */
        private final void addSelectionChangeHandler() {
            table.addSelectionChangeHandler(new SelectionChangeEvent.Handler() {    
                @Override
                public void onSelectionChange(SelectionChangeEvent event) {
                    operations.toggleButtonOperations(getSelectionModel().getSelectedSet());       
                }
            });
        }

        /**
         * Same rules as the care-provider table: one patient behaves like patient mode, and two or
         * more patients allow only PDF, XML and permanent revoke.
         */
        private class CareUnitSearchButtonOperations extends AbstractSelectedSetButtonOperations {

            private static final int TWO_OR_MORE_PATIENT_IDS = 2;
            
            private CareUnitSearchButtonOperations() {
                super();
            }
            
            @Override
            protected void toggleButtonOperations(Set<ClientBlock> selectedBlocks) {
                if (selectedBlocks.isEmpty()) {
                    toggleEnableAllButtonOperations(false);
                } else {
                    // Blocks are grouped by patient id, and the set size chooses one of the two
                    // rule sets.
                    final Set<String> patientIds = getPatientIds(selectedBlocks);
                    toggleEnableAllButtonOperations(false);
                    toggleEnableCreatePdfButton(ENABLE);
                    toggleEnableCreateXmlButton(ENABLE);
                    BlockCounterUtil counter = new BlockCounterUtil(selectedBlocks);

                    if (isOnePatientId(patientIds)) {
                        determineSinglePatientButtonActions(counter);
                    } else if (isTwoOrMorePatientIds(patientIds)) {
                        determineMultiplePatientsButtonActions(counter);
                    }
                }
            }

            private void determineSinglePatientButtonActions(BlockCounterUtil counter) {
                if (counter.isActiveBlocksIncluded() && !counter.isTemporarilyRevokedBlocksIncluded()) {
                    enableActiveBlocksOperations();
                } else if (counter.isTemporarilyRevokedBlocksIncluded()) {
                    toggleEnableAllButtonOperations(true);
                } 
            }

            private void determineMultiplePatientsButtonActions(BlockCounterUtil counter) {
                if (counter.isActiveBlocksIncluded() || counter.isTemporarilyRevokedBlocksIncluded()) {
                    toggleEnablePermanentRevokedButton(ENABLE);
                }
            }

            private boolean isTwoOrMorePatientIds(final Set<String> patientIds) {
                if (patientIds.size() >= TWO_OR_MORE_PATIENT_IDS) {
                    return true;
                }
                return false;
            }

            private boolean isOnePatientId(final Set<String> patientIds) {
                if(patientIds.size() == 1) {
                    return true;
                }
                return false;
            }

            private Set<String> getPatientIds(Set<ClientBlock> clientBlocks) {
                final Set<String> patientIds = new HashSet<String>();
                for (ClientBlock clientBlock : clientBlocks) {
                    patientIds.add(CareUnitBlocksTable.getPatientId(clientBlock));
                }
                return patientIds;
            }
        }

        /**
         * When outer blocks are already held, the table is just repopulated. Otherwise the service
         * returns the care unit's blocks together with outer blocks. The inner blocks already held
         * are removed by equality, and what remains goes to setTableData only if anything is left.
         */
        protected void addOuterBlocks() {
            if (!careUnitBlocksTable.getOuterBlocks().isEmpty()) {
                careUnitBlocksTable.populateAndRefreshTable();
            } else {
                BLOCK_SERVICE.getBlocksForCareUnitAndOuter(careUnitPicker.getSelectedItem(), new AsyncCallbackAdapter<CareUnitBlocks>(BlocksViewBase.this) {
                    @Override
                    protected void onResponseSuccess(CareUnitBlocks result) {
                        final Set<ClientBlock> blocks = new HashSet<ClientBlock>(result.getBlocks());
                        // Removal relies on ClientBlock equality, so a returned block matching one
                        // already held as inner is dropped.
                        blocks.removeAll(careUnitBlocksTable.getInnerBlocks());

                        if (!blocks.isEmpty()) {
                            careUnitBlocksTable.setTableData(blocks);
                        }
                    }

                    protected void onResponseFailure(Throwable caught) {
                        addMessage(Severity.ERROR, I18N.msgFailedToFetchBlocksCU());
                    }
                });    
            }
        }

        /**
         * Sends the picked care unit. Found blocks fill the table and keep adding blocks disabled
         * in this mode; an empty answer shows an info message.
         */
        @Override
        protected void search() {
            BLOCK_SERVICE.getBlocksForCareUnit(careUnitPicker.getSelectedItem(), new AsyncCallbackAdapter<CareUnitBlocks>(BlocksViewBase.this) {
                @Override
                protected void onResponseSuccess(CareUnitBlocks result) {
                    final List<ClientBlock> blocks = result.getBlocks();
                    if (!blocks.isEmpty()) {
                        careUnitBlocksTable.setTableData(blocks);
                        toggleEnableAddBlocksButton(false);
                    } else {
                        addMessage(Severity.INFO, I18N.msgNoBlocksFoundCU());
                    }
                }

                protected void onResponseFailure(Throwable caught) {
                    addMessage(Severity.ERROR, I18N.msgFailedToFetchBlocksCU());
                }
            });
        }
    }

    /**
     * Base of the three button rule classes. Each toggle checks authorization first, and without
     * the right the button is disabled whatever value was asked for. The write operations need
     * ACTION_ADD, and the PDF and XML exports need ACTION_READ.
     */
    private abstract class AbstractSelectedSetButtonOperations {
        protected abstract void toggleButtonOperations(Set<ClientBlock> selectedBlocks);

        /**
         * Named flag used by subclasses when they turn a button on.
         */
        static final boolean ENABLE = true;

        /**
         * Leaves the remove temporary revoke button as it was. Callers disable every button first,
         * so it stays disabled for selections without temporarily revoked blocks.
         */
        protected void enableActiveBlocksOperations() { 
            toggleEnableRegisterTemporaryRevokeButton(ENABLE);
            toggleEnableRemoveButton(ENABLE);
            toggleEnablePermanentRevokedButton(ENABLE);
            toggleEnableCreatePdfButton(ENABLE);
            toggleEnableCreateXmlButton(ENABLE);
        }

        /**
         * Applies one value to all six selection-based buttons. The add block button is handled
         * separately by toggleEnableAddBlocksButton.
         */
        protected void toggleEnableAllButtonOperations(boolean value) {
            toggleEnableRegisterTemporaryRevokeButton(value);
            toggleEnableRemoveTemporaryRevokeButton(value);
            toggleEnableRemoveButton(value);
            toggleEnablePermanentRevokedButton(value);
            toggleEnableCreatePdfButton(value);
            toggleEnableCreateXmlButton(value);
        }

        protected void toggleEnableRegisterTemporaryRevokeButton(boolean value) {
            if(!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_ADD })) {
                registerTemporaryRevoke.setEnabled(false);
                return;
            }
            registerTemporaryRevoke.setEnabled(value);
        }
        protected void toggleEnableRemoveTemporaryRevokeButton(boolean value) {
            if(!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_ADD })) {
                removeTemporaryRevoke.setEnabled(false);
                return;
            }
            removeTemporaryRevoke.setEnabled(value);
        }
        protected void toggleEnableRemoveButton(boolean value) {
            if(!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_ADD })) {
                removeButton.setEnabled(false);
                return;
            }
            removeButton.setEnabled(value);
        }
        protected void toggleEnablePermanentRevokedButton(boolean value) {
            if(!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_ADD })) {
                permRevokeButton.setEnabled(false);
                return;
            }
            permRevokeButton.setEnabled(value);
        }
        protected void toggleEnableCreatePdfButton(boolean value) {
            if(!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_READ })) {
                createPdfButton.setEnabled(false);
                return;
            }
            createPdfButton.setEnabled(value);
        }
        protected void toggleEnableCreateXmlButton(boolean value) {
            if(!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_READ })) {
                createXMLButton.setEnabled(false);
                return;
            }
            createXMLButton.setEnabled(value);
        }
    }

    /**
     * Two-page wizard for adding a block. Page one collects the data and is validated when moving
     * on; page two shows it for confirmation. Confirming builds a request from page one, has the
     * service complete it, then registers it.
     */
    protected final class AddBlockPopup extends PopupHelper {

        private final PageTurnWidget pageTurner;
        private final ModalPopup addBlocksPopup;
        private final HorizontalPanel customButtonPanel;
        private final HorizontalPanel innerButtonPanel;
        private final Button cancelButton = Button.CANCEL.create();
        private final Button backButton = Button.BACK.create();
        private final Button forwardButton = new Button(I18N.goToConfirmation());
        private final Button confirmButton = new Button(I18N.confirm());

        private final AddBlockPageOne pageOne;
        private final AddBlockPageTwo pageTwo;

        public AddBlockPopup() {
            // Page one is seeded at construction with the current SSN, the name text and the
            // picker's care units, so it starts with the values shown at that moment.
            pageOne = new AddBlockPageOne(patientSSNTextBox.getText(), patientNameTextBox.getText(), careUnitPicker.getItems());
            pageTwo = new AddBlockPageTwo();

            customButtonPanel = new HorizontalPanel();
            customButtonPanel.setWidth(MAX_WIDTH);
            customButtonPanel.add(cancelButton);
            customButtonPanel.add(forwardButton);
            customButtonPanel.setCellHorizontalAlignment(forwardButton, HasHorizontalAlignment.ALIGN_RIGHT);

            innerButtonPanel = new HorizontalPanel();
            innerButtonPanel.add(backButton);
            innerButtonPanel.add(new HTML(Constants.NBSP));
            innerButtonPanel.add(confirmButton);
            
            // Without the add right the popup is still built, but an access denied message appears
            // on the view and confirming is disabled.
            if(!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_ADD })) {
                addMessage(Message.Severity.ERROR, I18nIacConstants.INSTANCE.accessDenied());
                confirmButton.setEnabled(false);
            }

            List<Widget> pages = new ArrayList<Widget>();
            pages.add(pageOne);
            pages.add(pageTwo);
            pageTurner = new PageTurnWidget(pages);

            // The title is the add block label plus step N of M, e.g. step 1 of 2 on opening. It
            // is rebuilt on every page change.
            addBlocksPopup = new ModalPopup(I18N.addBlock() + I18N.step() + pageTurner.getCurrentPage() + " " + I18N.of() + " "
                    + pageTurner.getNumOfPages(), pageTurner, customButtonPanel, false);
            addBlocksPopup.setWidth("550px");

            // widgets validated before moving to the confirmation page
            addBlocksPopup.addValidatingWidget(pageOne.getFromDate());
            addBlocksPopup.addValidatingWidget(pageOne.getEndDate());
            addBlocksPopup.addValidatingWidget(pageOne.getSelectedCareUnitsTable());

            addCancelButtonClickHandler();
            addForwardButtonClickHandler();
            addBackButtonClickHandler();
            addConfirmationButtonClickHandler();

            setModalPopup(addBlocksPopup);
        }

        private void addCancelButtonClickHandler() {
            cancelButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    hide();
                }
            });
        }

        private void addForwardButtonClickHandler() {
            forwardButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    // On valid input the wizard advances and the title is rebuilt. Page two is
                    // filled from page one's data, and the forward button is swapped for the
                    // back-and-confirm panel.
                    if (addBlocksPopup.validate()) {
                        pageTurner.nextPage();
                        addBlocksPopup.setTitle(I18N.addBlock() + I18N.step() + pageTurner.getCurrentPage() + " " + I18N.of() + " "
                                + pageTurner.getNumOfPages());
                        pageTwo.populate(pageOne.getBlockData());
                        customButtonPanel.remove(forwardButton);
                        customButtonPanel.add(innerButtonPanel);
                        customButtonPanel.setCellHorizontalAlignment(innerButtonPanel, HasHorizontalAlignment.ALIGN_RIGHT);
                    }
                }
            });
        }

        private void addBackButtonClickHandler() {
            backButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    // Reverses the forward step: the forward button returns and the
                    // back-and-confirm panel is removed. Page two keeps its content until the next
                    // forward click fills it again.
                    pageTurner.previousPage();
                    addBlocksPopup.setTitle(I18N.addBlock() + I18N.step() + pageTurner.getCurrentPage() + " " + I18N.of() + " "
                            + pageTurner.getNumOfPages());
                    customButtonPanel.add(forwardButton);
                    customButtonPanel.setCellHorizontalAlignment(forwardButton, HasHorizontalAlignment.ALIGN_RIGHT);
                    customButtonPanel.remove(innerButtonPanel);
                }
            });
        }

        private void addConfirmationButtonClickHandler() {
            confirmButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    // The request is built from page one's data, not page two's. The popup closes
                    // only after the service returns the completed request; this failure handler
                    // adds no message and leaves the popup open.
                    final RegisterBlockRequest registerBlockRequest = createRegisterBlockRequest(pageOne.getBlockData());
                    BLOCK_SERVICE.populateRegisterBlockRequest(registerBlockRequest, new AsyncCallbackAdapter<RegisterBlockRequest>(
                            BlocksViewBase.this) {
                        @Override
                        protected void onResponseSuccess(RegisterBlockRequest registerBlockRequest) {
                            registerBlock(registerBlockRequest);
                            hide();
                        }
                        protected void onResponseFailure(Throwable caught) {}
                    });            
                }
            });
        }

        /**
         * Expects blockData to map careUnits to a list, possibly empty, and the two block flags to
         * non-null Booleans. The block type follows the care units: two selected units give an
         * Inner block for those units, while an empty list gives an Outer block with no care units
         * set.
         */
        private RegisterBlockRequest createRegisterBlockRequest(Map<String, Object> blockData) {
            final RegisterBlockRequest registerBlockRequest = new RegisterBlockRequest();

            final ArrayList<IdName> selectedCareUnits = new ArrayList<IdName>();
            final List<IdName> careUnits = (List<IdName>) blockData.get("careUnits");
            selectedCareUnits.addAll(careUnits);
            if (selectedCareUnits != null && !selectedCareUnits.isEmpty()) {
                registerBlockRequest.setCareUnits(selectedCareUnits);
            }

            // Only the SSN is known here, so the name part of the id is left null.
            final IdName patientId = new IdName((String) blockData.get("patientSSN"), null);
            registerBlockRequest.setPatientId(patientId);
            registerBlockRequest.setCareGiver(currentCareGiver);

            final DateBox fromDate = (DateBox) blockData.get("startDate");
            final DateBox endDate = (DateBox) blockData.get("endDate");
            // Dates are set only when both date boxes are present. Their values are copied as they
            // are, including null.
            if (fromDate != null && endDate != null) {
                registerBlockRequest.setStartDate(fromDate.getValue());
                registerBlockRequest.setEndDate(endDate.getValue());
            }

            final Boolean blockMedicaments = (Boolean) blockData.get("blockMedicaments");
            // The flag is unboxed here. When it is true, the lak information type is added to the
            // excluded types.
            if (blockMedicaments) {
                registerBlockRequest.getExcludedInformationTypes().add(new InformationType("lak", informationDescriptionMap.get("lak")));
            }

            final Boolean blockInformationTypeUpp = (Boolean) blockData.get("blockInformationTypeUpp");
            if (blockInformationTypeUpp) {
                registerBlockRequest.getExcludedInformationTypes().add(new InformationType("upp", informationDescriptionMap.get("upp")));
            }

            // Read back from the request, so the type depends on whether setCareUnits was called
            // above.
            final BlockType blockType = registerBlockRequest.getCareUnits() != null
                    && !registerBlockRequest.getCareUnits().isEmpty() ? BlockType.Inner : BlockType.Outer;
            registerBlockRequest.setBlockType(blockType);

            String reasonText = (String) blockData.get("reason");
            registerBlockRequest.setReasonText(reasonText);

            return registerBlockRequest;
        }

        /**
         * On OK the search is rerun without highlighting. Then either one info message per inner
         * care unit appears, using a missing-name text when a unit has no name, or a single
         * registered message for an outer block. Access denied and every other result code map to
         * error messages.
         */
        private void registerBlock(final RegisterBlockRequest registerBlockRequest) {
            BLOCK_SERVICE.registerBlock(registerBlockRequest, new AsyncCallbackAdapter<Result>(BlocksViewBase.this) {
                @Override
                protected void onResponseSuccess(Result result) {
                    if (ResultCode.OK.equals(result.getResultCode())) {
                        updateSearchResult(null);

                        final List<IdName> careUnits = registerBlockRequest.getCareUnits();
                        if (careUnits != null && !careUnits.isEmpty()) {
                            for (IdName careUnit : careUnits) {
                                final String name = careUnit.getValue() == null ? I18N.nameMissing() : careUnit.getValue();
                                addMessage(Severity.INFO, I18N.msgInnerBlock() + " " + name + " " + "(" + careUnit.getKey() + ")");
                            }
                        } else {
                            addMessage(Severity.INFO, I18N.block() + " " + I18N.registered().toLowerCase());
                        }

                    } else if (ResultCode.ACCESSDENIED.equals(result.getResultCode())) {
                        addMessage(Severity.ERROR, I18nIacConstants.INSTANCE.accessDenied());
                    } else {
                        addMessage(Severity.ERROR, I18nIacConstants.INSTANCE.internalError());
                    }
                }

                protected void onResponseFailure(Throwable caught) {
                    addMessage(Severity.ERROR, I18nIacConstants.INSTANCE.internalError());
                };
            });
        }
    }

    /**
     * Lists the temporary revokes of the selected blocks and lets the user cancel some of them
     * with a reason. The patient shown comes from the first block, so the list must not be empty.
     */
    protected final class RemoveTempRevokePopup extends PopupHelper {

        private final ModalPopup removeTemporaryRevokesPopup;
        private final RemoveTempRevokeWidget contentWidget;
        private final HorizontalPanel customButtonPanel;
        private final Button removeTempRevokesButton;

        public RemoveTempRevokePopup(List<ClientBlock> blocks) {
            final IdName patientId = blocks.iterator().next().getPatientId();
            contentWidget = new RemoveTempRevokeWidget(patientId.getKey(), patientId.getNameOrEmpty(), blocks);

            customButtonPanel = new HorizontalPanel();
            customButtonPanel.setWidth(MAX_WIDTH);
            removeTempRevokesButton = new Button(I18N.removeTempRevokes());

            final Button cancelButton = Button.CANCEL.create(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    hide();
                }
            });

            customButtonPanel.add(cancelButton);
            customButtonPanel.add(removeTempRevokesButton);
            customButtonPanel.setCellHorizontalAlignment(removeTempRevokesButton, HasHorizontalAlignment.ALIGN_RIGHT);

            removeTempRevokesButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    // Both the reason box and the revoke list must validate before any request is
                    // sent.
                    if (removeTemporaryRevokesPopup.validate()) {
                        cancelTemporaryRevokes();
                    }
                }
            });
            
            // Without the add right the popup is still built, with an access denied message on the
            // view and the remove button disabled.
            if(!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_ADD })) {
                addMessage(Message.Severity.ERROR, I18nIacConstants.INSTANCE.accessDenied());
                removeTempRevokesButton.setEnabled(false);
            }

            removeTemporaryRevokesPopup = new ModalPopup(I18N.removeTempRevoke(), contentWidget, customButtonPanel, false);

            removeTemporaryRevokesPopup.setWidth("900px");

            removeTemporaryRevokesPopup.addValidatingWidget(contentWidget.getReasonTextBox());
            removeTemporaryRevokesPopup.addValidatingWidget(contentWidget.getTempRevokeScroller());

            setModalPopup(removeTemporaryRevokesPopup);
        }

        /**
         * Sends, per block, the set of chosen revoke ids together with the reason. Failed blocks
         * go to updateSearchResult so the rerun search highlights them, and full success replaces
         * the view's messages with a completion notice. On a transport failure the message goes
         * into the popup, which stays open.
         */
        private void cancelTemporaryRevokes() {
            final Map<ClientBlock, Set<String>> blockRevokeMap = contentWidget.getBlocksForSelectedRevokes();
            BLOCK_SERVICE.cancelTemporaryRevokes(contentWidget.getReasonTextBox().getText(), blockRevokeMap,
                    new AsyncCallbackAdapter<Map<ClientBlock, Result>>(BlocksViewBase.this) {
                        @Override
                        protected void onResponseSuccess(Map<ClientBlock, Result> result) {
                            final Collection<ClientBlock> failedOperations = ResultSetExtractor.extractFailedOperations(result);
                            updateSearchResult(failedOperations);

                            if (!failedOperations.isEmpty()) {
                                addMessage(Severity.ERROR, I18N.msgFailedRevokeRemoval());
                            } else {
                                clearAndDisplay(Collections.singletonList(new Message(Severity.INFO, I18N.msgRevokeRemovalCompleted())));
                            }
                            hide();
                        };

                        protected void onResponseFailure(Throwable caught) {
                            removeTemporaryRevokesPopup.addMessage(Severity.ERROR, caught.getMessage());
                        };
                    });
        }
    }
    /**
     * Two-page wizard for registering temporary revokes on the selected blocks, built like
     * AddBlockPopup. Page one also holds requester fields that are checked separately before the
     * popup's validators.
     */
    protected final class RegisterTemporaryRevokePopup extends PopupHelper {

        private final PageTurnWidget pageTurner;
        private final HorizontalPanel customButtonPanel;
        private final ModalPopup registerTempRevokePopup;
        private final HorizontalPanel innerButtonPanel;
        private final Button cancelButton = Button.CANCEL.create();
        private final Button backButton = Button.BACK.create();
        private final Button forwardButton = new Button(I18N.goToConfirmation());
        private final Button confirmButton = new Button(I18N.confirm());
        protected RegisterTempRevokePageOne pageOne;
        protected RegisterTempRevokePageTwo pageTwo;

        public RegisterTemporaryRevokePopup(IdName employeeIdName, List<ClientBlock> blocks) {

            customButtonPanel = new HorizontalPanel();
            customButtonPanel.setWidth(MAX_WIDTH);
            customButtonPanel.add(cancelButton);
            customButtonPanel.add(forwardButton);
            customButtonPanel.setCellHorizontalAlignment(forwardButton, HasHorizontalAlignment.ALIGN_RIGHT);

            innerButtonPanel = new HorizontalPanel();
            innerButtonPanel.add(backButton);
            innerButtonPanel.add(new HTML(Constants.NBSP));
            innerButtonPanel.add(confirmButton);
            
            if(!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_ADD })) {
                BlocksViewBase.this.addMessage(Severity.ERROR, I18nIacConstants.INSTANCE.accessDenied());
                confirmButton.setEnabled(false);
            }
            

            // Page one receives the employee and blocks passed in; confirming later reads the
            // selected blocks from page one's data.
            pageOne = new RegisterTempRevokePageOne(employeeIdName, blocks);
            pageTwo = new RegisterTempRevokePageTwo();

            List<Widget> pages = new ArrayList<Widget>();
            pages.add(pageOne);
            pages.add(pageTwo);
            pageTurner = new PageTurnWidget(pages);

            registerTempRevokePopup = new ModalPopup(I18N.temporaryRevoke() + I18N.step() + pageTurner.getCurrentPage() + " " + I18N.of() + " "
                    + pageTurner.getNumOfPages(), pageTurner, customButtonPanel, false);
            registerTempRevokePopup.setWidth("520px");

            // All five widgets must pass popup validation before page two is shown.
            registerTempRevokePopup.addValidatingWidget(pageOne.getDateValidTo());
            registerTempRevokePopup.addValidatingWidget(pageOne.getAppliesToPanel());
            registerTempRevokePopup.addValidatingWidget(pageOne.getReasonTextBox());
            registerTempRevokePopup.addValidatingWidget(pageOne.getSsnTextBox());
            registerTempRevokePopup.addValidatingWidget(pageOne.getHsaIdTextBox());

            addCancelButtonClickHandler();
            addForwardButtonClickHandler();
            addBackButtonClickHandler();
            addConfirmationButtonClickHandler();

            setModalPopup(registerTempRevokePopup);
        }

        private void addCancelButtonClickHandler() {
            cancelButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    hide();
                }
            });
        }

        private void addForwardButtonClickHandler() {
            forwardButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    // The requester check runs before popup validation. If it fails, a fixed
                    // message appears on page one and neither the other validators nor the page
                    // change run.
                    pageOne.clearRequesterFieldsError();
                    if (!pageOne.validateRequesterFields()) {
                        pageOne.setRequesterFieldsError("Uppgifter om begäraren saknas");
                        return;
                    }
                    if (registerTempRevokePopup.validate()) {
                        pageTurner.nextPage();
                        registerTempRevokePopup.setTitle(I18N.temporaryRevoke() + I18N.step() + pageTurner.getCurrentPage() + " " + I18N.of() + " "
                                + pageTurner.getNumOfPages());
                        pageTwo.populate(pageOne.getRevokeData());
                        customButtonPanel.remove(forwardButton);
                        customButtonPanel.add(innerButtonPanel);
                        customButtonPanel.setCellHorizontalAlignment(innerButtonPanel, HasHorizontalAlignment.ALIGN_RIGHT);
                    }
                }
            });
        }

        private void addBackButtonClickHandler() {
            backButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    pageTurner.previousPage();
                    registerTempRevokePopup.setTitle(I18N.temporaryRevoke() + I18N.step() + pageTurner.getCurrentPage() + " " + I18N.of() + " "
                            + pageTurner.getNumOfPages());
                    customButtonPanel.add(forwardButton);
                    customButtonPanel.setCellHorizontalAlignment(forwardButton, HasHorizontalAlignment.ALIGN_RIGHT);
                    customButtonPanel.remove(innerButtonPanel);
                }
            });
        }

        private void addConfirmationButtonClickHandler() {
            confirmButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    // Data is read from page one, and the popup closes at once without waiting for
                    // the service; results are reported on the view.
                    registerTemporaryRevoke(pageOne.getRevokeData());
                    hide();
                }
            });
        }

        /**
         * Builds one request per selected block. The selectedBlocks, consentValue and requestedBy
         * entries must be set, since they are iterated, compared and dereferenced without checks.
         * The requester is passed as the person only when appliesToRequester is true, but its key
         * is always sent.
         */
        private void registerTemporaryRevoke(Map<String, Object> revokeData) {
            final List<RegisterTemporaryRevokeRequest> requests = new ArrayList<RegisterTemporaryRevokeRequest>();

            final List<ClientBlock> blocks = (List<ClientBlock>) revokeData.get("selectedBlocks");
            final Boolean appliesToRequester = (Boolean) revokeData.get("appliesToRequester");
            final IdName requestedByEmployee = (IdName) revokeData.get("requestedBy");

            final TemporaryRevokeReason revocationReason = (TemporaryRevokeReason) revokeData.get("consentValue");

            // The emergency flag only changes the wording of the success message.
            final boolean isEmergency = revocationReason.equals(TemporaryRevokeReason.Emergency);
            final IdName targetCareUnit = (IdName) revokeData.get("careUnit");

            final String revocationReasonText = (String) revokeData.get("reason");
            final Date validUntil = (Date) revokeData.get("validTo");

            for (ClientBlock clientBlock : blocks) {
                requests.add(new RegisterTemporaryRevokeRequest(clientBlock.getBlockId(), clientBlock.getPatientId(), clientBlock
                        .getInformationCareProvider(), clientBlock.getInformationCareUnit(), appliesToRequester ? requestedByEmployee : null,
                        targetCareUnit, revocationReasonText, revocationReason, validUntil, requestedByEmployee.getKey()));
            }

            BLOCK_SERVICE.registerTemporaryRevokes(requests, new AsyncCallbackAdapter<List<Result>>(BlocksViewBase.this) {

                // A transport failure replaces the view's messages with the error text plus the
                // exception's message, and the search is not rerun.
                @Override
                public void onResponseFailure(Throwable caught) {
                    clearAndDisplay(Collections.singletonList(new Message(Message.Severity.ERROR, I18N.errorWhenRegisterTemporaryRevoke() + ": "
                            + caught.getMessage())));
                }

                @Override
                public void onResponseSuccess(List<Result> result) {
                    // The first non-OK result decides the outcome and the loop stops there. For
                    // example, results OK, ACCESSDENIED, ERROR give the access denied message, and
                    // the ERROR text is never read.
                    boolean resultOK = true;
                    String resultMessage = "";
                    for (Result r : result) {
                        if (!ResultCode.OK.equals(r.getResultCode())) {
                            if (ResultCode.ACCESSDENIED.equals(r.getResultCode())) {
                                resultOK = false;
                                resultMessage = I18nIacConstants.INSTANCE.accessDenied();
                            } else {
                                resultOK = false;
                                resultMessage = r.getResultText();
                            }
                            break;
                        }
                    }

                    // The search is rerun whether or not every request succeeded, and no rows are
                    // highlighted as failed.
                    updateSearchResult(null);
                    if (resultOK) {
                        clearAndDisplay(Collections.singletonList(new Message(Severity.INFO, I18N.temporaryRevoke() + " "
                                + (isEmergency ? I18N.emergencyOpeningInParenthesis() + " " : EMPTY_STRING) + I18N.registered().toLowerCase())));
                    } else {
                        addMessage(Severity.ERROR, resultMessage);
                    }
                }
            });

        }
    }

    /**
     * Confirms permanent revocation with a required reason. blocksTable only displays the blocks
     * given to the constructor; the request sends the current search selection.
     */
    protected final class RegisterPermanentRevokePopup extends PopupHelper {

        private final ModalPopup registerPermRevokePopup;
        private final Button revokeButton = new Button(I18N.revokePermanently());
        private final Button cancelButton = new Button(I18N.cancel());
        private final SelectedBlocksTable blocksTable = new SelectedBlocksTable(true, true);
        /**
         * A null or whitespace-only reason adds an error keyed "reason", which keeps the popup
         * from sending.
         */
        private final TextBoxValidating reasonTextBox = new TextBoxValidating("reason") {
            public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
                if(reasonTextBox.getText() == null || reasonTextBox.getText().trim().isEmpty()) {
                    validationErrors.add(new ValidationError("reason", I18N.needToWriteReason()));
                }
            }
        };

        public RegisterPermanentRevokePopup(List<ClientBlock> blocks) {
            super();
            
            // Without the add right the popup is still built, but the revoke button is disabled
            // and an access denied message appears on the view.
            if(!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_ADD })) {
                BlocksViewBase.this.addMessage(Message.Severity.ERROR, I18nIacConstants.INSTANCE.accessDenied());
                revokeButton.setEnabled(false);
            }
            
            
            // getContent runs here, after the field initializers, so blocksTable and reasonTextBox
            // already exist when they are placed in the panel.
            registerPermRevokePopup = new ModalPopup(I18N.revokePermanent(), getContent(), cancelButton, revokeButton);

            registerPermRevokePopup.setWidth("auto");

            reasonTextBox.setWidth("400px");

            blocksTable.setItems(blocks);

            registerPermRevokePopup.addValidatingWidget(reasonTextBox);

            addClickHandlers();

            setModalPopup(registerPermRevokePopup);
        }

        private void addClickHandlers() {
            revokeButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    if (registerPermRevokePopup.validate()) {
                        revokeBlocks();
                    }
                }
            });
            cancelButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    hide();
                }
            });
        }

        /**
         * Blocks are read again from the current search selection at click time, keeping only
         * active and temporarily revoked ones. Failed blocks are highlighted in the rerun search,
         * and a transport failure is shown inside the popup, which stays open.
         */
        private void revokeBlocks() {
            BLOCK_SERVICE.revokeBlocks(reasonTextBox.getText(),
                    filterSelectedBlocksByStatus(BlockStatus.ACTIVE, BlockStatus.TEMPORARILY_REVOKED),
                    new AsyncCallbackAdapter<Map<ClientBlock, Result>>(BlocksViewBase.this) {
                        @Override
                        protected void onResponseSuccess(Map<ClientBlock, Result> result) {
                            final Collection<ClientBlock> failedOperations = ResultSetExtractor.extractFailedOperations(result);
                            updateSearchResult(failedOperations);

                            if (!failedOperations.isEmpty()) {
                                addMessage(Severity.ERROR, I18N.msgFailedRevoke());
                            } else {
                                clearAndDisplay(Collections.singletonList(new Message(Severity.INFO, I18N.msgPermanentRevokeCompleted())));
                            }
                            hide();
                        }

                        protected void onResponseFailure(Throwable caught) {
                            registerPermRevokePopup.addMessage(Severity.ERROR, caught.getMessage());
                        };
                    });
        }
        
        private VerticalPanel getContent() {
            final VerticalPanel contentPanel = new VerticalPanel();
            contentPanel.setWidth(MAX_WIDTH);
            contentPanel.setSpacing(8);
            contentPanel.add(new Label(I18N.labelPermanentRevoked()));
            contentPanel.add(blocksTable);
            final FlexPanel reasonPanel = new FlexPanel();
            reasonPanel.setColumnSpacing(5);
            reasonPanel.setWidth(MAX_WIDTH);
            reasonPanel.addRow().addColumn(new Label(I18N.reason())).setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
            reasonPanel.addColumn(reasonTextBox).setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
            contentPanel.add(reasonPanel);

            return contentPanel;
        }
    }

    /**
     * Confirms removal of the selected blocks with a required reason. The patient shown is taken
     * from the first block, so the list must not be empty.
     */
    protected final class DeleteBlockPopup extends PopupHelper {

        private final ModalPopup deletePopup;
        private final Button revokeButton = new Button(I18N.remove() + " " + I18N.block().toLowerCase());
        private final Button cancelButton = new Button(I18N.cancel());
        private final SelectedBlocksTable blocksTable = new SelectedBlocksTable();
        private final TextBoxValidating reasonTextBox = new TextBoxValidating("reason") {
            public void validate(Collection<ValidationError> validationErrors, String validationKeyPrefix) {
                if(reasonTextBox.getText() == null || reasonTextBox.getText().trim().isEmpty()) {
                    validationErrors.add(new ValidationError("reason", I18N.needToWriteReason()));
                }
            }
        };

        public DeleteBlockPopup(List<ClientBlock> blocks) {
            super();
            deletePopup = new ModalPopup(I18N.remove() + " " + I18N.block().toLowerCase(), getContent(blocks.iterator().next().getPatientId()), cancelButton, revokeButton);
            
            deletePopup.setWidth("500px");
            reasonTextBox.setWidth("400px");
            
            if(!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_ADD })) {
                addMessage(Message.Severity.ERROR, I18nIacConstants.INSTANCE.accessDenied());
                revokeButton.setEnabled(false);
            }
            

            blocksTable.setItems(blocks);

            deletePopup.addValidatingWidget(reasonTextBox);

            addClickHandlers();

            setModalPopup(deletePopup);
        }

        private void addClickHandlers() {
            revokeButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    if (deletePopup.validate()) {
                        deleteBlocks();
                    }
                }
            });
            cancelButton.addClickHandler(new ClickHandler() {
                @Override
                public void onClick(ClickEvent event) {
                    hide();
                }
            });

        }

        /**
         * Follows the same flow as revokeBlocks but calls deleteBlocks, sending only the active
         * and temporarily revoked blocks from the current selection. The popup closes after a
         * successful response; a transport failure stays inside the open popup.
         */
        private void deleteBlocks() {
            BLOCK_SERVICE.deleteBlocks(reasonTextBox.getText(),
                    filterSelectedBlocksByStatus(BlockStatus.ACTIVE, BlockStatus.TEMPORARILY_REVOKED),
                    new AsyncCallbackAdapter<Map<ClientBlock, Result>>(BlocksViewBase.this) {
                        @Override
                        protected void onResponseSuccess(Map<ClientBlock, Result> result) {
                            final Collection<ClientBlock> failedOperations = ResultSetExtractor.extractFailedOperations(result);
                            updateSearchResult(failedOperations);

                            if (!failedOperations.isEmpty()) {
                                addMessage(Severity.ERROR, I18N.msgFailedRemove());
                            } else {
                                clearAndDisplay(Collections.singletonList(new Message(Severity.INFO, I18N.msgRemovalCompleted())));
                            }
                            hide();
                        }

                        protected void onResponseFailure(Throwable caught) {
                            deletePopup.addMessage(Severity.ERROR, caught.getMessage());
                        };
                    });
        }
        
        /**
         * Builds the popup body: patient info, a label, the blocks table, and a reason row with
         * the label left-aligned and the text box centered.
         */
        private VerticalPanel getContent(IdName idName) {
            final VerticalPanel contentPanel = new VerticalPanel();
            contentPanel.setWidth(MAX_WIDTH);
            contentPanel.setSpacing(8);
            final PatientInfoPresentationWidget patientInfoWidget = new PatientInfoPresentationWidget(idName.getKey(), idName.getNameOrEmpty());
            contentPanel.add(patientInfoWidget);
            contentPanel.add(new Label(I18N.labelRemoved()));
            contentPanel.add(blocksTable);
            final FlexPanel reasonPanel = new FlexPanel();
            reasonPanel.setColumnSpacing(5);
            reasonPanel.setWidth(MAX_WIDTH);
            reasonPanel.addRow().addColumn(new Label(I18N.reason())).setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
            reasonPanel.addColumn(reasonTextBox).setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
            contentPanel.add(reasonPanel);

            return contentPanel;
        }
    }
    
    /**
     * Reruns the current search so the tables reflect a finished operation, highlighting the given
     * failed blocks. It skips the default sort that searchClientBlocks() applies.
     */
    protected void updateSearchResult(Collection<ClientBlock> failedOperationBlocks) {
        searchClientBlocks(failedOperationBlocks);
    }

    /**
     * Entry point for a fresh search with no failed blocks. The default sort is applied only to
     * the list-based tables; care-provider mode returns null and keeps its server sort.
     */
    protected void searchClientBlocks() {
        final AbstractBlocksTable table = searchClientBlocks(null);
        if (table != null) {
            defaultSort(table);
        }
    }

    /**
     * Runs the search of the checked option and returns the list-based table it used. It returns
     * null for care-provider mode or an invalid form.
     */
    protected AbstractBlocksTable searchClientBlocks(Collection<ClientBlock> failedOperationBlocks) {
        final RadioButton selected = getSearchOption();
        AbstractBlocksTable table = null;
        // An invalid form clears nothing and returns null, so the previous results stay visible.
        if (validate()) {
            // All three tables and the status counts are cleared before any search starts, so
            // afterwards only the selected mode's table holds data.
            clearSearchResult();
            if (patientRadioButton.equals(selected)) {
                patientBlocksTable.search();
                // Additional care givers are looked up only in patient mode.
                updateAdditionalCaregivers();
                table = patientBlocksTable;
            } else if (careUnitRadioButton.equals(selected)) {
                careUnitBlocksTable.search();
                table = careUnitBlocksTable;
            } else if (careProviderRadioButton.equals(selected)) {
                careProviderBlocksTable.search();
                // Care-provider mode styles its own table here and leaves table null, so the call
                // after the branches returns at once and the caller gets null.
                setRowStyle(careProviderBlocksTable, failedOperationBlocks);
            } else {
                // Reached when no known option is selected, for example when no radio button is
                // checked.
                throw new UnknownSearchOptionException("Okänt sökalternativ");
            }
            setRowStyle(table, failedOperationBlocks);
        }
        return table;
    }

    private class UnknownSearchOptionException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        public UnknownSearchOptionException(String msg) {
            super(msg);
        }
    }

    /**
     * Leaves the default column first in the sort list, in descending order. A newly pushed column
     * sorts ascending by default, and pushing the first column toggles it. For example, an empty
     * list is ascending after one push, and the check pushes again to make it descending.
     */
    private void defaultSort(AbstractBlocksTable table) {
        table.getColumnSortList().push(table.getDefaultSortColumn());
        if (table.getColumnSortList().get(0).isAscending()) {
            table.getColumnSortList().push(table.getDefaultSortColumn());
        }
    }

    /**
     * Applies a row style given certain conditions.
     * 
     * @param table
     *            - the table to set the style on
     * @param failedOperationBlocks
     *            - blocks that failed
     */
    private void setRowStyle(Object table, final Collection<ClientBlock> failedOperationBlocks) {
        // Accepts the list-based tables and the care-provider table through one parameter; any
        // other value, including null, returns without styling.
        CellTable<ClientBlock> cellTable = null;
        if (table instanceof AbstractBlocksTable) {
            cellTable = ((AbstractBlocksTable) table).getCellTable();
        } else if (table instanceof CareProviderBlocksTable) {
            cellTable = ((CareProviderBlocksTable) table).getCellTable();
        }

        if (cellTable == null) {
            return;
        }

        cellTable.setRowStyles(new RowStyles<ClientBlock>() {
            @Override
            public String getStyleNames(ClientBlock block, int rowIndex) {
                final BlockStatus status = BlockUtil.getBlockStatus(block);
                // Permanently revoked and removed rows are greyed out, and this wins over failure
                // highlighting. A failed block of another status gets the failure style, matched
                // by ClientBlock equality, and all other rows get no extra class.
                if (status.equals(BlockStatus.PERMANENTLY_REVOKED) || status.equals(BlockStatus.REMOVED)) {
                    return "textDisabled";
                } else if (failedOperationBlocks != null && failedOperationBlocks.contains(block)) {
                    return "textFailedOperation";
                } else {
                    return "";
                }
            }
        });
    }

    /**
     * Reads the selection of the table that belongs to the checked option; with no known option
     * checked, the list is empty. The care-provider selection can include blocks selected on pages
     * not currently shown.
     */
    protected List<ClientBlock> getSelectedBlocksFromSearch() {
        final List<ClientBlock> selectedBlocks = new ArrayList<ClientBlock>();
        RadioButton selected = searchOptionButtonGroup.getSelected();
        if (selected == patientRadioButton) {
            selectedBlocks.addAll(patientBlocksTable.getSelectedBlocks());
        } else if (selected == careUnitRadioButton) {
            selectedBlocks.addAll(careUnitBlocksTable.getSelectedBlocks());
        } else if (selected == careProviderRadioButton) {
            selectedBlocks.addAll(careProviderBlocksTable.getSelectionModel().getSelectedSet());
        }
        return selectedBlocks;
    }

    /**
     * At least one status is required. Keeps the selected blocks whose status is among those
     * given, in selection order. For example, selected active, removed and temporarily revoked
     * blocks filtered by ACTIVE and TEMPORARILY_REVOKED give the first and third.
     */
    protected List<ClientBlock> filterSelectedBlocksByStatus(BlockStatus... statuses) {
        if (statuses == null || statuses.length == 0) {
            throw new IllegalArgumentException("Blocks status must be specified");
        }
        List<ClientBlock> selectedBlocks = getSelectedBlocksFromSearch();
        final Collection<BlockStatus> statusesToCheck = new HashSet<BlockStatus>(Arrays.asList(statuses));
        final List<ClientBlock> blocks = new ArrayList<ClientBlock>();
        for (ClientBlock clientBlock : selectedBlocks) {
            // Status comes from BlockUtil.getBlockStatus, the same function that drives the row
            // styles.
            if (statusesToCheck.contains(BlockUtil.getBlockStatus(clientBlock))) {
                blocks.add(clientBlock);
            }
        }
        return blocks;
    }

    /**
     * Stores the returned care givers and appends their count to the link text, e.g. "(3)".
     * Failures are ignored, leaving the plain label set by clearSearchResult.
     */
    private void updateAdditionalCaregivers() {
        BLOCK_SERVICE.getBlocksFromOtherCareprovider(patientSSNTextBox.getText(), new AsyncCallbackAdapter<List<IdName>>(BlocksViewBase.this) {
            @Override
            protected void onResponseSuccess(List<IdName> result) {
                additionalCareGivers = result;
                showAdditionalCareGivers.setText(ADDITIONAL_CAREGIVERS + " (" + result.size() + ")");
            }

            @Override
            protected void onResponseFailure(Throwable caught) {
            }
        });
    }

    /**
     * Resets every mode's table, the status counts, and the care giver link and list, and disables
     * adding blocks. A successful patient search enables it again.
     */
    protected void clearSearchResult() {
        patientBlocksTable.clearTableData();
        careUnitBlocksTable.clearTableData();
        careProviderBlocksTable.clearTableData();
        statusFilterTable.clearAndRefreshFilterStatus();
        showAdditionalCareGivers.setText(ADDITIONAL_CAREGIVERS);
        toggleEnableAddBlocksButton(false);
        additionalCareGivers = new ArrayList<IdName>();
    }

    /**
     * Authorization wins: without the add right the button stays disabled whatever value is
     * passed.
     */
    protected void toggleEnableAddBlocksButton(boolean value) {
        if(!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_ADD })) {
            addBlockButton.setEnabled(false);
            return;
        }
        addBlockButton.setEnabled(value);
    }
    
    protected RadioButton getSearchOption() {
        return searchOptionButtonGroup.getSelected();
    }
    
    /**
     * Does nothing when the number is not set. On success the name is first reset to the
     * missing-name text, then replaced if the lookup gives a privacy marking or a name.
     */
    protected void lookupResidentInfo(String personalIdNumber) {
        if (StringUtil.isSet(personalIdNumber)) {
            RESIDENTINFO_SERVICE.lookup(personalIdNumber, new AsyncCallbackAdapter<ResidentInformation>(BlocksViewBase.this) {

                @Override
                protected void onResponseSuccess(final ResidentInformation result) {
                    // Reset first so that a null result, or one with no name, leaves the
                    // missing-name text rather than a previous patient's name.
                    setNameMissing();

                    if (result == null) {
                        return;
                    }

                    if (result.isPrivacyMarking()) {
                        patientNameTextBox.setText(I18N.protectedIdentity());
                    } else {
                        if (StringUtil.isSet(result.getFirstName()) || StringUtil.isSet(result.getLastName())) {
                            // Joins the parts that are set. Both give "first last"; only a first
                            // name gives that name followed by a space; only a last name gives
                            // just the last name.
                            patientNameTextBox.setText((StringUtil.isSet(result.getFirstName()) ? result.getFirstName() + " " : "")
                                    + (StringUtil.isSet(result.getLastName()) ? result.getLastName() : ""));
                        }
                    }

                    // Expects a non-null collection. The primary identity is remembered as number
                    // and type, and every other identity is appended to a comma-separated list.
                    final Collection<LinkedIdentity> linkedIdentitys = result.getLinkedIdentitys();
                    if (!linkedIdentitys.isEmpty()) {
                        final StringBuilder linkedIdentitiesMsg = new StringBuilder();

                        String primaryIdentity = "";

                        for (LinkedIdentity linkedIdentity : linkedIdentitys) {
                            String idNumber = linkedIdentity.getReferredPersonalIdentity().getExtension();

                            String idType = "LRID";
                            // Unknown roots keep the LRID label set just above.
                            switch (linkedIdentity.getReferredPersonalIdentity().getRoot()) {
                            case PNR_OID:
                                idType = "PNR";
                                break;
                            case SNR_OID:
                                idType = "SNR";
                                break;
                            case NRID:
                                idType = "NRID";
                                break;
                            }

                            if (linkedIdentity.isPrimaryIdentity()) {
                                // If several identities are marked primary, the last one in
                                // iteration order is kept.
                                primaryIdentity = linkedIdentity.getReferredPersonalIdentity().getExtension() + " " + idType;
                            } else {
                                // The separator is added only between entries, so two ids give "n1
                                // PNR, n2 SNR".
                                if (linkedIdentitiesMsg.length() > 0) {
                            linkedIdentitiesMsg.append(", ");
                                }
                                linkedIdentitiesMsg.append(idNumber + " " + idType);
                            }
                        }

                        // When the looked-up identity is itself primary, the message lists the
                        // other identities. Otherwise it names the primary identity and adds the
                        // other ids only when there are any.
                        if (result.isPrimaryIdentity()) {
                            addMessage(Severity.INFO, I18nMessages.INSTANCE.noticeHeadIdentity(linkedIdentitiesMsg.toString()));
                        } else {
                            addMessage(
                                    Severity.INFO,
                                    I18nMessages.INSTANCE.noticeNotHeadIdentity(
                                            primaryIdentity,
                                            linkedIdentitiesMsg.toString().isEmpty() ? "" : I18N.otherLinkedIds()
                                                    + linkedIdentitiesMsg.toString()));
                        }
                    }

                }

                @Override
                protected void handleInternalError(Throwable caught) {
                    // internal errors are ignored here
                }

                // A failed lookup shows the missing-name text, so a previous patient's name is not
                // left in place.
                @Override
                protected void onResponseFailure(Throwable caught) {
                    setNameMissing();
                }
            });
        }
    }

    /**
     * Also clears the tooltip, so no earlier title text stays on the name box.
     */
    protected void setNameMissing() {
        patientNameTextBox.setText(I18N.nameMissing());
        patientNameTextBox.setTitle(null);
    }
}
