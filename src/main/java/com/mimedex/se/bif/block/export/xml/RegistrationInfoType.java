/*
 * Holds the request and registration part of an exported block, which JAXB marshals from its
 * fields as a nested RegistrationInfo element. The children follow propOrder: request date,
 * requester, registration date, then registrar. Dates are plain strings written exactly as given,
 * and a null field leaves its element out.
 */
package com.mimedex.se.bif.block.export.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Who requested and who registered an exported block, and when.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RegistrationInfoType", propOrder = {
        "requestDate",
        "requestedBy",
        "registrationDate",
        "registeredBy"
})
public class RegistrationInfoType {

    // Only setters reach these fields; JAXB reads them directly when marshalling.
    @XmlElement(name = "RequestDate")
    private String requestDate;

    @XmlElement(name = "RequestedBy")
    private String requestedBy;

    @XmlElement(name = "RegistrationDate")
    private String registrationDate;

    @XmlElement(name = "RegisteredBy")
    private String registeredBy;

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    public void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public void setRegisteredBy(String registeredBy) {
        this.registeredBy = registeredBy;
    }
}
