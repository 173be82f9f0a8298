package com.mimedex.se.bif.block.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.bean.ResultCode;

import java.util.ArrayList;

/**
 * The Class GetExtendedBlocksResult.
 */
public class GetExtendedBlocksResult extends Result implements IsSerializable {

    /** The blocks. */
    private ArrayList<ExtendedBlock> blocks;

    /**
     * Instantiates a new gets the extended blocks result.
     */
    public GetExtendedBlocksResult() {
	// The no-argument constructor leaves blocks null; GWT RPC needs it.
	super();
    }

    /**
     * Instantiates a new gets the extended blocks result.
     * 
     * @param resultCode
     *            the result code
     * @param resultText
     *            the result text
     * @param blocks
     *            the blocks
     */
    public GetExtendedBlocksResult(ResultCode resultCode, String resultText, ArrayList<ExtendedBlock> blocks) {
	// Result code and text go to Result; only the block list is held here, by reference.
	super(resultCode, resultText);
	this.blocks = blocks;
    }

    /**
     * Gets the blocks.
     * 
     * @return the blocks
     */
    public ArrayList<ExtendedBlock> getBlocks() {
	// Created on first read so callers never see null; no setter exists.
	if (blocks == null) {
	    blocks = new ArrayList<ExtendedBlock>();
	}
	return blocks;
    }

}
