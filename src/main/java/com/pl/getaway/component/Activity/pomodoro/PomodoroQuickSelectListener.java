/*
 * Maps a tap on a preset duration chip to the edit builder's time wheel, moving the wheel to the
 * matching minute.
 */
package com.pl.getaway.component.Activity.pomodoro;

import com.pl.sweepselect.SweepSelect;

public class PomodoroQuickSelectListener implements SweepSelect.SelectResultListener {
    public final PomodoroAddActivity.PomoEditBuilder parent;
    public final String[] options;

    public PomodoroQuickSelectListener(PomodoroAddActivity.PomoEditBuilder parent, String[] options) {
        this.parent = parent;
        this.options = options;
    }

    @Override
    public void onSelectResult(boolean[] values) {
        if (values == null)
            return;
        // Only the first selected chip is used.
        for (int i = 0; i < values.length; i++) {
            if (values[i]) {
                // Strips the minute suffix in either language, so "25分钟" parses to 25. An
                // unparsable label falls back to 1.
                String str = options[i].replaceAll("分钟", "").replaceAll("Min", "");
                int value;
                try {
                    value = Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    value = 1;
                }
                // minutes to wheel index
                int i1 = Integer.valueOf(value / 1).intValue() - 1;
                parent.timeWheel.setDefault(i1 >= 0 ? i1 : 0);
                return;
            }
        }
    }

    @Override
    public void onItemSelect(int position, boolean selected) {

    }
}
