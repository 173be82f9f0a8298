/*
 * Stand-in for the HSA directory service (units, care providers, persons and their assignments).
 * It answers from a small data file on the classpath, read once when the service is made; the
 * file's format is described at its top.
 */
package com.mimedex.se.iac.hsa.service;

import com.mimedex.se.iac.directory.service.exception.DirectoryServiceException;
import com.mimedex.se.iac.util.core.DataFile;
import com.mimedex.se.iac.util.core.TimeUtil;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HsaExtendedService {

    private final Map<String, HsaUnit> careGivers = new LinkedHashMap<String, HsaUnit>();
    private final Map<String, HsaCareUnit> careUnits = new LinkedHashMap<String, HsaCareUnit>();
    private final Map<String, HsaPerson> persons = new LinkedHashMap<String, HsaPerson>();
    // The assignments, by the person's HSA id
    private final Map<String, List<HsaMiuInformation>> mius = new LinkedHashMap<String, List<HsaMiuInformation>>();

    /**
     * @param dataFile the classpath resource holding the directory
     */
    public HsaExtendedService(final String dataFile) {
        final List<String[]> miuRecords = new ArrayList<String[]>();

        for (final String[] fields : DataFile.read(dataFile)) {
            switch (fields[0]) {
                case "careprovider":
                    careGivers.put(fields[1], new HsaUnit(fields[1], fields[2], toDate(fields[3]), toDate(fields[4])));
                    break;
                case "careunit":
                    careUnits.put(fields[1], new HsaCareUnit(fields[1], fields[2], toDate(fields[3]), toDate(fields[4]), fields[5]));
                    break;
                case "person":
                    persons.put(fields[1], new HsaPerson(fields[1], fields[2], fields[3], fields[4]));
                    break;
                case "miu":
                    miuRecords.add(fields);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown record in " + dataFile + ": " + String.join(";", fields));
            }
        }

        for (final String[] fields : miuRecords) {
            final HsaCareUnit careUnit = careUnits.get(fields[4]);
            mius.computeIfAbsent(fields[3], key -> new ArrayList<HsaMiuInformation>()).add(new HsaMiuInformation(fields[1], fields[2],
                    persons.get(fields[3]), careUnit, careGivers.get(careUnit.getCareGiverHsaIdentity())));
        }
    }

    private static Date toDate(final String value) {
        return value.isEmpty() ? null : TimeUtil.toDate(LocalDate.parse(value).atStartOfDay());
    }

    /**
     * A care unit or a care provider by its HSA id, or null if there is none.
     */
    public HsaUnit getUnit(final String hsaIdentity, final String searchBase) throws DirectoryServiceException {
        final HsaUnit careUnit = careUnits.get(hsaIdentity);
        return careUnit != null ? careUnit : careGivers.get(hsaIdentity);
    }

    /**
     * A care provider by its HSA id, or null if there is none.
     */
    public HsaUnit getCareGiver(final String hsaIdentity, final String searchBase) throws DirectoryServiceException {
        return careGivers.get(hsaIdentity);
    }

    /**
     * A person by HSA id or by personal identity number, or null if there is none.
     */
    public HsaPerson getPerson(final String hsaIdentityOrPersonalIdentityNumber, final String searchBase)
            throws DirectoryServiceException {
        final HsaPerson person = persons.get(hsaIdentityOrPersonalIdentityNumber);
        if (person != null) {
            return person;
        }
        final List<HsaPerson> found = getPersons(hsaIdentityOrPersonalIdentityNumber, searchBase);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Every person (one an HSA id) with the given personal identity number; an empty list if there
     * is none.
     */
    public List<HsaPerson> getPersons(final String personalIdentityNumber, final String searchBase)
            throws DirectoryServiceException {
        final List<HsaPerson> result = new ArrayList<HsaPerson>();
        for (final HsaPerson candidate : persons.values()) {
            if (candidate.getPersonalIdentityNumber().equals(personalIdentityNumber)) {
                result.add(candidate);
            }
        }
        return result;
    }

    /**
     * The assignments of the person with the given HSA id at active and/or inactive care units; an
     * empty collection for an unknown person.
     */
    public Collection<HsaMiuInformation> getMiuForPerson(final String personHsaIdentity, final String searchBase,
            final boolean includeActiveCareUnits, final boolean includeInactiveCareUnits) throws DirectoryServiceException {
        final Collection<HsaMiuInformation> result = new ArrayList<HsaMiuInformation>();
        for (final HsaMiuInformation miu : mius.getOrDefault(personHsaIdentity, new ArrayList<HsaMiuInformation>())) {
            final boolean active = careUnits.get(miu.getCareUnitHsaIdentity()).isActive();
            if (active ? includeActiveCareUnits : includeInactiveCareUnits) {
                result.add(miu);
            }
        }
        return result;
    }

    /**
     * The care units of a care provider; an empty list for an unknown care provider.
     */
    public HsaCareUnitList getCareGiverCareUnits(final String careGiverHsaIdentity, final String searchBase)
            throws DirectoryServiceException {
        final Collection<HsaCareUnit> result = new ArrayList<HsaCareUnit>();
        for (final HsaCareUnit careUnit : careUnits.values()) {
            if (careUnit.getCareGiverHsaIdentity().equals(careGiverHsaIdentity)) {
                result.add(careUnit);
            }
        }
        return new HsaCareUnitList(result);
    }
}
