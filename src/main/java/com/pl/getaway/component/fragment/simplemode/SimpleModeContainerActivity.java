/*
 * Full-screen host for one BaseSimpleModeFragment, chosen by class name in the intent. The static
 * launchers build the intent, and startWithArguments adds a Bundle that becomes the fragment's
 * arguments. In onCreate, initFragment instantiates the fragment with a back button shown and the
 * main menu hidden, then the layout is set and the fragment is placed into the content container.
 * onPause unbinds the service connection inherited from the base activity.
 */
package com.pl.getaway.component.fragment.simplemode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pl.getaway.component.fragment.BaseConnectServiceActivity;
import com.pl.getaway.component.fragment.BaseSimpleModeFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.Analytics;
import app.shared.StatusBarUtil;

public class SimpleModeContainerActivity extends BaseConnectServiceActivity {

    @NonNull
    public static Intent createIntent(Context context, String title, Class<? extends BaseSimpleModeFragment> fragment) {
        Intent intent = new Intent(context, SimpleModeContainerActivity.class);
        intent.putExtra(SimpleModeContainerActivity.class.getName() + ".title", title);
        intent.putExtra(SimpleModeContainerActivity.class.getName() + ".fragment", fragment.getName());
        return intent;
    }

    public static void start(Context context, String title, Class<? extends BaseSimpleModeFragment> fragment) {
        Intent intent = createIntent(context, title, fragment);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK because there is no existing task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithArguments(Context context, String title, Class<? extends BaseSimpleModeFragment> fragment, Bundle argue) {
        Intent intent = createIntent(context, title, fragment);
        intent.putExtra(SimpleModeContainerActivity.class.getName() + ".argues", argue);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public Class<? extends BaseSimpleModeFragment> fragmentClass;
    public BaseSimpleModeFragment fragment;

    @Override
    public String getFragmentName() {
        // Before initFragment sets fragmentClass, the name comes from the intent extra. A null or
        // unknown name makes forName throw, and the base class's default name is returned instead.
        if (fragmentClass == null) {
            String fragmentName = getIntent().getStringExtra(SimpleModeContainerActivity.class.getName() + ".fragment");
            try {
                return Class.forName(fragmentName).getName();
            } catch (Throwable e) {
                // 万一为空，那么默认给一个 Fragment
                e.printStackTrace();
            }
            return super.getFragmentName();
        } else {
            return fragmentClass.getName();
        }
    }

    public BaseSimpleModeFragment getFragment() {
        return fragment;
    }

    public void initFragment() {
        String fragmentName = getIntent().getStringExtra(SimpleModeContainerActivity.class.getName() + ".fragment");
        try {
            // The cast is unchecked, so a class that is found but is not a BaseSimpleModeFragment
            // is not rejected at this point. Lookup or construction failures in the catch list are
            // swallowed, leaving the fragment fields unchanged.
            fragmentClass = (Class<? extends BaseSimpleModeFragment>) Class.forName(fragmentName);
            fragment = fragmentClass.newInstance();
            fragment.setShowBackButton(true);
            fragment.setShowMainMenu(false);
            // Logs which fragment class was opened, using its simple name, under the
            // value_fragment_in_container event.
            Analytics.logEvent("value_fragment_in_container", fragmentClass.getSimpleName());
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getStringExtra(SimpleModeContainerActivity.class.getName() + ".title");

        // The fragment must exist before the arguments below are applied to it and before it is
        // inserted.
        initFragment();
        StatusBarUtil.setupStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_simple_mode_container);
        // 传入 argument
        Bundle argument = getIntent().getParcelableExtra(SimpleModeContainerActivity.class.getName() + ".argues");
        if (argument != null) {
            // Arguments are set before the transaction commits, while this new instance is not yet
            // attached to any FragmentManager.
            fragment.setArguments(argument);
        }
        // 插入 Fragment
        if (getSupportFragmentManager().findFragmentById(cn.leancloud.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().replace(cn.leancloud.R.id.content, getFragment()).commit();
            // Runs the commit immediately so the fragment is attached before onCreate returns,
            // instead of later on the main looper.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onPause() {
        try {
            // unbindService throws if the connection is not currently bound, so any failure is
            // ignored and onPause still reaches super.
            unbindService(serviceConnection);
        } catch (Throwable e) {
        }
        super.onPause();
    }
}
