package com.mimedex.se.bif.common.lookup.gwt.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.mimedex.se.bif.common.gwt.client.exception.InternalErrorException;

import java.util.ArrayList;

/**
 * Looks employees up in the HSA directory.
 */
@RemoteServiceRelativePath("service/lookup")
public interface LookupService extends RemoteService {

    /**
     * The employee with the given HSA id, or null when the directory has none.
     */
    HsaPerson lookupEmployeeInfo(String hsaIdentity) throws InternalErrorException;

    /**
     * The employees (HSA ids) of the person with the given personal identity number; empty when the
     * directory has none.
     */
    ArrayList<HsaPerson> lookupEmployeesByPersonalIdentityNumber(String personalIdentityNumber)
            throws InternalErrorException;
}
