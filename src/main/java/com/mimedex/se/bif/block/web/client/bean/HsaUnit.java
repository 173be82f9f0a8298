/*
 * A GWT-serializable id and name pair; the constructor's hsaIdentity argument becomes the id, and
 * neither value can change afterwards.
 */
package com.mimedex.se.bif.block.web.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;

public class HsaUnit implements IsSerializable {

  private String id;

  private String name;

  public HsaUnit() {
  };

  public HsaUnit(String hsaIdentity, String name) {
    this.id = hsaIdentity;
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
