/*
 * Inflates the generated input-dialog binding into a parent and checks that its root was attached
 * there and that its fields point at the views carrying the layout's ids.
 */
package com.dalmeto.sdk.cloud.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalmeto.sdk.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CdialogInputBindingTest {

    @Test
    public void inflatesThroughCommittedIds() {
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        // attachToParent is true, so the root becomes the parent's first child, which the
        // assertSame below relies on.
        CdialogInputBinding binding = CdialogInputBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, true);

        assertSame(binding.getRoot(), parent.getChildAt(0));
        assertEquals(R.id.input, binding.input.getId());
        assertSame(binding.send, binding.getRoot().findViewById(R.id.send));
        assertEquals("cdialog_input", parent.getResources().getResourceEntryName(R.layout.cdialog_input));
    }
}
