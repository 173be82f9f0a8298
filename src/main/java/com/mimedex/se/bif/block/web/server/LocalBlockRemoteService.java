/*
 * Server side of the GWT remote service for local patient blocks. It turns client requests into
 * calls on the local, internal and national block services and converts their answers into client
 * beans. Most service calls run inside logicalAddressService.doWith as the system subject, while
 * the acting user's care provider, care unit and employee ids are read from the SambiSubject in
 * the session subject. Patient and care unit reads filter blocks through the authorization
 * service, and changes to existing blocks first re-read the stored block, check access against it,
 * call the service and write an audit entry on success. Unit, employee and patient names come from
 * HSA and resident lookups that fall back to empty or null names instead of failing, and start()
 * must run after the logger and system identity are injected.
 */
package com.mimedex.se.bif.block.web.server;

import com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Resource;
import com.mimedex.se.bif.block.gwt.client.Result;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.gwt.client.bean.ResultCode;
import com.mimedex.se.bif.block.gwt.client.bean.TemporaryRevokeReason;
import com.mimedex.se.bif.block.infotype.gwt.client.InfoType;
import com.mimedex.se.bif.block.infotype.service.BlockInfotypeService;
import com.mimedex.se.bif.block.local.internal.service.BlockIds;
import com.mimedex.se.bif.block.local.internal.service.BlockLocalInternalService;
import com.mimedex.se.bif.block.local.internal.service.BlockSentState;
import com.mimedex.se.bif.block.local.internal.service.BlockXmlData;
import com.mimedex.se.bif.block.local.internal.service.CareProviderBlockPageInternal;
import com.mimedex.se.bif.block.local.internal.service.CopiedBlock;
import com.mimedex.se.bif.block.local.internal.service.GetCopiedBlocksResult;
import com.mimedex.se.bif.block.local.service.BifBlockLocalService;
import com.mimedex.se.bif.block.national.service.BifBlockNationalService;
import com.mimedex.se.bif.block.service.Action;
import com.mimedex.se.bif.block.service.Actor;
import com.mimedex.se.bif.block.service.Block;
import com.mimedex.se.bif.block.service.BlockHeader;
import com.mimedex.se.bif.block.service.ExtendedBlock;
import com.mimedex.se.bif.block.service.ExtendedTemporaryRevoke;
import com.mimedex.se.bif.block.service.GetExtendedBlocksResult;
import com.mimedex.se.bif.block.service.II;
import com.mimedex.se.bif.block.service.InformationType;
import com.mimedex.se.bif.block.service.types.ActionImpl;
import com.mimedex.se.bif.block.service.types.ActorImpl;
import com.mimedex.se.bif.block.service.types.IIImpl;
import com.mimedex.se.bif.block.web.client.LocalBlockService;
import com.mimedex.se.bif.block.web.client.bean.BlockPdfJob;
import com.mimedex.se.bif.block.web.client.bean.BlockXmlJob;
import com.mimedex.se.bif.block.web.client.bean.ClientAction;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.bean.ClientReasonAction;
import com.mimedex.se.bif.block.web.client.bean.ClientTemporaryRevoke;
import com.mimedex.se.bif.block.web.client.bean.HsaActor;
import com.mimedex.se.bif.block.web.client.bean.CopiedExtendedBlock;
import com.mimedex.se.bif.block.web.client.bean.HsaUnit;
import com.mimedex.se.bif.block.web.client.common.Constants;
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
import com.mimedex.se.bif.gwt.server.BIFRemoteServiceServlet;
import com.mimedex.se.bif.log.agent.LogAgent;
import com.mimedex.se.bif.log.common.ActivityType;
import com.mimedex.se.bif.log.service.types.SystemImpl;
import com.mimedex.se.bif.log.util.LogUtil;
import com.mimedex.se.bif.residentinfo.service.ResidentInformation;
import com.mimedex.se.bif.residentinfo.service.ResidentinfoService;
import com.mimedex.se.iac.authorization.service.AuthorizationService;
import com.mimedex.se.iac.authorization.service.Decision;
import com.mimedex.se.iac.directory.service.exception.DirectoryServiceException;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.gwt.framework.client.common.Message;
import com.mimedex.se.iac.gwt.framework.client.rpc.ResultMessageResponse;
import com.mimedex.se.iac.hsa.service.HsaCareUnit;
import com.mimedex.se.iac.hsa.service.HsaCareUnitList;
import com.mimedex.se.iac.hsa.service.HsaExtendedService;
import com.mimedex.se.iac.hsa.service.HsaMiuInformation;
import com.mimedex.se.iac.hsa.service.HsaPerson;
import com.mimedex.se.iac.identity.system.SystemIdentity;
import com.mimedex.se.iac.person.identityid.validator.service.PersonIdentityValidator;
import com.mimedex.se.iac.subject.Subject;
import com.mimedex.se.iac.subject.SubjectUtil;
import com.mimedex.se.iac.util.authorization.AuthorizationHelper;
import com.mimedex.se.iac.util.authorization.UnauthorizedException;
import com.mimedex.se.iac.util.core.TimeUtil;
import com.mimedex.se.iac.ws.logicaladdress.LogicalAddressService;
import com.mimedex.se.sambi.subject.SambiSubject;

import java.io.IOException;
import java.security.PrivilegedAction;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.activation.FileDataSource;

import org.slf4j.Logger;

/**
 * addMessage, inherited from the servlet base, reports problems alongside the returned bean; most
 * public methods here catch their own failures that way and return an empty or partial bean
 * instead of throwing.
 */
public class LocalBlockRemoteService extends BIFRemoteServiceServlet implements LocalBlockService {

    private static final long serialVersionUID = -8295197286107177818L;

    /**
     * Logical address passed to logicalAddressService.doWith when querying the national block
     * service; the other wrapped calls use a care provider id as their address instead.
     */
    private static final String LOGICAL_ADDRESS_NATIONAL_BLOCK_SERVICE = "SE165565594230-1000";
    /**
     * Resource type label written into audit entries for registering, copying, revoking and
     * deleting blocks.
     */
    private static final String LOG_BLOCK_RESOURCE_TYPE = "Spärr";
    /**
     * Resource type label for audit entries about temporary revokes, whether registered, copied
     * along with a block or cancelled.
     */
    private static final String LOG_BLOCK_TEMPORARY_REVOKE_RESOURCE_TYPE = "Tillfällig hävning av spärr";
    /**
     * User-facing text for missing permission, added as an error message and also carried by
     * RESULT_ACCESS_DENIED.
     */
    private static final String NO_PERMISSION = "Behörighet saknas";
    /**
     * User-facing text for technical failures, added as an error message in catch blocks and
     * carried by ERROR_TECHNICAL_ERROR.
     */
    private static final String INTERNAL_ERROR = "Tekniskt fel";

    /**
     * Name used whenever HSA returns a null or empty name for a unit, care giver or care unit that
     * it did find.
     */
    private static final String NAME_MISSING = "Namn saknas";
    /**
     * Info message for the paged list when neither inner nor outer blocks are chosen.
     */
    private static final String TYPE_MISSING = "Välj en blocktyp";

    /**
     * Shared result objects returned as is by the write methods; registerBlock checks each result
     * against them to stop registering further care units after an access or technical failure.
     */
    private static Result ERROR_TECHNICAL_ERROR = new Result(ResultCode.ERROR, INTERNAL_ERROR);
    private static Result RESULT_ACCESS_DENIED = new Result(ResultCode.ACCESSDENIED, NO_PERMISSION);

    // SAMBI system resource used in the audit log entries
    private com.mimedex.se.bif.log.service.System LOG_SYSTEM;

    /** The logger. */
    private Logger logger;

    /**
     * Writes audit entries; each write method here logs only after the block service answered OK.
     */
    private LogAgent logAgent;

    /**
     * Source of both the caller's session subject, read for care provider, unit and employee ids,
     * and the system subject under which the wrapped service calls run.
     */
    private SubjectUtil subjectUtil;

    /**
     * HSA directory client for unit, care giver, person and MIU lookups; its
     * DirectoryServiceException is caught close to each call in this class.
     */
    private HsaExtendedService hsaExtendedService;

    /**
     * Runs each wrapped block service call under a logical address, either the acting care
     * provider's id or LOGICAL_ADDRESS_NATIONAL_BLOCK_SERVICE.
     */
    private LogicalAddressService logicalAddressService;

    private AuthorizationService authorizationService;

    /**
     * Local block service for reading, registering, revoking and deleting blocks and for temporary
     * revokes.
     */
    private BifBlockLocalService blockLocalService;

    /**
     * Internal block service for copies, replication status, care unit lists, paging, counts, id
     * lists and XML export data.
     */
    private BlockLocalInternalService blockLocalInternalService;

    /**
     * National block service, queried only for the blocks other care providers hold for a patient.
     */
    private BifBlockNationalService blockNationalService;

    /**
     * Supplies the blockable and excludable info types shown to the client.
     */
    private BlockInfotypeService infoTypeService;

    /**
     * Its DN serial number becomes the audit log system id in start().
     */
    private SystemIdentity systemIdentity;

    /**
     * Configured row count handed unchanged to the client by getCareUnitRows.
     */
    private Integer careUnitRows;

    /**
     * Built in start() rather than injected, and given this servlet's logger there.
     */
    private BlockPdfUtil blockPdfUtil;

    /**
     * Writes the XML export temporary files and zip archives.
     */
    private BlockXmlUtil blockXmlUtil;

    /**
     * Resident register lookups for patient names; any failure there only leaves the name empty.
     */
    private ResidentinfoService residentInfoService;

    /**
     * Supplies the OID root for a patient id, paired with the id as extension in each IIImpl sent
     * to the block services.
     */
    private PersonIdentityValidator personIdentityValidator;

    /**
     * Number of block ids per temporary file in the full XML export; it is the divisor of a modulo
     * there, so it has to be positive.
     */
    private int batchSize;

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public void setBlockXmlUtil(BlockXmlUtil blockXmlUtil) {
        this.blockXmlUtil = blockXmlUtil;
    }

    public void setCareUnitRows(Integer careUnitRows) {
        this.careUnitRows = careUnitRows;
    }

    public void setLogger(final Logger logger) {
        this.logger = logger;
    }

    public void setLogAgent(final LogAgent logAgent) {
        this.logAgent = logAgent;
    }

    public void setSystemIdentity(final SystemIdentity systemIdentity) {
        this.systemIdentity = systemIdentity;
    }

    public void setHsaExtendedService(final HsaExtendedService hsaExtendedService) {
        this.hsaExtendedService = hsaExtendedService;
    }

    public void setLogicalAddressService(final LogicalAddressService logicalAddressService) {
        this.logicalAddressService = logicalAddressService;
    }

    public void setAuthorizationService(final AuthorizationService authorizationService) {
        this.authorizationService = authorizationService;
    }

    public void setSubjectUtil(final SubjectUtil subjectUtil) {
        this.subjectUtil = subjectUtil;
    }

    public void setBlockLocalService(final BifBlockLocalService blockLocalService) {
        this.blockLocalService = blockLocalService;
    }

    public void setBlockLocalInternalService(final BlockLocalInternalService blockLocalInternalService) {
        this.blockLocalInternalService = blockLocalInternalService;
    }

    public void setBlockNationalService(final BifBlockNationalService blockNationalService) {
        this.blockNationalService = blockNationalService;
    }

    public void setInfoTypeService(final BlockInfotypeService infoTypeService) {
        this.infoTypeService = infoTypeService;
    }

    public void setResidentinfoService(final ResidentinfoService residentInfoService) {
        this.residentInfoService = residentInfoService;
    }

    public void setPersonIdentityValidator(final PersonIdentityValidator personIdentityValidator) {
        this.personIdentityValidator = personIdentityValidator;
    }

    /**
     * Must run after setLogger and setSystemIdentity, because it passes the logger to the PDF
     * helper and reads the system identity; until it has run, blockPdfUtil and LOG_SYSTEM are
     * null, so PDF generation and audit logging cannot work.
     */
    public void start() {

        blockPdfUtil = new BlockPdfUtil();
        blockPdfUtil.setLogger(logger);

        // Create the SAMBI system resource id object and set Id and Name
        LOG_SYSTEM = new SystemImpl();
        LOG_SYSTEM.setSystemId(systemIdentity.getIdentityDNSerialNumber());
        // Fixed system name stored in every audit entry written by this servlet.
        LOG_SYSTEM.setSystemName("Spärrtjänst");
    }

    /**
     * Converts a block service result into the GWT client Result by matching the code's value
     * string through ResultCode.fromValue, so both code types must share their value names; the
     * text is copied unchanged.
     */
    private Result toClientResult(final com.mimedex.se.bif.block.service.Result serverResult) {
        final com.mimedex.se.bif.block.gwt.client.Result clientResult = new com.mimedex.se.bif.block.gwt.client.Result();
        clientResult.setResultCode(ResultCode.fromValue(serverResult.getResultCode().value()));
        clientResult.setResultText(serverResult.getResultText());

        return clientResult;
    }

    /**
     * Builds the client view of a copied block; the copying actor's name is looked up in HSA by
     * employee id and becomes an empty string when the lookup throws or finds no person.
     */
    private CopiedExtendedBlock toCopiedExtendedBlock(final CopiedBlock fromCopiedBlock) {

        final Actor actor = fromCopiedBlock.getCopiedBy();
        HsaPerson hsaPerson = null;

        try {
            hsaPerson = hsaExtendedService.getPerson(actor.getEmployeeId(), null);
        } catch (final DirectoryServiceException exception) {
            // A directory failure is only logged, so one missing name does not stop building the
            // map of copied blocks.
            logger.warn("Unable to lookup hsa person", exception);
        }

        // Old block id, target care unit and provider and the registration time come from the copy
        // record; the assignment id and name come from the copying actor.
        return new CopiedExtendedBlock(fromCopiedBlock.getOldBlock(),
                fromCopiedBlock.getCopiedToCareUnit(),
                fromCopiedBlock.getCopiedToCareProvider(),
                TimeUtil.toDate(fromCopiedBlock.getRegistrationDate()),
                new HsaActor(actor.getEmployeeId(), hsaPerson == null ? "" : hsaPerson.getName(), actor.getAssignmentId(),
                        actor.getAssignmentName()));
    }

