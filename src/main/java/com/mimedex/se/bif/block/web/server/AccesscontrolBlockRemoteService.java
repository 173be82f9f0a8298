package com.mimedex.se.bif.block.web.server;

import com.mimedex.se.bif.block.gwt.accesscontrol.client.AccesscontrolBlockService;
import com.mimedex.se.bif.gwt.server.BIFRemoteServiceServlet;
import com.mimedex.se.iac.authorization.service.AuthorizationService;
import com.mimedex.se.iac.authorization.service.Decision;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * GWT RPC of AccesscontrolBlockService: the authorization service's decisions for the signed-in
 * user.
 */
public class AccesscontrolBlockRemoteService extends BIFRemoteServiceServlet implements AccesscontrolBlockService {

    private static final long serialVersionUID = 1L;

    /**
     * Must be set before the first call.
     */
    private AuthorizationService authorizationService;

    public void setAuthorizationService(final AuthorizationService authorizationService) {
        this.authorizationService = authorizationService;
    }

    /**
     * Each asked resource is in the answer, with the asked actions that are permitted on it (none
     * gives an empty set).
     */
    @Override
    public HashMap<String, HashSet<String>> getAuthorizedActions(final HashMap<String, ArrayList<String>> resourceActions) {
        final HashMap<String, HashSet<String>> authorizedActions = new HashMap<String, HashSet<String>>();

        for (final Map.Entry<String, ArrayList<String>> entry : resourceActions.entrySet()) {
            final HashSet<String> actions = new HashSet<String>();

            for (final String action : entry.getValue()) {
                // Only an exact PERMIT adds the action; any other decision, null included, leaves
                // it out.
                if (Decision.PERMIT.equals(authorizationService.decide(action, entry.getKey()))) {
                    actions.add(action);
                }
            }

            // Put even when no action is permitted, so every asked resource is in the answer;
            // duplicate asked actions collapse in the set.
            authorizedActions.put(entry.getKey(), actions);
        }

        return authorizedActions;
    }
}
