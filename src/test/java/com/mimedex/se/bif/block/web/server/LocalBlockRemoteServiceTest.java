/*
 * Exercises LocalBlockRemoteService end to end. Each test builds the Spring context from
 * applicationContext.xml, signs in a user through SubjectUtil, registers blocks with the register
 * helper and reads them back through the service's search calls. Register, revoke, delete, copy
 * and export calls are judged by what later reads return, and several tests register blocks for
 * the same patient and then count them, so each test relies on the fresh context starting with no
 * blocks. The signed-in user decides the care provider, and signIn switches both SubjectUtil and
 * the currentUser field that register reads. Report and export files are written to java.io.tmpdir
 * and are served or read from there by name.
 */
package com.mimedex.se.bif.block.web.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mimedex.se.bif.block.gwt.client.Result;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.gwt.client.bean.ResultCode;
import com.mimedex.se.bif.block.gwt.client.bean.TemporaryRevokeReason;
import com.google.gwt.i18n.client.Constants;
import com.google.gwt.user.server.rpc.RPC;
import com.google.gwt.user.server.rpc.RPCRequest;
import com.mimedex.se.bif.block.web.client.LocalBlockService;
import com.mimedex.se.bif.block.web.client.bean.BlockPdfJob;
import com.mimedex.se.bif.block.web.client.i18n.I18nConstants;
import com.mimedex.se.bif.block.web.client.bean.BlockXmlJob;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.rpc.BlocksAndCopiedBlocks;
import com.mimedex.se.bif.block.web.client.rpc.CareProviderBlockPageResult;
import com.mimedex.se.bif.block.web.client.rpc.PatientBlocks;
import com.mimedex.se.bif.block.web.client.rpc.RegisterBlockRequest;
import com.mimedex.se.bif.block.web.client.rpc.RegisterTemporaryRevokeRequest;
import com.mimedex.se.bif.block.web.client.rpc.SubjectScope;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.subject.SubjectUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The server's jobs, through LocalBlockRemoteService as the application's Spring context configures it.
 */
class LocalBlockRemoteServiceTest {

    /**
     * HSA ids of the first user's care provider and of three of its active care units, followed by
     * two patients who have no blocks at the start.
     */
    static final String CARE_PROVIDER = "SE2321000016-AAAA";
    static final String UNIT_CENTRUM = "SE2321000016-A001";
    static final String UNIT_AKUT = "SE2321000016-A002";
    static final String UNIT_BARN = "SE2321000016-A003";
    static final String PATIENT = "191212121212";
    static final String OTHER_PATIENT = "197001012389";

    private ClassPathXmlApplicationContext context;
    private SubjectUtil subjectUtil;
    private LocalBlockRemoteService service;

    @BeforeEach
    void setUp() {
        context = new ClassPathXmlApplicationContext("applicationContext.xml");
        subjectUtil = context.getBean(SubjectUtil.class);
        // This user must match the initial value of the currentUser field, because register reads
        // the care provider from currentUser rather than from SubjectUtil.
        subjectUtil.setCurrentUser("anna");
        service = context.getBean("localBlockRemoteService", LocalBlockRemoteService.class);
    }

    @AfterEach
    void tearDown() {
        subjectUtil.setCurrentUser(null);
        context.close();
    }

    /**
     * Names are left null, and the request passes through populateRegisterBlockRequest before
     * registerBlock, so registration gets the populated copy. Outer blocks are registered here
     * with no unit ids, which gives an empty list rather than null.
     */
    private Result register(final String patientId, final BlockType type, final String... careUnits) {
        final RegisterBlockRequest request = new RegisterBlockRequest();
        request.setBlockType(type);
        request.setPatientId(new IdName(patientId, null));
        // The care giver comes from the record of currentUser, so a block registered after a
        // signIn belongs to that user's care provider.
        request.setCareGiver(new IdName(subjectUtil.getUser(currentUser).getCaregiverId(), null));
        final ArrayList<IdName> units = new ArrayList<IdName>();
        for (final String careUnit : careUnits) {
            units.add(new IdName(careUnit, null));
        }
        request.setCareUnits(units);
        request.setStartDate(new Date());
        request.setReasonText("Patientens begäran");
        return service.registerBlock(service.populateRegisterBlockRequest(request));
    }

