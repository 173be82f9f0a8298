/*
 * Carries one information type between server and GWT client as an id, a description and two boxed
 * flags marking it blockable and excludable, and BlockInfotypeService returns lists of these.
 */
package com.mimedex.se.bif.block.infotype.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;

public class InfoType implements IsSerializable {

    private String id;

    private String description;

    private Boolean blockable;

    private Boolean excludable;

    /**
     * GWT RPC needs this no-argument constructor to deserialize the object, and it leaves every
     * field null.
     */
    public InfoType() {
    }

    public InfoType(String id, String description, Boolean blockable,
	    Boolean excludable) {
	super();
	this.id = id;
	this.description = description;
	this.blockable = blockable;
	this.excludable = excludable;
    }

    public String getId() {
	return id;
    }

    public void setId(String id) {
	this.id = id;
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    /**
     * Returns the boxed flag, which is null when never set, so unboxing it in a condition would
     * throw NullPointerException.
     */
    public Boolean isBlockable() {
	return blockable;
    }

    public void setBlockable(Boolean blockable) {
	this.blockable = blockable;
    }

    public Boolean isExcludable() {
	return excludable;
    }

    public void setExcludable(Boolean excludable) {
	this.excludable = excludable;
    }

}
