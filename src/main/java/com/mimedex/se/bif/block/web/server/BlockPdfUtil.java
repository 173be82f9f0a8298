/*
 * Builds a PDF report of a patient's blocks in two steps. createXMLReportResult writes the
 * caregiver, name and pnr, then one block element per ClientBlock, into a temp XML file, and
 * createPDF runs that file through a classpath XSL stylesheet and FOP into a temp PDF whose name
 * it returns. sort reorders a BlockPdfJob's block list in place by a column name and direction.
 * Private helpers turn a block into display strings (dates, localized yes/no, status, care unit),
 * and most comparators sort by those same strings, so sort order follows the localized message
 * text.
 */
package com.mimedex.se.bif.block.web.server;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.mimedex.se.bif.block.gwt.client.InformationType;
import com.mimedex.se.bif.block.gwt.client.bean.BlockType;
import com.mimedex.se.bif.block.web.client.bean.BlockPdfJob;
import com.mimedex.se.bif.block.web.client.bean.ClientBlock;
import com.mimedex.se.bif.block.web.client.bean.ClientTemporaryRevoke;
import com.mimedex.se.bif.common.exception.InternalErrorException;
import com.mimedex.se.iac.gwt.framework.client.bean.IdName;
import com.mimedex.se.iac.i18n.I18nMessages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.activation.FileDataSource;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.slf4j.Logger;

public class BlockPdfUtil implements IsSerializable {
    /**
     * Localized texts (yes/no, status and block-type labels) used both in the XML output and as
     * sort keys by the comparators below.
     */
    private static Messages MESSAGES = (Messages)I18nMessages.create(Messages.class);
    /**
     * Encoding handed to the StAX writer for the XML temp file.
     */
    private static final String ENCODING = "UTF-8";
    private XMLOutputFactory xmlOutputFactory;
    /**
     * Must be injected through setLogger before use, since every error path here logs through it.
     */
    private Logger logger;
    /**
     * Classpath resource name of the stylesheet that turns the report XML into XSL-FO.
     */
    private final String  blockResultTransformer = "BlockResultTransformer.xsl";
    private URL transformerSchemaUrl;

    public void setTransformerSchemaUrl(URL transformerSchemaUrl) {
        this.transformerSchemaUrl = transformerSchemaUrl;
    }

