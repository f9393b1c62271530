package app.shared;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.pl.getaway.component.GetAwayApplication;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Open helper of the filtered notice database (filter_notice_db). It uses the app's one schema
 * from TableManager; there is no legacy data to move, so an upgrade only adds the tables that are
 * missing.
 */
public class FilterNoticeDbOpenHelper extends DatabaseOpenHelper {

    public FilterNoticeDbOpenHelper(Context context, String name, DatabaseErrorHandler errorHandler) {
        // Corruption is reported through the application error reporter, as in GreenDaoOpenHelper.
        super(context, name, null, TableManager.SCHEMA_VERSION, new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase database) {
                GetAwayApplication.getInstance().reportError(new RuntimeException("FilterNoticeDbOpenHelper onCorruption " + database));
            }
        });
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        TableManager.recreateTables(db, false);
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {}

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        TableManager.recreateTables(db, true);
    }
}
