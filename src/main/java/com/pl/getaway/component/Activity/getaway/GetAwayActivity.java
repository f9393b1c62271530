package com.pl.getaway.component.Activity.getaway;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.pl.getaway.component.fragment.BaseConnectServiceActivity;
import com.pl.getaway.component.fragment.simplemode.SimpleModeMainFragment;
import com.pl.getaway.component.fragment.usagemainui.UsageMainUIFragment;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

import java.io.Serializable;

import app.shared.ConfigClosedEvent;
import app.shared.ConfigUpdateEvent;
import app.shared.FeatureFlags;
import app.shared.Logger;
import app.shared.ModeChangedEvent;
import app.shared.NotificationEvent;
import app.shared.PrefUtil;
import app.shared.StatusBarUtil;
import app.shared.UsageOpenEvent;
import app.shared.WrappedIntentEvent;
import de.greenrobot.event.EventBus;

/**
 * The main screen. It hosts SimpleModeMainFragment (classic UI) or UsageMainUIFragment (new UI), as
 * chosen with "new_style_switch" in ConfigFunctionActivity, and forwards the event or page that it
 * was started with to that fragment as a sticky event.
 */
public class GetAwayActivity extends BaseConnectServiceActivity {

    public static final String EXTRA_EVENT = "com.pl.getaway.component.Activity.getaway.event";
    public static final String EXTRA_PAGE = "com.pl.getaway.component.Activity.getaway.page";
    public static final String PAGE_USAGE = "page_usage";

    public Toolbar toolbar;
    public boolean newUi;
    /**
     * The event from the starting intent. It is posted once the fragments are resumed, because they
     * subscribe only while resumed.
     */
    public Object pendingEvent;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, GetAwayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Callers may hold only an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static void start(Context context, Serializable event) {
        Intent intent = createIntent(context);
        intent.putExtra(EXTRA_EVENT, event);
        context.startActivity(intent);
    }

    public static void startWithEvent(Context context, Serializable event) {
        start(context, event);
    }

    public static void launch(Activity activity) {
        start(activity);
    }

    /**
     * Opens the main screen on the given page; newTask starts it in a task of its own, as when the
     * caller is the last activity of its task.
     */
    public static void launchWithPage(Activity activity, String page, boolean newTask) {
        Intent intent = createIntent(activity);
        intent.putExtra(EXTRA_PAGE, page);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static boolean isNewUiChosen() {
        return FeatureFlags.showNewStyle && PrefUtil.getBoolean("new_style_switch", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newUi = isNewUiChosen();
        setContentView(newUi ? R.layout.activity_main_new_ui : R.layout.activity_main);
        StatusBarUtil.setStatusBarColor(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.simple_mode_name));

        // After recreation the fragment manager has restored the main fragment already; it is kept
        // unless the UI choice changed in between.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null || (fragment instanceof UsageMainUIFragment) != newUi) {
            replaceFragment(R.id.content, newUi ? new UsageMainUIFragment() : new SimpleModeMainFragment());
        }
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Serializable event = intent.getSerializableExtra(EXTRA_EVENT);
        String page = intent.getStringExtra(EXTRA_PAGE);
        // Each is taken once, so a recreation does not repeat it.
        intent.removeExtra(EXTRA_EVENT);
        intent.removeExtra(EXTRA_PAGE);
        if (event instanceof NotificationEvent) {
            showNotificationDialog((NotificationEvent) event);
        } else if (event != null) {
            pendingEvent = event;
        } else if (TextUtils.equals(page, PAGE_USAGE)) {
            pendingEvent = new UsageOpenEvent();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        if (pendingEvent != null) {
            Object event = pendingEvent;
            pendingEvent = null;
            EventBus.getDefault().postSticky(event);
        }
    }

    /**
     * A reminder notification was opened: its question is asked here, and the chosen answer opens
     * the matching page through its event.
     */
    public void showNotificationDialog(final NotificationEvent event) {
        DialogUtil.showCallbackDialog(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return event.triggerEventTitle;
            }

            @Override
            public CharSequence getMessage() {
                if (TextUtils.isEmpty(event.oldHintText)) {
                    return event.triggerEventMsg;
                }
                return event.triggerEventMsg + "\n\n" + event.oldHintText;
            }

            @Override
            public String getPositiveText() {
                return event.triggerAutoText;
            }

            @Override
            public String getNegativeText() {
                return event.cancelAutoText;
            }

            @Override
            public String getNeutralText() {
                return event.oldOpenEvent != null ? event.neverRemindText : null;
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                postEventOf(event.triggerOpenEvent);
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
                postEventOf(event.cancelOpenEvent);
            }

            @Override
            public void onNeutralClick() {
                super.onNeutralClick();
                // The reminders are switched off where the hint says, so that page is opened.
                postEventOf(event.oldOpenEvent);
            }
        });
    }

    public void postEventOf(Class<?> eventClass) {
        if (eventClass == null) {
            return;
        }
        try {
            EventBus.getDefault().postSticky(eventClass.newInstance());
        } catch (Exception e) {
            Logger.debug("GetAwayActivity", "cannot create " + eventClass + ": " + e);
        }
    }

    /**
     * The splash hands over the intent it was started with; a target other than this screen is
     * opened from here.
     */
    public void onEventMainThread(WrappedIntentEvent event) {
        if (event == null || event.intent == null) {
            return;
        }
        if (event.intent.getComponent() != null
                && TextUtils.equals(event.intent.getComponent().getClassName(), GetAwayActivity.class.getName())) {
            handleIntent(event.intent);
        } else {
            startActivity(event.intent);
        }
    }

    public void onEventMainThread(ModeChangedEvent event) {
        recreate();
    }

    public void onEventMainThread(ConfigUpdateEvent event) {
        recreate();
    }

    /**
     * The function config was closed; the main fragment is rebuilt only when the UI choice changed.
     */
    public void onEventMainThread(ConfigClosedEvent event) {
        if (newUi != isNewUiChosen()) {
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
