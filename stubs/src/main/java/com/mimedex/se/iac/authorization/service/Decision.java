/*
 * Stand-in for the authorization service's decision.
 */
package com.mimedex.se.iac.authorization.service;

public enum Decision {
    PERMIT,
    DENY
}
