/*
 * Checks under Robolectric that ToastUtil2 passes its text to a notifier when one is set, with no
 * system toast. With the notifier set back to null, a real toast is shown.
 */
package app.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtil2Test {

    @After
    public void tearDown() {
        // The notifier is static, so it is cleared for tests that expect system toasts.
        ToastUtil2.setNotifier(null);
    }

    @Test
    public void aSetNotifierTakesTheTextInsteadOfASystemToast() {
        ApplicationHolder.application = RuntimeEnvironment.getApplication();
        List<String> shown = new ArrayList<>();
        ToastUtil2.setNotifier(shown::add);

        // showError joins the prefix with the exception's message, giving 保存出错了：disk full.
        ToastUtil2.showError("保存出错了：", new IllegalStateException("disk full"));
        // Idling the main looper runs anything posted there before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shown.size());
        assertEquals("保存出错了：disk full", shown.get(0));
        assertNull(ShadowToast.getLatestToast());

        // With no notifier, show falls back to a system toast, read back through ShadowToast.
        ToastUtil2.setNotifier(null);
        ToastUtil2.show("无网络连接，请稍后再试~");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无网络连接，请稍后再试~", ShadowToast.getTextOfLatestToast());
    }
}
