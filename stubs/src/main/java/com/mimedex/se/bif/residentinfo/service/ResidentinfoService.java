/*
 * Stand-in for the resident register service (folkbokföring). It answers from a small data file on
 * the classpath, read once when the service is made; the file's format is described at its top.
 */
package com.mimedex.se.bif.residentinfo.service;

import com.mimedex.se.iac.util.core.DataFile;

import java.util.HashMap;
import java.util.Map;

public class ResidentinfoService {

    private final Map<String, ResidentInformation> residents = new HashMap<String, ResidentInformation>();

    /**
     * @param dataFile the classpath resource holding the residents
     */
    public ResidentinfoService(final String dataFile) {
        for (final String[] fields : DataFile.read(dataFile)) {
            residents.put(fields[0], new ResidentInformation(fields[1], fields[2], Boolean.parseBoolean(fields[3])));
        }
    }

    /**
     * The resident with the given personal identity number, or null if there is none.
     */
    public ResidentInformation lookup(final String personalIdentityNumber) {
        return residents.get(personalIdentityNumber);
    }
}
