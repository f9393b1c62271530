/*
 * Holds process-wide greenDAO access to the filter_notice_db SQLite database. Static
 * initialisation runs in field and block order: it opens the helper, enables write-ahead logging
 * and adjusts the page size, then builds the shared session from the writable database. recoverDb
 * closes the session's database and reruns creation and upgrade on a fresh helper. It reports each
 * failure instead of throwing it.
 */
package app.shared;

import android.database.sqlite.SQLiteDatabase;

import com.pl.getaway.component.GetAwayApplication;
import org.greenrobot.greendao.database.Database;

public class FilterNoticeDbHolder {

    public static FilterNoticeDbOpenHelper dbHelper = new FilterNoticeDbOpenHelper(GetAwayApplication.getInstance(),"filter_notice_db",null);

    static {
        dbHelper.setWriteAheadLoggingEnabled(true);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (sqLiteDatabase.getPageSize() != 200) {
            sqLiteDatabase.setPageSize(200);
        }
    }

    public static AppDaoSession daoSession = new TableManager(dbHelper.getWritableDb()).newSession();
    public static AppDaoSession getDaoSession() {
        return daoSession;
    }

    public static void recoverDb() {
        daoSession.getDatabase().close();

        FilterNoticeDbOpenHelper newDbHelper = new FilterNoticeDbOpenHelper(GetAwayApplication.getInstance(),"filter_notice_db",null);
        Database db = newDbHelper.getWritableDb();
        try {
            newDbHelper.onCreate(db);
        } catch (Throwable t) {
            GetAwayApplication.getInstance().reportError(new RuntimeException("FilterNoticeGreenDaoHelper recoverDb onCreate error", t));
        }

        // Creation and upgrade each have their own try block, so a failed create still lets the
        // upgrade run.
        try {
            newDbHelper.onUpgrade(db, 6, 47);
        } catch (Throwable t) {
            GetAwayApplication.getInstance().reportError(new RuntimeException("FilterNoticeGreenDaoHelper recoverDb onUpgrade error", t));
        }
    }
}
