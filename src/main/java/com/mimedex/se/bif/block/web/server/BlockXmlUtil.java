/*
 * Turns patient block records into a zipped XML export in the JVM temp directory, and supplies the
 * text helpers used to fill those records. Small exports go through
 * createZippedStandardBlockXmlReport, which builds the whole Blocks tree in memory, marshals it to
 * bytes and zips it. Large exports are staged. buildTempFile serializes each batch of
 * BlockXmlDataHolder objects to a temp file and returns its name. createZippedFullBlockReport then
 * streams every named batch into one XML file as Block fragments under a hand-written root and
 * zips that. Both paths share createBlock for the record mapping and createZip for the final file,
 * whose name is the returned id.
 */
package com.mimedex.se.bif.block.web.server;

import com.mimedex.se.bif.block.export.xml.Block;
import com.mimedex.se.bif.block.export.xml.Blocks;
import com.mimedex.se.bif.block.export.xml.ObjectFactory;
import com.mimedex.se.bif.block.export.xml.PatientType;
import com.mimedex.se.bif.block.export.xml.RegistrationInfoType;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.service.InformationType;
import com.mimedex.se.bif.block.web.client.bean.ClientReasonAction;
import com.mimedex.se.bif.block.web.client.bean.ClientTemporaryRevoke;
import com.mimedex.se.iac.i18n.I18nMessages;
import com.mimedex.se.iac.util.core.TimeUtil;
import com.mimedex.se.iac.util.zip.ZipUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javanet.staxutils.IndentingXMLStreamWriter;

import javax.activation.FileDataSource;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.TransformerException;

import org.slf4j.Logger;

/**
 * Instances hold per-export settings: writer factory, encoding, formatting and logger, where only
 * the factory comes from the constructor. The JAXB context, object factory and message lookup are
 * static and shared by all instances.
 */
public final class BlockXmlUtil {
    
    private static final String EMPTY_STRING = "";
    private static final String FILE_NAME_PREFIX = "blocks_xml_export_";
    /**
     * Read once when the class loads. marshallBlock resolves the names returned by buildTempFile
     * against this directory, which matches because File.createTempFile with no directory argument
     * also writes into java.io.tmpdir.
     */
    private static final String TMP_DIR = System.getProperty("java.io.tmpdir");
    
    /**
     * Resolves the yes, no and status texts for formatBoolean and getStatus; being static, it also
     * serves those static helpers without an instance.
     */
    private static final Messages MESSAGES = (Messages) I18nMessages.create(Messages.class);
    
    private static final ObjectFactory OBJECT_FACTORY = new ObjectFactory();
    
    /**
     * Shared by every instance and filled by the first successful constructor call; later
     * constructors skip creation once it is non-null.
     */
    private static JAXBContext JAXB_CONTEXT;
    
    /**
     * Used only on cleanup and close failures, and those error paths call it without a null check,
     * so setLogger must have been called before such a failure occurs.
     */
    private Logger logger;
    
    /**
     * Display texts for the patient identifier kind, chosen in createPatientType;
     * LOCAL_RESERV_ID_TEXT is the fallback for any identifier type not matched there.
     */
    public static final String SSN_OID_TEXT = "Personnumer";
    public static final String CO_NUMBER_OID_TEXT = "Samordningsnummer";
    public static final String NRID_TEXT = "Nationell reservidentitet";
    public static final String LOCAL_RESERV_ID_TEXT = "Lokal reservidentitet";
    
    /**
     * Supplied by the caller and used only by createZippedFullBlockReport to open the streaming
     * writer.
     */
    private final XMLOutputFactory xmlOutputFactory;
    
    /**
     * Passed both to the Marshaller in marshallBlocks and to the stream writer in
     * createZippedFullBlockReport, so both export paths declare the same encoding.
     */
    private String jaxbEncoding;
    /**
     * When true, the in-memory path sets JAXB_FORMATTED_OUTPUT on its marshaller. The streaming
     * path gets its indentation from IndentingXMLStreamWriter instead of a marshaller property.
     */
    private boolean jaxbFormattedOutput;
    
