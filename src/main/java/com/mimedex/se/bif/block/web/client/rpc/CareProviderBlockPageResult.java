/*
 * Extends the patient block result with three counts: a total, an active-blocks count and a
 * temp-revoke count. The three-argument constructor or the setters fill these counts, and the
 * no-argument constructor leaves them at zero.
 */
package com.mimedex.se.bif.block.web.client.rpc;

public class CareProviderBlockPageResult extends PatientBlocks {
    private int totalCount;
    private int activeBlocksCount;
    private int tempRevokeBlocksCount;

    public CareProviderBlockPageResult() {
        // NOP
    }

    /**
     * Stores the counts as given, without checking them against each other or against the size of
     * the blocks list.
     */
    public CareProviderBlockPageResult(int totalCount, int activeBlocksCount, int tempRevokeBlocksCount) {
        this.totalCount = totalCount;
        this.activeBlocksCount = activeBlocksCount;
        this.tempRevokeBlocksCount = tempRevokeBlocksCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getActiveBlocksCount() {
        return activeBlocksCount;
    }

    public void setActiveBlocksCount(int activeBlocksCount) {
        this.activeBlocksCount = activeBlocksCount;
    }

    public int getTempRevokeBlocksCount() {
        return tempRevokeBlocksCount;
    }

    public void setTempRevokeBlocksCount(int tempRevokeBlocksCount) {
        this.tempRevokeBlocksCount = tempRevokeBlocksCount;
    }
}
