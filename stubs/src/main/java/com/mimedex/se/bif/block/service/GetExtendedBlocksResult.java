/*
 * Stand-in for the outside block service's answer with extended blocks: a result with the blocks
 * found.
 */
package com.mimedex.se.bif.block.service;

import com.mimedex.se.bif.block.common.ResultCode;

import java.util.List;

public class GetExtendedBlocksResult extends Result {

    private final List<ExtendedBlock> blocks;

    public GetExtendedBlocksResult(final ResultCode resultCode, final String resultText, final List<ExtendedBlock> blocks) {
        super(resultCode, resultText);
        this.blocks = blocks;
    }

    public List<ExtendedBlock> getBlocks() {
        return blocks;
    }
}
