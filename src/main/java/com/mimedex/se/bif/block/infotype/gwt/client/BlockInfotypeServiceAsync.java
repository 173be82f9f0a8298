package com.mimedex.se.bif.block.infotype.gwt.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

/**
 * Service for getting the Blockable InfoTypes from the InfoTypeList
 *
 */
public interface BlockInfotypeServiceAsync {

/**
 * getBlockableInfoTypes returns the blockable infotypes from the InfoType item list.
 *
 * @param callback receives the blockable infotypes
 */
	public void getBlockableInfoTypes(AsyncCallback<ArrayList<InfoType>> callback);

/**
 * getExcludableInfoTypes returns the excludable infotypes from the InfoType item list.
 *
 * @param callback receives the excludable infotypes
 */
	public void getExcludableInfoTypes(AsyncCallback<ArrayList<InfoType>> callback);
}
