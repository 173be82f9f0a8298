/*
 * Stand-in for the audit log's helper: builds a log entry (field name -> value, in order) of an
 * activity on a patient's information.
 */
package com.mimedex.se.bif.log.util;

import com.mimedex.se.bif.log.common.ActivityType;
import com.mimedex.se.bif.log.service.System;
import com.mimedex.se.sambi.subject.SambiSubject;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LogUtil {

    private LogUtil() {
    }

    public static Map<String, String> CreateLog(
            final System system,
            final ActivityType activityType,
            final String resourceType,
            final SambiSubject user,
            final String patientId,
            final String patientIdType,
            final String patientName,
            final String activityArgument,
            final String careProviderId,
            final String careProviderName,
            final String careUnitId,
            final String careUnitName) {

        final Map<String, String> entry = new LinkedHashMap<String, String>();
        entry.put("time", LocalDateTime.now().toString());
        entry.put("systemId", system.getSystemId());
        entry.put("systemName", system.getSystemName());
        entry.put("activityType", activityType.name());
        entry.put("activityArgument", activityArgument);
        entry.put("resourceType", resourceType);
        entry.put("userId", user.getEmployeeId());
        entry.put("userName", user.getEmployeeName());
        entry.put("userAssignmentId", user.getAssignmentId());
        entry.put("userAssignmentName", user.getAssignmentName());
        entry.put("userCareProviderId", user.getCaregiverId());
        entry.put("userCareProviderName", user.getCaregiverName());
        entry.put("userCareUnitId", user.getCareunitId());
        entry.put("userCareUnitName", user.getCareunitName());
        entry.put("patientId", patientId);
        entry.put("patientIdType", patientIdType);
        entry.put("patientName", patientName);
        entry.put("careProviderId", careProviderId);
        entry.put("careProviderName", careProviderName);
        entry.put("careUnitId", careUnitId);
        entry.put("careUnitName", careUnitName);
        return entry;
    }
}
