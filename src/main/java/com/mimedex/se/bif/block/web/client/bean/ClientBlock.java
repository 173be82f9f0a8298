/*
 * Describes one block on patient information as the GWT client sees it: its id and type, the
 * patient, the information period, care unit and provider, excluded information types, and the
 * action records for registration, permanent revocation, deletion and temporary revokes. Identity
 * rests on blockId alone: KEY_PROVIDER, equals and hashCode all use it, so two instances with the
 * same id match whatever their other fields hold. Most fields are set once by the full
 * constructor; only patientIdType, replicated, locallyCreated and ownerId have setters.
 */
package com.mimedex.se.bif.block.web.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.view.client.ProvidesKey;
import com.mimedex.se.bif.block.gwt.client.InformationType;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;

import java.util.ArrayList;
import java.util.Date;

public class ClientBlock implements IsSerializable {

	/**
	 * Supplies the row key for GWT cell widgets and selection models; a null item gives a null key
	 * rather than an exception.
	 */
	public static final ProvidesKey<ClientBlock> KEY_PROVIDER = new ProvidesKey<ClientBlock>() {
		public Object getKey(ClientBlock item) {
			return item == null ? null : item.getBlockId();
		}
	};
	
  private String            blockId;
  private BlockType         blockType;
  private IdName            patientId;
  private String			patientIdType;
   private Date              informationStartDate;
  private Date              informationEndDate;
  private IdName            informationCareUnit;
  private IdName            informationCareProvider;
  /**
   * Neither constructor sets it, so it stays null until setReplicated is called and isReplicated
   * can return null.
   */
  private Boolean			replicated;

  private ArrayList<InformationType> excludedInformationTypes;


  private ClientAction          registrationInfo;
  private ClientReasonAction          permanentRevokedInfo;
  private ClientReasonAction          deletionInfo;
  private ArrayList<ClientTemporaryRevoke> temporaryRevokes;
  private Boolean			locallyCreated;

  private String ownerId;

  public ClientBlock() {

  }

  /**
   * The blockReasonText argument has no field of its own: it is written into registrationInfo,
   * which changes the ClientAction object the caller passed in.
   */
  public ClientBlock(String blockIdentity, BlockType blockType, IdName patientId, String patientIdType, Date informationStartDate,
                     Date informationEndDate, IdName informationCareUnit, IdName informationCareProvider,
                     ArrayList<InformationType> excludedInformationTypes, ClientAction registrationInfo, ClientReasonAction permanentRevokedInfo, ClientReasonAction deletionInfo, 
                     ArrayList<ClientTemporaryRevoke> temporaryRevokes, Boolean locallyCreated, String ownerId, String blockReasonText) {
    this.blockId = blockIdentity;
    this.blockType = blockType;
    this.patientId = patientId;
    this.patientIdType = patientIdType;
    this.informationStartDate = informationStartDate;
    this.informationEndDate = informationEndDate;
    this.informationCareUnit = informationCareUnit;
    this.informationCareProvider = informationCareProvider;
    this.excludedInformationTypes = excludedInformationTypes;
    this.registrationInfo = registrationInfo;
    this.permanentRevokedInfo = permanentRevokedInfo;
    this.deletionInfo = deletionInfo;
    this.temporaryRevokes = temporaryRevokes;
    this.locallyCreated = locallyCreated;
    this.ownerId = ownerId;
    // Skipped when registrationInfo is null, so the reason text is then dropped. If
    // registrationInfo is a ClientReasonAction, its overridden setter stores the text in that
    // subclass's own field.
    if(registrationInfo != null) this.registrationInfo.setReasonText(blockReasonText);
  }

  public String getBlockId() {
    return blockId;
  }

  public BlockType getBlockType() {
    return blockType;
  }

  public IdName getPatientId() {
    return patientId;
  }
  
  public void setPatientIdType(String patientIdType) {
	this.patientIdType = patientIdType;
  }
  
  public String getPatientIdType() {
    return patientIdType;
  }

  public Date getInformationStartDate() {
    return informationStartDate;
  }

  public Date getInformationEndDate() {
    return informationEndDate;
  }

  public IdName getInformationCareUnit() {
    return informationCareUnit;
  }

  public IdName getInformationCareProvider() {
    return informationCareProvider;
  }

  /**
   * Returns the stored list itself, so changes the caller makes show in this block.
   */
  public ArrayList<InformationType> getExcludedInformationTypes() {
    return excludedInformationTypes;
  }

  public ClientAction getRegistrationInfo() {
    return registrationInfo;
  }

  public ClientReasonAction getPermanentRevokedInfo() {
    return permanentRevokedInfo;
  }

  public ClientReasonAction getDeletionInfo() {
    return deletionInfo;
  }

  public ArrayList<ClientTemporaryRevoke> getTemporaryRevokes() {
    return temporaryRevokes;
  }

  public Boolean isReplicated() {
	return replicated;
  }

  public void setReplicated(Boolean isReplicated) {
	  this.replicated = isReplicated;
  }

  public void setLocallyCreated(Boolean locallyCreated) {
	  this.locallyCreated = locallyCreated;
  }

  public Boolean isLocallyCreated() {
	  return locallyCreated;
  }

  public void setOwnerId(String ownerId) {
	  this.ownerId = ownerId;
  }

  public String getOwnerId() {
	  return ownerId;
  }  

  /**
   * Uses only blockId, to match equals: a null id hashes to 31 (31 * 1 + 0), otherwise to 31 +
   * blockId.hashCode().
   */
  @Override
public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + ((blockId == null) ? 0 : blockId.hashCode());
	return result;
}

@Override
public boolean equals(Object obj) {
	if (this == obj)
		return true;
	if (obj == null)
		return false;
	// Requires the exact same runtime class, so a subclass instance never equals a plain
	// ClientBlock even with the same blockId.
	if (getClass() != obj.getClass())
		return false;
	ClientBlock other = (ClientBlock) obj;
	if (blockId == null) {
		if (other.blockId != null)
			return false;
	} else if (!blockId.equals(other.blockId))
		return false;
	return true;
}
  
  
}
