/*
 * Describes one page of a care provider's blocks, adding three counts plus the blocks and their
 * sent states to the result code and text from Result. The counts are stored as given, and nothing
 * here derives them from the lists or checks them against the list sizes. Callers therefore have
 * to keep the counts and lists consistent themselves.
 */
package com.mimedex.se.bif.block.local.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.ExtendedBlock;
import com.mimedex.se.bif.block.gwt.client.Result;
import com.mimedex.se.bif.block.gwt.client.bean.ResultCode;

import java.util.ArrayList;

/**
 * Returns the blocks for a care provider including information about
 * totals and temporary states.
 * 
 */
public class CareProviderBlockPageInternal extends Result implements IsSerializable {

	/**
	 * Boxed, so null means not supplied, and unboxing a null count throws NullPointerException.
	 */
	private Integer totalCount;

	private Integer temporarilyRevokedBlocksCount;

	private Integer innerBlocksCount;

	private ArrayList<ExtendedBlock> blocks;

	private ArrayList<BlockSentState> sentStates;

	/**
	 * GWT RPC uses this empty constructor for deserialization, and every field starts null.
	 */
	public CareProviderBlockPageInternal() {
	}

	public CareProviderBlockPageInternal(ResultCode resultCode, String resultText, Integer totalCount, Integer temporarilyRevokedBlocksCount, Integer innerBlocksCount, ArrayList<ExtendedBlock> blocks, ArrayList<BlockSentState> sentStates) {
		super(resultCode, resultText);
		this.totalCount = totalCount;
		this.temporarilyRevokedBlocksCount = temporarilyRevokedBlocksCount;
		this.innerBlocksCount = innerBlocksCount;
		this.blocks = blocks;
		this.sentStates = sentStates;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	public Integer getTemporarilyRevokedBlocksCount() {
		return temporarilyRevokedBlocksCount;
	}

	public void setTemporarilyRevokedBlocksCount(Integer temporarilyRevokedBlocksCount) {
		this.temporarilyRevokedBlocksCount = temporarilyRevokedBlocksCount;
	}

	public Integer getInnerBlocksCount() {
		return innerBlocksCount;
	}

	public void setInnerBlocksCount(Integer innerBlocksCount) {
		this.innerBlocksCount = innerBlocksCount;
	}

	/**
	 * On the first call with a null list, this creates an empty one and stores it. Later calls
	 * return that same instance, so the caller's additions stay in this object.
	 */
	public ArrayList<ExtendedBlock> getBlocks() {
		if (blocks == null) {
			blocks = new ArrayList<ExtendedBlock>();
		}
		return blocks;
	}

	public ArrayList<BlockSentState> getSentStates() {
		if (sentStates == null) {
			sentStates = new ArrayList<BlockSentState>();
		}
		return sentStates;
	}

}
