package com.mimedex.se.bif.common.residentinfo.gwt.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.mimedex.se.bif.common.gwt.client.exception.InternalErrorException;

/**
 * Looks residents up in the resident register.
 */
@RemoteServiceRelativePath("service/residentinfo")
public interface ResidentinfoService extends RemoteService {

    /**
     * The resident with the given personal identity number, or null when the register has none.
     */
    ResidentInformation lookup(String personalIdentityNumber) throws InternalErrorException;
}