    /**
     * Converts a full stored block into a ClientBlock with patient, unit and provider names plus
     * registration, revocation, deletion and temporary revoke details; each nested conversion
     * makes its own HSA lookups, so one block costs several directory calls.
     */
    private ClientBlock toClientBlock(final ExtendedBlock serverBlock) {
        if (serverBlock == null) {
            return null;
        }

        ResidentInformation residentInfo = null;
        // Any Throwable from the resident lookup is logged as a warning and leaves residentInfo
        // null, which yields an empty patient name.
        try {
            residentInfo = residentInfoService.lookup(serverBlock.getPatientId().getExtension());
        } catch (final Throwable throwable) {
            logger.warn(throwable.getMessage());

        }
        // Empty when there is no resident info or the patient has a privacy marking; otherwise
        // first name plus a space, then last name, each part dropped when null, so first name A
        // with no last name gives "A " and only last name B gives "B".
        final String patientName = residentInfo == null ? "" : residentInfo.isPrivacyMarking() ? "" : (residentInfo.getFirstName() == null ? ""
                : residentInfo.getFirstName() + " ")
                + (residentInfo.getLastName() == null ? "" : residentInfo.getLastName());

        // The patient IdName key is the id's extension; the id's root is passed separately as the
        // next constructor argument.
        final IdName patientId = toClientIdName(serverBlock.getPatientId().getExtension(), patientName);

        // Fetch care unit name
        IdName informationCareUnit = null;

        // A block without a care unit id leaves informationCareUnit null, which the client bean
        // carries as is.
        if (serverBlock.getInformationCareUnitId() != null) {
            final HsaUnit careUnit = innerGetHsaUnit(serverBlock.getInformationCareUnitId());
            informationCareUnit = new IdName(serverBlock.getInformationCareUnitId(), careUnit.getName());
        }

        // The provider name comes from the HSA care giver lookup; a missing or failed lookup gives
        // a null name rather than an exception.
        final HsaUnit careProvider = innerCareGiver(serverBlock.getInformationCareProviderId());
        final IdName informationCareProvider = new IdName(serverBlock.getInformationCareProviderId(), careProvider.getName());

        // Argument order must match the ClientBlock constructor; registration info is required
        // here, since its reason text is read directly for the last argument.
        return new ClientBlock(
                serverBlock.getBlockId(),
                toClientBlockType(serverBlock.getBlockType()),
                patientId,
                serverBlock.getPatientId().getRoot(),
                TimeUtil.toDate(serverBlock.getInformationStartDate()),
                TimeUtil.toDate(serverBlock.getInformationEndDate()),
                informationCareUnit,
                informationCareProvider,
                toClientInfoTypes(serverBlock.getExcludedInformationTypes()),
                toClientAction(serverBlock.getRegistrationInfo()),
                toClientReasonAction(serverBlock.getPermanentRevokedInfo()),
                toClientReasonAction(serverBlock.getDeletionInfo()),
                toClientTemporaryRevokes(serverBlock.getTemporaryRevokes()),
                serverBlock.isLocallyCreated(),
                serverBlock.getOwnerId(),
                serverBlock.getRegistrationInfo().getReasonText());
    }

    /**
     * Flattens a stored block into the row holder used by the XML export, with ids instead of
     * names, dates as formatted strings and a status derived from deletion, permanent revoke and
     * temporary revokes.
     */
    private BlockXmlUtil.BlockXmlDataHolder toBlockXmlDataHolder(final ExtendedBlock serverBlock) {
        if (serverBlock == null) {
            return null;
        }

        IdName informationCareUnit = null;

        if (serverBlock.getInformationCareUnitId() != null) {
            final HsaUnit careUnit = innerGetHsaUnit(serverBlock.getInformationCareUnitId());
            informationCareUnit = new IdName(serverBlock.getInformationCareUnitId(), careUnit.getName());
        }

        // Looked up with getUnit here, not with the care giver lookup used in toClientBlock; the
        // holder takes only the key of this IdName.
        final HsaUnit careProvider = innerGetHsaUnit(serverBlock.getInformationCareProviderId());
        final IdName informationCareProvider = new IdName(serverBlock.getInformationCareProviderId(), careProvider.getName());

        final Collection<InformationType> excludedInformationTypes = serverBlock.getExcludedInformationTypes();
        // Registration info supplies the request and registration dates and both actors' names
        // below, so it must be non-null.
        final ClientAction clientAction = toClientAction(serverBlock.getRegistrationInfo());

        // A block without a care unit gets an empty string for it; the two info type ids checked
        // become boolean columns, and the replicated value starts as null and is set afterwards
        // from sent states in getBlocksForXmlReport.
        return new BlockXmlUtil.BlockXmlDataHolder(
                BlockXmlUtil.getBlockType(toClientBlockType(serverBlock.getBlockType())),
                serverBlock.getPatientId().getExtension(),
                serverBlock.getPatientId().getRoot(),
                informationCareUnit == null ? "" : informationCareUnit.getKey(),
                informationCareProvider.getKey(),
                BlockXmlUtil.isTypeBlocked(excludedInformationTypes, "lak"),
                BlockXmlUtil.isTypeBlocked(excludedInformationTypes, "upp"),
                BlockXmlUtil.getStatus(toClientReasonAction(serverBlock.getDeletionInfo()), toClientReasonAction(serverBlock
                        .getPermanentRevokedInfo()), toClientTemporaryRevokes(serverBlock.getTemporaryRevokes())),
                null,
                serverBlock.getBlockId(),
                serverBlock.isLocallyCreated(),
                serverBlock.getOwnerId(),
                BlockXmlUtil.getDateString(clientAction.getRequestDate()),
                clientAction.getRequestedBy().getSafeName(),
                BlockXmlUtil.getDateString(clientAction.getRegistrationDate()),
                clientAction.getRegisteredBy().getSafeName(),
                BlockXmlUtil.getDateString(TimeUtil.toDate(serverBlock.getInformationStartDate())),
                BlockXmlUtil.getDateString(TimeUtil.toDate(serverBlock.getInformationEndDate())),
                serverBlock.getRegistrationInfo().getReasonText());
    }

    /**
     * Lighter conversion for the Block type returned by getBlocks, used by getAllBlocks and
     * getBlocksFromOtherCareprovider; only identity, type, period, places and excluded types are
     * filled and the last seven fields are null, so callers needing registration or revoke details
     * reload the block through getBlock.
     */
    private ClientBlock toClientBlock(final Block serverBlock)
            throws DirectoryServiceException {
        if (serverBlock == null) {
            return null;
        }

        ResidentInformation residentInfo = null;
        try {
            residentInfo = residentInfoService.lookup(serverBlock.getPatientId().getExtension());
        } catch (final Throwable throwable) {
            logger.warn(throwable.getMessage());

        }
        // Same name rule as in the ExtendedBlock overload: empty for privacy markings or failed
        // lookups.
        final String patientName = residentInfo == null ? "" : residentInfo.isPrivacyMarking() ? "" : (residentInfo.getFirstName() == null ? ""
                : residentInfo.getFirstName() + " ")
                + (residentInfo.getLastName() == null ? "" : residentInfo.getLastName());

        final IdName patientId = toClientIdName(serverBlock.getPatientId().getExtension(), patientName);

        // Fetch care unit name
        IdName informationCareUnit = null;

        if (serverBlock.getInformationCareUnitId() != null) {
            final HsaUnit careUnit = innerGetHsaUnit(serverBlock.getInformationCareUnitId());
            informationCareUnit = new IdName(serverBlock.getInformationCareUnitId(), careUnit.getName());
        }

        final HsaUnit careProvider = innerCareGiver(serverBlock.getInformationCareProviderId());
        final IdName informationCareProvider = new IdName(serverBlock.getInformationCareProviderId(), careProvider.getName());

        return new ClientBlock(
                serverBlock.getBlockId(),
                toClientBlockType(serverBlock.getBlockType()),
                patientId,
                serverBlock.getPatientId().getRoot(),
                TimeUtil.toDate(serverBlock.getInformationStartDate()),
                TimeUtil.toDate(serverBlock.getInformationEndDate()),
                informationCareUnit,
                informationCareProvider,
                toClientInfoTypes(serverBlock.getExcludedInformationTypes()),
                null,
                null,
                null,
                null,
                null,
                null,
                null);
    }

    /**
     * Any server type other than Inner, null included, becomes Outer on the client.
     */
    private BlockType toClientBlockType(com.mimedex.se.bif.block.common.BlockType serverBlockType) {
        if (com.mimedex.se.bif.block.common.BlockType.Inner.equals(serverBlockType)) {
            return BlockType.Inner;
        }
        return BlockType.Outer;
    }

    /**
     * Returns null for a null collection but an empty list for an empty one; each type keeps its
     * id and description.
     */
    private ArrayList<com.mimedex.se.bif.block.gwt.client.InformationType> toClientInfoTypes(
            final Collection<InformationType> serverInformationTypes) {

        if (serverInformationTypes == null) {
            return null;
        }

        final ArrayList<com.mimedex.se.bif.block.gwt.client.InformationType> clientList =
                new ArrayList<com.mimedex.se.bif.block.gwt.client.InformationType>();

        for (final InformationType serverInfoType : serverInformationTypes) {
            clientList.add(new com.mimedex.se.bif.block.gwt.client.InformationType(serverInfoType.getInfoTypeId(), serverInfoType
                    .getInfoTypeDescription()));
        }

        return clientList;
    }

    /**
     * Null and empty collections both become null, so the client never gets an empty revoke list
     * from this conversion.
     */
    private ArrayList<ClientTemporaryRevoke> toClientTemporaryRevokes(
            final Collection<ExtendedTemporaryRevoke> serverTemporaryRevokes) {

        if (serverTemporaryRevokes == null || serverTemporaryRevokes.isEmpty()) {
            return null;
        }

        ArrayList<ClientTemporaryRevoke> clientTemporaryRevokes = null;

        clientTemporaryRevokes = new ArrayList<ClientTemporaryRevoke>();

        for (final ExtendedTemporaryRevoke serverTempRevoke : serverTemporaryRevokes) {
            clientTemporaryRevokes.add(toClientTemporaryRevoke(serverTempRevoke));
        }

        return clientTemporaryRevokes;
    }

    /**
     * Each revoke costs an HSA unit lookup and, when it targets one employee, an MIU lookup for
     * that employee's name; a revoke without an employee id leaves revokedForEmployee null.
     */
    private ClientTemporaryRevoke toClientTemporaryRevoke(final ExtendedTemporaryRevoke serverTempRevoke) {
        if (serverTempRevoke == null) {
            return null;
        }

        final HsaUnit careUnit = innerGetHsaUnit(serverTempRevoke.getRevokedForCareUnitId());
        final IdName revokedForCareUnit = new IdName(serverTempRevoke.getRevokedForCareUnitId(), careUnit.getName());
        IdName revokedForEmployee = null;

        if (serverTempRevoke.getRevokedForEmployeeId() != null) {
            revokedForEmployee = new IdName(serverTempRevoke.getRevokedForEmployeeId(), innerLookupEmployeeName(serverTempRevoke
                    .getRevokedForEmployeeId()));
        }

        return new ClientTemporaryRevoke(
                serverTempRevoke.getTemporaryRevokeId(),
                TimeUtil.toDate(serverTempRevoke.getEndDate()),
                revokedForCareUnit,
                revokedForEmployee,
                toClientTempRevokeReason(serverTempRevoke.getRevocationReason()),
                serverTempRevoke.getRevocationReasonText(),
                toClientAction(serverTempRevoke.getRegistrationInfo()),
                toClientReasonAction(serverTempRevoke.getCancellationInfo()));
    }

    /**
     * Any reason other than Emergency, null included, maps to PatientsConsent.
     */
    private TemporaryRevokeReason toClientTempRevokeReason(final com.mimedex.se.bif.block.common.TemporaryRevokeReason revokeReason) {
        if (com.mimedex.se.bif.block.common.TemporaryRevokeReason.Emergency.equals(revokeReason)) {
            return TemporaryRevokeReason.Emergency;
        }
        return TemporaryRevokeReason.PatientsConsent;
    }

    /**
     * Both actors must be present on the action; their names come from innerLookupEmployeeName,
     * which returns null on failure, so a ClientAction can carry ids without names.
     */
    private ClientAction toClientAction(final Action action) {
        if (action == null) {
            return null;
        }

        final IdName requestedBy = new IdName(action.getRequestedBy().getEmployeeId(), innerLookupEmployeeName(action.getRequestedBy()
                .getEmployeeId()));

        final IdName registeredBy = new IdName(action.getRegisteredBy().getEmployeeId(), innerLookupEmployeeName(action.getRegisteredBy()
                .getEmployeeId()));

        return new ClientAction(TimeUtil.toDate(action.getRequestDate()), requestedBy,
                TimeUtil.toDate(action.getRegistrationDate()), registeredBy, action.getReasonText());
    }

    /**
     * Same mapping as toClientAction but producing the reason-action bean used for permanent
     * revokes, deletions and cancellations.
     */
    private ClientReasonAction toClientReasonAction(final Action reasonAction) {
        if (reasonAction == null) {
            return null;
        }

        final IdName requestedBy = new IdName(reasonAction.getRequestedBy().getEmployeeId(), innerLookupEmployeeName(reasonAction
                .getRequestedBy().getEmployeeId()));

        final IdName registeredBy = new IdName(reasonAction.getRegisteredBy().getEmployeeId(), innerLookupEmployeeName(reasonAction
                .getRegisteredBy().getEmployeeId()));

        return new ClientReasonAction(TimeUtil.toDate(reasonAction.getRequestDate()), requestedBy,
                TimeUtil.toDate(reasonAction.getRegistrationDate()), registeredBy, reasonAction.getReasonText());
    }

    private IdName toClientIdName(final String patientId, final String name) {
        return new IdName(patientId, name);
    }

    /**
     * Inverse of toClientBlockType but strict: a null or unknown client type throws
     * ValidationErrorException, here raised inside the service call closure of
     * executeRegisterBlock.
     */
    private com.mimedex.se.bif.block.common.BlockType toServerBlockType(final BlockType blockType) {
        if (BlockType.Inner.equals(blockType)) {
            return com.mimedex.se.bif.block.common.BlockType.Inner;
        } else if (BlockType.Outer.equals(blockType)) {
            return com.mimedex.se.bif.block.common.BlockType.Outer;
        }

        throw new ValidationErrorException("Spärrtyp måste anges");
    }

    /**
     * Strict like toServerBlockType: a null or unknown reason throws ValidationErrorException,
     * with the same message text as a missing block type.
     */
    private com.mimedex.se.bif.block.common.TemporaryRevokeReason toServerTempRevokeReason(
            final TemporaryRevokeReason tempRevokeReason) {

        if (TemporaryRevokeReason.Emergency.equals(tempRevokeReason)) {
            return com.mimedex.se.bif.block.common.TemporaryRevokeReason.Emergency;
        } else if (TemporaryRevokeReason.PatientsConsent.equals(tempRevokeReason)) {
            return com.mimedex.se.bif.block.common.TemporaryRevokeReason.PatientsConsent;
        }

        throw new ValidationErrorException("Spärrtyp måste anges");
    }

    /**
     * Copies each blockable info type into a client InfoType, keeping both its blockable and its
     * excludable flag.
     */
    @Override
    public ArrayList<InfoType> getBlockableInfoTypes() {
        final Collection<com.mimedex.se.bif.block.infotype.service.InfoType> serverInfoTypes = infoTypeService.getBlockableInfoTypes();

        final ArrayList<InfoType> clientInfoTypes = new ArrayList<InfoType>();

        for (final com.mimedex.se.bif.block.infotype.service.InfoType serverInfoType : serverInfoTypes) {
            clientInfoTypes.add(new InfoType(serverInfoType.getId(), serverInfoType.getDescription(), serverInfoType.isBlockable(),
                    serverInfoType
                            .isExcludable()));
        }

        return clientInfoTypes;
    }

