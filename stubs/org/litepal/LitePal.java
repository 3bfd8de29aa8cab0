// Stands in for LitePal (org.litepal.guolindev:core, not served): the called members, storing on Android's SQLite as assets/litepal.xml sets out.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;
import org.litepal.tablemanager.callback.DatabaseListener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context context;
    private static DatabaseListener listener;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        helper = null;
    }

    public static void registerDatabaseListener(DatabaseListener databaseListener) {
        listener = databaseListener;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    /**
     * With no order given, this takes whatever row SQLite returns first, whereas LitePal's
     * findFirst takes the row with the lowest id.
     */
    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? copyArgs(conditions) : null;
        return db().delete(modelClass.getSimpleName(), where, args);
    }

    public static boolean save(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                // Null is stored as NULL, a boolean as 1 or 0, any other number through longValue
                // (so 2.5 is stored as 2, whereas LitePal keeps float and double in real columns),
                // and anything else as its text.
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
            Field id = LitePalSupport.class.getDeclaredField("baseObjId");
            id.setAccessible(true);
            String table = model.getClass().getSimpleName();
            long rowId = id.getLong(model);
            if (rowId > 0 && db().update(table, values, "id = ?", new String[]{String.valueOf(rowId)}) > 0) {
                return true;
            }
            rowId = db().insert(table, null, values);
            id.setLong(model, rowId);
            return rowId > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int delete(LitePalSupport model) {
        long rowId = model.getBaseObjId();
        if (rowId <= 0) return 0;
        return db().delete(model.getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(rowId)});
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1 ? copyArgs(conditions) : null;
        List<T> out = new ArrayList<>();
        try (Cursor c = db().query(modelClass.getSimpleName(), null, where, args, null, null, orderBy, limit)) {
            List<Field> fields = columns(modelClass);
            while (c.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    // Only int, long, boolean, String and Object fields are filled here; LitePal
                    // also reads short, float, double, char and Date fields back.
                    if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                    else if (t == String.class || t == Object.class) f.set(model, c.getString(i));
                }
                Field id = LitePalSupport.class.getDeclaredField("baseObjId");
                id.setAccessible(true);
                id.setLong(model, c.getLong(c.getColumnIndexOrThrow("id")));
                out.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static String[] copyArgs(String[] conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "integer";
        return "text";
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            if (context == null) throw new IllegalStateException("LitePal is not initialized");
            final Config config = Config.read(context);
            helper = new SQLiteOpenHelper(context, config.dbName + ".db", null, config.version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db, config);
                    if (listener != null) listener.onCreate();
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // An upgrade here only adds missing tables and columns, whereas LitePal also
                    // drops the tables and columns that are no longer mapped.
                    createTables(db, config);
                    if (listener != null) listener.onUpgrade(oldVersion, newVersion);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Creates the tables of the mapped classes, and adds the columns an older version lacks. */
    private static void createTables(SQLiteDatabase db, Config config) {
        for (String name : config.classes) {
            Class<?> modelClass;
            try {
                modelClass = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            String table = modelClass.getSimpleName();
            db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
            List<String> existing = new ArrayList<>();
            try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
                while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
            for (Field f : columns(modelClass)) {
                if (!existing.contains(f.getName().toLowerCase())) {
                    db.execSQL("alter table " + table + " add column " + f.getName() + " " + sqlType(f.getType()));
                }
            }
        }
    }

    /** assets/litepal.xml: dbname, version and the mapped classes. */
    private static class Config {
        String dbName = "litepal";
        int version = 1;
        final List<String> classes = new ArrayList<>();

        /**
         * Reads only dbname, version and mapping, so the cases and storage settings that LitePal
         * honours in litepal.xml have no effect.
         */
        static Config read(Context context) {
            Config config = new Config();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String value = p.getAttributeValue(null, "value");
                    if ("dbname".equals(p.getName())) config.dbName = value;
                    else if ("version".equals(p.getName())) config.version = Integer.parseInt(value);
                    else if ("mapping".equals(p.getName())) config.classes.add(p.getAttributeValue(null, "class"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml", e);
            }
            return config;
        }
    }
}
