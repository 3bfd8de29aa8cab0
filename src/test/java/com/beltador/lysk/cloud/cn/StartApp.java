/*
 * Each round, start lets time pass through run and reads every window's text through windows and
 * texts. It then takes at most one action through clickText, allowPermissions or phoneLogin, each
 * of which returns true only when it acted. The helpers are static and package-visible so
 * StartGameTest can reuse them, and answered is state both share. Native graphics mode makes draw
 * produce real pixels for the screenshot, and the qualifiers fix a landscape screen of 854 by 480
 * dp.
 */
package com.beltador.lysk.cloud.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.pcsdktp.R;
import com.dalmeto.sdk.util.widget.XEditLayout;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/**
 * The start command: starts the local server, creates the Application and MainActivity under
 * Robolectric, lets them run, prints what each window shows (the activity and its dialogs) and
 * saves a screenshot. Run with {@code mvn -pl app test -Dtest=StartApp}, or through {@link #main}.
 * A dialog offering "同意" (the privacy agreement) is agreed to and one offering "确定" confirmed, so
 * the run goes on to the home screen and the login, where it signs in by phone with the code the
 * server sent, as the user would read it from the text message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w854dp-h480dp-land")
public class StartApp {

    public static void main(String[] args) {
        // The exit status is 0 only when every test passed, so a script can check it.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The finally below stops the server even when a step throws.
        LocalServer server = LocalServer.start(LocalServer.DEFAULT_PORT);
        try {
            // FileDownloader's service (in the app's process) is started as Android would start it
            Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, new Intent()).create().startCommand(0, 1);
            // setup() takes the activity from create through resume and visible, so it is showing
            // before the loop starts.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Holds the previous dump, so a screen is printed only when it has changed.
            String last = "";
            // The actions short-circuit, so at most one runs per round. The loop ends at the first
            // round where nothing acts once round is 20 or more, which is after at least 21 rounds
            // (about 10.5 s). Otherwise it ends after 40 rounds, about 20 s.
            for (int round = 0; round < 40; round++) {
                // Lets the app work first, so the screen read next shows this round's progress.
                run(500);
                String screen = screen();
                if (!screen.equals(last)) {
                    // (round + 1) * 500 is the time spent so far, e.g. 1500 ms after the third
                    // round.
                    System.out.println("---- screen after " + (round + 1) * 500 + " ms\n" + screen);
                    last = screen;
                }
                // agree to the privacy notice, confirm the finished download of the pages, allow permissions, sign in
                if (!clickText("同意") && !clickText("确定") && !allowPermissions(activity) && !phoneLogin(server)
                        && round >= 20) break;
            }
            // The path can be set with -Dstartapp.png; a relative path resolves against the
            // working directory.
            File png = new File(System.getProperty("startapp.png", "target/startapp.png"));
            screenshot(activity, png);
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * getLastRequestedPermission keeps returning the same request, so without this record it would
     * be answered again every round and the loop could never go idle.
     */
    private static ShadowActivity.PermissionsRequest answered;

    /** Allows the permissions the activity asks for, as the user would in the system dialog. */
    static boolean allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Nothing to do when no request is pending or this one was already granted.
        if (request == null || request == answered) return false;
        answered = request;
        System.out.println(">>> allow " + String.join(", ", request.requestedPermissions));
        // Grants at the application first, so permission checks made from the result callback see
        // them as held.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int[n] is all zeros, which is PackageManager.PERMISSION_GRANTED for every
        // permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return true;
    }

    /**
     * The number both typed into the dialog and used to look up the code the server sent.
     */
    private static final String PHONE = "13800000000";

    /** Fills the phone login dialog when it shows: the number, the agreement, the code the server sent. */
    static boolean phoneLogin(LocalServer server) throws Exception {
        // Only a window whose phone field is actually on screen is handled; the others are
        // skipped.
        for (View root : windows()) {
            View phone = root.findViewById(R.id.phone_number_et);
            if (phone == null || !phone.isShown()) continue;
            XEditLayout code = root.findViewById(R.id.phone_code_et);
            // Stage one: no code has been sent to this number yet, so type it, tick the agreement
            // and ask for a code.
            if (server.codeSentTo(PHONE) == null) {
                System.out.println(">>> phone " + PHONE + ", agree, get the code");
                ((XEditLayout) phone).setText(PHONE);
                root.findViewById(R.id.protocol_agree_iv).performClick();
                root.findViewById(R.id.get_code_tv).performClick();
                return true;
            }
            // Stage two: a code exists and the field is still empty, so fill it in and log in.
            // Once the field is filled, this window gives false, so the login is not repeated.
            if (code.getText() == null || code.getText().length() == 0) {
                System.out.println(">>> code " + server.codeSentTo(PHONE) + ", log in");
                code.setText(server.codeSentTo(PHONE));
                root.findViewById(R.id.login_tv).performClick();
                return true;
            }
        }
        // False when no login dialog shows or both stages are done, which lets start's loop
        // finish.
        return false;
    }

    /** Runs the main looper for about {@code millis}, letting the background threads work meanwhile. */
    static void run(long millis) throws InterruptedException {
        // A wall-clock deadline. Each pass moves the main looper's clock on 50 ms and runs what
        // falls due, then sleeps 20 ms of real time so worker threads progress. At most 25 passes
        // fit in 500 ms, so the looper's clock can run ahead of real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The root views of all windows, bottom first (activity, then dialogs). */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        // A framework class reached by reflection; its mViews list holds the root view of every
        // attached window.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // A copy, so windows opening or closing during a click don't change the list being walked.
        return new ArrayList<>((List<View>) views.get(instance));
    }

    /**
     * Dumps the visible windows as text: a header with the simple class name of each root's
     * context, then its texts. start compares successive dumps to spot changes.
     */
    static String screen() throws Exception {
        StringBuilder out = new StringBuilder();
        for (View root : windows()) {
            // A hidden window is left out of the dump entirely.
            if (root.getVisibility() != View.VISIBLE) continue;
            out.append("[window ").append(root.getContext().getClass().getSimpleName()).append("]\n");
            texts(root, out, "  ");
        }
        return out.toString();
    }

    /**
     * Walks depth-first with the same indent at every level, so the dump is flat. Each view adds
     * its text, else its icon name, else its content description, and its children are visited
     * after.
     */
    private static void texts(View view, StringBuilder out, String indent) {
        // An invisible or gone view hides its whole subtree, as on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Newlines become " / " so each text stays on one dump line; empty texts are skipped.
            if (text != null && text.length() > 0) out.append(indent).append(text.toString().replace("\n", " / ")).append('\n');
        } else if (view instanceof ImageView && view.getTag() instanceof Integer) {
            // the home icons carry their drawable id as tag
            out.append(indent).append("(icon ").append(view.getResources().getResourceEntryName((Integer) view.getTag())).append(")\n");
        } else if (view.getContentDescription() != null) {
            // A view with neither text nor an icon tag shows its content description in brackets.
            out.append(indent).append("(").append(view.getContentDescription()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out, indent);
        }
    }

    /** Clicks the topmost visible view showing exactly {@code text}. */
    static boolean clickText(String text) throws Exception {
        // Searches the top window first, so a dialog's button wins over a same-labelled view
        // beneath it.
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), text);
            if (found != null) {
                System.out.println(">>> click \"" + text + "\"");
                // One click per call; returning at once lets the caller's chain stop after a
                // single action.
                found.performClick();
                return true;
            }
        }
        return false;
    }

    /**
     * Searches depth-first, children from last to first, because later children draw over earlier
     * ones.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the whole text, so a longer label that merely contains it does
        // not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws every window onto one picture the size of the activity's, dialogs centred. */
    private static void screenshot(MainActivity activity, File png) throws Exception {
        // The picture takes the size of the activity's decor view.
        View decor = activity.getWindow().getDecorView();
        // Math.max with 1 keeps createBitmap from rejecting a zero size before layout.
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black shows wherever no window covers the picture.
        canvas.drawColor(Color.BLACK);
        for (View root : windows()) {
            // Windows that are hidden or never laid out (zero width) are skipped.
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0) continue;
            // save and restoreToCount undo each translation, so offsets don't build up from window
            // to window.
            int save = canvas.save();
            // Centres the window: a 600 px wide dialog on an 854 px picture shifts by (854 − 600)
            // / 2 = 127 px.
            canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        // Creates the parent folder, such as target/, because FileOutputStream won't.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
