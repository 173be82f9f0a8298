package com.mimedex.se.bif.common.residentinfo.server;

import com.mimedex.se.bif.common.residentinfo.gwt.client.ResidentInformation;
import com.mimedex.se.bif.gwt.server.BIFRemoteServiceServlet;

/**
 * GWT RPC of the client's ResidentinfoService: answers from the resident register.
 */
public class ResidentinfoRemoteService extends BIFRemoteServiceServlet implements
        com.mimedex.se.bif.common.residentinfo.gwt.client.ResidentinfoService {

    private static final long serialVersionUID = 1L;

    /**
     * Fully qualified because this class implements the client interface of the same simple name.
     */
    private com.mimedex.se.bif.residentinfo.service.ResidentinfoService residentinfoService;

    public void setResidentinfoService(final com.mimedex.se.bif.residentinfo.service.ResidentinfoService residentinfoService) {
        this.residentinfoService = residentinfoService;
    }

    /**
     * The register gives no linked identities, so the looked-up identity is its own primary one.
     */
    @Override
    public ResidentInformation lookup(final String personalIdentityNumber) {
        final com.mimedex.se.bif.residentinfo.service.ResidentInformation residentInfo = residentinfoService
                .lookup(personalIdentityNumber);

        // No resident gives null, as the client interface promises, not an empty object.
        if (residentInfo == null) {
            return null;
        }

        // true: the looked-up identity counts as primary; linked identities stay empty.
        return new ResidentInformation(residentInfo.getFirstName(), residentInfo.getLastName(),
                residentInfo.isPrivacyMarking(), true);
    }
}
