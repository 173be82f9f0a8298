/*
 * Stand-in for the outside local block service of a care provider: registers blocks and temporary
 * revokes, revokes, deletes and cancels, and answers block queries, all on the shared BlockStore.
 *
 * A new block keeps the id the caller gives it, is owned by its care provider and locally created;
 * its excluded information types get their descriptions from the information type service.
 * Revoking, deleting and registering a temporary revoke need an active block (neither deleted nor
 * permanently revoked), cancelling needs a temporary revoke not yet cancelled; otherwise the
 * result is NOTFOUND or INVALIDSTATE with a text. The action of a revoke, deletion or
 * cancellation is stored with the reason text given beside it. The replication timeout of the
 * caller is not used.
 */
package com.mimedex.se.bif.block.local.service;

import com.mimedex.se.bif.block.common.BlockType;
import com.mimedex.se.bif.block.common.ResultCode;
import com.mimedex.se.bif.block.common.TemporaryRevokeReason;
import com.mimedex.se.bif.block.infotype.service.BlockInfotypeService;
import com.mimedex.se.bif.block.infotype.service.InfoType;
import com.mimedex.se.bif.block.local.internal.service.BlockStore;
import com.mimedex.se.bif.block.service.Action;
import com.mimedex.se.bif.block.service.BlockHeader;
import com.mimedex.se.bif.block.service.ExtendedBlock;
import com.mimedex.se.bif.block.service.ExtendedTemporaryRevoke;
import com.mimedex.se.bif.block.service.GetExtendedBlocksResult;
import com.mimedex.se.bif.block.service.II;
import com.mimedex.se.bif.block.service.InformationType;
import com.mimedex.se.bif.block.service.Result;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BifBlockLocalService {

    private static final String BLOCK_NOT_FOUND = "Spärren finns inte";
    private static final String BLOCK_NOT_ACTIVE = "Spärren är borttagen eller permanent hävd";
    private static final String REVOKE_NOT_FOUND = "Den tillfälliga hävningen finns inte";
    private static final String REVOKE_CANCELLED = "Den tillfälliga hävningen är redan avslutad";

    private final BlockStore store;

    private final BlockInfotypeService infoTypeService;

    public BifBlockLocalService(final BlockStore store, final BlockInfotypeService infoTypeService) {
        this.store = store;
        this.infoTypeService = infoTypeService;
    }

    /** The active blocks of the patient (all when null) at the care providers (all when null), registered on or after createdOnOrAfter. */
    public BlockHeader getBlocks(final II patientId, final Collection<String> careProviderIds, final LocalDateTime createdOnOrAfter) {
        return new BlockHeader(ResultCode.OK, null, store.getActiveBlocks(patientId, careProviderIds, createdOnOrAfter));
    }

    /** All blocks (in every state) of the patient at the care provider. */
    public GetExtendedBlocksResult getExtendedBlocksForPatient(final String careProviderId, final II patientId) {
        final List<ExtendedBlock> blocks = new ArrayList<ExtendedBlock>();

        for (final ExtendedBlock block : store.getBlocks()) {
            if (careProviderId.equals(block.getInformationCareProviderId()) && patientId.equals(block.getPatientId())) {
                blocks.add(block);
            }
        }
        return new GetExtendedBlocksResult(ResultCode.OK, null, blocks);
    }

    public Result registerExtendedBlock(final String blockId, final BlockType blockType, final II patientId,
            final LocalDateTime informationStartDate, final LocalDateTime informationEndDate, final String informationCareUnitId,
            final String informationCareProviderId, final Collection<String> excludedInformationTypeIds, final Action registrationInfo,
            final int replicationTimeout) {
        final List<InformationType> excludedInformationTypes = new ArrayList<InformationType>();

        for (final String infoTypeId : excludedInformationTypeIds) {
            String description = null;
            for (final InfoType infoType : infoTypeService.getExcludableInfoTypes()) {
                if (infoType.getId().equals(infoTypeId)) {
                    description = infoType.getDescription();
                }
            }
            excludedInformationTypes.add(new InformationType(infoTypeId, description));
        }

        store.addBlock(new ExtendedBlock(blockId, blockType, patientId, informationStartDate, informationEndDate, informationCareUnitId,
                informationCareProviderId, excludedInformationTypes, informationCareProviderId, registrationInfo, true));

        return new Result(ResultCode.OK, null);
    }

    /** Permanently revokes an active block. */
    public Result revokeExtendedBlock(final String blockId, final Action action, final String reasonText, final int replicationTimeout) {
        synchronized (store) {
            final ExtendedBlock block = store.getBlock(blockId);
            final Result refusal = refusal(block);

            if (refusal != null) {
                return refusal;
            }
            block.setPermanentRevokedInfo(BlockStore.withReasonText(action, reasonText));
        }
        return new Result(ResultCode.OK, null);
    }

    /** Deletes an active block. */
    public Result deleteExtendedBlock(final String blockId, final Action action, final String reasonText, final int replicationTimeout) {
        synchronized (store) {
            final ExtendedBlock block = store.getBlock(blockId);
            final Result refusal = refusal(block);

            if (refusal != null) {
                return refusal;
            }
            block.setDeletionInfo(BlockStore.withReasonText(action, reasonText));
        }
        return new Result(ResultCode.OK, null);
    }

    /**
     * Opens an active block until endDate for a care unit, or for one employee there when
     * revokedForEmployeeId is given.
     */
    public Result registerTemporaryExtendedRevoke(final String temporaryRevokeId, final String blockId, final LocalDateTime endDate,
            final String revokedForCareUnitId, final String revokedForEmployeeId, final Action registrationInfo,
            final TemporaryRevokeReason revocationReason, final String revocationReasonText, final int replicationTimeout) {
        synchronized (store) {
            final ExtendedBlock block = store.getBlock(blockId);
            final Result refusal = refusal(block);

            if (refusal != null) {
                return refusal;
            }
            block.getTemporaryRevokes().add(new ExtendedTemporaryRevoke(temporaryRevokeId, endDate, revokedForCareUnitId,
                    revokedForEmployeeId, revocationReason, revocationReasonText, registrationInfo));
        }
        return new Result(ResultCode.OK, null);
    }

    /** Cancels a temporary revoke that is not yet cancelled. */
    public Result cancelTemporaryExtendedRevoke(final String temporaryRevokeId, final Action action, final String reasonText,
            final int replicationTimeout) {
        synchronized (store) {
            for (final ExtendedBlock block : store.getBlocks()) {
                for (final ExtendedTemporaryRevoke temporaryRevoke : block.getTemporaryRevokes()) {
                    if (temporaryRevoke.getTemporaryRevokeId().equals(temporaryRevokeId)) {
                        if (temporaryRevoke.getCancellationInfo() != null) {
                            return new Result(ResultCode.INVALIDSTATE, REVOKE_CANCELLED);
                        }
                        temporaryRevoke.setCancellationInfo(BlockStore.withReasonText(action, reasonText));
                        return new Result(ResultCode.OK, null);
                    }
                }
            }
        }
        return new Result(ResultCode.NOTFOUND, REVOKE_NOT_FOUND);
    }

    /** Why an operation on the block is refused: it does not exist or is no longer active; null when it is not. */
    private static Result refusal(final ExtendedBlock block) {
        if (block == null) {
            return new Result(ResultCode.NOTFOUND, BLOCK_NOT_FOUND);
        }
        if (!BlockStore.isActive(block)) {
            return new Result(ResultCode.INVALIDSTATE, BLOCK_NOT_ACTIVE);
        }
        return null;
    }
}
