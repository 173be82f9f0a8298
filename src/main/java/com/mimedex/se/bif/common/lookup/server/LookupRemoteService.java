package com.mimedex.se.bif.common.lookup.server;

import com.mimedex.se.bif.common.gwt.client.exception.InternalErrorException;
import com.mimedex.se.bif.common.lookup.gwt.client.HsaPerson;
import com.mimedex.se.bif.common.lookup.gwt.client.LookupService;
import com.mimedex.se.bif.gwt.server.BIFRemoteServiceServlet;
import com.mimedex.se.iac.directory.service.exception.DirectoryServiceException;
import com.mimedex.se.iac.hsa.service.HsaExtendedService;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GWT RPC of LookupService: answers from the HSA directory.
 */
public class LookupRemoteService extends BIFRemoteServiceServlet implements LookupService {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(LookupRemoteService.class);

    private HsaExtendedService hsaExtendedService;

    public void setHsaExtendedService(final HsaExtendedService hsaExtendedService) {
        this.hsaExtendedService = hsaExtendedService;
    }

    @Override
    public HsaPerson lookupEmployeeInfo(final String hsaIdentity) throws InternalErrorException {
        return toClientPerson(getPerson(hsaIdentity));
    }

    @Override
    public ArrayList<HsaPerson> lookupEmployeesByPersonalIdentityNumber(final String personalIdentityNumber)
            throws InternalErrorException {
        final ArrayList<HsaPerson> persons = new ArrayList<HsaPerson>();
        final com.mimedex.se.iac.hsa.service.HsaPerson hsaPerson = getPerson(personalIdentityNumber);

        if (hsaPerson != null) {
            persons.add(toClientPerson(hsaPerson));
        }

        return persons;
    }

    private com.mimedex.se.iac.hsa.service.HsaPerson getPerson(final String hsaIdentityOrPersonalIdentityNumber)
            throws InternalErrorException {
        try {
            return hsaExtendedService.getPerson(hsaIdentityOrPersonalIdentityNumber, null);
        } catch (final DirectoryServiceException exception) {
            LOGGER.warn("Unable to lookup hsa person " + hsaIdentityOrPersonalIdentityNumber, exception);
            throw new InternalErrorException(exception);
        }
    }

    private HsaPerson toClientPerson(final com.mimedex.se.iac.hsa.service.HsaPerson hsaPerson) {
        return hsaPerson == null ? null : new HsaPerson(hsaPerson.getHsaIdentity(), hsaPerson.getName());
    }
}
