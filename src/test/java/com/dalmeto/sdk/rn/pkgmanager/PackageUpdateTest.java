/*
 * Runs RNCloudServiceImpl's suspend entry points on a background thread through runBlocking.
 * Meanwhile the test thread advances the main looper, taps the dialog the update shows and reads
 * the Integer the call returns. That Integer is 1 after a successful or silent update, 0 when the
 * patch list can't be reached, and 2 after a failed download. Outcomes are checked through the
 * bundle path from PackageManager and the preference values read with RNUtilsKt. Error cases serve
 * a rewritten temp-dir copy of the local server's data on a free port and point
 * NetworkModule.STATIC_URL_DOMAIN at it.
 */
package com.dalmeto.sdk.rn.pkgmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.dalmeto.bffconfig.NetworkModule;
import com.dalmeto.sdk.rn.base.RN;
import com.dalmeto.sdk.rn.utils.RNUtilsKt;
import com.dalmeto.sdk.rncloudbiz.R;
import com.dalmeto.sdk.rncloudbiz.dialog.DownloadFailDialog;
import com.dalmeto.sdk.rncloudbiz.dialog.DownloadSuccessDialog;
import com.dalmeto.sdk.rncloudbiz.dialog.NetErrorDialog;
import com.dalmeto.sdk.rncloudbiz.dialog.RNProgressDialog;
import com.dalmeto.sdk.rncloudbiz.service.RNCloudServiceImpl;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalBff;
import localserver.LocalServer;

