package com.mimedex.se.bif.common.residentinfo.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;

/**
 * A resident's name and privacy marking from the resident register, whether the looked-up identity
 * is the primary one, and the identities linked to it.
 */
public class ResidentInformation implements IsSerializable {

    private String firstName;

    private String lastName;

    private boolean privacyMarking;

    private boolean primaryIdentity;

    /**
     * Never set by the constructor; starts empty and is filled through getLinkedIdentitys, so a
     * freshly built instance has no linked identities.
     */
    private ArrayList<LinkedIdentity> linkedIdentitys = new ArrayList<LinkedIdentity>();

    public ResidentInformation() {
        // For serialization
    }

    /**
     * primaryIdentity is about the looked-up identity itself, not any linked one.
     */
    public ResidentInformation(final String firstName, final String lastName, final boolean privacyMarking,
            final boolean primaryIdentity) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.privacyMarking = privacyMarking;
        this.primaryIdentity = primaryIdentity;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isPrivacyMarking() {
        return privacyMarking;
    }

    public boolean isPrimaryIdentity() {
        return primaryIdentity;
    }

    public ArrayList<LinkedIdentity> getLinkedIdentitys() {
        return linkedIdentitys;
    }
}
