package app.shared;

import com.pl.getaway.db.AppCategorySaverDao;

import org.greenrobot.greendao.database.Database;

/**
 * Entry point to the app's main database, situations-db. The helper and the session live in
 * AppUsageCache, whose static initializer opens the database the first time either class is used.
 */
public class AppDatabase {

    /**
     * Returns the one session of situations-db; every DAO of the schema is reached through it.
     */
    public static AppDaoSession getInstance() {
        return AppUsageCache.getSession();
    }

    /**
     * Makes sure the database is open before a caller queries it on another thread. Touching
     * AppUsageCache runs its static initializer once; later calls do nothing.
     */
    public static void ensureInit() {
        AppUsageCache.doNothing();
    }

    /**
     * Empties the identity scope of every DAO, so the next read loads the rows again from the
     * database. Used after another process or a merge has written to the tables.
     */
    public static void clearSession() {
        AppUsageCache.clearSession();
    }

    /**
     * Rebuilds missing tables and columns: onCreate, then onUpgrade from version 6.
     */
    public static void recoverDb() {
        AppUsageCache.recoverDb();
    }

    /**
     * Copies a corrupt database into a fresh file, at most once per process.
     */
    public static void recoverValues() {
        AppUsageCache.startRecovery();
    }

    /**
     * Drops and creates APP_CATEGORY_SAVER again, for when its columns do not match the DAO. The
     * rows of that table are lost.
     */
    public static void resetAppCategory() {
        Database db = getInstance().getDatabase();
        AppCategorySaverDao.dropTable(db, true);
        AppCategorySaverDao.createTable(db, true);
        getInstance().getAppCategorySaverDao().detachAll();
    }
}
