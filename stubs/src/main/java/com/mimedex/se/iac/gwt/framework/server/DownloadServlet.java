/*
 * Stand-in for the GWT framework's download servlet: streams the subclass's content to the browser
 * as an attachment. The content is opened first, then its content type and file name are asked
 * for; on failure the browser is sent to the application page at the subclass's error page
 * (history token).
 */
package com.mimedex.se.iac.gwt.framework.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DownloadServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(DownloadServlet.class);

    protected abstract String getContentType(HttpServletRequest request);

    protected abstract String getFileName(HttpServletRequest request);

    protected abstract String getErrorPage();

    protected abstract InputStream getInputStream(HttpServletRequest request) throws IOException;

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response)
            throws ServletException, IOException {
        try (InputStream inputStream = getInputStream(request)) {
            response.setContentType(getContentType(request));
            response.setHeader("Content-Disposition", "attachment; filename*=UTF-8''"
                    + URLEncoder.encode(getFileName(request), StandardCharsets.UTF_8.name()).replace("+", "%20"));
            inputStream.transferTo(response.getOutputStream());
        } catch (final IOException | RuntimeException exception) {
            LOGGER.warn("Download failed", exception);
            response.sendRedirect(request.getContextPath() + "/#" + getErrorPage());
        }
    }
}
