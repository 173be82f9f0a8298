package com.mimedex.se.bif.block.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;

import java.util.ArrayList;
import java.util.Date;

/**
 * The Class ExtendedBlock.
 */
public class ExtendedBlock implements IsSerializable {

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

    /** The registration info. */
    private Action registrationInfo;

    /** The permanent revoked info. */
    private Action permanentRevokedInfo;

    /** The deletion info. */
    private Action deletionInfo;

    /** The temporary revokes. */
    private ArrayList<ExtendedTemporaryRevoke> temporaryRevokes;

    /** The owner id. */
    private String ownerId;

    /** The locally created. */
    private Boolean locallyCreated;

    /**
     * Instantiates a new extended block.
     */
    public ExtendedBlock() {
	// The no-argument constructor leaves every field null, locallyCreated included; GWT RPC needs
	// it.
	super();
    }

    /**
     * Instantiates a new extended block.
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
     * @param registrationInfo
     *            the registration info
     * @param permanentRevokedInfo
     *            the permanent revoked info
     * @param deletionInfo
     *            the deletion info
     * @param temporaryRevokes
     *            the temporary revokes
     * @param ownerId
     *            the owner id
     * @param locallyCreated
     *            the locally created
     */
    public ExtendedBlock(String blockId, BlockType blockType, Date informationStartDate, Date informationEndDate,
	    String informationCareUnitId, String informationCareProviderId, II patientId,
	    ArrayList<InformationType> excludedInformationTypes, Action registrationInfo, Action permanentRevokedInfo,
	    Action deletionInfo, ArrayList<ExtendedTemporaryRevoke> temporaryRevokes, String ownerId,
	    Boolean locallyCreated) {
	super();
	this.blockId = blockId;
	this.blockType = blockType;
	this.informationStartDate = informationStartDate;
	this.informationEndDate = informationEndDate;
	this.informationCareUnitId = informationCareUnitId;
	this.informationCareProviderId = informationCareProviderId;
	this.patientId = patientId;
	// Both lists are stored by reference, not copied, so the caller keeps shared access to them.
	this.excludedInformationTypes = excludedInformationTypes;
	// Registration, permanent revoke and deletion are separate Action records; each may be null on
	// its own.
	this.registrationInfo = registrationInfo;
	this.permanentRevokedInfo = permanentRevokedInfo;
	this.deletionInfo = deletionInfo;
	this.temporaryRevokes = temporaryRevokes;
	this.ownerId = ownerId;
	// A Boolean object is stored, so the flag can be null as well as true or false.
	this.locallyCreated = locallyCreated;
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
	// Created on first read, so callers always get a list and can add to it; no setter exists.
	if (excludedInformationTypes == null) {
	    excludedInformationTypes = new ArrayList<InformationType>();
	}
	// The live list is returned, so changes made through it alter this block.
	return excludedInformationTypes;
    }

    /**
     * Gets the registration info.
     * 
     * @return the registration info
     */
    public Action getRegistrationInfo() {
	return registrationInfo;
    }

    /**
     * Sets the registration info.
     * 
     * @param registrationInfo
     *            the new registration info
     */
    public void setRegistrationInfo(Action registrationInfo) {
	this.registrationInfo = registrationInfo;
    }

    /**
     * Gets the permanent revoked info.
     * 
     * @return the permanent revoked info
     */
    public Action getPermanentRevokedInfo() {
	// Null here is the only value the class gives for a missing permanent revoke; no separate flag
	// tracks it.
	return permanentRevokedInfo;
    }

    /**
     * Sets the permanent revoked info.
     * 
     * @param permanentRevokedInfo
     *            the new permanent revoked info
     */
    public void setPermanentRevokedInfo(Action permanentRevokedInfo) {
	this.permanentRevokedInfo = permanentRevokedInfo;
    }

    /**
     * Gets the deletion info.
     * 
     * @return the deletion info
     */
    public Action getDeletionInfo() {
	// Null here is the only value the class gives for a missing deletion record.
	return deletionInfo;
    }

    /**
     * Sets the deletion info.
     * 
     * @param deletionInfo
     *            the new deletion info
     */
    public void setDeletionInfo(Action deletionInfo) {
	this.deletionInfo = deletionInfo;
    }

    /**
     * Gets the temporary revokes.
     * 
     * @return the temporary revokes
     */
    public ArrayList<ExtendedTemporaryRevoke> getTemporaryRevokes() {
	// This list holds ExtendedTemporaryRevoke entries, not the TemporaryRevoke used by Block; it
	// is created on first read.
	if (temporaryRevokes == null) {
	    temporaryRevokes = new ArrayList<ExtendedTemporaryRevoke>();
	}
	// The live list is returned with no setter, so callers fill it by mutation.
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

    /**
     * Checks if is locally created.
     * 
     * @return the boolean
     */
    public Boolean isLocallyCreated() {
	// Returns a Boolean that may be null; using it directly in a condition unboxes it and throws
	// NullPointerException when unset.
	return locallyCreated;
    }

    /**
     * Sets the locally created.
     * 
     * @param locallyCreated
     *            the new locally created
     */
    public void setLocallyCreated(Boolean locallyCreated) {
	// Null is accepted and kept as distinct from false.
	this.locallyCreated = locallyCreated;
    }
}
