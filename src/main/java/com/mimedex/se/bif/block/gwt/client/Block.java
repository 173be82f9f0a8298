package com.mimedex.se.bif.block.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;

import java.util.ArrayList;
import java.util.Date;

/**
 * The Class Block.
 */
public class Block implements IsSerializable {

    /** The block id. */
    private String blockId;

    /** The block type. */
    private BlockType blockType;

    /** The information start date. */
    private Date informationStartDate;

    /** The information end date. */
    private Date informationEndDate;

    /** The information care unit id. */
    private String informationCareUnitId;

    /** The information care provider id. */
    private String informationCareProviderId;

    /** The patient id. */
    private II patientId;

    /** The excluded information types. */
    private ArrayList<InformationType> excludedInformationTypes;

    /** The temporary revokes. */
    private ArrayList<TemporaryRevoke> temporaryRevokes;

    /** The owner id. */
    private String ownerId;

    /**
     * Instantiates a new block.
     */
    public Block() {
	// The no-argument constructor leaves every field null; GWT RPC needs it to rebuild the object.
	super();
    }

    /**
     * Instantiates a new block.
     * 
     * @param blockId
     *            the block id
     * @param blockType
     *            the block type
     * @param informationStartDate
     *            the information start date
     * @param informationEndDate
     *            the information end date
     * @param informationCareUnitId
     *            the information care unit id
     * @param informationCareProviderId
     *            the information care provider id
     * @param patientId
     *            the patient id
     * @param excludedInformationTypes
     *            the excluded information types
     * @param temporaryRevokes
     *            the temporary revokes
     * @param ownerId
     *            the owner id
     */
    public Block(String blockId, BlockType blockType, Date informationStartDate, Date informationEndDate,
	    String informationCareUnitId, String informationCareProviderId, II patientId,
	    ArrayList<InformationType> excludedInformationTypes, ArrayList<TemporaryRevoke> temporaryRevokes,
	    String ownerId) {
	super();
	this.blockId = blockId;
	this.blockType = blockType;
	this.informationStartDate = informationStartDate;
	this.informationEndDate = informationEndDate;
	this.informationCareUnitId = informationCareUnitId;
	this.informationCareProviderId = informationCareProviderId;
	this.patientId = patientId;
	// Lists are stored by reference, not copied, so the caller and this block share later changes
	// to them.
	this.excludedInformationTypes = excludedInformationTypes;
	this.temporaryRevokes = temporaryRevokes;
	this.ownerId = ownerId;
    }

    /**
     * Gets the block id.
     * 
     * @return the block id
     */
    public String getBlockId() {
	return blockId;
    }

    /**
     * Sets the block id.
     * 
     * @param blockId
     *            the new block id
     */
    public void setBlockId(String blockId) {
	this.blockId = blockId;
    }

    /**
     * Gets the block type.
     * 
     * @return the block type
     */
    public BlockType getBlockType() {
	return blockType;
    }

    /**
     * Sets the block type.
     * 
     * @param blockType
     *            the new block type
     */
    public void setBlockType(BlockType blockType) {
	this.blockType = blockType;
    }

    /**
     * Gets the information start date.
     * 
     * @return the information start date
     */
    public Date getInformationStartDate() {
	return informationStartDate;
    }

    /**
     * Sets the information start date.
     * 
     * @param informationStartDate
     *            the new information start date
     */
    public void setInformationStartDate(Date informationStartDate) {
	this.informationStartDate = informationStartDate;
    }

    /**
     * Gets the information end date.
     * 
     * @return the information end date
     */
    public Date getInformationEndDate() {
	return informationEndDate;
    }

    /**
     * Sets the information end date.
     * 
     * @param informationEndDate
     *            the new information end date
     */
    public void setInformationEndDate(Date informationEndDate) {
	this.informationEndDate = informationEndDate;
    }

    /**
     * Gets the information care unit id.
     * 
     * @return the information care unit id
     */
    public String getInformationCareUnitId() {
	return informationCareUnitId;
    }

    /**
     * Sets the information care unit id.
     * 
     * @param informationCareUnitId
     *            the new information care unit id
     */
    public void setInformationCareUnitId(String informationCareUnitId) {
	this.informationCareUnitId = informationCareUnitId;
    }

    /**
     * Gets the information care provider id.
     * 
     * @return the information care provider id
     */
    public String getInformationCareProviderId() {
	return informationCareProviderId;
    }

    /**
     * Sets the information care provider id.
     * 
     * @param informationCareProviderId
     *            the new information care provider id
     */
    public void setInformationCareProviderId(String informationCareProviderId) {
	this.informationCareProviderId = informationCareProviderId;
    }

    /**
     * Gets the patient id.
     * 
     * @return the patient id
     */
    public II getPatientId() {
	return patientId;
    }

    /**
     * Sets the patient id.
     * 
     * @param patientId
     *            the new patient id
     */
    public void setPatientId(II patientId) {
	this.patientId = patientId;
    }

    /**
     * Gets the excluded information types.
     * 
     * @return the excluded information types
     */
    public ArrayList<InformationType> getExcludedInformationTypes() {
	// The list is created on first read, so callers never see null and may add to the returned
	// list directly.
	if (excludedInformationTypes == null) {
	    excludedInformationTypes = new ArrayList<InformationType>();
	}
	// There is no setter for this list; it is filled by passing it to the constructor or by
	// mutating this returned list.
	return excludedInformationTypes;
    }

    /**
     * Gets the temporary revokes.
     * 
     * @return the temporary revokes
     */
    public ArrayList<TemporaryRevoke> getTemporaryRevokes() {
	// Created on first read like the excluded types, so an empty list and a null field look the
	// same to callers.
	if (temporaryRevokes == null) {
	    temporaryRevokes = new ArrayList<TemporaryRevoke>();
	}
	// The live list is returned, so changes made through it alter this block; no setter exists for
	// it.
	return temporaryRevokes;
    }

    /**
     * Gets the owner id.
     * 
     * @return the owner id
     */
    public String getOwnerId() {
	return ownerId;
    }

    /**
     * Sets the owner id.
     * 
     * @param ownerId
     *            the new owner id
     */
    public void setOwnerId(String ownerId) {
	this.ownerId = ownerId;
    }
}
