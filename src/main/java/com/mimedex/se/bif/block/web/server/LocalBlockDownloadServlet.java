/*
 * Streams a report file from the JVM temp directory to the client and deletes it afterwards.
 * getInputStream validates the request parameters and derives the download name. It stores that
 * name and the resolved File as request attributes before opening the file. getFileName(request)
 * and doGet read those attributes back, and the file is removed in doGet's finally block once the
 * download attempt ends.
 */
package com.mimedex.se.bif.block.web.server;

import com.mimedex.se.iac.gwt.framework.server.DownloadServlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sends reports to the browser for download.
 * 
 */
public class LocalBlockDownloadServlet extends DownloadServlet {
    
    private static final String PARAMETER_FILE_ID = "fileId";
    private static final String PARAMETER_REPORT_TYPE = "reportType";
    private static final String PARAMETER_CONTENT_TYPE = "contentType";
    private static final String ATTRIBUTE_FILE_NAME = "fileName";
    private static final String ATTRIBUTE_REPORT_FILE = "reportFile";
    
    @Override
    protected String getContentType(HttpServletRequest request) {
        return request.getParameter(PARAMETER_CONTENT_TYPE);
    };
    
    @Override
    protected String getFileName(HttpServletRequest request) {
        // Returns the name stored by getInputStream, so it is null for a request on which
        // getInputStream has not yet run.
        return (String) request.getAttribute(ATTRIBUTE_FILE_NAME);
    };
    
    @Override
    protected String getErrorPage() {
        return "blocks";
    }
    
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        try {
            super.doGet(request, response);
        } finally {
            // Runs whether the download succeeded or failed. The attribute is absent when
            // validation failed before the file was resolved, and then nothing is deleted.
            File reportFile = (File) request.getAttribute(ATTRIBUTE_REPORT_FILE);
            if (reportFile != null) {
                reportFile.delete();
            }
        }
    }
    
    @Override
    protected InputStream getInputStream(HttpServletRequest request) throws IOException {
        
        String fileId = request.getParameter(PARAMETER_FILE_ID);
        
        if (fileId == null || fileId.isEmpty()) {
            throw new RuntimeException("fileId missing");
        }
        
        String contentType = request.getParameter(PARAMETER_CONTENT_TYPE);
        
        if (contentType == null || contentType.isEmpty()) {
            throw new RuntimeException("contentType missing");
        }
        
        String reportType = request.getParameter(PARAMETER_REPORT_TYPE);
        if (reportType == null || reportType.isEmpty()) {
            throw new RuntimeException("reportType missing");
        }
        
        // Set before the fileId check, so an unknown contentType fails here with
        // IllegalArgumentException before any file is looked up.
        request.setAttribute(ATTRIBUTE_FILE_NAME, getFileName(contentType, reportType));
        
        // Only plain file names inside the temp directory may be served
        if (!new File(fileId).getName().equals(fileId) || "..".equals(fileId)) {
            throw new RuntimeException("fileId invalid");
        }
        
        // A fileId such as sub/x.zip has already been rejected, because getName returns x.zip;
        // accepted ids are looked up directly in java.io.tmpdir.
        String javaTmpDir = System.getProperty("java.io.tmpdir");
        File reportFile = new File(javaTmpDir + File.separator + fileId);
        // Stored before the existence check so that doGet can delete the file afterwards.
        request.setAttribute(ATTRIBUTE_REPORT_FILE, reportFile);
        
        if (reportFile == null || !reportFile.exists()) {
            throw new FileNotFoundException(
                    new StringBuilder("Den begärda filen gick inte att hitta [")
                            .append(reportFile.getAbsolutePath())
                            .append("]").toString());
        }
        return new FileInputStream(reportFile);
    }
    
    private String getFileName(String contentType, String reportType) {
        
        String fileName = null;
        // Only XML zips and PDFs are known. With contentType application/pdf and reportType
        // summary, the name is summary_sparr_ followed by the y_MM_dd date and .pdf; the XML name
        // ignores reportType.
        switch (contentType) {
            case "application/xml":
                fileName = "spärr_export_" + getDateTimeStamp() + ".zip";
                break;
            case "application/pdf":
                fileName = reportType + "_sparr_" + getDateTimeStamp() + ".pdf";
                break;
            default:
                throw new IllegalArgumentException("Unknown content type");
        }
        return fileName;
    }
    
    private String getDateTimeStamp() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("y_MM_dd"));
    }
}
