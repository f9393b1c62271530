/*
 * Wraps a greenDAO AbstractDao to turn query cursors into entities. Both methods let the DAO close
 * the cursor, so callers must not reuse it afterwards.
 */
package app.shared;

import android.database.Cursor;

import java.util.List;
import org.greenrobot.greendao.AbstractDao;

public final class EntityLoader<T> {
    public final AbstractDao<T, ?> dao;

    public EntityLoader(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public List<T> loadAll(Cursor cursor) {
        return dao.loadAllAndCloseCursor(cursor);
    }

    public T loadUnique(Cursor cursor) {
        return dao.loadUniqueAndCloseCursor(cursor);
    }
}
