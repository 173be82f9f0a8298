/*
 * JAXB uses this registry to find the export's classes. Each method returns a new, empty instance,
 * including the two nested types that are not root elements.
 */
package com.mimedex.se.bif.block.export.xml;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the objects of the block XML export.
 */
@XmlRegistry
public class ObjectFactory {

    public Blocks createBlocks() {
        return new Blocks();
    }

    public Block createBlock() {
        return new Block();
    }

    public PatientType createPatientType() {
        return new PatientType();
    }

    public RegistrationInfoType createRegistrationInfoType() {
        return new RegistrationInfoType();
    }
}
