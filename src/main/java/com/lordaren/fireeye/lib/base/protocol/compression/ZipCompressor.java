/*
 * Wraps a byte array as a single in-memory ZIP archive entry named "zip" and unpacks it again.
 * compress always writes exactly one entry, so decompress returns the original bytes for archives
 * that compress produced.
 */
package com.lordaren.fireeye.lib.base.protocol.compression;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCompressor implements Compressor {

    @Override
    public byte[] compress(byte[] in) throws Exception {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ZipOutputStream zipOut = new ZipOutputStream(byteOut);
        ZipEntry entry = new ZipEntry("zip");
        // Records the uncompressed size in the entry; if the bytes written differ from it,
        // ZipException is raised when the entry closes.
        entry.setSize(in.length);
        zipOut.putNextEntry(entry);
        zipOut.write(in);
        zipOut.closeEntry();
        // close writes the central directory, so toByteArray gives a complete archive only after
        // this call.
        zipOut.close();
        byte[] out = byteOut.toByteArray();
        byteOut.close();
        return out;
    }

    @Override
    public byte[] decompress(byte[] in) throws Exception {
        ByteArrayInputStream byteIn = new ByteArrayInputStream(in);
        ZipInputStream zipIn = new ZipInputStream(byteIn);
        ByteArrayOutputStream byteOut;
        // Stays null until an entry is read; input with no entry header is not a zip archive.
        byte[] out = null;
        // only the content of the last entry is returned
        while (zipIn.getNextEntry() != null) {
            byte[] buffer = new byte[1024];
            int offset = -1;
            // A fresh output buffer for each entry keeps the contents of separate entries from
            // being joined together.
            byteOut = new ByteArrayOutputStream();
            // Inside an entry, read returns -1 at the end of that entry, not at the end of the
            // archive, so the outer loop then moves on to the next entry.
            while ((offset = zipIn.read(buffer, 0, buffer.length)) != -1) {
                byteOut.write(buffer, 0, offset);
            }
            out = byteOut.toByteArray();
            byteOut.flush();
            byteOut.close();
        }
        zipIn.close();
        byteIn.close();
        if (out == null) {
            // Raised for empty input or data without a local entry header, after the streams have
            // been closed.
            throw new ZipException("no zip entry found");
        }
        return out;
    }
}
