/*
 * Stand-in for the SAMBI sign-in's credential: who the signed-in user is (employee, assignment,
 * care provider, care unit) and which actions the user is allowed.
 */
package com.mimedex.se.sambi.subject;

import java.util.Set;

public class SambiSubject {

    private final String employeeId;
    private final String employeeName;
    private final String assignmentId;
    private final String assignmentName;
    private final String caregiverId;
    private final String caregiverName;
    private final String careunitId;
    private final String careunitName;
    private final Set<String> actions;

    public SambiSubject(final String employeeId, final String employeeName, final String assignmentId, final String assignmentName,
            final String caregiverId, final String caregiverName, final String careunitId, final String careunitName,
            final Set<String> actions) {
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.assignmentId = assignmentId;
        this.assignmentName = assignmentName;
        this.caregiverId = caregiverId;
        this.caregiverName = caregiverName;
        this.careunitId = careunitId;
        this.careunitName = careunitName;
        this.actions = actions;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public String getCaregiverId() {
        return caregiverId;
    }

    public String getCaregiverName() {
        return caregiverName;
    }

    public String getCareunitId() {
        return careunitId;
    }

    public String getCareunitName() {
        return careunitName;
    }

    /** The action URNs the user is allowed. */
    public Set<String> getActions() {
        return actions;
    }
}
