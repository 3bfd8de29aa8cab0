/*
 * Keeps a small first-install record (an install flag, the first device and box IDs, and a
 * creation time) in two JSON files: one in the app's files directory and one in the public
 * Downloads folder. getData() is the entry point. Once every field qualifies it returns the cached
 * record. Otherwise it reads both files, prefers the external copy, fills in missing fields,
 * writes the result back to both locations and caches it. uninstall() turns the two files'
 * existence and creation times into a status code, and getData() treats only code 1 as "not a
 * first install". The nested Provider exposes getData() to the tlog field system.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.beltador.compat.util.FileUtil;
import com.beltador.gamelib.utils.tlog.FieldProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * TlogPersistent 用来持久化、控制某些数据的创造时机和流转
 */
public class TlogPersistent {

    /**
     * Resolved once, at class load. The external copy lives here, and uninstall() checks whether
     * this directory is writable.
     */
    public static final File DOWNLOADS = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    /**
     * Name of the internal copy under getFilesDir(). externalCache() builds its own name from the
     * same text followed by "_" and the package name.
     */
    private static final String Persistent_Path =
            ".TlogPersistent";
    /**
     * Requires DALREMEX's application to be set before the first call.
     */
    private static String internalCache() {
        Context context = DALREMEX.getInstance().getApplication();
        return new File(context.getFilesDir(), Persistent_Path).getAbsolutePath();
    }

    private static String externalCache() {
        // When external storage is not mounted the path is null: readData() and writeData() then
        // skip the external copy, and uninstall() counts it as absent.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return new File(DOWNLOADS, ".TlogPersistent_" + AppUtil.getPackageName()).getAbsolutePath();
    }

    /**
     * 检查内外部持久化文件的状态, 返回 1 时视为非首次安装
     *
     * @param internal 内部存储文件路径
     * @param external 外部存储文件路径(可能允许不写)
     */
    public static int uninstall(String internal, String external) {
        // "in" and "ex" record whether each copy exists. "rw" matters only when neither copy
        // exists.
        boolean in = internal != null && new File(internal).exists();
        boolean ex = external != null && new File(external).exists();
        boolean rw = DOWNLOADS.canWrite();

        PGLog.d(String.format("installment status: in(%s) ex(%s) rw(%s)", in, ex, rw));

        // The difference is signed, so an internal file older than the external one always yields
        // 0. For example, a difference of 5000 gives 0 and a difference of 20000 gives 1.
        if (in && ex) { /* 两个都存在，验证差值 */
            long t_in = ct(internal);
            long t_ex = ct(external);
            if (t_in - t_ex <= 10000L) {
                return 0;/* 两个文件之间的差值小于阈值，判定为同时写入的 */
            } else {
                return 1;
            }
        } else if (ex) {
            return 1; /* 只有外部存储 */
        } else if (in) {
            return 3; /* 只剩内部存储 */
        } else if (rw) {
            return 0; /* 内外都没有 创建他们 */
        } else {
            return 3; /* 内外都没有且外部存储不可写 */
        }
    }

    public static long ct(String file) {
        return FileUtil.creationTime(file);
    }

    /**
     * Persisted record. Each field also accepts a one-letter alternate key (a to d) when parsed,
     * so files that use the short keys still load; fastjson writes the long names.
     */
    public static class Data {
        @JSONField(name = "isFirstIns", alternateNames = {"a"})
        public Integer isFirstIns;
        @JSONField(name = "firstInsDeviceID", alternateNames = {"b"})
        public String firstInsDeviceID;
        @JSONField(name = "firstInsBoxID", alternateNames = {"c"})
        public String firstInsBoxID;
        @JSONField(name = "creationTime", alternateNames = {"d"})
        public long creationTime;

        /**
         * A zero creationTime passes, so an unset time alone never forces a reload; both IDs must
         * also pass isEffectiveId.
         */
        public boolean isAllFieldsQualified() {
            return creationTime >= 0
                    && FieldProvider.Provider.isEffectiveId(firstInsBoxID)
                    && FieldProvider.Provider.isEffectiveId(firstInsDeviceID);
        }
    }

    public static synchronized Data getData() {
        // data starts as INITIAL_VALUE, so the first call always goes to the files. Later calls
        // reuse the cached record unless one of its IDs still fails isEffectiveId, in which case
        // both files are read and rewritten again.
        if (data != INITIAL_VALUE && data.isAllFieldsQualified()) {
            return data;
        }
        {
            String in = internalCache(), ex = externalCache();
            Data ldi = readData(in);
            // readData() returns null for a missing, unreadable or unparsable file, so a fresh
            // Data is used only when neither copy loads.
            Data lde = readData(ex);
            /* 外部存储的数据优先 */
            Data ld = lde != null ? lde : ldi != null ? ldi : new Data();
            // Recomputed on every reload, ignoring any stored flag: status 1 gives 0, while
            // statuses 0 and 3 give 1. It runs before writeData(), so it sees which files existed
            // before this call created any.
            ld.isFirstIns = uninstall(in, ex) == 1 ? 0 : 1;
            // A stored time is kept, so the original first-install time survives. Only a missing
            // or zero time is stamped with the current time.
            if (ld.creationTime == 0) {
                ld.creationTime = System.currentTimeMillis();
            }
            // IDs that are already valid are kept, and only invalid ones are filled from the
            // current device and box IDs, so once a first-install ID is valid it stays fixed.
            if (!FieldProvider.Provider.isEffectiveId(ld.firstInsDeviceID)) {
                ld.firstInsDeviceID = DeviceIdProvider.getId();
            }
            if (!FieldProvider.Provider.isEffectiveId(ld.firstInsBoxID)) {
                ld.firstInsBoxID = BoxIdProvider.getId();
            }
            // Both copies are always rewritten, so a copy that was deleted is recreated from the
            // other one.
            writeData(ld, in);
            writeData(ld, ex);
            // Stored only after every field has been filled, so the fast path never sees a
            // half-built record.
            data = ld;
        }
        return data;
    }

    private static void writeData(Data data, String file) {
        // A null path (external storage unmounted) is skipped. If the file is missing, parent
        // directories and the file are created, and any creation failure returns silently; a write
        // error is only logged.
        if (file == null) return;
        try {
            File f = new File(file);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                try {
                    if (!f.createNewFile()) return;
                } catch (Exception e) {
                    return;
                }
            }
            JSON.writeJSONString(new FileOutputStream(f, false), data);
        } catch (Exception e) {
            PGLog.d(e.toString());
        }
    }

    private static Data readData(String file) {
        if (file == null) return null;
        File f = new File(file);
        if (!f.exists() || !f.canRead()) {
            return null;
        }
        try {
            // A parse failure, such as a truncated file, is logged and yields null, which lets
            // getData() fall back to the other copy or to a new record.
            return JSON.parseObject(new FileInputStream(f), Data.class);
        } catch (Exception e) {
            PGLog.d(e.toString());
            return null;
        }
    }

    /**
     * Sentinel compared by identity in getData(). Its fields are never filled, so it simply marks
     * "not loaded yet".
     */
    private static final Data INITIAL_VALUE = new Data();
    private static volatile Data data = INITIAL_VALUE;

    /**
     * Each get() goes through the synchronized getData() and may read and write both files.
     */
    public static class Provider extends FieldProvider.Provider<TlogPersistent.Data> {
        @Override
        public Data get() {
            return TlogPersistent.getData();
        }
    }
}
