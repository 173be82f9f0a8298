package com.mimedex.se.bif.block.web.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.local.gwt.client.CopiedBlock;

import java.util.Date;

/**
 * Adds a HsaActor to CopiedBlock for transfer between client and server.
 */
public class CopiedExtendedBlock extends CopiedBlock implements IsSerializable {

  private HsaActor copiedBy;

  public CopiedExtendedBlock() {
  }

  /**
   * To create an instance a simple block of type Copied (for data-transfer between client and server side)
   * 
   * @param oldBlock
   * @param copiedToCareUnit
   * @param copiedToCareProvider
   * @param registrationDate
   * @param copiedBy
   */
  public CopiedExtendedBlock(String oldBlock, String copiedToCareUnit, String copiedToCareProvider,
                             Date registrationDate, HsaActor copiedBy) {
    // Passes null for the superclass's last argument. The actor is kept here instead and read
    // through getExtendedCopiedBy.
    super(oldBlock, copiedToCareUnit, copiedToCareProvider, registrationDate, null);
    this.copiedBy = copiedBy;
  }

  public HsaActor getExtendedCopiedBy() {
    return copiedBy;
  }

}
