package com.pl.getaway.component.Activity.whitenoiselist;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.whitenoise.WhiteNoiseSimpleModeTableFragment;

/**
 * The white noise lists and their playing, opened from the player's notification and media
 * session. The page brings its own toolbar, with a back button, as in SimpleModeContainerActivity.
 */
public class WhiteNoiseListPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        int containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        if (savedInstanceState == null) {
            WhiteNoiseSimpleModeTableFragment fragment = new WhiteNoiseSimpleModeTableFragment();
            fragment.setShowBackButton(true);
            fragment.setShowMainMenu(false);
            replaceFragment(containerId, fragment);
        }
    }
}
