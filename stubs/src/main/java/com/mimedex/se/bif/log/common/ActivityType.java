/*
 * Stand-in for the audit log's activity types.
 */
package com.mimedex.se.bif.log.common;

public enum ActivityType {
    WRITE,
    DELETE,
    EMERGENCY
}
