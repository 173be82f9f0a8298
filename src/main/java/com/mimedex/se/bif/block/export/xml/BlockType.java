/*
 * Names the two block types for XML: XmlEnumValue sets the marshalled text, and value() returns
 * that same string to callers.
 */
package com.mimedex.se.bif.block.export.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The block types as the export writes them.
 */
@XmlType(name = "BlockType")
@XmlEnum
public enum BlockType {

    @XmlEnumValue("Inre")
    INRE("Inre"),

    @XmlEnumValue("Yttre")
    YTTRE("Yttre");

    private final String value;

    BlockType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }
}
