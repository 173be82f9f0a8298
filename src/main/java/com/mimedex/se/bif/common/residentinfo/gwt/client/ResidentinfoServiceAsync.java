/*
 * Non-blocking client form of the resident lookup; the callback gets the resident, null, or
 * failure.
 */
package com.mimedex.se.bif.common.residentinfo.gwt.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>ResidentinfoService</code>.
 */
public interface ResidentinfoServiceAsync {

    void lookup(String personalIdentityNumber, AsyncCallback<ResidentInformation> callback);
}
