/*
 * Asynchronous GWT RPC counterpart of AccesscontrolBlockService, delivering the authorized-actions
 * map through a callback instead of a return value.
 */
package com.mimedex.se.bif.block.gwt.accesscontrol.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>AccesscontrolBlockService</code>.
 */
public interface AccesscontrolBlockServiceAsync {

    /**
     * Returns at once; the callback later gets the per-resource action sets via onSuccess, or
     * onFailure if the call fails.
     */
    void getAuthorizedActions(HashMap<String, ArrayList<String>> resourceActions,
            AsyncCallback<HashMap<String, HashSet<String>>> callback);
}