    /**
     * Same conversion as getBlockableInfoTypes, applied to the excludable info types.
     */
    @Override
    public ArrayList<InfoType> getExcludableInfoTypes() {
        final Collection<com.mimedex.se.bif.block.infotype.service.InfoType> serverInfoTypes = infoTypeService.getExcludableInfoTypes();

        final ArrayList<InfoType> clientInfoTypes = new ArrayList<InfoType>();

        for (final com.mimedex.se.bif.block.infotype.service.InfoType serverInfoType : serverInfoTypes) {
            clientInfoTypes.add(new InfoType(serverInfoType.getId(), serverInfoType.getDescription(), serverInfoType.isBlockable(),
                    serverInfoType
                            .isExcludable()));
        }

        return clientInfoTypes;
    }

    /**
     * Looks up the patient in the resident register and returns only the composed display name;
     * lookup failures and privacy markings both give an empty name, so an empty name alone does
     * not tell the caller which happened.
     */
    @Override
    public VerifyPatientIdResponse verifyPatientId(final String patientId) {
        final VerifyPatientIdResponse verifyPatientIdResponse = new VerifyPatientIdResponse();
        ResidentInformation residentInfo = null;

        try {
            residentInfo = residentInfoService.lookup(patientId);
        } catch (final Throwable throwable) {
            logger.warn("Unable to lookup patient name. ", throwable == null ? "" : throwable.getMessage());
        }
        final String patientName = residentInfo == null ? "" : residentInfo.isPrivacyMarking() ? "" : (residentInfo.getFirstName() == null ? ""
                : residentInfo.getFirstName() + " ")
                + (residentInfo.getLastName() == null ? "" : residentInfo.getLastName());

        verifyPatientIdResponse.setPatientName(patientName);
        return verifyPatientIdResponse;
    }

    /**
     * Wraps innerGetHsaUnit; a result is always set, with a null name when the unit is missing or
     * the lookup failed.
     */
    @Override
    public ResultMessageResponse<HsaUnit> getHsaUnit(final String hsaIdentity) {
        final ResultMessageResponse<HsaUnit> response = new ResultMessageResponse<HsaUnit>();

        response.setResult(innerGetHsaUnit(hsaIdentity));

        return response;
    }

    /**
     * Unit lookup that never throws directory errors: a found unit gets its name or NAME_MISSING,
     * while a missing unit or a DirectoryServiceException gives an HsaUnit with the requested id
     * and a null name.
     */
    private HsaUnit innerGetHsaUnit(final String hsaIdentity) {
        try {
            final com.mimedex.se.iac.hsa.service.HsaUnit hsaUnit = hsaExtendedService.getUnit(hsaIdentity, null);
            if (hsaUnit != null) {
                return new HsaUnit(hsaIdentity, hsaUnit.getName() == null || hsaUnit.getName().isEmpty() ? NAME_MISSING : hsaUnit.getName());
            }
        } catch (final DirectoryServiceException exception) {
            logger.error("Unable to fetch care unit", exception);
        }

        return new HsaUnit(hsaIdentity, null);
    }

    /**
     * Same contract as innerGetHsaUnit but through the HSA care giver lookup, for care provider
     * ids.
     */
    private HsaUnit innerCareGiver(final String hsaIdentity) {
        try {
            final com.mimedex.se.iac.hsa.service.HsaUnit hsaUnit = hsaExtendedService.getCareGiver(hsaIdentity, null);

            if (hsaUnit != null) {
                return new HsaUnit(hsaIdentity, hsaUnit.getName() == null || hsaUnit.getName().isEmpty() ? NAME_MISSING : hsaUnit.getName());
            }
        } catch (final DirectoryServiceException exception) {
            logger.error("Unable to fetch care unit", exception);
        }

        return new HsaUnit(hsaIdentity, null);
    }

    /**
     * Returns given name, a space and middle-and-surname from the first MIU record found for the
     * employee, or null when none exist or the lookup fails; with several records, the iteration
     * order of the returned collection decides which name is used.
     */
    private String innerLookupEmployeeName(final String employeeId) {
        try {
            // Both flags are true, matching the active and inactive parameters of the same call in
            // getCareUnitsForEmployee, so records of either kind can supply the name.
            final Collection<HsaMiuInformation> miuInformations = hsaExtendedService.getMiuForPerson(employeeId, null, true, true);

            if (miuInformations == null || miuInformations.isEmpty()) {
                return null;
            }

            final HsaMiuInformation miu = miuInformations.iterator().next();
            return miu.getGivenName() + " " + miu.getMiddleAndSurName();
        } catch (final DirectoryServiceException exception) {
            logger.error("Unable to get miu information for employee", exception);
            return null;
        }
    }

    /**
     * Describes the caller's context: the current care giver and care unit from the session's
     * SambiSubject, plus that care giver's care units filtered by the two flags.
     */
    @Override
    public SubjectScope getSubjectScope(
            Boolean includeActiveCareUnits,
            Boolean includeInactiveCareUnits) {
        final SubjectScope response = new SubjectScope();
        final Subject subject = subjectUtil.getSubject();
        final SambiSubject sambiSubject = subject.getPublicCredentials(SambiSubject.class);

        final String currentCareGiverHsaId = sambiSubject.getCaregiverId();
        // The care giver name falls back to NAME_MISSING, while the care unit name is passed on as
        // the subject holds it.
        response.setCurrentCareGiver(new IdName(currentCareGiverHsaId, sambiSubject.getCaregiverName() == null
                || sambiSubject.getCaregiverName().isEmpty() ? NAME_MISSING : sambiSubject.getCaregiverName()));

        final String currentCareUnitHsaID = sambiSubject.getCareunitId();
        response.setCurrentCareUnit(new IdName(currentCareUnitHsaID, sambiSubject.getCareunitName()));

        final List<IdName> careUnits = new ArrayList<IdName>();
        // The list is attached before the lookup, so the response carries a list even when the
        // directory call fails, then with a warning message added.
        response.setAvailableCareUnits(careUnits);

        try {
            final HsaCareUnitList hsaCareUnitList = hsaExtendedService.getCareGiverCareUnits(currentCareGiverHsaId, null);
            Collection<HsaCareUnit> hsaCareUnitCollection = Collections.emptyList();

            // Both flags are unboxed, so they must be non-null; both true takes all units, one
            // true takes that group alone, and both false leaves the list empty.
            if (includeActiveCareUnits && includeInactiveCareUnits) {
                hsaCareUnitCollection = hsaCareUnitList.getAllCareUnits();
            } else if (includeActiveCareUnits) {
                hsaCareUnitCollection = hsaCareUnitList.getActiveCareUnits();
            } else if (includeInactiveCareUnits) {
                hsaCareUnitCollection = hsaCareUnitList.getInactiveCareUnits();
            }

            for (final HsaCareUnit hsaCareUnit : hsaCareUnitCollection) {
                final IdName idName =
                        new IdName(hsaCareUnit.getHsaIdentity(), hsaCareUnit.getName() == null || hsaCareUnit.getName().isEmpty() ? NAME_MISSING
                                : hsaCareUnit.getName());

                // Units are only marked when inactive ones were requested; with both flags true,
                // an active unit stays unmarked and an inactive one gets the extra attribute.
                if (includeInactiveCareUnits && !isCareUnitActive(hsaCareUnit)) {
                    idName.setExtraAttribute("Inactive");
                }
                careUnits.add(idName);
            }

            return response;
        } catch (final DirectoryServiceException exception) {
            logger.error("Unable to fetch care unit", exception);
            response.addMessage(Message.Severity.WARNING, "Misslyckades med att hämta tillgängliga vårdenheter");
        }

        return response;
    }

    /**
     * A unit counts as active only if its start date, when set, lies strictly before now and its
     * end date, when set, strictly after now; a unit starting at exactly this instant is not
     * active yet, and a missing date leaves that side open.
     */
    private boolean isCareUnitActive(final HsaCareUnit hsaCareUnit) {
        final Date date = new Date();

        if ((hsaCareUnit.getStartDate() != null && !hsaCareUnit.getStartDate().before(date))
                || (hsaCareUnit.getEndDate() != null && !hsaCareUnit.getEndDate().after(date))) {
            return false;
        }

        return true;
    }

    /**
     * Builds the Action attached to a write: registered-by is the session's employee with
     * assignment id and name, requested-by is that employee or the given requester, both dates are
     * the same current time, and the reason text stays null for the caller to set.
     */
    public Action getRegistrationInfo(final SambiSubject sambiSubject, final String requestedBy) {
        // Fetch information from subject

        final String currentAssignmentName = sambiSubject.getAssignmentName();
        final String currentEmployeeHsaId = sambiSubject.getEmployeeId();
        final String currentAssignmentHsaId = sambiSubject.getAssignmentId();

        final Actor registeredByActor = new ActorImpl(currentEmployeeHsaId, currentAssignmentHsaId, currentAssignmentName);

        // A personal identity number is resolved to the person's HSA id
        String requestedByHsaId = requestedBy;
        // Without an explicit requester, the acting employee is recorded as both requester and
        // registrar.
        if (requestedByHsaId == null) {
            requestedByHsaId = currentEmployeeHsaId;
        } else {
            // A valid personal identity number is swapped for the person's HSA id; if the
            // directory lookup fails the number itself stays as the requester id, and any other
            // value is used unchanged.
            if (isPersonalIdentityNumber(requestedByHsaId)) {
                try {
                    final HsaPerson hsaPerson = hsaExtendedService.getPerson(requestedByHsaId, null);
                    requestedByHsaId = hsaPerson.getHsaIdentity();
                } catch (final DirectoryServiceException e) {
                    logger.error("getRegistrationInfo", e);
                }
            }
        }

        // The requester carries only an id, with no assignment id or name.
        final Actor requestedByActor = new ActorImpl(requestedByHsaId, null, null);
        // One timestamp serves both fields, so request and registration dates are equal.
        final LocalDateTime now = LocalDateTime.now();

        return new ActionImpl(now, requestedByActor, now, registeredByActor, null);
    }

    /**
     * Finds one block by fetching all of the patient's blocks through getBlocksForPatient, which
     * already filters by authorization and fills names; if several entries share the id the last
     * one wins, and if none match the block stays null.
     */
    @Override
    public BlockResponse getBlock(final String patientId, final String blockId) {

        final BlockResponse response = new BlockResponse();

        try {
            final PatientBlocks patientBlocks = getBlocksForPatient(patientId);

            for (final ClientBlock block : patientBlocks.getBlocks()) {
                if (blockId.equals(block.getBlockId())) {
                    response.setBlock(block);
                }
            }
        } catch (final Throwable exception) {
            // getBlocksForPatient handles its own service errors, so this catch sees failures
            // raised in this method itself, such as a null blockId.
            logger.warn("Failed to retrieve block " + blockId, exception);
            addMessage(Message.Severity.ERROR, INTERNAL_ERROR);
        }

        return response;
    }

    // FIND BLOCKS FROM OTHER CAREPROVIDERS
    @Override
    public List<IdName> getBlocksFromOtherCareprovider(final String patientId) {
        // Lists other care providers holding blocks for the patient as IdNames sorted by name; the
        // current care provider is excluded, each provider appears once, and on any failure the
        // returned list is empty or only partly filled.
        final List<IdName> resultList = new ArrayList<IdName>();

        final String currentCareproviderHsaId = getCareProviderForActor();

        // The minimum date time asks the national service for blocks created at any time.
        final LocalDateTime createdOnOrAfter = TimeUtil.minDateTime();

        try {
            // Queried under the national logical address and as the system subject, not as the
            // user.
            final BlockHeader blockHeader = logicalAddressService.doWith(LOGICAL_ADDRESS_NATIONAL_BLOCK_SERVICE,
                    new Callable<BlockHeader>() {

                        public BlockHeader call() throws Exception {
                            return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<BlockHeader>() {

                                public BlockHeader run() {
                                    return blockNationalService.getBlocks(new IIImpl(personIdentityValidator.getOID(patientId), patientId),
                                            null, createdOnOrAfter);
                                }
                            });
                        }
                    });

            if (com.mimedex.se.bif.block.common.ResultCode.OK.equals(blockHeader.getResultCode())) {

                final Set<String> ids = new HashSet<String>();

                for (final Block block : blockHeader.getBlocks()) {

                    // Blocks in the answer for other patient ids are ignored; only an exact match
                    // on the extension counts.
                    if (patientId.equals(block.getPatientId().getExtension())) {
                        if (currentCareproviderHsaId.equals(block.getInformationCareProviderId())) {
                            continue;
                        }

                        // The ids set makes each provider convert only for its first block, which
                        // also spares the name lookups in toClientBlock for its further blocks.
                        if (!ids.contains(block.getInformationCareProviderId())) {
                            final ClientBlock clientBlock = toClientBlock(block);

                            if (clientBlock != null) {
                                // Only the provider IdName of the converted block is kept; the
                                // rest of the ClientBlock is discarded.
                                resultList.add(clientBlock.getInformationCareProvider());
                                ids.add(block.getInformationCareProviderId());
                            }
                        }
                    }
                }

                // Null entries and null names sort first; the rest compare by name with
                // String.compareTo, so the order is case sensitive.
                Collections.sort(resultList, new Comparator<IdName>() {

                    @Override
                    public int compare(final IdName o1, final IdName o2) {
                        if (o1 == o2) {
                            return 0;
                        }

                        if (o1 == null || o1.getValue() == null) {
                            return -1;
                        }

                        if (o2 == null || o2.getValue() == null) {
                            return 1;
                        }

                        return o1.getValue().compareTo(o2.getValue());
                    }
                });

                return resultList;
            } else if (com.mimedex.se.bif.block.common.ResultCode.ACCESSDENIED.equals(blockHeader.getResultCode())) {
                logger.error("Behörighet saknas till den Nationella spärrtjänsten. Felmeddelande: " + blockHeader.getResultText());
            } else if (blockHeader.getResultText() != null) {
                logger.error("Kan ej kontakta den Nationella spärrtjänsten. " + toString(blockHeader));
            } else {
                logger.error("Kan ej kontakta den Nationella spärrtjänsten. " + toString(blockHeader));
            }
        } catch (final Throwable exception) {
            addMessage(Message.Severity.WARNING, "Kan ej kontakta den Nationella spärrtjänsten");
            logger.error("getBlocksFromOtherCareprovider failed", exception);
        }

