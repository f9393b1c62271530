/*
 * Builds the punish-time dialog around two wheel pickers whose entries are minute strings starting
 * at 1. onBuildDone fills the wheels from the click listener's values and chooses the layout by
 * mode. In mode 2, one wheel covers 1 to 720 minutes and writes values[4]. In other modes, two
 * wheels cover 1 to 120 minutes each and write values[2] and values[3]. onPositiveActionClicked
 * converts the chosen indices back to minutes, stores them, then calls the callback. The pickers
 * are assigned only in onBuildDone, so confirm depends on it having run.
 */
package com.pl.getaway.component.Activity.fastsetting;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.wheelview.WheelView;

import app.shared.IntRangeProvider;

import java.util.ArrayList;

class PunishTimeDialog extends SimpleDialog.Builder {

    private final PunishTimeClickListener clickListener;
    public WheelView punishPicker;
    public WheelView intervalPicker;
    public TextView punishTitle;
    public TextView intervalTitle;
    public int punishMinutes;
    public int intervalMinutes;

    /**
     * Maps a minute value to its zero-based wheel index, for example 5 → 4. The interval and
     * punish variants below compute the same thing.
     */
    private static Integer toIndex(Integer v) {
        return v - 1;
    }

    private static Integer toIndexInterval(Integer v) {
        return v - 1;
    }

    private static Integer toIndexPunish(Integer v) {
        return v - 1;
    }

    /**
     * 构建分钟列表数据
     *
     * @param start 开始分钟
     * @param end   结束分钟
     * @return 分钟字符串列表
     */
    public final ArrayList<String> buildMinuteList(int start, int end) {
        // The list holds end - start + 1 entries. For example, buildMinuteList(1, 120) yields "1
        // Min" through "120 Min", with index i standing for i + 1 minutes.
        ArrayList<String> dataPunishInterval = new ArrayList<>(end);
        for (int i = start; i <= end; i++) {
            dataPunishInterval.add(i + " Min");
        }
        return dataPunishInterval;
    }

    public PunishTimeDialog(PunishTimeClickListener listener) {
        super();
        clickListener = listener;
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialog) {
        if (clickListener.selected[0] == 2) {
            // getSelected() + 1 undoes the zero-based index, so wheel index 29 is stored as "30".
            clickListener.values[4] = (intervalPicker.getSelected() + 1) + "";
        } else {
            clickListener.values[2] = (punishPicker.getSelected() + 1) + "";
            clickListener.values[3] = (intervalPicker.getSelected() + 1) + "";
        }
        // The callback runs before super.onPositiveActionClicked, so the new values are already
        // stored when it is called.
        clickListener.callback.call(clickListener.selected[0]);
        super.onPositiveActionClicked(dialog);
    }


    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.contentMargin(0);
        intervalPicker = dialog.findViewById(R.id.interval_timepicker);
        punishPicker = dialog.findViewById(R.id.punish_timepicker);
        intervalTitle = dialog.findViewById(R.id.interval_title);
        punishTitle = dialog.findViewById(R.id.punish_title);
        if (clickListener.selected[0] == 2) {
            // this mode only uses the cumulative duration picker
            intervalTitle.setText("累计玩机时长：");
            punishTitle.setText("超时后持续屏保\n直到任务结束");
            punishPicker.setVisibility(View.GONE);
            // parseInt throws NumberFormatException if the stored value is not a decimal integer.
            intervalMinutes = Integer.parseInt(clickListener.values[4]);
            // Values below 1 are raised to 1, so the default index is never negative. There is no
            // upper clamp.
            if (intervalMinutes < 1)
                intervalMinutes = 1;
            // 60 * 12 gives 720 entries, from 1 to 720 minutes.
            intervalPicker.setData(buildMinuteList(1, 60 * 12));
            intervalPicker.setDefault(intervalMinutes - 1);
            // Typed input in 1 to 720 is turned into a wheel index by toIndex.
            intervalPicker.setOnInputListener(IntRangeProvider.inputListener(1, 60 * 12, PunishTimeDialog::toIndex));
        } else {
            punishMinutes = Integer.parseInt(clickListener.values[2]);
            intervalMinutes = Integer.parseInt(clickListener.values[3]);
            if (intervalMinutes < 1)
                intervalMinutes = 1;
            if (punishMinutes < 1)
                punishMinutes = 1;
            // Both wheels in this mode span 1 to 120 minutes, and toIndexInterval and
            // toIndexPunish map typed minutes to indices.
            intervalPicker.setData(buildMinuteList(1, 60 * 2));
            intervalPicker.setDefault(intervalMinutes - 1);
            intervalPicker.setOnInputListener(IntRangeProvider.inputListener(1, 60 * 2, PunishTimeDialog::toIndexInterval));

            punishPicker.setData(buildMinuteList(1, 60 * 2));
            punishPicker.setDefault(punishMinutes - 1);
            punishPicker.setOnInputListener(IntRangeProvider.inputListener(1, 60 * 2, PunishTimeDialog::toIndexPunish));
        }
    }

}