    public BlockXmlUtil(XMLOutputFactory xmlOutputFactory) {
        
        try {
            // Checked on each construction so the context is built only once. A failure surfaces
            // as the unchecked FailedToLoadJaxbException and leaves the field null, so the next
            // construction tries again.
            if (JAXB_CONTEXT == null) {
                JAXB_CONTEXT = JAXBContext.newInstance(Blocks.class, Block.class);
            }
        } catch (JAXBException exception) {
            throw new FailedToLoadJaxbException("Failed to initialize JAXB context for patient blocks export",
                    exception);
        }
        
        this.xmlOutputFactory = xmlOutputFactory;
    }
    
    public void setJaxbEncoding(String jaxbEncoding) {
        this.jaxbEncoding = jaxbEncoding;
    }
    
    public void setJaxbFormattedOutput(boolean jaxbFormattedOutput) {
        this.jaxbFormattedOutput = jaxbFormattedOutput;
    }
    
    public void setLogger(Logger logger) {
        this.logger = logger;
    }
    
    /**
     * Creates and writes the content to zip file.
     * 
     * @param patientBlocks list with patient blocks.
     * @return Unique zip file id.
     * @throws FailedToCreateXmlFile If the file fails to be created.
     */
    public String createZippedStandardBlockXmlReport(Collection<BlockXmlDataHolder> patientBlocks)
            throws FailedToCreateXmlFile {
        
        String fileId;
        
        try {
            // The whole document is held in memory: every block is added to this list and then
            // marshalled to a byte array, so memory grows with the size of patientBlocks. An empty
            // collection still yields a zip holding a Blocks element with no children.
            Blocks blocks = OBJECT_FACTORY.createBlocks();
            List<Block> blockArray = blocks.getBlock();
            
            // Create one object per block
            for (BlockXmlDataHolder clientBlock : patientBlocks) {
                blockArray.add(createBlock(clientBlock));
            }
            
            fileId = createZip(new ByteArrayInputStream(marshallBlocks(blocks)));
            
        } catch (Exception exception) {
            // Any failure is wrapped, including JAXB and I/O errors and runtime exceptions from
            // the mapping, so callers handle a single checked type.
            throw new FailedToCreateXmlFile(exception);
        }
        
        return fileId;
    }
    
    /**
     * Merges the batches written by buildTempFile into one XML document, in the iteration order of
     * tmpFileIds, and returns the id of the zip made from it. Blocks are marshalled straight into
     * a temp XML file rather than into memory. Each batch file is deleted once read, and the temp
     * XML file is deleted in the finally block, leaving only the zip.
     */
    public String createZippedFullBlockReport(Collection<String> tmpFileIds) throws FailedToCreateXmlFile {
        
        File xmlTempResultFile = null;
        FileOutputStream resultOutputStream = null;
        XMLStreamWriter xmlWriter = null;
        String fileId;
        
        try {
            xmlTempResultFile = File.createTempFile("block_xml", ".xml");
            resultOutputStream = new FileOutputStream(xmlTempResultFile);
            
            xmlWriter = xmlOutputFactory.createXMLStreamWriter(resultOutputStream, jaxbEncoding);
            
            if (jaxbFormattedOutput) {
                xmlWriter = new IndentingXMLStreamWriter(xmlWriter);
            }
            
            Marshaller marshaller = JAXB_CONTEXT.createMarshaller();
            // Fragment mode stops each marshal call from writing its own XML declaration. That
            // matters because many Block elements go into one document whose start and root
            // element are written by hand below.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            
            xmlWriter.writeStartDocument();
            // Opens the root by hand; every batch's blocks are appended inside it before the
            // matching writeEndElement closes it.
            xmlWriter.writeStartElement("Blocks");
            marshallBlock(marshaller, xmlWriter, tmpFileIds, TMP_DIR);
            xmlWriter.writeEndElement();
            xmlWriter.writeEndDocument();
            // Pushes the writer's cached output into the file before the file is read back for
            // zipping; without it the zip could miss the end of the document.
            xmlWriter.flush();
            
            // The XML file is reopened through FileDataSource and zipped while resultOutputStream
            // is still open; the finally block then closes both and deletes the file.
            try (InputStream xmlInputStream = new FileDataSource(xmlTempResultFile).getInputStream()) {
                fileId = createZip(xmlInputStream);
            }
            
        } catch (Exception exception) {
            throw new FailedToCreateXmlFile(exception);
        } finally {
            
            // Runs on success and on failure. Close errors are only logged, so they never replace
            // the returned id or the exception from the try block.
            if (xmlWriter != null) {
                // close stuff
                try {
                    xmlWriter.flush();
                    xmlWriter.close();
                } catch (XMLStreamException exception) {
                    logger.error(exception.getMessage());
                }
            }
            close(resultOutputStream);
            
            // Only the zip outlives this call; deleting here also covers failures that happen
            // after the XML file was created.
            if (xmlTempResultFile != null) {
                xmlTempResultFile.delete();
            }
        }
        return fileId;
    }
    
