/*
 * Hosts a React Native screen inside an activity. onCreate reads the bundle name, app name, props
 * and asset flag from the intent, then builds a ReactInstanceManager that loads either a
 * downloaded patch file or a packaged asset. It mounts the root view and, once the React context
 * exists, registers an event emitter with RN. onDestroy undoes these steps by unregistering the
 * emitter and tearing down the manager and the root view. Back presses that the JS side does not
 * consume fall through to the default activity handling.
 */
package com.dalmeto.sdk.rn.activity;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceEventListener;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dalmeto.permission.rational.Rationale;
import com.dalmeto.sdk.rn.base.EmitterWrapper;
import com.dalmeto.sdk.rn.base.RN;
import com.dalmeto.sdk.rn.pkgmanager.PackageManager;
import com.dalmeto.sdk.rn.utils.RNUtilsKt;
import com.dalmeto.sdk.rn.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RNContainerActivity extends ComponentActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Intent extra keys that onCreate reads to choose the bundle, the registered app and its
     * initial props.
     */
    public static final String PARAM_BUNDLE_ASSET_NAME = "param_bundle_asset_name";
    public static final String PARAM_APP_NAME = "param_app_name";
    public static final String PARAM_RN_PROPS = "rnProps";
    public static final String PARAM_USE_ASSETS = "param_use_assets";

    private ReactInstanceManager reactInstanceManager;
    private ReactInstanceEventListener reactInstanceEventListener;
    private ReactRootView reactRootView;
    private DeviceEventManagerModule.RCTDeviceEventEmitter emitter;
    private EmitterWrapper emitterWrapper;

    private String bundleName = "";
    private String appName = "";
    private boolean useAssets = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.fullScreen(getWindow());
        // getStringExtra returns null when an extra is absent, which replaces the empty-string
        // defaults.
        bundleName = getIntent().getStringExtra(PARAM_BUNDLE_ASSET_NAME);
        appName = getIntent().getStringExtra(PARAM_APP_NAME);
        useAssets = getIntent().getBooleanExtra(PARAM_USE_ASSETS, false);
        String filePath = PackageManager.INSTANCE.getFilePath(bundleName);
        reactRootView = new ReactRootView(this);

        // Copying into an ArrayList gives appendLinkPackages a mutable list it can add to.
        List<ReactPackage> packages = new ArrayList<>(new PackageList(getApplication()).getPackages());
        RNUtilsKt.appendLinkPackages(packages);
        Bundle initialProperties = getIntent().getBundleExtra(PARAM_RN_PROPS);

        // 使用ReactInstanceManagerBuilder设置JSBundle的加载路径，使用热更
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication()).setCurrentActivity(this)
                .setJSMainModulePath("index")
                .addPackages(packages)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED);

        // The downloaded file is used only if hot patching is on, the caller did not request
        // assets, and the file exists; otherwise a bundleName of "home" loads the asset
        // "home.android.bundle".
        if (RN.INSTANCE.getUseHotPatch() && !useAssets && new File(filePath).exists()) {
            builder.setJSBundleFile(filePath); // 设置js文件地址，用最新的补丁包
        } else {
            builder.setBundleAssetName(bundleName + ".android.bundle");
        }

        reactInstanceManager = builder.build();
        // appName就是index.js里锁调用AppRegistry.registerComponent的第一个参数
        reactRootView.startReactApplication(reactInstanceManager, appName, initialProperties);
        setContentView(reactRootView);
        // Runs when a React context is created, and each run wraps its emitter under a fresh
        // random UUID, so the fields always refer to the latest context's wrapper.
        reactInstanceEventListener = (ReactContext context) -> {
            emitter = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
            emitterWrapper = new EmitterWrapper(UUID.randomUUID().toString(), emitter);
            RN.INSTANCE.registerEmitter(emitterWrapper);
        };
        reactInstanceManager.addReactInstanceEventListener(reactInstanceEventListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // emitterWrapper stays null if no context was ever created, so there is nothing to
        // unregister.
        if (emitterWrapper != null){
            RN.INSTANCE.unRegisterEmitter(emitterWrapper);
        }
        if (reactInstanceManager != null) {
            // Removing the listener before destroying the host stops a late context from
            // registering a wrapper that would never be unregistered.
            reactInstanceManager.removeReactInstanceEventListener(reactInstanceEventListener);
            reactInstanceManager.onHostDestroy(this);
        }
        if (null != reactRootView) {
            reactRootView.unmountReactApplication();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This runs for every permission result, whether granted or denied, so the rationale is
        // dismissed in both cases.
        Rationale.dismiss();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when JS leaves the back press unhandled; calling super directly
        // gives the default activity behaviour.
        super.onBackPressed();
    }
}
