package com.mimedex.se.bif.block.web.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Collection;

/**
 * Carries the parameters of one XML export job over GWT RPC. The no-argument constructor leaves
 * every reference field null and onlyActive false.
 */
public class BlockXmlJob implements IsSerializable {

  private Collection<String> blockIds;

  private boolean onlyActive;

  private String jobId;

  /**
   * Boxed Boolean, so it stays null until setInnerBlocks is called. A caller that unboxes
   * isInnerBlocks before that gets a NullPointerException. The same holds for outerBlocks.
   */
  private Boolean innerBlocks;

  private Boolean outerBlocks;

  public BlockXmlJob() {
  }

  /**
   * innerBlocks and outerBlocks are not set here and remain null. The blockIds collection is
   * stored as given, not copied.
   */
  public BlockXmlJob(Collection<String> blockIds, String jobId, boolean onlyActive) {

    super();

    this.blockIds = blockIds;
    this.jobId = jobId;
    this.onlyActive = onlyActive;

  }

  /**
   * Gets the value of blockIds attribute.
   * 
   * @return value of blockIds attribute
   */
  public Collection<String> getBlockIds() {

    return blockIds;
  }

  /**
   * Sets the value of blockIds attribute.
   * 
   * @param blockIds
   */
  public void setBlockIds(Collection<String> blockIds) {

    this.blockIds = blockIds;
  }

  /**
   * Sets the value of jobId attribute.
   * 
   * @param jobId
   */
  public void setJobId(String jobId) {

    this.jobId = jobId;
  }

  /**
   * Gets the value of jobId attribute.
   * 
   * @return value of jobId attribute
   */
  public String getJobId() {

    return jobId;
  }

  /**
   * Gets the value of onlyActive attribute.
   * 
   * @return value of onlyActive attribute
   */
  public boolean isOnlyActive() {

    return onlyActive;
  }

  /**
   * Sets the value of onlyActive attribute.
   * 
   * @param onlyActive
   */
  public void setOnlyActive(boolean onlyActive) {

    this.onlyActive = onlyActive;
  }

  
  
  /**
   * Gets the value of innerBlocks attribute.
   * 
   * @return value of innerBlocks attribute
   */
  public Boolean isInnerBlocks() {
    // May return null when the setter has never run.
    return innerBlocks;
  }

  /**
   * Sets the value of innerBlocks attribute.
   * 
   * @param innerBlocks
   */
  public void setInnerBlocks(boolean innerBlocks) {
    this.innerBlocks = innerBlocks;
  }

  /**
   * Gets the value of outerBlocks attribute.
   * 
   * @return value of outerBlocks attribute
   */
  public Boolean isOuterBlocks() {
    // May return null when the setter has never run.
    return outerBlocks;
  }

  /**
   * Sets the value of outerBlocks attribute.
   * 
   * @param outerBlocks
   */
  public void setOuterBlocks(boolean outerBlocks) {
    this.outerBlocks = outerBlocks;
  }

  
  
}
