/*
 * Stand-in for the HSA directory client's person: an employee with HSA id and personal identity
 * number.
 */
package com.mimedex.se.iac.hsa.service;

public class HsaPerson {

    private final String hsaIdentity;
    private final String personalIdentityNumber;
    private final String givenName;
    private final String middleAndSurName;

    public HsaPerson(final String hsaIdentity, final String personalIdentityNumber, final String givenName,
            final String middleAndSurName) {
        this.hsaIdentity = hsaIdentity;
        this.personalIdentityNumber = personalIdentityNumber;
        this.givenName = givenName;
        this.middleAndSurName = middleAndSurName;
    }

    public String getHsaIdentity() {
        return hsaIdentity;
    }

    public String getPersonalIdentityNumber() {
        return personalIdentityNumber;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getMiddleAndSurName() {
        return middleAndSurName;
    }

    /** Given name and middle-and-surname. */
    public String getName() {
        return givenName + " " + middleAndSurName;
    }
}
