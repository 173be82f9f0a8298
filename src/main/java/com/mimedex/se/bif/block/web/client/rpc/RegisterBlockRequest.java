/*
 * Collects the data for registering a block: patient, period, care giver, care units, excluded
 * information types, action info and a reason text. Validation runs under registerBlock, where the
 * patient and the care giver are mandatory. Whether careUnits is set decides isInner.
 */
package com.mimedex.se.bif.block.web.client.rpc;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.InformationType;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.web.client.bean.ClientAction;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.validation.annotation.Mandatory;
import com.mimedex.se.iac.gwt.framework.client.validation.annotation.Validate;

import java.util.ArrayList;
import java.util.Date;

/**
 * Links this class to the validation configuration named registerBlock.
 */
@Validate("registerBlock")
public class RegisterBlockRequest implements IsSerializable
{
	private BlockType blockType;
	private IdName patientId;
	private Date startDate;
	private Date endDate;
	private IdName careGiver;
	private IdName careUnit;
	private ArrayList<IdName> careUnits;
	private ArrayList<InformationType> excludedInformationTypes;
	private ClientAction registrationInfo;
	private String reasonText;

	/**
	 * Starts the excluded types as an empty list so that getExcludedInformationTypesAsStrings can
	 * iterate it. careUnits stays null, so a default-built request is not inner until setCareUnits
	 * is called.
	 */
	public RegisterBlockRequest()
	{
		// For serialization
		excludedInformationTypes = new ArrayList<InformationType>();
	}

	/**
	 * Leaves blockType and careUnit null until their setters run. A null careUnits makes isInner
	 * false. excludedInformationTypes must be non-null for getExcludedInformationTypesAsStrings to
	 * iterate it.
	 */
	public RegisterBlockRequest(IdName patientId, Date startDate, Date endDate, IdName careGiver, ArrayList<IdName> careUnits, ArrayList<InformationType> excludedInformationTypes,
			ClientAction registrationInfo, String reasonText)
	{
		this.patientId = patientId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.careGiver = careGiver;
		this.careUnits = careUnits;
		this.excludedInformationTypes = excludedInformationTypes;
		this.registrationInfo = registrationInfo;
		this.reasonText = reasonText;
	}

	public BlockType getBlockType()
	{
		return blockType;
	}

	@Mandatory
	public IdName getPatientId()
	{
		return patientId;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public Date getEndDate()
	{
		return endDate;
	}

	@Mandatory
	public IdName getCareGiver()
	{
		return careGiver;
	}

	public ArrayList<IdName> getCareUnits()
	{
		return careUnits;
	}

	/**
	 * Only the careUnits list counts here, not careUnit, and any non-null list counts even when
	 * empty. For example, setCareUnits(new ArrayList()) gives true and setCareUnits(null) gives
	 * false.
	 */
	public boolean isInner()
	{
		if( careUnits != null )
			return true;
		return false;
	}

	/**
	 * @return the careUnit
	 */
	public IdName getCareUnit()
	{
		return careUnit;
	}

	/**
	 * @return the excludedInformationTypes
	 */	
	public ArrayList<InformationType> getExcludedInformationTypes()
	{
		return excludedInformationTypes;
	}

	/**
	 * Builds a new list of info type ids in the same order as the excluded types; an empty
	 * excluded list yields an empty result.
	 */
	public ArrayList<String> getExcludedInformationTypesAsStrings()
	{
		ArrayList<String> informationTypeStrings = new ArrayList<String>();
		for( InformationType infoType : excludedInformationTypes )
			informationTypeStrings.add( infoType.getInfoTypeId() );
		return informationTypeStrings;
	}

	public ClientAction getRegistrationInfo()
	{
		return registrationInfo;
	}

	public String getReasonText()
	{
		return reasonText;
	}

	public void setBlockType(BlockType blockType)
	{
		this.blockType = blockType;
	}

	public void setPatientId(IdName patientId)
	{
		this.patientId = patientId;
	}

	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}

	public void setCareGiver(IdName careGiver)
	{
		this.careGiver = careGiver;
	}

	public void setCareUnits(ArrayList<IdName> careUnits)
	{
		this.careUnits = careUnits;
	}

	/**
	 * Despite its name, this replaces the excluded information types, the same list that
	 * getExcludedInformationTypes returns.
	 */
	public void setInformationTypes(ArrayList<InformationType> informationTypes)
	{
		this.excludedInformationTypes = informationTypes;
	}

	public void setRegistrationInfo(ClientAction registrationInfo)
	{
		this.registrationInfo = registrationInfo;
	}

	public void setCareUnit(IdName careUnit)
	{
		this.careUnit = careUnit;
	}

	public void setReasonText(String reasonText)
	{
		this.reasonText = reasonText;
	}
}
