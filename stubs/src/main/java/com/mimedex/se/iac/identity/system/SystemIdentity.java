/*
 * Stand-in for the system identity, which would be read from the system's certificate; here the
 * serial number (the system's HSA id) is configured in the Spring context.
 */
package com.mimedex.se.iac.identity.system;

public class SystemIdentity {

    private String identityDNSerialNumber;

    public String getIdentityDNSerialNumber() {
        return identityDNSerialNumber;
    }

    public void setIdentityDNSerialNumber(final String identityDNSerialNumber) {
        this.identityDNSerialNumber = identityDNSerialNumber;
    }
}
