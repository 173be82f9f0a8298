/*
 * Stand-in for the outside block service's block as the national and local getBlocks answer it:
 * whose information (patient, care provider, care unit) is blocked, how and for which period,
 * and which information types are excluded from the block.
 */
package com.mimedex.se.bif.block.service;

import com.mimedex.se.bif.block.common.BlockType;

import java.time.LocalDateTime;
import java.util.List;

public class Block {

    private final String blockId;
    private final BlockType blockType;
    private final II patientId;
    private final LocalDateTime informationStartDate;
    private final LocalDateTime informationEndDate;
    private final String informationCareUnitId;
    private final String informationCareProviderId;
    private final List<InformationType> excludedInformationTypes;
    private final String ownerId;

    public Block(final String blockId, final BlockType blockType, final II patientId, final LocalDateTime informationStartDate,
            final LocalDateTime informationEndDate, final String informationCareUnitId, final String informationCareProviderId,
            final List<InformationType> excludedInformationTypes, final String ownerId) {
        this.blockId = blockId;
        this.blockType = blockType;
        this.patientId = patientId;
        this.informationStartDate = informationStartDate;
        this.informationEndDate = informationEndDate;
        this.informationCareUnitId = informationCareUnitId;
        this.informationCareProviderId = informationCareProviderId;
        this.excludedInformationTypes = excludedInformationTypes;
        this.ownerId = ownerId;
    }

    public String getBlockId() {
        return blockId;
    }

    public BlockType getBlockType() {
        return blockType;
    }

    public II getPatientId() {
        return patientId;
    }

    public LocalDateTime getInformationStartDate() {
        return informationStartDate;
    }

    public LocalDateTime getInformationEndDate() {
        return informationEndDate;
    }

    public String getInformationCareUnitId() {
        return informationCareUnitId;
    }

    public String getInformationCareProviderId() {
        return informationCareProviderId;
    }

    public List<InformationType> getExcludedInformationTypes() {
        return excludedInformationTypes;
    }

    public String getOwnerId() {
        return ownerId;
    }
}
