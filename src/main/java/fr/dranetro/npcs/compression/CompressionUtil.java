/*
 * Gzip-compresses byte arrays only when it pays off, and reverses it. compress hands back its
 * input unchanged when it is null, shorter than 256 bytes, not made smaller by gzip, or when
 * writing fails. smartDecompress checks for the two gzip header bytes before it calls decompress,
 * so any output of compress can be read back whether it was compressed or not.
 */
package fr.dranetro.npcs.compression;

import fr.dranetro.npcs.ArceusNPCS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressionUtil {
    private static final int COMPRESSION_THRESHOLD = 256;

    public static byte[] compress(byte[] data) {
        if (data == null || data.length < COMPRESSION_THRESHOLD) {
            return data;
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(baos)) {
                gzip.write(data);
            }
            byte[] compressed = baos.toByteArray();
            // A 300-byte array that gzips to 320 bytes comes back as the original 300 bytes.
            return compressed.length < data.length ? compressed : data;
        } catch (IOException e) {
            ArceusNPCS.LOGGER.warn("[ArceusNPCS] Compression failed, returning raw data", e);
            return data;
        }
    }

    public static byte[] decompress(byte[] data) {
        if (data == null || data.length == 0) {
            return data;
        }
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            try (GZIPInputStream gzip = new GZIPInputStream(bais)) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = gzip.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                return baos.toByteArray();
            }
        } catch (IOException e) {
            // Bytes that are not valid gzip come back unchanged instead of raising an error.
            return data;
        }
    }

    /**
     * Only the first two bytes are checked. Raw data that happens to start with them goes to
     * decompress, which returns it as is if inflating fails.
     */
    public static boolean isGzipCompressed(byte[] data) {
        return data != null && data.length >= 2
                && data[0] == (byte) 0x1F
                && data[1] == (byte) 0x8B;
    }

    public static byte[] smartDecompress(byte[] data) {
        if (isGzipCompressed(data)) {
            return decompress(data);
        }

        return data;
    }
}
