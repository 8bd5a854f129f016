/*
 * Inflates the deflate-compressed danmaku XML into a byte array in one call.
 */
package com.os.bltv.common.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class CompressionTools {

    /**
     * Inflates raw deflate data (no zlib header), as the comment XML is served.
     */
    public static byte[] decompressXML(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater(true);
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // Zero output while the inflater wants more input or a dictionary means the data
                // ended early. The bytes inflated so far are returned, and empty input gives an
                // empty array.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } finally {
            // Frees the inflater's native memory even when corrupt data throws
            // DataFormatException.
            inflater.end();
        }
        return out.toByteArray();
    }
}
