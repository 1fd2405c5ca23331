/*
 * Tests two file downloaders against local servers on the loopback address. An HttpServer started
 * before each test serves a 1000-byte body and honours "bytes=N-" ranges, logging every Range
 * header it sees. The test of the utilscore downloader seeds a partial ".download" file and checks
 * that only the missing tail is requested and the finished file is whole. The stencil downloader
 * tests check that a socket which never answers ends in one error, and that one downloader
 * instance can fetch a second file after the first. Each test waits on listener results, either
 * through AppTestSupport.waitFor or by idling the main looper in a loop.
 */
package com.calverex.utilscore.filedownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tuya.smart.android.demo.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A download that finds a partial temp file from an earlier attempt asks the server (a small one
 * on loopback that serves byte ranges) for the rest only, and ends with the whole file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * Byte i holds i mod 256, so a resume at the wrong offset shows up as mismatched bytes.
     */
    private final byte[] content = new byte[1000];
    /**
     * The server handler runs on the HttpServer's own threads while the test thread reads the
     * list, hence the synchronized wrapper.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        // Port 0 asks the OS for any free port; the real port is read back through getAddress()
        // when the URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/fw.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Only the open-ended form is parsed: "bytes=400-" becomes 400. A missing header means
            // the whole body, starting at 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            if (range != null) {
                // For from = 400 the header reads "bytes 400-999/1000".
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
            }
            // A ranged request gets 206 with 1000 - 400 = 600 bytes; a plain one gets 200 with all
            // 1000.
            exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content, from, content.length - from);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void aPartialTempFileIsResumedFromItsLength() throws Exception {
        File dir = folder.newFolder("downloads");
        // Robolectric's StatFs shadow reports 100000 total, free and available blocks for this
        // folder.
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        // Writes the first 400 bytes under the ".download" name next to the target, which is the
        // partial file the downloader is expected to pick up.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "fw.bin.download"))) {
            out.write(content, 0, 400);
        }
        final List<String> results = new ArrayList<>();
        // The second constructor argument is left null in this test.
        OkHttpDownloader downloader = new OkHttpDownloader(RuntimeEnvironment.getApplication(), null);
        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadError(int errorCode, String msg) {
                results.add("error " + errorCode);
            }

            @Override
            public void onDownloadFinish(String apkPath) {
                results.add(apkPath);
            }

            @Override
            public void onDownloadProgress(int process) {
            }
        });

        downloader.download("http://127.0.0.1:" + server.getAddress().getPort() + "/fw.bin",
                dir.getAbsolutePath(), content.length);
        // Blocks until either listener callback has added a result, whether success or error.
        AppTestSupport.waitFor(() -> !results.isEmpty());

        // only the missing bytes were asked for, and the file holds the whole content
        assertEquals(Arrays.asList("bytes=400-"), ranges);
        // The finished file carries the name without the ".download" suffix.
        File target = new File(dir, "fw.bin");
        assertEquals(Arrays.asList(target.getAbsolutePath()), results);
        // The first 400 bytes came from the seeded file and the rest from the server, and together
        // they must equal the whole content.
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void stencilDownloadFromAServerThatNeverAnswersEndsInAnError() throws Exception {
        File dir = folder.newFolder("stalled");
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        final List<String> results = new ArrayList<>();
        // the port takes the connection but no reply ever comes
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The socket accepts the connection but never reads from it or writes to it, so only a
            // timeout in the downloader can end the request.
            stencilDownloader(results).download("http://127.0.0.1:" + silent.getLocalPort() + "/fw.bin",
                    dir.getAbsolutePath(), content.length);
            // The 20-second deadline keeps the test from hanging if no callback ever comes.
            long end = System.currentTimeMillis() + 20000;
            while (results.isEmpty() && System.currentTimeMillis() < end) {
                // Each pass idles the main looper, so callbacks posted to it get to run and fill
                // results.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        // Exactly one callback arrives, and it is an error with code -8.
        assertEquals(Arrays.asList("error -8"), results);
    }

    @Test
    public void stencilDownloaderDownloadsASecondFile() throws Exception {
        final List<String> results = new ArrayList<>();
        com.calverex.stencil.component.download.OkHttpDownloader downloader = stencilDownloader(results);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/fw.bin";
        File first = folder.newFolder("first");
        File second = folder.newFolder("second");
        ShadowStatFs.registerStats(first, 100000, 100000, 100000);
        ShadowStatFs.registerStats(second, 100000, 100000, 100000);

        // The same instance is reused for both downloads. The second starts only after the first
        // has reported, so the two never overlap.
        downloader.download(url, first.getAbsolutePath(), content.length);
        AppTestSupport.waitFor(() -> results.size() == 1);
        downloader.download(url, second.getAbsolutePath(), content.length);
        AppTestSupport.waitFor(() -> results.size() == 2);

        // Index 1 is the second download's result: the path in the second folder.
        assertEquals(new File(second, "fw.bin").getAbsolutePath(), results.get(1));
        assertArrayEquals(content, Files.readAllBytes(new File(second, "fw.bin").toPath()));
    }

    /**
     * Builds a stencil downloader that records the finished path or an "error <code>" string in
     * the given list and ignores progress.
     */
    private com.calverex.stencil.component.download.OkHttpDownloader stencilDownloader(final List<String> results) {
        com.calverex.stencil.component.download.OkHttpDownloader downloader =
                new com.calverex.stencil.component.download.OkHttpDownloader(RuntimeEnvironment.getApplication());
        downloader.setListener(new com.calverex.stencil.component.download.Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadFinish(String filePath) {
                results.add(filePath);
            }

            @Override
            public void onDownloadError(int errorCode, String errorMsg) {
                results.add("error " + errorCode);
            }

            @Override
            public void onDownloadProgress(int progress) {
            }
        });
        return downloader;
    }
}
