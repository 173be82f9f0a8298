/*
 * Stand-in for the outside local block service's record of a block copy: which block (oldBlock)
 * was copied to which care unit and care provider, when and by whom.
 */
package com.mimedex.se.bif.block.local.internal.service;

import com.mimedex.se.bif.block.service.Actor;

import java.time.LocalDateTime;

public class CopiedBlock {

    private final String oldBlock;
    private final String copiedToCareUnit;
    private final String copiedToCareProvider;
    private final LocalDateTime registrationDate;
    private final Actor copiedBy;

    public CopiedBlock(final String oldBlock, final String copiedToCareUnit, final String copiedToCareProvider,
            final LocalDateTime registrationDate, final Actor copiedBy) {
        this.oldBlock = oldBlock;
        this.copiedToCareUnit = copiedToCareUnit;
        this.copiedToCareProvider = copiedToCareProvider;
        this.registrationDate = registrationDate;
        this.copiedBy = copiedBy;
    }

    public String getOldBlock() {
        return oldBlock;
    }

    public String getCopiedToCareUnit() {
        return copiedToCareUnit;
    }

    public String getCopiedToCareProvider() {
        return copiedToCareProvider;
    }

    public LocalDateTime getRegistrationDate() {
        return registrationDate;
    }

    public Actor getCopiedBy() {
        return copiedBy;
    }
}
