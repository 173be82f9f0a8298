/*
 * Extends ClientAction with its own storage for the reason text.
 */
package com.mimedex.se.bif.block.web.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;

import java.util.Date;

public class ClientReasonAction extends ClientAction implements IsSerializable
{
    /**
     * Hides ClientAction's reasonText; the constructor fills both, but the overridden accessors
     * use only this one, so later setReasonText calls leave the superclass copy at its constructor
     * value.
     */
    private String reasonText;

    public ClientReasonAction()
    {
    }

	public ClientReasonAction(Date requestDate, IdName requestedBy, Date registrationDate, IdName registeredBy, String reasonText) {
		super(requestDate, requestedBy, registrationDate, registeredBy, reasonText);
		this.reasonText = reasonText;
	}

	@Override
	public String getReasonText() {
        return reasonText;
    }

    @Override
    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }
  	
}
