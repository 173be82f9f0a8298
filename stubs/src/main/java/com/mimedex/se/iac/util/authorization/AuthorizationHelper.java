/*
 * Stand-in for the authorization helper: asks the authorization service and throws
 * UnauthorizedException unless access is permitted.
 */
package com.mimedex.se.iac.util.authorization;

import com.mimedex.se.iac.authorization.service.AuthorizationService;
import com.mimedex.se.iac.authorization.service.Decision;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class AuthorizationHelper {

    private static final String CARE_UNIT_ATTRIBUTE = "http://sambi.se/attributes/1/healthCareUnitHsaId";

    private AuthorizationHelper() {
    }

    public static void checkAccess(final AuthorizationService authorizationService, final String action, final String resource,
            final Map<String, Set<String>> extraResourceAttributes) throws UnauthorizedException {
        if (!Decision.PERMIT.equals(authorizationService.decide(action, resource, extraResourceAttributes))) {
            throw new UnauthorizedException("Access denied: " + action + " on " + resource);
        }
    }

    /**
     * Checks access to a resource of the given care provider and care unit (may be null).
     */
    public static void checkAccess(final AuthorizationService authorizationService, final String action, final String resource,
            final String careProviderId, final String careUnitId) throws UnauthorizedException {
        final Map<String, Set<String>> extraResourceAttributes = new HashMap<String, Set<String>>();
        extraResourceAttributes.put(AuthorizationService.CARE_PROVIDER_ATTRIBUTE, Collections.singleton(careProviderId));
        if (careUnitId != null) {
            extraResourceAttributes.put(CARE_UNIT_ATTRIBUTE, Collections.singleton(careUnitId));
        }
        checkAccess(authorizationService, action, resource, extraResourceAttributes);
    }
}
