/*
 * Subclasses implement only runInBackground, because doInBackground is final and passes its
 * varargs array straight on.
 */
package app.shared;

import android.os.AsyncTask;

/**
 * 后台加载任务：runInBackground 在后台线程执行，结果交给主线程上的 onPostExecute。
 */
@SuppressWarnings("deprecation")
public abstract class BackgroundTask extends AsyncTask<Object, Object, Object> {

    public abstract Object runInBackground(Object[] params);

    @Override
    protected final Object doInBackground(Object... params) {
        return runInBackground(params);
    }
}
