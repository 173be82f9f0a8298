/*
 * Holds the patient part of an exported block. JAXB marshals it from its fields as a nested
 * Patient element with PatientId, PatientIdType and PatientIdTypeText, in that order. Setters are
 * its only members, and a value left null is omitted from the output.
 */
package com.mimedex.se.bif.block.export.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The patient of an exported block: the id, the OID of its kind and that kind in words.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PatientType", propOrder = {
        "patientId",
        "patientIdType",
        "patientIdTypeText"
})
public class PatientType {

    @XmlElement(name = "PatientId")
    private String patientId;

    @XmlElement(name = "PatientIdType")
    private String patientIdType;

    @XmlElement(name = "PatientIdTypeText")
    private String patientIdTypeText;

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientIdType(String patientIdType) {
        this.patientIdType = patientIdType;
    }

    public void setPatientIdTypeText(String patientIdTypeText) {
        this.patientIdTypeText = patientIdTypeText;
    }
}
