/*
 * Describes a kind of log record: its name, cache directory, how many records may be kept, whether
 * caching and reporting are allowed, and an optional router and query string. Most behavior lives
 * in default methods and in DefaultType. QosType and SdkRouterType extend DefaultType by
 * overriding cacheDir, and QosType also overrides its caching, count and routing rules. Several
 * methods read the server config from DALREMEX on every call, so their answers can change once
 * that config is loaded.
 */
package com.beltador.gamelib.utils.tlog.cache;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ServerConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public interface TLogType {

    /**
     * 默认本地最大记录数量
     */
    int DEFAULT_CACHE_COUNT = 1000;

    static TLogType of(String name) {
        // Returns a plain DefaultType, which caches under "tlog" and so equals TLogGroup.COMMON.
        return new DefaultType(name);
    }

    static TLogType[] values() {
        // getFields on the interface returns its public static constants. The assignability test
        // skips DEFAULT_CACHE_COUNT, which leaves the four TLogType constants below, in whatever
        // order reflection gives. field.get(null) works because interface fields are static.
        final Field[] fields = TLogType.class.getFields();
        final List<TLogType> values = new ArrayList<>();
        for (Field field : fields) {
            if (TLogType.class.isAssignableFrom(field.getType())) {
                try {
                    values.add((TLogType) field.get(null));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return values.toArray(new TLogType[0]);
    }

    /**
     * 类型名称
     *
     * @return 类型名称
     */
    String name();

    /**
     * 数据上报的host
     *
     * @return 数据上报的host
     */
    default String router() {
        return null;
    }

    /**
     * 上报URl动态查询参数
     * @return 上报URl动态查询参数
     */
    default String urlQueries() {
        return null;
    }

    default int cacheCount() {
        return DEFAULT_CACHE_COUNT;
    }

    /**
     * 索引文件夹名称，建议目录名称使用与key相同的名字
     *
     * @return 保存当前日志的文件夹名称
     */
    String cacheDir();

    /**
     * 当前日志类型是否允许缓存，一般用于在不同情况下可以控制部分日志的缓存状态，并不影响日志的上报。
     *
     * @return 是否允许缓存
     */
    default boolean isCacheEnabled() {
        return true;
    }

    /**
     * 是否允许上报
     *
     * @return 是否允许上报
     */
    default boolean canReport() {
        // By default, reporting waits until DALREMEX is initialized.
        return DALREMEX.getInstance().isInitialized();
    }

    TLogType SdkRouterEvent = new SdkRouterType("SDKRouterEvent");
    TLogType QosLogin = new QosType("QOSLogin");
    TLogType Ping = new QosType("PingTrace");
    TLogType PackageUpdate = new QosType("PackageUpdate");

    class QosType extends DefaultType {

        public QosType(String name) {
            super(name);
        }

        @Override
        public boolean isCacheEnabled() {
            final ServerConfig serverConfig = DALREMEX.getInstance().getServerConfig();
            // Caching is on while no config is loaded, or when the loaded config does not disable
            // QoS logging.
            return serverConfig == null || !serverConfig.disableQosTlog();
        }

        @Override
        public String router() {
            return "papersdk://api/tlog/join";
        }

        @Override
        public int cacheCount() {
            // The cases are checked in order. No config gives 1000, disabled QoS gives 0, a
            // positive tlogCount is used as is, and anything else gives 1000. Example: QoS enabled
            // with a tlogCount of -1 gives 1000.
            final ServerConfig serverConfig = DALREMEX.getInstance().getServerConfig();
            if (serverConfig == null) {
                return super.cacheCount();
            }
            if (serverConfig.disableQosTlog()) {
                return 0;
            }
            final int tlogCount = serverConfig.getTlogCount();
            if (tlogCount > 0) {
                return tlogCount;
            } else {
                return super.cacheCount();
            }
        }


        @Override
        public String cacheDir() {
            // Every QosType shares this directory, so all of them are equal to each other and to
            // TLogGroup.QOS.
            return "failure_log";
        }
    }

    class SdkRouterType extends DefaultType {
        public SdkRouterType(String name) {
            super(name);
        }

        @Override
        public String cacheDir() {
            return "sdk_router";
        }
    }

    class DefaultType implements TLogType {

        String name;

        public DefaultType(String name) {
            this.name = name;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public String cacheDir() {
            return "tlog";
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public int hashCode() {
            // Hash and equality both use cacheDir and ignore name. Two types with different names
            // but the same directory are equal and hash alike.
            return cacheDir().hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof TLogType)) {
                return false;
            }
            // Accepts any TLogType as the other side and compares directories with a null-aware
            // check.
            final String tag = cacheDir();
            if (tag == null) {
                return ((TLogType) obj).cacheDir() == null;
            }
            return tag.equals(((TLogType) obj).cacheDir());
        }
    }
}
