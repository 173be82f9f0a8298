/*
 * Non-blocking client form of the HSA lookups: each method takes the same arguments plus a
 * callback receiving the result or failure.
 */
package com.mimedex.se.bif.common.lookup.gwt.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;

/**
 * The async counterpart of <code>LookupService</code>.
 */
public interface LookupServiceAsync {

    void lookupEmployeeInfo(String hsaIdentity, AsyncCallback<HsaPerson> callback);

    void lookupEmployeesByPersonalIdentityNumber(String personalIdentityNumber,
            AsyncCallback<ArrayList<HsaPerson>> callback);
}
