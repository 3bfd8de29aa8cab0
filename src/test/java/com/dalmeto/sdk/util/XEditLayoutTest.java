/*
 * Checks that the layout keeps its inner editor, clear button and password switch in step. Text
 * set on either side shows on the other. The clear button is visible while there is text, and
 * clicking it empties the field and hides it. The switch turns a hidden-password input type into
 * the visible-password one. All steps run in order on one layout, so each assertion relies on the
 * state the step before left.
 */
package com.dalmeto.sdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.InputType;
import android.view.View;

import com.dalmeto.sdk.util.widget.XEditLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XEditLayoutTest {

    @Test
    public void syncsTextClearAndPasswordSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is built in code and attached to a live activity, so the child views found by
        // id below exist and clicks on them run their listeners.
        XEditLayout layout = new XEditLayout(activity);
        activity.setContentView(layout);
        View clear = layout.findViewById(R.id.pppc_util_clear);
        View pwdSwitch = layout.findViewById(R.id.pppc_util_pwd_switch);

        layout.setText("abc");
        assertEquals("abc", layout.getEditor().getText().toString());
        assertEquals(View.VISIBLE, clear.getVisibility());

        // typing in the field reaches the layout's text
        layout.getEditor().setText("abcd");
        assertEquals("abcd", layout.getText().toString());

        clear.performClick();
        assertEquals("", layout.getEditor().getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        layout.setInputType(hidden);
        // The switch is enabled after the password input type is set, so the editor starts hidden
        // and the switch must be showing.
        layout.setShowHidePasswordEnable(true);
        assertEquals(hidden, layout.getEditor().getInputType());
        assertEquals(View.VISIBLE, pwdSwitch.getVisibility());

        // One click changes only the variation bits; the class bits stay TYPE_CLASS_TEXT.
        pwdSwitch.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                layout.getEditor().getInputType());
    }
}
