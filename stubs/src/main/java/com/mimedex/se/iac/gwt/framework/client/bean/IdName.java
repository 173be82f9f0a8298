/*
 * Stand-in for the outside GWT framework's IdName bean: a key (HSA id, personal number, ...)
 * with its display name and an optional extra attribute.
 */
package com.mimedex.se.iac.gwt.framework.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;

public class IdName implements IsSerializable {

    private String key;
    private String value;
    private String extraAttribute;

    public IdName() {
    }

    public IdName(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The name, or an empty string where there is none. */
    public String getSafeName() {
        return value == null ? "" : value;
    }

    public String getNameOrEmpty() {
        return getSafeName();
    }

    public String getExtraAttribute() {
        return extraAttribute;
    }

    public void setExtraAttribute(String extraAttribute) {
        this.extraAttribute = extraAttribute;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IdName && (key == null ? ((IdName) other).key == null : key.equals(((IdName) other).key));
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public String toString() {
        return key + " (" + getSafeName() + ")";
    }
}
