package com.mimedex.se.bif.common.lookup.gwt.client;

import java.util.Date;

/**
 * A care unit where an employee has an assignment (medarbetaruppdrag), with the assignment and the
 * unit's care provider.
 */
public class HsaCareUnit extends HsaUnit {

    private String assignmentId;

    private String assignmentName;

    /**
     * Typed as a plain unit; the care provider carries no assignment.
     */
    private HsaUnit careGiver;

    public HsaCareUnit() {
        // For serialization
    }

    /**
     * Dates go to HsaUnit unchanged; a null end date means no end.
     */
    public HsaCareUnit(final String id, final String name, final Date startDate, final Date endDate,
            final String assignmentId, final String assignmentName, final HsaUnit careGiver) {
        super(id, name, startDate, endDate);
        this.assignmentId = assignmentId;
        this.assignmentName = assignmentName;
        this.careGiver = careGiver;
    }

    public HsaUnit getCareGiver() {
        return careGiver;
    }
}
