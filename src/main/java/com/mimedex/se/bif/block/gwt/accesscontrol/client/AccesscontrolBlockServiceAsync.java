package com.mimedex.se.bif.block.gwt.accesscontrol.client;

/**
 * The async counterpart of <code>AccesscontrolBlockService</code>.
 */
public interface AccesscontrolBlockServiceAsync {
}
