/*
 * Shows a list of client blocks as a read-only table inside a bordered, 170-pixel-high scroll
 * panel. Its columns are registration date, an optional patient identifier, outer or inner type,
 * an optional care unit and a details link. Items go in and out through setItems and getItems, and
 * both check read permission on the local block resource first. Clicking the details link builds a
 * fresh modal popup with the block's information and a close button.
 */
package com.mimedex.se.bif.block.web.client.widget;

import com.google.gwt.cell.client.ClickableTextCell;
import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.Style.BorderStyle;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.web.client.LocalBlockApplication;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.gwt.client.BIFApplication;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.common.DateUtil;
import com.mimedex.se.iac.gwt.framework.client.common.TitledColumn;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;
import com.mimedex.se.iac.gwt.framework.client.widget.Button;
import com.mimedex.se.iac.gwt.framework.client.widget.ModalPopup;
import com.mimedex.se.iac.gwt.framework.client.widget.ModalPopup.ButtonHorizontalAlignment;
import com.mimedex.se.iac.gwt.framework.client.widget.PagedCellTable;

import java.util.ArrayList;
import java.util.List;

public class SelectedBlocksTable extends Composite
{
    private static final I18nConstants I18n = I18nConstants.INSTANCE;

    /**
     * Built with Integer.MAX_VALUE as its only argument, and its pager is hidden in the
     * constructor; the surrounding scroll panel gives the fixed-height view instead.
     */
    private final PagedCellTable<ClientBlock> blocksTable = new PagedCellTable<ClientBlock>(Integer.MAX_VALUE);

    /**
     * Holds the most recently opened details popup. Each details click replaces it, and the close
     * button's handler hides whatever popup this field holds at the time of the click.
     */
    private ModalPopup clientBlockDetailsPopup;

    /**
     * Creates a table without the patient column and with the care unit column.
     */
    public SelectedBlocksTable()
    {
        this(false, true);
    }

    /**
     * The two flags are read only once, in initTableColumns, to decide which optional columns are
     * added; nothing later adds or removes columns.
     */
    public SelectedBlocksTable(Boolean includePatientColumn, Boolean includeCareUnitColumn)
    {
        // The table draws no pager and no border of its own; the visible border is drawn on the
        // scroll panel below.
        blocksTable.togglePagerVisibility(false);
        blocksTable.setWidth("100%", true);
        blocksTable.getElement().getStyle().setBorderStyle(BorderStyle.NONE);

        ScrollPanel scrollPanel = new ScrollPanel(blocksTable);

        // To have some border around the scroll panel.
        Style style = scrollPanel.getElement().getStyle();
        style.setBorderStyle(BorderStyle.SOLID);
        style.setBorderWidth(1.0, Unit.PX);
        scrollPanel.setHeight("170px");

        // The scroll panel, not the table, is the widget this composite wraps, so sizing and
        // styling applied to the composite land on the panel.
        initWidget(scrollPanel);
        initTableColumns(includePatientColumn, includeCareUnitColumn);
    }

