package app.shared;

import android.content.ActivityNotFoundException;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A LinkMovementMethod that survives a link no app can open: the click is dropped and a toast says
 * so, instead of the ActivityNotFoundException crashing the app.
 */
public class SafeLinkMovementMethod extends LinkMovementMethod {
    public static SafeLinkMovementMethod instance;

    public static SafeLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new SafeLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (ActivityNotFoundException e) {
            ToastUtil2.show("没有可以打开该链接的应用");
            return true;
        }
    }
}
