/*
 * Carries a list of blocks and a list of additional care-giver units in an RPC response. Both
 * lists start empty, and the getters return the stored lists so that callers can fill them in
 * place.
 */
package com.mimedex.se.bif.block.web.client.rpc;

import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.bean.HsaUnit;
import com.mimedex.se.iac.gwt.framework.client.rpc.MessageResponse;

import java.util.ArrayList;

public class PatientBlocks extends MessageResponse
{
    private ArrayList<ClientBlock> blocks = new ArrayList<ClientBlock>();
    private ArrayList<HsaUnit> additionalCareGivers = new ArrayList<HsaUnit>();

    /**
	 * @return the blocks
	 */
	public ArrayList<ClientBlock> getBlocks()
	{
		return blocks;
	}

	public ArrayList<HsaUnit> getAdditionalCareGivers()
	{
		return additionalCareGivers;
	}

	/**
	 * Replaces the stored list, so later changes to the caller's list show through.
	 */
	public void setBlocks(ArrayList<ClientBlock> blocks) {
		this.blocks = blocks;
	}

	public void setAdditionalCareGivers(ArrayList<HsaUnit> additionalCareGivers) {
		this.additionalCareGivers = additionalCareGivers;
	}

}
