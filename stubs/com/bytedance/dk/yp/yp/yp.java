// Stand-in for the Pangle (bytedance) SDK's obfuscated database helper com.bytedance.dk.yp.yp.yp
// (the SDK is not served): a plain SQLiteOpenHelper over its own database file with no tables of
// its own; the tables are created by their users.
package com.bytedance.dk.yp.yp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class yp extends SQLiteOpenHelper {

    public static final String DB_NAME = "sdk_record.db";

    public yp(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
