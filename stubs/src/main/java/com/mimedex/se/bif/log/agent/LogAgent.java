/*
 * Stand-in for the audit log agent, which would send each entry to the audit log service; here
 * each entry is written to the application's log.
 */
package com.mimedex.se.bif.log.agent;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogAgent {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogAgent.class);

    public void log(final Map<String, String> entry) {
        LOGGER.info("Audit log entry: {}", entry);
    }
}
