/*
 * Generic host activity that shows any Fragment class under a toolbar, with the class and title
 * passed as intent extras. The extra keys are prefixed with SimpleModeContainerActivity's class
 * name, so both containers read the same key names. initViews reads the extras and instantiates
 * the fragment. createFragment and getToolbarTitle then return those stored values, so they depend
 * on initViews having run first.
 */
package com.pl.getaway.component.fragment.simplemode;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.pl.getaway.component.Activity.BaseContainerActivity;

public class ContainerActivityWithToolbar extends BaseContainerActivity {

    public String title;
    public Class<? extends Fragment> fragmentClass;
    public Fragment fragment;

    public static void start(Context context, String title, Class<? extends Fragment> fragment) {
        Intent intent = new Intent(context, ContainerActivityWithToolbar.class);
        intent.putExtra(SimpleModeContainerActivity.class.getName() + ".title", title);
        // Only the class name is stored, since a Class object cannot be placed in an intent extra.
        // The fragment is rebuilt reflectively from this name.
        intent.putExtra(SimpleModeContainerActivity.class.getName() + ".fragment", fragment.getName());
        context.startActivity(intent);
    }

    @Override
    public String getFragmentName() {
        // Before initViews has set fragmentClass, the name is resolved from the intent. A missing
        // or unknown name throws in forName and falls back to the base class's default.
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

    @Override
    public void initViews() {
        title = getIntent().getStringExtra(SimpleModeContainerActivity.class.getName() + ".title");
        String fragmentName = getIntent().getStringExtra(SimpleModeContainerActivity.class.getName() + ".fragment");
        try {
            Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) Class.forName(fragmentName);
            this.fragmentClass = fragmentClass;
            // newInstance needs a public no-argument constructor. If the class lookup or
            // construction throws one of the caught exceptions, it is swallowed and the fields are
            // left as they were.
            fragment = fragmentClass.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
        }
    }

    @Override
    public Fragment createFragment() {
        return fragment;
    }

    @Override
    public String getToolbarTitle() {
        return title;
    }
}
