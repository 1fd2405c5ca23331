/*
 * Keeps the state of every camera in static fields guarded by the class lock, so reset restores
 * all cameras at once; the SD card queries pick a camera's own card by its P2P id and otherwise
 * use the shared list, and the days they report follow the default time zone.
 */
package com.calverex.smart.camera.nativeapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/**
 * Stand-in for the camera at the other end of the P2P connection (used by the stand-in native
 * camera library, ThingCameraNative): whether it is online, the pictures it sends (generated
 * YUV420 frames: a gradient with a bar that moves with each frame; the JPEG picture it takes with
 * an event or a snapshot, pictureJpeg), and the recordings on its SD card, an in-memory list of time pieces
 * (seconds since the epoch). It starts with two
 * recordings of ten minutes today at 08:00 and 12:00 (local time), on the card that every camera
 * shares; a camera given recordings of its own (by its P2P id) has a card of its own. It also counts the baby's sleep
 * (the sleep report of dp 231, ask_camera): each of the last eight days has a night from 01:00 and
 * a nap from 13:00, with the cries and smiles it saw; answerDps answers a report request ("A0" to
 * "A7": that many days back, "AA": the last seven days) with the report. It keeps the detection area
 * (dp 169) that it is sent and reports it in its own order of fields: x, y, xlen, ylen.
 */
public final class StandInCameraDevice {

    public static final int WIDTH = 64;
    public static final int HEIGHT = 48;
    public static final int FPS = 15;

    /** Whether the stand-in camera answers a connect. */
    public static volatile boolean online = true;

    private static final List<long[]> RECORDINGS = new ArrayList<>();
    /** The SD cards of the cameras given recordings of their own, by P2P id. */
    private static final Map<String, List<long[]>> CARDS = new HashMap<>();
    /** The sleep report's data point (ask_camera). */
    public static final String DP_SLEEP_REPORT = "231";
    /** The detection area's data point (motion_area). */
    public static final String DP_AREA = "169";
    /** Sleep of the days back from today (index 0: today): naps as {seconds after midnight, length}. */
    private static final List<List<long[]>> SLEEP = new ArrayList<>();
    private static final int[] CRIES = new int[8];
    private static final int[] SMILES = new int[8];

    static {
        reset();
    }

    private StandInCameraDevice() {
    }

