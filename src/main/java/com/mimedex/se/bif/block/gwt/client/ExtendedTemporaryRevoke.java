package com.mimedex.se.bif.block.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.bean.TemporaryRevokeReason;

import java.util.Date;

/**
 * The Class ExtendedTemporaryRevoke.
 */
public class ExtendedTemporaryRevoke implements IsSerializable {

    /** The temporary revoke id. */
    private String temporaryRevokeId;

    /** The end date. */
    private Date endDate;

    /** The revoked for care unit id. */
    private String revokedForCareUnitId;

    /** The revoked for employee id. */
    private String revokedForEmployeeId;

    /** The revocation reason. */
    private TemporaryRevokeReason revocationReason;

    /** The revocation reason text. */
    private String revocationReasonText;

    /** The registration info. */
    private Action registrationInfo;

    /** The cancellation info. */
    private Action cancellationInfo;

    /** The owner id. */
    private String ownerId;

    /**
     * Instantiates a new extended temporary revoke.
     */
    public ExtendedTemporaryRevoke() {
	// The no-argument constructor leaves every field null; GWT RPC needs it.
	super();
    }

    /**
     * Instantiates a new extended temporary revoke.
     * 
     * @param temporaryRevokeId
     *            the temporary revoke id
     * @param endDate
     *            the end date
     * @param revokedForCareUnitId
     *            the revoked for care unit id
     * @param revokedForEmployeeId
     *            the revoked for employee id
     * @param revocationReason
     *            the revocation reason
     * @param revocationReasonText
     *            the revocation reason text
     * @param registrationInfo
     *            the registration info
     * @param cancellationInfo
     *            the cancellation info
     * @param ownerId
     *            the owner id
     */
    public ExtendedTemporaryRevoke(String temporaryRevokeId, Date endDate, String revokedForCareUnitId,
	    String revokedForEmployeeId, TemporaryRevokeReason revocationReason, String revocationReasonText,
	    Action registrationInfo, Action cancellationInfo, String ownerId) {
	super();
	// All references are stored as given; the Date and Action instances stay shared with the
	// caller.
	this.temporaryRevokeId = temporaryRevokeId;
	this.endDate = endDate;
	this.revokedForCareUnitId = revokedForCareUnitId;
	this.revokedForEmployeeId = revokedForEmployeeId;
	// The reason enum and the free-text reason are kept apart; either one may be set without the
	// other.
	this.revocationReason = revocationReason;
	this.revocationReasonText = revocationReasonText;
	this.registrationInfo = registrationInfo;
	// Cancellation info is null until set; nothing here checks it against registrationInfo.
	this.cancellationInfo = cancellationInfo;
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
	// Date is mutable and stored by reference, so later changes to the passed instance alter this
	// revoke.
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
	// The care-unit and employee targets are independent fields; both, either or neither may be
	// set.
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
     * Gets the revocation reason.
     * 
     * @return the revocation reason
     */
    public TemporaryRevokeReason getRevocationReason() {
	return revocationReason;
    }

    /**
     * Sets the revocation reason.
     * 
     * @param revocationReason
     *            the new revocation reason
     */
    public void setRevocationReason(TemporaryRevokeReason revocationReason) {
	// Null is accepted for the reason, as for every other field.
	this.revocationReason = revocationReason;
    }

    /**
     * Gets the revocation reason text.
     * 
     * @return the revocation reason text
     */
    public String getRevocationReasonText() {
	return revocationReasonText;
    }

    /**
     * Sets the revocation reason text.
     * 
     * @param revocationReasonText
     *            the new revocation reason text
     */
    public void setRevocationReasonText(String revocationReasonText) {
	this.revocationReasonText = revocationReasonText;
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
     * Gets the cancellation info.
     * 
     * @return the cancellation info
     */
    public Action getCancellationInfo() {
	return cancellationInfo;
    }

    /**
     * Sets the cancellation info.
     * 
     * @param cancellationInfo
     *            the new cancellation info
     */
    public void setCancellationInfo(Action cancellationInfo) {
	// Setting cancellation info does not touch endDate or any other field.
	this.cancellationInfo = cancellationInfo;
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
