/*
 * Opens each add-task screen with the intent the app would use, fills it through its wheels, rows
 * and text fields, saves it, and reads the stored task back. taskIntent builds the start extras
 * with a position, -1 for a new task. turnTo drags a wheel to a row, and save clicks the save
 * button and waits for the screen to finish. Punish and pomodoro tasks are read from their savers
 * in the database, so each test compares counts before and after and takes the last entry as the
 * new task.
 */
package com.pl.getaway.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.LeanCloudUtil;
import com.pl.getaway.component.Activity.pomodoro.PomodoroAddActivity;
import com.pl.getaway.component.Activity.target.TargetAddActivity;
import com.pl.getaway.component.fragment.punish.PunishAddActivity;
import com.pl.getaway.component.fragment.punish.app.AppMonitorAddActivity;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.pomodoro.PomodoroRestType;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.shared.HandlerSaverUtil;
import app.shared.PomodoroSituationManager;
import app.shared.PunishSituationManager;
import app.shared.TimeUtil;

/**
 * The add-task screens as the app starts them (a new task, and an existing one by its position),
 * filled through their wheels and rows and saved with their save button; the task read back from
 * the database is the one the screen showed.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTaskScreensTest {

    @Before
    public void setUp() {
        // What the app's start does once the privacy policy is agreed: the cloud SDK is set up.
        LeanCloudUtil.init(GetAwayApplication.getInstance());
        // Reloading both managers keeps their handler lists in step with the stored savers; the
        // edit steps look up task positions in these lists.
        PunishSituationManager.getInstance().reload();
        PomodoroSituationManager.getInstance().reload();
    }

    /** The extras of PunishAddActivity.startForResult and PomodoroAddActivity.launchForResult. */
    private static Intent taskIntent(Class<?> screen, int position) {
        // Both extras go on every screen's intent, whichever of them that screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("com.pl.getaway.situation.punish.position", position);
        intent.putExtra("save_in_new_situation_flag", false);
        return intent;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Drags the wheel until the row at index is under the centre line, as a finger does. */
    private static void turnTo(Activity screen, int wheelId, int index) {
        WheelView wheel = screen.findViewById(wheelId);
        // One row is taken as 36 dp, converted to pixels with the screen density.
        float row = 36 * wheel.getResources().getDisplayMetrics().density;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Dragging upward moves to later rows: at density 1, with row 3 selected and index 8, the
        // finger goes from the centre to 180 pixels above it.
        float to = y - (index - wheel.getSelected()) * row;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one down time and are 50 ms apart, forming one drag along the
        // wheel's centre column.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
        // The assert checks the drag landed on the asked row, so a change in row height fails here
        // rather than in a later check.
        assertEquals(index, wheel.getSelected());
    }

    private static void setTime(Activity screen, int startHour, int startMinute, int endHour, int endMinute) {
        // Start hour, start minute, end hour and end minute are four separate wheels, set in that
        // order.
        turnTo(screen, R.id.start_hour, startHour);
        turnTo(screen, R.id.start_minute, startMinute);
        turnTo(screen, R.id.end_hour, endHour);
        turnTo(screen, R.id.end_minute, endMinute);
    }

    private static void save(Activity screen) {
        screen.findViewById(R.id.save_job).performClick();
        // Idling lets the work posted by the save click run, so the screen can finish before
        // isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    private static List<PunishSituationHandler> savedPunish() {
        return HandlerSaverUtil.toHandlers(HandlerSaverUtil.loadPunishSavers());
    }

    private static List<PomodoroSituationHandler> savedPomodoros() {
        return HandlerSaverUtil.toHandlers(HandlerSaverUtil.loadPomoSavers());
    }

    @Test
    public void punishTaskIsAddedAndEdited() {
        int before = savedPunish().size();
        // Position -1 opens the screen for a new task.
        PunishAddActivity add = start(PunishAddActivity.class, taskIntent(PunishAddActivity.class, -1));
        setTime(add, 8, 0, 12, 29);
        // 08:00 to 12:29 reads as 4 hours 30 minutes, so the end minute is counted in full.
        assertEquals("持续 4小时30分钟", ((TextView) add.findViewById(R.id.situation_distance)).getText().toString());
        // One click leaves this option on, as the saved task shows below.
        add.findViewById(R.id.ignore_white_list_in_monitor).performClick();
        save(add);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        List<PunishSituationHandler> saved = savedPunish();
        assertEquals(before + 1, saved.size());
        // The new task is the last saver in the stored list.
        PunishSituationHandler task = saved.get(saved.size() - 1);
        assertEquals("08:00", task.getStart());
        assertEquals("12:29", task.getEnd());
        // The wheels that were not touched keep what they show: 15 minutes in a row, 120 in all.
        assertEquals("15", task.getInterval());
        assertEquals("120", task.getTotalInterval());
        assertTrue(task.isIgnoreWhiteList());

        // Editing it: a longer task is stronger, so it may be saved, in place.
        int position = PunishSituationManager.getInstance().getHandlerList().indexOf(task);
        PunishAddActivity edit = start(PunishAddActivity.class, taskIntent(PunishAddActivity.class, position));
        // The edit screen starts with the saved end hour, 12, on its wheel.
        assertEquals(12, ((WheelView) edit.findViewById(R.id.end_hour)).getSelected());
        turnTo(edit, R.id.end_hour, 18);
        save(edit);
        saved = savedPunish();
        // The count stays at before plus one and the id matches, so the edit replaced the task
        // rather than adding one.
        assertEquals(before + 1, saved.size());
        assertEquals("18:29", saved.get(saved.size() - 1).getEnd());
        assertEquals(task.getHandlerSaver().getId(), saved.get(saved.size() - 1).getHandlerSaver().getId());
    }

    @Test
    public void pomodoroIsAddedAndEdited() {
        int before = savedPomodoros().size();
        // An hour away from now, so the screen does not offer to start it at once.
        int hour = ScheduleUtils.parseValidHour(TimeUtil.getCurrentTime()) >= 12 ? 2 : 14;
        PomodoroAddActivity add = start(PomodoroAddActivity.class, taskIntent(PomodoroAddActivity.class, -1));
        // A new pomodoro task shows the timed automatic-run type, and the saved task is auto-start
        // below.
        assertEquals("定时自动执行", ((TextView) add.findViewById(R.id.run_type)).getText().toString());
        setTime(add, hour, 0, hour, 59);
        // 50 minutes of work, then 10 of rest.
        turnTo(add, R.id.work_rest_detail_work_wheel, 49);
        turnTo(add, R.id.work_rest_detail_rest_wheel, 10);
        // With the task running from hour:00 to hour:59 as 50 minutes of work and 10 of rest, the
        // shown total rest is 10 minutes.
        assertEquals("预计总共可以休息10分钟", ((TextView) add.findViewById(R.id.work_rest_detail)).getText().toString());
        save(add);

        List<PomodoroSituationHandler> saved = savedPomodoros();
        assertEquals(before + 1, saved.size());
        PomodoroSituationHandler task = saved.get(saved.size() - 1);
        assertTrue(task.isAutoStart());
        assertEquals(PomodoroRestType.INTERVAL, task.getPomoRestType());
        assertEquals(String.format("%02d:00", hour), task.getStart());
        assertEquals(50, task.getWorkTime());
        assertEquals(10, task.getRestTime());

        // Editing it: an hour longer, saved in place.
        int position = PomodoroSituationManager.getInstance().getHandlers().indexOf(task);
        PomodoroAddActivity edit = start(PomodoroAddActivity.class, taskIntent(PomodoroAddActivity.class, position));
        // The edit screen puts the work wheel back on row 49, the 50 minutes saved.
        assertEquals(49, ((WheelView) edit.findViewById(R.id.work_rest_detail_work_wheel)).getSelected());
        // The end moves to one hour later at minute 59, so the task spans, for hour 2, 02:00 to
        // 03:59, which getTotalPomoLengthMin reports as 119 minutes; hour+1 is 3 or 15, both valid
        // hours.
        turnTo(edit, R.id.end_hour, hour + 1);
        save(edit);
        saved = savedPomodoros();
        assertEquals(before + 1, saved.size());
        assertEquals(119, saved.get(saved.size() - 1).getTotalPomoLengthMin());
    }

    @Test
    public void appMonitorScreenOpensForItsApp() {
        Intent intent = taskIntent(AppMonitorAddActivity.class, -1);
        // The package extra names the app this rule watches.
        intent.putExtra("com.pl.getaway.situation.punish.app_monitor_package_name", "com.example.game");
        AppMonitorAddActivity screen = start(AppMonitorAddActivity.class, intent);
        assertFalse(screen.isFinishing());
        // A new rule covers the whole day.
        assertEquals("持续 24小时", ((TextView) screen.findViewById(R.id.situation_distance)).getText().toString());
        // Moving only the end hour to 11 gives 12 hours, which fits a start at 0:00 with the end
        // minute counted in full.
        turnTo(screen, R.id.end_hour, 11);
        assertEquals("持续 12小时", ((TextView) screen.findViewById(R.id.situation_distance)).getText().toString());

        // Without the app's package the screen closes.
        Intent noApp = taskIntent(AppMonitorAddActivity.class, -1);
        // Only create runs here, and the screen is already finishing after it.
        assertTrue(Robolectric.buildActivity(AppMonitorAddActivity.class, noApp).create().get().isFinishing());
    }

    @Test
    public void targetIsAddedAndEdited() {
        TargetAddActivity add = start(TargetAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), TargetAddActivity.class));
        ((EditText) add.findViewById(R.id.target_name)).setText("考研上岸");
        // Day row 0 is the first of the month, as the date ending in -1 shows.
        turnTo(add, R.id.day, 0);
        String shownDate = ((com.pl.getaway.view.DatePicker) add.findViewById(R.id.date_picker)).getSelectedDate();
        add.findViewById(R.id.confirm).performClick();
        assertTrue(add.isFinishing());
        List<TargetSaver> targets = TargetSaver.getAllTargetsWithoutSelfDiscipline(add);
        // The first listed target is taken as the one just added.
        TargetSaver target = targets.get(0);
        assertEquals("考研上岸", target.getDescription());
        assertEquals(shownDate, target.getSince());
        assertTrue(shownDate.endsWith("-1"));

        // TargetAddActivity.launch puts the saved target's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TargetAddActivity.class);
        intent.putExtra("extra_edit_target_saver_id", target.getId());
        TargetAddActivity edit = start(TargetAddActivity.class, intent);
        EditText name = edit.findViewById(R.id.target_name);
        assertEquals("考研上岸", name.getText().toString());
        // A delete click followed by a confirm still leaves the target in place, with its new name
        // and the count unchanged.
        edit.findViewById(R.id.target_delete).performClick();
        name.setText("健身");
        edit.findViewById(R.id.confirm).performClick();
        assertTrue(edit.isFinishing());
        assertEquals("健身", TargetSaver.getSaverById(target.getId()).getDescription());
        assertEquals(targets.size(), TargetSaver.getAllTargetsWithoutSelfDiscipline(edit).size());
    }
}