    /** Puts the stand-in camera back in its first state: online, with today's two recordings. */
    public static synchronized void reset() {
        online = true;
        RECORDINGS.clear();
        CARDS.clear();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.HOUR_OF_DAY, 8);
        addRecording(c.getTimeInMillis() / 1000, 600);
        c.set(Calendar.HOUR_OF_DAY, 12);
        addRecording(c.getTimeInMillis() / 1000, 600);
        SLEEP.clear();
        for (int day = 0; day < 8; day++) {
            List<long[]> naps = new ArrayList<>();
            naps.add(new long[]{3600, 6 * 3600 + day * 600});
            naps.add(new long[]{13 * 3600, 5400});
            SLEEP.add(naps);
            CRIES[day] = 1 + day % 3;
            SMILES[day] = 2;
        }
    }

    /**
     * The camera takes the dps sent to it and answers those it reports on: a sleep report request
     * gets the report, as comma-joined hex fields: "01", the request, the day's midnight (seconds),
     * cries, smiles, the sleep in seconds, then each nap as "start_length" (a day's report), or the
     * seven days' sleep, newest first, after the same header (the week's report, "AA"); a detection
     * area is reported as the camera keeps it (its regions' fields as x, y, xlen, ylen).
     */
    public static synchronized java.util.Map<String, Object> answerDps(java.util.Map<String, Object> dps) {
        java.util.Map<String, Object> answer = new java.util.LinkedHashMap<>();
        if (dps.get(DP_AREA) != null) {
            JSONObject sent = JSON.parseObject(String.valueOf(dps.get(DP_AREA)));
            JSONObject kept = new JSONObject(true);
            kept.put("num", sent.getIntValue("num"));
            for (int i = 0; i < sent.getIntValue("num"); i++) {
                JSONObject region = sent.getJSONObject("region" + i);
                JSONObject area = new JSONObject(true);
                for (String field : new String[]{"x", "y", "xlen", "ylen"}) {
                    area.put(field, region.getIntValue(field));
                }
                kept.put("region" + i, area);
            }
            answer.put(DP_AREA, kept.toJSONString());
        }
        Object ask = dps.get(DP_SLEEP_REPORT);
        if (ask == null) {
            return answer;
        }
        String request = String.valueOf(ask);
        int days = "AA".equals(request) ? 7 : 1;
        int first = 0;
        if (days == 1) {
            if (!request.matches("A[0-7]")) {
                return answer;
            }
            first = request.charAt(1) - '0';
        }
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DAY_OF_MONTH, -first);
        int cries = 0;
        int smiles = 0;
        for (int day = first; day < first + days; day++) {
            cries += CRIES[day];
            smiles += SMILES[day];
        }
        StringBuilder sb = new StringBuilder("01,").append(request).append(',')
                .append(Long.toHexString(midnight.getTimeInMillis() / 1000)).append(',')
                .append(Integer.toHexString(cries)).append(',').append(Integer.toHexString(smiles));
        if (days == 1) {
            sb.append(',').append(Long.toHexString(sleepSeconds(first)));
            for (long[] nap : SLEEP.get(first)) {
                sb.append(',').append(Long.toHexString(nap[0])).append('_').append(Long.toHexString(nap[1]));
            }
        } else {
            for (int day = 0; day < days; day++) {
                sb.append(',').append(Long.toHexString(sleepSeconds(day)));
            }
        }
        answer.put(DP_SLEEP_REPORT, sb.toString());
        return answer;
    }

    private static long sleepSeconds(int day) {
        long total = 0;
        for (long[] nap : SLEEP.get(day)) {
            total += nap[1];
        }
        return total;
    }

    public static synchronized void addRecording(long startSeconds, long durationSeconds) {
        RECORDINGS.add(new long[]{startSeconds, startSeconds + durationSeconds});
    }

    /** Puts a recording on the SD card of the camera with the P2P id (with the cloud's P2P type 4, its device id). */
    public static synchronized void addRecording(String p2pId, long startSeconds, long durationSeconds) {
        CARDS.computeIfAbsent(p2pId, id -> new ArrayList<>()).add(new long[]{startSeconds, startSeconds + durationSeconds});
    }

    private static List<long[]> card(String p2pId) {
        return CARDS.getOrDefault(p2pId, RECORDINGS);
    }

    public static synchronized void clearRecordings() {
        RECORDINGS.clear();
    }

    static synchronized boolean hasRecordAt(String p2pId, long seconds) {
        for (long[] r : card(p2pId)) {
            if (seconds >= r[0] && seconds < r[1]) {
                return true;
            }
        }
        return false;
    }

    private static String key(long seconds, String pattern) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTimeInMillis(seconds * 1000);
        String day = String.format(Locale.US, "%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        return day.substring(0, pattern.length());
    }

    /** {"DataDays":["08",...]} for a month given as yyyyMM. */
    static synchronized String recordDaysJson(String p2pId, String month) {
        TreeSet<String> days = new TreeSet<>();
        for (long[] r : card(p2pId)) {
            String day = key(r[0], "yyyyMMdd");
            if (month != null && day.startsWith(month)) {
                days.add(day.substring(6));
            }
        }
        StringBuilder sb = new StringBuilder("{\"DataDays\":[");
        boolean first = true;
        for (String d : days) {
            sb.append(first ? "" : ",").append('"').append(d).append('"');
            first = false;
        }
        return sb.append("]}").toString();
    }

    /** {"count":n,"items":[{"startTime":s,"endTime":e,"type":0}]} for a day given as yyyyMMdd. */
    static synchronized String fragmentsJson(String p2pId, String date) {
        StringBuilder items = new StringBuilder();
        int count = 0;
        for (long[] r : card(p2pId)) {
            if (key(r[0], "yyyyMMdd").equals(date)) {
                items.append(count == 0 ? "" : ",").append("{\"startTime\":").append(r[0])
                        .append(",\"endTime\":").append(r[1]).append(",\"type\":0}");
                count++;
            }
        }
        return "{\"count\":" + count + ",\"items\":[" + items + "]}";
    }

    static synchronized void deleteDay(String p2pId, String date) {
        card(p2pId).removeIf(r -> key(r[0], "yyyyMMdd").equals(date));
    }

    /** Frame n as YUV420 planar bytes (Y plane, then U, then V). */
    static byte[] frame(long n) {
        int ySize = WIDTH * HEIGHT;
        byte[] out = new byte[ySize + ySize / 2];
        int bar = (int) (n % WIDTH);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                out[y * WIDTH + x] = (byte) (Math.abs(x - bar) < 3 ? 235 : 16 + (x + y) * 2);
            }
        }
        for (int i = ySize; i < out.length; i++) {
            out[i] = (byte) 128;
        }
        return out;
    }

    /** Writes the current picture as a JPEG image (pictureJpeg). */
    static boolean writeImage(String path) {
        return path != null && write(path, pictureJpeg());
    }

    /**
     * The current picture (the Y plane of a frame) as a grey JPEG image: the picture the camera takes
     * with an event it reports (CameraCloudApis.addCameraMessage) and its snapshots (writeImage).
     */
    public static byte[] pictureJpeg() {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_GRAY);
        image.getRaster().setDataElements(0, 0, WIDTH, HEIGHT, Arrays.copyOf(frame(0), WIDTH * HEIGHT));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Writes a recording: the stand-in's frames, one second of them, as raw YUV420 data. */
    static boolean writeRecording(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (int i = 0; i < FPS; i++) {
                out.write(frame(i));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean write(String path, byte[] data) {
        File f = new File(path);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
