/*
 * Container screen for UsageStatisticsOfDayFragment. createIntent stores the show-length flag and
 * the data source code as extras, and initFragment passes all of the Intent's extras to the
 * fragment as its arguments. launch starts the screen from any context.
 */
package com.pl.getaway.component.Activity.statistics.usage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;

import app.shared.StatusBarUtil;

public class UsageStatisticsOfDayActivity extends SimpleModeContainerActivity {

    /**
     * The extra keys match the ones SelectAppToShowActivity uses for the same two values.
     */
    public static Intent createIntent(Context context, boolean isShowLength, int dataSource) {
        Intent intent = new Intent(context, UsageStatisticsOfDayActivity.class);
        intent.putExtra("isShowLength", isShowLength);
        intent.putExtra("extra_use_system_data_source", dataSource);
        if (!(context instanceof Activity)) {// 不只在activity中启动activity，必须指定flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void launch(Context context, boolean isShowLength, int dataSource) {
        context.startActivity(createIntent(context, isShowLength, dataSource));
    }

    @Override
    public void initFragment() {
        StatusBarUtil.setLightMode(this, false);
        fragment = new UsageStatisticsOfDayFragment();
        fragment.setArguments(getIntent().getExtras());
    }

    /**
     * Short weekday names, with Sunday at index 0 through Saturday at index 6.
     */
    public static String[] weekDayNames = new String[]{
            "周日", "周一", "周二", "周三", "周四", "周五", "周六"
    };

}
