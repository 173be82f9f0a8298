/*
 * Records that the block named by oldBlock was copied to another care unit and care provider, with
 * the registration date and the Actor who made the copy. It is a plain GWT-serializable bean
 * collected in GetCopiedBlocksResult. Each field is set on its own and may be null.
 */
package com.mimedex.se.bif.block.local.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.Actor;

import java.util.Date;

/**
 * A copied block. 
 *
 */
public class CopiedBlock implements IsSerializable {

    /**
     * Identification of the old block
     */
    private String oldBlock;

    /**
     * Identification of the care unit blocked
     */
    private String copiedToCareUnit;

    /**
     * Identification of the care provider
     */
    private String copiedToCareProvider;

    /**
     * When the block was registered
     */
    private Date registrationDate;

    /**
     * Information about the care professional or system that copied the block
     */
    private Actor copiedBy;

    /**
     * GWT RPC needs this to rebuild the object, and it leaves all fields null.
     */
    public CopiedBlock() {
    }

    /**
     * The arguments map one to one onto the fields in the same order. The Date and Actor
     * references are stored as passed, so later changes to them show through this object.
     */
    public CopiedBlock(String oldBlock, String copiedToCareUnit,
	    String copiedToCareProvider, Date registrationDate, Actor copiedBy) {
	super();
	this.oldBlock = oldBlock;
	this.copiedToCareUnit = copiedToCareUnit;
	this.copiedToCareProvider = copiedToCareProvider;
	this.registrationDate = registrationDate;
	this.copiedBy = copiedBy;
    }

    public String getOldBlock() {
	return oldBlock;
    }

    public void setOldBlock(String oldBlock) {
	this.oldBlock = oldBlock;
    }

    public String getCopiedToCareUnit() {
	return copiedToCareUnit;
    }

    public void setCopiedToCareUnit(String copiedToCareUnit) {
	this.copiedToCareUnit = copiedToCareUnit;
    }

    public String getCopiedToCareProvider() {
	return copiedToCareProvider;
    }

    public void setCopiedToCareProvider(String copiedToCareProvider) {
	this.copiedToCareProvider = copiedToCareProvider;
    }

    /**
     * Returns the stored Date reference itself, so calling setTime on the result changes this
     * object's date.
     */
    public Date getRegistrationDate() {
	return registrationDate;
    }

    public void setRegistrationDate(Date registrationDate) {
	this.registrationDate = registrationDate;
    }

    public Actor getCopiedBy() {
	return copiedBy;
    }

    public void setCopiedBy(Actor copiedBy) {
	this.copiedBy = copiedBy;
    }

}
