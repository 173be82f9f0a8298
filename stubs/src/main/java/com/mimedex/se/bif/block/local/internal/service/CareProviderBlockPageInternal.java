/*
 * Stand-in for the outside local block service's page of a care provider's blocks. The counts
 * cover all of the care provider's active blocks (neither deleted nor permanently revoked), of
 * both types, whichever page was asked for: totalCount all of them, innerBlocksCount the Inner
 * ones, temporarilyRevokedBlocksCount those with a temporary revoke in force. blocks holds the
 * page itself, sentStates the replication states of its blocks.
 */
package com.mimedex.se.bif.block.local.internal.service;

import com.mimedex.se.bif.block.common.ResultCode;
import com.mimedex.se.bif.block.service.ExtendedBlock;
import com.mimedex.se.bif.block.service.Result;

import java.util.List;

public class CareProviderBlockPageInternal extends Result {

    private final int totalCount;
    private final int temporarilyRevokedBlocksCount;
    private final int innerBlocksCount;
    private final List<ExtendedBlock> blocks;
    private final List<BlockSentState> sentStates;

    public CareProviderBlockPageInternal(final ResultCode resultCode, final String resultText, final int totalCount,
            final int temporarilyRevokedBlocksCount, final int innerBlocksCount, final List<ExtendedBlock> blocks,
            final List<BlockSentState> sentStates) {
        super(resultCode, resultText);
        this.totalCount = totalCount;
        this.temporarilyRevokedBlocksCount = temporarilyRevokedBlocksCount;
        this.innerBlocksCount = innerBlocksCount;
        this.blocks = blocks;
        this.sentStates = sentStates;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public Integer getTemporarilyRevokedBlocksCount() {
        return temporarilyRevokedBlocksCount;
    }

    public int getInnerBlocksCount() {
        return innerBlocksCount;
    }

    public List<ExtendedBlock> getBlocks() {
        return blocks;
    }

    public List<BlockSentState> getSentStates() {
        return sentStates;
    }
}
