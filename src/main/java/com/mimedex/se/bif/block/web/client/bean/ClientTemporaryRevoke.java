/*
 * Describes one temporary revoke of a block: an end date, the care unit and employee it was
 * granted for, its reason as an enum plus free text, and the actions that registered and cancelled
 * it. It cannot be changed once built, since it has getters but no setters; the no-argument
 * constructor leaves every field null for GWT RPC deserialization.
 */
package com.mimedex.se.bif.block.web.client.bean;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.bean.TemporaryRevokeReason;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;

import java.util.Date;

public class ClientTemporaryRevoke implements IsSerializable
{
    private String                  temporaryRevokeId;
    private Date                    endDate;
    private IdName                  revokedForCareUnit;
    private IdName                  revokedForEmployee;
    private TemporaryRevokeReason   revocationReason;
    private String                  revocationReasonText;
    private ClientAction                  registrationInfo;
    /**
     * Declared as ClientReasonAction rather than ClientAction, so getReasonText on it reads that
     * subclass's own field.
     */
    private ClientReasonAction                  cancellationInfo;

    public ClientTemporaryRevoke() {
    }

    /**
     * Stores each argument as given, with no null or date checks, so any field may be null.
     */
    public ClientTemporaryRevoke(String temporaryRevokeId, Date endDate, IdName revokedForCareUnit, IdName revokedForEmployee,
            TemporaryRevokeReason revocationReason, String revocationReasonText, ClientAction registrationInfo,
            ClientReasonAction cancellationInfo) {
        this.temporaryRevokeId = temporaryRevokeId;
        this.endDate = endDate;
        this.revokedForCareUnit = revokedForCareUnit;
        this.revokedForEmployee = revokedForEmployee;
        this.revocationReason = revocationReason;
        this.revocationReasonText = revocationReasonText;
        this.registrationInfo = registrationInfo;
        this.cancellationInfo = cancellationInfo;
    }

    public String getTemporaryRevokeId() {
        return temporaryRevokeId;
    }

    public Date getEndDate() {
        return endDate;
    }

    public IdName getRevokedForCareUnit() {
        return revokedForCareUnit;
    }

    public IdName getRevokedForEmployee() {
        return revokedForEmployee;
    }

    public TemporaryRevokeReason getRevocationReason() {
        return revocationReason;
    }

    public String getRevocationReasonText() {
        return revocationReasonText;
    }

    public ClientAction getRegistrationInfo() {
        return registrationInfo;
    }

    public ClientReasonAction getCancellationInfo() {
        return cancellationInfo;
    }

}
