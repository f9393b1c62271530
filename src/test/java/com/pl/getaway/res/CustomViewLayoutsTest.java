/*
 * Inflates or constructs a fixed set of the app's custom views under the app theme and checks that
 * each field the view fills from its layout is not null. If a layout's view id is renamed or its
 * class changes, a lookup or cast fails here. One test method builds every view in turn from a
 * single themed context and one shared FrameLayout parent. The views share nothing else, so each
 * block can be changed or removed on its own.
 */
package com.pl.getaway.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pl.getaway.component.Activity.statistics.usage.UsageTimeLineLayout;
import com.pl.getaway.component.Activity.vip.GlobalPurchaseSectionView;
import com.pl.getaway.component.fragment.help.CommonProblemCard;
import com.pl.getaway.component.fragment.labs.page.DiyUninstallAdapter;
import com.pl.getaway.component.fragment.pomodoro.PomodoroFastStartCard;
import com.pl.getaway.component.fragment.statistics.JobTagTrendCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TabViewWithHintIcon;
import com.pl.getaway.view.VipDescItemView;
import com.pl.getaway.view.VipIntroPage;
import com.pl.getaway.view.WhiteNoiseControllerView;

import app.shared.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Custom views that inflate a layout of their own, or are its root, find every view they look up
 * there, with the class they cast it to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomViewLayoutsTest {

    @Test
    public void customViewsFindTheirViews() {
        // Attached before any view is created, so a view that reaches the application through
        // AppHolder while it is being built finds it.
        AppHolder.get().attach(RuntimeEnvironment.getApplication());
        // The layouts are inflated under R.style.AppTheme so the theme attributes they reference
        // resolve.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passed with attachToRoot false, this parent only supplies layout params for each root's
        // layout_* attributes and never receives the views, so one parent serves every inflation.
        FrameLayout parent = new FrameLayout(context);

        // This layout's root is the tab view itself, so the cast throws ClassCastException if the
        // root's class changes.
        TabViewWithHintIcon tab = (TabViewWithHintIcon) inflater.inflate(R.layout.view_tab_view_with_hint_icon, null);
        // The check covers both the lookup of the hint icon and setShowHint acting on it.
        tab.setShowHint(true);
        assertEquals(View.VISIBLE, tab.clickGuideHintIcon.getVisibility());
        assertNotNull(tab.titleView);

        VipDescItemView item = (VipDescItemView) inflater.inflate(R.layout.view_vip_desc_list_item, parent, false);
        assertNotNull(item.iconView);
        assertNotNull(item.titleView);
        assertNotNull(item.memberBadge);
        assertNotNull(item.contentView);
        assertNotNull(item.bgButton);

        VipIntroPage page = (VipIntroPage) inflater.inflate(R.layout.view_vip_alert_dialog_page, parent, false);
        // Runs on a freshly inflated view, before it is attached to any window.
        page.updateLayoutParams();
        assertNotNull(page.digestText);
        assertNotNull(page.contentText);

        GlobalPurchaseSectionView section = (GlobalPurchaseSectionView) inflater.inflate(R.layout.view_vip_global_purchase_section, parent, false);
        section.updateMargins(true);
        assertNotNull(section.countText);
        assertNotNull(section.unitText);
        assertNotNull(section.bottomPriceText);

        // These views inflate their own layout in the constructor, so building one is the whole
        // check of its lookups.
        WhiteNoiseControllerView whiteNoise = new WhiteNoiseControllerView(context);
        assertNotNull(whiteNoise.volumeSeekBar3);
        assertNotNull(whiteNoise.removeIcon3);
        assertNotNull(whiteNoise.volumeTitle3);

        assertNotNull(new CommonProblemCard(context).introductionView);
        assertNotNull(new JobTagTrendCard(context).pieView);
        assertNotNull(new PomodoroFastStartCard(context).fastStartSelect);

        // onCreateViewHolder inflates the row with the shared parent and view type 0, and the
        // row's own view is then looked up from itemView.
        DiyUninstallAdapter.DiyUninstallViewHolder row = new DiyUninstallAdapter(context).onCreateViewHolder(parent, 0);
        assertNotNull(row.itemView.findViewById(R.id.index_layout));

        // MyViewHolder takes the inflated row, so its fields being non-null shows the holder found
        // them in this layout.
        UsageTimeLineLayout.MyViewHolder line = new UsageTimeLineLayout.MyViewHolder(
                inflater.inflate(R.layout.item_play_doctor_time_line, parent, false));
        assertNotNull(line.stateIconLayout);
        assertNotNull(line.monitorIcon);
        assertNotNull(line.iconLayout);
    }
}
