/*
 * Stand-in for the outside local block service's answer to getBlocksForXmlExport: a result with
 * the blocks to export and their replication states.
 */
package com.mimedex.se.bif.block.local.internal.service;

import com.mimedex.se.bif.block.common.ResultCode;
import com.mimedex.se.bif.block.service.ExtendedBlock;
import com.mimedex.se.bif.block.service.Result;

import java.util.List;

public class BlockXmlData extends Result {

    private final List<ExtendedBlock> blocks;
    private final List<BlockSentState> sentStates;

    public BlockXmlData(final ResultCode resultCode, final String resultText, final List<ExtendedBlock> blocks,
            final List<BlockSentState> sentStates) {
        super(resultCode, resultText);
        this.blocks = blocks;
        this.sentStates = sentStates;
    }

    public List<ExtendedBlock> getBlocks() {
        return blocks;
    }

    public List<BlockSentState> getSentStates() {
        return sentStates;
    }
}
