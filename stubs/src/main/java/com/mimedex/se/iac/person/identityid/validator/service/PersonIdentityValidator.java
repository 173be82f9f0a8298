/*
 * Stand-in for the person identity validator: gives the OID of a Swedish personal identity number
 * (YYYYMMDDNNNC or YYMMDDNNNC) or coordination number (day of month + 60).
 */
package com.mimedex.se.iac.person.identityid.validator.service;

public class PersonIdentityValidator {

    public static final String OID_PERSONAL_IDENTITY_NUMBER = "1.2.752.129.2.1.3.1";
    public static final String OID_COORDINATION_NUMBER = "1.2.752.129.2.1.3.3";

    public String getOID(final String personIdentity) {
        // The day of month comes before the last four digits
        final int day = Integer.parseInt(personIdentity.substring(personIdentity.length() - 6, personIdentity.length() - 4));
        return day > 60 ? OID_COORDINATION_NUMBER : OID_PERSONAL_IDENTITY_NUMBER;
    }
}
