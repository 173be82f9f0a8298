/*
 * Stand-in for the outside block service's extended block: a block with its registration,
 * permanent revoke and deletion info and its temporary revokes. The revokes list may be added to
 * while others read it, hence the copy-on-write list.
 */
package com.mimedex.se.bif.block.service;

import com.mimedex.se.bif.block.common.BlockType;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtendedBlock extends Block {

    private final Action registrationInfo;
    private final boolean locallyCreated;
    private final List<ExtendedTemporaryRevoke> temporaryRevokes = new CopyOnWriteArrayList<ExtendedTemporaryRevoke>();
    private Action permanentRevokedInfo;
    private Action deletionInfo;

    public ExtendedBlock(final String blockId, final BlockType blockType, final II patientId, final LocalDateTime informationStartDate,
            final LocalDateTime informationEndDate, final String informationCareUnitId, final String informationCareProviderId,
            final List<InformationType> excludedInformationTypes, final String ownerId, final Action registrationInfo,
            final boolean locallyCreated) {
        super(blockId, blockType, patientId, informationStartDate, informationEndDate, informationCareUnitId,
                informationCareProviderId, excludedInformationTypes, ownerId);
        this.registrationInfo = registrationInfo;
        this.locallyCreated = locallyCreated;
    }

    public Action getRegistrationInfo() {
        return registrationInfo;
    }

    public boolean isLocallyCreated() {
        return locallyCreated;
    }

    public List<ExtendedTemporaryRevoke> getTemporaryRevokes() {
        return temporaryRevokes;
    }

    public Action getPermanentRevokedInfo() {
        return permanentRevokedInfo;
    }

    public void setPermanentRevokedInfo(final Action permanentRevokedInfo) {
        this.permanentRevokedInfo = permanentRevokedInfo;
    }

    public Action getDeletionInfo() {
        return deletionInfo;
    }

    public void setDeletionInfo(final Action deletionInfo) {
        this.deletionInfo = deletionInfo;
    }
}
