/*
 * Wraps a paged, sortable GWT cell table of client blocks with checkbox multi-selection in an
 * abstract composite. setTableData sorts incoming blocks into four status lists and two type
 * lists, pushes the status counts to the status filter table, then rebuilds the shown rows from
 * the lists that pass both the status filter and the second (type) filter. setSecondFilter must be
 * called before data is loaded, because filtering and the selection queries dereference that
 * filter. Subclasses build their columns in initTableColumns, which runs from this constructor
 * before any subclass field initializer, using the static column factories and the comparators
 * declared here. Select-all and selection queries work over the filtered lists rather than only
 * the rows on the current page.
 */
package com.mimedex.se.bif.block.web.client.widget;

import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.CheckboxCell;
import com.google.gwt.cell.client.ClickableTextCell;
import com.google.gwt.cell.client.ImageResourceCell;
import com.google.gwt.cell.client.TextCell;
import com.google.gwt.dom.client.BrowserEvents;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.EventTarget;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.ColumnSortList;
import com.google.gwt.user.cellview.client.Header;
import com.google.gwt.user.cellview.client.RowStyles;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.view.client.DefaultSelectionEventManager;
import com.google.gwt.view.client.MultiSelectionModel;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.web.client.LocalBlockApplication;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.bean.ClientBlockFilter;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.block.web.client.resource.ClientResources;
import com.mimedex.se.bif.block.web.client.ui.BlocksViewBase;
import com.mimedex.se.bif.block.web.client.util.BlockStatus;
import com.mimedex.se.bif.block.web.client.util.BlockUtil;
import com.mimedex.se.bif.gwt.client.BIFApplication;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.common.CheckBoxHeaderWithText;
import com.mimedex.se.iac.gwt.framework.client.common.DateUtil;
import com.mimedex.se.iac.gwt.framework.client.common.TitledColumn;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;
import com.mimedex.se.iac.gwt.framework.client.ui.ShowAllPager;
import com.mimedex.se.iac.gwt.framework.client.widget.Button;
import com.mimedex.se.iac.gwt.framework.client.widget.Label;
import com.mimedex.se.iac.gwt.framework.client.widget.ModalPopup;
import com.mimedex.se.iac.gwt.framework.client.widget.ShowAllPagedCellTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractBlocksTable extends Composite {

	/**
	 * Page size used by the one-argument constructor.
	 */
	private static final int BLOCK_TABLE_DEFAULT_PAGE_SIZE = 10;
	private static final I18nConstants I18N = I18nConstants.INSTANCE;
	private final static String EMPTY_STRING = "";

	/**
	 * Status lists: setTableData puts each block into exactly one of these four, and only appends,
	 * so clearTableData must run between loads or blocks would be counted and shown twice.
	 */
	private final List<ClientBlock> revokedBlocks = new ArrayList<ClientBlock>();
	private final List<ClientBlock> removedBlocks = new ArrayList<ClientBlock>();
	private final List<ClientBlock> activeBlocks = new ArrayList<ClientBlock>();
	private final List<ClientBlock> activeTemporaryRevoked = new ArrayList<ClientBlock>();

	/**
	 * Type lists: each loaded block also lands in exactly one of these two, so every block sits in
	 * one status list and one type list at the same time.
	 */
	private final List<ClientBlock> innerBlocks = new ArrayList<ClientBlock>();
	private final List<ClientBlock> outerBlocks = new ArrayList<ClientBlock>();

	/**
	 * Selection is tracked through ClientBlock.KEY_PROVIDER, so it is matched by block key and not
	 * by object identity.
	 */
	private final MultiSelectionModel<ClientBlock> selectionModel;

	/**
	 * Static, so one instance is shared by every table; each
	 * createAndShowClientBlockInformationPopup call replaces it.
	 */
	private static ModalPopup clientBlockDetailsPopup;

	/**
	 * Supplies the selected statuses for populateAndRefreshTable and receives the per-status
	 * counts from updateAndRefreshFilters.
	 */
	private final BlocksViewBase.FilterTable statusFilterTable;
	/**
	 * Type filter with inner and outer entries; null until setSecondFilter, and filterList,
	 * getBlocks and getBlocksByFilter dereference it.
	 */
	private BlocksViewBase.FilterTable secondFilter;

	public CellTable<ClientBlock> getCellTable() {
		return table.getCellTable();
	}

	public List<ClientBlock> getInnerBlocks() {
		return innerBlocks;
	}

	public List<ClientBlock> getOuterBlocks() {
		return outerBlocks;
	}

	/**
	 * Null until a subclass calls setDefaultSortColumn.
	 */
	private TitledColumn<ClientBlock, String> defaultSortColumn = null;

	public TitledColumn<ClientBlock, String> getDefaultSortColumn() {
		return defaultSortColumn;
	}

	protected void setDefaultSortColumn(final TitledColumn<ClientBlock, String> defaultSortColumn) {
		this.defaultSortColumn = defaultSortColumn;
	}

	protected final ShowAllPagedCellTable<ClientBlock> table;

	public AbstractBlocksTable(final BlocksViewBase.FilterTable filterTable) {
		this(filterTable, BLOCK_TABLE_DEFAULT_PAGE_SIZE);
	}

	/**
	 * The selection model is set before initTableColumns because addCheckBoxColumn reads it; the
	 * checkbox manager makes clicks on checkbox cells, not on whole rows, change the selection.
	 */
	public AbstractBlocksTable(final BlocksViewBase.FilterTable filterTable, final int pageSize) {
		statusFilterTable = filterTable;
		table = new ShowAllPagedCellTable<ClientBlock>(pageSize);
		selectionModel = new MultiSelectionModel<ClientBlock>(ClientBlock.KEY_PROVIDER);
		table.setSelectionModel(selectionModel, DefaultSelectionEventManager.<ClientBlock> createCheckboxManager());
		initTableColumns();
		table.setEmptyTableWidget(getEmptyTableLabel());
		initWidget(table);
	}

	public ShowAllPager getPager() {
		return table.getPager();
	}

	private Label getEmptyTableLabel() {
		final Label emptyLabelWidget = new Label(I18N.noBlocks());
		emptyLabelWidget.getElement().getStyle().setFontStyle(Style.FontStyle.ITALIC);
		return emptyLabelWidget;
	}

	protected abstract void initTableColumns();

	protected abstract void search();

	// ================================COLUMN VALUE METHODS //
	public static String getPatientId(final ClientBlock block) {
		return block.getPatientId().getKey();
	}

	public static IdName getScope(final ClientBlock block) {
		// Inner blocks are scoped to the care unit; any other type falls through to the care
		// provider.
		if (BlockType.Inner.equals(block.getBlockType())) {
			return block.getInformationCareUnit();
		}
		return block.getInformationCareProvider();
	}

	protected static String getStatus(final ClientBlock block) {
		return BlockUtil.getStatus(block);
	}

	protected static String getType(final ClientBlock block) {
		// Any type other than Inner is labelled outer, including a null type.
		if (BlockType.Inner.equals(block.getBlockType())) {
			return I18N.inner();
		}
		return I18N.outer();
	}

	protected static String getTime(final ClientBlock block) {
		return BlockUtil.getTimeRestriction(block.getInformationStartDate(), block.getInformationEndDate());
	}

	/**
	 * ============= DATA SETUP PROCEDURES ================
	 */

	public void setTableData(final Collection<ClientBlock> blocks) {
		// Without read permission this returns before sorting anything, so the lists stay empty
		// and neither the filter counts nor the table change.
		if (!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, LocalBlockApplication.ACTION_READ)) {
			return;
		}
		for (final ClientBlock block : blocks) {
			final BlockStatus status = BlockUtil.getBlockStatus(block);
			// A status outside the four known ones throws, leaving earlier blocks of this call
			// already added to the lists while the filter counts are not updated.
			switch (status) {
			case ACTIVE:
				activeBlocks.add(block);
				break;
			case REMOVED:
				removedBlocks.add(block);
				break;
			case PERMANENTLY_REVOKED:
				revokedBlocks.add(block);
				break;
			case TEMPORARILY_REVOKED:
				activeTemporaryRevoked.add(block);
				break;

			default:
				throw new IllegalArgumentException("Incorrect value " + status);
			}

			// Compares the type value string from BlockUtil, not the enum; any block that does not
			// match the inner value goes to the outer list.
			if (BlockType.Inner.value().equals(BlockUtil.getBlockType(block))) {
				innerBlocks.add(block);
			} else {
				outerBlocks.add(block);
			}

		}
		// Counts are refreshed first, then the rows are rebuilt from whatever statuses the filter
		// table has selected.
		updateAndRefreshFilters();
		populateAndRefreshTable();
	}

	public void setRowData(final ArrayList<ClientBlock> blocks, final int start) {
		table.setRowData(blocks, start);
	}

	/**
	 * Builds a new information widget and popup for each call; the close button hides the popup
	 * held in the static field at click time.
	 */
	public static void createAndShowClientBlockInformationPopup(final ClientBlock object) {
		final ClientBlockInformationWidget informationWidget = new ClientBlockInformationWidget(object);
		clientBlockDetailsPopup = new ModalPopup(I18N.detailsForBlock(), informationWidget);
		clientBlockDetailsPopup.addButton(Button.CLOSE.create(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				clientBlockDetailsPopup.hide();
			}
		}), ModalPopup.ButtonHorizontalAlignment.RIGHT);
		clientBlockDetailsPopup.setWidth("750px");
		clientBlockDetailsPopup.show();
	}

	/**
	 * Each count is the size of its status list regardless of the type filter.
	 */
	private void updateAndRefreshFilters() {
		statusFilterTable.getRemovedFilter().setQuantity(removedBlocks.size());
		statusFilterTable.getPermanentlyRevokedFilter().setQuantity(revokedBlocks.size());
		statusFilterTable.getActiveTempRevokedFilter().setQuantity(activeTemporaryRevoked.size());
		statusFilterTable.getActiveFilter().setQuantity(activeBlocks.size());
		statusFilterTable.refreshTable();
	}

	public void populateAndRefreshTable() {
		if (!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, LocalBlockApplication.ACTION_READ)) {
			return;
		}
		// Rows are gathered per selected status, each status list first narrowed by type; for
		// example statuses {ACTIVE, REMOVED} with only Inner chosen yield the active inner blocks
		// followed by the removed inner blocks.
		final List<ClientBlock> tmpList = new ArrayList<ClientBlock>();
		final Set<ClientBlockFilter> filters = statusFilterTable.getSelectedSet();

		for (final ClientBlockFilter filter : filters) {

			final BlockStatus status = filter.getStatus();
			switch (status) {
			case ACTIVE:
				tmpList.addAll(filterList(activeBlocks));
				break;
			case REMOVED:
				tmpList.addAll(filterList(removedBlocks));
				break;
			case PERMANENTLY_REVOKED:
				tmpList.addAll(filterList(revokedBlocks));
				break;
			case TEMPORARILY_REVOKED:
				tmpList.addAll(filterList(activeTemporaryRevoked));
				break;
			default:
				throw new IllegalArgumentException("Incorrect value " + status);
			}
		}

		// The list replaces the table items, the data provider is refreshed and the current column
		// sort is applied again to the new rows.
		setItems(tmpList);
		refreshTable();
		table.sortItems();
		// Returns to the first page when the current page would be empty: on page 2 with page size
		// 10 the page starts at row 20, so a list of 20 rows or fewer triggers setPage(0).
		if (tmpList.size() <= table.getPager().getPage() * table.getPager().getPageSize()) {
			setPage(0);
		}

	}

	/**
	 * Narrows a status list by the selected types: no type selected gives an empty list, so
	 * nothing of that status is shown; both selected gives the list unchanged.
	 */
	private List<ClientBlock> filterList(final List<ClientBlock> blockList) {
		final List<ClientBlock> tmplist = new ArrayList<ClientBlock>();
		final Set<ClientBlockFilter> filters = secondFilter.getSelectedSet();

		if (filters.isEmpty()) {
			return tmplist;
		}

		// both type filters selected: no filtering needed
		if (filters.size() == 2) {
			// Returns the status list itself; populateAndRefreshTable only copies from it with
			// addAll.
			return blockList;
		}

		// With one type selected only blocks whose type value string matches that filter's type
		// are kept.
		for (final ClientBlockFilter filter : filters) {
			for (final ClientBlock block : blockList) {
				if (filter.getType().value().equals(BlockUtil.getBlockType(block))) {
					tmplist.add(block);
				}
			}
		}

		return tmplist;
	}

	/**
	 * Merges the active status filters and active type filters into one set and lets getBlocks
	 * keep only blocks matching both kinds.
	 */
	public Set<ClientBlock> getBlocksForSelectedFilters() {
		final Set<ClientBlockFilter> filterSet = statusFilterTable.getActiveFilters();
		filterSet.addAll(secondFilter.getActiveFilters());
		return getBlocks(filterSet);
	}

	/**
	 * Maps a filter to its list by equality with the six known filters; any filter that matches
	 * none of the first five returns the removed blocks.
	 */
	public Set<ClientBlock> getBlocksByFilter(final ClientBlockFilter filter) {
		final Set<ClientBlock> blocks = new HashSet<ClientBlock>();
		if (filter.equals(secondFilter.getInnerFilter())) {
			blocks.addAll(innerBlocks);
		} else if (filter.equals(secondFilter.getOuterFilter())) {
			blocks.addAll(outerBlocks);
		} else if (filter.equals(statusFilterTable.getActiveFilter())) {
			blocks.addAll(activeBlocks);
		} else if (filter.equals(statusFilterTable.getActiveTempRevokedFilter())) {
			blocks.addAll(activeTemporaryRevoked);
		} else if (filter.equals(statusFilterTable.getPermanentlyRevokedFilter())) {
			blocks.addAll(revokedBlocks);
		} else {
			blocks.addAll(removedBlocks);
		}
		return blocks;
	}

	public void setRowStyles(final RowStyles<ClientBlock> rowStyles) {
		table.setRowStyles(rowStyles);
	}

	// =========================================== TABLE UTILITY METHODS ==================================== //

	public ColumnSortList getColumnSortList() {
		return table.getColumnSortList();
	}

	/**
	 * Starts from every loaded block, marks each list whose filter appears in the set, then
	 * removes the lists left unmarked. For example, {Inner, Active} removes the outer, temporarily
	 * revoked, permanently revoked and removed lists, leaving the active inner blocks. An empty
	 * set removes everything. An unrecognised filter counts as the removed filter.
	 */
	private Set<ClientBlock> getBlocks(final Set<ClientBlockFilter> filters) {
		final Set<ClientBlock> blocks = new HashSet<ClientBlock>();
		// True means this filter is absent, so its list will be removed below.
		boolean inner = true;
		boolean outer = true;
		boolean active = true;
		boolean tempRevoked = true;
		boolean permRevoked = true;
		boolean removed = true;
		blocks.addAll(innerBlocks);
		blocks.addAll(outerBlocks);
		for (final ClientBlockFilter clientBlockFilter : filters) {
			if (clientBlockFilter.equals(secondFilter.getInnerFilter())) {
				inner = false;
			} else if (clientBlockFilter.equals(secondFilter.getOuterFilter())) {
				outer = false;
			} else if (clientBlockFilter.equals(statusFilterTable.getActiveFilter())) {
				active = false;
			} else if (clientBlockFilter.equals(statusFilterTable.getActiveTempRevokedFilter())) {
				tempRevoked = false;
			} else if (clientBlockFilter.equals(statusFilterTable.getPermanentlyRevokedFilter())) {
				permRevoked = false;
			} else {
				removed = false;
			}
		}

		// Removal is by set membership, so a block drops out if either its type or its status is
		// unmarked.
		if (inner) {
			blocks.removeAll(innerBlocks);
		}

		if (outer) {
			blocks.removeAll(outerBlocks);
		}

		if (active) {
			blocks.removeAll(activeBlocks);
		}

		if (tempRevoked) {
			blocks.removeAll(activeTemporaryRevoked);
		}

		if (permRevoked) {
			blocks.removeAll(revokedBlocks);
		}

		if (removed) {
			blocks.removeAll(removedBlocks);
		}

		return blocks;
	}

	private void setPage(final int page) {
		table.setPage(page);
	}

	protected void setRowPage(final List<ClientBlock> items, final int start) {
		table.setRowData(items, start);
	}

	public void setItems(final List<ClientBlock> items) {
		table.setItems(items);
	}

	protected void refreshTable() {
		table.getDataProvider().refresh();
	}

	/**
	 * Empties the table, the selection and all six lists, but leaves the counts on the status
	 * filter table as they were.
	 */
	public void clearTableData() {
		table.clearItems();
		selectionModel.clear();
		activeBlocks.clear();
		activeTemporaryRevoked.clear();
		removedBlocks.clear();
		revokedBlocks.clear();
		innerBlocks.clear();
		outerBlocks.clear();
	}

	/**
	 * Counts the rows currently set on the table after filtering, not every loaded block.
	 */
	public int getTableItemSize() {
		return table.getItems().size();
	}

	public static TextColumn<ClientBlock> addPatientIdColumn() {
		return new TextColumn<ClientBlock>() {
			@Override
			public String getValue(final ClientBlock object) {
				return getPatientId(object);
			}
		};
	}

	/**
	 * Shows the link text only with read permission and otherwise an empty cell whose tooltip
	 * reads access denied; the style name lets the cell be styled as a link.
	 */
	public static TitledColumn<ClientBlock, String> addAdminColumn() {
		final TitledColumn<ClientBlock, String> adminColumn = new TitledColumn<ClientBlock, String>(new ClickableTextCell()) {
			@Override
			public String getValue(final ClientBlock object) {
				return BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, LocalBlockApplication.ACTION_READ) ? I18N.show() : EMPTY_STRING;
			}

			@Override
			public String getTitle(final ClientBlock object) {
				return BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, LocalBlockApplication.ACTION_READ) ? I18N.viewBlock() : I18nIacConstants.INSTANCE
						.accessDenied();
			}

		};
		adminColumn.setCellStyleNames("blockInformationLink");
		return adminColumn;

	}

	/**
	 * Unknown replication state shows yellow, replicated shows green and not replicated shows red.
	 */
	public static TitledColumn<ClientBlock, ImageResource> addReplicationColumn() {
		return new TitledColumn<ClientBlock, ImageResource>(new ImageResourceCell()) {
			@Override
			public ImageResource getValue(final ClientBlock object) {
				if (object.isReplicated() == null) {
					return ClientResources.INSTANCE.light_yellow();
				} else if (object.isReplicated()) {
					return ClientResources.INSTANCE.light_green();
				} else {
					return ClientResources.INSTANCE.light_red();
				}
			}

			@Override
			public String getTitle(final ClientBlock object) {
				// Without read permission the tooltip is access denied; otherwise it names the
				// same three replication states as the image.
				return BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, LocalBlockApplication.ACTION_READ) ? object.isReplicated() == null ? I18N
						.noReplicationStatus() : object.isReplicated() ? I18N.isReplicated() : I18N.notReplicated() : I18nIacConstants.INSTANCE.accessDenied();
			}
		};

	}

	/**
	 * The tooltip checks, in order, permanent revocation, deletion, any temporary revokes and
	 * registration, and uses the first that is present; only the registration case reports missing
	 * data.
	 */
	public static TitledColumn<ClientBlock, String> addStateColumn() {
		return new TitledColumn<ClientBlock, String>(new TextCell()) {
			@Override
			public String getValue(final ClientBlock data) {
				return getStatus(data);
			}

			@Override
			public String getTitle(final ClientBlock block) {
				if (block.getPermanentRevokedInfo() != null) {
					return I18N.permanentRevoked() + I18N.by() + block.getPermanentRevokedInfo().getRegisteredBy().getSafeName() + " "
							+ DateUtil.formatShortDate(block.getPermanentRevokedInfo().getRegistrationDate());
				} else if (block.getDeletionInfo() != null) {
					return I18N.removed() + I18N.by() + block.getDeletionInfo().getRegisteredBy().getSafeName() + " "
							+ DateUtil.formatShortDate(block.getDeletionInfo().getRegistrationDate());
				} else if (block.getTemporaryRevokes() != null && !block.getTemporaryRevokes().isEmpty()) {
					return BlockUtil.getTempRevokeCountText(block);
				} else {
					return block.getRegistrationInfo() == null ? I18N.dataMissing() : I18N.registered() + block.getRegistrationInfo().getRegisteredBy().getSafeName()
							+ " " + DateUtil.formatShortDate(block.getRegistrationInfo().getRegistrationDate());
				}
			}
		};
	}

	public static TextColumn<ClientBlock> addAttentionColumn() {
		return new TextColumn<ClientBlock>() {
			@Override
			public String getValue(final ClientBlock object) {
				// Shows yes or no for one excluded information type; this column and the
				// medicament column differ only in the type code they pass.
				return BlockUtil.excludedInfoTypeYesOrNo(object.getExcludedInformationTypes(), "upp");
			}
		};
	}

	public static TextColumn<ClientBlock> addMedicamentColumn() {
		return new TextColumn<ClientBlock>() {
			@Override
			public String getValue(final ClientBlock object) {
				return BlockUtil.excludedInfoTypeYesOrNo(object.getExcludedInformationTypes(), "lak");
			}
		};
	}

	public static TextColumn<ClientBlock> addDateColumn() {
		return new TextColumn<ClientBlock>() {
			@Override
			public String getValue(final ClientBlock data) {
				return getTime(data);
			}
		};
	}

	/**
	 * The cell's value is read from the selection model, so it reflects selection changes rather
	 * than storing its own state.
	 */
	protected Column<ClientBlock, Boolean> addCheckBoxColumn() {

		return new Column<ClientBlock, Boolean>(new CheckboxCell(true, true)) {
			@Override
			public Boolean getValue(final ClientBlock object) {
				return selectionModel.isSelected(object);

			}
		};
	}

	public static TextColumn<ClientBlock> addTypeColumn() {
		return new TextColumn<ClientBlock>() {
			@Override
			public String getValue(final ClientBlock data) {
				return getType(data);
			}
		};
	}

	/**
	 * Shows the short registration date, or the missing-data text when there is no registration
	 * info; the tooltip adds who registered the block.
	 */
	public static TitledColumn<ClientBlock, String> addCreatedColumn() {
		return new TitledColumn<ClientBlock, String>(new TextCell()) {
			@Override
			public String getValue(final ClientBlock data) {
				if (data.getRegistrationInfo() == null) {
					return I18N.dataMissing();
				}
				return DateUtil.formatShortDate(data.getRegistrationInfo().getRegistrationDate());
			}

			@Override
			public String getTitle(final ClientBlock data) {
				return data.getRegistrationInfo() == null ? I18N.dataMissing() : I18N.registered() + I18N.by()
						+ data.getRegistrationInfo().getRegisteredBy().toString();
			}
		};
	}

	/**
	 * Selects or clears every block returned by getBlocksForSelectedFilters, including blocks on
	 * other pages, when the header checkbox changes.
	 */
	protected CheckBoxHeaderWithText.ChangeValue addDefaultChangeValueUpdater() {
		return new CheckBoxHeaderWithText.ChangeValue() {

			@Override
			public void changedValue(final int columnIndex, final Boolean value) {
				final Set<ClientBlock> items = getBlocksForSelectedFilters();
				for (final ClientBlock block : items) {
					selectionModel.setSelected(block, value);
				}
			}
		};
	}

	/**
	 * Only blocks passing the active filters are returned, so a block selected earlier but now
	 * filtered out is left out; order follows the hash set, not the table.
	 */
	public List<ClientBlock> getSelectedBlocks() {
		final Set<ClientBlock> blocksForSelectedFilters = getBlocksForSelectedFilters();
		final List<ClientBlock> selectedBlocks = new ArrayList<ClientBlock>();
		for (final ClientBlock clientBlock : blocksForSelectedFilters) {
			if (selectionModel.isSelected(clientBlock)) {
				selectedBlocks.add(clientBlock);
			}
		}
		return selectedBlocks;
	}

	/**
	 * Must be assigned by a subclass before updateCheckBoxHeader or clearCheckBoxHeader is called.
	 */
	protected CheckBoxHeaderWithText<Boolean> checkBoxHeader;

	/**
	 * An empty table always unchecks the header; when every filtered block is selected it is
	 * checked; otherwise it is unchecked only if currently checked.
	 */
	public void updateCheckBoxHeader() {
		if (getTableItemSize() == 0) {
			checkBoxHeader.setValue(false);
			return;
		}
		final int selectedBlocksSize = getSelectedBlocks().size();
		if (getBlocksForSelectedFilters().size() == selectedBlocksSize) {
			checkBoxHeader.setValue(true);
		} else if (checkBoxHeader.getValue()) {
			checkBoxHeader.setValue(false);
		}
	}

	public void clearCheckBoxHeader() {
		checkBoxHeader.setValue(false);
	}

	/**
	 * These comparators share one pattern: the same reference gives 0 and a null block sorts
	 * before any non-null block.
	 */
	protected final Comparator<ClientBlock> patientIdComparator = new Comparator<ClientBlock>() {

		@Override
		public int compare(final ClientBlock o1, final ClientBlock o2) {
			if (o1 == o2) {
				return 0;
			} else if (o1 != null) {
				return o2 != null ? o1.getPatientId().getKey().compareTo(o2.getPatientId().getKey()) : 1;
			}
			return -1;
		}
	};

	protected final Comparator<ClientBlock> typeComparator = new Comparator<ClientBlock>() {

		@Override
		public int compare(final ClientBlock o1, final ClientBlock o2) {
			if (o1 == o2) {
				return 0;
			} else if (o1 != null) {
				return o2 != null ? getType(o1).compareTo(getType(o2)) : 1;
			}
			return -1;
		}
	};

	/**
	 * Compares registration dates, and a block without registration info sorts before one that has
	 * it; it does not check the blocks themselves for null.
	 */
	protected final Comparator<ClientBlock> registeredComparator = new Comparator<ClientBlock>() {

		@Override
		public int compare(final ClientBlock o1, final ClientBlock o2) {
			if (o1.getRegistrationInfo() == null && o2.getRegistrationInfo() == null) {
				return 0;
			} else if (o1.getRegistrationInfo() == null && o2.getRegistrationInfo() != null) {
				return -1;
			} else if (o1.getRegistrationInfo() != null && o2.getRegistrationInfo() == null) {
				return 1;
			} else {
				return o1.getRegistrationInfo().getRegistrationDate().compareTo(o2.getRegistrationInfo().getRegistrationDate());
			}
		}
	};

	/**
	 * Compares the formatted time-restriction text, so the order is that of the strings rather
	 * than of the dates.
	 */
	protected final Comparator<ClientBlock> timeComparator = new Comparator<ClientBlock>() {

		@Override
		public int compare(final ClientBlock o1, final ClientBlock o2) {
			if (o1 == o2) {
				return 0;
			} else if (o1 != null) {
				return o2 != null ? getTime(o1).compareTo(getTime(o2)) : 1;
			}
			return -1;
		}
	};

	protected final Comparator<ClientBlock> medicamentComparator = new Comparator<ClientBlock>() {

		@Override
		public int compare(final ClientBlock o1, final ClientBlock o2) {
			if (o1 == o2) {
				return 0;
			} else if (o1 != null) {
				return o2 != null ? BlockUtil.excludedInfoTypeYesOrNo(o1.getExcludedInformationTypes(), "lak").compareTo(
						BlockUtil.excludedInfoTypeYesOrNo(o2.getExcludedInformationTypes(), "lak")) : 1;
			}

			return -1;
		}
	};

	protected final Comparator<ClientBlock> attentionComparator = new Comparator<ClientBlock>() {

		@Override
		public int compare(final ClientBlock o1, final ClientBlock o2) {
			if (o1 == o2) {
				return 0;
			} else if (o1 != null) {
				return o2 != null ? BlockUtil.excludedInfoTypeYesOrNo(o1.getExcludedInformationTypes(), "upp").compareTo(
						BlockUtil.excludedInfoTypeYesOrNo(o2.getExcludedInformationTypes(), "upp")) : 1;
			}
			return -1;
		}
	};

	/**
	 * Compares the status text from BlockUtil, so the order is alphabetical by that text.
	 */
	protected final Comparator<ClientBlock> statusComparator = new Comparator<ClientBlock>() {

		@Override
		public int compare(final ClientBlock o1, final ClientBlock o2) {
			if (o1 == o2) {
				return 0;
			} else if (o1 != null) {
				return o2 != null ? getStatus(o1).compareTo(getStatus(o2)) : 1;
			}
			return -1;
		}
	};

	protected final Comparator<ClientBlock> replicationComparator = new Comparator<ClientBlock>() {

		// Boolean.compare puts false before true, so in ascending order unknown and not replicated
		// blocks come before replicated ones.
		@Override
		public int compare(final ClientBlock o1, final ClientBlock o2) {
			// An unknown (null) replication flag sorts with the blocks that are not replicated.
			return Boolean.compare(Boolean.TRUE.equals(o1.isReplicated()), Boolean.TRUE.equals(o2.isReplicated()));
		}
	};

	protected final Comparator<ClientBlock> scopeComparator = new Comparator<ClientBlock>() {

		@Override
		public int compare(final ClientBlock o1, final ClientBlock o2) {
			if (o1 == o2)
				return 0;
			if (o1 != null) {
				// Outer blocks always sort after inner ones, and among themselves by scope.
				if (o1.getBlockType().equals(BlockType.Outer)) {
					return o2 != null && o2.getBlockType().equals(BlockType.Outer)
							? getScope(o1).getSafeName().compareTo(getScope(o2).getSafeName()) : 1;
				}
				// Here o1 is not outer, so against an outer o2 it sorts first; for example inner
				// against outer gives -1, and two inner blocks compare by scope name.
				if (o2 != null && o2.getBlockType().equals(BlockType.Outer)) {
					return -1;
				}
				return o2 != null ? getScope(o1).getSafeName().compareTo(getScope(o2).getSafeName()) : 1;
			}
			return -1;
		}


		};

	public MultiSelectionModel<ClientBlock> getSelectionModel() {
		return selectionModel;
	}

	/**
	 * The header shows only what ButtonImageCell renders from the name and message, since its
	 * value is empty.
	 */
	public static Header<String> getHeader(final String headerName, final String title, final String msg) {
		final Header<String> header = new Header<String>(new ButtonImageCell(headerName, msg)) {
			@Override
			public String getValue() {
				return EMPTY_STRING;
			}

			@Override
			public boolean onPreviewColumnSortEvent(final Cell.Context context, final Element elem, final NativeEvent event) {
				// Only clicks are inspected; other events go on to the default sort handling.
				if (BrowserEvents.CLICK.equals(event.getType())) {
					final EventTarget eventTarget = event.getEventTarget();
					final Element el = Element.as(eventTarget);
					// a click on the info image shows the popup instead of sorting
					if ("IMG".equals(el.getNodeName())) {
						BlockUtil.createInfoPopup(title, msg).show();
						return false;
					}
				}
				return super.onPreviewColumnSortEvent(context, elem, event);
			}

		};
		return header;
	}

	public BlocksViewBase.FilterTable getSecondFilter() {
		return secondFilter;
	}

	/**
	 * Must be called before setTableData, populateAndRefreshTable or any selection query, since
	 * those read this filter.
	 */
	public void setSecondFilter(final BlocksViewBase.FilterTable secondFilter) {
		this.secondFilter = secondFilter;
	}
}
