package com.mimedex.se.bif.block.gwt.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;

public enum TemporaryRevokeReason implements IsSerializable {


    //Patients consent was withdrawn by the patient
    PatientsConsent("PatientsConsent"),

    //Patiants consent is missing but could not be asked due to emergency. A representative is to be consulted
    Emergency("Emergency"),
    ;
    /**
     * The string form used for the reason, identical to the constant name.
     */
    private final String value;

    TemporaryRevokeReason(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive match on the wire string. A null reason returns null; an unrecognised
     * reason throws IllegalArgumentException.
     */
    public static TemporaryRevokeReason fromValue(String v) {
        if (v == null) return null;
        for (TemporaryRevokeReason c : TemporaryRevokeReason.values())
            if (c.value.equals(v)) return c;
        throw new IllegalArgumentException("Incorrect value " + v);
    }
}
