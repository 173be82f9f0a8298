/*
 * Shows one widget at a time from a list by stacking all of them in a vertical panel and hiding
 * every one except index 0. nextPage and previousPage move one step by swapping visibility, and
 * getCurrentPage reports the position counting from 1.
 */
package com.mimedex.se.bif.block.web.client.widget;

import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Page turn widget. Turns pages back and forth and shows current pages selected
 * by user.
 */
public class PageTurnWidget extends Composite {
    private static int FIRST_PAGE = 0;

    private final VerticalPanel mainPanel = new VerticalPanel();
    private List<Widget> pages = new ArrayList<Widget>();
    private int pageIndex = 0;

    /** Creates the widget and shows first page. */
    public PageTurnWidget(final List<Widget> pages) {
        this.pages = pages;

        for (int i = 0; i < pages.size(); i++) {
            mainPanel.add(pages.get(i));
            if (i != FIRST_PAGE) {
                this.pages.get(i).setVisible(false);
            }
        }
        initWidget(mainPanel);
    }

    /**
     * Does nothing on the last page: with 3 pages and pageIndex 2, index becomes 3, which fails
     * index < 3.
     */
    public void nextPage() {
        int index = this.pageIndex;
        if ((++index >= 0) && (index < pages.size())) {
            pages.get(pageIndex).setVisible(false);
            pages.get(index).setVisible(true);
            pageIndex++;
        }
    }

    /**
     * Stops at the first page, where index would become -1.
     */
    public void previousPage() {
        int index = this.pageIndex;
        if ((--index >= 0) && (index < pages.size())) {
            pages.get(pageIndex).setVisible(false);
            pages.get(index).setVisible(true);
            pageIndex--;
        }
    }

    /**
     * Counts from 1: pageIndex 0 is reported as page 1.
     */
    public int getCurrentPage() {
        return pageIndex + 1;
    }

    public int getNumOfPages() {
        return pages.size();
    }
}
