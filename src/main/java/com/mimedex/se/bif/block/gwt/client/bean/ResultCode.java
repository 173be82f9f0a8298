package com.mimedex.se.bif.block.gwt.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;

public enum ResultCode implements IsSerializable {


    //The result was successdul
    OK("OK"),

    //The result was successdul, but at least one information exists
    INFO("INFO"),

    //The result was NOT successdul
    ERROR("ERROR"),

    //The result was NOT successdul due to validation error
    VALIDATIONERROR("VALIDATIONERROR"),

    //The result was NOT successdul due to unsufficient privileges
    ACCESSDENIED("ACCESSDENIED"),

    //The result was NOT successdul, the requested data could not be found
    NOTFOUND("NOTFOUND"),

    //The result was NOT successdul, the requested item already exists
    ALREADYEXISTS("ALREADYEXISTS"),

    //The result was NOT successdul, due to that not matching data already exist in database 
    INVALIDSTATE("INVALIDSTATE"),
    ;
    /**
     * Wire string sent and compared by fromValue. Renaming a constant without keeping this text
     * would break parsing of stored or received codes.
     */
    private final String value;

    ResultCode(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Reverse lookup by exact string match. Null passes through as null; an unknown code throws
     * IllegalArgumentException instead of returning a default.
     */
    public static ResultCode fromValue(String v) {
        if (v == null) return null;
        for (ResultCode c : ResultCode.values())
            if (c.value.equals(v)) return c;
        throw new IllegalArgumentException("Incorrect value " + v);
    }
}