    public String getBlockResultTransformer() {
        return blockResultTransformer;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void setXmlOutputFactory(XMLOutputFactory xmlOutputFactory) {
        this.xmlOutputFactory = xmlOutputFactory;
    }

    /**
     * Renders the XML data source to PDF through the XSL-FO stylesheet found on the classpath. It
     * returns the temp file's name, or an empty string when no file was made. Transform and FOP
     * failures are logged, not thrown; a factory configuration error is rethrown, and a failure to
     * write the temp file is thrown as an IOException.
     */
    public String createPDF(FileDataSource sourceXml, Integer reportType) throws IOException {
        File pdffile = null;

        // Overwrites any URL passed to the setter: the stylesheet is always looked up on the
        // classpath, and ClassLoader.getResource returns null when it is absent, so the resource
        // must be on the classpath.
        transformerSchemaUrl =  BlockPdfUtil.class.getClassLoader().getResource(blockResultTransformer);
        StreamSource source = new StreamSource(sourceXml.getInputStream());
        StreamSource transformSource = new StreamSource(transformerSchemaUrl.openStream());

        // The working directory becomes FOP's base URI, so relative references in the generated FO
        // resolve against it.
        FopFactory fopFactory  = FopFactory.newInstance(new File(".").toURI());
        FOUserAgent foUserAgent = fopFactory.newFOUserAgent();

        // The PDF is rendered into memory first and copied to disk only after the transform
        // succeeds, so a failed transform creates no file and the method returns an empty string.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try
        {
            Transformer xslfoTransformer = getTransformer(transformSource);
            try{
               Fop fop = fopFactory.newFop(MimeConstants.MIME_PDF, foUserAgent, outStream);
               Result res = new SAXResult(fop.getDefaultHandler());
               try{
                    // The report type reaches the stylesheet as the parameter "ReportType"; what
                    // it changes is decided there.
                    xslfoTransformer.setParameter("ReportType", reportType);
                    xslfoTransformer.transform(source, res);

                    // Created in the default temp directory; callers get back only the bare file
                    // name, so they need that directory to find the file.
                    pdffile = File.createTempFile("block_pdf_report",".pdf");
                    OutputStream out = null;
                    FileOutputStream pdfStream = null;
                    try {
                        out = new java.io.FileOutputStream(pdffile);
                        out = new java.io.BufferedOutputStream(out);
                        pdfStream = new java.io.FileOutputStream(pdffile);
                        pdfStream.write(outStream.toByteArray());
                    } catch (Exception e) {
                        logger.error("Error while creating PDF file: " + e.getMessage());
                        throw new IOException(e);
                    }
                   finally{
                        pdfStream.close();
                        out.close();
                   }
               }
                catch (TransformerException xe)
                {
                    logger.error("Error while transforming PDF file: " + xe.getMessage());
                }
            }
            catch (FOPException eFop)
            {
                logger.error("FOP Error while creating PDF file: " + eFop.getMessage());
            }
        }
         catch (TransformerFactoryConfigurationError ex2)
        {
            logger.error("TransformerFactoryConfigurationError Error while creating PDF file: " + ex2.getMessage());
            throw ex2;
        }
        finally
        {
            // Both input streams are closed whether rendering succeeded, failed or threw.
            source.getInputStream().close();
            transformSource.getInputStream().close();
        }

        return pdffile == null ? "" : pdffile.getName();
    }


    /**
     * Writes the report XML to a new temp file and returns it wrapped in a FileDataSource, ready
     * for createPDF. Any failure deletes the partial file, logs, and is rethrown as
     * InternalErrorException.
     */
    public FileDataSource createXMLReportResult(String name, String pnr, String careGiver, List<ClientBlock> clientBlocks) throws InternalErrorException {

        File xmlTempResultFile= null;
        FileOutputStream resultOutputStream = null;
        XMLStreamWriter resultXMLStreamWriter = null;

        // A new factory is created on every call, replacing any factory given to
        // setXmlOutputFactory.
        xmlOutputFactory = XMLOutputFactory.newInstance();

        try {
            xmlTempResultFile = File.createTempFile("block_pdf_report",".tmp");
            resultOutputStream = new FileOutputStream(xmlTempResultFile);
            resultXMLStreamWriter = xmlOutputFactory.createXMLStreamWriter(resultOutputStream, ENCODING);
            resultXMLStreamWriter.writeStartDocument();

            // Empty prefix and namespace URI, so root and all children are written unqualified;
            // the lrpw prefix is only declared on root.
            resultXMLStreamWriter.writeStartElement("", "root", "");
            resultXMLStreamWriter.writeNamespace("lrpw", "urn:com:logica:se:bif:block:web:war");

            resultXMLStreamWriter.writeStartElement("", "caregiver", "");
            resultXMLStreamWriter.writeCharacters(careGiver);
            resultXMLStreamWriter.writeEndElement();

            resultXMLStreamWriter.writeStartElement("", "name", "");
            resultXMLStreamWriter.writeCharacters(name);
            resultXMLStreamWriter.writeEndElement();

            resultXMLStreamWriter.writeStartElement("", "pnr", "");
            resultXMLStreamWriter.writeCharacters(pnr);
            resultXMLStreamWriter.writeEndElement();

            // Each block becomes one block element with its children in the fixed order regdate,
            // type, from, to, lak, uppm, status, ssn, cu.
            for (ClientBlock block: clientBlocks){
                resultXMLStreamWriter.writeStartElement("", "block", "");

                resultXMLStreamWriter.writeStartElement("", "regdate", "");
                // Registration info must be present here, unlike in registeredComparator, which
                // tolerates it missing; a missing date yields an empty element.
                resultXMLStreamWriter.writeCharacters(getDateString(block.getRegistrationInfo().getRegistrationDate()));
                resultXMLStreamWriter.writeEndElement();

                resultXMLStreamWriter.writeStartElement("", "type", "");
                resultXMLStreamWriter.writeCharacters(getBlockType(block));
                resultXMLStreamWriter.writeEndElement();

                resultXMLStreamWriter.writeStartElement("", "from", "");
                resultXMLStreamWriter.writeCharacters(getDateString(block.getInformationStartDate()));
                resultXMLStreamWriter.writeEndElement();

                resultXMLStreamWriter.writeStartElement("", "to", "");
                resultXMLStreamWriter.writeCharacters(getDateString(block.getInformationEndDate()));
                resultXMLStreamWriter.writeEndElement();

                // Holds the localized "yes" when the "lak" info type is not among the block's
                // excluded types, else "no".
                resultXMLStreamWriter.writeStartElement("", "lak", "");
                resultXMLStreamWriter.writeCharacters(isIncludedType(block.getExcludedInformationTypes(), "lak"));
                resultXMLStreamWriter.writeEndElement();

                // The element is named uppm but reports the "upp" info type.
                resultXMLStreamWriter.writeStartElement("", "uppm", "");
                resultXMLStreamWriter.writeCharacters(isIncludedType(block.getExcludedInformationTypes(), "upp"));
                resultXMLStreamWriter.writeEndElement();

                resultXMLStreamWriter.writeStartElement("", "status", "");
                resultXMLStreamWriter.writeCharacters(getBlockStatus(block));
                resultXMLStreamWriter.writeEndElement();

                resultXMLStreamWriter.writeStartElement("", "ssn", "");
                resultXMLStreamWriter.writeCharacters(getSSN(block));
                resultXMLStreamWriter.writeEndElement();

                resultXMLStreamWriter.writeStartElement("", "cu", "");
                resultXMLStreamWriter.writeCharacters(getCuName(block));
                resultXMLStreamWriter.writeEndElement();

                resultXMLStreamWriter.writeEndElement();
            }
            resultXMLStreamWriter.writeEndElement();
            resultXMLStreamWriter.writeEndDocument();
            resultXMLStreamWriter.flush();
        }
         catch (Throwable throwable) {
            if (xmlTempResultFile != null) {
                xmlTempResultFile.delete();
            }
            logger.error("Error while creating xml for PDF file: " + throwable.getMessage());
            throw new InternalErrorException(throwable);
        } finally {
            // Close failures are ignored so they cannot hide the result or the original exception.
            if (resultOutputStream != null) {
                try {
                    resultOutputStream.close();
                } catch (IOException e) {
                }
            }

            if (resultXMLStreamWriter != null) {
                try {
                    resultXMLStreamWriter.close();
                } catch (XMLStreamException e) {
                }
            }
        }

        // The file is not deleted on success; it lives until removed elsewhere.
        return new FileDataSource(xmlTempResultFile);
    }


    /**
     * Compiles the stylesheet with a fresh TransformerFactory. On any exception it logs and
     * returns null instead of throwing.
     */
    private Transformer getTransformer(StreamSource source) {
        Transformer transformer = null;

        try {
            transformer = TransformerFactory.newInstance().newTransformer(source);
        } catch (Exception e) {
             logger.error("Error while creating transformer: " + e.getMessage());
            return null;
        }

        return transformer;
    }


    /**
     * Returns the localized "yes" when key is among the excluded types, the opposite sense of
     * isIncludedType. A null list gives "no". Only the medicament and attention comparators use
     * it, so they sort on exclusion rather than inclusion.
     */
    private String excludedInfoTypeYesOrNo(List<InformationType> excludedInformationTypes, String key) {
        if(excludedInformationTypes != null) {
            for(InformationType informationType : excludedInformationTypes) {
                if(informationType.getInfoTypeId().equals(key)) {
                    return MESSAGES.yes();
                }
            }
            return MESSAGES.no();
        } else {
            return MESSAGES.no();
        }
    }

    private String getDateString(Date date) {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // null dates become an empty string.
        SimpleDateFormat SIMPLE_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
        return ((date != null) ? SIMPLE_DATE_FORMATTER.format(date) : "");
    }

    // "yes" unless the type is among the excluded ones
    private String isIncludedType(List<InformationType> infoTypes, String type) {
        if(infoTypes != null) {
            for(InformationType infoType : infoTypes) {
                // Written as type.equals(...), so an info type with a null id simply does not
                // match.
                if (type.equals(infoType.getInfoTypeId())) {
                    return MESSAGES.no();
                }
            }
        } else {
            return MESSAGES.yes();
        }

        return MESSAGES.yes();
    }

    /**
     * Precedence is deleted, then permanently revoked, then temporarily revoked, then active. A
     * temporary revoke counts only if it is not cancelled and its end date is now or later;
     * cancelled ones are skipped.
     */
    private String getBlockStatus(ClientBlock clientBlock) {
        Date today = new Date();

        if(clientBlock.getDeletionInfo() != null) {
            return  MESSAGES.removed();
        } else if(clientBlock.getPermanentRevokedInfo() != null) {
            return  MESSAGES.permanentRevoked();
        } else if(clientBlock.getTemporaryRevokes() != null && !clientBlock.getTemporaryRevokes().isEmpty()) {
            for(ClientTemporaryRevoke temporaryRevoke : clientBlock.getTemporaryRevokes()) {
                if(temporaryRevoke.getCancellationInfo() != null) {
                    continue;
                }

                // today holds the current instant, not midnight, so an end date earlier on the
                // current day no longer counts as revoked.
                if(temporaryRevoke.getEndDate().compareTo(today) >= 0) {
                    return  MESSAGES.tmpRevoked();
                }
            }
            return  MESSAGES.active();
        }
        return MESSAGES.active();
    }

    /**
     * Formats the care unit as "name (key)", e.g. name "Ward 3" and key "123" give "Ward 3 (123)";
     * a block without a care unit shows "-".
     */
    private String getCuName(ClientBlock clientBlock) {
        if(clientBlock.getInformationCareUnit() != null)
            return clientBlock.getInformationCareUnit().getNameOrEmpty() + " (" + clientBlock.getInformationCareUnit().getKey() + ")";

        return "-";
    }

    /**
     * Shows the patient id key, or an empty string when the block has no patient id.
     */
    private String getSSN(ClientBlock clientBlock) {
        if(clientBlock.getPatientId() != null)
            return clientBlock.getPatientId().getKey();

        return "";
    }

    /**
     * Compares the enum constant's name, so only Inner maps to the inner label and every other
     * block type shows the outer label.
     */
    private String getBlockType(ClientBlock clientBlock){
        return "Inner".equals(clientBlock.getBlockType().name()) ? MESSAGES.inner() : MESSAGES.outer();
    }

    /**
     * Builds the sort key for timeComparator from the block's information start and end dates.
     */
    private String getTime(ClientBlock clientBlock) {
        return getTimeRestriction(clientBlock.getInformationStartDate(), clientBlock.getInformationEndDate());
    }
    /**
     * Inner blocks are scoped by their care unit, all others by their care provider; the result
     * may be null if that field is unset.
     */
    private IdName getScope(ClientBlock clientBlock) {
        return (BlockType.Inner.equals(clientBlock.getBlockType()))
                ? clientBlock.getInformationCareUnit()
                : clientBlock.getInformationCareProvider();
    }

    private String getTimeRestriction(Date startDate, Date endDate) {
        StringBuilder timeStringBuilder = new StringBuilder();
        String noRestriction ="Ingen begr\u00e4nsning";

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");

        if (startDate == null && endDate == null)
            return noRestriction;

        if (startDate != null)
            timeStringBuilder.append(dateformat.format(startDate));
        else
            timeStringBuilder.append(noRestriction);

        timeStringBuilder.append(" - ");
        if (endDate != null)
            timeStringBuilder.append(dateformat.format(endDate));
        else
            timeStringBuilder.append(noRestriction);

        return timeStringBuilder.toString();
    }


    /**
     * Sorts pdfJob's block list in place. Collections.sort is stable, so blocks with equal keys
     * keep their previous relative order; descending uses Collections.reverseOrder on the same
     * comparator.
     */
    public void sort(BlockPdfJob pdfJob){
        boolean asc = pdfJob.getIsAscending();

        String sortColumn = pdfJob.getSortColumn();
        // A switch on a String throws NullPointerException when the value is null, so the job must
        // carry a sort column.
        switch(sortColumn) {
        case "type":
            Collections.sort(pdfJob.getBlocks(),asc ? typeComparator : Collections.reverseOrder(typeComparator));
            break;
        case "replicated":
            Collections.sort(pdfJob.getBlocks(),asc ? replicationComparator : Collections.reverseOrder(replicationComparator));
            break;
        case "medicament":
            Collections.sort(pdfJob.getBlocks(),asc ? medicamentComparator : Collections.reverseOrder(medicamentComparator));
            break;
        case "state":
            Collections.sort(pdfJob.getBlocks(),asc ? statusComparator : Collections.reverseOrder(statusComparator));
            break;
        case "careunit":
            Collections.sort(pdfJob.getBlocks(),asc ? scopeComparator : Collections.reverseOrder(scopeComparator));
            break;
        case "ssn":
            Collections.sort(pdfJob.getBlocks(),asc ? patientIdComparator : Collections.reverseOrder(patientIdComparator));
            break;
        case "dates":
            Collections.sort(pdfJob.getBlocks(),asc ? timeComparator : Collections.reverseOrder(timeComparator));
            break;
        case "attention":
            Collections.sort(pdfJob.getBlocks(),asc ? attentionComparator : Collections.reverseOrder(attentionComparator));
            break;
        // Any unrecognized column name sorts by registration date.
        default:
            Collections.sort(pdfJob.getBlocks(),asc ? registeredComparator : Collections.reverseOrder(registeredComparator));
            break;
        }
    }

    /**
     * Null blocks sort first. Every non-null block must have a patient id; this compares its
     * value, while the ssn element shows its key.
     */
    private final Comparator<ClientBlock> patientIdComparator = new Comparator<ClientBlock>() {
        public int compare(ClientBlock o1, ClientBlock o2) {
             if (o1 == o2) {
                 return 0;
             } else if (o1 != null) {
                 if (o2 != null) {
                     return o1.getPatientId().getValue().compareTo(o2.getPatientId().getValue());
                 } else {
                     return 1;
                 }
             } else {
                 return -1;
             }
        }
    };

    /**
     * Orders by the localized inner/outer label, so the order of the two types depends on the
     * message texts.
     */
    private final Comparator<ClientBlock> typeComparator = new Comparator<ClientBlock>() {
        public int compare(ClientBlock o1, ClientBlock o2) {

            if (o1 == o2) {
                return 0;

            } else if (o1 != null) {
                if (o2 != null) {
                    return getBlockType(o1).compareTo(getBlockType(o2));
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
    };

    /**
     * Null registration info sorts before any registered block. Unlike the other comparators the
     * blocks themselves must be non-null, and both registration dates must be set when both infos
     * are present.
     */
    private final Comparator<ClientBlock> registeredComparator = new Comparator<ClientBlock>() {

    public int compare(ClientBlock o1, ClientBlock o2) {

        if (o1.getRegistrationInfo() == null && o2.getRegistrationInfo() == null) {
            return 0;
        } else if (o1.getRegistrationInfo() == null && o2.getRegistrationInfo() != null) {
            return -1;
        } else if (o1.getRegistrationInfo() != null && o2.getRegistrationInfo() == null) {
            return 1;
        } else {
            return o1.getRegistrationInfo().getRegistrationDate().compareTo(o2.getRegistrationInfo().getRegistrationDate());
        }
    }
 };

    /**
     * Compares getTime strings lexically. ISO dates sort chronologically by start, and the
     * no-restriction phrase begins with a letter, which sorts after digits, so "2020-01-01 - ..."
     * comes before an unbounded start.
     */
    private final Comparator<ClientBlock> timeComparator = new Comparator<ClientBlock>() {
        public int compare(ClientBlock o1, ClientBlock o2) {

            if (o1 == o2) {
                return 0;

            } else if (o1 != null) {
                if (o2 != null) {
                    return getTime(o1).compareTo(getTime(o2));
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
    };

    /**
     * Orders by the localized "yes"/"no" for whether "lak" is excluded, the reverse sense of the
     * lak element in the XML.
     */
    private final Comparator<ClientBlock> medicamentComparator = new Comparator<ClientBlock>() {
        public int compare(ClientBlock o1, ClientBlock o2) {

            if (o1 == o2) {
                return 0;

            } else if (o1 != null) {
                if (o2 != null) {
                    return excludedInfoTypeYesOrNo(o1.getExcludedInformationTypes(), "lak").compareTo(excludedInfoTypeYesOrNo(o2.getExcludedInformationTypes(), "lak"));
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
    };
    /**
     * Same as medicamentComparator but for the "upp" info type.
     */
    private final Comparator<ClientBlock> attentionComparator = new Comparator<ClientBlock>() {
        public int compare(ClientBlock o1, ClientBlock o2) {

            if (o1 == o2) {
                return 0;

            } else if (o1 != null) {
                if (o2 != null) {
                    return excludedInfoTypeYesOrNo(o1.getExcludedInformationTypes(), "upp").compareTo(excludedInfoTypeYesOrNo(o2.getExcludedInformationTypes(), "upp"));
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
    };
    /**
     * Orders alphabetically by the localized status label, not by the precedence getBlockStatus
     * applies.
     */
    private final Comparator<ClientBlock> statusComparator = new Comparator<ClientBlock>() {
        public int compare(ClientBlock o1, ClientBlock o2) {

            if (o1 == o2) {
                return 0;

            } else if (o1 != null) {
                if (o2 != null) {
                    return getBlockStatus(o1).compareTo(getBlockStatus(o2));
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
    };
    /**
     * Non-replicated blocks come first when ascending: cb1 replicated and cb2 not gives 1, the
     * reverse gives -1, equal flags give 0. The blocks must be non-null.
     */
    private final Comparator<ClientBlock> replicationComparator = new Comparator<ClientBlock>() {

        @Override
        public int compare(ClientBlock cb1, ClientBlock cb2){
            if(cb1.isReplicated()) return Boolean.TRUE.equals(cb2.isReplicated()) ? 0 : 1;
            if(cb2.isReplicated()) return -1;
            return 0;
        }
    };

    /**
     * Compares the keys of each block's scope from getScope, so both blocks need the matching care
     * unit or care provider set.
     */
    private final Comparator<ClientBlock> scopeComparator = new Comparator<ClientBlock>() {
        public int compare(ClientBlock o1, ClientBlock o2) {

            if (o1 == o2) {
                return 0;

            } else if (o1 != null) {
                if (o2 != null) {
                    return getScope(o1).getKey().compareTo(getScope(o2).getKey());
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
    };
}
