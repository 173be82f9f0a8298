/*
 * Stand-in for the outside block service's actor: the employee (and assignment) behind an action.
 */
package com.mimedex.se.bif.block.service;

public interface Actor {

    String getEmployeeId();

    String getAssignmentId();

    String getAssignmentName();
}
