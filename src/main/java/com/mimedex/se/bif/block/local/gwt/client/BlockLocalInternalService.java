package com.mimedex.se.bif.block.local.gwt.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.mimedex.se.bif.block.gwt.client.GetExtendedBlocksResult;

/**
 * RPC service interface for internal functions regarding the database
 * maintained for the medical information.
 * 
 * 
 */

public interface BlockLocalInternalService
        extends RemoteService {

	/**
	 * Returns all blocks for a given care unit.
	 * 
	 * @param careProviderId
	 *            Care Provider where the care unit is located.
	 * @param careUnitId
	 *            Care Unit to list all blocks for.
	 * @return Described care unit with all existing blocks listed
	 */
	public GetExtendedBlocksResult getExtendedBlocksForCareUnit(String careProviderId, String careUnitId);

}
