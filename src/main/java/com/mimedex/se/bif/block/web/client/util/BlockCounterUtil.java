/*
 * Counts how many blocks in a given set fall into each BlockStatus, using
 * BlockUtil.getBlocksWithStatus, and exposes the totals and two inclusion checks. All counts are
 * computed once in the constructor and never refreshed, so later changes to the set or the passage
 * of time are not reflected.
 */
package com.mimedex.se.bif.block.web.client.util;

import com.mimedex.se.bif.block.web.client.bean.ClientBlock;

import java.util.Set;

public final class BlockCounterUtil {

    /**
     * The set is kept by reference, but only read while the counts are taken in the constructor.
     */
    private final Set<ClientBlock> blocks;

    private int selectedSetSize;

    private int activeBlocksCount;

    private int temporarilyRevokedBlocksCount;

    private int permanentlyRevokedCount;

    private int removedBlocksCount;

    public BlockCounterUtil(Set<ClientBlock> blocks) {
        this.blocks = blocks;
        // A null set throws a NullPointerException here, because the counting iterates over it.
        countStatuses();
    }

    private final void countStatuses() {
        // Each call classifies every block against the current time. A block has exactly one
        // status at a given moment, so the four counts normally add up to the set size.
        activeBlocksCount = getBlocksCountByStatus(blocks, BlockStatus.ACTIVE);
        temporarilyRevokedBlocksCount = getBlocksCountByStatus(blocks, BlockStatus.TEMPORARILY_REVOKED);
        permanentlyRevokedCount = getBlocksCountByStatus(blocks, BlockStatus.PERMANENTLY_REVOKED);
        removedBlocksCount = getBlocksCountByStatus(blocks, BlockStatus.REMOVED);
        selectedSetSize = blocks.size();
    }

    public final int getActiveBlocksCount() {
        return activeBlocksCount;
    }

    public final int getTemporarilyRevokedBlocksCount() {
        return temporarilyRevokedBlocksCount;
    }

    public final int getPermanentlyRevokedBlocksCount() {
        return permanentlyRevokedCount;
    }

    public final int getRemovedBlocksCount() {
        return removedBlocksCount;
    }

    public final int getSelectedSetTotalSize() {
        return selectedSetSize;
    }

    public final boolean isActiveBlocksIncluded() {
        // True when at least one block was active at construction; an empty set gives false.
        if (activeBlocksCount > 0) {
            return true;
        }
        return false;
    }

    public final boolean isTemporarilyRevokedBlocksIncluded() {
        if (temporarilyRevokedBlocksCount > 0) {
            return true;
        }
        return false;
    }

    public static final int getBlocksCountByStatus(Set<ClientBlock> selectedBlocks, BlockStatus status) {
        // Builds a full filtered set and takes its size, so each call costs one pass over the
        // blocks.
        return BlockUtil.getBlocksWithStatus(status, selectedBlocks).size();
    }
}
