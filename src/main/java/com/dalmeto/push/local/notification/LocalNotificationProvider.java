/*
 * A content provider used only for its onCreate, which the platform runs during application
 * startup. It registers an activity lifecycle listener that passes each created activity's intent,
 * and each new intent, to PushUtils.notificationClickEvent. It also registers a config-fetch
 * listener that refreshes the switches on success, and initializes ActivityStackManager. The data
 * methods are empty stubs.
 */
package com.dalmeto.push.local.notification;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.inters.impl.SimpleOnFetchConfigListener;
import com.beltador.compat.lifecycle.SimpleActivityLifecycleDelegate;
import com.dalmeto.push.local.notification.cloud.ActivityStackManager;
import com.dalmeto.push.local.notification.util.PushUtils;
import com.dalmeto.push.local.notification.util.SwitchUtil;

public class LocalNotificationProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        DALREMEXCompat.addActivityLifeCycleListener(new SimpleActivityLifecycleDelegate() {

            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
                // onCreate covers intents that launch an activity; onNewIntent covers intents
                // delivered to an existing one.
                PushUtils.notificationClickEvent(activity.getIntent());
            }


            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                PushUtils.notificationClickEvent(intent);
            }
        });

        DALREMEXCompat.addOnFetchConfigListener(new SimpleOnFetchConfigListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                SwitchUtil.updateServerConfigCompat();
            }
        });
        ActivityStackManager.getInstance().init(getContext());
        // Returning true reports that the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No data is served: the stubs return null, "" or 0.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
