/*
 * Drives the QR routes end to end under Robolectric with native graphics. A route call through
 * XSdk starts PermissionRequestActivity; answerPermissionRequest builds that activity from the
 * recorded Intent, and awaitDialog waits for the scan, confirm or decode dialog to show. scan
 * fakes the camera: it focuses the dialog, fires the preview surface callbacks, and feeds a frame
 * built by frame into the camera the dialog opened, reached through field. The local server's
 * answers decide what the confirm and scan pages show. Each test ends by reading the
 * RouterResponse the route delivered.
 */
package com.dalmeto.sdk.scanlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.permission.PermissionUtils;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.qrcode.QrScanView;
import com.dalmeto.sdk.qrcode.QrUtils;
import com.dalmeto.sdk.scanlogin.internal.auth.ScanLoginAuthDialog;
import com.dalmeto.sdk.scanlogin.internal.scan.ScanCodeDialog;
import com.dalmeto.sdk.scanlogin.internal.scan.ScanLoginDialog;
import com.dalmeto.sdk.scanlogin.permission.PermissionRequestActivity;
import com.dalmeto.sdk.util.SdkUtil;
import com.dalmeto.sdk.util.flow.EventActivity;
import com.google.zxing.BarcodeFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import kotlin.Lazy;
import localserver.LocalBff;
import localserver.LocalServer;

