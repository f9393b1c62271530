/*
 * Checks that the static hint-guide handler on SwitchTextView receives the title, hint and query
 * word on a tap. It also checks that NewUISwitchTextView reaches the same handler, and that a tap
 * with no handler set leaves nothing recorded.
 */
package com.pl.getaway.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.pl.getaway.getaway.fast.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchTextViewHintTest {
    private Object[] received;

    /**
     * The handler is static and outlives each test instance, so clearing it keeps one test's
     * handler from answering another test's taps, whatever the run order.
     */
    @After
    public void clearListener() {
        SwitchTextView.setOnHintGuideClick(null);
    }

    private Context context() {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    @Test
    public void tappingTheHintIconSendsTitleHintAndQueryWordToTheGuide() {
        SwitchTextView.setOnHintGuideClick((c, title, hint, query) -> received = new Object[]{title, hint, query});
        SwitchTextView view = new SwitchTextView(context());
        view.setText("锁屏时暂停");
        view.setHint("锁屏后不计时");
        view.setQueryWord("锁屏");

        view.hintIcon.performClick();

        assertArrayEquals(new Object[]{"锁屏时暂停", "锁屏后不计时", "锁屏"}, received);
    }

    @Test
    public void newUiSwitchUsesTheSameGuideHandler() {
        SwitchTextView.setOnHintGuideClick((c, title, hint, query) -> received = new Object[]{title, hint, query});
        NewUISwitchTextView view = new NewUISwitchTextView(context());
        view.setText("退出新手模式");

        view.notifyTextClick();

        // Only the text was set, so the hint and the query word arrive as null.
        assertArrayEquals(new Object[]{"退出新手模式", null, null}, received);
    }

    @Test
    public void withoutAGuideHandlerATapDoesNothing() {
        SwitchTextView view = new SwitchTextView(context());
        view.setText("锁屏时暂停");

        view.hintIcon.performClick();

        // received stays null because this test sets no handler and the previous test's handler
        // was cleared.
        assertNull(received);
    }
}