    /**
     * Kept in step with SubjectUtil by signIn, and starts as the user that setUp signs in.
     */
    private String currentUser = "anna";

    private void signIn(final String user) {
        currentUser = user;
        subjectUtil.setCurrentUser(user);
    }

    private List<ClientBlock> blocksOf(final String patientId) {
        return service.getBlocksForPatient(patientId).getBlocks();
    }

    @Test
    void subjectScopeShowsTheSignedInCareProviderAndItsActiveCareUnits() {
        // The first flag asks for the care-unit list and the second includes inactive units as
        // well. With both false, as on the last line, the list comes back empty.
        final SubjectScope scope = service.getSubjectScope(true, false);

        assertEquals(CARE_PROVIDER, scope.getCurrentCareGiver().getKey());
        assertEquals("Region Exempel", scope.getCurrentCareGiver().getValue());
        final List<String> units = scope.getAvailableCareUnits().stream().map(IdName::getKey).collect(Collectors.toList());
        assertTrue(units.containsAll(Arrays.asList(UNIT_CENTRUM, UNIT_AKUT, UNIT_BARN)));
        assertFalse(units.contains("SE2321000016-A004"), "an inactive care unit is left out");
        assertTrue(scope.getMessages().isEmpty());
        assertEquals("Vårdcentralen Centrum", scope.getCurrentCareUnit().getValue());
        assertTrue(service.getSubjectScope(false, false).getAvailableCareUnits().isEmpty());
    }

    @Test
    void inactiveCareUnitIsMarkedTheWayTheCareUnitPickListReadsIt() throws Exception {
        // Reads the default text of the inactive constant from its GWT annotation, so the expected
        // label is the one the client shows rather than a literal repeated here.
        final String inactive = I18nConstants.class.getMethod("inactive").getAnnotation(Constants.DefaultStringValue.class).value();

        for (final IdName unit : service.getSubjectScope(true, true).getAvailableCareUnits()) {
            // Every unit except A004 must have no extra attribute, and A004, when listed, must
            // carry exactly that label. The unit key serves as the failure message.
            assertEquals("SE2321000016-A004".equals(unit.getKey()) ? inactive : null, unit.getExtraAttribute(), unit.getKey());
        }
    }

    @Test
    void registeredInnerBlockIsFoundByPatientWithNameAndReplication() {
        // Registration sends ids only, yet the read-back below expects patient and unit names the
        // request never carried, plus the replicated flag set.
        assertEquals(ResultCode.OK, register(PATIENT, BlockType.Inner, UNIT_CENTRUM).getResultCode());

        final List<ClientBlock> blocks = blocksOf(PATIENT);
        assertEquals(1, blocks.size());
        final ClientBlock block = blocks.get(0);
        assertEquals("Tolvan Tolvansson", block.getPatientId().getValue());
        assertEquals(BlockType.Inner, block.getBlockType());
        assertEquals(UNIT_CENTRUM, block.getInformationCareUnit().getKey());
        assertEquals("Vårdcentralen Centrum", block.getInformationCareUnit().getValue());
        assertEquals("Patientens begäran", block.getRegistrationInfo().getReasonText());
        assertEquals(Boolean.TRUE, block.isReplicated());
        assertTrue(blocksOf(OTHER_PATIENT).isEmpty());
    }

    @Test
    void blockForSeveralCareUnitsGivesOneBlockPerUnit() {
        // Two unit ids give two blocks. Sorting the keys, A001 before A002, makes the comparison
        // independent of the order in which the blocks are returned.
        assertEquals(ResultCode.OK, register(PATIENT, BlockType.Inner, UNIT_CENTRUM, UNIT_AKUT).getResultCode());

        final List<String> units = blocksOf(PATIENT).stream().map(b -> b.getInformationCareUnit().getKey()).sorted()
                .collect(Collectors.toList());
        assertEquals(Arrays.asList(UNIT_CENTRUM, UNIT_AKUT), units);
    }

    @Test
    void unknownPatientGivesAnEmptyListAndNoError() {
        final PatientBlocks blocks = service.getBlocksForPatient("199999999999");

        assertTrue(blocks.getBlocks().isEmpty());
        assertTrue(blocks.getMessages().isEmpty());
    }

