/*
 * Stand-in for the HSA directory client's list of a care provider's care units, split into active
 * and inactive ones by their start and end dates.
 */
package com.mimedex.se.iac.hsa.service;

import java.util.ArrayList;
import java.util.Collection;

public class HsaCareUnitList {

    private final Collection<HsaCareUnit> careUnits;

    public HsaCareUnitList(final Collection<HsaCareUnit> careUnits) {
        this.careUnits = careUnits;
    }

    public Collection<HsaCareUnit> getAllCareUnits() {
        return new ArrayList<HsaCareUnit>(careUnits);
    }

    public Collection<HsaCareUnit> getActiveCareUnits() {
        final Collection<HsaCareUnit> active = new ArrayList<HsaCareUnit>();
        for (final HsaCareUnit careUnit : careUnits) {
            if (careUnit.isActive()) {
                active.add(careUnit);
            }
        }
        return active;
    }

    public Collection<HsaCareUnit> getInactiveCareUnits() {
        final Collection<HsaCareUnit> inactive = new ArrayList<HsaCareUnit>();
        for (final HsaCareUnit careUnit : careUnits) {
            if (!careUnit.isActive()) {
                inactive.add(careUnit);
            }
        }
        return inactive;
    }
}
