/*
 * Stand-in for the authorization (policy decision) service. It permits an action when the
 * signed-in user (SubjectUtil) is allowed that action and, where the resource names its care
 * provider, the care provider is the user's own.
 */
package com.mimedex.se.iac.authorization.service;

import com.mimedex.se.iac.subject.SubjectUtil;
import com.mimedex.se.sambi.subject.SambiSubject;

import java.util.Map;
import java.util.Set;

public class AuthorizationService {

    /** The extra resource attribute naming the resource's care provider. */
    public static final String CARE_PROVIDER_ATTRIBUTE = "http://sambi.se/attributes/1/healthCareProviderHsaId";

    private SubjectUtil subjectUtil;

    public void setSubjectUtil(final SubjectUtil subjectUtil) {
        this.subjectUtil = subjectUtil;
    }

    /**
     * Decides the action on the resource for the signed-in user.
     */
    public Decision decide(final String action, final String resource) {
        return decide(action, resource, null);
    }

    /**
     * Decides the action on the resource, described by the extra attributes (may be null), for the
     * signed-in user.
     */
    public Decision decide(final String action, final String resource, final Map<String, Set<String>> extraResourceAttributes) {
        final SambiSubject user = subjectUtil.getSubject().getPublicCredentials(SambiSubject.class);

        if (!user.getActions().contains(action)) {
            return Decision.DENY;
        }

        if (extraResourceAttributes != null && extraResourceAttributes.containsKey(CARE_PROVIDER_ATTRIBUTE)) {
            for (final String careProviderId : extraResourceAttributes.get(CARE_PROVIDER_ATTRIBUTE)) {
                if (!user.getCaregiverId().equals(careProviderId)) {
                    return Decision.DENY;
                }
            }
        }

        return Decision.PERMIT;
    }
}
