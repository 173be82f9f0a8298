package com.mimedex.se.bif.block.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.bean.ResultCode;

import java.util.ArrayList;
import java.util.Date;

/**
 * The Class BlockHeader.
 */
public class BlockHeader extends Result implements IsSerializable {

    /** The blocks. */
    private ArrayList<Block> blocks;

    /** The next created on or after. */
    private Date nextCreatedOnOrAfter;

    /** The latest cancellation. */
    private Date latestCancellation;

    /**
     * Instantiates a new block header.
     */
    public BlockHeader() {
	// The no-argument constructor leaves blocks and both dates null; GWT RPC needs it.
	super();
    }

    /**
     * Instantiates a new block header.
     * 
     * @param resultCode
     *            the result code
     * @param resultText
     *            the result text
     * @param blocks
     *            the blocks
     * @param nextCreatedOnOrAfter
     *            the next created on or after
     * @param latestCancellation
     *            the latest cancellation
     */
    public BlockHeader(ResultCode resultCode, String resultText, ArrayList<Block> blocks,
	    Date nextCreatedOnOrAfter, Date latestCancellation) {
	// The result code and text are held by Result, so this class only adds the block list and the
	// two dates.
	super(resultCode, resultText);
	this.blocks = blocks;
	this.nextCreatedOnOrAfter = nextCreatedOnOrAfter;
	this.latestCancellation = latestCancellation;
    }

    /**
     * Gets the blocks.
     * 
     * @return the blocks
     */
    public ArrayList<Block> getBlocks() {
	// The block list is created on first read, so callers never get null even when the constructor
	// was given null.
	if (blocks == null) {
	    blocks = new ArrayList<Block>();
	}
	// The live list is returned and there is no setter, so additions through it change this
	// header.
	return blocks;
    }

    /**
     * Gets the next created on or after.
     * 
     * @return the next created on or after
     */
    public Date getNextCreatedOnOrAfter() {
	return nextCreatedOnOrAfter;
    }

    /**
     * Sets the next created on or after.
     * 
     * @param nextCreatedOnOrAfter
     *            the new next created on or after
     */
    public void setNextCreatedOnOrAfter(Date nextCreatedOnOrAfter) {
	this.nextCreatedOnOrAfter = nextCreatedOnOrAfter;
    }

    /**
     * Gets the latest cancellation.
     * 
     * @return the latest cancellation
     */
    public Date getLatestCancellation() {
	return latestCancellation;
    }

    /**
     * Sets the latest cancellation.
     * 
     * @param latestCancellation
     *            the new latest cancellation
     */
    public void setLatestCancellation(Date latestCancellation) {
	this.latestCancellation = latestCancellation;
    }
}
