/*
 * Lets the user edit the schedule of a monitoring rule tied to one app, whose package name comes
 * from the launching intent. initData either builds a fresh AppMonitorSituation for that package
 * or loads the one at situationIndex from AdvancedMonitorManager. It then pushes the rule's times,
 * day flags and weekdays into the inherited wheel and field state through applySituationValues.
 * initViews inflates both setting panels and creates the adapter, so it must run before initData,
 * which fills that adapter. refreshDistanceText turns the chosen times into the duration label
 * shown in the normal panel.
 */
package com.pl.getaway.component.fragment.punish.app;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseAddISituationHandlerActivity;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.monitorlist.SelectedListAdapter;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WeekDay;

import app.shared.AdvancedMonitorManager;
import app.shared.Callback2;
import app.shared.DeviceCheck;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppMonitorAddActivity extends BaseAddISituationHandlerActivity<AppMonitorSituation>
{

    /**
     * Holds exactly one entry, built in initData for the monitored package; the grid adapter shows
     * this list.
     */
    public List<ApplicationInfoWrap> appWraps;
    public RecyclerView appsRecyclerView;
    public TextView distanceView;
    public SelectedListAdapter adapter;
    /**
     * Advanced settings of the rule being edited; for a new rule it is created here with
     * packageName set and then attached to the situation.
     */
    public MonitorBlackListSaver.AdvancedBlackSetting advancedSetting;
    public String packageName;
    /**
     * Either the edited situation itself or, when an existing rule is saved as a new one, a clone
     * of it; see initData.
     */
    public AppMonitorSituation saveSituation;

    @Override
    public String getSubtitle()
    {
        return "";
    }

    @Override
    public void showLearnGuide()
    {
        GuideTaskRegistry.startTask("learn_to_use_app_monitor_task");
    }

    /**
     * Parses the start and end strings, such as "0:00", into hour and minute fields and seeds the
     * four wheels with them before copying the three flags. A null weekDays array yields an empty
     * list rather than null, which is how rules marked with WeekDay.NULL are loaded. The duration
     * label is refreshed last so it reflects the new times.
     */
    public void applySituationValues(boolean holiday, boolean workday, boolean fromEnd, WeekDay[] weekDays, String start, String end){
        startHour = ScheduleUtils.parseValidHour(start);
        startMinute = ScheduleUtils.parseValidMinute(start);
        endHour = ScheduleUtils.parseValidHour(end);
        endMinute = ScheduleUtils.parseValidMinute(end);
        startHourWheel.setDefault(startHour);
        startMinuteWheel.setDefault(startMinute);
        endHourWheel.setDefault(endHour);
        endMinuteWheel.setDefault(endMinute);
        this.holiday = holiday;
        this.workday = workday;
        this.fromEnd = fromEnd;
        // A fresh list on every call; addAll copies the elements, so later changes to the caller's
        // array do not leak in.
        this.weekDays = new ArrayList<>();
        if (weekDays != null)
            this.weekDays.addAll(Arrays.asList(weekDays));
        refreshDistanceText();
    }

    @Nullable
    @Override
    public String getSearchKeyword()
    {
        return getString(R.string.query_word_monitor_app);
    }

    @Override
    public void initData()
    {
        packageName = getIntent().getStringExtra("com.pl.getaway.situation.punish.app_monitor_package_name");
        // Without a package there is nothing to monitor, so the screen closes with an error toast
        // and no other state is set up.
        if(TextUtils.isEmpty(packageName)){
            finish();
            ToastUtil2.show("参数错误，请重试");
            return;
        }
        // Index -1 means a new rule; any other value indexes the manager's situation list.
        if (situationIndex == -1)
        {
            // 新建默认规则
            situation = new AppMonitorSituation();
            advancedSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
            advancedSetting.packageName = packageName;
            situation.setAdvancedBlackSetting(advancedSetting);
            // New rules cover the whole day, 0:00 to 23:59, on a single weekday:
            // (getCurrentWeekDayIndex() + 1) % 7 selects from WeekDay.values(), so an index of 6
            // wraps around to values()[0].
            applySituationValues(false, false, false, new WeekDay[]{WeekDay.values()[(TimeUtil.getCurrentWeekDayIndex() + 1) % 7]}, "0:00", "23:59");
        }
        else
        {
            situation = AdvancedMonitorManager.getInstance().getSituations().get(situationIndex);
            advancedSetting = situation.getAdvancedBlackSetting();
            // Rules whose weekday set contains WeekDay.NULL are loaded with no weekdays at all.
            if (((AppMonitorSituation) situation).getWeekDay().contains(WeekDay.NULL))
            {
                applySituationValues(situation.isHoliday(), situation.isWorkday(), situation.isFromEnd(), null, situation.getStart(), situation.getEnd());
            }
            else
            {
                applySituationValues(situation.isHoliday(), situation.isWorkday(), situation.isFromEnd(), ((AppMonitorSituation)situation).getWeekDay().toArray(new WeekDay[1]), situation.getStart(), situation.getEnd());
            }
        }
        // Saving an existing rule as a new one targets a clone whose handler saver is cleared,
        // leaving the stored rule untouched. A brand-new rule, or an in-place edit, saves into
        // situation itself.
        if (saveInNewSituation)
        {
            if (situationIndex != -1)
            {
                saveSituation = situation.clone();
                ((AppMonitorSituation)saveSituation).setHandlerSaver(null);
            }
            else
                saveSituation = situation;
        }
        else
            saveSituation = situation;
        appWraps = new ArrayList<>();
        // A bare ApplicationInfo carrying only the package name, paired with the advanced setting,
        // is what the adapter receives for the monitored app.
        ApplicationInfoWrap applicationInfoWrap = new ApplicationInfoWrap();
        applicationInfoWrap.appInfo = new ApplicationInfo();
        applicationInfoWrap.appInfo.packageName = packageName;
        applicationInfoWrap.advancedSetting = advancedSetting;
        appWraps.add(applicationInfoWrap);
        adapter.setItems(appWraps);
    }

    @Override
    public String getTitleText()
    {
        return "独立APP监督";
    }

    @Override
    public boolean isTitleDisabled()
    {
        return false;
    }

    @Override
    public void initViews()
    {
        normalSettingView = LayoutInflater.from(this).inflate(R.layout.include_app_monitor_add_situation_normal_setting, null, false);
        advanceSettingView = LayoutInflater.from(this).inflate(R.layout.include_app_monitor_add_situaion_advance_setting, null, false);
        distanceView = normalSettingView.findViewById(R.id.situation_distance);
        // 添加应用列表
        appsRecyclerView = normalSettingView.findViewById(R.id.apps_to_set);
        // Five apps per row.
        appsRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new SelectedListAdapter(this);
        adapter.setShowAddButton(!DeviceCheck.isSimpleMode());
        appsRecyclerView.setAdapter(adapter);
        adapter.setListener(new SelectedListAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position, ApplicationInfo applicationInfo)
            {
                // A position equal to the list size is the slot after the last app, where the
                // adapter puts its add button when that button is shown; only that slot opens the
                // category dialog.
                if (position == getApps(AppMonitorAddActivity.this).size())
                {
                    AppCategoryHelper.showSetCategoryDialog(AppMonitorAddActivity.this, new Callback2<ApplicationInfo>()
                    {
                        @Override
                        public void call(ApplicationInfo value)
                        {
                        }
                    });
                }
            }

            @Override
            public void onItemLongClick(View view, int position, ApplicationInfo applicationInfo)
            {
                // Long-pressing a category entry shows its bubble, anchored to the pressed view
                // within the grid's root view; long presses on ordinary apps do nothing.
                if (applicationInfo != null)
                {
                    if (AppCategoryHelper.isCategoryName(applicationInfo.packageName))
                        AppCategoryHelper.showCategoryBubble(AppMonitorAddActivity.this, applicationInfo.packageName, view, getAppsRecyclerView(AppMonitorAddActivity.this).getRootView());
                }
            }
        });
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDataChanged()
    {

    }

    @Override
    public void refreshDistanceText()
    {
        String _start = startHour + ":" + startMinute;
        String _end = endHour + ":" + endMinute;
        ScheduleUtils.TimeOfDay timeCost = ScheduleUtils.subtractTimes(_end, _start);
        if (!timeCost.nextDay)
        {
            int totalMinuteCost = timeCost.hour * 60 + timeCost.minute;
            totalMinuteCost += 1;
            String costString = TimeUtil.formatDurationChinese(totalMinuteCost);
            distanceView.setText("持续 " + costString);
            distanceView.setTextColor(getResources().getColor(R.color.new_ui_setting_text_light_grey));
        }
        else
        {
            distanceView.setText(R.string.detail_set_invalide);
            distanceView.setTextColor(getResources().getColor(R.color.new_ui_setting_text_import));
        }
    }

    /**
     * Static accessor used by the long-click listener to reach the grid's root view.
     */
    public static RecyclerView getAppsRecyclerView(AppMonitorAddActivity appCategoryMonitorEffectiveActivity)
    {
        return appCategoryMonitorEffectiveActivity.appsRecyclerView;
    }

    /**
     * Returns the raw list so the click listener can compare a clicked position with the item
     * count.
     */
    public static List getApps(AppMonitorAddActivity appCategoryMonitorEffectiveActivity)
    {
        return appCategoryMonitorEffectiveActivity.appWraps;
    }
}
