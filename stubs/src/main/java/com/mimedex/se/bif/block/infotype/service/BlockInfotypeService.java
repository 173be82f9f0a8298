/*
 * Stand-in for the outside information type service: the information types come from a data file
 * on the classpath (stubs/infotypes.txt), read once when the service is made. Each line of the
 * file is "id;blockable;excludable;description" (true/false flags, UTF-8); empty lines and lines
 * starting with # are skipped.
 */
package com.mimedex.se.bif.block.infotype.service;

import com.mimedex.se.iac.util.core.DataFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BlockInfotypeService {

    private final List<InfoType> infoTypes = new ArrayList<InfoType>();

    public BlockInfotypeService(final String resource) {
        for (final String[] fields : DataFile.read(resource)) {
            infoTypes.add(new InfoType(fields[0].trim(), fields[3].trim(), Boolean.parseBoolean(fields[1].trim()),
                    Boolean.parseBoolean(fields[2].trim())));
        }
    }

    public Collection<InfoType> getBlockableInfoTypes() {
        final List<InfoType> result = new ArrayList<InfoType>();

        for (final InfoType infoType : infoTypes) {
            if (infoType.isBlockable()) {
                result.add(infoType);
            }
        }
        return result;
    }

    public Collection<InfoType> getExcludableInfoTypes() {
        final List<InfoType> result = new ArrayList<InfoType>();

        for (final InfoType infoType : infoTypes) {
            if (infoType.isExcludable()) {
                result.add(infoType);
            }
        }
        return result;
    }
}
