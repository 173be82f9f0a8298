/*
 * Holds the values of one block for JAXB to marshal as a Block element. Field access is used, so
 * JAXB reads the private fields directly and the class needs only setters, with no getters.
 * propOrder fixes the order of the child elements to the order listed, whatever order the setters
 * are called in. Every value is already text, including dates and flags, so any formatting has to
 * happen before the setters are called. Patient and registration details sit in nested PatientType
 * and RegistrationInfoType objects, and a field left null produces no element at all.
 */
package com.mimedex.se.bif.block.export.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One exported block. It is also a root element, so that it can be marshalled on its own as a
 * fragment inside a Blocks element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "blockId",
        "blockType",
        "patient",
        "careProviderId",
        "careUnitId",
        "informationStartDate",
        "informationEndDate",
        "lakBlocked",
        "uppBlocked",
        "status",
        "replicated",
        "locallyCreated",
        "ownerId",
        "registrationInfo",
        "blockReasonText"
})
@XmlRootElement(name = "Block")
public class Block {

    // Each name in propOrder must match a field of this class. Renaming a field without updating
    // that list makes JAXB reject the class when its context is built.
    @XmlElement(name = "BlockId")
    private String blockId;

    @XmlElement(name = "BlockType")
    private String blockType;

    // Written as a nested Patient element that carries its own three children.
    @XmlElement(name = "Patient")
    private PatientType patient;

    @XmlElement(name = "CareProviderId")
    private String careProviderId;

    @XmlElement(name = "CareUnitId")
    private String careUnitId;

    // Dates are plain strings, so the XML shows them exactly as they were set.
    @XmlElement(name = "InformationStartDate")
    private String informationStartDate;

    @XmlElement(name = "InformationEndDate")
    private String informationEndDate;

    // The flag fields are strings too, and they are written as given.
    @XmlElement(name = "LakBlocked")
    private String lakBlocked;

    @XmlElement(name = "UppBlocked")
    private String uppBlocked;

    @XmlElement(name = "Status")
    private String status;

    @XmlElement(name = "Replicated")
    private String replicated;

    @XmlElement(name = "LocallyCreated")
    private String locallyCreated;

    @XmlElement(name = "OwnerId")
    private String ownerId;

    // Written as a nested RegistrationInfo element that holds its own four children.
    @XmlElement(name = "RegistrationInfo")
    private RegistrationInfoType registrationInfo;

    @XmlElement(name = "BlockReasonText")
    private String blockReasonText;

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public void setPatient(PatientType patient) {
        this.patient = patient;
    }

    public void setCareProviderId(String careProviderId) {
        this.careProviderId = careProviderId;
    }

    public void setCareUnitId(String careUnitId) {
        this.careUnitId = careUnitId;
    }

    public void setInformationStartDate(String informationStartDate) {
        this.informationStartDate = informationStartDate;
    }

    public void setInformationEndDate(String informationEndDate) {
        this.informationEndDate = informationEndDate;
    }

    public void setLakBlocked(String lakBlocked) {
        this.lakBlocked = lakBlocked;
    }

    public void setUppBlocked(String uppBlocked) {
        this.uppBlocked = uppBlocked;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReplicated(String replicated) {
        this.replicated = replicated;
    }

    public void setLocallyCreated(String locallyCreated) {
        this.locallyCreated = locallyCreated;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setRegistrationInfo(RegistrationInfoType registrationInfo) {
        this.registrationInfo = registrationInfo;
    }

    public void setBlockReasonText(String blockReasonText) {
        this.blockReasonText = blockReasonText;
    }
}
