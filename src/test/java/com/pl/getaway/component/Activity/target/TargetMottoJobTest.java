/*
 * Saves targets directly and mottos through the motto screen's add dialog, then reads them back
 * through the pickers the lock and punish screens use. setUp starts the cloud SDK and empties the
 * target table. Mottos are not cleared, so the motto test finds its motto by its position in the
 * full list. The pick order depends on the mode set just before, and each loop pick moves on to
 * the next entry.
 */
package com.pl.getaway.component.Activity.target;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.avos.avoscloud.LeanCloudUtil;
import com.pl.getaway.component.Activity.motto.MottoActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.MottoSaver;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.MottoHelper;
import com.pl.getaway.handler.TargetPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.shared.AppDatabase;

/**
 * Targets and mottos added the way their screens save them, then read back by what the lock and
 * punish screens show: a fixed choice, or the next one in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetMottoJobTest {
    /**
     * The app singleton, passed as the context to every picker and saver call.
     */
    public GetAwayApplication app = GetAwayApplication.getInstance();

    @Before
    public void setUp() {
        LeanCloudUtil.init(app);
        // The database outlives one test here, as the app's singletons do.
        AppDatabase.getInstance().getTargetSaverDao().deleteAll();
    }

    /** Adds a motto on the motto screen, through its add dialog. */
    public static void addMottoOnItsScreen(String text) {
        MottoActivity screen = Robolectric.buildActivity(MottoActivity.class).setup().get();
        // The menu item with id 1 opens this screen's add dialog.
        shadowOf(screen).clickMenuItem(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text field is found by searching its decor view for the first EditText.
        firstEditText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the save click finish before the caller
        // reads the mottos.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first EditText; returns null when the tree holds none.
     */
    public static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void addedTargetsAreShownInTurnAndAFinishedOneIsNot() throws Exception {
        new TargetSaver("2026-12-01", "考研上岸", false).saveToDbAndCloud();
        new TargetSaver("2026-12-02", "每天跑步", false).saveToDbAndCloud();
        // The third target is marked finished, so the loop must pass it over.
        new TargetSaver("2026-11-01", "戒烟", true).saveToDbAndCloud();

        // The app's own default target follows the added ones.
        TargetPicker.setTargetMode(R.id.loop);
        // The loop runs second target, default, first target, then the second again: a cycle of
        // three with no turn for the finished one.
        assertEquals("每天跑步", TargetPicker.pickTarget(app).getDescription());
        assertEquals(TargetSaver.getDefault().getDescription(), TargetPicker.pickTarget(app).getDescription());
        assertEquals("考研上岸", TargetPicker.pickTarget(app).getDescription());
        assertEquals("每天跑步", TargetPicker.pickTarget(app).getDescription());
    }

    @Test
    public void addedMottoIsShownWhenChosen() throws Exception {
        addMottoOnItsScreen("千里之行，始于足下");
        List<MottoSaver> mottos = MottoSaver.getAllMottos(app);

        MottoHelper.setMottoMode(R.id.single);
        // The motto just added is last in the list, so index size minus one picks it in single
        // mode.
        MottoHelper.setSingleMottoIndex(mottos.size() - 1);
        assertEquals("千里之行，始于足下", MottoHelper.getMottoForDisplay(app));
        MottoHelper.setMottoMode(R.id.loop);
        // Loop mode shows the first motto in the list here.
        assertEquals(mottos.get(0).getMotto(), MottoHelper.getMottoForDisplay(app));
    }
}