    /**
     * Serializes one batch of records to a new temp file named with jobIdPrefix and returns only
     * the file name, which createZippedFullBlockReport later resolves against TMP_DIR. The
     * collection object itself is written, so its implementation must be Serializable as well as
     * its elements. Otherwise writeObject fails and the error comes back as FailedToCreateXmlFile.
     * createTempFile rejects a prefix shorter than three characters, which is wrapped the same
     * way.
     */
    public String buildTempFile(String jobIdPrefix, Collection<BlockXmlDataHolder> patientBlocks)
            throws FailedToCreateXmlFile {
        
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        
        try {
            File tmpFile = File.createTempFile(jobIdPrefix, ".tmp");
            fos = new FileOutputStream(tmpFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(patientBlocks);
            
            return tmpFile.getName();
            
        } catch (Exception exception) {
            throw new FailedToCreateXmlFile(exception);
        } finally {
            
            // Closing the object stream also closes the FileOutputStream beneath it; the flush
            // before it pushes buffered serialization data into the file.
            if (oos != null) {
                try {
                    oos.flush();
                } catch (IOException exception) {
                    logger.error("Failed to flush stream", exception);
                }
                close(oos);
            }
        }
    }
    
    /**
     * Creates a zip file with the generated xml.
     * 
     * @return The file ID for the generated report.
     * @throws TransformerException If the data fails to be transformed to xml.
     * @throws IOException If the xml file fails to be saved
     *            to the local file system.
     */
    private String createZip(InputStream inputStream) throws TransformerException, IOException {
        
        byte[] zippedContent;
        File zippedFile = null;
        FileOutputStream fos = null;
        try {
            // The entry inside the zip is named with the current minute, while the zip file itself
            // gets a unique temp name, and only that name is returned. Two exports in the same
            // minute therefore get different ids but share the entry name blocks_xml_export_ plus
            // the stamp plus .xml.
            zippedContent = ZipUtil.zipElement(inputStream, FILE_NAME_PREFIX + getFileDateAsString() + ".xml");
            
            zippedFile = File.createTempFile(FILE_NAME_PREFIX, ".zip");
            fos = new FileOutputStream(zippedFile);
            fos.write(zippedContent);
            
        } finally {
            
            if (fos != null) {
                fos.flush();
                fos.close();
            }
        }
        
        // Only the bare name is returned. The file lies in java.io.tmpdir, which is also where
        // LocalBlockDownloadServlet looks up a fileId.
        return zippedFile.getName();
    }
    
    /**
     * Marshals the full Blocks tree in one call. A new Marshaller is created per call from the
     * shared context and configured with this instance's encoding and formatting.
     */
    private byte[] marshallBlocks(Blocks blocks) throws JAXBException {
        ByteArrayOutputStream xmlByteArrayOutputstream = new ByteArrayOutputStream();
        
        Marshaller marshaller = JAXB_CONTEXT.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_ENCODING, jaxbEncoding);
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, jaxbFormattedOutput);
        marshaller.marshal(blocks, xmlByteArrayOutputstream);
        
