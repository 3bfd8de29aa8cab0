/*
 * Supplies the device's oaid, which the Oaid library reports asynchronously through listener
 * callbacks and which is kept in a static field that getValue returns. onInitialize clears that
 * field, schedules the remote certificate download when the library needs a certificate, and then
 * schedules init on the default executor. init tries each certificate source in turn with a newly
 * registered listener per attempt, and falls back to Oaid.initDevice if the last result is not a
 * success. The listeners share static state: a registry, a flag marking the end of the init loop,
 * and the first effective id. The first effective id wins and is dispatched to ProviderManager and
 * saved to XPref.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;
import android.text.TextUtils;

import com.dalmeto.oaid.CertReader;
import com.dalmeto.oaid.ErrorCode;
import com.dalmeto.oaid.IdSupplier;
import com.dalmeto.oaid.IdentifierListener;
import com.dalmeto.oaid.Oaid;
import com.dalmeto.oaid.OaidLog;
import com.dalmeto.oaid.cert.AssetsCertReader;
import com.dalmeto.oaid.cert.FileCertReader;
import com.dalmeto.oaid.internal.Util;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.remote.FetchRemoteCertTask;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.SdkExecutors;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.persis.XPref;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class OaidProvider extends AbsProvider<String> {

    /**
     * Same file name that FetchRemoteCertTask writes under filesDir, so the file reader in init
     * picks up a downloaded certificate.
     */
    public static final String LATEST_CERT_PEM = "latest.cert.pem";
    /**
     * Written by listener callbacks on whatever thread the library uses and read by getValue; null
     * until a callback in the current round sets it.
     */
    private static volatile String sOaid;

    private FetchRemoteCertTask mFetchRemoteCertTask;

    @Override
    public boolean hasEnv() {
        // The provider reports no environment when the library version string is blank, including
        // whitespace only.
        if (TextUtils.isEmpty(Oaid.getVersion().trim())) {
            return false;
        }

        return true;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();

        // Cleared so that a value from an earlier round is not returned while this round is
        // running.
        sOaid = null;
        OaidLog.i(String.format("oaid need cert? %s", Oaid.getNeedCert()));
        // Created even when no download is scheduled, because init uses it as the last certificate
        // reader; with no download running, its read returns the cached file at once.
        mFetchRemoteCertTask = new FetchRemoteCertTask(Apps.getApplication());
        if (Oaid.getNeedCert()) {
            SdkExecutors.getDefaultExecutorService().execute(mFetchRemoteCertTask);
        }

        // Runs init off the calling thread; init is synchronized, so overlapping rounds run one
        // after another.
        SdkExecutors.getDefaultExecutorService().execute(
                () -> init(Apps.getContext()));
    }

    @Override
    public String getValue() {
        return sOaid;
    }

    /**
     * 依次使用 assets 证书、本地缓存证书、远程证书初始化 oaid，任一初始化成功即停止；
     * 全部失败时再尝试 initDevice。
     *
     * @param context context
     */
    private synchronized void init(Context context) {
        String absolutePath = new File(context.getFilesDir(), LATEST_CERT_PEM)
                .getAbsolutePath();

        // Order is the fallback order: the certificate bundled in assets for this package, then
        // the cached file, then the remote task, whose read first waits for a running download to
        // finish.
        CertReader[] certReaders = new CertReader[]{
                new AssetsCertReader(String.format("pppc/cert/%s.cert.pem", context.getPackageName())),
                new FileCertReader(absolutePath),
                mFetchRemoteCertTask,
        };
        // Kept false during the loop so early callbacks cannot run the fallback scan before every
        // attempt's listener is registered.
        MyIdentifierListener.initFinished = false;
        // If an attempt throws, code keeps the previous attempt's value, or 0 for the first, and
        // that value decides the break and the success check.
        int code = 0;
        for (CertReader reader : certReaders) {
            if (reader == null) {
                continue;
            }
            // The reader is set globally on Oaid, so it must be set before the init call of the
            // same attempt.
            Oaid.setCertReader(reader);
            // newInstance adds the listener to the static registry that the fallback scan walks.
            final MyIdentifierListener listener = MyIdentifierListener.newInstance();
            try {
                code = Oaid.init(context.getApplicationContext(), listener);
                DLog.d("Oaid init msa return: " + ErrorCode.of(code));
            } catch (Throwable t) {
                DLog.w("Oaid init error: ", Util.source(t));
            }

            ErrorCode errorCode = ErrorCode.of(code);
            if (errorCode == ErrorCode.INIT_OK_SYNC || errorCode == ErrorCode.INIT_OK_ASYNC) {
                break;
            }
            // A failed attempt is marked as reported so it does not block the all-reported check
            // in onSupportInternal.
            listener.oaidGranted = true;
        }
        MyIdentifierListener.initFinished = true;

        // If the last attempt is not a success, one more attempt is made through initDevice with
        // its own registered listener.
        if (!ErrorCode.isSuccess(code)) {
            try {
                DLog.d("Oaid init device return: "
                        + ErrorCode.of(Oaid.initDevice(context.getApplicationContext(),
                        MyIdentifierListener.newInstance()
                )));
            } catch (Throwable t) {
                Util.source(t).printStackTrace();
            }
        }
    }

    static class MyIdentifierListener implements IdentifierListener {
        static volatile boolean initFinished;

        private static final ArrayList<MyIdentifierListener> listeners = new ArrayList<>();
        private static volatile String effectiveId;

        private volatile boolean oaidGranted;
        private volatile String oaid;

        public static synchronized MyIdentifierListener newInstance() {
            MyIdentifierListener listener = new MyIdentifierListener();
            listeners.add(listener);
            return listener;
        }

        @Override
        public void onSupport(boolean isSupport, IdSupplier supplier) {
            // Locks the same class monitor as newInstance, so the registry is not changed while
            // callbacks iterate it.
            synchronized (MyIdentifierListener.class) {
                onSupportInternal(isSupport, supplier);
            }
        }

        private void onSupportInternal(boolean isSupport, IdSupplier supplier) {
            String oaid = supplier.getOAID();
            oaidGranted = true;
            this.oaid = oaid;

            // Once any listener has accepted an effective id, later callbacks only record their
            // own value.
            if (effectiveId != null) {
                DLog.d("oaid granted:" + sOaid + ", ignore this callback:" + oaid);
                return;
            }
            if (Utils.isEffectiveId(oaid)) {
                effectiveId = oaid;
                sOaid = oaid;
                dispatchId(oaid);
                DLog.d("===================onSupport oaid:" + sOaid);
                return;
            }

            // Fallback: after the loop has ended, and only when every registered listener has
            // reported or was marked failed, the registry is scanned in registration order for an
            // effective id. Example: the first two attempts fail and are marked; the third returns
            // INIT_OK_ASYNC, and its callback completes the check.
            if (!initFinished || effectiveId != null) {
                return;
            }
            boolean granted = true;
            for (MyIdentifierListener listener : listeners) {
                granted = granted && listener.oaidGranted;
            }
            if (!granted) {
                return;
            }
            String oaidActual = null;
            for (MyIdentifierListener iterator : listeners) {
                if (!Utils.isEffectiveId(iterator.oaid)) {
                    continue;
                }
                oaidActual = iterator.oaid;
                dispatchId(iterator.oaid);
                break;
            }

            // Runs even when the scan finds nothing, so sOaid becomes Utils.formattedId(null) in
            // that case.
            sOaid = (Utils.formattedId(oaidActual));
            DLog.d("===================onSupport oaid:" + oaid);
        }

        /**
         * Re-initializes the DEVICE_ID provider and dispatches the current sOaid, so callers set
         * sOaid first. The argument is saved only when XPref holds no effective oaid yet, so the
         * first saved value is kept.
         */
        private static void dispatchId(String oaidActual) {
            ProviderManager.getInstance()
                    .getProviderByType(IdType.DEVICE_ID)
                    .initialize();
            ProviderManager.getInstance()
                    .dispatchId(IdType.OAID, sOaid);

            if (!Utils.isEffectiveId(XPref.getOaid()) && Utils.isEffectiveId(oaidActual)) {
                DLog.d("oaid save: " + oaidActual);
                XPref.setOaid(oaidActual);
            }
        }
    }

}
