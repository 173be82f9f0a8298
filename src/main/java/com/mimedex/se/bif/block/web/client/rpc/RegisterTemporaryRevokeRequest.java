/*
 * Groups the fields of a temporary revoke registration: a block id and patient, an information
 * care provider and care unit, a target employee and target care unit, a reason code and text, a
 * validUntil date and a requestedBy string. The full constructor fixes these values, and only the
 * two target fields have setters.
 */
package com.mimedex.se.bif.block.web.client.rpc;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.bean.TemporaryRevokeReason;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;

import java.util.Date;

public class RegisterTemporaryRevokeRequest implements IsSerializable
{
	private String blockId;
	private IdName patient;
	private IdName targetEmployee;
	private IdName targetCareUnit;
	private String revocationReasonText;
	private TemporaryRevokeReason revocationReason;
	private Date validUntil;
	private IdName informationCareProvider;
	private IdName informationCareUnit;
	private String requestedBy;

	/**
	 * Leaves every field null. Afterwards only setTargetEmployee and setTargetCareUnit can fill
	 * fields here, so the rest stay null unless serialization sets them.
	 */
	public RegisterTemporaryRevokeRequest()
	{
		// For serialization
	}

	/**
	 * The parameter order differs from the field declaration order: the information provider and
	 * unit come before the targets, and the reason text comes before the reason code. Callers must
	 * follow this signature, not the field list.
	 */
	public RegisterTemporaryRevokeRequest(	String blockId, IdName patient,
											IdName informationCareProvider, IdName informationCareUnit,
											IdName targetEmployee, IdName targetCareUnit,
											String revocationReasonText, TemporaryRevokeReason revocationReason,
											Date validUntil, String requestedBy )
	{
		this.blockId = blockId;
		this.patient = patient;
		this.informationCareProvider = informationCareProvider;
		this.informationCareUnit = informationCareUnit;
		this.targetEmployee = targetEmployee;
		this.targetCareUnit = targetCareUnit;
		this.revocationReasonText = revocationReasonText;
		this.revocationReason = revocationReason;
		this.validUntil = validUntil;
		this.requestedBy = requestedBy;
	}

	public String getBlockId()
	{
		return blockId;
	}

	public IdName getPatient()
	{
		return patient;
	}

	public String getRequestedBy()
	{
		return requestedBy;
	}

	public IdName getInformationCareProvider()
	{
		return informationCareProvider;
	}

	public IdName getInformationCareUnit()
	{
		return informationCareUnit;
	}

	public IdName getTargetEmployee()
	{
		return targetEmployee;
	}

	public IdName getTargetCareUnit()
	{
		return targetCareUnit;
	}

	public String getRevocationReasonText()
	{
		return revocationReasonText;
	}

	public TemporaryRevokeReason getRevocationReason()
	{
		return revocationReason;
	}

	public Date getValidUntil()
	{
		return validUntil;
	}

	public void setTargetEmployee(IdName targetEmployee)
	{
		this.targetEmployee = targetEmployee;
	}

	public void setTargetCareUnit(IdName targetCareUnit)
	{
		this.targetCareUnit = targetCareUnit;
	}
}
