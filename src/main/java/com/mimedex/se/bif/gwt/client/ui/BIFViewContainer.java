package com.mimedex.se.bif.gwt.client.ui;

import com.mimedex.se.iac.gwt.framework.client.ui.ViewContainer;

/**
 * Base of the views of the BIF applications: a ViewContainer, shown by BIFApplication under the
 * name its factory is registered with.
 */
public class BIFViewContainer extends ViewContainer {
}
