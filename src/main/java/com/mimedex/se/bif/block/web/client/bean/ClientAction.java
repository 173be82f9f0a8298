/*
 * Holds a request date and a registration date, an IdName for each, and a reason text, as a
 * GWT-serializable value passed between client and server. ClientReasonAction extends it and keeps
 * its reason text in a field of its own.
 */
package com.mimedex.se.bif.block.web.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;

import java.util.Date;

public class ClientAction implements IsSerializable
{
    private Date      requestDate;
    private IdName    requestedBy;
    private Date      registrationDate;
    private IdName    registeredBy;
    private String	  reasonText;


    /**
     * Leaves every field null; GWT RPC uses this no-argument constructor when deserializing.
     */
    public ClientAction()
    {
    }

    public ClientAction(Date requestDate, IdName requestedBy, Date registrationDate, IdName registeredBy, String reasonText)
    {

        this.requestDate = requestDate;
        this.requestedBy = requestedBy;
        this.registrationDate = registrationDate;
        this.registeredBy = registeredBy;
        this.reasonText = reasonText;
    }

    public Date getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(Date requestDate) {
		this.requestDate = requestDate;
	}

	public IdName getRequestedBy() {
		return requestedBy;
	}

	public void setRequestedBy(IdName requestedBy) {
		this.requestedBy = requestedBy;
	}

	public Date getRegistrationDate() {
		return registrationDate;
	}

	public void setRegistrationDate(Date registrationDate) {
		this.registrationDate = registrationDate;
	}

	public IdName getRegisteredBy() {
		return registeredBy;
	}

	public void setRegisteredBy(IdName registeredBy) {
		this.registeredBy = registeredBy;
	}

	public String getReasonText() {
		return reasonText;
	}

	public void setReasonText(String reasonText) {
		this.reasonText = reasonText;
	}

	/**
	 * Returns the same fixed string for every instance, whatever its fields hold, so it shows none
	 * of the field values.
	 */
	@Override
    public String toString()
    {
        return "NIsse";
    }
}
