/*
 * Turns a response body into raw bytes. unzipDecryptData checks the header list with isGzip for
 * x-content-compress: gzip, and only then gunzips the body. It then logs the decompressed size,
 * the compressed size and the share saved, as computed by formatRoundToTwoDecimal. Both decompress
 * helpers read the gzip stream in 1024-byte chunks into a growing byte buffer and return the input
 * unchanged when decompression fails.
 */
package com.calverex.smart.android.network.util;

import com.calverex.smart.android.common.utils.L;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * <p>
 * Helper for Gzip
 * </p>
 *
 */
public class ThingNetGzipHelper {
    private static final String TAG = "ThingNetGzipHelper";

    /**
     * decompress byte to raw data
     *
     * @param data gzip data
     * @return des data, or the input itself if it is empty or cannot be decompressed
     */
    private static byte[] decompress(final byte[] data) {
        // Null or empty input has no gzip header to read, so the caller gets the same reference
        // back without any stream being opened.
        if (data == null || data.length == 0) {
            return data;
        }
        // 带缓存的输出流对象
        try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
             GZIPInputStream gunzip = new GZIPInputStream(byteArrayInputStream);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int n;
            // read returns -1 only at the end of the gzip stream, and each write copies just the n
            // bytes filled in that pass.
            while ((n = gunzip.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure, such as input with no gzip header or a truncated stream, is only
            // printed, and the method falls through to return the original bytes.
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Does the same gunzip as decompress but with no empty-input check, and closes each stream by
     * hand in the finally block. Each close has its own try, so a failing close does not stop the
     * later ones.
     */
    private static byte[] decompressUnchecked(final byte[] data) {
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream unzip = null;
        ByteArrayOutputStream out = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            unzip = new GZIPInputStream(byteArrayInputStream);
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Stops on 0 as well as on -1, the end-of-stream value.
            while ((n = unzip.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (unzip != null) {
                try {
                    unzip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, because the try block returns on success.
        return data;
    }

    /**
     * Gives the share of value1 saved, to two decimals: with value1 = 1000 and value2 = 250, (1000
     * - 250) / 1000 = 0.75, times 100 times 100 rounds to 7500, and dividing by 100 gives "75.0%".
     */
    private static String formatRoundToTwoDecimal(int value1, int value2) {
        return Math.round(((value1 - (float) value2) / (float) value1) * 100 * 100D) / 100D + "%";
    }

    /**
     * 是否 gzip
     */
    private static boolean isGzip(List<Map.Entry<String, String>> headerList) {
        // Header names and values compare case-insensitively, so X-Content-Compress: GZIP also
        // matches. The first match ends the scan, and a null or empty list counts as not gzip.
        if (headerList != null && headerList.size() > 0) {
            for (Map.Entry<String, String> entry : headerList) {
                String key = entry.getKey();
                if ("x-content-compress".equalsIgnoreCase(key)
                        && "gzip".equalsIgnoreCase(entry.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 响应后，解析数据
     * <p>
     * 根据header部分的参数判断是否解压缩
     * 如header {x-content-compress : gzip}
     * </p>
     */
    public static byte[] unzipDecryptData(byte[] data, List<Map.Entry<String, String>> headerList) {
        // Without the gzip header the bytes pass through untouched.
        if (isGzip(headerList)) {
            // The compressed size is taken before data is reassigned, so the log can compare both
            // sizes.
            int gzipSize = data.length;
            // decompressUnchecked can return null for null input, so data.length in the log line below
            // would then throw.
            data = decompressUnchecked(data);
            L.i(TAG, "decryptGzipResponse: data size : " + data.length + ", gzip size : " + gzipSize + ",zip percent : " + formatRoundToTwoDecimal(data.length, gzipSize));
        }
        return data;
    }
}
