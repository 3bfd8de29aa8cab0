/*
 * Uploads today's SDK log for a logged-in user when the server switch is on. start checks login,
 * SDK version and the switch, finds today's log in the app's sdk_logcat directory, copies it to a
 * backup file and throttles repeat calls. It then asks the BFF for temporary storage, submits a
 * feedback record with the storage URL and device identifiers, and afterwards uploads the copied
 * file as multipart to the address the storage call returned. The storage response is kept in a
 * static field shared by these chained steps.
 */
package com.dalmeto.feedbackv2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.Plugin.PCUser;
import com.dalmeto.sdk.bff.Result;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadLogFile {

    private static final String TAG = "UploadLogFile";
    /**
     * Time of the last start that passed every check. Starts at 0, so the first call always passes
     * the throttle.
     */
    private static long lastStartTimestamp;
    /**
     * Latest storage response, read later by doFinally for the upload address and form params. It
     * is static, so it holds its value across calls.
     */
    private static StorageResult mLogResult = new StorageResult();

    public static void start(final Context context, final String deviceId, final String oaid,
                             final String androidId, final String gaid) {
        if (PCUser.getInstance().getAuth() == null) {
            PGLog.d(TAG + " return because not login");
            return;
        }
        // SDK versions below 2.1.7 skip the upload.
        if (SdkVersion.lt("2.1.7")) {
            PGLog.d(TAG + " return because version is too low");
            return;
        }

        // Only a value of exactly 1 enables the upload.
        if (DALREMEXCompat.getServerConfig().getCreateLogFile() != 1) {
            PGLog.d(TAG + " return because switch is not open");
            return;
        }

        // Produces the eight-digit yyyyMMdd date that both the source file match and the backup
        // name are built on.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        final String todayString = simpleDateFormat.format(new Date());
        File srcLogFile = null;
        // On Android, getDir creates the directory if needed; mode 0 is MODE_PRIVATE.
        File dirFile = context.getDir("sdk_logcat", 0);
        if (dirFile != null && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    final String name = file.getName();
                    // Matches names starting with "Log_" and ending in the date plus ".log". The
                    // backup ends in "_bak.log", so it never matches. If several files match,
                    // whichever listFiles returns first is used.
                    if (name.startsWith("Log_") && name.endsWith(todayString + ".log")) {
                        srcLogFile = file;
                        break;
                    }
                }
            }
        }
        if (srcLogFile == null || !srcLogFile.exists()) {
            PGLog.d(TAG + " return because srcLogFile does not exists");
            return;
        }

        // The upload reads this copy, not the live log. The copy is overwritten on every run on
        // the same day.
        final File logCopyFile = new File(dirFile, String.format("Log_%s_bak.log", todayString));
        boolean copyResult = FileUtil.copyFile(srcLogFile, logCopyFile);
        if (!copyResult || !logCopyFile.exists()) {
            PGLog.d(TAG + " return because logCopyFile error");
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();
        // The throttle is checked after the copy, so a throttled call still refreshes the backup.
        // Example: passes at 1000 ms, then a call at 4000 ms gives 3000 < 5000 and returns, while
        // a call at 7000 ms gives 6000 and passes.
        if (currentTimeMillis - lastStartTimestamp < 5000) {
            PGLog.d(TAG + " return because time limit");
            return;
        }
        lastStartTimestamp = currentTimeMillis;

        // Built once here and sent as the feedback description in the second request.
        final String deviceInfoCollection = "deviceId=" + deviceId + " oaid=" + oaid +
                " androidId=" + androidId + " gaid=" + gaid;

        // The first request asks for temporary storage, passing the user's nid and token, fixed
        // type values and the file extension.
        NetworkModule.createBff(UploadApi.class)
                .getTempStorage(PCUser.getInstance().getNid(),
                        PCUser.getInstance().getToken(),
                        "SDKLog",
                        "log",
                        getExtension(logCopyFile.getPath()),
                        deviceId)
                .flatMap(new Function<Result<StorageResult>, Flowable<Result<String>>>() {
                    @Override
                    public Flowable<Result<String>> apply(Result<StorageResult> result) throws Exception {
                        // Stored statically so doFinally can reach it. If the data is null, getUrl
                        // throws and the chain ends in the error consumer.
                        mLogResult = result.getData();
                        List<String> pathList = new ArrayList<>();
                        // The storage URL is sent as a one-element JSON array in the feedback
                        // record.
                        pathList.add(mLogResult.getUrl());

                        return NetworkModule.createBff(UploadApi.class)
                                .uploadFeedback(PCUser.getInstance().getNid(),
                                        PCUser.getInstance().getToken(),
                                        deviceInfoCollection,
                                        JSON.toJSONString(pathList));
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    // Runs after either success or error, so the file upload is attempted even
                    // when the feedback request failed, using whatever mLogResult holds at that
                    // point.
                    @Override
                    public void run() throws Exception {
                        if (mLogResult == null) {
                            return;
                        }
                        // The file is uploaded only when the storage response carried form params;
                        // they become text parts sent alongside the file.
                        if (mLogResult.getParams() != null &&
                                !mLogResult.getParams().isEmpty()) {
                            SimpleRequestPoster.commit(NetworkModule.create(UploadApi.class)
                                    .uploadFile(mLogResult.getAddress(),
                                            generateRequestBody(mLogResult.getParams()),
                                            prepareFilePart("file", logCopyFile.getPath())),
                                    new Consumer<Object>() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    // The upload result is only logged; failures are printed
                                    // below.
                                    PGLog.d(TAG + " uploadFile end");
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                        }
                    }
                })
                .subscribe(new Consumer<Result<String>>() {
                    @Override
                    public void accept(Result<String> stringResult) throws Exception {
                        // Logs success of the feedback request; the file upload is reported
                        // separately.
                        PGLog.d(TAG + " success");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * For an existing file, returns the text after the last dot, so "Log_x_bak.log" gives "log".
     * With no dot, lastIndexOf returns -1 and the whole name is returned. A missing file also
     * yields "log".
     */
    private static String getExtension(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            String name = file.getName();
            return name.substring(name.lastIndexOf(".") + 1);
        }
        return "log";
    }

    /**
     * Each value becomes a text part under its original key, and null values are sent as empty
     * strings.
     */
    private static Map<String, RequestBody> generateRequestBody(Map<String, String> map) {
        RequestBody requestBody;
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (String key : map.keySet()) {
            requestBody = RequestBody
                    .create(MediaType.parse("multipart/form-data"),
                            map.get(key) == null ? "" : map.get(key));
            requestBodyMap.put(key, requestBody);
        }
        return requestBodyMap;
    }

    /**
     * Returns null when the file no longer exists, and the caller passes that null part on
     * unchanged.
     */
    private static MultipartBody.Part prepareFilePart(String partName, String filePath) {
        MultipartBody.Part file;
        File f = new File(filePath);
        if (f.exists()) {
            RequestBody requestFile = RequestBody
                    .create(MediaType.parse("multipart/form-data"), f);
            file = MultipartBody.Part
                    .createFormData(partName, f.getName(), requestFile);
        } else {
            file = null;
        }
        return file;
    }
}
