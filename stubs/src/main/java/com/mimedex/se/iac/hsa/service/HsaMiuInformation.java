/*
 * Stand-in for the HSA directory client's MIU information: one assignment (medarbetaruppdrag) of a
 * person, at a care unit of a care provider.
 */
package com.mimedex.se.iac.hsa.service;

import java.util.Date;

public class HsaMiuInformation {

    private final String hsaIdentity;
    private final String name;
    private final HsaPerson person;
    private final HsaCareUnit careUnit;
    private final HsaUnit careGiver;

    public HsaMiuInformation(final String hsaIdentity, final String name, final HsaPerson person, final HsaCareUnit careUnit,
            final HsaUnit careGiver) {
        this.hsaIdentity = hsaIdentity;
        this.name = name;
        this.person = person;
        this.careUnit = careUnit;
        this.careGiver = careGiver;
    }

    /** The assignment's HSA id. */
    public String getHsaIdentity() {
        return hsaIdentity;
    }

    /** The assignment's name. */
    public String getName() {
        return name;
    }

    public String getGivenName() {
        return person.getGivenName();
    }

    public String getMiddleAndSurName() {
        return person.getMiddleAndSurName();
    }

    public String getCareUnitHsaIdentity() {
        return careUnit.getHsaIdentity();
    }

    public String getCareUnitName() {
        return careUnit.getName();
    }

    public Date getCareUnitStartDate() {
        return careUnit.getStartDate();
    }

    public Date getCareUnitEndDate() {
        return careUnit.getEndDate();
    }

    /** The care provider's HSA id. */
    public String getCareGiver() {
        return careGiver.getHsaIdentity();
    }

    public String getCareGiverName() {
        return careGiver.getName();
    }

    public Date getCareGiverStartDate() {
        return careGiver.getStartDate();
    }

    public Date getCareGiverEndDate() {
        return careGiver.getEndDate();
    }
}
