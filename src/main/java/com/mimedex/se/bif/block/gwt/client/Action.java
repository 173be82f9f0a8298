package com.mimedex.se.bif.block.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;

/**
 * The Class Action.
 */
public class Action implements IsSerializable {

    /** The request date. */
    private Date requestDate;
    /** The requested by. */
    private Actor requestedBy;
    /** The registration date. */
    private Date registrationDate;
    /** The registered by. */
    private Actor registeredBy;
    /** The reason text. */
    private String reasonText;

    /**
     * Instantiates a new action.
     */
    public Action() {
	// The no-argument constructor leaves every field null; GWT RPC needs it to rebuild the object
	// on the other side.
	super();
    }

    /**
     * Instantiates a new action.
     * 
     * @param requestDate
     *            the request date
     * @param requestedBy
     *            the requested by
     * @param registrationDate
     *            the registration date
     * @param registeredBy
     *            the registered by
     * @param reasonText
     *            the reason text
     */
    public Action(Date requestDate, Actor requestedBy, Date registrationDate, Actor registeredBy, String reasonText) {
	super();
	// The constructor stores the given references as they are; the Date and Actor instances stay
	// shared with the caller.
	this.requestDate = requestDate;
	this.requestedBy = requestedBy;
	this.registrationDate = registrationDate;
	this.registeredBy = registeredBy;
	this.reasonText = reasonText;
    }

    /**
     * Gets the request date.
     * 
     * @return the request date
     */
    public Date getRequestDate() {
	return requestDate;
    }

    /**
     * Sets the request date.
     * 
     * @param requestDate
     *            the new request date
     */
    public void setRequestDate(Date requestDate) {
	// Date is mutable, so later changes to the passed instance show through this object; the same
	// holds for the getter's result.
	this.requestDate = requestDate;
    }

    /**
     * Gets the requested by.
     * 
     * @return the requested by
     */
    public Actor getRequestedBy() {
	return requestedBy;
    }

    /**
     * Sets the requested by.
     * 
     * @param requestedBy
     *            the new requested by
     */
    public void setRequestedBy(Actor requestedBy) {
	this.requestedBy = requestedBy;
    }

    /**
     * Gets the registration date.
     * 
     * @return the registration date
     */
    public Date getRegistrationDate() {
	return registrationDate;
    }

    /**
     * Sets the registration date.
     * 
     * @param registrationDate
     *            the new registration date
     */
    public void setRegistrationDate(Date registrationDate) {
	// The request and registration dates are kept independently; nothing here requires
	// registration to follow the request.
	this.registrationDate = registrationDate;
    }

    /**
     * Gets the registered by.
     * 
     * @return the registered by
     */
    public Actor getRegisteredBy() {
	return registeredBy;
    }

    /**
     * Sets the registered by.
     * 
     * @param registeredBy
     *            the new registered by
     */
    public void setRegisteredBy(Actor registeredBy) {
	this.registeredBy = registeredBy;
    }

    /**
     * Gets the reason text.
     * 
     * @return the reason text
     */
    public String getReasonText() {
	return reasonText;
    }

    /**
     * Sets the reason text.
     * 
     * @param reasonText
     *            the new reason text
     */
    public void setReasonText(String reasonText) {
	// Null is accepted for the reason text, as for every other field.
	this.reasonText = reasonText;
    }
}
