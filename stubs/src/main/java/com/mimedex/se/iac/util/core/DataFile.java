/*
 * Part of the stand-ins: reads their data files, UTF-8 text on the classpath with one record a
 * line and the fields separated by ';'. Empty lines and lines starting with # are skipped.
 */
package com.mimedex.se.iac.util.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class DataFile {

    private DataFile() {
    }

    /** The records of the classpath resource, each split into its fields. */
    public static List<String[]> read(final String resource) {
        final InputStream in = DataFile.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalArgumentException("No such resource: " + resource);
        }

        final List<String[]> records = new ArrayList<String[]>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    records.add(line.trim().split(";", -1));
                }
            }
        } catch (final IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return records;
    }
}
