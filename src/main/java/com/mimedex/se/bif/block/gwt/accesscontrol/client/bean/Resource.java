package com.mimedex.se.bif.block.gwt.accesscontrol.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Java class for Resource.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Resource">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="urn:sambi:names:resource:block"/>
 *     &lt;enumeration value="urn:sambi:names:resource:block:temprevoke"/>
 *     &lt;enumeration value="urn:sambi:names:resource:national:block"/>
 *     &lt;enumeration value="urn:sambi:names:resource:national:block:temprevoke"/>
 *     &lt;enumeration value="urn:sambi:names:resource:block:gui"/>
 *     &lt;enumeration value="urn:sambi:names:resource:national:block:gui"/>
 *     &lt;enumeration value="urn:sambi:names:resource:local:block:gui"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
public enum Resource implements IsSerializable {

    /** The Constant Block. */
    Block("urn:sambi:names:resource:block"),

    /** The Constant TempRevoke. */
    TempRevoke("urn:sambi:names:resource:block:temprevoke"),

    /** The Constant NationalBlock. */
    NationalBlock("urn:sambi:names:resource:national:block"),

    /** The Constant NationalTempRevoke. */
    NationalTempRevoke("urn:sambi:names:resource:national:block:temprevoke"),

    /** The Constant GuiBlock. */
    GuiBlock("urn:sambi:names:resource:block:gui"),

    /** The Constant GuiNationalBlock. */
    GuiNationalBlock("urn:sambi:names:resource:national:block:gui"),

    /** The Constant GuiLocalBlock. */
    GuiLocalBlock("urn:sambi:names:resource:local:block:gui");

    /** The value. */
    private final String value;

    /**
     * Instantiates a new resource.
     * 
     * @param v
     *            the v
     */
    Resource(String v) {
        // Each constant keeps the exact URN string it was declared with; fromValue matches on this
        // string, so two constants must never share a value.
        value = v;
    }

    /**
     * Value.
     * 
     * @return the string
     */
    public String value() {
        // Returns the URN form, which is what crosses the wire; name() gives the Java constant
        // name instead and is not interchangeable.
        return value;
    }

    /**
     * From value.
     * 
     * @param v
     *            the v
     * @return the resource
     */
    public static Resource fromValue(String v) {
        // A null input maps to null rather than an exception, so callers must handle a null result
        // for an absent value.
        if (v == null) {
            return null;
        }

        // Linear scan over all constants; the match is exact and case-sensitive, so a trailing
        // space or different case fails.
        for (Resource enumValue : Resource.values()) {
            if (enumValue.value.equals(v)) {
                return enumValue;
            }
        }

        // Any non-null string that matches no constant is rejected here, including the empty
        // string.
        throw new IllegalArgumentException("Incorrect value " + v);
    }

}