    @Test
    void userWithoutTheAddActionIsDeniedRegistration() {
        // This user has no GUI block actions in the authorization test, so the service answers
        // ACCESSDENIED with its own text and stores nothing, as the read-back under the first user
        // confirms.
        signIn("johan");

        final Result result = register(PATIENT, BlockType.Inner, UNIT_BARN);

        assertEquals(ResultCode.ACCESSDENIED, result.getResultCode());
        assertEquals("Behörighet saknas", result.getResultText());
        signIn("anna");
        assertTrue(blocksOf(PATIENT).isEmpty());
    }

    @Test
    void careUnitSearchTakesTheCareProvidersOuterBlocksOnlyWhenAsked() throws Exception {
        // Three blocks are registered: an inner one at Centrum, an inner one at Akut and an outer
        // one of the same care provider. A unit search for Centrum finds only the first; adding
        // outer blocks brings the count to two, while the Akut block stays out.
        register(PATIENT, BlockType.Inner, UNIT_CENTRUM);
        register(OTHER_PATIENT, BlockType.Inner, UNIT_AKUT);
        register(OTHER_PATIENT, BlockType.Outer);

        final List<ClientBlock> unitBlocks = service.getBlocksForCareUnit(new IdName(UNIT_CENTRUM, null)).getBlocks();
        assertEquals(1, unitBlocks.size());
        assertEquals(PATIENT, unitBlocks.get(0).getPatientId().getKey());

        final List<ClientBlock> withOuter = service.getBlocksForCareUnitAndOuter(new IdName(UNIT_CENTRUM, null)).getBlocks();
        assertEquals(2, withOuter.size());
        assertTrue(withOuter.stream().anyMatch(b -> b.getBlockType() == BlockType.Outer));
    }

    @Test
    void careProviderPageIsSortedPagedAndCounted() {
        // Sorting by ssn puts 191212121212, 197001012389 and 198003145672 in that order. The first
        // argument is an offset, not a page number: start 2 with size 2 gives the single remaining
        // block, where page 2 would give none. Flags four and five pick inner and outer blocks,
        // the sixth picks ascending order, and the total count covers all matches rather than just
        // the page.
        register(PATIENT, BlockType.Inner, UNIT_CENTRUM);
        register(OTHER_PATIENT, BlockType.Inner, UNIT_AKUT);
        register("198003145672", BlockType.Outer);

        final CareProviderBlockPageResult firstPage = service.getBlocksForCareproviderPage(0, 2, "ssn", true, true, true);
        assertEquals(3, firstPage.getTotalCount());
        assertEquals(Arrays.asList(PATIENT, OTHER_PATIENT),
                firstPage.getBlocks().stream().map(b -> b.getPatientId().getKey()).collect(Collectors.toList()));
        final CareProviderBlockPageResult secondPage = service.getBlocksForCareproviderPage(2, 2, "ssn", true, true, true);
        assertEquals(1, secondPage.getBlocks().size());

        final CareProviderBlockPageResult descending = service.getBlocksForCareproviderPage(0, 3, "ssn", true, true, false);
        assertEquals("198003145672", descending.getBlocks().get(0).getPatientId().getKey());

        // Inner only counts the two inner blocks, and outer only counts the single outer one.
        assertEquals(2, service.getBlocksForCareproviderPage(0, 10, "created", true, false, true).getTotalCount());
        final CareProviderBlockPageResult outer = service.getBlocksForCareproviderPage(0, 10, "created", false, true, true);
        assertEquals(1, outer.getTotalCount());
        assertEquals(BlockType.Outer, outer.getBlocks().get(0).getBlockType());
    }

