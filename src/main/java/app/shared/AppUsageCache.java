package app.shared;

import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteStatement;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.FileUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class AppUsageCache {
    public static AppDaoSession session;
    public static GreenDaoOpenHelper helper;
    /**
     * volatile so that a flag set by startRecovery on one thread is seen by other threads.
     */
    public static volatile boolean recoveryStarted;
    static {
        // 增大sqlite cursor的尺寸
        try {
            // This reflects on a private framework field. Any failure is reported, startup
            // continues and the window size stays unchanged.
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            //the 100MB is the new size
            field.set(null, 100 * 1024 * 1024);
        } catch (Throwable e) {
            GetAwayApplication.getInstance().reportError(e);
        }

        helper = new GreenDaoOpenHelper(GetAwayApplication.getInstance(), "situations-db", null);
        // 打开 WAL模式
        helper.setWriteAheadLoggingEnabled(true);
        // page size 不是200时改为200
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        if(sqLiteDatabase.getPageSize() != 200){
            sqLiteDatabase.setPageSize(200);
        }
        Database db = helper.getWritableDb();
        session = new TableManager(db).newSession();
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void copyAllTables(SQLiteDatabase src, SQLiteDatabase dst) {
        // Reads from src run inside one transaction that is never marked successful, so
        // endTransaction rolls it back. Only dst, whose transaction the caller owns, receives
        // writes.
        src.beginTransaction();
        try {
            // The table list comes from dst, so a table that exists only in src is never copied.
            List<String> tables = listTableNames(dst);
            StringBuilder sb = new StringBuilder(128);
            for (String table : tables) {
                //对目的表进行清理
                dst.execSQL("DELETE FROM " + table);
                //拷贝table
                copyTable(src, dst, table, sb);
            }
        } finally {
            src.endTransaction();
        }
    }

    public static void copyTable(SQLiteDatabase src, SQLiteDatabase dst, String table, StringBuilder sb) {
        // A null result means the source table is empty, so the dst table is left empty after the
        // DELETE.
        QueryResult result = queryForResult(src, "SELECT * FROM " + table);
        if (result != null) {
            sb.setLength(0);
            sb.append("INSERT INTO ").append(table).append(" VALUES(");
            // With 3 columns this appends "?,?,?," and the last comma becomes ')', giving
            // VALUES(?,?,?). The positional insert needs dst's column count and order to match
            // src.
            for (int i = 0; i < result.columnCount; ++i) {
                sb.append("?,");
            }
            sb.setCharAt(sb.length() - 1, ')');
            insertRows(dst, sb.toString(), result.values, result.rowCount, result.columnCount);
        }
    }

    public static void migrateDatabase(DatabaseOpenHelper src, DatabaseOpenHelper dst) {
        try {
            SQLiteDatabase staticDb = src.getWritableDatabase();
            try {
                //完整性无问题不需重建
                if (isIntegrityOk(staticDb)) {
                    staticDb.close();
                    return;
                }
            } catch (Exception e) {
                // Any exception other than a corrupt-database one is only printed here, and the
                // rebuild still runs.
                e.printStackTrace();
            }
            //禁用日志
            src.setWriteAheadLoggingEnabled(false);
            SQLiteDatabase db = dst.getWritableDatabase();
            // All copied rows are committed in one dst transaction. An exception skips
            // setTransactionSuccessful, so the partial copy is rolled back and the outer catch
            // swallows the error.
            db.beginTransaction();
            try {
                copyAllTables(staticDb, db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
            staticDb.close();

            File srcFile = new File(src.getDatabaseName());
            File oldFile = new File(src.getDatabaseName() + ".backup___");
            File dstFile = new File(dst.getDatabaseName());
            // The damaged file is renamed to a ".backup___" copy first, then the rebuilt file
            // takes its name. If the first rename fails, neither file moves.
            if (srcFile.renameTo(oldFile)) {
                if (dstFile.renameTo(srcFile)) {
                    dstFile.delete();
                }
            }
            LogUtil2.debugPair("GreenDaoHelper", "fix db finish, db path:" + srcFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AppDaoSession getSession() {
        return session;
    }

    public static QueryResult queryForResult(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            int rowCount = cursor.getCount();
            // Zero rows returns null, and copyTable treats that as nothing to copy.
            if (rowCount <= 0) {
                return null;
            }
            int columnCount = cursor.getColumnCount();
            QueryResult result = new QueryResult();
            result.rowCount = rowCount;
            result.columnCount = columnCount;
            // The array is flat and row-major: with 2 columns, row 1 column 0 sits at index 2.
            result.values = new Object[rowCount * columnCount];
            if (cursor instanceof AbstractWindowedCursor) {
                AbstractWindowedCursor windowCursor = (AbstractWindowedCursor) cursor;
                for (int i = 0; windowCursor.moveToNext(); ++i) {
                    for (int j = 0; j < columnCount; ++j) {
                        int pos = i * columnCount + j;
                        // The type checks keep each cell's storage class so bindArgs can rebind it
                        // as a blob, double, long, null or text. Other cursor types fall back to
                        // strings for every cell.
                        if (windowCursor.isBlob(j)) {
                            result.values[pos] = windowCursor.getBlob(j);
                        } else if (windowCursor.isFloat(j)) {
                            result.values[pos] = windowCursor.getDouble(j);
                        } else if (windowCursor.isLong(j)) {
                            result.values[pos] = windowCursor.getLong(j);
                        } else if (windowCursor.isNull(j)) {
                            result.values[pos] = null;
                        } else if (windowCursor.isString(j)) {
                            result.values[pos] = windowCursor.getString(j);
                        } else {
                            result.values[pos] = windowCursor.getString(j);
                        }
                    }
                }
            } else {
                for (int i = 0; cursor.moveToNext(); ++i) {
                    for (int j = 0; j < columnCount; ++j) {
                        result.values[i * columnCount + j] = cursor.getString(j);
                    }
                }
            }
            return result;
        } finally {
            closeQuietly(cursor);
        }
    }

    public static List<String> listTableNames(SQLiteDatabase db) {
        // Only android_metadata is excluded, so internal tables such as sqlite_sequence are listed
        // when they exist.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name!='android_metadata'", null);
        try {
            List<String> names = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            return names;
        } finally {
            closeQuietly(cursor);
        }
    }

    public static void insertRows(SQLiteDatabase db, String sql, Object[] values, int rowCount, int columnCount) {
        // Bad input returns silently: null values, non-positive counts, or an array shorter than
        // rowCount*columnCount.
        if (values == null || columnCount <= 0 || rowCount <= 0 || values.length < rowCount * columnCount) {
            return;
        }
        SQLiteStatement st = db.compileStatement(sql);
        try {
            for (int i = 0; i < rowCount; ++i) {
                bindArgs(st, values, i, columnCount);
                try {
                    // A row that breaks a constraint is printed and dropped, and the loop moves on
                    // to the next row.
                    st.executeInsert();
                } catch (SQLiteConstraintException e) {
                    e.printStackTrace();
                }
                st.clearBindings();
            }
        } finally {
            FileUtil.closeQuietly(st);
        }
    }

    public static void bindArgs(SQLiteStatement st, Object[] args, int rowIndex, int colCount) {
        for (int i = 0; i < colCount; ++i) {
            Object obj = args[rowIndex * colCount + i];
            int bindIndex = i + 1;
            if (obj == null) {
                st.bindNull(bindIndex);
            } else if (obj instanceof String) {
                st.bindString(bindIndex, (String) obj);
            } else if (obj instanceof Number) {
                // Double 1.5 and BigDecimal 1.5 bind as double, while Integer 5 binds as long 5.
                // Any other object binds its toString().
                if (obj instanceof Double || obj instanceof Float || obj instanceof BigDecimal) {
                    st.bindDouble(bindIndex, ((Number) obj).doubleValue());
                } else {
                    st.bindLong(bindIndex, ((Number) obj).longValue());
                }
            } else if (obj instanceof byte[]) {
                st.bindBlob(bindIndex, (byte[]) obj);
            } else {
                st.bindString(bindIndex, obj.toString());
            }
        }
    }

    public static boolean isIntegrityOk(SQLiteDatabase db) {
        Cursor c = null;
        try {
            //执行sql语句，检查完整性
            c = db.rawQuery("PRAGMA integrity_check", null);
            // Only the first row is read. An empty result or any first value other than "ok"
            // counts as failure.
            if (c.moveToFirst()) {
                //返回"ok"表示正常
                return "ok".equalsIgnoreCase(c.getString(0));
            }
        } catch (SQLiteDatabaseCorruptException e) {
            return false;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return false;
    }
    public static void recoverDb(){
        session.getDatabase().close();
        GreenDaoOpenHelper helper = new GreenDaoOpenHelper(GetAwayApplication.getInstance(), "situations-db", null);
        Database sqLiteDatabase = helper.getWritableDb();
        try {
            // onCreate and onUpgrade are wrapped separately, so a failure in one is reported and
            // the other still runs.
            helper.onCreate(sqLiteDatabase);
        } catch (Throwable throwable) {
            GetAwayApplication.getInstance().reportError(new RuntimeException("GreenDaoHelper recoverDb onCreate error", throwable));
        }
        try {
            helper.onUpgrade(sqLiteDatabase, 6, 47);
        } catch (Throwable throwable) {
            GetAwayApplication.getInstance().reportError(new RuntimeException("GreenDaoHelper recoverDb onUpgrade error", throwable));
        }
    }

    public static void startRecovery(){
        // After the first call sets the flag, later calls return without migrating.
        if(recoveryStarted)
            return;

        recoveryStarted = true;

        GreenDaoOpenHelper backup = new GreenDaoOpenHelper(GetAwayApplication.getInstance(), "situations-db-recover", null);
        migrateDatabase(helper, backup);
    }

    /**
     * Holds queryForResult output; values is row-major with rowCount*columnCount cells.
     */
    public static class QueryResult {
        public Object[] values;
        public int rowCount;
        public int columnCount;
    }

    public static void clearSession() {
        session.clearAll();
    }
    /**
     * Has an empty body. As with any static method, calling it first runs the static initializer
     * if the class is not yet initialized.
     */
    public static void doNothing(){

    }
}
