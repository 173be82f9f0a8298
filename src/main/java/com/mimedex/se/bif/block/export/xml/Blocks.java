package com.mimedex.se.bif.block.export.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The root element of the block XML export: one Block element per block.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "Blocks")
public class Blocks {

    /**
     * Each list item becomes one Block element; a null or empty list writes none.
     */
    @XmlElement(name = "Block")
    private List<Block> block;

    /**
     * The live list of blocks, created on first read; add to it to export a block.
     */
    public List<Block> getBlock() {
        // Created lazily, so callers always get a list they can add to.
        if (block == null) {
            block = new ArrayList<Block>();
        }
        return block;
    }
}
