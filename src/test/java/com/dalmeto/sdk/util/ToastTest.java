/*
 * Shows a toast through Toasts and reads it back from Robolectric's toast shadow after idling the
 * main looper, since the toast is shown on the main thread.
 */
package com.dalmeto.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastTest {

    @Test
    public void showsTheTextOnTheMainThread() {
        SdkUtil.init(RuntimeEnvironment.getApplication());
        // The cast selects the CharSequence overload of toast.
        Toasts.toast(RuntimeEnvironment.getApplication(), (CharSequence) "hello");
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        // The text sits in the first child of the toast's view group; the duration is expected to
        // be LENGTH_SHORT.
        TextView text = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
        assertEquals("hello", text.getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }
}
