package com.mimedex.se.bif.block.web.client.rpc;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.iac.gwt.framework.client.rpc.MessageResponse;

/**
 * Carries the name of a patient looked up by personal identity number alongside the
 * MessageResponse fields; the name is empty when the patient is unknown or privacy marked.
 */
public class VerifyPatientIdResponse extends MessageResponse implements IsSerializable
{
	/**
	 * Stays null unless set; the message fields come from MessageResponse.
	 */
	private String patientName;

	public String getPatientName()
	{
		return patientName;
	}

	public void setPatientName(String patientName)
	{
		this.patientName = patientName;
	}
}
