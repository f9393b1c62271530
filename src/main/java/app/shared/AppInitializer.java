/*
 * Keeps one shared holder that opens a writable SQLite database through a helper and sends record
 * inserts and phone lookups through a RecordTable. init must run before insert or contains have
 * any effect. Until then store is null, so inserts are dropped and contains returns false.
 */
package app.shared;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.dk.yp.yp.yp;

/**
 * 构建AppInitializer实例工具类
 */
public class AppInitializer {
    public static volatile AppInitializer instance = null;
    public SQLiteDatabase database;
    public RecordTable store;

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to other threads.
     */
    public static AppInitializer getInstance() {
        if (instance == null) {
            synchronized (AppInitializer.class) {
                if (instance == null) {
                    instance = new AppInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * If opening the database throws, the error is logged and store is still created, so later
     * calls hand the table a null database.
     */
    public void init(Context context) {
        try {
            yp helper = new yp(context);
            database = helper.getWritableDatabase();
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
        store = new RecordTable();
    }


    public synchronized  void insert(RecordItem info) {
        if (store != null) {
            store.insert(database, info);
        }
    }

    public synchronized boolean contains(String phone) {
        if (store == null) {
            return false;
        }
        return store.exists(database, phone);
    }

}
