/*
 * Inflates the shell's dialog, announcement and UI-kit layouts and checks that each binding field
 * or id lookup finds a view, plus two default button texts. Bindings are inflated both without a
 * parent and with a FrameLayout parent. The UI-kit layouts are inflated by resource id and
 * searched with findViewById.
 */
package com.dalmeto.sdk.cloud.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmeto.sdk.cloud.ann.databinding.PppcCloudAnnBannerDetailBinding;
import com.dalmeto.sdk.cloud.ann.databinding.PppcCloudAnnBannerImgBinding;
import com.dalmeto.sdk.cloud.ann.databinding.PppcCloudAnnBannerTextBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shell's layouts carry every view their bindings and lookups ask for. */
@RunWith(RobolectricTestRunner.class)
public class ShellLayoutsTest {

    /**
     * Every inflation uses the application context. JUnit builds a new instance for each test, so
     * these fields are fresh per test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void dialogBindingsFindTheirViews() {
        // Compares the alert's first button with its default text as the layout sets it. Changing
        // that string in the layout breaks this assertion.
        assertEquals("确定", CdialogAlertBinding.inflate(inflater).button1.getText().toString());
        assertNotNull(CdialogAlertClassicBinding.inflate(inflater).contentLayout);
        assertNotNull(CdialogListBinding.inflate(inflater).close);
        assertNotNull(DialogChargeDurationSuccessBinding.inflate(inflater).messageLayout);
        assertNotNull(DialogPaySucccessBinding.inflate(inflater).productName);
        assertNotNull(DialogShortDurationBinding.inflate(inflater).progress);
        assertNotNull(DialogUpdateBinding.inflate(inflater).content);
        FrameLayout parent = new FrameLayout(context);
        // Only this binding is attached to a parent, so it is the one checked for having its root
        // as the parent's first child.
        DialogReceiveDurationBinding receive = DialogReceiveDurationBinding.inflate(inflater, parent, true);
        assertSame(receive.getRoot(), parent.getChildAt(0));
    }

    @Test
    public void announcementBindingsFindTheirViews() {
        FrameLayout parent = new FrameLayout(context);
        // attachToParent is false, so the parent only supplies layout params and gains no child.
        assertNotNull(PppcCloudAnnBannerImgBinding.inflate(inflater, parent, false).loading);
        assertNotNull(PppcCloudAnnBannerTextBinding.inflate(inflater, parent, false).text);
        assertNotNull(PppcCloudAnnBannerDetailBinding.inflate(inflater, parent, false).back);
    }

    @Test
    public void uikitDialogsHaveTheirButtons() {
        // The UI-kit layouts have no binding class here, so they are inflated by id without a
        // parent and their views looked up by id.
        View confirm = inflater.inflate(com.dalmeto.uikit.R.layout.pppc_uikit_confirm_dialog, null);
        assertNotNull(confirm.findViewById(com.dalmeto.uikit.R.id.btn_confirm_dialog_confirm));
        View cancel = inflater.inflate(com.dalmeto.uikit.R.layout.pppc_uikit_cancel_confirm_dialog, null);
        assertNotNull(cancel.findViewById(com.dalmeto.uikit.R.id.btn_confirm_dialog_cancel));
        View vertical = inflater.inflate(com.dalmeto.uikit.R.layout.pppc_uikit_vertical_two_button_dialog, null);
        TextView minor = vertical.findViewById(com.dalmeto.uikit.R.id.pppc_btn_minor);
        // Checks the minor button's default text exactly as the layout sets it.
        assertEquals("取消", minor.getText().toString());
    }
}
