/*
 * Stand-in for the HSA directory client's unit: an organisation object of the directory (a care
 * unit or a care provider) with its HSA id, name and the dates it is in use.
 */
package com.mimedex.se.iac.hsa.service;

import java.util.Date;

public class HsaUnit {

    private final String hsaIdentity;
    private final String name;
    private final Date startDate;
    private final Date endDate;

    public HsaUnit(final String hsaIdentity, final String name, final Date startDate, final Date endDate) {
        this.hsaIdentity = hsaIdentity;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getHsaIdentity() {
        return hsaIdentity;
    }

    public String getName() {
        return name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