/**
 * The RN bundle hot-update as the splash screen runs it (IRNCloudService.initPackages): patch list
 * from the local server, config.json and the bundle zip from its CDN paths, SHA-256 check, decrypt,
 * unzip into files/rn/current and versions saved; and the error and retry paths.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageUpdateTest {
    private Application app;
    private Activity activity;
    /**
     * The local server's URL, set as STATIC_URL_DOMAIN so that the patch list, config and bundle
     * are fetched from it.
     */
    private String domain;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        domain = LocalBff.server().url();
        // STATIC_URL_DOMAIN is static; setUp sets it again for every test, and tests that use
        // another server overwrite it themselves.
        NetworkModule.STATIC_URL_DOMAIN = domain;
        // FileDownloader's service runs in the app process (filedownloader.properties); it connects
        // when started, which Robolectric leaves to the test
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, new Intent()).create().startCommand(0, 1);
        com.dalmeto.sdk.util.SdkUtil.init(app);
        PackageManager.INSTANCE.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the dialogs RNCloud.init installs
        RN.INSTANCE.setRnProgressDialog(size -> new RNProgressDialog(activity, size));
        RN.INSTANCE.setRnDownloadSuccessDialog(done -> {
            DownloadSuccessDialog d = new DownloadSuccessDialog(activity);
            d.setOnButtonClick(done);
            return d;
        });
        RN.INSTANCE.setRnDownloadFailDialog(done -> {
            DownloadFailDialog d = new DownloadFailDialog(activity);
            d.setOnButtonClick(done);
            return d;
        });
        RN.INSTANCE.setRnNetErrorDialog(done -> {
            NetErrorDialog d = new NetErrorDialog(activity);
            d.setOnButtonClick(done);
            return d;
        });
        // PackageManager is a singleton shared by all tests; clearing the flag makes each test
        // start with no update marked as running.
        PackageManager.INSTANCE.setUpdateProcessing$cloud_cn(false);
    }

    /**
     * Adapts a Kotlin suspend call for Java: the continuation is passed in explicitly, and the
     * returned Object may be the suspension marker, which runBlocking deals with.
     */
    private interface Step {
        Object run(RNCloudServiceImpl service, kotlin.coroutines.Continuation<? super Integer> cont);
    }

    /** Runs the suspend call off the main thread, as the splash presenter's coroutine does. */
    private AtomicReference<Integer> start(Step step) {
        AtomicReference<Integer> result = new AtomicReference<>();
        RNCloudServiceImpl service = new RNCloudServiceImpl();
        new Thread(() -> {
            try {
                result.set((Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> step.run(service, cont)));
            } catch (InterruptedException e) {
                // Being on another thread, this error does not fail the test directly; it shows
                // only as a result that is never set, and await then times out.
                throw new AssertionError(e);
            }
        }).start();
        return result;
    }

    /** Runs the main looper, its clock too (FileDownloader posts its messages delayed), until non-null. */
    private static <T> T await(java.util.function.Supplier<T> value) throws InterruptedException {
        // 300 rounds of 100 ms looper time plus 30 ms of sleep give about 9 s of real waiting and
        // 30 s of looper time before the wait fails.
        for (int i = 0; i < 300; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            T t = value.get();
            if (t != null) return t;
            Thread.sleep(30);
        }
        throw new AssertionError("no answer in time");
    }

    /** Waits for a dialog with that button, then taps it. */
    private void tapWhenShown(Class<? extends Dialog> type) throws Exception {
        Dialog dialog = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return type.isInstance(d) && d.isShowing() ? d : null;
        });
        // All four dialog types are expected to have their button under the id tv_button.
        dialog.findViewById(R.id.tv_button).performClick();
    }

    private static String read(String path) throws Exception {
        // The contents are read as UTF-8, both to compare bundle text and to rewrite the copied
        // data files.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void updateDownloadsChecksDecryptsUnzipsAndSavesVersions() throws Exception {
        // A normal update shows DownloadSuccessDialog, and its button lets the call return 1.
        AtomicReference<Integer> result = start((s, c) -> s.initPackages("startup", c));
        tapWhenShown(DownloadSuccessDialog.class);
        assertEquals(Integer.valueOf(1), await(result::get));

        String bundle = PackageManager.INSTANCE.getFilePath("mall");
        assertTrue(bundle, bundle.contains("/files/rn/current/mall/mall/mall.android.bundle"));
        assertEquals("// mall bundle v3\n", read(bundle));
        // After one update the hot version is 3, the base version "1.0.3" and total_version 2.
        assertEquals(3, RNUtilsKt.getSpInt(app, "mall_version_base_hot"));
        assertEquals("1.0.3", RNUtilsKt.getSpString(app, "mall_version_base"));
        assertEquals(2, RNUtilsKt.getSpInt(app, "total_version"));
        // the progress total is what was downloaded: the one bundle
        assertEquals(192, DownloadState.INSTANCE.getTotalBytes());

        // the same patch list again: nothing newer, done at once
        assertEquals(Integer.valueOf(1), await(start((s, c) -> s.initPackages("startup", c))::get));

        // bundles saved under an older app version are downloaded again for this one
        RNUtilsKt.putSp(app, "mall_version_base", "1.0.0");
        RNUtilsKt.putSp(app, "total_version", 0);
        AtomicReference<Integer> upgraded = start((s, c) -> s.initPackages("startup", c));
        tapWhenShown(DownloadSuccessDialog.class);
        assertEquals(Integer.valueOf(1), await(upgraded::get));
        assertEquals("1.0.3", RNUtilsKt.getSpString(app, "mall_version_base"));
    }

    @Test
    public void patchListUnreachableShowsTheNetErrorDialogAndAsksForARetry() throws Exception {
        // downUrl is expected not to answer; the NetErrorDialog's button ends the call with 0, and
        // total_version stays 0.
        NetworkModule.STATIC_URL_DOMAIN = LocalBff.downUrl();
        AtomicReference<Integer> result = start((s, c) -> s.initPackages("startup", c));
        tapWhenShown(NetErrorDialog.class);
        assertEquals(Integer.valueOf(0), await(result::get));
        assertEquals(0, RNUtilsKt.getSpInt(app, "total_version"));
    }

    /** A server on a copy of the local server's data. */
    private LocalServer copyOfServer(File dir) throws Exception {
        // The data dir is looked up from the working dir and then one level up, so the test finds
        // it whether it runs from the module dir or its parent.
        File src = new File("stubs/localserver/data").getAbsoluteFile();
        if (!src.isDirectory()) src = new File("../stubs/localserver/data").getAbsoluteFile();
        final File from = src;
        try (Stream<java.nio.file.Path> files = Files.walk(from.toPath())) {
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files::iterator) {
                // Each source path is mapped to the same relative path under dir; Files.walk lists
                // a directory before its entries, so folders exist before their files are copied.
                java.nio.file.Path to = dir.toPath().resolve(from.toPath().relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        LocalServer server = new LocalServer(dir);
        // Port 0 takes a free port, so the copy can run beside the main local server.
        server.listen(0);
        return server;
    }

    /** A copy of the server's data where the bundle is not there yet (the CDN answers an error). */
    private LocalServer cdnWithoutBundle(File dir) throws Exception {
        LocalServer server = copyOfServer(dir);
        File config = new File(dir, "rn/config.json");
        // The config now points the bundle at cdn/rn/late.zip, and routes.json gets a static route
        // for it ahead of the mall.zip entry; rn/late.zip does not exist yet, so the download
        // fails.
        Files.write(config.toPath(), read(config.getPath()).replace("cdn/rn/mall.zip", "cdn/rn/late.zip").getBytes(StandardCharsets.UTF_8));
        File routes = new File(dir, "routes.json");
        Files.write(routes.toPath(), read(routes.getPath()).replace("\"/cdn/rn/mall.zip\"",
                "\"/cdn/rn/late.zip\": {\"kind\": \"static\", \"file\": \"rn/late.zip\"},\n  \"/cdn/rn/mall.zip\"").getBytes(StandardCharsets.UTF_8));
        server.stop();
        // A new server is started on the edited dir, since the first one was started before the
        // edits.
        server = new LocalServer(dir);
        server.listen(0);
        return server;
    }

    @Test
    public void failedDownloadShowsTheFailDialogAndRetryInstallsTheBundle() throws Exception {
        File dir = Files.createTempDirectory("rn-cdn").toFile();
        LocalServer cdn = cdnWithoutBundle(dir);
        try {
            NetworkModule.STATIC_URL_DOMAIN = cdn.url();
            AtomicReference<Integer> result = start((s, c) -> s.initPackages("startup", c));
            tapWhenShown(DownloadFailDialog.class);
            // A failed download answers 2; no bundle file exists and the hot version stays 0.
            assertEquals(Integer.valueOf(2), await(result::get));
            assertFalse(new File(PackageManager.INSTANCE.getFilePath("mall")).exists());
            assertEquals(0, RNUtilsKt.getSpInt(app, "mall_version_base_hot"));

            // the bundle is on the CDN now: "retry" downloads it
            Files.copy(new File(dir, "rn/mall.zip").toPath(), new File(dir, "rn/late.zip").toPath());
            AtomicReference<Integer> retry = start((s, c) -> s.retryDownload("startup", c));
            tapWhenShown(DownloadSuccessDialog.class);
            assertEquals(Integer.valueOf(1), await(retry::get));
            assertEquals("// mall bundle v3\n", read(PackageManager.INSTANCE.getFilePath("mall")));
            assertEquals(3, RNUtilsKt.getSpInt(app, "mall_version_base_hot"));
            assertEquals(2, RNUtilsKt.getSpInt(app, "total_version"));
        } finally {
            cdn.stop();
        }
    }

    /** A copy of the server's data whose patch list asks for a silent update. */
    private LocalServer silentServer(File dir) throws Exception {
        LocalServer server = copyOfServer(dir);
        File patch = new File(dir, "patchlist.json");
        // Changing updateMode from 2 to 0 makes the update silent: no dialog, and initPackages
        // answers 1 at once.
        Files.write(patch.toPath(), read(patch.getPath()).replace("\"updateMode\": 2", "\"updateMode\": 0").getBytes(StandardCharsets.UTF_8));
        return server;
    }

    @Test
    public void silentUpdateInstallsTheBundleInTheBackground() throws Exception {
        File dir = Files.createTempDirectory("rn-cdn").toFile();
        LocalServer cdn = silentServer(dir);
        try {
            NetworkModule.STATIC_URL_DOMAIN = cdn.url();
            // answered at once; config and bundle follow in the background, with no dialog
            assertEquals(Integer.valueOf(1), await(start((s, c) -> s.initPackages("startup", c))::get));
            // total_version reaching 2 is the sign that the background update has saved its
            // versions.
            await(() -> RNUtilsKt.getSpInt(app, "total_version") == 2 ? true : null);
            assertEquals("// mall bundle v3\n", read(PackageManager.INSTANCE.getFilePath("mall")));
            assertEquals(3, RNUtilsKt.getSpInt(app, "mall_version_base_hot"));
        } finally {
            cdn.stop();
        }
    }

    @Test
    public void silentUpdateWithABadBundleEndsTheBatchWithoutSavingIt() throws Exception {
        File dir = Files.createTempDirectory("rn-cdn").toFile();
        LocalServer cdn = silentServer(dir);
        File config = new File(dir, "rn/config.json");
        // The config text is changed so that the bundle it lists is treated as bad; the test
        // expects the batch to end with no version saved.
        Files.write(config.toPath(), read(config.getPath()).replace("31aacd3d", "00000000").getBytes(StandardCharsets.UTF_8));
        try {
            NetworkModule.STATIC_URL_DOMAIN = cdn.url();
            assertEquals(Integer.valueOf(1), await(start((s, c) -> s.initPackages("startup", c))::get));
            // the batch ends: a later check may run again, and nothing is saved
            await(() -> PackageManager.INSTANCE.isUpdateProcessing$cloud_cn() ? null : true);
            assertEquals(0, RNUtilsKt.getSpInt(app, "total_version"));
            assertEquals(0, RNUtilsKt.getSpInt(app, "mall_version_base_hot"));
        } finally {
            cdn.stop();
        }
    }
}
