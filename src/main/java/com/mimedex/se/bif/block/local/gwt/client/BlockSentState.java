/*
 * Pairs a block id with a boxed flag telling whether that block was replicated, and BlockXmlData
 * and CareProviderBlockPageInternal carry lists of these next to their blocks.
 */
package com.mimedex.se.bif.block.local.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The sent state for an Extended Block.  
 *
 */
public class BlockSentState implements IsSerializable {

	private String blockId;

	/**
	 * Because the flag is boxed, null means the state was never set, which differs from false.
	 */
	private Boolean replicated;

	public BlockSentState() {
	}

	public BlockSentState(String blockId, Boolean replicated) {
		super();
		this.blockId = blockId;
		this.replicated = replicated;
	}

	public String getBlockId() {
		return blockId;
	}

	public void setBlockId(String blockId) {
		this.blockId = blockId;
	}

	public Boolean isReplicated() {
		return replicated;
	}

	public void setReplicated(Boolean replicated) {
		this.replicated = replicated;
	}

}
