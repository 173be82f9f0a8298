package com.mimedex.se.bif.common.lookup.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;

/**
 * An HSA unit (care unit or care provider) with the dates it is valid between. A null end date
 * means the unit has no end.
 */
public class HsaUnit implements IsSerializable {

    private String id;

    private String name;

    private Date startDate;

    private Date endDate;

    public HsaUnit() {
        // For serialization
    }

    /**
     * The Date objects are kept, not copied, so later changes to them show through.
     */
    public HsaUnit(final String id, final String name, final Date startDate, final Date endDate) {
        this.id = id;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null for a unit with no end; check before comparing.
     */
    public Date getEndDate() {
        return endDate;
    }
}
