package com.mimedex.se.bif.block.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The Class InformationType.
 */
public class InformationType implements IsSerializable {

    /** The info type id. */
    private String infoTypeId;

    /** The info type description. */
    private String infoTypeDescription;

    /**
     * Instantiates a new information type.
     */
    public InformationType() {
	// The no-argument constructor leaves both fields null; GWT RPC needs it.
	super();
    }

    /**
     * Instantiates a new information type.
     * 
     * @param infoTypeId
     *            the info type id
     * @param infoTypeDescription
     *            the info type description
     */
    public InformationType(String infoTypeId, String infoTypeDescription) {
	super();
	// No check is made on the id or description, so either may be null or empty.
	this.infoTypeId = infoTypeId;
	this.infoTypeDescription = infoTypeDescription;
    }

    /**
     * Gets the info type id.
     * 
     * @return the info type id
     */
    public String getInfoTypeId() {
	return infoTypeId;
    }

    /**
     * Sets the info type id.
     * 
     * @param infoTypeId
     *            the new info type id
     */
    public void setInfoTypeId(String infoTypeId) {
	this.infoTypeId = infoTypeId;
    }

    /**
     * Gets the info type description.
     * 
     * @return the info type description
     */
    public String getInfoTypeDescription() {
	return infoTypeDescription;
    }

    /**
     * Sets the info type description.
     * 
     * @param infoTypeDescription
     *            the new info type description
     */
    public void setInfoTypeDescription(String infoTypeDescription) {
	// The description is kept apart from the id, and nothing ties the two together.
	this.infoTypeDescription = infoTypeDescription;
    }
}
