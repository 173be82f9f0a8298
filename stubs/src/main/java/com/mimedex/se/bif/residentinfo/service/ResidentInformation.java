/*
 * Stand-in for the resident register's answer: a resident's name and privacy marking.
 */
package com.mimedex.se.bif.residentinfo.service;

public class ResidentInformation {

    private final String firstName;
    private final String lastName;
    private final boolean privacyMarking;

    public ResidentInformation(final String firstName, final String lastName, final boolean privacyMarking) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.privacyMarking = privacyMarking;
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
}