    @Test
    void messagesOfACallReachTheClientInItsResponse() throws Exception {
        // Calls go through processCall with a hand-built RPCRequest, as the GWT servlet would
        // after decoding, so any messages the service adds are encoded together with the result.
        final Method method = LocalBlockService.class.getMethod("getBlocksForCareproviderPage", Integer.class, Integer.class,
                String.class, Boolean.class, Boolean.class, Boolean.class);

        final String noTypeChosen = service.processCall(new RPCRequest(method, new Object[] { 0, 10, "created", false, false, true },
                RPC.getDefaultSerializationPolicy(), 0));
        // //OK is the GWT RPC success prefix. With neither block type chosen the call still
        // succeeds, and the encoded payload holds a fragment of the message text.
        assertTrue(noTypeChosen.startsWith("//OK"));
        assertTrue(noTypeChosen.contains("lj en blocktyp"), noTypeChosen);

        // Same thread, next call: processCall removes the thread's message list when it finishes,
        // so the first call's text must not appear in this response.
        final String next = service.processCall(new RPCRequest(method, new Object[] { 0, 10, "created", true, true, true },
                RPC.getDefaultSerializationPolicy(), 0));
        assertFalse(next.contains("blocktyp"), "a call does not get the messages of an earlier one");
    }

    @Test
    void temporaryRevokeIsRegisteredAndCancelled() {
        register(PATIENT, BlockType.Inner, UNIT_CENTRUM);
        final ClientBlock block = blocksOf(PATIENT).get(0);

        // Asks to lift the block at Centrum for one employee at the Akut unit for an emergency,
        // with a date 86,400,000 ms (one day) ahead. Populate is expected to add the employee's
        // name, as the next line checks.
        final RegisterTemporaryRevokeRequest request = service.populateRegisterTemporaryRevokeRequest(
                new RegisterTemporaryRevokeRequest(block.getBlockId(), block.getPatientId(), block.getInformationCareProvider(),
                        block.getInformationCareUnit(), new IdName("SE2321000016-P002", null), new IdName(UNIT_AKUT, null),
                        "Akut vård", TemporaryRevokeReason.Emergency, new Date(System.currentTimeMillis() + 86400000L), null));
        assertEquals("Erik Johansson Berg", request.getTargetEmployee().getValue());
        assertEquals(Collections.singletonList(ResultCode.OK),
                service.registerTemporaryRevokes(Collections.singletonList(request)).stream().map(Result::getResultCode)
                        .collect(Collectors.toList()));

        final ClientBlock revoked = blocksOf(PATIENT).get(0);
        assertEquals(1, revoked.getTemporaryRevokes().size());
        final String revokeId = revoked.getTemporaryRevokes().get(0).getTemporaryRevokeId();
        assertEquals(TemporaryRevokeReason.Emergency, revoked.getTemporaryRevokes().get(0).getRevocationReason());
        assertEquals("SE2321000016-P002", revoked.getTemporaryRevokes().get(0).getRevokedForEmployee().getKey());

        // The LinkedHashSet keeps the unknown id first and the real one second. The block's result
        // must stay ACCESSDENIED even though the real revoke is cancelled, which the line after
        // confirms.
        final Map<ClientBlock, Set<String>> toCancel =
                Collections.singletonMap(revoked, new LinkedHashSet<String>(Arrays.asList("no-such-revoke", revokeId)));
        assertEquals(ResultCode.ACCESSDENIED, service.cancelTemporaryRevokes("Vården avslutad", toCancel).get(revoked).getResultCode(),
                "a failed cancellation is not hidden by a later one");
        assertNotNull(blocksOf(PATIENT).get(0).getTemporaryRevokes().get(0).getCancellationInfo());

        signIn("maria");
        // This block belongs to the other user's care provider. The first user then tries to lift
        // it while naming its own care provider and unit, and must be refused.
        register(PATIENT, BlockType.Outer);
        final ClientBlock otherCareProviders = blocksOf(PATIENT).get(0);
        signIn("anna");
        assertEquals(ResultCode.ACCESSDENIED, service.registerTemporaryRevoke(new RegisterTemporaryRevokeRequest(
                otherCareProviders.getBlockId(), block.getPatientId(), block.getInformationCareProvider(), block.getInformationCareUnit(),
                request.getTargetEmployee(), new IdName(UNIT_AKUT, null), "Akut vård", TemporaryRevokeReason.Emergency,
                new Date(System.currentTimeMillis() + 86400000L), null)).getResultCode(),
                "a block of another care provider is not lifted under the user's own");
        signIn("maria");
        // The other care provider's block must have no revokes at all, with the list null rather
        // than empty.
        assertNull(blocksOf(PATIENT).get(0).getTemporaryRevokes());
    }

