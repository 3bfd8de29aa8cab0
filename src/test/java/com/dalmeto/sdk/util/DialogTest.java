/*
 * Shows and dismisses an XDialog and a Loading on an activity that has a display, checking
 * isShowing each time. XDialog gets its content from the lambda passed to it. Loading's show and
 * dismiss go through the main dispatcher, so the main looper is idled before each of those checks.
 */
package com.dalmeto.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.widget.TextView;

import com.dalmeto.sdk.util.dialog.Loading;
import com.dalmeto.sdk.util.dialog.XDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Test
    public void xdialogAndLoadingShowAndDismiss() {
        SdkUtil.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(DisplayActivity.class).setup().get();

        // The lambda receives the dialog and gives it a TextView as content; returning Unit
        // satisfies the Kotlin function type.
        XDialog dialog = new XDialog(activity, d -> {
            d.setContentView(new TextView(d.getContext()));
            return kotlin.Unit.INSTANCE;
        });
        dialog.setWindowGravity(Gravity.BOTTOM);
        dialog.show();
        assertTrue(dialog.isShowing());
        // Nothing in this test sets cancelable, so true is what XDialog starts with.
        assertTrue(dialog.getCancelable());
        dialog.dismiss();
        assertFalse(dialog.isShowing());

        // Loading shows and dismisses through the main dispatcher
        Loading loading = new Loading(activity, false, R.drawable.pppc_util_loading, null, 0.5f);
        loading.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.isShowing());
        loading.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    /**
     * Robolectric's activity contexts are not tied to a display, which XDialog reads (Window.isSquire).
     */
    public static class DisplayActivity extends Activity {
        @Override
        public Display getDisplay() {
            return getWindowManager().getDefaultDisplay();
        }
    }
}
