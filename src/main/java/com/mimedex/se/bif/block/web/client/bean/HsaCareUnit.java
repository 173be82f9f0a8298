/*
 * An HsaUnit that also refers to its care giver, itself a plain HsaUnit with id and name.
 */
package com.mimedex.se.bif.block.web.client.bean;

public class HsaCareUnit extends HsaUnit {
  private HsaUnit careGiver;

  public HsaCareUnit() {
  }

  public HsaCareUnit(String hsaIdentity, String name, HsaUnit careGiver) {
    super(hsaIdentity, name);
    this.careGiver = careGiver;
  }

  public HsaUnit getCareGiver() {
    return careGiver;
  }
}
