/*
 * Serves a 4096-byte body from an in-process HTTP server on a free loopback port and downloads it
 * through Downloader into the external cache dir. It then checks the file size and a progress of
 * 100. A second download to the same name is expected to report DOWNLOAD_STATUS_ERROR through
 * onComplete instead of fetching. install() must start an ACTION_VIEW intent for the
 * package-archive type, with a file-provider URI and read permission. Callback results are kept in
 * AtomicReferences and polled while the main looper's clock is advanced.
 */
package com.dalmeto.sdk.downloader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** A download into the external cache dir, as the RN package manager starts one, and its install. */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    /**
     * Keeps only the completion total and the error message; start and progress calls are ignored,
     * and a null in complete means no completion has been reported yet.
     */
    private static class Answer implements IDownloadCallback {
        final AtomicReference<Integer> complete = new AtomicReference<>();
        final AtomicReference<String> error = new AtomicReference<>();
        public void onStart(int totalBytes) { }
        public void onComplete(int totalBytes) { complete.set(totalBytes); }
        public void onProgress(int progress) { }
        public void onProgressDetail(int soFarBytes, int totalBytes) { }
        public void onError(String message) { error.set(message); }
    }

    /**
     * Polls at most 300 times, each round advancing the main looper by 100 ms and sleeping 20 ms,
     * so it gives up after about 6 s of real sleep (30 s of looper time) and fails with "no answer
     * in time".
     */
    private static <T> T await(AtomicReference<T> value) throws InterruptedException {
        for (int i = 0; i < 300 && value.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull("no answer in time", value.get());
        return value.get();
    }

    @Test
    public void downloadsThenRefusesToOverwriteAndInstalls() throws Exception {
        byte[] apk = new byte[4096];
        // Port 0 lets the system pick a free port; the URL below reads it back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pkg.apk", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            // The declared length equals the body, 4096 bytes, which both the completion total and
            // the file length are checked against.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The download service is created and started by hand before Downloader.init, because
            // Robolectric does not start services on its own.
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, new Intent()).create().startCommand(0, 1);
            Downloader.INSTANCE.init(app);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pkg.apk";
            String dir = app.getExternalCacheDir().getAbsolutePath();

            Answer first = new Answer();
            Downloader.INSTANCE.download(app, url, dir, "pkg.apk", first);
            assertEquals(4096, (int) await(first.complete));
            assertEquals(4096, new File(dir, "pkg.apk").length());
            assertEquals(100f, Downloader.INSTANCE.getProgress(url, "pkg.apk"), 0f);

            // the file is there already: nothing is fetched
            Answer second = new Answer();
            Downloader.INSTANCE.download(app, url, dir, "pkg.apk", second);
            // This answer is read without awaiting, so the refusal must be reported from within
            // download() itself; a null here would fail with a NullPointerException on unboxing.
            assertEquals(Downloader.DOWNLOAD_STATUS_ERROR, (int) second.complete.get());

            // Only the file name is passed; the intent's URI authority is expected to be the app's
            // package name plus ".fileprovider".
            Downloader.INSTANCE.install(app, "pkg.apk");
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(app.getPackageName() + ".fileprovider", install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
