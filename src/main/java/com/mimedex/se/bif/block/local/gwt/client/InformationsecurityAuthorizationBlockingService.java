package com.mimedex.se.bif.block.local.gwt.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.mimedex.se.bif.block.gwt.client.Action;
import com.mimedex.se.bif.block.gwt.client.GetExtendedBlocksResult;
import com.mimedex.se.bif.block.gwt.client.II;
import com.mimedex.se.bif.block.gwt.client.Result;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.gwt.client.bean.TemporaryRevokeReason;

import java.util.ArrayList;
import java.util.Date;

/**
 * Synchronous GWT RPC interface. Its Async counterpart must keep the same method names and
 * parameter order, with an AsyncCallback added as the last parameter.
 */
public interface InformationsecurityAuthorizationBlockingService extends RemoteService
{
    /**
     * Returns all active/temporary revoked blocks for a patient person.
     * 
     * @param careProviderId Care Provider who retrieves the medical information.
     * @param patientIi The person-id of the patient to find blocks for.
     * @return All active/temporary revoked blocks for the patient.
     */
    public GetExtendedBlocksResult getExtendedBlocksForPatient(String careProviderId, II patientIi);

    /**
     * Register an extended information block.
     *
     * @param careProviderId Care Provider who retrieves the medical information.
     * @param type Type of block
     * @param patientIi The person-id for the Patient that has set the restriction.
     * @param validFrom Valid From date
     * @param validTo Valid To date
     * @param infoTypeId The information types (infoTypeId) that shall be skipped.
     * @param action Information about the care professional or system performing the action or the batch id and the system performing the action if on behalf of a caree.
     * @return Result of the register block operation
     */
    public Result registerExtendedBlock(String careProviderId, BlockType type, II patientIi, Date validFrom, Date validTo, String patientSignature, String patientSignatureType, ArrayList<String> infoTypeId, Action action, Integer version);
    
    /**
     * Revoke an extended information block. Set the blocks end date to currenct time.
     *
     * @param careProviderId Care Provider who retrieves the medical information.
     * @param action Information about the care professional or system performing the action or the batch id and the system performing the action if on behalf of a caree.
     * @param blockId The blockId of the block to revoke.
     */
    public Result revokeExtendedBlock(String careProviderId, Action action, String blockId, Integer version);
    
    /**
     * Register a temporary revoke for an extended information block. Set the blocks end date to currenct time, store the old block.
     *
     * @param careProviderId Care Provider who retrieves the medical information.
     * @param action Information about the care professional or system performing the action or the batch id and the system performing the action if on behalf of a caree.
     * @return Result of the register block operation
     */
    public Result registerTemporaryExtendedRevoke(String careProviderId, String blockId, Date revokeUntil, String careUnitId, String explanationPatient, Action action, TemporaryRevokeReason reason, String explanationInternal, Integer version);
    
    /**
     * Cancels (revokes) a temporary extended information block revoke and reset the valid to date to old block (no modification of block).
     *
     * @param careProviderId Care Provider who retrieves the medical information.
     * @param action Information about the care professional or system performing the action or the batch id and the system performing the action if on behalf of a caree.
     * @param blockId The blockId of the block to revoke.
     */
    public Result cancelTemporaryExtendedRevoke(String careProviderId, Action action, String blockId, Integer version);
    
    /**
     * Delete an extended information block.
     *
     * @param careProviderId Care Provider who retrieves the medical information.
     * @param action Information about the care professional or system performing the action or the batch id and the system performing the action if on behalf of a caree.
     * @param blockId The Id of the block to delete.
     */
    public Result deleteExtendedBlock(String careProviderId, Action action, String blockId, Integer version);

}
