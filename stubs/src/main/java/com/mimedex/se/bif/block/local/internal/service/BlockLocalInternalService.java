/*
 * Stand-in for the outside local block service's internal interface: queries over one care
 * provider's blocks in the shared BlockStore (per care unit, replication states, counts, pages,
 * block ids, XML export data, copies) and the copying of a block to another care unit.
 *
 * Paging: pageIndex is the index of the first row of the page (0-based, the table's start row),
 * pageSize the number of rows. Sort columns (the table's data store names): "created"
 * (registration date; also when columnName is null or unknown), "type", "ssn" (patient id),
 * "scope" (care unit id of an Inner block, care provider id of an Outer one), "dates"
 * (information start date, then end date; no date first), "replicated". A null sort order is
 * descending, as the table sorts by default.
 *
 * A copy is a new active block (fresh UUID id, locally created, owned by the care provider) at
 * the new care unit with the old block's content and temporary revokes; it is registered by the
 * given action and keeps the old block's reason text. A CopiedBlock record remembers it.
 * The replication timeout of the caller is not used.
 */
package com.mimedex.se.bif.block.local.internal.service;

import com.mimedex.se.bif.block.common.BlockType;
import com.mimedex.se.bif.block.common.ResultCode;
import com.mimedex.se.bif.block.service.Action;
import com.mimedex.se.bif.block.service.ExtendedBlock;
import com.mimedex.se.bif.block.service.ExtendedTemporaryRevoke;
import com.mimedex.se.bif.block.service.GetExtendedBlocksResult;
import com.mimedex.se.bif.block.service.II;
import com.mimedex.se.bif.block.service.Result;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class BlockLocalInternalService {

    private final BlockStore store;

    public BlockLocalInternalService(final BlockStore store) {
        this.store = store;
    }

    /** The replication states of the care provider's blocks of the patient. */
    public Collection<BlockSentState> getReplicationStatusForPatient(final II patientId, final String careProviderId) {
        final List<ExtendedBlock> blocks = new ArrayList<ExtendedBlock>();

        for (final ExtendedBlock block : store.getBlocks()) {
            if (careProviderId.equals(block.getInformationCareProviderId()) && patientId.equals(block.getPatientId())) {
                blocks.add(block);
            }
        }
        return BlockStore.getSentStates(blocks);
    }

    /** All blocks (in every state) of the care provider whose information care unit is careUnitId. */
    public GetExtendedBlocksResult getExtendedBlocksForCareUnit(final String careProviderId, final String careUnitId) {
        final List<ExtendedBlock> blocks = new ArrayList<ExtendedBlock>();

        for (final ExtendedBlock block : store.getBlocks()) {
            if (careProviderId.equals(block.getInformationCareProviderId()) && careUnitId.equals(block.getInformationCareUnitId())) {
                blocks.add(block);
            }
        }
        return new GetExtendedBlocksResult(ResultCode.OK, null, blocks);
    }

    /** The number of the care provider's active blocks registered on or after createdOnOrAfter (any time when null). */
    public Integer countBlocks(final String careProviderId, final LocalDateTime createdOnOrAfter) {
        return store.getActiveBlocks(null, Collections.singleton(careProviderId), createdOnOrAfter).size();
    }

    public CareProviderBlockPageInternal getAllBlocksForCareproviderPage(final String careProviderId, final Integer pageIndex,
            final Integer pageSize, final String columnName, final Boolean ascending) {
        return getPage(careProviderId, null, pageIndex, pageSize, columnName, ascending);
    }

    public CareProviderBlockPageInternal getInnerBlocksForCareproviderPage(final String careProviderId, final Integer pageIndex,
            final Integer pageSize, final String columnName, final Boolean ascending) {
        return getPage(careProviderId, BlockType.Inner, pageIndex, pageSize, columnName, ascending);
    }

    public CareProviderBlockPageInternal getOuterBlocksForCareproviderPage(final String careProviderId, final Integer pageIndex,
            final Integer pageSize, final String columnName, final Boolean ascending) {
        return getPage(careProviderId, BlockType.Outer, pageIndex, pageSize, columnName, ascending);
    }

    /** One page of the care provider's active blocks of the type (both types when null). */
    private CareProviderBlockPageInternal getPage(final String careProviderId, final BlockType blockType, final int pageIndex,
            final int pageSize, final String columnName, final Boolean ascending) {
        final LocalDateTime now = LocalDateTime.now();
        final List<ExtendedBlock> selected = new ArrayList<ExtendedBlock>();
        int totalCount = 0;
        int innerBlocksCount = 0;
        int temporarilyRevokedBlocksCount = 0;

        for (final ExtendedBlock block : store.getBlocks()) {
            if (!careProviderId.equals(block.getInformationCareProviderId()) || !BlockStore.isActive(block)) {
                continue;
            }
            totalCount++;
            if (block.getBlockType() == BlockType.Inner) {
                innerBlocksCount++;
            }
            if (BlockStore.isTemporarilyRevoked(block, now)) {
                temporarilyRevokedBlocksCount++;
            }
            if (blockType == null || blockType == block.getBlockType()) {
                selected.add(block);
            }
        }

        selected.sort(sortOrder(columnName, ascending));

        final int from = Math.min(pageIndex, selected.size());
        final int to = Math.min(from + pageSize, selected.size());
        final List<ExtendedBlock> page = new ArrayList<ExtendedBlock>(selected.subList(from, to));

        return new CareProviderBlockPageInternal(ResultCode.OK, null, totalCount, temporarilyRevokedBlocksCount, innerBlocksCount,
                page, BlockStore.getSentStates(page));
    }

    private static Comparator<ExtendedBlock> sortOrder(final String columnName, final Boolean ascending) {
        final Comparator<String> strings = Comparator.nullsFirst(Comparator.<String>naturalOrder());
        final Comparator<LocalDateTime> dates = Comparator.nullsFirst(Comparator.<LocalDateTime>naturalOrder());
        final Comparator<ExtendedBlock> order;

        switch (columnName == null ? "created" : columnName) {
        case "type":
            order = Comparator.comparing((ExtendedBlock block) -> block.getBlockType().name());
            break;
        case "ssn":
            order = Comparator.comparing((ExtendedBlock block) -> block.getPatientId().getExtension(), strings);
            break;
        case "scope":
            order = Comparator.comparing((ExtendedBlock block) -> block.getBlockType() == BlockType.Inner
                    ? block.getInformationCareUnitId() : block.getInformationCareProviderId(), strings);
            break;
        case "dates":
            order = Comparator.comparing((ExtendedBlock block) -> block.getInformationStartDate(), dates)
                    .thenComparing((ExtendedBlock block) -> block.getInformationEndDate(), dates);
            break;
        case "replicated":
            order = Comparator.comparing((ExtendedBlock block) -> BlockStore.isReplicated(block));
            break;
        default:
            order = Comparator.comparing((ExtendedBlock block) -> block.getRegistrationInfo().getRegistrationDate());
            break;
        }

        return Boolean.TRUE.equals(ascending) ? order : order.reversed();
    }

    /** The ids of the care provider's active blocks. */
    public BlockIds getBlockIds(final String careProviderId) {
        final List<String> blockIds = new ArrayList<String>();

        for (final ExtendedBlock block : store.getBlocks()) {
            if (careProviderId.equals(block.getInformationCareProviderId()) && BlockStore.isActive(block)) {
                blockIds.add(block.getBlockId());
            }
        }
        return new BlockIds(ResultCode.OK, null, blockIds);
    }

    /** The care provider's blocks with the given ids, only the active ones if onlyActive, with their replication states. */
    public BlockXmlData getBlocksForXmlExport(final String careProviderId, final Collection<String> blockIds, final boolean onlyActive) {
        final List<ExtendedBlock> blocks = new ArrayList<ExtendedBlock>();

        for (final ExtendedBlock block : store.getBlocks()) {
            if (careProviderId.equals(block.getInformationCareProviderId()) && blockIds.contains(block.getBlockId())
                    && (!onlyActive || BlockStore.isActive(block))) {
                blocks.add(block);
            }
        }
        return new BlockXmlData(ResultCode.OK, null, blocks, BlockStore.getSentStates(blocks));
    }

    /**
     * The copies to toCareUnitId at toCareProviderId of the patient's blocks whose information
     * care unit is fromCareUnitId at fromCareProviderId.
     */
    public GetCopiedBlocksResult getCopiedBlocks(final II patientId, final String fromCareUnitId, final String fromCareProviderId,
            final String toCareUnitId, final String toCareProviderId) {
        final List<CopiedBlock> copiedBlocks = new ArrayList<CopiedBlock>();

        for (final CopiedBlock copiedBlock : store.getCopiedBlocks()) {
            final ExtendedBlock oldBlock = store.getBlock(copiedBlock.getOldBlock());

            if (patientId.equals(oldBlock.getPatientId())
                    && Objects.equals(fromCareUnitId, oldBlock.getInformationCareUnitId())
                    && Objects.equals(fromCareProviderId, oldBlock.getInformationCareProviderId())
                    && Objects.equals(toCareUnitId, copiedBlock.getCopiedToCareUnit())
                    && Objects.equals(toCareProviderId, copiedBlock.getCopiedToCareProvider())) {
                copiedBlocks.add(copiedBlock);
            }
        }
        return new GetCopiedBlocksResult(ResultCode.OK, null, copiedBlocks);
    }

    /** Copies an active block to another care unit of its care provider (see the top of this file). */
    public Result copyBlock(final String blockId, final String newCareUnitId, final Action registrationInfo, final int replicationTimeout) {
        synchronized (store) {
            final ExtendedBlock oldBlock = store.getBlock(blockId);

            if (oldBlock == null) {
                return new Result(ResultCode.NOTFOUND, "Spärren finns inte");
            }
            if (!BlockStore.isActive(oldBlock)) {
                return new Result(ResultCode.INVALIDSTATE, "Spärren är borttagen eller permanent hävd");
            }

            final String careProviderId = oldBlock.getInformationCareProviderId();
            final ExtendedBlock newBlock = new ExtendedBlock(UUID.randomUUID().toString(), oldBlock.getBlockType(),
                    oldBlock.getPatientId(), oldBlock.getInformationStartDate(), oldBlock.getInformationEndDate(), newCareUnitId,
                    careProviderId, oldBlock.getExcludedInformationTypes(), careProviderId,
                    BlockStore.withReasonText(registrationInfo, oldBlock.getRegistrationInfo().getReasonText()), true);

            for (final ExtendedTemporaryRevoke oldRevoke : oldBlock.getTemporaryRevokes()) {
                final ExtendedTemporaryRevoke newRevoke = new ExtendedTemporaryRevoke(UUID.randomUUID().toString(),
                        oldRevoke.getEndDate(), oldRevoke.getRevokedForCareUnitId(), oldRevoke.getRevokedForEmployeeId(),
                        oldRevoke.getRevocationReason(), oldRevoke.getRevocationReasonText(), oldRevoke.getRegistrationInfo());
                newRevoke.setCancellationInfo(oldRevoke.getCancellationInfo());
                newBlock.getTemporaryRevokes().add(newRevoke);
            }

            store.addBlock(newBlock);
            store.addCopiedBlock(new CopiedBlock(blockId, newCareUnitId, careProviderId, registrationInfo.getRegistrationDate(),
                    registrationInfo.getRegisteredBy()));
        }
        return new Result(ResultCode.OK, null);
    }
}
