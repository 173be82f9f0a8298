package com.mimedex.se.bif.block.web.client.rpc;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.InformationType;
import com.mimedex.se.iac.gwt.framework.client.rpc.MessageResponse;

import java.util.ArrayList;

public class InformationTypesResponse extends MessageResponse implements IsSerializable
{
	/**
	 * Created eagerly, so callers fill the returned list in place and it is never null.
	 */
	private ArrayList<InformationType> informationTypes = new ArrayList<InformationType>();

	public InformationTypesResponse()
	{
		// For serialization
	}

	public ArrayList<InformationType> getInformationTypes()
	{
		return informationTypes;
	}
}
