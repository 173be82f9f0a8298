package com.mimedex.se.bif.block.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;

/**
 * The Class TemporaryRevoke.
 */
public class TemporaryRevoke implements IsSerializable {

    /** The temporary revoke id. */
    private String temporaryRevokeId;

    /** The end date. */
    private Date endDate;

    /** The revoked for care unit id. */
    private String revokedForCareUnitId;

    /** The revoked for employee id. */
    private String revokedForEmployeeId;

    /** The owner id. */
    private String ownerId;

    /**
     * Instantiates a new temporary revoke.
     */
    public TemporaryRevoke() {
	// The no-argument constructor leaves every field null; GWT RPC needs it.
	super();
    }

    /**
     * Instantiates a new temporary revoke.
     * 
     * @param temporaryRevokeId
     *            the temporary revoke id
     * @param endDate
     *            the end date
     * @param revokedForCareUnitId
     *            the revoked for care unit id
     * @param revokedForEmployeeId
     *            the revoked for employee id
     * @param ownerId
     *            the owner id
     */
    public TemporaryRevoke(String temporaryRevokeId, Date endDate, String revokedForCareUnitId,
	    String revokedForEmployeeId, String ownerId) {
	super();
	// This plain form has no reason or registration and cancellation records; those fields exist
	// only in ExtendedTemporaryRevoke.
	this.temporaryRevokeId = temporaryRevokeId;
	// The Date is stored by reference, so later changes to it by the caller show through here.
	this.endDate = endDate;
	this.revokedForCareUnitId = revokedForCareUnitId;
	this.revokedForEmployeeId = revokedForEmployeeId;
	this.ownerId = ownerId;
    }

    /**
     * Gets the temporary revoke id.
     * 
     * @return the temporary revoke id
     */
    public String getTemporaryRevokeId() {
	return temporaryRevokeId;
    }

    /**
     * Sets the temporary revoke id.
     * 
     * @param temporaryRevokeId
     *            the new temporary revoke id
     */
    public void setTemporaryRevokeId(String temporaryRevokeId) {
	this.temporaryRevokeId = temporaryRevokeId;
    }

    /**
     * Gets the end date.
     * 
     * @return the end date
     */
    public Date getEndDate() {
	return endDate;
    }

    /**
     * Sets the end date.
     * 
     * @param endDate
     *            the new end date
     */
    public void setEndDate(Date endDate) {
	// No check is made on the end date, so null or a past date is accepted.
	this.endDate = endDate;
    }

    /**
     * Gets the revoked for care unit id.
     * 
     * @return the revoked for care unit id
     */
    public String getRevokedForCareUnitId() {
	return revokedForCareUnitId;
    }

    /**
     * Sets the revoked for care unit id.
     * 
     * @param revokedForCareUnitId
     *            the new revoked for care unit id
     */
    public void setRevokedForCareUnitId(String revokedForCareUnitId) {
	// The care-unit and employee targets are independent; both, either or neither may be set.
	this.revokedForCareUnitId = revokedForCareUnitId;
    }

    /**
     * Gets the revoked for employee id.
     * 
     * @return the revoked for employee id
     */
    public String getRevokedForEmployeeId() {
	return revokedForEmployeeId;
    }

    /**
     * Sets the revoked for employee id.
     * 
     * @param revokedForEmployeeId
     *            the new revoked for employee id
     */
    public void setRevokedForEmployeeId(String revokedForEmployeeId) {
	this.revokedForEmployeeId = revokedForEmployeeId;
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