/**
 * The QR routes as the program runs them: the camera grant through the permission activity, the
 * scan page, a code read from a camera frame or a picked image (zxing both ways), the confirm page
 * and the local server's answers.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

    private Application app;
    private Activity activity;
    private LocalServer server;
    /**
     * Static so it counts across the class's tests (each test gets a new instance); start uses it
     * to push the looper clock further every time.
     */
    private static int runs;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The local server issues the sign-in tokens and the login answers; signIn below uses it.
        server = LocalBff.server();
        SdkUtil.init(app);
        // what the app's start does before any event is tracked
        EchoTracker.preInit(app);
        // A DisplayActivity rather than a plain Activity, because the scan pages read the
        // activity's Display.
        activity = Robolectric.buildActivity(DisplayActivity.class).setup().get();
        // past the debounce of the UI route papersdk://api/qrcode/login, later than any test before
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(++runs));
    }

    private void signIn() {
        // Stores a user with nid 20001 and a token the server issued for it, so the login route
        // finds a signed-in user. loginRouteWithoutUserAnswersError logs out instead.
        AuthLoginResult user = new AuthLoginResult();
        user.setNid("20001");
        user.setToken(server.signIn("20001"));
        PCUser.getInstance().setAuthLoginData(user);
    }

    private AtomicReference<RouterResponse> route(String api) {
        // Starts a route with an empty JSON body. compareAndSet keeps only the first answer, so a
        // later callback cannot overwrite what a test reads.
        AtomicReference<RouterResponse> answer = new AtomicReference<>();
        XSdk.route(api, "{}", r -> {
            answer.compareAndSet(null, r);
            return kotlin.Unit.INSTANCE;
        });
        return answer;
    }

    /** Answers the permission activity the request started, as the compliance service does. */
    private void answerPermissionRequest() throws Exception {
        // Each supplier given to LocalBff.await in this class answers null until the awaited state
        // is reached; here that state is the next activity the app started.
        Intent intent = LocalBff.await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(PermissionRequestActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PermissionRequestActivity> controller =
                Robolectric.buildActivity(PermissionRequestActivity.class, intent).setup();
        // The permission activity has already finished by the end of setup, having answered the
        // request; destroy completes its lifecycle.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    private static <T extends Dialog> T awaitDialog(Class<T> type) throws Exception {
        // Returns the newest dialog once it is of the wanted class and showing; otherwise it
        // returns null and the wait goes on.
        return LocalBff.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return type.isInstance(d) && d.isShowing() ? type.cast(d) : null;
        });
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only on the object's own class, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        Object value = f.get(owner);
        // If the field holds a Kotlin Lazy, getValue forces and returns the real object. This lets
        // a by-lazy property be read through its $delegate field.
        return value instanceof Lazy ? ((Lazy<?>) value).getValue() : value;
    }

    /** A camera frame (NV21, 640x480) showing {@code text} as a QR code. */
    private static byte[] frame(String text, int w, int h) {
        // Encodes the text as a 360x360 QR bitmap, placed into the frame below.
        Bitmap qr = QrUtils.encodeBitmap(text, BarcodeFormat.QR_CODE, 360, 360, Collections.emptyMap());
        // NV21 size is a full-resolution luma plane plus half as many chroma bytes; for 640x480
        // that is 307200 + 153600 = 460800.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 0x80 gives every chroma byte the neutral value, so only luma carries the picture.
        java.util.Arrays.fill(nv21, (byte) 0x80);
        // Centres the code; for 640x480, left = 140 and top = 60. Frames narrower or shorter than
        // 360 would make these negative.
        int left = (w - 360) / 2;
        int top = (h - 360) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean inside = x >= left && x < left + 360 && y >= top && y < top + 360;
                // A pixel counts as dark when its RGB bits are all zero; the alpha byte is masked
                // off.
                boolean black = inside && (qr.getPixel(x - left, y - top) & 0xFFFFFF) == 0;
                // Only the luma plane is written, with 16 for dark and 235 for light, the
                // video-range limits.
                nv21[y * w + x] = (byte) (black ? 16 : 235);
            }
        }
        return nv21;
    }

    /** The scan page gains focus, its surface comes up and the camera sees {@code text}. */
    private static void scan(ScanLoginDialog dialog, String text) throws Exception {
        // Simulates the window gaining focus first and then the preview surface being created, in
        // that order.
        dialog.onWindowFocusChanged(true);
        QrScanView view = dialog.findViewById(R.id.pppc_scanlogin_scan);
        SurfaceHolder holder = view.getPreviewHolder();
        // The surface callbacks on Robolectric's fake holder are called here by hand.
        for (SurfaceHolder.Callback cb : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // qrScan is a Kotlin lazy property of the dialog, so field first resolves its delegate and
        // then reads the camera it opened.
        Camera camera = (Camera) field(field(dialog, "qrScan$delegate"), "camera");
        assertNotNull("camera opened", camera);
        // The frame is sized from the camera's preview size, so its byte count matches that
        // preview.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
    }

    @Test
    public void loginRouteConfirmsScannedCode() throws Exception {
        signIn();
        // Signed in with the camera granted, so the route gets past its user check.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AtomicReference<RouterResponse> answer = route("papersdk://api/qrcode/login");
        answerPermissionRequest();
        ScanLoginDialog scanPage = awaitDialog(ScanLoginDialog.class);
        assertEquals(View.VISIBLE, scanPage.findViewById(R.id.pppc_scanlogin_scan).getVisibility());

        // The scanned text carries the code id as a query parameter;
        // expiredSessionIsShownAndBackCancels scans a bare id instead.
        scan(scanPage, "https://127.0.0.1/login?qrcode_id=pc-7781");
        ScanLoginAuthDialog authPage = awaitDialog(ScanLoginAuthDialog.class);
        assertEquals("Log in to the game on a PC", ((TextView) authPage.findViewById(R.id.info)).getText().toString());
        assertEquals(2, ((android.view.ViewGroup) authPage.findViewById(R.id.tips)).getChildCount());
        // the agreements shipped with the app, each a link
        TextView protocol = authPage.findViewById(R.id.protocol);
        android.text.style.URLSpan[] links = ((android.text.Spanned) protocol.getText())
                .getSpans(0, protocol.length(), android.text.style.URLSpan.class);
        // Three links are expected, and the third must point at the children's privacy page.
        assertEquals(3, links.length);
        assertTrue(protocol.getText().toString(), protocol.getText().toString().contains("《用户协议》"));
        assertEquals("https://www.game-portal-cn.example/childrenPrivacy.html", links[2].getURL());

        // login needs the agreements ticked first
        authPage.findViewById(R.id.login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking login while unticked keeps the page open, shows the pop hint and sends no
        // answer yet.
        assertTrue(authPage.isShowing());
        assertEquals(View.VISIBLE, authPage.findViewById(R.id.pop).getVisibility());
        assertNull(answer.get());

        authPage.findViewById(R.id.check).performClick();
        // Idles one second between ticking the box and the second login click, so work posted by
        // the tick runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        authPage.findViewById(R.id.login).performClick();
        // ret 0 after the confirmed login. The scan page is awaited separately because it may
        // close after the answer arrives.
        RouterResponse response = LocalBff.await(answer::get);
        assertEquals(0, response.ret());
        LocalBff.await(() -> scanPage.isShowing() ? null : true);
        assertFalse(authPage.isShowing());
    }

    @Test
    public void expiredSessionIsShownAndBackCancels() throws Exception {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AtomicReference<RouterResponse> answer = route("papersdk://api/qrcode/login");
        answerPermissionRequest();
        ScanLoginDialog scanPage = awaitDialog(ScanLoginDialog.class);

        // the server no longer knows the session: its answer is shown and scanning goes on
        server.signIn("20001");
        XSdk.setGameCallback(message -> { });
        scan(scanPage, "pc-7782");
        TextView pop = scanPage.findViewById(R.id.pop);
        LocalBff.await(() -> pop.getVisibility() == View.VISIBLE ? true : null);
        assertEquals("login invalid", pop.getText().toString());
        assertTrue(scanPage.isShowing());

        scanPage.findViewById(R.id.back).performClick();
        // Back cancels: the route answers ret -2 and the scan page closes.
        assertEquals(-2, LocalBff.await(answer::get).ret());
        assertFalse(scanPage.isShowing());
    }

    @Test
    public void loginRouteWithoutUserAnswersError() throws Exception {
        PCUser.getInstance().logout();
        // With no user, the route answers ret -1 with "no login"; no permission activity is
        // answered in this test.
        RouterResponse response = LocalBff.await(route("papersdk://api/qrcode/login")::get);
        assertEquals(-1, response.ret());
        assertEquals("no login", response.msg());
    }

    @Test
    public void cameraDeniedShowsNoPermissionPage() throws Exception {
        signIn();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // asked before: the compliance service does not ask again and refuses
        PermissionUtils.setRequests(app, Manifest.permission.CAMERA);
        AtomicReference<RouterResponse> answer = route("papersdk://api/qrcode/login");
        // The permission activity still starts and finishes; afterwards the scan page hides the
        // scanner and shows the no-permission view.
        answerPermissionRequest();
        ScanLoginDialog scanPage = awaitDialog(ScanLoginDialog.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, scanPage.findViewById(R.id.pppc_scanlogin_scan).getVisibility());
        assertEquals(View.VISIBLE, scanPage.findViewById(R.id.nopermission).getVisibility());

        // Pressing back on the no-permission view gives the same -2 answer as the back button.
        scanPage.onBackPressed();
        assertEquals(-2, LocalBff.await(answer::get).ret());
    }

    @Test
    public void decodeRouteReadsPickedImage() throws Exception {
        // READ_MEDIA_IMAGES is granted as well, so the second permission request that follows the
        // gallery click also finishes.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // an album app that picks images
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        ResolveInfo album = new ResolveInfo();
        album.activityInfo = new ActivityInfo();
        album.activityInfo.packageName = "test.album";
        album.activityInfo.name = "test.album.Pick";
        // Registers an album activity for the pick Intent, so resolving that Intent finds one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, album);
        // the picked image: a QR code drawn by QrUtils
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        QrUtils.encodeBitmap("decode-me-42", BarcodeFormat.QR_CODE, 300, 300, null)
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://test.album/images/1");
        // A fresh stream per open, so the image can be read more than once.
        Supplier<java.io.InputStream> opener = () -> new ByteArrayInputStream(png.toByteArray());
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(image, opener);

        AtomicReference<RouterResponse> answer = route("papersdk://api/qrcode/decode");
        answerPermissionRequest();
        ScanCodeDialog page = awaitDialog(ScanCodeDialog.class);
        View gallery = page.findViewById(R.id.gallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        gallery.performClick();

        answerPermissionRequest();
        // The app starts an EventActivity, which in turn starts ACTION_PICK for a result.
        Intent event = LocalBff.await(() -> shadowOf(app).getNextStartedActivity());
        ActivityController<EventActivity> picker = Robolectric.buildActivity(EventActivity.class, event).setup();
        Intent forResult = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, forResult.getAction());
        // Answers the pick with the registered content Uri. The PNG behind it decodes to
        // "decode-me-42", which the route returns under "text".
        shadowOf(picker.get()).receiveResult(forResult, Activity.RESULT_OK, new Intent().setData(image));

        RouterResponse response = LocalBff.await(answer::get);
        assertEquals(0, response.ret());
        assertEquals("decode-me-42", response.getDataMap().get("text"));
    }

    /** Robolectric's activity contexts are not tied to a display, which the scan pages read. */
    public static class DisplayActivity extends Activity {
        /**
         * Returns the window manager's default display instead of the unset one.
         */
        @Override
        public Display getDisplay() {
            return getWindowManager().getDefaultDisplay();
        }
    }
}
