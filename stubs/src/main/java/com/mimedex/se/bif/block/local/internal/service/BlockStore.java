/*
 * Stand-in for the database behind the outside block services: one in-memory store shared by the
 * local block service (BifBlockLocalService), its internal service (BlockLocalInternalService) and
 * the national block service (BifBlockNationalService). It holds every block of every care
 * provider, in the order they were stored, each with its registration, permanent revoke and
 * deletion info and its temporary revokes, and the records of block copies. Nothing outlives the
 * process.
 *
 * A block is active while it is neither deleted nor permanently revoked. A temporary revoke is in
 * force while it is not cancelled and its end date has not passed.
 *
 * Replication: the national block service answers from this same store, so a block reaches it
 * the moment it is stored; every stored block therefore counts as replicated.
 *
 * The services change a stored block only while holding this store's lock.
 */
package com.mimedex.se.bif.block.local.internal.service;

import com.mimedex.se.bif.block.service.Action;
import com.mimedex.se.bif.block.service.Block;
import com.mimedex.se.bif.block.service.ExtendedBlock;
import com.mimedex.se.bif.block.service.ExtendedTemporaryRevoke;
import com.mimedex.se.bif.block.service.II;
import com.mimedex.se.bif.block.service.types.ActionImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BlockStore {

    private final List<ExtendedBlock> blocks = new ArrayList<ExtendedBlock>();

    private final List<CopiedBlock> copiedBlocks = new ArrayList<CopiedBlock>();

    public synchronized void addBlock(final ExtendedBlock block) {
        blocks.add(block);
    }

    /** The block with this id, or null. */
    public synchronized ExtendedBlock getBlock(final String blockId) {
        for (final ExtendedBlock block : blocks) {
            if (block.getBlockId().equals(blockId)) {
                return block;
            }
        }
        return null;
    }

    /** A copy of the list of all blocks, in the order they were stored. */
    public synchronized List<ExtendedBlock> getBlocks() {
        return new ArrayList<ExtendedBlock>(blocks);
    }

    public synchronized void addCopiedBlock(final CopiedBlock copiedBlock) {
        copiedBlocks.add(copiedBlock);
    }

    /** A copy of the list of all copy records, in the order they were stored. */
    public synchronized List<CopiedBlock> getCopiedBlocks() {
        return new ArrayList<CopiedBlock>(copiedBlocks);
    }

    /**
     * The active blocks of the patient (all patients when null) at the care providers (all care
     * providers when null), registered on or after createdOnOrAfter (any time when null).
     */
    public List<Block> getActiveBlocks(final II patientId, final Collection<String> careProviderIds,
            final LocalDateTime createdOnOrAfter) {
        final List<Block> result = new ArrayList<Block>();

        for (final ExtendedBlock block : getBlocks()) {
            if (isActive(block)
                    && (patientId == null || patientId.equals(block.getPatientId()))
                    && (careProviderIds == null || careProviderIds.contains(block.getInformationCareProviderId()))
                    && (createdOnOrAfter == null || !block.getRegistrationInfo().getRegistrationDate().isBefore(createdOnOrAfter))) {
                result.add(block);
            }
        }
        return result;
    }

    public static boolean isActive(final ExtendedBlock block) {
        return block.getDeletionInfo() == null && block.getPermanentRevokedInfo() == null;
    }

    /** Whether the block has a temporary revoke in force at the given time. */
    public static boolean isTemporarilyRevoked(final ExtendedBlock block, final LocalDateTime now) {
        for (final ExtendedTemporaryRevoke temporaryRevoke : block.getTemporaryRevokes()) {
            if (temporaryRevoke.getCancellationInfo() == null && !temporaryRevoke.getEndDate().isBefore(now)) {
                return true;
            }
        }
        return false;
    }

    /** Every stored block counts as replicated (see the top of this file). */
    public static boolean isReplicated(final ExtendedBlock block) {
        return true;
    }

    public static List<BlockSentState> getSentStates(final Collection<ExtendedBlock> blocks) {
        final List<BlockSentState> sentStates = new ArrayList<BlockSentState>();

        for (final ExtendedBlock block : blocks) {
            sentStates.add(new BlockSentState(block.getBlockId(), isReplicated(block)));
        }
        return sentStates;
    }

    /** The same action with the given reason text; the caller's action is left as it is. */
    public static Action withReasonText(final Action action, final String reasonText) {
        return new ActionImpl(action.getRequestDate(), action.getRequestedBy(), action.getRegistrationDate(),
                action.getRegisteredBy(), reasonText);
    }
}
