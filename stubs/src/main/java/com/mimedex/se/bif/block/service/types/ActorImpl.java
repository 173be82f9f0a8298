/*
 * Stand-in for the outside block service's Actor implementation.
 */
package com.mimedex.se.bif.block.service.types;

import com.mimedex.se.bif.block.service.Actor;

public class ActorImpl implements Actor {

    private final String employeeId;
    private final String assignmentId;
    private final String assignmentName;

    public ActorImpl(final String employeeId, final String assignmentId, final String assignmentName) {
        this.employeeId = employeeId;
        this.assignmentId = assignmentId;
        this.assignmentName = assignmentName;
    }

    @Override
    public String getEmployeeId() {
        return employeeId;
    }

    @Override
    public String getAssignmentId() {
        return assignmentId;
    }

    @Override
    public String getAssignmentName() {
        return assignmentName;
    }
}
