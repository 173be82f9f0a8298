/*
 * Returns HsaUnit entries keyed by id in a map that starts empty, and getUnit reads a single
 * entry.
 */
package com.mimedex.se.bif.block.web.client.rpc;

import com.mimedex.se.bif.block.web.client.bean.HsaUnit;
import com.mimedex.se.iac.gwt.framework.client.rpc.MessageResponse;

import java.util.HashMap;

public class LookupResponse extends MessageResponse
{
    //HashMap with key id
	private HashMap<String, HsaUnit> lookupMap = new HashMap<String, HsaUnit>();

	public void setLookupMap(HashMap<String, HsaUnit> lookupMap)
	{
		this.lookupMap = lookupMap;
	}

	public HashMap<String, HsaUnit> getLookupMap()
	{
		return lookupMap;
	}

	public HsaUnit getUnit(String id)
	{
		// Yields null when no unit is stored under the given id.
		return lookupMap.get( id );
	}
}