    public void setItems(List<ClientBlock> selectedBlocks)
    {
        // Without read permission the call is silently ignored, and the table keeps whatever rows
        // it already had.
        if (!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_READ }))
            return;

        blocksTable.setItems(selectedBlocks);
    }

    public List<ClientBlock> getItems()
    {
        // Without read permission a new empty list is returned instead of the table's rows.
        if (!BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_READ }))
            return new ArrayList<ClientBlock>();

        return blocksTable.getItems();
    }

    private void initTableColumns(Boolean includePatientColumn, Boolean includeCareUnitColumn)
    {
        TextColumn<ClientBlock> registrationDateColumn = new TextColumn<ClientBlock>()
        {
            @Override
            public String getValue(ClientBlock object)
            {
                return DateUtil.formatShortDate((object.getRegistrationInfo().getRegistrationDate()));
            }
        };

        TextColumn<ClientBlock> blockTypeColumn = new TextColumn<ClientBlock>()
        {
            @Override
            public String getValue(ClientBlock object)
            {
                return getType(object);
            }
        };

        TextColumn<ClientBlock> careUnitColumn = new TextColumn<ClientBlock>()
        {
            @Override
            public String getValue(ClientBlock object)
            {
                IdName informationCareUnit = object.getInformationCareUnit();
                // A block with no information care unit shows a dash rather than an empty cell.
                return informationCareUnit == null ? "-" : informationCareUnit.getSafeName();
            }
        };

        TextColumn<ClientBlock> patientColumn = new TextColumn<ClientBlock>()
        {
            @Override
            public String getValue(ClientBlock object)
            {
                IdName patientId = object.getPatientId();
                return patientId.getKey();
            }
        };

        // Create a clickable column which opens the block details.
        TitledColumn<ClientBlock, String> adminColumn = new TitledColumn<ClientBlock, String>(new ClickableTextCell()) {

            @Override
            public String getValue(ClientBlock object) {
                // Unauthorized users get empty link text, and getTitle below gives them the
                // access-denied text instead of the view-block hint.
                if (BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_READ })) {
                    return I18n.show();
                }
                return "";
            }

            @Override
            public String getTitle(ClientBlock object) {
                if (BIFApplication.isAuthorized(LocalBlockApplication.RESOURCE_ID, new String[] { LocalBlockApplication.ACTION_READ })) {
                    return I18n.viewBlock();
                } else {
                    return I18nIacConstants.INSTANCE.accessDenied();
                }
            }
        };

        // Render the details column as a link.
        adminColumn.setCellStyleNames("blockInformationLink");

        // Details clicked, show the block information popup.
        adminColumn.setFieldUpdater(new FieldUpdater<ClientBlock, String>() {

            @Override
            public void update(int index, ClientBlock object, String value)
            {
                // Only the row's block is passed on; the index and the cell value are not used.
                createAndShowClientBlockInformationPopup(object);
            }
        });

        // Columns are added in display order: date, optional patient, type, optional care unit,
        // then details.
        blocksTable.addColumn(registrationDateColumn, I18n.registeredDate());
        if (includePatientColumn) {
            blocksTable.addColumn(patientColumn, I18n.personalIdentityIdentifier());
        }
        // The header joins the only two labels getType can produce, giving outer, a slash, then
        // inner.
        String typeOfBlockDescription = I18n.outer() + "/" + I18n.inner(); 
        blocksTable.addColumn(blockTypeColumn, typeOfBlockDescription);
        if (includeCareUnitColumn) {
            blocksTable.addColumn(careUnitColumn, I18n.careUnit());
        }
        blocksTable.addColumn(adminColumn, I18n.details());

        // Widths are percentages of the full-width table, and with every column present they add
        // up to 20 + 20 + 50 + 10 = 100. The patient column gets no explicit width.
        blocksTable.setColumnWidth(registrationDateColumn, 20, Unit.PCT);
        blocksTable.setColumnWidth(blockTypeColumn, 20, Unit.PCT);
        blocksTable.setColumnWidth(careUnitColumn, 50, Unit.PCT);
        blocksTable.setColumnWidth(adminColumn, 10, Unit.PCT);
    }

    private String getType(ClientBlock block)
    {
        // Only BlockType.Inner maps to the inner label. Any other value, including null, falls
        // through to outer, because equals on the non-null constant returns false for null.
        if (BlockType.Inner.equals(block.getBlockType()))
            return I18n.inner();

        return I18n.outer();
    }

    private void createAndShowClientBlockInformationPopup(ClientBlock object)
    {
        // A new information widget and popup are built on each click, so the details always show
        // the clicked block. The popup is kept in the field so the close handler can hide it.
        ClientBlockInformationWidget informationWidget = new ClientBlockInformationWidget(object);
        clientBlockDetailsPopup = new ModalPopup(I18n.detailsForBlock(), informationWidget);
        clientBlockDetailsPopup.addButton(Button.CLOSE.create(new ClickHandler()
        {
            @Override
            public void onClick(ClickEvent event)
            {
                clientBlockDetailsPopup.hide();
            }
        }), ButtonHorizontalAlignment.RIGHT);
        clientBlockDetailsPopup.setWidth("750px");

        clientBlockDetailsPopup.show();
    }
}
