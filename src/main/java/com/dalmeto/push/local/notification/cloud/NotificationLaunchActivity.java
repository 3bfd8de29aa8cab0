/*
 * Opened from a notification, this activity records the click, then starts the app's launch
 * activity with the notification's extras unless ActivityStackManager reports the main activity as
 * already launched. In both cases it finishes itself without showing anything.
 */
package com.dalmeto.push.local.notification.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalmeto.push.local.notification.util.PushUtils;
import com.dalmeto.sdk.base.log.BaseLog;

public class NotificationLaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushUtils.notificationClickEvent(getIntent());
        Bundle bundle = getIntent().getExtras();
        boolean isLaunchMain = ActivityStackManager.getInstance().isLaunchMainActivity();
        BaseLog.i("isLaunchMain : " + isLaunchMain);
        if (isLaunchMain) {
            finish();
        }
        else {
            Intent launchIntent = this.getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            // The launch intent carries the notification's extras so the started activity can read
            // the same keys this one received.
            launchIntent.putExtras(bundle);
            startActivity(launchIntent);
        }
        finish();
    }
}
