/*
 * Small helpers that add spacing to GWT panels. Each step of spacing is a separate HTML widget
 * holding Constants.NBSP, so the widget count grows with times.
 */
package com.mimedex.se.bif.block.web.client.util;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Panel;
import com.mimedex.se.bif.block.web.client.common.Constants;
import com.mimedex.se.iac.gwt.framework.client.ui.FlexPanel;

public final class PanelUtil {

    private PanelUtil() {
    }

    public static void addNewLine(Panel panel, int times) {
        // A zero or negative times adds nothing.
        for (int i = 0; i < times; i++) {
            panel.add(new HTML(Constants.NBSP));
        }
    }

    /**
     * Does the same as addNewLine, but is typed for horizontal panels, where the widgets form
     * horizontal gaps.
     */
    public static void addSpaces(HorizontalPanel panel, int times) {
        for (int i = 0; i < times; i++) {
            panel.add(new HTML(Constants.NBSP));
        }
    }

    public static void addRow(FlexPanel panel) {
        panel.addRow();
    }
}
