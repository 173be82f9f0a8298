package com.mimedex.se.bif.block.gwt.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;

public enum CheckStatus implements IsSerializable {


    //Check says all is OK and mathces inclusion/exclusion list
    OK("OK"),

    //Check says that there is a block registered
    BLOCKED("BLOCKED"),

    //Check is unable to verify the block, input data is not valid
    VALIDATIONERROR("VALIDATIONERROR"),
    ;
    /**
     * Each wire string equals its constant name, so fromValue and valueOf agree for every known
     * value.
     */
    private final String value;

    CheckStatus(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Exact, case-sensitive lookup of the wire string. Null input returns null rather than
     * throwing; an unmatched string throws IllegalArgumentException.
     */
    public static CheckStatus fromValue(String v) {
        if (v == null) return null;
        for (CheckStatus c : CheckStatus.values())
            if (c.value.equals(v)) return c;
        throw new IllegalArgumentException("Incorrect value " + v);
    }
}