        return resultList;
    }

    /**
     * Returns the care provider's blocks created on or after the given date, in the light form
     * made by toClientBlock(Block); a non-OK answer adds an error message and returns the empty
     * bean.
     */
    @Override
    public PatientBlocks getAllBlocks(final Date createdOnOrAfter) {

        final PatientBlocks patientBlocks = new PatientBlocks();

        final String careProviderId = getCareProviderForActor();

        try {
            final BlockHeader blockHeader = logicalAddressService.doWith(careProviderId,
                    new Callable<BlockHeader>() {

                        @Override
                        public BlockHeader call() throws Exception {
                            return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<BlockHeader>() {

                                @Override
                                public BlockHeader run() {
                                    // Passes null as the first filter and the actor's provider as
                                    // the only provider id, with the Date converted to
                                    // LocalDateTime.
                                    return blockLocalService.getBlocks(null, Collections.singleton(careProviderId), TimeUtil
                                            .toLocalDateTime(createdOnOrAfter));
                                }
                            });
                        }
                    });

            if (com.mimedex.se.bif.block.common.ResultCode.OK.equals(blockHeader.getResultCode())) {

                for (final Block block : blockHeader.getBlocks()) {
                    final ClientBlock clientBlock = toClientBlock(block);

                    if (clientBlock != null) {
                        patientBlocks.getBlocks().add(clientBlock);
                    }
                }
            } else {
                // Access denied shows only the permission text; other codes show the service's own
                // text and are also logged.
                if (com.mimedex.se.bif.block.common.ResultCode.ACCESSDENIED.equals(blockHeader.getResultCode())) {
                    addMessage(Message.Severity.ERROR, NO_PERMISSION);
                } else {
                    addMessage(Message.Severity.ERROR, blockHeader.getResultText());
                    logger.error("getAllBlocks failed with: " + toString(blockHeader));
                }
            }
        } catch (final Throwable exception) {
            logger.warn("Failed to get all blocks", exception);
            addMessage(Message.Severity.ERROR, INTERNAL_ERROR);

        }

        return patientBlocks;
    }

    /**
     * Collects the blocks that can be copied to toCareunit, in full form, along with copies
     * already made, so the client can tell which blocks still lack a copy; fromCareunit and
     * patientId narrow the candidates when non-null.
     */
    @Override
    public BlocksAndCopiedBlocks getBlocksAndCopiedBlocks(final String toCareunit, final String fromCareunit, final String patientId) {

        final Subject subject = subjectUtil.getSubject();
        final SambiSubject sambiSubject = subject.getPublicCredentials(SambiSubject.class);

        // Epoch zero as lower bound fetches blocks of every age; these light blocks only serve to
        // pick candidates.
        final PatientBlocks patientBlocks = getAllBlocks(new Date(0L));
        final List<String> usedCopiedBlocks = new ArrayList<String>();
        final Map<String, ClientBlock> clientBlocksCacheMap = new HashMap<String, ClientBlock>();

        final BlocksAndCopiedBlocks blocksAndCopiedBlocks = new BlocksAndCopiedBlocks();

        for (final ClientBlock clientBlock : patientBlocks.getBlocks()) {
            // Candidates without a care unit are skipped, as are those with deletion or permanent
            // revoke info and those already on the target unit.
            if (clientBlock.getInformationCareUnit() == null) {
                continue;
            }
            if (clientBlock.getDeletionInfo() != null || clientBlock.getPermanentRevokedInfo() != null) {
                continue;
            }
            if (clientBlock.getInformationCareUnit().getKey().equals(toCareunit)) {
                continue;
            }
            if (fromCareunit != null && !clientBlock.getInformationCareUnit().getKey().equals(fromCareunit)) {
                continue;
            }
            if (patientId != null && !patientId.equals(clientBlock.getPatientId().getKey())) {
                continue;
            }

            // The first candidate of a patient loads all that patient's full blocks into the
            // cache, so later candidates of the same patient need no new fetch.
            if (!clientBlocksCacheMap.containsKey(clientBlock.getBlockId())) {
                PatientBlocks blocksOfPatient;
                blocksOfPatient = getBlocksForPatient(clientBlock.getPatientId().getKey());
                for (final ClientBlock blockOfPatient : blocksOfPatient.getBlocks()) {
                    clientBlocksCacheMap.put(blockOfPatient.getBlockId(), blockOfPatient);
                }
            }
            // The full block from the cache is added, not the light candidate.
            blocksAndCopiedBlocks.getBlocks().add(clientBlocksCacheMap.get(clientBlock.getBlockId()));

            // The key joins patient id and care unit id, so P1 and U1 give P1U1 and copy records
            // are fetched once per patient and source unit.
            final String copiedBlocksKey = clientBlock.getPatientId().getKey() + clientBlock.getInformationCareUnit().getKey();
            if (!usedCopiedBlocks.contains(copiedBlocksKey)) {
                try {
                    // Asked under the block's own care provider address; the session's care giver
                    // id is passed both after the source unit and after toCareunit.
                    final GetCopiedBlocksResult result = logicalAddressService.doWith(clientBlock.getInformationCareProvider().getKey(),
                            new Callable<GetCopiedBlocksResult>() {
                                @Override
                                public GetCopiedBlocksResult call() throws Exception {
                                    return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<GetCopiedBlocksResult>() {
                                        @Override
                                        public GetCopiedBlocksResult run() {
                                            return blockLocalInternalService.getCopiedBlocks(
                                                    new IIImpl(personIdentityValidator.getOID(clientBlock.getPatientId().getKey()),
                                                            clientBlock.getPatientId().getKey()),
                                                            clientBlock.getInformationCareUnit().getKey(),
                                                            sambiSubject.getCaregiverId(), toCareunit, sambiSubject.getCaregiverId());
                                        }
                                    });
                                }
                            });

                    for (final CopiedBlock copiedBlock : result.getCopiedBlocks()) {
                        // Copies are keyed by the old block id, the same id isCopied is called
                        // with below.
                        blocksAndCopiedBlocks.getCopiedBlocks().put(copiedBlock.getOldBlock(), toCopiedExtendedBlock(copiedBlock));
                    }
                    // The key is marked as done only on success, so a failed pair is asked again
                    // for the patient's next candidate on the same unit.
                    usedCopiedBlocks.add(copiedBlocksKey);
                } catch (final Throwable throwable) {
                    // A failure here is only logged; the block stays in the list with no copy
                    // entry.
                    logger.error("Error while getting CopiedBlockResult: " + throwable);
                }
            }
        }

        // The flag is set as soon as one returned block has no copy entry; an empty list leaves it
        // unset.
        for (final ClientBlock cb : blocksAndCopiedBlocks.getBlocks()) {
            if (!blocksAndCopiedBlocks.isCopied(cb.getBlockId())) {
                blocksAndCopiedBlocks.setUncopiedBlocks(true);
                break;
            }
        }

        return blocksAndCopiedBlocks;
    }

    /**
     * Copies each given block to newCareUnitId and returns how many copies the service accepted;
     * blocks not found or answered non-OK are logged and skipped, while a permission failure or an
     * exception ends the loop and returns the count so far.
     */
    @Override
    public Integer copyBlocks(final String newCareUnitId, final Collection<ClientBlock> blocksToBeCopied) {
        int copiedBlocks = 0;

        try {
            final Subject subject = subjectUtil.getSubject();
            final SambiSubject sambiSubject = subject.getPublicCredentials(SambiSubject.class);

            // One registration info is built before the loop, so every copy in this call carries
            // the same actor and timestamp.
            final Action registrationInfo = getRegistrationInfo(sambiSubject, null);

            for (final ClientBlock clientBlock : blocksToBeCopied) {

                // The block is re-read from the service, so the access check below uses stored
                // care provider data rather than the client's copy.
                final ExtendedBlock storedBlock = findStoredBlock(clientBlock.getPatientId().getKey(), clientBlock.getBlockId());
                if (storedBlock == null) {
                    logger.error("Copy failed, block not found: " + clientBlock.getBlockId());
                    continue;
                }
                // Requires Add on blocks for the stored care provider and the target unit; an
                // UnauthorizedException leaves the loop and adds the permission message.
                AuthorizationHelper.checkAccess(authorizationService, com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Action.Add.value(),
                        Resource.Block.value(), storedBlock.getInformationCareProviderId(), newCareUnitId);

                // Sent to the block's care provider address, under the system subject.
                final com.mimedex.se.bif.block.service.Result result = logicalAddressService.doWith(
                        clientBlock.getInformationCareProvider().getKey(),
                        new Callable<com.mimedex.se.bif.block.service.Result>() {

                            @Override
                            public com.mimedex.se.bif.block.service.Result call() throws Exception {
                                return subjectUtil.getSystemSubject().doAs(
                                        new PrivilegedAction<com.mimedex.se.bif.block.service.Result>() {
                                            @Override
                                            public com.mimedex.se.bif.block.service.Result run() {
                                                return blockLocalInternalService.copyBlock(clientBlock.getBlockId(), newCareUnitId,
                                                        registrationInfo, Constants.REPLICATION_TIMEOUT);
                                            }
                                        });
                            }
                        });

                if (result.getResultCode() == com.mimedex.se.bif.block.common.ResultCode.OK) {

                    // The target unit name is only used in the audit entries; a failed lookup logs
                    // null as that name.
                    com.mimedex.se.iac.hsa.service.HsaUnit hsaUnit = null;
                    try {
                        hsaUnit = hsaExtendedService.getUnit(newCareUnitId, null);
                    } catch (final DirectoryServiceException exception) {
                        logger.warn("Unable to lookup hsa unit", exception);
                    }

                    // One write entry for the copied block, naming the patient and the block's
                    // care provider, with the new unit as place.
                    logAgent.log(LogUtil.CreateLog(
                            LOG_SYSTEM,
                            ActivityType.WRITE,
                            LOG_BLOCK_RESOURCE_TYPE,
                            sambiSubject,
                            clientBlock.getPatientId().getKey(),
                            personIdentityValidator.getOID(clientBlock.getPatientId().getKey()),
                            clientBlock.getPatientId().getValue(),
                            null,
                            clientBlock.getInformationCareProvider().getKey(),
                            clientBlock.getInformationCareProvider().getValue(),
                            newCareUnitId,
                            hsaUnit == null ? null : hsaUnit.getName()));

                    // Each temporary revoke on the client block gets its own entry; emergency
                    // revokes are logged as EMERGENCY and the rest as WRITE.
                    if (clientBlock.getTemporaryRevokes() != null && !clientBlock.getTemporaryRevokes().isEmpty()) {
                        for (final ClientTemporaryRevoke clientTemporaryRevoke : clientBlock.getTemporaryRevokes()) {
                            ActivityType activityType = ActivityType.WRITE;
                            if (clientTemporaryRevoke.getRevocationReason() == TemporaryRevokeReason.Emergency) {
                                activityType = ActivityType.EMERGENCY;
                            }
                            logAgent.log(LogUtil.CreateLog(
                                    LOG_SYSTEM,
                                    activityType,
                                    LOG_BLOCK_TEMPORARY_REVOKE_RESOURCE_TYPE,
                                    sambiSubject,
                                    clientBlock.getPatientId().getKey(),
                                    personIdentityValidator.getOID(clientBlock.getPatientId().getKey()),
                                    clientBlock.getPatientId().getValue(),
                                    null,
                                    clientBlock.getInformationCareProvider().getKey(),
                                    clientBlock.getInformationCareProvider().getValue(),
                                    newCareUnitId,
                                    hsaUnit == null ? null : hsaUnit.getName()));
                        }
                    }

                    // Counted only after the service answered OK and the audit entries were
                    // written.
                    copiedBlocks++;

                } else {
                    logger.error("Copy failed with: " + toString(result));
                }
            }

        } catch (final DirectoryServiceException exception) {
            logger.warn("Unable to lookup hsa unit", exception);
        } catch (final UnauthorizedException exception) {
            addMessage(Message.Severity.ERROR, NO_PERMISSION);
        } catch (final Throwable throwable) {
            logger.error("Failed to copy block", throwable);
            addMessage(Message.Severity.ERROR, INTERNAL_ERROR);
        }

        return copiedBlocks;
    }

    /**
     * Loads the patient's blocks at the actor's care provider, keeps those the caller may read,
     * adds replication state and lists other care providers holding blocks for the patient;
     * failures add a message and return what was built so far.
     */
    @Override
    public PatientBlocks getBlocksForPatient(final String patientId) throws ValidationErrorException {

        final PatientBlocks patientBlocks = new PatientBlocks();

        final String careProviderId = getCareProviderForActor();

        try {
            final GetExtendedBlocksResult result = logicalAddressService.doWith(careProviderId,
                    new Callable<GetExtendedBlocksResult>() {

                        @Override
                        public GetExtendedBlocksResult call() throws Exception {
                            return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<GetExtendedBlocksResult>() {

                                @Override
                                public GetExtendedBlocksResult run() {
                                    // The patient id goes out as an IIImpl with the validator's
                                    // OID as root and the id as extension.
                                    return blockLocalService.getExtendedBlocksForPatient(careProviderId, new IIImpl(personIdentityValidator
                                            .getOID(patientId), patientId));
                                }
                            });
                        }
                    });

            if (com.mimedex.se.bif.block.common.ResultCode.OK.equals(result.getResultCode())) {

                // Replication status is fetched once for all the patient's blocks and matched to
                // each block by id below.
                final Collection<BlockSentState> replicationStatusForPatient = logicalAddressService.doWith(careProviderId,
                        new Callable<Collection<BlockSentState>>() {

                            @Override
                            public Collection<BlockSentState> call() throws Exception {
                                return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<Collection<BlockSentState>>() {

                                    @Override
                                    public Collection<BlockSentState> run() {
                                        return blockLocalInternalService.getReplicationStatusForPatient(new IIImpl(personIdentityValidator
                                                .getOID(patientId), patientId),
                                                careProviderId);
                                    }
                                });
                            }
                        });

                // The national lookup runs on every patient fetch, and its failures only add a
                // warning, so local blocks are still returned.
                final List<IdName> additionalCaregivers = getBlocksFromOtherCareprovider(patientId);

                // Access decisions cached per care provider and care unit.
                final Map<String, Decision> cachedDecisionMap = new HashMap<>();

                // Authorization is checked for each block, as access depends on the block's registration info.
                for (final Iterator<ExtendedBlock> blockIter = result.getBlocks().iterator(); blockIter.hasNext();) {
                    final ExtendedBlock block = blockIter.next();
                    // The key joins provider and unit ids with a colon, such as P1:U1 or P1:null
                    // for a block without a unit; only the first block with a key reaches the
                    // authorization service, and later blocks reuse its decision even when their
                    // registrar and requester differ.
                    final String key = block.getInformationCareProviderId() + ":" + block.getInformationCareUnitId();
                    Decision decision = cachedDecisionMap.get(key);

                    if (decision == null) {
                        // Starting from DENY means an UnauthorizedException leaves the block
                        // hidden and caches that denial for its key.
                        decision = Decision.DENY;

                        try {
                            final Map<String, Set<String>> extraResourceAttributes = new HashMap<String, Set<String>>();
                            // The Read check receives the block's provider, optional unit,
                            // registrar and requester as extra resource attributes.
                            extraResourceAttributes.put("http://sambi.se/attributes/1/healthCareProviderHsaId",
                                    Collections.singleton(block.getInformationCareProviderId()));

                            if (block.getInformationCareUnitId() != null) {
                                extraResourceAttributes.put("http://sambi.se/attributes/1/healthCareUnitHsaId",
                                        Collections.singleton(block.getInformationCareUnitId()));
                            }

                            extraResourceAttributes.put("urn:sambi:names:attribute:registered-by:employeeHsaId",
                                    Collections.singleton(block.getRegistrationInfo().getRegisteredBy().getEmployeeId()));

                            extraResourceAttributes.put("urn:sambi:names:attribute:requested-by:employeeHsaId",
                                    Collections.singleton(block.getRegistrationInfo().getRequestedBy().getEmployeeId()));

                            // Reaching the next line counts as permission; an
                            // UnauthorizedException skips it and the empty catch keeps the DENY.
                            AuthorizationHelper.checkAccess(authorizationService, com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Action.Read.value(),
                                    Resource.Block.value(),
                                    extraResourceAttributes);

                            decision = Decision.PERMIT;
                        } catch (final UnauthorizedException authorizationException) {

                        }

                        cachedDecisionMap.put(key, decision);
                    }

                    if (Decision.PERMIT.equals(decision)) {

                        final ClientBlock clientBlock = toClientBlock(block);

                        // The first sent state with the same block id sets the flag; a block with
                        // no sent state keeps the ClientBlock default.
                        for (final BlockSentState blockSentState : replicationStatusForPatient) {

                            if (blockSentState.getBlockId().equals(clientBlock.getBlockId())) {
                                clientBlock.setReplicated(blockSentState.isReplicated());
                                break;
                            }

                        }

                        patientBlocks.getBlocks().add(clientBlock);
                    }
                }

                // Providers from the national lookup become HsaUnits with care giver names; the
                // current provider, already excluded there, is skipped here too.
                for (final IdName additionalCaregiver : additionalCaregivers) {

                    final String caregiverId = additionalCaregiver.getKey();

                    if (careProviderId.equals(caregiverId)) {
                        continue;
                    }

                    final HsaUnit hsaCareGiver = innerCareGiver(caregiverId);
                    patientBlocks.getAdditionalCareGivers().add(hsaCareGiver);
                }

            } else {
                if (com.mimedex.se.bif.block.common.ResultCode.ACCESSDENIED.equals(result.getResultCode())) {
                    addMessage(Message.Severity.ERROR, NO_PERMISSION);
                } else {
                    addMessage(Message.Severity.ERROR, result.getResultText());
                    logger.error("getBlocksForPatient failed with: " + toString(result));
                }
            }

        } catch (final Throwable exception) {
            logger.warn("Failed to get blocks", exception);
            addMessage(Message.Severity.ERROR, INTERNAL_ERROR);
        }

        return patientBlocks;
    }

    /**
     * Loads the blocks of one care unit of the actor's care provider, with the same cached Read
     * check and replication marking as getBlocksForPatient.
     */
    @Override
    public CareUnitBlocks getBlocksForCareUnit(final IdName idName)
            throws com.mimedex.se.iac.gwt.framework.client.exception.UnauthorizedException, ValidationErrorException,
            InternalErrorException {

        final CareUnitBlocks careUnitBlocks = new CareUnitBlocks();

        final String careGiverId = getCareProviderForActor();
        final String careUnitId = idName.getKey();

        try {
            final GetExtendedBlocksResult result = logicalAddressService.doWith(careGiverId,
                    new Callable<GetExtendedBlocksResult>() {

                        @Override
                        public GetExtendedBlocksResult call() throws Exception {
                            return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<GetExtendedBlocksResult>() {

                                @Override
                                public GetExtendedBlocksResult run() {
                                    return blockLocalInternalService.getExtendedBlocksForCareUnit(careGiverId, careUnitId);
                                }
                            });
                        }
                    });

            if (com.mimedex.se.bif.block.common.ResultCode.OK.equals(result.getResultCode())) {
                final Collection<ExtendedBlock> blocks = result.getBlocks();
                // Distinct patient ids, so replication status is requested once per patient and
                // merged into one list before matching.
                final Set<II> patientIds = blocks.stream().map(ExtendedBlock::getPatientId).collect(Collectors.toSet());

                final Collection<BlockSentState> replicationStatusForPatient = new ArrayList<>();
                for (final II patientId : patientIds) {
                    replicationStatusForPatient.addAll(logicalAddressService.doWith(careGiverId,
                            new Callable<Collection<BlockSentState>>() {

                                @Override
                                public Collection<BlockSentState> call() throws Exception {
                                    return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<Collection<BlockSentState>>() {

                                        @Override
                                        public Collection<BlockSentState> run() {
                                            return blockLocalInternalService.getReplicationStatusForPatient(patientId, careGiverId);
                                        }
                                    });
                                }
                            }));
                }

                // Access decisions cached per care provider and care unit.
                final Map<String, Decision> cachedDecisionMap = new HashMap<>();

                // Authorization is checked for each block, as access depends on the block's registration info.
                for (final Iterator<ExtendedBlock> blockIter = result.getBlocks().iterator(); blockIter.hasNext();) {
                    final ExtendedBlock block = blockIter.next();
                    // Same key and reuse rule as in getBlocksForPatient: the first block per
                    // provider and unit decides for the rest.
                    final String key = block.getInformationCareProviderId() + ":" + block.getInformationCareUnitId();
                    Decision decision = cachedDecisionMap.get(key);

                    if (decision == null) {
                        decision = Decision.DENY;

                        try {
                            final Map<String, Set<String>> extraResourceAttributes = new HashMap<String, Set<String>>();
                            extraResourceAttributes.put("http://sambi.se/attributes/1/healthCareProviderHsaId",
                                    Collections.singleton(block.getInformationCareProviderId()));

                            if (block.getInformationCareUnitId() != null) {
                                extraResourceAttributes.put("http://sambi.se/attributes/1/healthCareUnitHsaId",
                                        Collections.singleton(block.getInformationCareUnitId()));
                            }

                            extraResourceAttributes.put("urn:sambi:names:attribute:registered-by:employeeHsaId",
                                    Collections.singleton(block.getRegistrationInfo().getRegisteredBy().getEmployeeId()));

                            extraResourceAttributes.put("urn:sambi:names:attribute:requested-by:employeeHsaId",
                                    Collections.singleton(block.getRegistrationInfo().getRequestedBy().getEmployeeId()));

                            AuthorizationHelper.checkAccess(authorizationService, com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Action.Read.value(),
                                    Resource.Block.value(),
                                    extraResourceAttributes);

                            decision = Decision.PERMIT;
                        } catch (final UnauthorizedException authorizationException) {

                        }

                        cachedDecisionMap.put(key, decision);
                    }

                    if (Decision.PERMIT.equals(decision)) {

                        final ClientBlock clientBlock = toClientBlock(block);

                        for (final BlockSentState blockSentState : replicationStatusForPatient) {

                            if (blockSentState.getBlockId().equals(clientBlock.getBlockId())) {
                                clientBlock.setReplicated(blockSentState.isReplicated());
                                break;
                            }

                        }

                        careUnitBlocks.getBlocks().add(clientBlock);
                    }
                }

                return careUnitBlocks;
            } else {
                if (com.mimedex.se.bif.block.common.ResultCode.ACCESSDENIED.equals(result.getResultCode())) {
                    addMessage(Message.Severity.ERROR, NO_PERMISSION);
                } else {
                    addMessage(Message.Severity.ERROR, result.getResultText());
                    logger.error("getBlocksForCareUnit failed with: " + toString(result));
                }
            }

        } catch (final Exception exception) {
            // Only Exception is caught in this method, so an Error reaches the caller instead of
            // becoming a message.
            logger.warn("Failed to get blocks for careunit", exception);
            addMessage(Message.Severity.ERROR, INTERNAL_ERROR);
        }

        return careUnitBlocks;
    }

    /**
     * Resolves each id with innerGetHsaUnit into a map keyed by that id; repeated ids give one
     * entry, and unknown ids map to a unit with a null name.
     */
    @Override
    public LookupResponse lookupHsaNames(final List<String> hsaIdentities) {
        final LookupResponse response = new LookupResponse();

        for (final String hsaId : hsaIdentities) {
            response.getLookupMap().put(hsaId, innerGetHsaUnit(hsaId));
        }

        return response;
    }

    /**
     * Registers one block for the request's care giver and, when given, one care unit: checks Add
     * access, builds a fresh block id and registration info, calls the local service and writes an
     * audit entry on OK.
     */
    private Result executeRegisterBlock(final RegisterBlockRequest registerBlockRequest, final IdName careUnit) {

        try {

            // Access is checked against the care giver and unit taken from the request; null is
            // passed when there is no unit.
            AuthorizationHelper.checkAccess(
                    authorizationService,
                    com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Action.Add.value(),
                    Resource.Block.value(),
                    registerBlockRequest.getCareGiver().getKey(),
                    careUnit == null ? null : careUnit.getKey());

            final Subject subject = subjectUtil.getSubject();
            final SambiSubject sambiSubject = subject.getPublicCredentials(SambiSubject.class);
            // Take all registration info from current context

            final String blockId = UUID.randomUUID().toString();
            final Action registrationInfo = getRegistrationInfo(sambiSubject, null);
            final String informationCareUnit = (careUnit == null ? null : careUnit.getKey());

            // The request is changed in place so its care unit matches the unit registered in this
            // round.
            if (careUnit != null) {
                registerBlockRequest.setCareUnit(careUnit);
            }

            final String informationCareProvider = registerBlockRequest.getCareGiver().getKey();
            final String reasonText = registerBlockRequest.getReasonText() == null ? null : registerBlockRequest.getReasonText();
            // The request's reason text replaces the null that getRegistrationInfo left.
            registrationInfo.setReasonText(reasonText);

            // Sent under the actor's own care provider address, as the system subject.
            final com.mimedex.se.bif.block.service.Result serverResult = logicalAddressService.doWith(getCareProviderForActor(),
                    new Callable<com.mimedex.se.bif.block.service.Result>() {

                        @Override
                        public com.mimedex.se.bif.block.service.Result call() throws Exception {
                            return subjectUtil.getSystemSubject().doAs(
                                    new PrivilegedAction<com.mimedex.se.bif.block.service.Result>() {

                                        @Override
                                        public com.mimedex.se.bif.block.service.Result run() {
                                            // The start date becomes the first instant of its day
                                            // and the end date the last, so the period covers both
                                            // whole days; missing dates stay null.
                                            return
                                                    blockLocalService
                                                            .registerExtendedBlock(
                                                                    blockId,
                                                                    toServerBlockType(registerBlockRequest.getBlockType()),
                                                                    new IIImpl(personIdentityValidator.getOID(registerBlockRequest
                                                                            .getPatientId().getKey()),
                                                                            registerBlockRequest.getPatientId().getKey()),
                                                                    registerBlockRequest.getStartDate() == null ? null : TimeUtil
                                                                            .toLocalDateTime(
                                                                                    registerBlockRequest.getStartDate(),
                                                                                    LocalTime.MIN),
                                                                    registerBlockRequest.getEndDate() == null ? null : TimeUtil
                                                                            .toLocalDateTime(
                                                                                    registerBlockRequest.getEndDate(),
                                                                                    LocalTime.MAX),
                                                                    informationCareUnit,
                                                                    informationCareProvider,
                                                                    registerBlockRequest
                                                                            .getExcludedInformationTypesAsStrings(),
                                                                    registrationInfo,
                                                                    Constants.REPLICATION_TIMEOUT);
                                        }
                                    });
                        }
                    });

            // Only a successful registration is written to the audit log.
            if (com.mimedex.se.bif.block.common.ResultCode.OK.equals(serverResult.getResultCode())) {

                logAgent.log(LogUtil.CreateLog(
                        LOG_SYSTEM,
                        ActivityType.WRITE,
                        LOG_BLOCK_RESOURCE_TYPE,
                        sambiSubject,
                        registerBlockRequest.getPatientId().getKey(),
                        personIdentityValidator.getOID(registerBlockRequest.getPatientId().getKey()),
                        registerBlockRequest.getPatientId().getValue(),
                        null,
                        registerBlockRequest.getCareGiver().getKey(),
                        registerBlockRequest.getCareGiver().getValue(),
                        careUnit == null ? null : careUnit.getKey(),
                        careUnit == null ? null : careUnit.getValue()));
            } else {
                logger.error("registerBlock failed with: " + toString(serverResult));
            }
            return toClientResult(serverResult);
        } catch (final UnauthorizedException exception) {
            // A permission failure returns the shared RESULT_ACCESS_DENIED without a message;
            // other failures also add INTERNAL_ERROR as a message.
            return RESULT_ACCESS_DENIED;
        } catch (final Throwable exception) {
            logger.warn("Failed to register block", exception);
            addMessage(Message.Severity.ERROR, INTERNAL_ERROR);
            return ERROR_TECHNICAL_ERROR;
        }
    }

    /**
     * With care units, one block per unit is registered, each with its own id, and the result of
     * the last attempt is returned; without units, a single block without a care unit is
     * registered.
     */
    @Override
    public Result registerBlock(final RegisterBlockRequest registerBlockRequest) {

        Result result = null;

        if (registerBlockRequest.getCareUnits() != null && !registerBlockRequest.getCareUnits().isEmpty()) {
            for (final IdName careUnit : registerBlockRequest.getCareUnits()) {

                result = executeRegisterBlock(registerBlockRequest, careUnit);

                // Stops after an access or technical failure, so later units are not tried; other
                // non-OK answers let the loop go on.
                if (result.equals(ERROR_TECHNICAL_ERROR) || result.equals(RESULT_ACCESS_DENIED) || result.equals(INTERNAL_ERROR)) {
                    break;
                }
            }

            return result;
        }

        return executeRegisterBlock(registerBlockRequest, null);
    }

    // Revoke a list of blocks.
    @Override
    public Map<ClientBlock, Result> revokeBlocks(final String revokeReasonText, final List<ClientBlock> blocks) {

        // An empty list returns an immutable empty map without any service call.
        if (blocks.isEmpty()) {
            return Collections.emptyMap();
        }

        final Map<ClientBlock, Result> results = new HashMap<ClientBlock, Result>();

        // Each block is revoked through revokeBlock on its own, so one failure does not stop the
        // rest and each block gets its own result.
        for (final ClientBlock block : blocks) {
            results.put(block, revokeBlock(block.getBlockId(), revokeReasonText, block));
        }

        return results;
    }

    // Revoke a block.
    @Override
    public Result revokeBlock(final String blockId, final String revokeReasonText, final ClientBlock block) {

        // Permanently revokes a block: the stored block must exist at the actor's provider, Cancel
        // access on blocks is checked against it, then the local service revokes it with fresh
        // registration info and a DELETE audit entry follows on OK.
        try {
            final ExtendedBlock storedBlock = findStoredBlock(block.getPatientId().getKey(), blockId);
            if (storedBlock == null) {
                // A block missing from the stored data is answered as access denied rather than as
                // not found.
                return RESULT_ACCESS_DENIED;
            }
            doAccessControl(Resource.Block, com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Action.Cancel, storedBlock);

            // Take all registration info from current context
            final Subject subject = subjectUtil.getSubject();
            final SambiSubject sambiSubject = subject.getPublicCredentials(SambiSubject.class);

            final Action registrationInfo = getRegistrationInfo(sambiSubject, null);

            final com.mimedex.se.bif.block.service.Result serverResult = logicalAddressService.doWith(getCareProviderForActor(),
                    new Callable<com.mimedex.se.bif.block.service.Result>() {

                        @Override
                        public com.mimedex.se.bif.block.service.Result call() throws Exception {
                            return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<com.mimedex.se.bif.block.service.Result>() {

                                @Override
                                public com.mimedex.se.bif.block.service.Result run() {
                                    return blockLocalService.revokeExtendedBlock(blockId, registrationInfo, revokeReasonText, Constants.REPLICATION_TIMEOUT);
                                }
                            });
                        }
                    });

            if (com.mimedex.se.bif.block.common.ResultCode.OK.equals(serverResult.getResultCode())) {

                // Names in the audit entry come from the client block through getNameOrEmpty,
                // while the access check used the stored block.
                logAgent.log(LogUtil.CreateLog(
                        LOG_SYSTEM,
                        ActivityType.DELETE,
                        LOG_BLOCK_RESOURCE_TYPE,
                        sambiSubject,
                        block.getPatientId().getKey(),
                        personIdentityValidator.getOID(block.getPatientId().getKey()),
                        block.getPatientId().getNameOrEmpty(),
                        null,
                        block.getInformationCareProvider().getKey(),
                        block.getInformationCareProvider().getNameOrEmpty(),
                        block.getInformationCareUnit() == null ? null : block.getInformationCareUnit().getKey(),
                        block.getInformationCareUnit() == null ? null : block.getInformationCareUnit().getNameOrEmpty()));
            } else {
                logger.error("revokeBlock failed with: " + toString(serverResult));
            }

            return toClientResult(serverResult);
        } catch (final UnauthorizedException exception) {
            return RESULT_ACCESS_DENIED;
        } catch (final Throwable exception) {
            logger.warn("Failed to revoke block " + blockId, exception);
            addMessage(Message.Severity.ERROR, INTERNAL_ERROR);
            return ERROR_TECHNICAL_ERROR;
        }
    }

    /**
     * Handles the requests one after another; the result list has the same order and length as the
     * input, and a failure does not stop later requests.
     */
    @Override
    public List<Result> registerTemporaryRevokes(final List<RegisterTemporaryRevokeRequest> registerTemporaryRevokeRequests) {
        final List<Result> results = new ArrayList<Result>();

        for (final RegisterTemporaryRevokeRequest registerTemporaryRevokeRequest : registerTemporaryRevokeRequests) {
            results.add(registerTemporaryRevoke(registerTemporaryRevokeRequest));
        }

        return results;
    }

    @Override
    public Result registerTemporaryRevoke(final RegisterTemporaryRevokeRequest registerTemporaryRevokeRequest) {
        // Registers a temporary revoke on a stored block after checking Add on the temporary
        // revoke resource for the block's stored care provider and unit; the revoke gets a new
        // random id.
        try {
            final ExtendedBlock storedBlock = findStoredBlock(registerTemporaryRevokeRequest.getPatient().getKey(),
                    registerTemporaryRevokeRequest.getBlockId());
            if (storedBlock == null) {
                return RESULT_ACCESS_DENIED;
            }
            AuthorizationHelper
                    .checkAccess(
                            authorizationService,
                            com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Action.Add.value(),
                            Resource.TempRevoke.value(),
                            storedBlock.getInformationCareProviderId(),
                            storedBlock.getInformationCareUnitId());

            // Take all registration info from current context
            final Subject subject = subjectUtil.getSubject();
            final SambiSubject sambiSubject = subject.getPublicCredentials(SambiSubject.class);

            final String temporaryRevokeId = UUID.randomUUID().toString();
            // The requester may be an HSA id or a personal identity number, which
            // getRegistrationInfo resolves to an HSA id.
            final Action registrationInfo = getRegistrationInfo(sambiSubject, registerTemporaryRevokeRequest.getRequestedBy());
            // Without a target employee the employee id stays null and only the target care unit
            // is sent.
            final String revokedForEmployeeId =
                    registerTemporaryRevokeRequest.getTargetEmployee() == null ? null : registerTemporaryRevokeRequest
                            .getTargetEmployee().getKey();

            final com.mimedex.se.bif.block.service.Result serverResult = logicalAddressService.doWith(getCareProviderForActor(),
                    new Callable<com.mimedex.se.bif.block.service.Result>() {

                        @Override
                        public com.mimedex.se.bif.block.service.Result call() throws Exception {
                            return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<com.mimedex.se.bif.block.service.Result>() {

                                @Override
                                public com.mimedex.se.bif.block.service.Result run() {
                                    // The target care unit must be set; a null or unknown reason
                                    // throws ValidationErrorException inside this call.
                                    return blockLocalService.registerTemporaryExtendedRevoke(
                                            temporaryRevokeId,
                                            registerTemporaryRevokeRequest.getBlockId(),
                                            TimeUtil.toLocalDateTime(registerTemporaryRevokeRequest.getValidUntil()),
                                            registerTemporaryRevokeRequest.getTargetCareUnit().getKey(),
                                            revokedForEmployeeId,
                                            registrationInfo,
                                            toServerTempRevokeReason(registerTemporaryRevokeRequest.getRevocationReason()),
                                            registerTemporaryRevokeRequest.getRevocationReasonText(),
                                            Constants.REPLICATION_TIMEOUT);
                                }
                            });
                        }
                    });

            if (com.mimedex.se.bif.block.common.ResultCode.OK.equals(serverResult.getResultCode())) {
                // Emergency revokes are logged as EMERGENCY, the rest as WRITE.
                ActivityType activityType = ActivityType.WRITE;
                if (registerTemporaryRevokeRequest.getRevocationReason() == TemporaryRevokeReason.Emergency) {
                    activityType = ActivityType.EMERGENCY;
                }
                // Patient, provider and unit for the audit entry come from the request, not from
                // the stored block.
                logAgent.log(LogUtil.CreateLog(
                        LOG_SYSTEM,
                        activityType,
                        LOG_BLOCK_TEMPORARY_REVOKE_RESOURCE_TYPE,
                        sambiSubject,
                        registerTemporaryRevokeRequest.getPatient().getKey(),
                        personIdentityValidator.getOID(registerTemporaryRevokeRequest.getPatient().getKey()),
                        registerTemporaryRevokeRequest.getPatient().getValue(),
                        null,
                        registerTemporaryRevokeRequest.getInformationCareProvider().getKey(),
                        registerTemporaryRevokeRequest.getInformationCareProvider().getValue(),
                        registerTemporaryRevokeRequest.getInformationCareUnit() == null
                                ? null
                                        : registerTemporaryRevokeRequest.getInformationCareUnit().getKey(),
                        registerTemporaryRevokeRequest.getInformationCareUnit() == null
                                ? null
                                        : registerTemporaryRevokeRequest.getInformationCareUnit().getValue()));
            } else {
                logger.error("registerTemporaryRevoke failed with: " + toString(serverResult));
            }

            return toClientResult(serverResult);
        } catch (final UnauthorizedException exception) {
            return RESULT_ACCESS_DENIED;
        } catch (final Throwable exception) {
            logger.warn("Failed to register temporary revoke on block " + registerTemporaryRevokeRequest.getBlockId(), exception);
            addMessage(Message.Severity.ERROR, INTERNAL_ERROR);
            return ERROR_TECHNICAL_ERROR;
        }
    }

    // Delete a list of blocks.
    @Override
    public Map<ClientBlock, Result> deleteBlocks(final String deleteReasonText, final List<ClientBlock> blocks) {

        // Empty input returns an immutable empty map without service calls; otherwise each block
        // is deleted through deleteBlock on its own.
        if (blocks.isEmpty()) {
            return Collections.emptyMap();
        }

        final Map<ClientBlock, Result> results = new HashMap<ClientBlock, Result>();

        for (final ClientBlock block : blocks) {
            results.put(block, deleteBlock(block.getBlockId(), deleteReasonText, block));
        }

        return results;
    }

    // Delete a block.
    @Override
    public Result deleteBlock(final String blockId, final String deleteReasonText, final ClientBlock block) {
        // Deletes a block through the same steps as revokeBlock, with the Delete action checked
        // and deleteExtendedBlock called; success is logged as DELETE.
        try {
            final ExtendedBlock storedBlock = findStoredBlock(block.getPatientId().getKey(), blockId);
            if (storedBlock == null) {
                return RESULT_ACCESS_DENIED;
            }
            doAccessControl(Resource.Block, com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Action.Delete, storedBlock);

            // Take all registration info from current context
            final Subject subject = subjectUtil.getSubject();
            final SambiSubject sambiSubject = subject.getPublicCredentials(SambiSubject.class);

            final Action registrationInfo = getRegistrationInfo(sambiSubject, null);

            final com.mimedex.se.bif.block.service.Result serverResult = logicalAddressService.doWith(getCareProviderForActor(),
                    new Callable<com.mimedex.se.bif.block.service.Result>() {

                        @Override
                        public com.mimedex.se.bif.block.service.Result call() throws Exception {
                            return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<com.mimedex.se.bif.block.service.Result>() {

                                @Override
                                public com.mimedex.se.bif.block.service.Result run() {
                                    return blockLocalService.deleteExtendedBlock(blockId, registrationInfo, deleteReasonText, Constants.REPLICATION_TIMEOUT);
                                }
                            });
                        }
                    });

            if (com.mimedex.se.bif.block.common.ResultCode.OK.equals(serverResult.getResultCode())) {
                logAgent.log(LogUtil.CreateLog(
                        LOG_SYSTEM,
                        ActivityType.DELETE,
                        LOG_BLOCK_RESOURCE_TYPE,
                        sambiSubject,
                        block.getPatientId().getKey(),
                        personIdentityValidator.getOID(block.getPatientId().getKey()),
                        block.getPatientId().getNameOrEmpty(),
                        null,
                        block.getInformationCareProvider().getKey(),
                        block.getInformationCareProvider().getNameOrEmpty(),
                        block.getInformationCareUnit() == null ? null : block.getInformationCareUnit().getKey(),
                        block.getInformationCareUnit() == null ? null : block.getInformationCareUnit().getNameOrEmpty()));
            } else {
                logger.error("deleteBlock failed with: " + toString(serverResult));
            }

            return toClientResult(serverResult);
        } catch (final UnauthorizedException exception) {
            return RESULT_ACCESS_DENIED;
        } catch (final Throwable exception) {
            logger.warn("Failed to delete block " + blockId, exception);
            addMessage(Message.Severity.ERROR, INTERNAL_ERROR);
            return ERROR_TECHNICAL_ERROR;
        }
    }

    @Override
    public Map<ClientBlock, Result> cancelTemporaryRevokes(final String cancelReasonText, final Map<ClientBlock, Set<String>> blockRevokeMap) {

        // An empty map returns an immutable empty map without service calls.
        if (blockRevokeMap.isEmpty()) {
            return Collections.emptyMap();
        }

        final Map<ClientBlock, Result> results = new HashMap<ClientBlock, Result>();

        // Cancels every revoke id listed for each block and keeps one result per block: the first
        // non-OK result sticks, otherwise the latest OK, so OK, FAIL, OK leaves FAIL; a block with
        // an empty id set gets no entry.
        for (final Map.Entry<ClientBlock, Set<String>> entry : blockRevokeMap.entrySet()) {

            final Set<String> temporaryRevokeIds = entry.getValue();
            final ClientBlock block = entry.getKey();

            for (final String temporaryRevokeId : temporaryRevokeIds) {
                final Result result = cancelTemporaryRevoke(temporaryRevokeId, cancelReasonText, entry.getKey());
                // The entry is replaced only while it holds OK, so a failure is never overwritten
                // by a later success.
                if (!results.containsKey(block) || ResultCode.OK.equals(results.get(block).getResultCode())) {
                    results.put(block, result);
                }
            }
        }

        return results;
    }

    @Override
    public Result cancelTemporaryRevoke(final String temporaryRevokeId, final String cancelReasonText, final ClientBlock block) {
        // Cancels one temporary revoke: the stored block must exist and hold that revoke id, which
        // ties the revoke to the given block before Cancel access on temporary revokes is checked.
        try {
            final ExtendedBlock storedBlock = findStoredBlock(block.getPatientId().getKey(), block.getBlockId());
            if (storedBlock == null || !hasTemporaryRevoke(storedBlock, temporaryRevokeId)) {
                return RESULT_ACCESS_DENIED;
            }
            doAccessControl(Resource.TempRevoke, com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Action.Cancel, storedBlock);

            // Take all registration info from current context
            final Subject subject = subjectUtil.getSubject();
            final SambiSubject sambiSubject = subject.getPublicCredentials(SambiSubject.class);

            final Action registrationInfo = getRegistrationInfo(sambiSubject, null);

            // Only the revoke id is sent to the service; the block served solely to check
            // ownership and access.
            final com.mimedex.se.bif.block.service.Result serverResult = logicalAddressService.doWith(getCareProviderForActor(),
                    new Callable<com.mimedex.se.bif.block.service.Result>() {

                        @Override
                        public com.mimedex.se.bif.block.service.Result call() throws Exception {
                            return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<com.mimedex.se.bif.block.service.Result>() {

                                @Override
                                public com.mimedex.se.bif.block.service.Result run() {
                                    return blockLocalService.cancelTemporaryExtendedRevoke(temporaryRevokeId, registrationInfo,
                                            cancelReasonText, Constants.REPLICATION_TIMEOUT);
                                }
                            });
                        }
                    });

            if (com.mimedex.se.bif.block.common.ResultCode.OK.equals(serverResult.getResultCode())) {
                // A cancellation is logged as DELETE on the temporary revoke resource.
                logAgent.log(LogUtil.CreateLog(
                        LOG_SYSTEM,
                        ActivityType.DELETE,
                        LOG_BLOCK_TEMPORARY_REVOKE_RESOURCE_TYPE,
                        sambiSubject,
                        block.getPatientId().getKey(),
                        personIdentityValidator.getOID(block.getPatientId().getKey()),
                        block.getPatientId().getNameOrEmpty(),
                        null,
                        block.getInformationCareProvider().getKey(),
                        block.getInformationCareProvider().getNameOrEmpty(),
                        block.getInformationCareUnit() == null ? null : block.getInformationCareUnit().getKey(),
                        block.getInformationCareUnit() == null ? null : block.getInformationCareUnit().getNameOrEmpty()));
            } else {
                logger.error("cancelTemporaryRevoke failed with: " + toString(serverResult));
            }

            return toClientResult(serverResult);

        } catch (final UnauthorizedException exception) {
            return RESULT_ACCESS_DENIED;
        } catch (final Throwable exception) {
            logger.warn("Failed to cancel temporary revoke " + temporaryRevokeId, exception);
            addMessage(Message.Severity.ERROR, INTERNAL_ERROR);
            return ERROR_TECHNICAL_ERROR;
        }

    }

    // Populate non-changing register block request data like registrationInfo and patient name
    @Override
    public RegisterBlockRequest populateRegisterBlockRequest(final RegisterBlockRequest registerBlockRequest) {

        // Fills display data into the request before registration: patient name, care giver and
        // care unit names and a preview registration info for the acting user; the request is
        // changed in place and returned.
        ResidentInformation residentInfo = null;

        try {
            residentInfo = residentInfoService.lookup(registerBlockRequest.getPatientId().getKey());
        } catch (final Throwable throwable) {
            logger.warn(throwable.getMessage());

        }
        final String patientName = residentInfo == null ? "" : residentInfo.isPrivacyMarking() ? "" : (residentInfo.getFirstName() == null ? ""
                : residentInfo.getFirstName() + " ")
                + (residentInfo.getLastName() == null ? "" : residentInfo.getLastName());

        // Overwrites the patient name, with an empty name when the lookup fails or the patient has
        // a privacy marking.
        registerBlockRequest.getPatientId().setValue(patientName);

        // The care giver name comes through getHsaUnitName, that is getUnit, not the care giver
        // lookup used in toClientBlock.
        registerBlockRequest.setCareGiver(getHsaUnitName(registerBlockRequest.getCareGiver().getKey()));

        if (registerBlockRequest.getCareUnits() != null && !registerBlockRequest.getCareUnits().isEmpty()) {

            final ArrayList<IdName> careUnitList = new ArrayList<IdName>();

            for (final IdName careUnit : registerBlockRequest.getCareUnits()) {
                careUnitList.add(getHsaUnitName(careUnit.getKey()));
            }

            // The list is rebuilt, so each unit keeps its position but gets a freshly looked up
            // name.
            registerBlockRequest.setCareUnits(careUnitList);
        }

        final Subject subject = subjectUtil.getSubject();
        final SambiSubject sambiSubject = subject.getPublicCredentials(SambiSubject.class);

        // This registration info is only for display; executeRegisterBlock builds a new one at
        // registration time.
        registerBlockRequest.setRegistrationInfo(toClientAction(getRegistrationInfo(sambiSubject, null)));

        return registerBlockRequest;
    }

    // Populate the target care unit name and the target employee name
    @Override
    public RegisterTemporaryRevokeRequest populateRegisterTemporaryRevokeRequest(
            final RegisterTemporaryRevokeRequest registerTemporaryRevokeRequest) {

        // The target care unit must be set; its name comes from HSA, and an optional target
        // employee gets the first MIU record's name or null.
        registerTemporaryRevokeRequest.setTargetCareUnit(getHsaUnitName(registerTemporaryRevokeRequest.getTargetCareUnit().getKey()));

        if (registerTemporaryRevokeRequest.getTargetEmployee() != null) {
            final String employeeId = registerTemporaryRevokeRequest.getTargetEmployee().getKey();
            final IdName employee = new IdName(employeeId, innerLookupEmployeeName(employeeId));
            registerTemporaryRevokeRequest.setTargetEmployee(employee);
        }

        return registerTemporaryRevokeRequest;
    }

    /**
     * Employee HSA id of the caller, read from the session's SambiSubject.
     */
    @Override
    public String getHsaIdFromSAML() {
        final Subject subject = subjectUtil.getSubject();
        final SambiSubject sambiSubject = subject.getPublicCredentials(SambiSubject.class);

        return sambiSubject.getEmployeeId();
    }

    /**
     * Caller's care provider id with a name from getUnit; the name is null when that lookup fails.
     */
    @Override
    public IdName getCareproviderIdFromSAML() {
        final Subject subject = subjectUtil.getSubject();
        final SambiSubject sambiSubject = subject.getPublicCredentials(SambiSubject.class);

        final String careProviderId = sambiSubject.getCaregiverId();

        return getHsaUnitName(careProviderId);
    }

    /**
     * The name is null when the unit is not found or the lookup fails, and NAME_MISSING when HSA
     * has it without a name.
     */
    private IdName getHsaUnitName(final String hsaId) {
        final HsaUnit hsaUnit = innerGetHsaUnit(hsaId);

        return new IdName(hsaId, hsaUnit.getName());
    }

    /**
     * Lists the care units where a person holds assignments: the argument may be an HSA id or a
     * personal identity number, resolved by getPerson, and null is returned when no person is
     * found or the directory fails.
     */
    @Override
    public ArrayList<com.mimedex.se.bif.common.lookup.gwt.client.HsaCareUnit> getCareUnitsForEmployee(final String employeeIdOrPnbr,
            final Boolean includeActiveCareUnits, final Boolean includeInactiveCareUnits) {

        Collection<HsaMiuInformation> mius = null;
        HsaPerson hsaPerson = null;

        try {
            hsaPerson = hsaExtendedService.getPerson(employeeIdOrPnbr, null);

            if (hsaPerson == null) {
                return null;
            }

            final String hsaId = hsaPerson.getHsaIdentity();
            // The person's own HSA id is used for the MIU lookup, with the caller's active and
            // inactive flags.
            mius = hsaExtendedService.getMiuForPerson(hsaId, null, includeActiveCareUnits, includeInactiveCareUnits);
        } catch (final DirectoryServiceException exception) {
            logger.warn("Unable to lookup extended hsa person information", exception);
            return null;
        }

        final Set<String> careUnitIds = new HashSet<String>();
        final ArrayList<com.mimedex.se.bif.common.lookup.gwt.client.HsaCareUnit> gwtUnitList = new ArrayList<>();

        for (final HsaMiuInformation miu : mius) {
            final String id = miu.getCareUnitHsaIdentity();

            // Each care unit appears once, described by the first MIU record naming it; later
            // records for the same unit are ignored.
            if (!careUnitIds.contains(id)) {
                careUnitIds.add(id);
                final String careUnitName = miu.getCareUnitName();

                gwtUnitList.add(new com.mimedex.se.bif.common.lookup.gwt.client.HsaCareUnit(id,
                        careUnitName == null || careUnitName.isEmpty() ? NAME_MISSING : careUnitName,
                                miu.getCareUnitStartDate(),
                                miu.getCareUnitEndDate(),
                                miu.getHsaIdentity(),
                                miu.getName(),
                                new com.mimedex.se.bif.common.lookup.gwt.client.HsaUnit(miu.getCareGiver(),
                                        miu.getCareGiverName(),
                                        miu.getCareGiverStartDate(),
                                        miu.getCareGiverEndDate())));
            }
        }

        return gwtUnitList;
    }

    /**
     * Returns the actor's care provider's units in active and inactive lists, each group also
     * appended to the all list, active ones first; on a directory error the lists come back empty.
     */
    @Override
    public com.mimedex.se.bif.common.lookup.gwt.client.HsaCareUnitList getCareUnitsFromCareprovider() {

        final String careprovider = getCareProviderForActor();
        final com.mimedex.se.bif.common.lookup.gwt.client.HsaCareUnitList toHsaCareUnitList =
                new com.mimedex.se.bif.common.lookup.gwt.client.HsaCareUnitList();

        try {
            final com.mimedex.se.iac.hsa.service.HsaCareUnitList fromHsaCareUnitList = hsaExtendedService
                    .getCareGiverCareUnits(careprovider, null);
            for (final com.mimedex.se.iac.hsa.service.HsaCareUnit hsu : fromHsaCareUnitList.getActiveCareUnits()) {
                final com.mimedex.se.bif.common.lookup.gwt.client.HsaUnit hsaUnit = new com.mimedex.se.bif.common.lookup.gwt.client.HsaUnit(
                        hsu.getHsaIdentity(),
                        hsu.getName() == null || hsu.getName().isEmpty() ? "Namn saknas" : hsu.getName(),
                                hsu.getStartDate(),
                                hsu.getEndDate());
                // The same HsaUnit object goes into both the active and the all list.
                toHsaCareUnitList.getActive().add(hsaUnit);
                toHsaCareUnitList.getAll().add(hsaUnit);
            }

            for (final com.mimedex.se.iac.hsa.service.HsaCareUnit hsu : fromHsaCareUnitList.getInactiveCareUnits()) {
                final com.mimedex.se.bif.common.lookup.gwt.client.HsaUnit hsaUnit = new com.mimedex.se.bif.common.lookup.gwt.client.HsaUnit(
                        hsu.getHsaIdentity(),
                        hsu.getName() == null || hsu.getName().isEmpty() ? "Namn saknas" : hsu.getName(),
                                hsu.getStartDate(),
                                hsu.getEndDate());
                toHsaCareUnitList.getInactive().add(hsaUnit);
                toHsaCareUnitList.getAll().add(hsaUnit);
            }

            return toHsaCareUnitList;
        } catch (final DirectoryServiceException exception) {
            logger.error("Unable to fetch careunits for careprovider: " + careprovider, exception);
        }

        return toHsaCareUnitList;
    }

    /**
     * Care provider id from the session's SambiSubject; it serves as both the logical address and
     * the provider filter for most service calls here.
     */
    private String getCareProviderForActor() {
        final Subject subject = subjectUtil.getSubject();
        final SambiSubject sambiSubject = subject.getPublicCredentials(SambiSubject.class);

        return sambiSubject.getCaregiverId();
    }

    /**
     * Checks a personal identity number, which must be non-null: a 12-character value drops its
     * first two characters, the rest must be exactly ten digits with no separator, and the last
     * digit must equal the Luhn check digit of the first nine.
     */
    protected boolean isPersonalIdentityNumber(String personalIdentityNumber) {
        // Only 12-character values are shortened; values of any other length are checked as given,
        // so anything but ten digits then fails the pattern.
        if (personalIdentityNumber.length() == 12) {
            personalIdentityNumber = personalIdentityNumber.substring(2);
        }

        if (!personalIdentityNumber.matches("^\\d{10}$")) {
            return false;
        }

        final int[] pnr = new int[personalIdentityNumber.length()];

        for (int i = 0; i < personalIdentityNumber.length(); i++) {
            pnr[i] = Integer.valueOf(personalIdentityNumber.substring(i, i + 1));
        }

        int checkSum = 0;
        int temp = 0;

        // Digits at even positions are doubled and a doubled value of 10 or more adds its digit
        // sum, so 7 gives 14 and adds 5; digits at odd positions add as they are.
        for (int i = 0; i < 9; i++) {
            if (i % 2 == 0) {
                temp = 2 * pnr[i];
                if (temp >= 10) {
                    checkSum = checkSum + 1 + (temp - 10);
                } else {
                    checkSum += temp;
                }
            } else {
                checkSum += pnr[i];
            }
        }

        // For 1234567897 the first nine digits sum to 43, so the control number is 10 minus 3,
        // which is 7 and matches the last digit; a sum ending in 0 gives 10, turned into 0.
        int controlNumber = 10 - (checkSum % 10);

        if (controlNumber == 10) {
            controlNumber = 0;
        }

        if (pnr[pnr.length - 1] == controlNumber) {
            return true;
        }

        return false;
    }

    /**
     * Log text of a result: "Resultcode: " with the code's string form, then the text in
     * parentheses when it is non-empty.
     */
    private String toString(final com.mimedex.se.bif.block.service.Result result) {
        final StringBuilder sb = new StringBuilder();
        sb.append("Resultcode: " + result.getResultCode().toString());

        if (result.getResultText() != null && !result.getResultText().isEmpty()) {
            sb.append(" (" + result.getResultText() + ")");
        }

        return sb.toString();
    }

    /**
     * Builds the same four attributes as the ExtendedBlock overload, but from the client bean's
     * IdName keys; the bean's care provider and registration info must be present.
     */
    private void doAccessControl(final Resource resource, final com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Action action, final ClientBlock block)
            throws UnauthorizedException {
        final Map<String, Set<String>> extraResourceAttributes = new HashMap<String, Set<String>>();

        extraResourceAttributes.put("http://sambi.se/attributes/1/healthCareProviderHsaId",
                Collections.singleton(block.getInformationCareProvider().getKey()));

        if (block.getInformationCareUnit() != null) {
            extraResourceAttributes.put("http://sambi.se/attributes/1/healthCareUnitHsaId",
                    Collections.singleton(block.getInformationCareUnit().getKey()));
        }

        extraResourceAttributes.put("urn:sambi:names:attribute:registered-by:employeeHsaId",
                Collections.singleton(block.getRegistrationInfo().getRegisteredBy().getKey()));

        extraResourceAttributes.put("urn:sambi:names:attribute:requested-by:employeeHsaId",
                Collections.singleton(block.getRegistrationInfo().getRequestedBy().getKey()));

        AuthorizationHelper.checkAccess(
                authorizationService,
                action.value(),
                resource.value(),
                extraResourceAttributes);
    }

    /**
     * Checks the action on the resource against the stored block's provider, optional unit,
     * registrar and requester ids; callers treat an UnauthorizedException from here as a denial.
     */
    private void doAccessControl(final Resource resource, final com.mimedex.se.bif.block.gwt.accesscontrol.client.bean.Action action,
            final ExtendedBlock block) throws UnauthorizedException {
        final Map<String, Set<String>> extraResourceAttributes = new HashMap<String, Set<String>>();

        extraResourceAttributes.put("http://sambi.se/attributes/1/healthCareProviderHsaId",
                Collections.singleton(block.getInformationCareProviderId()));

        if (block.getInformationCareUnitId() != null) {
            extraResourceAttributes.put("http://sambi.se/attributes/1/healthCareUnitHsaId",
                    Collections.singleton(block.getInformationCareUnitId()));
        }

        extraResourceAttributes.put("urn:sambi:names:attribute:registered-by:employeeHsaId",
                Collections.singleton(block.getRegistrationInfo().getRegisteredBy().getEmployeeId()));

        extraResourceAttributes.put("urn:sambi:names:attribute:requested-by:employeeHsaId",
                Collections.singleton(block.getRegistrationInfo().getRequestedBy().getEmployeeId()));

        AuthorizationHelper.checkAccess(
                authorizationService,
                action.value(),
                resource.value(),
                extraResourceAttributes);
    }

    /**
     * Re-reads a block by fetching all extended blocks the actor's care provider holds for the
     * patient and scanning for the id; null ids, a non-OK or block-less answer and an unknown id
     * all give null, while exceptions from doWith reach the caller.
     */
    private ExtendedBlock findStoredBlock(final String patientId, final String blockId) throws Exception {
        if (patientId == null || blockId == null) {
            return null;
        }

        final String careProviderId = getCareProviderForActor();

        final GetExtendedBlocksResult result = logicalAddressService.doWith(careProviderId,
                new Callable<GetExtendedBlocksResult>() {

                    @Override
                    public GetExtendedBlocksResult call() throws Exception {
                        return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<GetExtendedBlocksResult>() {

                            @Override
                            public GetExtendedBlocksResult run() {
                                return blockLocalService.getExtendedBlocksForPatient(careProviderId, new IIImpl(personIdentityValidator
                                        .getOID(patientId), patientId));
                            }
                        });
                    }
                });

        if (result == null || !com.mimedex.se.bif.block.common.ResultCode.OK.equals(result.getResultCode()) || result.getBlocks() == null) {
            return null;
        }

        for (final ExtendedBlock storedBlock : result.getBlocks()) {
            if (blockId.equals(storedBlock.getBlockId())) {
                return storedBlock;
            }
        }

        return null;
    }

    /**
     * True only when the block's revoke list holds an entry with exactly this id; a null id or
     * missing list gives false.
     */
    private boolean hasTemporaryRevoke(final ExtendedBlock block, final String temporaryRevokeId) {
        if (temporaryRevokeId == null || block.getTemporaryRevokes() == null) {
            return false;
        }

        for (final ExtendedTemporaryRevoke temporaryRevoke : block.getTemporaryRevokes()) {
            if (temporaryRevokeId.equals(temporaryRevoke.getTemporaryRevokeId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Counts the actor provider's blocks created on or after the date; this call goes straight to
     * the internal service, without doWith or the system subject.
     */
    @Override
    public Integer countBlocks(final Date createdOnOrAfter) {
        final String careProviderId = getCareProviderForActor();
        return this.blockLocalInternalService.countBlocks(careProviderId, TimeUtil.toLocalDateTime(createdOnOrAfter));
    }

    /**
     * Fetches one page of the care provider's blocks, choosing the inner, outer or combined query
     * from the two flags, and fills the total, active and temporarily revoked counts and the
     * replication flags.
     */
    @Override
    public CareProviderBlockPageResult getBlocksForCareproviderPage(final Integer pageIndex,
            final Integer pageSize,
            final String columnName,
            final Boolean includeInner,
            final Boolean includeOuter,
            final Boolean isAscSort) {

        final CareProviderBlockPageResult careProviderBlockPage = new CareProviderBlockPageResult();

        final String careProviderId = getCareProviderForActor();

        try {
            final CareProviderBlockPageInternal blockHeader = logicalAddressService.doWith(careProviderId,
                    new Callable<CareProviderBlockPageInternal>() {

                        @Override
                        public CareProviderBlockPageInternal call() throws Exception {
                            return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<CareProviderBlockPageInternal>() {

                                @Override
                                public CareProviderBlockPageInternal run() {
                                    // The flags are unboxed, so both must be non-null; with
                                    // neither set the closure returns null, and the failure that
                                    // follows on blockHeader ends in the catch below as the
                                    // TYPE_MISSING info.
                                    if (includeInner && !includeOuter) {
                                        return blockLocalInternalService.getInnerBlocksForCareproviderPage(
                                                careProviderId,
                                                pageIndex,
                                                pageSize,
                                                columnName,
                                                isAscSort);
                                    } else if (includeOuter && !includeInner) {
                                        return blockLocalInternalService.getOuterBlocksForCareproviderPage(
                                                careProviderId,
                                                pageIndex,
                                                pageSize,
                                                columnName,
                                                isAscSort);
                                    } else if (!includeOuter && !includeInner) {
                                        return null;
                                    } else {
                                        return blockLocalInternalService.getAllBlocksForCareproviderPage(
                                                careProviderId,
                                                pageIndex,
                                                pageSize,
                                                columnName,
                                                isAscSort);
                                    }

                                }
                            });
                        }
                    });

            if (com.mimedex.se.bif.block.common.ResultCode.OK.equals(blockHeader.getResultCode())) {

                final Collection<ExtendedBlock> blocks = blockHeader.getBlocks();
                int totalBlockCount = blockHeader.getTotalCount();
                final Integer temporarilyRevokedBlocksCount = blockHeader.getTemporarilyRevokedBlocksCount();

                // The total follows the filter: inner only uses the inner count, outer only
                // subtracts it, so 10 blocks with 4 inner give 6, and both flags keep the full
                // total.
                if (includeInner && !includeOuter) {
                    totalBlockCount = blockHeader.getInnerBlocksCount();
                } else if (includeOuter && !includeInner) {
                    totalBlockCount -= blockHeader.getInnerBlocksCount();
                }

                careProviderBlockPage.setTotalCount(totalBlockCount);

                // The active count always uses the unfiltered total, so 10 blocks with 3
                // temporarily revoked give 7 whichever type is shown.
                careProviderBlockPage.setActiveBlocksCount(blockHeader.getTotalCount() - temporarilyRevokedBlocksCount);

                careProviderBlockPage.setTempRevokeBlocksCount(temporarilyRevokedBlocksCount);

                // Sent states come with the page, so no extra replication calls are needed here.
                final Collection<BlockSentState> replicationStatusForPatient = blockHeader.getSentStates();

                for (final ExtendedBlock block : blocks) {
                    // Don't add if block is not possible to convert
                    final ClientBlock clientBlock = toClientBlock(block);
                    if (clientBlock == null) {
                        continue;
                    }

                    for (final BlockSentState blockSentState : replicationStatusForPatient) {

                        if (blockSentState.getBlockId().equals(clientBlock.getBlockId())) {
                            clientBlock.setReplicated(blockSentState.isReplicated());
                            break;
                        }
                    }

                    careProviderBlockPage.getBlocks().add(clientBlock);
                }

            } else {
                if (com.mimedex.se.bif.block.common.ResultCode.ACCESSDENIED.equals(blockHeader.getResultCode())) {
                    addMessage(Message.Severity.ERROR, NO_PERMISSION);
                } else {
                    addMessage(Message.Severity.ERROR, blockHeader.getResultText());
                    logger.error("getAllBlocksForCareproviderPage failed with: " + toString(blockHeader));
                }
            }
        } catch (final Throwable exception) {
            // With neither type chosen the failure is expected and shown as info; any other
            // failure counts as an internal error.
            if (!includeInner && !includeOuter) {
                logger.info("No block type chosen", exception);
                addMessage(Message.Severity.INFO, TYPE_MISSING);
            } else {
                logger.warn("Failed to get all blocks for paging", exception);
                addMessage(Message.Severity.ERROR, INTERNAL_ERROR);
            }

        }

        return careProviderBlockPage;
    }

    @Override
    public Integer getCareUnitRows() {
        return this.careUnitRows;
    }

    /**
     * Sorts the job's blocks with the PDF helper, builds the report XML with the caller's care
     * provider name, renders the PDF and returns it as a String; IO and internal errors become the
     * GWT InternalErrorException.
     */
    @Override
    public String generatePDFfromBlocks(final BlockPdfJob pdfJob) throws InternalErrorException {
        String pdf = "";

        blockPdfUtil.sort(pdfJob);

        try {
            final FileDataSource sourceXml = blockPdfUtil.createXMLReportResult(pdfJob.getName(),
                    pdfJob.getSsn(),
                    getCareproviderIdFromSAML().getSafeName(),
                    pdfJob.getBlocks());

            pdf = blockPdfUtil.createPDF(sourceXml, pdfJob.getReportType());

        } catch (IOException | com.mimedex.se.bif.common.exception.InternalErrorException e) {
            logger.error("Could not create PDF: " + e.getMessage());
            throw new InternalErrorException(e.getLocalizedMessage());
        }

        return pdf;
    }

    /**
     * Combines the care unit's blocks with every outer block of the care provider; outer blocks
     * arrive in light form from getAllBlocks, so each is reloaded in full through getBlock, one
     * patient fetch per block.
     */
    @Override
    public CareUnitBlocks getBlocksForCareUnitAndOuter(IdName idName)
            throws com.mimedex.se.iac.gwt.framework.client.exception.UnauthorizedException, ValidationErrorException,
            InternalErrorException {

        // Epoch zero as lower bound includes blocks of any age.
        final Date date = new Date();
        date.setTime(0);

        final CareUnitBlocks careUnitBlocks = getBlocksForCareUnit(idName);
        final PatientBlocks outerBlocks = getAllBlocks(date);

        final ArrayList<ClientBlock> blocksCombined = new ArrayList<ClientBlock>();
        blocksCombined.addAll(careUnitBlocks.getBlocks());

        for (final ClientBlock block : outerBlocks.getBlocks()) {
            if (block.getBlockType().compareTo(BlockType.Outer) == 0) {
                final BlockResponse blockResponse = getBlock(block.getPatientId().getKey(), block.getBlockId());
                blocksCombined.add(blockResponse.getBlock());
            }
        }

        careUnitBlocks.setBlocks(blocksCombined);

        return careUnitBlocks;
    }

    /**
     * Returns only the care provider's outer blocks, each reloaded in full through getBlock as in
     * getBlocksForCareUnitAndOuter.
     */
    @Override
    public PatientBlocks getBlocksForOuter()
            throws com.mimedex.se.iac.gwt.framework.client.exception.UnauthorizedException, ValidationErrorException,
            InternalErrorException {
        final Date date = new Date();
        date.setTime(0);

        final PatientBlocks allBlocks = getAllBlocks(date);

        final ArrayList<ClientBlock> outerBlocks = new ArrayList<ClientBlock>();

        for (final ClientBlock block : allBlocks.getBlocks()) {
            if (block.getBlockType().compareTo(BlockType.Outer) == 0) {
                final BlockResponse blockResponse = getBlock(block.getPatientId().getKey(), block.getBlockId());
                outerBlocks.add(blockResponse.getBlock());
            }
        }

        allBlocks.setBlocks(outerBlocks);
        return allBlocks;
    }

    /**
     * Builds a zipped XML export: with onlyActive, all the provider's block ids are filtered by
     * type and written in batches to temporary files zipped together; otherwise the job's own
     * block ids go into one standard report.
     */
    @Override
    public String generateXmlfromBlocks(final BlockXmlJob xmlJob) {
        final long start = System.currentTimeMillis();

        try {
            final boolean onlyActive = xmlJob.isOnlyActive();

            if (onlyActive) {
                final Collection<String> tmpFileIds = new HashSet<String>();
                // getBlockIds throws InternalErrorException when the service answers non-OK.
                final BlockIds blocks = getBlockIds();

                filterBlocks(xmlJob, blocks);

                // Ids are removed from the BlockIds collection while iterating, so it must support
                // Iterator.remove and ends up empty.
                final Iterator<String> blockIdIterator = blocks.getBlockIds().iterator();
                Collection<String> tmpSubList = new HashSet<String>();

                while (blockIdIterator.hasNext()) {
                    tmpSubList.add(blockIdIterator.next());
                    blockIdIterator.remove();

                    // A batch is written whenever it reaches batchSize ids, so 1200 ids with
                    // batchSize 500 give files at 500 and 1000 and a last file of 200 after the
                    // loop.
                    if (tmpSubList.size() % batchSize == 0) {
                        tmpFileIds.add(blockXmlUtil.buildTempFile(xmlJob.getJobId(), getBlocksForXmlReport(tmpSubList, onlyActive)));
                        tmpSubList.clear();
                    }
                }

                if (!tmpSubList.isEmpty()) {
                    tmpFileIds.add(blockXmlUtil.buildTempFile(xmlJob.getJobId(), getBlocksForXmlReport(tmpSubList, onlyActive)));
                }

                return blockXmlUtil.createZippedFullBlockReport(tmpFileIds);
            } else {
                return blockXmlUtil.createZippedStandardBlockXmlReport(getBlocksForXmlReport(xmlJob.getBlockIds(), onlyActive));
            }
        } catch (final BlockXmlUtil.FailedToCreateXmlFile exception) {
            // Only the XML file failure is converted here; RuntimeExceptions from
            // getBlocksForXmlReport pass through unchanged.
            throw new InternalErrorException(exception);
        } finally {
            // Elapsed time is logged at trace level even when an exception left the method.
            if (logger.isTraceEnabled()) {
                logger.trace("generateXmlfromBlocks total time: " + (System.currentTimeMillis() - start) + " ms");
            }
        }
    }

    // When exactly one of inner and outer blocks is requested, the ids of the other type are removed.
    private void filterBlocks(final BlockXmlJob xmlJob, final BlockIds blocks) {
        // Filtering runs only when exactly one type is chosen; both or neither keep every id, and
        // otherwise each block of the other type is removed by id from one fetch of the provider's
        // blocks.
        if (xmlJob.isOuterBlocks() ^ xmlJob.isInnerBlocks()) {
            final Collection<Block> filterBlocks = blockLocalService.getBlocks(null, Collections.singleton(getCareProviderForActor()), null).getBlocks();

            for (final Block block : filterBlocks) {
                if (!xmlJob.isInnerBlocks() && block.getBlockType() == com.mimedex.se.bif.block.common.BlockType.Inner) {
                    blocks.getBlockIds().remove(block.getBlockId());
                }

                if (!xmlJob.isOuterBlocks() && block.getBlockType() == com.mimedex.se.bif.block.common.BlockType.Outer) {
                    blocks.getBlockIds().remove(block.getBlockId());
                }
            }
        }
    }

    /**
     * Ids of all blocks at the actor's care provider; a non-OK answer throws
     * InternalErrorException with the service's text.
     */
    private BlockIds getBlockIds() {
        final BlockIds blockIds = blockLocalInternalService.getBlockIds(getCareProviderForActor());

        if (!com.mimedex.se.bif.block.common.ResultCode.OK.equals(blockIds.getResultCode())) {
            throw new InternalErrorException(blockIds.getResultText());
        }

        return blockIds;
    }

    /**
     * Loads the given blocks for export at the actor's care provider, converts each to a row
     * holder and sets its replicated flag from the sent states in the same answer; failures throw
     * RuntimeException rather than returning an empty list.
     */
    private Collection<BlockXmlUtil.BlockXmlDataHolder> getBlocksForXmlReport(final Collection<String> blockIds, final boolean onlyActive) {

        final String careProviderId = getCareProviderForActor();

        final Collection<BlockXmlUtil.BlockXmlDataHolder> patientBlocks = new ArrayList<BlockXmlUtil.BlockXmlDataHolder>();

        try {
            final BlockXmlData blockXmlData = logicalAddressService.doWith(careProviderId,
                    new Callable<BlockXmlData>() {
                        @Override
                        public BlockXmlData call() throws Exception {
                            return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<BlockXmlData>() {
                                @Override
                                public BlockXmlData run() {
                                    // onlyActive and the id collection are passed through to the
                                    // service unchanged.
                                    return blockLocalInternalService.getBlocksForXmlExport(careProviderId, blockIds, onlyActive);
                                }
                            });
                        }
                    });

            if (com.mimedex.se.bif.block.common.ResultCode.OK.equals(blockXmlData.getResultCode())) {

                final Collection<ExtendedBlock> blocks = blockXmlData.getBlocks();

                final Set<II> patientIds = blocks.stream().map(ExtendedBlock::getPatientId).collect(Collectors.toSet());

                final Collection<BlockSentState> replicationStatuses = blockXmlData.getSentStates();

                for (final ExtendedBlock block : blocks) {
                    final BlockXmlUtil.BlockXmlDataHolder clientBlock = toBlockXmlDataHolder(block);

                    if (clientBlock != null) {
                        for (final BlockSentState blockSentState : replicationStatuses) {
                            if (blockSentState.getBlockId().equals(clientBlock.getBlockId())) {
                                clientBlock.setReplicated(blockSentState.isReplicated());
                                break;
                            }
                        }

                        patientBlocks.add(clientBlock);
                    }
                }

                return patientBlocks;
            } else {
                // Both RuntimeExceptions thrown here are caught by the catch below, which adds
                // INTERNAL_ERROR as well and wraps them once more.
                if (com.mimedex.se.bif.block.common.ResultCode.ACCESSDENIED.equals(blockXmlData.getResultCode())) {
                    addMessage(Message.Severity.ERROR, NO_PERMISSION);
                    throw new RuntimeException(NO_PERMISSION);
                } else {
                    addMessage(Message.Severity.ERROR, blockXmlData.getResultText());
                    final String message = toString(blockXmlData);
                    logger.error("getBlocksForXmlReport failed with: " + message);
                    throw new RuntimeException(message);
                }
            }

        } catch (final Throwable exception) {
            logger.error("Failed to get blocks for xml export", exception);
            addMessage(Message.Severity.ERROR, INTERNAL_ERROR);
            throw new RuntimeException(exception);
        }
    }

    /**
     * Merges replication states for the given patients, one call per patient id under the given
     * care provider address; exceptions from any call reach the caller.
     */
    private Collection<BlockSentState> getReplicationStatus(final String careProviderId, final Set<II> patientIds) throws Exception {
        final Collection<BlockSentState> replicationStatusForPatient = new ArrayList<>();
        for (final II patientId : patientIds) {
            replicationStatusForPatient.addAll(logicalAddressService.doWith(careProviderId,
                    new Callable<Collection<BlockSentState>>() {

                        @Override
                        public Collection<BlockSentState> call() throws Exception {
                            return subjectUtil.getSystemSubject().doAs(new PrivilegedAction<Collection<BlockSentState>>() {

                                @Override
                                public Collection<BlockSentState> run() {
                                    return blockLocalInternalService.getReplicationStatusForPatient(patientId, careProviderId);
                                }
                            });
                        }
                    }));
        }
        return replicationStatusForPatient;
    }
}
