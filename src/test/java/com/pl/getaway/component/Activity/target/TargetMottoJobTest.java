package com.pl.getaway.component.Activity.target;

import static org.junit.Assert.assertEquals;

import com.avos.avoscloud.LeanCloudUtil;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.MottoSaver;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.MottoHelper;
import com.pl.getaway.handler.TargetPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * Targets and mottos added the way their screens save them, then read back by what the lock and
 * punish screens show: a fixed choice, or the next one in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class TargetMottoJobTest {
    public GetAwayApplication app = GetAwayApplication.getInstance();

    @Before
    public void setUp() {
        LeanCloudUtil.init(app);
    }

    @Test
    public void addedTargetsAreShownInTurnAndAFinishedOneIsNot() throws Exception {
        new TargetSaver("2026-12-01", "考研上岸", false).saveToDbAndCloud();
        new TargetSaver("2026-12-02", "每天跑步", false).saveToDbAndCloud();
        new TargetSaver("2026-11-01", "戒烟", true).saveToDbAndCloud();

        // The app's own default target follows the added ones.
        TargetPicker.setTargetMode(R.id.loop);
        assertEquals("每天跑步", TargetPicker.pickTarget(app).getDescription());
        assertEquals(TargetSaver.getDefault().getDescription(), TargetPicker.pickTarget(app).getDescription());
        assertEquals("考研上岸", TargetPicker.pickTarget(app).getDescription());
        assertEquals("每天跑步", TargetPicker.pickTarget(app).getDescription());
    }

    @Test
    public void addedMottoIsShownWhenChosen() throws Exception {
        List<MottoSaver> shipped = MottoSaver.getAllMottos(app);
        MottoSaver motto = new MottoSaver();
        motto.setContent("千里之行，始于足下");
        motto.setAuthor("老子");
        MottoSaver.saveMottosToDbAndCloud(Collections.singletonList(motto));

        MottoHelper.setMottoMode(R.id.single);
        MottoHelper.setSingleMottoIndex(shipped.size());
        assertEquals("千里之行，始于足下 —— 老子", MottoHelper.getMottoForDisplay(app));
        MottoHelper.setMottoMode(R.id.loop);
        assertEquals(shipped.get(0).getMotto(), MottoHelper.getMottoForDisplay(app));
    }
}
