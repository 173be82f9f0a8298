package com.mimedex.se.bif.block.gwt.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The Class Actor: the employee and the assignment under which the employee acted.
 */
public class Actor implements IsSerializable {

    /** The employee id. */
    private String employeeId;

    /** The assignment id. */
    private String assignmentId;

    /** The assignment name. */
    private String assignmentName;

    /**
     * Instantiates a new actor.
     */
    public Actor() {
	// The no-argument constructor leaves every field null; GWT RPC needs it.
	super();
    }

    /**
     * Instantiates a new actor.
     * 
     * @param employeeId
     *            the employee id
     * @param assignmentId
     *            the assignment id
     * @param assignmentName
     *            the assignment name
     */
    public Actor(String employeeId, String assignmentId, String assignmentName) {
	// No argument is checked; any field may stay null, as with the no-argument constructor.
	super();
	this.employeeId = employeeId;
	// The assignment id and name are stored independently; nothing here keeps them consistent.
	this.assignmentId = assignmentId;
	this.assignmentName = assignmentName;
    }

    /**
     * Gets the employee id.
     * 
     * @return the employee id
     */
    public String getEmployeeId() {
	return employeeId;
    }

    /**
     * Sets the employee id.
     * 
     * @param employeeId
     *            the new employee id
     */
    public void setEmployeeId(String employeeId) {
	// The setters make an Actor mutable; any field can change after construction.
	this.employeeId = employeeId;
    }

    /**
     * Gets the assignment id.
     * 
     * @return the assignment id
     */
    public String getAssignmentId() {
	return assignmentId;
    }

    /**
     * Sets the assignment id.
     * 
     * @param assignmentId
     *            the new assignment id
     */
    public void setAssignmentId(String assignmentId) {
	this.assignmentId = assignmentId;
    }

    /**
     * Gets the assignment name.
     * 
     * @return the assignment name
     */
    public String getAssignmentName() {
	return assignmentName;
    }

    /**
     * Sets the assignment name.
     * 
     * @param assignmentName
     *            the new assignment name
     */
    public void setAssignmentName(String assignmentName) {
	this.assignmentName = assignmentName;
    }
}
