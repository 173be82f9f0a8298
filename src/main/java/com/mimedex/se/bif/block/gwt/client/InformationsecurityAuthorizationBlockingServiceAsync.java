package com.mimedex.se.bif.block.gwt.client;

/**
 * The async counterpart of <code>InformationsecurityAuthorizationBlockingService</code>.
 */
public interface InformationsecurityAuthorizationBlockingServiceAsync {
}
