/*
 * Extends Actor with an employee name for client-server transfer; the constructor hands the
 * employee id, assignment id and assignment name to Actor and keeps only the name here.
 */
package com.mimedex.se.bif.block.web.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.Actor;

public class HsaActor extends Actor implements IsSerializable {

  private String employeeName;

  public HsaActor() {
  };

  public HsaActor(String employeeId, String employeeName, String assignmentId, String assignmentName) {
    super(employeeId, assignmentId, assignmentName);
    this.employeeName = employeeName;
  }

  public String getEmployeeName() {
    return employeeName;
  }

}
