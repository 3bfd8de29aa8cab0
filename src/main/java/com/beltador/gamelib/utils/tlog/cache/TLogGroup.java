/*
 * Keeps the registry of log types that are collected for reporting, and defines the built-in
 * groups. A static block seeds the shared queue with six types, add and remove change it at
 * runtime, and getTLogGroup hands out a snapshot. Identity follows DefaultType.equals and
 * hashCode, which compare cacheDir, so two types that share a directory count as one.
 */
package com.beltador.gamelib.utils.tlog.cache;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ServerConfig;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TLogGroup {

    /**
     * Declared before the constants and the static block, so it already exists when they add to
     * it. The queue itself allows duplicates; getTLogGroup collapses them.
     */
    private static final Collection<TLogType> Group = new ConcurrentLinkedQueue<>();

    public static final TLogType COMMON = new CommonGroup();
    public static final TLogType QOS = new QosGroup();
    public static final TLogType HighImportance = new HighImportance();
    public static final TLogType HighImportanceJson = new TlogJsonTypeImportant();

    /**
     * 所有使用TLog 都需要将自己加入此TLogGroup中管理，以便以后统一上报
     */
    static {
        Group.add(HighImportance);
        Group.add(HighImportanceJson);
        Group.add(TLogType.SdkRouterEvent);
        Group.add(QOS);
        Group.add(COMMON);
        Group.add(new QosJson("qos_json"));
    }

    public static Collection<? extends TLogType> getTLogGroup() {
        // The LinkedHashSet keeps insertion order and drops any entry whose cacheDir matches an
        // earlier one. Example: after add(TLogType.of("x")), whose cacheDir is "tlog" like COMMON,
        // the snapshot still holds six types, and COMMON is the one kept.
        return new LinkedHashSet<>(Group);
    }

    public static void add(TLogType type) {
        Group.add(type);
    }

    public static void remove(TLogType type) {
        // The guard uses cacheDir equality, so it also refuses any type that shares a protected
        // directory. Every QosType, such as QosLogin or Ping, matches QOS, and TLogType.of(name)
        // matches COMMON. Group.remove takes out only the first matching entry.
        if (HighImportance.equals(type) || COMMON.equals(type) || QOS.equals(type)) {
            PGLog.d(type + " unable remove from TLogGroup");
            return;
        }
        Group.remove(type);
    }

    private static class HighImportance extends TLogType.DefaultType {

        public HighImportance() {
            super(null);
        }
        //索引文件夹名称，建议目录名称使用与key相同的名字
        @Override
        public String cacheDir() {
            return "importance";
        }

        @Override
        public int cacheCount() {
            // Integer.MAX_VALUE sets no practical limit on stored records, unlike the default of
            // 1000.
            return Integer.MAX_VALUE;
        }
    }

    public static class TlogJsonTypeImportant extends TLogType.DefaultType{
        public TlogJsonTypeImportant() {
            super("TlogJsonTypeImportant");
        }

        @Override
        public String cacheDir() {
            return "importance_json";
        }

        @Override
        public int cacheCount() {
            return Integer.MAX_VALUE;
        }
    }

    private static class CommonGroup extends TLogType.DefaultType {

        public CommonGroup() {
            super("Common");
        }
    }

    private static class QosGroup extends TLogType.QosType {

        public QosGroup() {
            super("Qos");
        }

    }

    public static class QosJson extends TLogType.DefaultType
    {

        public QosJson(String name) {
            super(name);
        }


        @Override
        public String cacheDir() {
            return "qos_json";
        }

        @Override
        public int cacheCount() {
            // A positive server tlogCount wins. A missing config, or a count of zero or less,
            // falls back to DEFAULT_CACHE_COUNT. Example: a count of 300 gives 300, and a count of
            // 0 gives 1000.
            final ServerConfig serverConfig = DALREMEX.getInstance().getServerConfig();
            if (serverConfig == null) {
                return super.cacheCount();
            }
            final int tlogCount = serverConfig.getTlogCount();
            if (tlogCount > 0) {
                return tlogCount;
            } else {
                return super.cacheCount();
            }
        }

        @Override
        public boolean canReport() {
            return true;
        }
    }

}