    @Test
    void permanentRevokeAndDeletionAreShownOnTheBlock() {
        // Two units give two blocks; one is revoked and one deleted, and afterwards each block
        // shows only its own action.
        register(PATIENT, BlockType.Inner, UNIT_CENTRUM, UNIT_AKUT);
        final List<ClientBlock> blocks = blocksOf(PATIENT);

        final ClientBlock toRevoke = blocks.get(0);
        assertEquals(ResultCode.OK,
                service.revokeBlocks("Patienten återkallar", Collections.singletonList(toRevoke)).get(toRevoke).getResultCode());
        final ClientBlock toDelete = blocks.get(1);
        assertEquals(ResultCode.OK,
                service.deleteBlocks("Felregistrerad", Collections.singletonList(toDelete)).get(toDelete).getResultCode());

        for (final ClientBlock block : blocksOf(PATIENT)) {
            if (block.getBlockId().equals(toRevoke.getBlockId())) {
                assertEquals("Patienten återkallar", block.getPermanentRevokedInfo().getReasonText());
                assertNull(block.getDeletionInfo());
            } else {
                assertEquals("Felregistrerad", block.getDeletionInfo().getReasonText());
            }
        }
        // Counting from the start of the epoch, no block remains active after the revoke and the
        // delete.
        assertTrue(service.getAllBlocks(new Date(0L)).getBlocks().isEmpty(), "neither block is active any more");
    }

    @Test
    void blockOfAnotherCareProviderIsListedAsAdditionalCareGiver() {
        // The other user's outer block is registered first. The first user's patient view then
        // lists only its own block and names the other care provider as an additional care giver.
        signIn("maria");
        register(PATIENT, BlockType.Outer);
        signIn("anna");
        register(PATIENT, BlockType.Inner, UNIT_CENTRUM);

        final List<IdName> others = service.getBlocksFromOtherCareprovider(PATIENT);
        assertEquals(1, others.size());
        assertEquals("SE2321000016-BBBB", others.get(0).getKey());
        assertEquals("Vårdbolaget Norr", others.get(0).getValue());

        final PatientBlocks patientBlocks = service.getBlocksForPatient(PATIENT);
        assertEquals(1, patientBlocks.getBlocks().size(), "the other care provider's block is not shown itself");
        assertEquals("SE2321000016-BBBB", patientBlocks.getAdditionalCareGivers().get(0).getId());
    }

    @Test
    void blocksAreCopiedToAnotherCareUnit() {
        register(PATIENT, BlockType.Inner, UNIT_CENTRUM);
        register(OTHER_PATIENT, BlockType.Inner, UNIT_AKUT);

        // The first id is the target unit and the second the source: one block sits at Centrum,
        // and none has been copied to Barn yet.
        final BlocksAndCopiedBlocks before = service.getBlocksAndCopiedBlocks(UNIT_BARN, UNIT_CENTRUM, null);
        assertEquals(1, before.getBlocks().size());
        assertTrue(before.hasUncopiedBlocks());

        // A user without access gets a count of zero, and the block stays uncopied, as the re-read
        // under the first user shows.
        signIn("johan");
        assertEquals(Integer.valueOf(0), service.copyBlocks(UNIT_BARN, before.getBlocks()));
        signIn("anna");
        assertTrue(service.getBlocksAndCopiedBlocks(UNIT_BARN, UNIT_CENTRUM, null).hasUncopiedBlocks(), "a user without access copies nothing");

        // copyBlocks returns how many blocks it copied.
        assertEquals(Integer.valueOf(1), service.copyBlocks(UNIT_BARN, before.getBlocks()));

        final BlocksAndCopiedBlocks after = service.getBlocksAndCopiedBlocks(UNIT_BARN, UNIT_CENTRUM, null);
        final ClientBlock original = after.getBlocks().get(0);
        // Copies are keyed by the original block id and record who made them; the copy also
        // appears as a block of the patient at Barn.
        assertTrue(after.isCopied(original.getBlockId()));
        assertFalse(after.hasUncopiedBlocks());
        assertEquals("Anna Lindqvist", after.getCopiedBlocks().get(original.getBlockId()).getExtendedCopiedBy().getEmployeeName());
        assertTrue(blocksOf(PATIENT).stream().anyMatch(b -> UNIT_BARN.equals(b.getInformationCareUnit().getKey())));
    }

