/*
 * Stand-in for the outside local block service's replication state of one block: whether it has
 * reached the national block service.
 */
package com.mimedex.se.bif.block.local.internal.service;

public class BlockSentState {

    private final String blockId;
    private final boolean replicated;

    public BlockSentState(final String blockId, final boolean replicated) {
        this.blockId = blockId;
        this.replicated = replicated;
    }

    public String getBlockId() {
        return blockId;
    }

    public boolean isReplicated() {
        return replicated;
    }
}
