/*
 * Stand-in for the outside block service's reason of a temporary revoke.
 */
package com.mimedex.se.bif.block.common;

public enum TemporaryRevokeReason {
    PatientsConsent,
    Emergency
}
