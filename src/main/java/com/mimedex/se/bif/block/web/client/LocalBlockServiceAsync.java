/*
 * Defines the asynchronous twin of LocalBlockService that client code calls;
 * GWT.create(LocalBlockService.class) in LocalBlockApplication yields an instance of this type.
 * Each method returns void at once and later passes the server's result to onSuccess, or a failure
 * to onFailure, of the AsyncCallback given last. Every method of LocalBlockService has a
 * counterpart here whose callback type parameter equals the sync return type. It extends
 * BlockInfotypeServiceAsync to mirror the sync interface's parent, so the inherited infotype calls
 * also have async forms.
 */
package com.mimedex.se.bif.block.web.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.mimedex.se.bif.block.gwt.client.Result;
import com.mimedex.se.bif.block.infotype.gwt.client.BlockInfotypeServiceAsync;
import com.mimedex.se.bif.block.web.client.bean.BlockPdfJob;
import com.mimedex.se.bif.block.web.client.bean.BlockXmlJob;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.bean.HsaUnit;
import com.mimedex.se.bif.block.web.client.rpc.BlockResponse;
import com.mimedex.se.bif.block.web.client.rpc.BlocksAndCopiedBlocks;
import com.mimedex.se.bif.block.web.client.rpc.CareProviderBlockPageResult;
import com.mimedex.se.bif.block.web.client.rpc.CareUnitBlocks;
import com.mimedex.se.bif.block.web.client.rpc.LookupResponse;
import com.mimedex.se.bif.block.web.client.rpc.PatientBlocks;
import com.mimedex.se.bif.block.web.client.rpc.RegisterBlockRequest;
import com.mimedex.se.bif.block.web.client.rpc.RegisterTemporaryRevokeRequest;
import com.mimedex.se.bif.block.web.client.rpc.SubjectScope;
import com.mimedex.se.bif.block.web.client.rpc.VerifyPatientIdResponse;
import com.mimedex.se.bif.common.gwt.client.exception.InternalErrorException;
import com.mimedex.se.bif.common.gwt.client.exception.ValidationErrorException;
import com.mimedex.se.bif.common.lookup.gwt.client.HsaCareUnit;
import com.mimedex.se.bif.common.lookup.gwt.client.HsaCareUnitList;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.exception.UnauthorizedException;
import com.mimedex.se.iac.gwt.framework.client.rpc.ResultMessageResponse;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interface for accessing block data.
 */
public interface LocalBlockServiceAsync extends BlockInfotypeServiceAsync
{

	/**
	 * Parameter names may differ from LocalBlockService, as with getBlocksForCareUnit below. GWT
	 * pairs methods by name and parameter types only.
	 */
	void lookupHsaNames(List<String> hsaIds, AsyncCallback<LookupResponse> callback);

	/**
	 * A server-side UnauthorizedException, ValidationErrorException or InternalErrorException
	 * reaches callback.onFailure; it is not thrown out of this call, which returns before the
	 * server answers.
	 */
	void getBlocksForPatient(String personalNumber, AsyncCallback<PatientBlocks> callback)
		throws UnauthorizedException, ValidationErrorException, InternalErrorException;

	void getBlocksForCareUnit(IdName hsaUnitId, AsyncCallback<CareUnitBlocks> callback)
		throws UnauthorizedException, ValidationErrorException, InternalErrorException;
	
	/**
	 * Methods are declared in a different order than in LocalBlockService. Order plays no part in
	 * the pairing.
	 */
	void getBlocksForOuter(AsyncCallback<PatientBlocks> callback)
	throws UnauthorizedException, ValidationErrorException, InternalErrorException;
	
	void getBlocksForCareUnitAndOuter(IdName hsaUnitId, AsyncCallback<CareUnitBlocks> callback)
	throws UnauthorizedException, ValidationErrorException, InternalErrorException;

	void getBlock(String blockId, String type, AsyncCallback<BlockResponse> callback)
		throws UnauthorizedException, ValidationErrorException, InternalErrorException;

	void getAllBlocks(Date date, AsyncCallback<PatientBlocks> callback)
		throws UnauthorizedException, ValidationErrorException, InternalErrorException;

	/**
	 * The sync counterpart calls this parameter careproviderId; only the String type has to match.
	 */
	void getBlocksFromOtherCareprovider(String careProviderHsa, AsyncCallback<List<IdName>> callback)
		throws UnauthorizedException, ValidationErrorException, InternalErrorException;

