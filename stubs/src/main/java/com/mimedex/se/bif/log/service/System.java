/*
 * Stand-in for the audit log's system resource: the system an entry is logged from.
 */
package com.mimedex.se.bif.log.service;

public interface System {

    String getSystemId();

    void setSystemId(String systemId);

    String getSystemName();

    void setSystemName(String systemName);
}
