/*
 * Answers the client's HSA lookups on the server by asking the injected HsaExtendedService and
 * turning each directory person into the client's serializable HsaPerson, keeping only its HSA id
 * and name. Both lookups pass null as the second directory argument. Both send a
 * DirectoryServiceException through lookupFailed, which logs it and wraps it in the unchecked
 * client InternalErrorException that goes back over GWT RPC. setHsaExtendedService has to be
 * called before any lookup.
 */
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
        try {
            // A null from the directory passes through toClientPerson as null.
            return toClientPerson(hsaExtendedService.getPerson(hsaIdentity, null));
        } catch (final DirectoryServiceException exception) {
            throw lookupFailed(hsaIdentity, exception);
        }
    }

    @Override
    public ArrayList<HsaPerson> lookupEmployeesByPersonalIdentityNumber(final String personalIdentityNumber)
            throws InternalErrorException {
        final ArrayList<HsaPerson> persons = new ArrayList<HsaPerson>();
        try {
            // The persons keep the directory's order, and an empty result gives an empty list.
            for (final com.mimedex.se.iac.hsa.service.HsaPerson hsaPerson : hsaExtendedService.getPersons(personalIdentityNumber, null)) {
                persons.add(toClientPerson(hsaPerson));
            }
        } catch (final DirectoryServiceException exception) {
            throw lookupFailed(personalIdentityNumber, exception);
        }

        return persons;
    }

    /**
     * Returns rather than throws, so callers write throw lookupFailed(...) and the compiler sees
     * that the catch block ends there.
     */
    private InternalErrorException lookupFailed(final String hsaIdentityOrPersonalIdentityNumber, final DirectoryServiceException exception) {
        LOGGER.warn("Unable to lookup hsa person " + hsaIdentityOrPersonalIdentityNumber, exception);
        return new InternalErrorException(exception);
    }

    private HsaPerson toClientPerson(final com.mimedex.se.iac.hsa.service.HsaPerson hsaPerson) {
        return hsaPerson == null ? null : new HsaPerson(hsaPerson.getHsaIdentity(), hsaPerson.getName());
    }
}
