/*
 * Stand-in for the outside national block service: answers from the shared BlockStore across all
 * care providers, so a block registered under any care provider shows up here as soon as it is
 * stored.
 */
package com.mimedex.se.bif.block.national.service;

import com.mimedex.se.bif.block.common.ResultCode;
import com.mimedex.se.bif.block.local.internal.service.BlockStore;
import com.mimedex.se.bif.block.service.BlockHeader;
import com.mimedex.se.bif.block.service.II;

import java.time.LocalDateTime;
import java.util.Collection;

public class BifBlockNationalService {

    private final BlockStore store;

    public BifBlockNationalService(final BlockStore store) {
        this.store = store;
    }

    /** The active blocks of the patient (all when null) at the care providers (all when null), registered on or after createdOnOrAfter. */
    public BlockHeader getBlocks(final II patientId, final Collection<String> careProviderIds, final LocalDateTime createdOnOrAfter) {
        return new BlockHeader(ResultCode.OK, null, store.getActiveBlocks(patientId, careProviderIds, createdOnOrAfter));
    }
}
