/*
 * Reads a gzip-compressed tar stream block by block in one pass. Each 512-byte header gives a
 * name, a size and a type. Directories are created, regular files are copied and other entries are
 * skipped, then the padding up to the next block boundary is skipped. Any failure returns false,
 * and files written before the failure stay on disk.
 */
package com.calverex.smart.base.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Extracts .tar.gz archives (ustar: plain files and folders).
 */
public class ThingTarUtils {
    private static final int BLOCK = 512;

    private ThingTarUtils() {
    }

    /**
     * Extracts the archive at sourcePath into dir.
     *
     * @return true when every entry was written; false on a missing or broken archive, or on an
     * entry that would land outside dir
     */
    public static boolean unTargzFile(String sourcePath, String dir) {
        if (sourcePath == null || dir == null) {
            return false;
        }
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(dir);
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        try (InputStream in = new GZIPInputStream(new BufferedInputStream(new FileInputStream(source)))) {
            // The trailing separator stops a sibling such as dir2 from passing the prefix check
            // against dir.
            String targetPath = target.getCanonicalPath() + File.separator;
            byte[] header = new byte[BLOCK];
            // An end of stream before a full header ends the loop just as the all-zero end block
            // does.
            while (readFully(in, header)) {
                if (isZeroBlock(header)) {
                    break;
                }
                String name = readString(header, 0, 100);
                // ustar keeps the prefix of a long path at offset 345; it is joined in front of
                // the name.
                String prefix = readString(header, 345, 155);
                if (!prefix.isEmpty()) {
                    name = prefix + "/" + name;
                }
                // The size field is octal text: "00000001274" reads as 700 bytes.
                long size = readOctal(header, 124, 12);
                char type = (char) header[156];
                File out = new File(target, name);
                // Canonical paths resolve .. and links, so an entry like ../x lands outside dir
                // and stops extraction. A directory entry gets a separator added, so dir itself,
                // as ./, still matches.
                if (!(out.getCanonicalPath() + (type == '5' ? File.separator : "")).startsWith(targetPath)) {
                    return false;
                }
                if (type == '5') {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        return false;
                    }
                } else if (type == '0' || type == 0) {
                    File parent = out.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        return false;
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os, size);
                    }
                } else {
                    // Other types, such as links, have their data skipped so the stream stays
                    // aligned on headers.
                    skip(in, size);
                }
                // Entry data fills whole blocks. For 700 bytes, 700 % 512 = 188, so 324 pad bytes
                // follow; for 1024 bytes, 512 % 512 = 0, so none follow.
                long pad = (BLOCK - size % BLOCK) % BLOCK;
                skip(in, pad);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            // read may return fewer bytes than asked, so the loop runs until the buffer is full.
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                return false;
            }
            off += n;
        }
        return true;
    }

    private static boolean isZeroBlock(byte[] block) {
        for (byte b : block) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    private static String readString(byte[] buf, int off, int len) {
        int end = off;
        // A field ends at the first NUL or at its length, whichever comes first.
        while (end < off + len && buf[end] != 0) {
            end++;
        }
        return new String(buf, off, end - off, java.nio.charset.StandardCharsets.UTF_8).trim();
    }

    private static long readOctal(byte[] buf, int off, int len) {
        String s = readString(buf, off, len).trim();
        return s.isEmpty() ? 0 : Long.parseLong(s, 8);
    }

    private static void copy(InputStream in, OutputStream os, long size) throws IOException {
        byte[] buf = new byte[8192];
        long left = size;
        while (left > 0) {
            // Reads at most what the entry has left, so the next header is not consumed. An early
            // end of stream throws, and the caller turns that into false.
            int n = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (n < 0) {
                throw new IOException("truncated archive");
            }
            os.write(buf, 0, n);
            left -= n;
        }
    }

    private static void skip(InputStream in, long n) throws IOException {
        byte[] buf = new byte[BLOCK];
        long left = n;
        while (left > 0) {
            int r = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (r < 0) {
                throw new IOException("truncated archive");
            }
            left -= r;
        }
    }
}
