/*
 * Declares the synchronous GWT RPC contract for blocks, served at service/localblock relative to
 * the module base URL. It also inherits the infotype calls of BlockInfotypeService, so both sets
 * of calls share one endpoint. The calls cover reading blocks by patient, care unit, care provider
 * or date; registering, revoking, deleting and copying blocks; temporary revokes; HSA and SAML
 * lookups; and PDF or XML export. Every method here needs a counterpart in LocalBlockServiceAsync
 * with the same name and parameter types plus an AsyncCallback of the return type, or GWT.create
 * fails.
 */
package com.mimedex.se.bif.block.web.client;

import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.mimedex.se.bif.block.gwt.client.Result;
import com.mimedex.se.bif.block.infotype.gwt.client.BlockInfotypeService;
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
@RemoteServiceRelativePath("service/localblock")
public interface LocalBlockService extends BlockInfotypeService
{

	// local:
	LookupResponse lookupHsaNames(List<String> hsaIds);

	/**
	 * The three declared checked exceptions are serialized back to the client. Methods without a
	 * throws clause can signal failure only through their return value or unchecked errors.
	 */
	BlockResponse getBlock(String blockId, String type) throws UnauthorizedException,
		ValidationErrorException, InternalErrorException;

	PatientBlocks getBlocksForPatient(String personalNumber)
		throws UnauthorizedException, ValidationErrorException, InternalErrorException;

	CareUnitBlocks getBlocksForCareUnit(IdName careUnit)
		throws UnauthorizedException, ValidationErrorException, InternalErrorException;
	
	CareUnitBlocks getBlocksForCareUnitAndOuter(IdName careUnit)
	throws UnauthorizedException, ValidationErrorException, InternalErrorException;

	PatientBlocks getAllBlocks(Date date) throws UnauthorizedException,
		ValidationErrorException, InternalErrorException;

	List<IdName> getBlocksFromOtherCareprovider(String careproviderId)
		throws UnauthorizedException, ValidationErrorException, InternalErrorException;

	/**
	 * The flags are boxed Booleans, so they can arrive as null over RPC and are not plain true or
	 * false.
	 */
	SubjectScope getSubjectScope(Boolean getoutersubjects, Boolean getSortedSubjects);

	// service:
	VerifyPatientIdResponse verifyPatientId(String patientId);

	ResultMessageResponse<HsaUnit> getHsaUnit(String hsaId);

	/**
	 * GWT RPC serializes both ways, so the client gets a new, filled-in request object and its own
	 * argument is not changed in place.
	 */
	RegisterBlockRequest populateRegisterBlockRequest(RegisterBlockRequest request);

	RegisterTemporaryRevokeRequest populateRegisterTemporaryRevokeRequest(
		RegisterTemporaryRevokeRequest request);

	Result registerBlock(RegisterBlockRequest request);

	Result revokeBlock(String patientId, String recipientHsa, ClientBlock block);
	
	/**
	 * This is the batch form of revokeBlock. The outcome for each block is looked up by the block
	 * itself, which depends on ClientBlock's equals and hashCode.
	 */
	Map<ClientBlock, Result> revokeBlocks(String patientId, List<ClientBlock> blocks);

	/**
	 * Unlike the other batch calls, this one takes and returns lists rather than a map keyed by
	 * block.
	 */
	List<Result> registerTemporaryRevokes(List<RegisterTemporaryRevokeRequest> requests);

	Result registerTemporaryRevoke(RegisterTemporaryRevokeRequest request);

	Result deleteBlock(String patientId, String recipientHsa, ClientBlock block);
	
	Map<ClientBlock, Result> deleteBlocks(String patientId, List<ClientBlock> blocks);

	Result cancelTemporaryRevoke(String patientId, String recipientHsa, ClientBlock from);

	/**
	 * It takes a set of strings for each block instead of the single recipientHsa of
	 * cancelTemporaryRevoke, so one block can carry several entries.
	 */
	Map<ClientBlock, Result> cancelTemporaryRevokes(String patientId,
		Map<ClientBlock, Set<String>> tempRevokesByBlock);

	String getHsaIdFromSAML();

	IdName getCareproviderIdFromSAML();

	List<HsaCareUnit> getCareUnitsForEmployee(String employee, Boolean getinactive, Boolean getouter);

	HsaCareUnitList getCareUnitsFromCareprovider();

	/**
	 * It accepts any Collection of selected rows, so a Set of table selections can be passed
	 * without copying it into a List.
	 */
	Integer copyBlocks(String recipientHsa, Collection<ClientBlock> selectedRows);

	BlocksAndCopiedBlocks getBlocksAndCopiedBlocks(String patientId, String careUnitId,
		String careproviderId);

	Integer countBlocks(Date date);

	PatientBlocks getBlocksForOuter()
		throws UnauthorizedException, ValidationErrorException, InternalErrorException;

	/**
	 * offset and limit select a slice and sortKey with ascending set its order. For example,
	 * offset 40 with limit 20 asks for rows 41 to 60 if offset counts rows from zero.
	 */
	CareProviderBlockPageResult getBlocksForCareproviderPage(Integer offset, Integer limit, String sortKey, Boolean ascending,
		Boolean fromOuter, Boolean fromLocal)
		throws UnauthorizedException, ValidationErrorException, InternalErrorException;

	Integer getCareUnitRows();
	
	String generatePDFfromBlocks(BlockPdfJob blockPdfJob);

	/**
	 * Both export calls take a job bean and return their result as one String.
	 */
	String generateXmlfromBlocks(BlockXmlJob blockXmlJob);
}