        return xmlByteArrayOutputstream.toByteArray();
    }
    
    /**
     * Reads each named batch file from tmpDir, deserializes its collection of holders and marshals
     * every holder as a Block into the shared writer. A missing file stops the whole export with
     * FileNotFoundException; the earlier batches have by then been written and deleted. Each batch
     * file is deleted after its attempt, whether or not reading succeeded.
     */
    private void marshallBlock(
            Marshaller marshaller,
            XMLStreamWriter resultXMLStreamWriter,
            Collection<String> tmpFileIds,
            String tmpDir) throws FileNotFoundException, IOException, ClassNotFoundException, JAXBException {
        
        Iterator<String> fileIterator = tmpFileIds.iterator();
        FileDataSource fSource = null;
        
        String fileId;
        while (fileIterator.hasNext()) {
            
            fileId = fileIterator.next();
            
            // The id is a bare name as returned by buildTempFile, joined here with tmpDir.
            fSource = new FileDataSource(tmpDir + File.separator + fileId);
            
            if (fSource.getFile() == null || !fSource.getFile().exists()) {
                throw new FileNotFoundException(fileId + " not found");
            }
            
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(fSource.getInputStream());
                // The cast is unchecked, so an element that is not a BlockXmlDataHolder fails only
                // with ClassCastException when the loop reaches it.
                @SuppressWarnings("unchecked")
                Collection<BlockXmlDataHolder> patientBlocks = (Collection<BlockXmlDataHolder>) ois.readObject();
                
                // Create one object per block
                for (BlockXmlDataHolder clientBlock : patientBlocks) {
                    marshaller.marshal(createBlock(clientBlock), resultXMLStreamWriter);
                }
                
            } finally {
                if (ois != null) {
                    close(ois);
                }
                
                if (fSource != null && fSource.getFile() != null && fSource.getFile().exists()) {
                    fSource.getFile().delete();
                }
            }
        }
    }
    
    /**
     * Maps one holder onto a JAXB Block. Strings are copied as they are, except a null care unit
     * id, which becomes an empty string. The three primitive flags and the nullable replicated
     * flag become yes or no texts through formatBoolean.
     */
    private Block createBlock(BlockXmlDataHolder xmlData) {
        Block block = OBJECT_FACTORY.createBlock();
        
        block.setBlockId(xmlData.getBlockId());
        block.setBlockType(xmlData.getBlockType());
        block.setCareProviderId(xmlData.getCareProviderId());
        
        String informationCareUnit = xmlData.getCareUnitId();
        block.setCareUnitId(informationCareUnit == null ? EMPTY_STRING : informationCareUnit);
        
        block.setInformationStartDate(xmlData.getInformationStartDate());
        block.setInformationEndDate(xmlData.getInformationEndDate());
        block.setLakBlocked(formatBoolean(xmlData.isLakBlocked()));
        block.setUppBlocked(formatBoolean(xmlData.isUppBlocked()));
        block.setLocallyCreated(formatBoolean(xmlData.isLocallyCreated()));
        block.setOwnerId(xmlData.getOwnerId());
        block.setPatient(createPatientType(xmlData));
        block.setRegistrationInfo(createRegistrationInfo(xmlData));
        block.setReplicated(formatBoolean(xmlData.isReplicated()));
        block.setStatus(xmlData.getStatus());
        block.setBlockReasonText(xmlData.getBlockReasonText());
        
        return block;
    }
    
    /**
     * Null counts as false, so a holder whose replicated flag was never set is exported with the
     * no text; the primitive flags are autoboxed on the way in.
     */
    public static String formatBoolean(Boolean value) {
        return (value != null && value ? MESSAGES.yes() : MESSAGES.no());
    }
    
    /**
     * The identifier type is matched against three fixed OID strings in turn, and any other value,
     * including null, falls through to LOCAL_RESERV_ID_TEXT. The raw type is still written to
     * patientIdType alongside the chosen text.
     */
    private PatientType createPatientType(BlockXmlDataHolder xmlData) {
        
        PatientType patientType = OBJECT_FACTORY.createPatientType();
        
        patientType.setPatientId(xmlData.patientId);
        patientType.setPatientIdType(xmlData.getPatientIdType());
        
        String patientIdTypeText;
        if ("1.2.752.129.2.1.3.1".equals(xmlData.getPatientIdType())) {
            patientIdTypeText = SSN_OID_TEXT;
        } else if ("1.2.752.129.2.1.3.3".equals(xmlData.getPatientIdType())) {
            patientIdTypeText = CO_NUMBER_OID_TEXT;
        } else if ("1.2.752.74.9.1".equals(xmlData.getPatientIdType())) {
            patientIdTypeText = NRID_TEXT;
        } else {
            patientIdTypeText = LOCAL_RESERV_ID_TEXT;
        }
        
        patientType.setPatientIdTypeText(patientIdTypeText);
        return patientType;
    }
    
    /**
     * Copies the request and registration values unchanged; they are already strings, so no date
     * formatting happens here.
     */
    private RegistrationInfoType createRegistrationInfo(BlockXmlDataHolder xmlData) {
        RegistrationInfoType registrationInfoType = OBJECT_FACTORY.createRegistrationInfoType();
        registrationInfoType.setRequestDate(xmlData.getRequestDate());
        registrationInfoType.setRequestedBy(xmlData.getRequestedBy());
        registrationInfoType.setRegistrationDate(xmlData.getRegistrationDate());
        registrationInfoType.setRegisteredBy(xmlData.getRegisteredBy());
        return registrationInfoType;
    }
    
    /**
     * Formats as dd-LLL-y HH:mm:ss, that is a two-digit day, the abbreviated stand-alone month
     * name, the year and 24-hour time; a null date gives an empty string. The month text follows
     * the JVM default locale, because the formatter is built without one.
     */
    public static String getDateString(Date date) {
        return (date == null
                ? EMPTY_STRING
                        : TimeUtil
                        .toLocalDateTime(date)
                        .format(DateTimeFormatter.ofPattern("dd-LLL-y HH:mm:ss")));
    }
    
    /**
     * Minute-resolution stamp, year_month_day_hourminute in the system default time zone, used
     * only in the zip entry name.
     */
    private static String getFileDateAsString() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("y_MM_dd_HHmm"));
    }
    
    /**
     * @return The status of the block
     */
    public static String getStatus(ClientReasonAction deletionInfo, ClientReasonAction permanentRevokedInfo,
            Collection<ClientTemporaryRevoke> temporaryRevokes) {
        
        // Checks run in priority order: a deletion wins over a permanent revoke, which wins over
        // temporary revokes. A temporary revoke counts only if it has no cancellation info and its
        // end date is now or later, so one ending exactly now still reports tmpRevoked. With all
        // inputs null or empty the block is active.
        Date now = new Date();
        
        if (deletionInfo != null) {
            return MESSAGES.removed();
        } else if (permanentRevokedInfo != null) {
            return MESSAGES.permanentRevoked();
        } else if (temporaryRevokes != null && !temporaryRevokes.isEmpty()) {
            
            for (ClientTemporaryRevoke temporaryRevoke : temporaryRevokes) {
                if (temporaryRevoke.getCancellationInfo() == null && temporaryRevoke.getEndDate().compareTo(now) >= 0) {
                    return MESSAGES.tmpRevoked();
                }
            }
        }
        return MESSAGES.active();
    }
    
    /**
     * @return True if type isn't excluded.
     */
    public static boolean isTypeBlocked(
            Collection<InformationType> excludedInformationTypes,
            String typeId) {
        
        // No exclusions means every type counts as blocked. Otherwise the result is false only
        // when typeId equals some excluded info type id: with excluded ids A and B, typeId B gives
        // false and typeId C gives true.
        if (excludedInformationTypes == null || excludedInformationTypes.isEmpty()) {
            return true;
        } else {
            
            for (InformationType informationType : excludedInformationTypes) {
                if (typeId.equals(informationType.getInfoTypeId())) {
                    return false;
                }
            }
            
            return true;
        }
    }
    
    public static String getBlockType(BlockType blockType) {
        
        String type = null;
        
        // Maps the client enum onto the export schema's values: Inner gives the INRE value and
        // Outer the YTTRE value. Any other constant is rejected rather than exported with a null
        // type.
        switch (blockType) {
            case Inner:
                type = com.mimedex.se.bif.block.export.xml.BlockType.INRE.value();
                break;
            case Outer:
                type = com.mimedex.se.bif.block.export.xml.BlockType.YTTRE.value();
                break;
            default:
                throw new IllegalArgumentException("Unknown blocktype");
        }
        return type;
    }
    
    /**
     * Logs close failures instead of throwing, so cleanup in finally blocks never replaces the
     * outcome of the try block.
     */
    private void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException exception) {
                logger.error("Failed to close resource", exception);
            }
        }
    }
    
    /**
     * Flat record for one block, carried from buildTempFile to marshallBlock through Java
     * serialization, so every field has to stay serializable. The fixed serialVersionUID lets a
     * batch file written by this class be read back by it.
     */
    public static class BlockXmlDataHolder implements Serializable {
        
        private static final long serialVersionUID = -6318408307244043796L;
        
        private String blockType;
        private String patientId;
        private String patientIdType;
        private String careUnitId;
        private String careProviderId;
        private boolean lakBlocked;
        private boolean uppBlocked;
        private String status;
        /**
         * Boxed, unlike the other flags, so it can be null; formatBoolean exports null as the no
         * text.
         */
        private Boolean replicated;
        private String blockId;
        private boolean locallyCreated;
        private String ownerId;
        private String requestDate;
        private String requestedBy;
        private String registrationDate;
        private String registeredBy;
        private String informationStartDate;
        private String informationEndDate;
        private String blockReasonText;
        
        public BlockXmlDataHolder() {
            // intentionally left empty.
        }
        
        /**
         * Arguments are stored in the order given. Many of them are adjacent Strings or booleans,
         * so swapped arguments compile without error and only show up as wrong values in the
         * export.
         */
        public BlockXmlDataHolder(
                String blockType,
                String patientId,
                String patientIdType,
                String careUnitId,
                String careProviderId,
                boolean lakBlocked,
                boolean uppBlocked,
                String status,
                Boolean replicated,
                String blockId,
                boolean locallyCreated,
                String ownerId,
                String requestDate,
                String requestedBy,
                String registrationDate,
                String registeredBy,
                String informationStartDate,
                String informationEndDate,
                String blockReasonText) {
            super();
            this.blockType = blockType;
            this.patientId = patientId;
            this.patientIdType = patientIdType;
            this.careUnitId = careUnitId;
            this.careProviderId = careProviderId;
            this.lakBlocked = lakBlocked;
            this.uppBlocked = uppBlocked;
            this.status = status;
            this.replicated = replicated;
            this.blockId = blockId;
            this.locallyCreated = locallyCreated;
            this.ownerId = ownerId;
            this.requestDate = requestDate;
            this.requestedBy = requestedBy;
            this.registrationDate = registrationDate;
            this.registeredBy = registeredBy;
            this.informationStartDate = informationStartDate;
            this.informationEndDate = informationEndDate;
            this.blockReasonText = blockReasonText;
        }
        
        /**
         * @return the blockType
         */
        public String getBlockType() {
            return blockType;
        }
        
        /**
         * @param blockType the blockType to set
         */
        public void setBlockType(String blockType) {
            this.blockType = blockType;
        }
        
        /**
         * @return the patientId
         */
        public String getPatientId() {
            return patientId;
        }
        
        /**
         * @param patientId the patientId to set
         */
        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }
        
        /**
         * @param patientIdType the patientIdType oid to set
         */
        public void setPatientIdType(String patientIdType) {
            this.patientIdType = patientIdType;
        }
        
        /**
         * @return the patientIdType oid.
         */
        public String getPatientIdType() {
            return patientIdType;
        }
        
        /**
         * @return the careUnitId
         */
        public String getCareUnitId() {
            return careUnitId;
        }
        
        /**
         * @param careUnitId the careUnitId to set
         */
        public void setCareUnitId(String careUnitId) {
            this.careUnitId = careUnitId;
        }
        
        /**
         * @return the careProviderId
         */
        public String getCareProviderId() {
            return careProviderId;
        }
        
        /**
         * @param careProviderId the careProviderId to set
         */
        public void setCareProviderId(String careProviderId) {
            this.careProviderId = careProviderId;
        }
        
        /**
         * @return the lakBlocked
         */
        public boolean isLakBlocked() {
            return lakBlocked;
        }
        
        /**
         * @param lakBlocked the lakBlocked to set
         */
        public void setLakBlocked(boolean lakBlocked) {
            this.lakBlocked = lakBlocked;
        }
        
        /**
         * @return the uppBlocked
         */
        public boolean isUppBlocked() {
            return uppBlocked;
        }
        
        /**
         * @param uppBlocked the uppBlocked to set
         */
        public void setUppBlocked(boolean uppBlocked) {
            this.uppBlocked = uppBlocked;
        }
        
        public String getStatus() {
            return status;
        }
        
        public void setStatus(String status) {
            this.status = status;
        }
        
        /**
         * @return the replicated
         */
        public Boolean isReplicated() {
            return replicated;
        }
        
        /**
         * @param replicated the replicated to set
         */
        public void setReplicated(Boolean replicated) {
            this.replicated = replicated;
        }
        
        /**
         * @return the blockId
         */
        public String getBlockId() {
            return blockId;
        }
        
        /**
         * @param blockId the blockId to set
         */
        public void setBlockId(String blockId) {
            this.blockId = blockId;
        }
        
        /**
         * @return the locallyCreated
         */
        public boolean isLocallyCreated() {
            return locallyCreated;
        }
        
        /**
         * @param locallyCreated the locallyCreated to set
         */
        public void setLocallyCreated(boolean locallyCreated) {
            this.locallyCreated = locallyCreated;
        }
        
        /**
         * @return the ownerId
         */
        public String getOwnerId() {
            return ownerId;
        }
        
        /**
         * @param ownerId the ownerId to set
         */
        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }
        
        /**
         * @return the requestDate
         */
        public String getRequestDate() {
            return requestDate;
        }
        
        /**
         * @param requestDate the requestDate to set
         */
        public void setRequestDate(String requestDate) {
            this.requestDate = requestDate;
        }
        
        /**
         * @return the requestedBy
         */
        public String getRequestedBy() {
            return requestedBy;
        }
        
        /**
         * @param requestedBy the requestedBy to set
         */
        public void setRequestedBy(String requestedBy) {
            this.requestedBy = requestedBy;
        }
        
        /**
         * @return the registrationDate
         */
        public String getRegistrationDate() {
            return registrationDate;
        }
        
        /**
         * @param registrationDate the registrationDate to set
         */
        public void setRegistrationDate(String registrationDate) {
            this.registrationDate = registrationDate;
        }
        
        /**
         * @return the registeredBy
         */
        public String getRegisteredBy() {
            return registeredBy;
        }
        
        /**
         * @param registeredBy the registeredBy to set
         */
        public void setRegisteredBy(String registeredBy) {
            this.registeredBy = registeredBy;
        }
        
        /**
         * @return the informationStartDate
         */
        public String getInformationStartDate() {
            return informationStartDate;
        }
        
        /**
         * @param informationStartDate the informationStartDate to set
         */
        public void setInformationStartDate(String informationStartDate) {
            this.informationStartDate = informationStartDate;
        }
        
        /**
         * @return the informationEndDate
         */
        public String getInformationEndDate() {
            return informationEndDate;
        }
        
        /**
         * @param informationEndDate the informationEndDate to set
         */
        public void setInformationEndDate(String informationEndDate) {
            this.informationEndDate = informationEndDate;
        }
        
        /**
         * @return the blockReasonText
         */
        public String getBlockReasonText() {
            return blockReasonText;
        }
        
        /**
         * @param blockReasonText the blockReasonText to set
         */
        public void setBlockReasonText(String blockReasonText) {
            this.blockReasonText = blockReasonText;
        }
    }
    
    /**
     * The single checked exception for every export and batch failure; it carries only the cause.
     */
    public class FailedToCreateXmlFile extends Exception {
        
        private static final long serialVersionUID = 8364710196903373342L;
        
        public FailedToCreateXmlFile(Throwable cause) {
            super(cause);
        }
    }
    
    /**
     * Unchecked, so the constructor needs no throws clause; thrown only when the shared JAXB
     * context cannot be created.
     */
    private class FailedToLoadJaxbException extends IllegalStateException {
        private static final long serialVersionUID = -1585814825686093297L;
        
        public FailedToLoadJaxbException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }
    
}