    @Test
    void pdfReportIsWrittenAndServedByTheDownloadServlet() throws Exception {
        register(PATIENT, BlockType.Inner, UNIT_CENTRUM);
        final BlockPdfJob job = new BlockPdfJob("Tolvan Tolvansson", PATIENT, 1, "created", true);
        job.setBlocks(new ArrayList<ClientBlock>(blocksOf(PATIENT)));

        // The returned id is a file name inside java.io.tmpdir, which is where the download
        // servlet looks it up.
        final String fileId = service.generatePDFfromBlocks(job);
        final File pdf = new File(System.getProperty("java.io.tmpdir"), fileId);
        assertTrue(pdf.isFile());

        final MockHttpServletRequest request = new MockHttpServletRequest("GET", "/localblock/service/download/");
        request.addParameter("fileId", fileId);
        request.addParameter("reportType", "1");
        request.addParameter("contentType", "application/pdf");
        final MockHttpServletResponse response = new MockHttpServletResponse();
        // The servlet is created directly with new and is expected to stream the file with its
        // content type, name it .pdf in Content-Disposition and delete it once served.
        new LocalBlockDownloadServlet().service(request, response);

        assertEquals("application/pdf", response.getContentType());
        // The first five bytes, read as ISO-8859-1 so that each byte is one char, must begin with
        // the PDF signature.
        assertTrue(new String(response.getContentAsByteArray(), 0, 5, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        assertTrue(response.getHeader("Content-Disposition").contains(".pdf"));
        assertFalse(pdf.exists(), "the served report is removed");
    }

    @Test
    void downloadOfAFileOutsideTheTempFolderIsRefused() throws Exception {
        final MockHttpServletRequest request = new MockHttpServletRequest("GET", "/localblock/service/download/");
        // A relative name that climbs out of the temp folder must give an empty body and a
        // redirect to the #blocks anchor.
        request.addParameter("fileId", "../etc/passwd");
        request.addParameter("reportType", "1");
        request.addParameter("contentType", "application/pdf");
        final MockHttpServletResponse response = new MockHttpServletResponse();
        new LocalBlockDownloadServlet().service(request, response);

        assertEquals(0, response.getContentAsByteArray().length);
        assertTrue(response.getRedirectedUrl().endsWith("#blocks"));
    }

    /**
     * Builds a download request for a file already in the temp folder, passing only its name, the
     * same form the service returns as a fileId.
     */
    private static MockHttpServletRequest downloadRequest(final File file, final String contentType) {
        final MockHttpServletRequest request = new MockHttpServletRequest("GET", "/localblock/service/download/");
        request.addParameter("fileId", file.getName());
        request.addParameter("reportType", "1");
        request.addParameter("contentType", contentType);
        return request;
    }

    @Test
    void downloadsOfTwoUsersAtOnceKeepTheirOwnNameAndFile() throws Exception {
        final LocalBlockDownloadServlet servlet = new LocalBlockDownloadServlet();
        // createTempFile puts both files in java.io.tmpdir with the given suffix, so the servlet
        // can find them by name.
        final File pdf = File.createTempFile("block_pdf_report", ".pdf");
        final File zip = File.createTempFile("blocks_xml_export_", ".zip");
        final MockHttpServletResponse zipResponse = new MockHttpServletResponse();
        // The PDF response starts the zip download from inside setContentType, on the same thread
        // and servlet instance, so the inner request runs in the middle of the outer one. Any
        // per-request value kept in servlet fields or in a single thread-bound slot would be
        // replaced before the outer request sets its file name or deletes its file.
        final MockHttpServletResponse pdfResponse = new MockHttpServletResponse() {
            @Override
            public void setContentType(final String contentType) {
                super.setContentType(contentType);
                try {
                    servlet.service(downloadRequest(zip, "application/xml"), zipResponse);
                } catch (final Exception exception) {
                    throw new IllegalStateException(exception);
                }
            }
        };

        servlet.service(downloadRequest(pdf, "application/pdf"), pdfResponse);

        // Each response must name its own file type, and both files must be gone afterwards.
        assertTrue(pdfResponse.getHeader("Content-Disposition").endsWith(".pdf"));
        assertTrue(zipResponse.getHeader("Content-Disposition").endsWith(".zip"));
        assertFalse(pdf.exists());
        assertFalse(zip.exists());
    }

    /**
     * Reads the first zip entry as UTF-8 text. The bytes are read whole first, so the file is
     * already closed when delete runs, and the finally block removes the zip even if an assertion
     * fails.
     */
    private String unzip(final String fileId) throws Exception {
        final File zip = new File(System.getProperty("java.io.tmpdir"), fileId);
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(Files.readAllBytes(zip.toPath())))) {
            assertNotNull(in.getNextEntry());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            zip.delete();
        }
    }

