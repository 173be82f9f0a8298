/*
 * Stand-in for the outside block service's information type of a block (e.g. "lak") with its
 * description.
 */
package com.mimedex.se.bif.block.service;

public class InformationType {

    private final String infoTypeId;
    private final String infoTypeDescription;

    public InformationType(final String infoTypeId, final String infoTypeDescription) {
        this.infoTypeId = infoTypeId;
        this.infoTypeDescription = infoTypeDescription;
    }

    public String getInfoTypeId() {
        return infoTypeId;
    }

    public String getInfoTypeDescription() {
        return infoTypeDescription;
    }
}
