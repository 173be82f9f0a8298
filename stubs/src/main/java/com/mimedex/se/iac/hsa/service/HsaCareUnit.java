/*
 * Stand-in for the HSA directory client's care unit: a unit that belongs to a care provider.
 */
package com.mimedex.se.iac.hsa.service;

import java.util.Date;

public class HsaCareUnit extends HsaUnit {

    private final String careGiverHsaIdentity;

    public HsaCareUnit(final String hsaIdentity, final String name, final Date startDate, final Date endDate,
            final String careGiverHsaIdentity) {
        super(hsaIdentity, name, startDate, endDate);
        this.careGiverHsaIdentity = careGiverHsaIdentity;
    }

    public String getCareGiverHsaIdentity() {
        return careGiverHsaIdentity;
    }

    /** Active: started before now (or no start date) and not ended (or no end date). */
    public boolean isActive() {
        final Date now = new Date();
        return (getStartDate() == null || getStartDate().before(now)) && (getEndDate() == null || getEndDate().after(now));
    }
}
