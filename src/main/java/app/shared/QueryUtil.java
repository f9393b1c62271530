package app.shared;

import android.util.Pair;

import org.greenrobot.greendao.query.Query;

/**
 * A built greenDAO query as the SQL text and its bound parameters, so another process can run it
 * through a ContentProvider's rawQuery. greenDAO keeps both in fields it does not expose.
 */
public class QueryUtil {

    public static <T> Pair<String, String[]> toSelectionAndArgs(Query<T> query) {
        ReflectUtil target = ReflectUtil.on(query);
        String sql = target.field("sql").get();
        String[] parameters = target.field("parameters").get();
        return Pair.create(sql, parameters);
    }
}