    @Test
    void xmlExportOfSelectedAndOfAllActiveBlocks() throws Exception {
        register(PATIENT, BlockType.Inner, UNIT_CENTRUM);
        register(OTHER_PATIENT, BlockType.Outer);
        final ClientBlock selected = blocksOf(PATIENT).get(0);

        final String selectedXml = unzip(service.generateXmlfromBlocks(
                new BlockXmlJob(Collections.singletonList(selected.getBlockId()), "job1", false)));
        assertTrue(selectedXml.contains(selected.getBlockId()));
        assertFalse(selectedXml.contains(OTHER_PATIENT));

        // With no id list and the third flag set, the export covers every active block, filtered
        // by the inner and outer flags set below.
        final BlockXmlJob all = new BlockXmlJob(null, "job2", true);
        all.setInnerBlocks(true);
        all.setOuterBlocks(true);
        // The temp folder listing is taken before the full export. Afterwards, once unzip has read
        // and deleted the zip, the folder must hold no name it did not hold before.
        final List<String> tempFiles = Arrays.asList(new File(System.getProperty("java.io.tmpdir")).list());
        final String allXml = unzip(service.generateXmlfromBlocks(all));
        assertTrue(allXml.contains(PATIENT));
        assertTrue(allXml.contains(OTHER_PATIENT));
        assertTrue(tempFiles.containsAll(Arrays.asList(new File(System.getProperty("java.io.tmpdir")).list())),
                "the export leaves no temp file behind");
    }

    @Test
    void remainingCallsAnswerFromTheDirectoryAndTheRegisters() throws Exception {
        register(PATIENT, BlockType.Inner, UNIT_CENTRUM);
        register(OTHER_PATIENT, BlockType.Outer);

        assertEquals("Tolvan Tolvansson", service.verifyPatientId(PATIENT).getPatientName());
        // A privacy-marked resident's name comes back as an empty string, not null.
        assertEquals("", service.verifyPatientId("196505223450").getPatientName(), "a privacy-marked name is not shown");
        assertEquals("Barnkliniken", service.getHsaUnit(UNIT_BARN).getResult().getName());
        assertEquals("Akutmottagningen Exempelsjukhuset", service.lookupHsaNames(Collections.singletonList(UNIT_AKUT))
                .getLookupMap().get(UNIT_AKUT).getName());
        // Both blocks were registered just now, so counting from the start of the epoch finds both
        // the inner and the outer one.
        assertEquals(Integer.valueOf(2), service.countBlocks(new Date(0L)));
        assertEquals(Integer.valueOf(10), service.getCareUnitRows());
        assertEquals("Region Exempel", service.getCareproviderIdFromSAML().getValue());
        assertEquals("SE2321000016-P001", service.getHsaIdFromSAML());
        assertEquals(1, service.getBlocksForOuter().getBlocks().size());
        assertTrue(service.getBlockableInfoTypes().stream().anyMatch(t -> "lak".equals(t.getId())));
        assertTrue(service.getCareUnitsForEmployee("197508022345", true, false).stream()
                .anyMatch(u -> UNIT_BARN.equals(u.getId())));
        // Three active units, matching A001 to A003 in the subject scope test, where A004 is the
        // inactive one.
        assertEquals(3, service.getCareUnitsFromCareprovider().getActive().size());
    }
}
