/*
 * Stand-in for the outside block service's answer to getBlocks: a result with the blocks found.
 */
package com.mimedex.se.bif.block.service;

import com.mimedex.se.bif.block.common.ResultCode;

import java.util.List;

public class BlockHeader extends Result {

    private final List<Block> blocks;

    public BlockHeader(final ResultCode resultCode, final String resultText, final List<Block> blocks) {
        super(resultCode, resultText);
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return blocks;
    }
}
