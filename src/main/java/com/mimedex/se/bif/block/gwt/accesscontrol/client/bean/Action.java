package com.mimedex.se.bif.block.gwt.accesscontrol.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Java class for Action.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Action">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="urn:sambi:names:action:add"/>
 *     &lt;enumeration value="urn:sambi:names:action:read"/>
 *     &lt;enumeration value="urn:sambi:names:action:cancel"/>
 *     &lt;enumeration value="urn:sambi:names:action:delete"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
public enum Action implements IsSerializable {

    /** The Constant Add. */
    Add("urn:sambi:names:action:add"),

    /** The Constant Read. */
    Read("urn:sambi:names:action:read"),

    /** The Constant Cancel. */
    Cancel("urn:sambi:names:action:cancel"),

    /** The Constant Delete. */
    Delete("urn:sambi:names:action:delete");

    /** The value. */
    private final String value;

    /**
     * Instantiates a new action.
     * 
     * @param v
     *            the v
     */
    Action(String v) {
        value = v;
    }

    /**
     * Value.
     * 
     * @return the string
     */
    public String value() {
        // The URN form, which fromValue maps back to the constant.
        return value;
    }

    /**
     * From value.
     * 
     * @param v
     *            the v
     * @return the action
     */
    public static Action fromValue(String v) {
        // Null maps to null instead of throwing, so an absent value passes through.
        if (v == null) {
            return null;
        }

        // The URN must match exactly, case included; a constant name such as "Add" does not match.
        for (Action enumValue : Action.values()) {
            if (enumValue.value.equals(v)) {
                return enumValue;
            }
        }

        // Any string that is none of the four URNs is rejected.
        throw new IllegalArgumentException("Incorrect value " + v);
    }

}
