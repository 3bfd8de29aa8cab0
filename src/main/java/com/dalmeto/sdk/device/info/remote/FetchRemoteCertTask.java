/*
 * Keeps a cached OAID certificate under filesDir up to date and also serves that cache as a
 * CertReader. run sets a downloading flag and starts an asynchronous request. The request sends
 * the MD5 checksum of the cached file, and the response overwrites the file only when it succeeds,
 * has a different checksum and a non-empty certificate. The flag is cleared when the stream errors
 * or completes, and read waits on it before reading the file.
 */
package com.dalmeto.sdk.device.info.remote;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.dalmeto.oaid.CertReader;
import com.dalmeto.oaid.Oaid;
import com.dalmeto.oaid.OaidLog;
import com.dalmeto.oaid.cert.FileCertReader;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.device.info.util.EncryptUtils;
import com.dalmeto.sdk.device.info.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class FetchRemoteCertTask implements Runnable, CertReader {

    private final String certPathname;
    /**
     * True from the start of run until the request stream errors or completes, or until run itself
     * throws.
     */
    private final AtomicBoolean isDownloading = new AtomicBoolean();

    public FetchRemoteCertTask(Context context) {
        this.certPathname = new File(context.getFilesDir(), "latest.cert.pem")
                .getAbsolutePath();
    }

    @Override
    public void run() {
        try {
            // Set before the request starts, so a read that follows waits for the result and does
            // not read a stale file.
            isDownloading.set(true);
            downloadCert();
        } catch (Exception ignored) {
            isDownloading.set(false);
        }
    }

    public interface OaidCert {

        @GET("/v1/certificate/oaid/get")
        Observable<CertResult> fetchCert(
                @Query("clientid") int clientId,
                @Query("package") String packageName,
                @Query("checksum") String checksum,
                @Query("oaidversion") String oaidVersion
        );
    }

    public void downloadCert() {
        String localChecksum;
        try {
            // Checksum of the cached certificate text; if the file is missing or unreadable, null
            // is sent, and Retrofit leaves a null query value out of the request.
            localChecksum = EncryptUtils.md5(FileUtil.readUtf(certPathname));
            OaidLog.i(String.format("local checksum=%s", localChecksum));
        } catch (Exception e) {
            localChecksum = null;
            OaidLog.d(e.getMessage());
        }

        // Effectively final copy for use inside the callback.
        final String cs = localChecksum;
        OaidCert retrofit = RetrofitClient.create(OaidCert.class);
        retrofit.fetchCert(AppUtil.getAppId(), AppUtil.getPackageName(), localChecksum, Oaid.getVersion())
                .subscribeOn(Schedulers.io())
                .subscribe(certResult -> {
                    // Example: if the server returns the same checksum as the local file, update
                    // is false and the file is left unchanged.
                    boolean update = certResult != null && certResult.isSuccess()
                            && !Objects.equals(certResult.checksum, cs)
                            && !TextUtils.isEmpty(certResult.certificate);
                    String certificate = null;
                    if (update) {
                        OaidLog.i(String.format("dispatched local checksum=%s, server checksum=%s", cs, certResult.checksum));
                    }
                    certificate = update ? certResult.certificate : null;
                    if (!TextUtils.isEmpty(certificate) && update) {
                        try {
                            // Overwrites the cache; init in OaidProvider reads it through
                            // FileCertReader and through this class's read.
                            FileUtil.writeUtf(certPathname, certificate);
                            OaidLog.i("save cert success");
                        } catch (Exception e) {
                            OaidLog.d("save cert error!", e);
                        }
                    } else {
                        OaidLog.i("fetch certificate/oaid/get finished");
                    }
                }, throwable -> {
                    OaidLog.d("save cert error!", throwable);
                    isDownloading.set(false);
                }, () -> {
                    // RxJava delivers onNext before onComplete, so the file is already written
                    // when the flag is cleared.
                    isDownloading.set(false);
                });
    }

    @Override
    public String read(Context context) {
        // Loops with no pause while a download is running; if no download ever started, the flag
        // is false and the file is read at once.
        while (isDownloading.get()) {
            // wait until the download has finished
        }
        return new FileCertReader(certPathname).read(context);
    }

    public static class CertResult extends BaseSvrResult {
        @JSONField(name = "certificate")
        public String certificate;
        @JSONField(name = "checksum")
        public String checksum;
    }

}
