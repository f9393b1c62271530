package app.shared;

import android.database.sqlite.SQLiteDatabase;

import com.pl.getaway.component.GetAwayApplication;

import org.greenrobot.greendao.database.Database;

/**
 * Holds the session of the system usage database, system_usage_stat_db, which keeps the usage
 * events read from the system and the cached app names. The static initializer opens it when the
 * class first loads, in the same way AppUsageCache opens situations-db.
 */
public class StatsRefresher {
    public static SystemUsageDbOpenHelper helper;
    public static AppDaoSession session;

    static {
        helper = new SystemUsageDbOpenHelper(GetAwayApplication.getInstance(), "system_usage_stat_db", null);
        // 打开 WAL模式
        helper.setWriteAheadLoggingEnabled(true);
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        if (sqLiteDatabase.getPageSize() != 200) {
            sqLiteDatabase.setPageSize(200);
        }
        session = new TableManager(helper.getWritableDb()).newSession();
    }

    public static AppDaoSession getInstance() {
        return session;
    }

    /**
     * Opens the database if it is not open yet; the static initializer does the work.
     */
    public static void ensureInit() {
    }

    /**
     * Empties the identity scopes, so the next reads load the rows again from the database.
     */
    public static void refresh() {
        session.clearAll();
    }

    /**
     * Closes the database and builds the missing tables again on a new helper. Each failure is
     * reported on its own, so onUpgrade still runs if onCreate throws.
     */
    public static void recoverDb() {
        session.getDatabase().close();
        SystemUsageDbOpenHelper newHelper = new SystemUsageDbOpenHelper(GetAwayApplication.getInstance(), "system_usage_stat_db", null);
        Database db = newHelper.getWritableDb();
        try {
            newHelper.onCreate(db);
        } catch (Throwable t) {
            GetAwayApplication.getInstance().reportError(new RuntimeException("SystemUsageGreenDaoHelper recoverDb onCreate error", t));
        }
        try {
            newHelper.onUpgrade(db, 6, TableManager.SCHEMA_VERSION);
        } catch (Throwable t) {
            GetAwayApplication.getInstance().reportError(new RuntimeException("SystemUsageGreenDaoHelper recoverDb onUpgrade error", t));
        }
    }
}
