/*
 * Adds a list of extended blocks and a separate list of sent states to the result code and text
 * kept by Result. The two lists are linked only through each state's blockId, not by position.
 */
package com.mimedex.se.bif.block.local.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.ExtendedBlock;
import com.mimedex.se.bif.block.gwt.client.Result;
import com.mimedex.se.bif.block.gwt.client.bean.ResultCode;

import java.util.ArrayList;

/**
 * Returns all blocks and the sent state for them
 * 
 * 
 */
public class BlockXmlData extends Result implements IsSerializable {

	private ArrayList<ExtendedBlock> blocks;

	private ArrayList<BlockSentState> sentStates;

	public BlockXmlData() {
	}

	public BlockXmlData(ResultCode resultCode, String resultText, ArrayList<ExtendedBlock> blocks, ArrayList<BlockSentState> sentStates) {
		super(resultCode, resultText);
		this.blocks = blocks;
		this.sentStates = sentStates;
	}

	/**
	 * Replaces a null list with an empty one and stores it, so callers never get null and anything
	 * they add stays in this object, and getSentStates does the same.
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
