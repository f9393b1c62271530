/*
 * Supplies the rows of the app usage list widget. On onCreate and onDataSetChanged,
 * UsageAppListFactory loads the frequency map from UsageStatistics. It drops category-name entries
 * and packages on the usage white list, sorts the rest by usage time descending, and keeps the top
 * time as the full-length bar value. getCount caps the list at 16 rows and stores that cap in
 * appCount, which getViewAt uses to spot the last row and post one delayed refresh of all
 * UsageAppListWidgetProvider widgets. Each row shows an icon, name, duration, launch count and a
 * bar bitmap drawn with a shared static Paint and RectF.
 */
package com.pl.getaway.component.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.view.UsageFrequencyLayout;

import app.shared.AppWidgetUpdater;
import app.shared.BitmapUtils;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.LogUtil2;
import app.shared.ThreadUtil;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class UsageAppListRemoteViewService extends RemoteViewsService {

    /**
     * Bar dimensions are converted from dp to pixels once, when the class loads.
     */
    public static float cornerRadius = DensityUtil.dpToPx(4);
    public static int barWidth = (int) DensityUtil.dpToPx(200);
    public static int barHeight = (int) DensityUtil.dpToPx(24);
    /**
     * One Paint and one RectF serve every createBarBitmap call; each call overwrites their color
     * and bounds.
     */
    public static Paint paint = new Paint();
    public static RectF rect = new RectF();

    public static Paint getPaint() {
        return paint;
    }

    /**
     * Draws on a new transparent barWidth by barHeight bitmap a rounded bar covering percent of
     * the width. For example, a percent of 0.5 on a 200dp bar fills 100dp and leaves the rest
     * transparent.
     */
    public static Bitmap createBarBitmap(float percent, int color) {
        paint.setColor(color);
        Bitmap bitmap = Bitmap.createBitmap(barWidth, barHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rect.set(0, 0, barWidth * percent, barHeight);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return bitmap;
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new UsageAppListFactory(this);
    }

    public static class UsageAppListFactory implements RemoteViewsService.RemoteViewsFactory {
        public UsageStatisticsHelper.UsageSummary usageStats;
        public List<UsageFrequencyLayout.UsageItem> frequencies;
        public long maxDuration;
        public Context context;
        public int appCount;
        /**
         * Nothing in this class changes it from 1, so the per-day average suffixes are left off
         * and durations are divided by 1.
         */
        public int dayCount = 1;
        /**
         * Ensures getViewAt posts the widget refresh once per data load; onDataSetChanged clears
         * it.
         */
        public boolean updateScheduled = false;

        public UsageAppListFactory(Context context) {
            this.context = context;
            if (context == null) {
                this.context = GetAwayApplication.getInstance();
            }
            // Each new factory turns on anti-aliasing for the shared bar paint.
            getPaint().setAntiAlias(true);
        }

        public static void refreshWidget() {
            AppWidgetUpdater.updateAll(AppWidgetManager.getInstance(GetAwayApplication.getInstance()), UsageAppListWidgetProvider.class);
        }

        /**
         * Rebuilds the summary from scratch, so entries from a previous load never remain.
         */
        public void loadUsage() {
            usageStats = new UsageStatisticsHelper.UsageSummary();

            List<String> listWithMember = UsageWhiteListSaver.getLocalUsageWhiteListWithMember();

            final Map<String, UsageFrequencyLayout.UsageItem> usageMap = UsageStatistics.getFrequencyMap();
            // A null map leaves appUsage empty, which gives an empty list and the default max
            // duration.
            if (usageMap != null) {
                for (String packageName : usageMap.keySet()) {
                    if (AppCategoryHelper.isCategoryName(packageName))
                        continue;
                    if (listWithMember.contains(packageName))
                        continue;
                    usageStats.appUsage.put(packageName, usageMap.get(packageName));
                }
            }
            frequencies = new ArrayList<>(usageStats.appUsage.values());
            // Descending by usage time, so position 0 is the most used app and has the full-length
            // bar.
            Collections.sort(frequencies, new Comparator<UsageFrequencyLayout.UsageItem>() {
                @Override
                public int compare(UsageFrequencyLayout.UsageItem d1, UsageFrequencyLayout.UsageItem d2) {
                    return (int) -(d1.usageTime - d2.usageTime);
                }
            });
            // The top item's time becomes the full-bar value; an empty list falls back to 30 ×
            // 60,000 = 1,800,000 ms.
            if (!CollectionUtil.isEmpty(frequencies)) {
                maxDuration = frequencies.get(0).usageTime;
            } else {
                maxDuration = 30 * 60000L;
            }
        }

        @Override
        public void onCreate() {
            loadUsage();
        }

        @Override
        public void onDataSetChanged() {
            updateScheduled = false;
            loadUsage();
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getCount() {
            // Has a side effect: with 20 apps, appCount becomes 16. getViewAt compares positions
            // with appCount - 1, so this must run before rows are built.
            return appCount = Math.min(16, usageStats.appUsage.size());
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_item_usage_app_list);
            // Positions past the sorted list get an empty row layout instead of null.
            if (position >= frequencies.size()) {
                return remoteViews;
            }
            UsageFrequencyLayout.UsageItem dataItem = frequencies.get(position);
            // If the icon or name lookup throws, the row falls back to the package name and a
            // not-found icon.
            try {
                remoteViews.setImageViewBitmap(R.id.usage_frequency_icon, BitmapUtils.drawableToBitmap(AppListHelper.getAppIcon(context, dataItem.packageName)));
                remoteViews.setTextViewText(R.id.usage_frequency_name, UsageStatisticsHelper.getAppName(context, dataItem.packageName));
            } catch (Throwable e) {
                e.printStackTrace();
                remoteViews.setTextViewText(R.id.usage_frequency_name, dataItem.packageName);
                remoteViews.setImageViewResource(R.id.usage_frequency_icon, R.drawable.ico_notfound);
            }

            // Under one minute shows a fixed short label; otherwise whole minutes are formatted,
            // e.g. 125,000 ms gives 2 minutes.
            if (dataItem.usageTime / 60000 < 1) {
                remoteViews.setTextViewText(R.id.usage_frequency_title, "<1分钟");
            } else {
                remoteViews.setTextViewText(R.id.usage_frequency_title,
                        TimeUtil.formatDurationChinese((int) (dataItem.usageTime / 60000L))

                                + (dayCount == 1
                                ? ""
                                : "  日均" + TimeUtil.formatDurationChinese((int) (dataItem.usageTime / 60000L) / dayCount)
                        ));
            }

            // The sub-title is the launch count with a count suffix.
            remoteViews.setTextViewText(R.id.usage_frequency_sub_title, dataItem.launchCount + "次"

                    + (dayCount == 1
                    ? ""
                    : "  日均" + (int) Math.ceil(dataItem.launchCount / dayCount) + "次"));

            // 显示最多的使用时长作为满长度
            float percent = dataItem.usageTime * 1f / maxDuration;
            // Bar length is the item's share of the top usage, e.g. 30 min against a 60 min top
            // gives 0.5; the color comes from the per-day duration and that share.
            remoteViews.setImageViewBitmap(R.id.usage_frequency_show, createBarBitmap(percent, UsageFrequencyLayout.colorForDuration(dataItem.usageTime / dayCount, percent)));
            // An empty fill-in intent makes each row tap fire the list's pending intent template
            // unchanged.
            remoteViews.setOnClickFillInIntent(R.id.usage_frequency_root, new Intent());
            LogUtil2.log("UsageAppListRemoteViewService", "onUpdate: " + position);
            // Once the last counted row is built, refreshWidget is posted after 100 ms, once per
            // data load.
            if (position == appCount - 1 && !updateScheduled) {
                updateScheduled = true;
                ThreadUtil.postDelayed(UsageAppListFactory::refreshWidget, 100L);
            }
            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
