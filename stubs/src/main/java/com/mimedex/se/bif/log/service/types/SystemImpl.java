/*
 * Stand-in for the audit log's system resource.
 */
package com.mimedex.se.bif.log.service.types;

import com.mimedex.se.bif.log.service.System;

public class SystemImpl implements System {

    private String systemId;
    private String systemName;

    @Override
    public String getSystemId() {
        return systemId;
    }

    @Override
    public void setSystemId(final String systemId) {
        this.systemId = systemId;
    }

    @Override
    public String getSystemName() {
        return systemName;
    }

    @Override
    public void setSystemName(final String systemName) {
        this.systemName = systemName;
    }
}
