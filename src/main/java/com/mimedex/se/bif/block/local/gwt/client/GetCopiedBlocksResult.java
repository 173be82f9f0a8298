/*
 * Adds a list of copied blocks to the result code and text held by Result.
 */
package com.mimedex.se.bif.block.local.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.Result;
import com.mimedex.se.bif.block.gwt.client.bean.ResultCode;

import java.util.ArrayList;

/**
 * The result for copied blocks. 
 * 
 */
public class GetCopiedBlocksResult extends Result implements IsSerializable {

	private ArrayList<CopiedBlock> copiedBlocks;

	public GetCopiedBlocksResult() {
	}

	public GetCopiedBlocksResult(ResultCode resultCode, String resultText,
			ArrayList<CopiedBlock> copiedBlocks) {
		super(resultCode, resultText);
		this.copiedBlocks = copiedBlocks;
	}

	/**
	 * Stores an empty list when none was given, so this getter never returns null and anything
	 * added through it stays in this result.
	 */
	public ArrayList<CopiedBlock> getCopiedBlocks() {
		if (copiedBlocks == null) {
			copiedBlocks = new ArrayList<CopiedBlock>();
		}
		return copiedBlocks;
	}

}
