/*
 * Stand-in for the outside GWT framework's ShowAllPager: a pager (previous, "1-10 av 37", next;
 * the buttons only while there are several pages) with a "Visa alla" link that shows up to
 * showAllLimit rows on one page, and back.
 */
package com.mimedex.se.iac.gwt.framework.client.ui;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.cellview.client.AbstractPager;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.view.client.HasRows;
import com.mimedex.se.iac.gwt.framework.client.common.i18n.I18nIacConstants;

public class ShowAllPager extends AbstractPager {

    private static final I18nIacConstants TEXTS = I18nIacConstants.INSTANCE;

    private final int showAllLimit;
    private int pageSize;
    private boolean showingAll;
    private boolean showAllEnabled = true;

    private final Button previousButton = new Button("\u2039");
    private final Button nextButton = new Button("\u203a");
    private final Label rangeLabel = new Label();
    private final Anchor showAllAnchor = new Anchor(TEXTS.showAll());

    public ShowAllPager(final int showAllLimit, final int pageSize) {
        this.showAllLimit = showAllLimit;
        this.pageSize = pageSize;
        // the last page shows the rows that are left (11-12 of 12), not a full page
        setRangeLimited(false);

        previousButton.setTitle(TEXTS.previous());
        nextButton.setTitle(TEXTS.next());
        previousButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                previousPage();
            }
        });
        nextButton.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                nextPage();
            }
        });
        showAllAnchor.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                event.preventDefault();
                toggleShowAll();
            }
        });

        final HorizontalPanel panel = new HorizontalPanel();
        panel.setStyleName("showAllPager");
        panel.setSpacing(3);
        panel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
        panel.add(previousButton);
        panel.add(rangeLabel);
        panel.add(nextButton);
        panel.add(showAllAnchor);
        initWidget(panel);
    }

    @Override
    public void setDisplay(final HasRows display) {
        super.setDisplay(display);
        if (display != null) {
            super.setPageSize(pageSize);
        }
    }

    /** The page size when not showing all. */
    @Override
    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
        if (!showingAll) {
            super.setPageSize(pageSize);
        }
    }

    @Override
    public int getPage() {
        return super.getPage();
    }

    @Override
    public void setPage(final int index) {
        super.setPage(index);
    }

    /** Hides the "Visa alla" link for good. */
    public void disableShowAllAnchor() {
        showAllEnabled = false;
        if (showingAll) {
            toggleShowAll();
        }
        onRangeOrRowCountChanged();
    }

    /** Back to the first page, paged. */
    public void resetPager() {
        showingAll = false;
        if (getDisplay() != null) {
            super.setPageSize(pageSize);
            super.setPage(0);
        }
        onRangeOrRowCountChanged();
    }

    @Override
    protected void onRangeOrRowCountChanged() {
        final HasRows display = getDisplay();
        if (display == null) {
            return;
        }
        final int count = display.getRowCount();
        final int start = display.getVisibleRange().getStart();
        final int end = Math.min(count, start + display.getVisibleRange().getLength());
        rangeLabel.setText(count == 0 ? "" : (start + 1) + "-" + end + " " + TEXTS.of() + " " + count
                + (display.isRowCountExact() ? "" : "+"));
        previousButton.setEnabled(hasPreviousPage());
        nextButton.setEnabled(hasNextPage());
        // the page buttons only show when there is more than one page
        previousButton.setVisible(hasPreviousPage() || hasNextPage());
        nextButton.setVisible(hasPreviousPage() || hasNextPage());
        showAllAnchor.setText(showingAll ? TEXTS.showPaged() : TEXTS.showAll());
        showAllAnchor.setVisible(showAllEnabled && (showingAll || count > pageSize));
    }

    private void toggleShowAll() {
        if (getDisplay() == null) {
            return;
        }
        showingAll = !showingAll;
        if (showingAll) {
            super.setPageSize(Math.max(pageSize, Math.min(getDisplay().getRowCount(), showAllLimit)));
        } else {
            super.setPageSize(pageSize);
        }
        super.setPage(0);
        onRangeOrRowCountChanged();
    }
}
