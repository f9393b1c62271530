/*
 * Adapts an Android SQLiteStatement to greenDAO's DatabaseStatement interface, forwarding each
 * call unchanged. Binding indexes are 1-based, as in SQLite. queryLong runs the statement as a
 * one-row, one-column query. insert returns the new row id, or -1 on failure, as Android's
 * executeInsert does.
 */
package app.shared;

import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.database.DatabaseStatement;

public class SqliteStatementWrapper implements DatabaseStatement {

    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override public Object getStatement() {
        return statement;
    }

    @Override public void bindLong(int i, long p) {
        statement.bindLong(i, p);
    }

    @Override public void bindBlob(int i, byte[] p) {
        statement.bindBlob(i, p);
    }

    @Override public void bindString(int i, String p) {
        statement.bindString(i, p);
    }

    @Override public void close() {
        statement.close();
    }

    @Override public long queryLong() {
        return statement.simpleQueryForLong();
    }

    @Override public long insert() {
        return statement.executeInsert();
    }

    @Override public void clearBindings() {
        statement.clearBindings();
    }

    @Override public void execute() {
        statement.execute();
    }
}
