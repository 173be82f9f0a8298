package com.mimedex.se.bif.block.local.gwt.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.mimedex.se.bif.block.gwt.client.GetExtendedBlocksResult;

/**
 * Async service part of RPC service for internal functions regarding the database
 * maintained for the medical information.
 * 
 */

public interface BlockLocalInternalServiceAsync {

	/**
	 * Returns all blocks for a given care unit.
	 * 
	 * @param careProviderId
	 *            Care Provider where the care unit is located.
	 * @param careUnitId
	 *            Care Unit to list all blocks for.
	 * @param callback
	 *            Receives the described care unit with all existing blocks listed
	 */
	public void getExtendedBlocksForCareUnit(String careProviderId, String careUnitId,
	        AsyncCallback<GetExtendedBlocksResult> callback);

}
