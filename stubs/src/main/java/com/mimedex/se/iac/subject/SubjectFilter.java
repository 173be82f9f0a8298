/*
 * Stand-in for the SAML sign-in filter: makes the chosen user of SubjectUtil's list the current
 * user of the request thread. The optional request parameter "user" (a user's key) chooses the
 * user and is kept in the HTTP session; without one the session's user, or else the first user of
 * the list, is signed in. SubjectUtil is the bean "subjectUtil" of the web application's Spring
 * context.
 */
package com.mimedex.se.iac.subject;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.support.WebApplicationContextUtils;

public class SubjectFilter implements Filter {

    private static final String PARAMETER_USER = "user";
    private static final String SESSION_USER = SubjectFilter.class.getName() + ".user";

    private SubjectUtil subjectUtil;

    @Override
    public void init(final FilterConfig filterConfig) throws ServletException {
        subjectUtil = WebApplicationContextUtils.getRequiredWebApplicationContext(filterConfig.getServletContext())
                .getBean("subjectUtil", SubjectUtil.class);
    }

    @Override
    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain)
            throws IOException, ServletException {
        final HttpSession session = ((HttpServletRequest) request).getSession();
        final String user = request.getParameter(PARAMETER_USER);

        if (user != null && subjectUtil.getUser(user) != null) {
            session.setAttribute(SESSION_USER, user);
        }

        subjectUtil.setCurrentUser((String) session.getAttribute(SESSION_USER));
        try {
            chain.doFilter(request, response);
        } finally {
            subjectUtil.setCurrentUser(null);
        }
    }

    @Override
    public void destroy() {
    }
}
