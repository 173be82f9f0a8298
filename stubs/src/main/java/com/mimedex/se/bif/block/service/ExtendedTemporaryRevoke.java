/*
 * Stand-in for the outside block service's temporary revoke of a block: until endDate the
 * blocked information is open to one care unit (or one employee there), with its reason,
 * registration info and, once cancelled, cancellation info.
 */
package com.mimedex.se.bif.block.service;

import com.mimedex.se.bif.block.common.TemporaryRevokeReason;

import java.time.LocalDateTime;

public class ExtendedTemporaryRevoke {

    private final String temporaryRevokeId;
    private final LocalDateTime endDate;
    private final String revokedForCareUnitId;
    private final String revokedForEmployeeId;
    private final TemporaryRevokeReason revocationReason;
    private final String revocationReasonText;
    private final Action registrationInfo;
    private Action cancellationInfo;

    public ExtendedTemporaryRevoke(final String temporaryRevokeId, final LocalDateTime endDate, final String revokedForCareUnitId,
            final String revokedForEmployeeId, final TemporaryRevokeReason revocationReason, final String revocationReasonText,
            final Action registrationInfo) {
        this.temporaryRevokeId = temporaryRevokeId;
        this.endDate = endDate;
        this.revokedForCareUnitId = revokedForCareUnitId;
        this.revokedForEmployeeId = revokedForEmployeeId;
        this.revocationReason = revocationReason;
        this.revocationReasonText = revocationReasonText;
        this.registrationInfo = registrationInfo;
    }

    public String getTemporaryRevokeId() {
        return temporaryRevokeId;
    }

    public LocalDateTime getEndDate() {
        return endDate;
    }

    public String getRevokedForCareUnitId() {
        return revokedForCareUnitId;
    }

    public String getRevokedForEmployeeId() {
        return revokedForEmployeeId;
    }

    public TemporaryRevokeReason getRevocationReason() {
        return revocationReason;
    }

    public String getRevocationReasonText() {
        return revocationReasonText;
    }

    public Action getRegistrationInfo() {
        return registrationInfo;
    }

    public Action getCancellationInfo() {
        return cancellationInfo;
    }

    public void setCancellationInfo(final Action cancellationInfo) {
        this.cancellationInfo = cancellationInfo;
    }
}
