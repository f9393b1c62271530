/*
 * Supplies the rows of the pomodoro list widget. The service hands each adapter request a new
 * PomodoroFactory. On onCreate and onDataSetChanged the factory refreshes PomodoroSituationManager
 * and keeps its handler list, then getViewAt builds one row per handler. A row shows the handler's
 * name, an optional auto-start time and weekdays, and a description placed in a one-, three- or
 * four-line text view depending on how many lines the row already uses. Tapping a row fills in an
 * intent carrying the handler as JSON plus its saver id. After the last row is built, one delayed
 * refresh of all PomodoroWidgetProvider widgets is posted, and the next onDataSetChanged re-arms
 * it.
 */
package com.pl.getaway.component.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;

import app.shared.AppWidgetUpdater;
import app.shared.LogUtil2;
import app.shared.PomodoroSituationManager;
import app.shared.ThreadUtil;

import java.util.List;

public class PomodoroRemoteViewService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A new factory is returned on each call, so the handler list and the updateScheduled flag
        // belong to that factory and are not shared between factories.
        return new PomodoroFactory(this);
    }

    public static class PomodoroFactory implements RemoteViewsService.RemoteViewsFactory {
        /**
         * Snapshot taken in onCreate and onDataSetChanged; getCount and getViewAt read it, so one
         * of those two must have run before any row is requested.
         */
        public List<PomodoroSituationHandler> pomodoroHandlers;
        public Context context;
        /**
         * Ensures the delayed widget refresh in getViewAt is posted at most once between two data
         * set changes; onDataSetChanged clears it.
         */
        public boolean updateScheduled = false;

        /**
         * A null context is replaced by the application instance, because getViewAt needs a
         * context for the package name of every RemoteViews it builds.
         */
        public PomodoroFactory(Context context) {
            this.context = context;
            if (context == null) {
                this.context = GetAwayApplication.getInstance();
            }
        }

        /**
         * Passes every PomodoroWidgetProvider instance to AppWidgetUpdater.updateAll; getViewAt
         * posts this after the last row is built.
         */
        public static void refreshWidget() {
            AppWidgetUpdater.updateAll(AppWidgetManager.getInstance(GetAwayApplication.getInstance()), PomodoroWidgetProvider.class);
        }

        @Override
        public void onCreate() {
            PomodoroSituationManager.getInstance().refresh();
            pomodoroHandlers = PomodoroSituationManager.getInstance().getHandlers();
        }

        @Override
        public void onDataSetChanged() {
            updateScheduled = false;
            // The manager is refreshed before its handlers are read, so the rebuilt rows show the
            // current state rather than the state from the previous load.
            PomodoroSituationManager.getInstance().refresh();
            pomodoroHandlers = PomodoroSituationManager.getInstance().getHandlers();
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getCount() {
            return pomodoroHandlers.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // Positions at or beyond the snapshot size skip all binding and return null.
            if (position < pomodoroHandlers.size()) {
                PomodoroSituationHandler pomodoroHandler = pomodoroHandlers.get(position);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_item_pomodoro);
                // Counts the text lines the row already uses: 0 without a name, 1 with one, plus 1
                // when auto-start info is shown. For example, a named auto-start handler goes 1
                // then 2, so its description goes into the one-line view.
                int line;
                final String describe = pomodoroHandler.getDescribe();
                if (TextUtils.isEmpty(describe)) {
                    //不显示时段名字
                    remoteViews.setViewVisibility(R.id.situation_describe_name, View.GONE);
                    //不显示番茄时段描述一行的
                    remoteViews.setViewVisibility(R.id.situation_describe_pomo, View.GONE);
                    //显示番茄时段描述四行的
                    remoteViews.setViewVisibility(R.id.situation_describe_pomo_four_line, View.VISIBLE);
                    // With no name, the one-line view gets the larger 16sp size; the named branch
                    // sets 12sp.
                    remoteViews.setTextViewTextSize(R.id.situation_describe_pomo, TypedValue.COMPLEX_UNIT_SP, 16f);
                    line = 0;
                } else {
                    //显示时段名字
                    remoteViews.setViewVisibility(R.id.situation_describe_name, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.situation_describe_name, describe);
                    //不显示番茄时段描述四行的
                    remoteViews.setViewVisibility(R.id.situation_describe_pomo_four_line, View.GONE);
                    //显示番茄时段描述一行的
                    remoteViews.setViewVisibility(R.id.situation_describe_pomo, View.VISIBLE);
                    remoteViews.setTextViewTextSize(R.id.situation_describe_pomo, TypedValue.COMPLEX_UNIT_SP, 12f);
                    line = 1;
                }

                // Auto-start handlers show the second info line with start time and weekday text,
                // and that line is counted.
                if (pomodoroHandler.isAutoStart()) {
                    line++;
                    remoteViews.setViewVisibility(R.id.situation_info_second_ll, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.situation_info_time, pomodoroHandler.getStart());
                    remoteViews.setTextViewText(R.id.situation_info_week, pomodoroHandler.getWeekdayDescribe());
                } else {
                    remoteViews.setViewVisibility(R.id.situation_info_second_ll, View.GONE);
                }

                // Without a pomo add bean no description text is set, and the visibilities chosen
                // in the name branch stay as they are.
                if (pomodoroHandler.getPomoAddBean() != null) {
                    // The remaining space picks the view: 2 used lines gives the one-line view, 1
                    // gives the three-line view and 0 gives the four-line view; each branch hides
                    // the other two.
                    if (line == 2) {
                        remoteViews.setViewVisibility(R.id.situation_describe_pomo, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.situation_describe_pomo_three_line, View.GONE);
                        remoteViews.setViewVisibility(R.id.situation_describe_pomo_four_line, View.GONE);
                        remoteViews.setTextViewText(R.id.situation_describe_pomo, pomodoroHandler.getPomoAddBean().getDescription(false, Integer.MAX_VALUE));
                    } else if (line == 1) {
                        remoteViews.setViewVisibility(R.id.situation_describe_pomo, View.GONE);
                        remoteViews.setViewVisibility(R.id.situation_describe_pomo_three_line, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.situation_describe_pomo_four_line, View.GONE);
                        remoteViews.setTextViewText(R.id.situation_describe_pomo_three_line, pomodoroHandler.getPomoAddBean().getDescription(false, Integer.MAX_VALUE));
                    } else if (line == 0) {
                        remoteViews.setViewVisibility(R.id.situation_describe_pomo, View.GONE);
                        remoteViews.setViewVisibility(R.id.situation_describe_pomo_three_line, View.GONE);
                        remoteViews.setViewVisibility(R.id.situation_describe_pomo_four_line, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.situation_describe_pomo_four_line, pomodoroHandler.getPomoAddBean().getDescription(false, Integer.MAX_VALUE));
                    }
                }

                // The fill-in intent sets only extras; the list's pending intent template from
                // PomodoroWidgetProvider supplies the broadcast action it is merged into.
                final Intent clickIntent = new Intent();
                clickIntent.putExtra("pomodoro_handler", pomodoroHandler.toJson());
                // -1 marks a handler without a saver; otherwise the saver is cast to
                // PomoHandlerSaver to read its id.
                clickIntent.putExtra("pomodoro_handler_save_id",
                        pomodoroHandler.getHandlerSaver() == null ? -1L : ((PomoHandlerSaver) pomodoroHandler.getHandlerSaver()).getId());

                // 设置反馈单击事件
                remoteViews.setOnClickFillInIntent(R.id.pomo_start, clickIntent);
                // Building the last row posts refreshWidget after 100 ms; the flag stops further
                // posts if the host binds the last row again before the next onDataSetChanged.
                if (position == pomodoroHandlers.size() - 1 && !updateScheduled) {
                    updateScheduled = true;
                    ThreadUtil.postDelayed(PomodoroRemoteViewService.PomodoroFactory::refreshWidget, 100L);
                }
                LogUtil2.log("PomodoroRemoteViewService", "onUpdate: " + position + ",clickIntent=" + clickIntent);
                return remoteViews;
            }
            // Reached only for out-of-range positions.
            return null;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the widget host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions and hasStableIds reports false, so the host cannot match
            // rows across data changes by id.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
