/*
 * Stand-in for the outside information type service's information type: its id (e.g. "lak"),
 * description, and whether a block can cover it (blockable) or leave it out (excludable).
 */
package com.mimedex.se.bif.block.infotype.service;

public class InfoType {

    private final String id;
    private final String description;
    private final boolean blockable;
    private final boolean excludable;

    public InfoType(final String id, final String description, final boolean blockable, final boolean excludable) {
        this.id = id;
        this.description = description;
        this.blockable = blockable;
        this.excludable = excludable;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public boolean isBlockable() {
        return blockable;
    }

    public boolean isExcludable() {
        return excludable;
    }
}
