/*
 * Stand-in for the zip helper: packs one stream as one entry of a zip archive.
 */
package com.mimedex.se.iac.util.zip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {

    private ZipUtil() {
    }

    /**
     * The bytes of a zip archive holding the stream's content as the entry of the given name.
     */
    public static byte[] zipElement(final InputStream inputStream, final String entryName) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entryName));
            inputStream.transferTo(zip);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
