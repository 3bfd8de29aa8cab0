/*
 * Dismisses the shown dialogs in one call.
 */
package com.dalmeto.cloudgames.wl.utils;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class DialogUtils {

    /**
     * Closes the loading dialog and, when an activity is given, the dialog fragments it shows.
     */
    public static void dismissAllShowingDialog(Activity activity) {
        LoadingUtils.dismissLoading();
        // instanceof is false for null, so a null activity skips the loop.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // Only fragments of the activity's own manager are seen, so dialogs in child
                // fragment managers stay open. dismissAllowingStateLoss avoids the exception a
                // plain dismiss throws after state is saved.
                if (fragment instanceof DialogFragment) {
                    ((DialogFragment) fragment).dismissAllowingStateLoss();
                }
            }
        }
    }
}