	void getSubjectScope(Boolean getoutersubjects, 
		Boolean getSortedSubjects,
		AsyncCallback<SubjectScope> callback);

	void verifyPatientId(String patientId, AsyncCallback<VerifyPatientIdResponse> callback);

	/**
	 * The callback nests the generic return type, ResultMessageResponse of HsaUnit, exactly as the
	 * sync method declares it.
	 */
	void getHsaUnit(String hsaId, AsyncCallback<ResultMessageResponse<HsaUnit>> callback);

	void populateRegisterBlockRequest(RegisterBlockRequest input,
		AsyncCallback<RegisterBlockRequest> callback);

	void populateRegisterTemporaryRevokeRequest(
		RegisterTemporaryRevokeRequest input,
		AsyncCallback<RegisterTemporaryRevokeRequest> callback);

	void registerBlock(RegisterBlockRequest input, AsyncCallback<Result> callback);

	void revokeBlock(String patientId, String recipientHsa,
		ClientBlock block, AsyncCallback<Result> callback);

	/**
	 * One onSuccess delivers the whole batch, and each block's Result is then read from the map.
	 */
	void revokeBlocks(String patientId, List<ClientBlock> blocks,
		AsyncCallback<Map<ClientBlock, Result>> callback);

	void registerTemporaryRevoke(RegisterTemporaryRevokeRequest input,
		AsyncCallback<Result> callback);

	/**
	 * The callback receives a List, not a map, mirroring the list-based signature of
	 * registerTemporaryRevokes in LocalBlockService.
	 */
	void registerTemporaryRevokes(List<RegisterTemporaryRevokeRequest> requests,
		AsyncCallback<List<Result>> callback);

	void deleteBlock(String patientId, String recipientHsa,
		ClientBlock block, AsyncCallback<Result> callback);

	void deleteBlocks(String patientId, List<ClientBlock> blocks,
		AsyncCallback<Map<ClientBlock, Result>> callback);

	void cancelTemporaryRevoke(String patientId, String recipientHsa,
		ClientBlock block, AsyncCallback<Result> callback);

	/**
	 * The map of strings per block is serialized whole. Both ClientBlock and the Set contents must
	 * therefore be GWT-serializable for the call to be sent.
	 */
	void cancelTemporaryRevokes(String patientId, Map<ClientBlock, Set<String>> tempRevokesByBlock,
		AsyncCallback<Map<ClientBlock, Result>> callback);

	void getHsaIdFromSAML(AsyncCallback<String> callback);

	void getCareproviderIdFromSAML(AsyncCallback<IdName> callback);

	void getCareUnitsForEmployee(String hsaId, Boolean getinactive, Boolean getouter, 
		AsyncCallback<List<HsaCareUnit>> callback);

	void getCareUnitsFromCareprovider(AsyncCallback<HsaCareUnitList> callback);

	/**
	 * This parameter is called selectedCareUnit here, where the sync method says recipientHsa.
	 * Only the types must agree.
	 */
	void copyBlocks(String selectedCareUnit, Collection<ClientBlock> selectedRows,
		AsyncCallback<Integer> callback);

	void getBlocksAndCopiedBlocks(String selectedPatientId, String selectedCareUnitId, String selectedCareProviderId,
		AsyncCallback<BlocksAndCopiedBlocks> callback);

	/**
	 * A primitive int cannot be a type argument, so counts use AsyncCallback of Integer, matching
	 * the boxed return in LocalBlockService.
	 */
	void countBlocks(Date date, AsyncCallback<Integer> callback);

	/**
	 * Each page needs its own call. Callbacks for several pending pages run independently and can
	 * arrive in any order.
	 */
	void getBlocksForCareproviderPage(Integer offset, Integer limit, String sortKey, Boolean ascending,
		Boolean fromOuter, Boolean fromLocal,
		AsyncCallback<CareProviderBlockPageResult> callback)
		throws UnauthorizedException, ValidationErrorException, InternalErrorException;

	void getCareUnitRows(AsyncCallback<Integer> callback);
	
	/**
	 * The String result exists only inside onSuccess, so any use of the generated export has to
	 * happen in the callback.
	 */
	void generatePDFfromBlocks(BlockPdfJob blockPdfJob, AsyncCallback<String> callback);

	void generateXmlfromBlocks(BlockXmlJob blockXmlJob, AsyncCallback<String> callback);
}
