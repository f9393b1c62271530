/*
 * Two radio rows, four score types and today or yesterday, sit above one
 * DailyUsageRangeInTypeFragment. The selection lives in typeIndex and yesterday; each change
 * builds a RangeKey through buildKey and hands it to the same fragment, which is created once in
 * onCreate and never replaced.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

/**
 * The daily ranking of one room: the overall score, pomodoro, supervision or sleep, for today or
 * yesterday. The ranking itself is DailyUsageRangeInTypeFragment's.
 */
public class DailyUsageRangeActivity extends BaseActivity {
    public static final String EXTRA_ROOM_ID = "extra_room_object_id";
    /** The score types of DailyUsageRangeInTypeFragment with their query names and labels. */
    public static final int[] TYPES = {9, 5, 6, 7};
    /**
     * Parallel to TYPES and TYPE_NAMES: index i of all three describes one choice, and typeIndex
     * selects it.
     */
    public static final String[] QUERY_TYPES = {"total", "pomo", "monitor", "sleep"};
    public static final String[] TYPE_NAMES = {"综合", "番茄", "监督", "睡眠"};

    private DailyUsageRangeInTypeFragment fragment;
    private String roomId;
    /**
     * Index into the three arrays; 0, the overall score, at start.
     */
    private int typeIndex = 0;
    private boolean yesterday = false;

    public static void start(Activity activity, String roomObjectId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DailyUsageRangeActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomObjectId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RadioGroup typeGroup = new RadioGroup(this);
        typeGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < TYPES.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(TYPE_NAMES[i]);
            // The tag holds the array index that the listener reads back, since generated view ids
            // say nothing about position.
            button.setTag(i);
            typeGroup.addView(button);
            if (i == 0) {
                // The first button is checked before the listener is set, so this does not call
                // applyKey while fragment is still null.
                typeGroup.check(button.getId());
            }
        }
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            typeIndex = (Integer) group.findViewById(checkedId).getTag();
            applyKey();
        });
        root.addView(typeGroup);

        RadioGroup dayGroup = new RadioGroup(this);
        dayGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton today = new RadioButton(this);
        today.setId(View.generateViewId());
        today.setText("今天");
        RadioButton yesterdayButton = new RadioButton(this);
        yesterdayButton.setId(View.generateViewId());
        yesterdayButton.setText("昨天");
        dayGroup.addView(today);
        dayGroup.addView(yesterdayButton);
        // Today is checked before the listener is set, for the same reason as the type row.
        dayGroup.check(today.getId());
        dayGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than the yesterday button means today.
            yesterday = checkedId == yesterdayButton.getId();
            applyKey();
        });
        root.addView(dayGroup);

        FrameLayout container = new FrameLayout(this);
        int containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("排行榜");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        fragment = new DailyUsageRangeInTypeFragment();
        // The fragment receives its first key before it is placed in the container.
        fragment.setRangeKey(buildKey());
        replaceFragment(containerId, fragment);
    }

    public DailyUsageRangeInTypeFragment.RangeKey buildKey() {
        CalendarDay day = CalendarDay.today();
        if (yesterday) {
            Calendar calendar = day.getCalendar();
            // Calendar.add rolls over month and year, e.g. 1 March becomes the last day of
            // February.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            day = CalendarDay.from(calendar);
        }
        // The query name and the score type come from the same index, so they always belong to one
        // choice.
        return new DailyUsageRangeInTypeFragment.RangeKey(roomId, QUERY_TYPES[typeIndex], day, null, TYPES[typeIndex]);
    }

    private void applyKey() {
        // Updates the existing fragment rather than building a new one.
        fragment.setRangeKey(buildKey());
    }
}
