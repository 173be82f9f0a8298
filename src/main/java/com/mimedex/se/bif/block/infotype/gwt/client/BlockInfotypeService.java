package com.mimedex.se.bif.block.infotype.gwt.client;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.ArrayList;

/**
 * Service for getting the Blockable InfoTypes from the InfoTypeList
 *
 */
public interface BlockInfotypeService extends RemoteService {

/**
 * getBlockableInfoTypes returns the blockable infotypes from the InfoType item list.
 */
	public ArrayList<InfoType> getBlockableInfoTypes();

/**
 * getExcludableInfoTypes returns the excludable infotypes from the InfoType item list.
 */
	public ArrayList<InfoType> getExcludableInfoTypes();
}
