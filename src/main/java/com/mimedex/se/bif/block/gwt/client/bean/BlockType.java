/*
 * Maps the two block kinds to the string codes sent across GWT RPC, and turns such a code back
 * into a constant with fromValue.
 */
package com.mimedex.se.bif.block.gwt.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;

public enum BlockType implements IsSerializable {


    //Inner information block
    Inner("Inner"),

    //Outer information block
    Outer("Outer"),
    ;
    private final String value;

    BlockType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    public static BlockType fromValue(String v) {
        // A null code comes back as null, while any other string must match a value exactly and
        // case-sensitively, so "inner" throws IllegalArgumentException.
        if (v == null) return null;
        for (BlockType c : BlockType.values())
            if (c.value.equals(v)) return c;
        throw new IllegalArgumentException("Incorrect value " + v);
    }
}
