/*
 * Stand-in for the outside information type service: the information types come from a data file
 * on the classpath (stubs/infotypes.txt), read once when the service is made. Each line of the
 * file is "id;blockable;excludable;description" (true/false flags, UTF-8); empty lines and lines
 * starting with # are skipped.
 */
package com.mimedex.se.bif.block.infotype.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BlockInfotypeService {

    private final List<InfoType> infoTypes = new ArrayList<InfoType>();

    public BlockInfotypeService(final String resource) {
        final InputStream in = BlockInfotypeService.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalArgumentException("No such resource: " + resource);
        }

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                final String[] fields = line.split(";", 4);
                infoTypes.add(new InfoType(fields[0].trim(), fields[3].trim(), Boolean.parseBoolean(fields[1].trim()),
                        Boolean.parseBoolean(fields[2].trim())));
            }
        } catch (final IOException exception) {
            throw new UncheckedIOException(exception);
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
