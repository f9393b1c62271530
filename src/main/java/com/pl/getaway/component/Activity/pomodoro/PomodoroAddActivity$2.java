package com.pl.getaway.component.Activity.pomodoro;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.sweepselect.SweepSelect;
import com.pl.wheelview.WheelView;

import app.shared.IntRangeProvider;
import app.shared.ToastUtil2;

/**
 * Builder for the dialog that adds or edits a single pomodoro; skipSave makes the positive button
 * just close it.
 */
class PomodoroAddActivity$2 extends SimpleDialog.Builder{
    public final int defaultMinutes;
    public final boolean isWork;
    public final PomodoroAddActivity owner;
    public final boolean skipSave;
    public final String initialName;
    public WheelView timeWheel;
    public boolean workMode = true;
    public ImageView nameToggleButton;
    public TextView nameText;
    public TextInputEditText nameEditText;
    public boolean editMode = false;
    public TextInputLayout nameEditLayout;
    public RadioGroup modeRadioGroup;
    public SweepSelect quickSelect;

    public PomodoroAddActivity$2(PomodoroAddActivity activity,int i, boolean work, String name, int minutes, boolean skip) {
        super(i);
        owner = activity;
        isWork = work;
        initialName = name;
        defaultMinutes = minutes;
        skipSave = skip;
    }

    @Override
    public void onNeutralClick(DialogFragment dialogFragment) {
        if (PomodoroAddActivity.getEditingItem(owner) != null) {
            // The index is taken before removal because notifyItemRemoved needs the old position.
            int indexOf = owner.pomoAddBean.getPomos().indexOf(PomodoroAddActivity.getEditingItem(owner));
            owner.pomoAddBean.getPomos().remove(PomodoroAddActivity.getEditingItem(owner));
            owner.pomoAdapter.setSelectedIndex(-1);
            owner.pomoAdapter.notifyItemRemoved(indexOf);
            owner.pomoAdapter.notifyDataSetChanged();
        }else{
            // With nothing being edited the neutral button opens the job picker with 25 work and 5
            // rest minutes.
            PomodoroAddActivity.callShowJobPicker(owner,25, 5);
        }
        super.onNeutralClick(dialogFragment);
    }

    @Override
    public void onNegativeClick(DialogFragment dialogFragment) {
        super.onNegativeClick(dialogFragment);
    }

    @Override
    public void onPositiveClick(DialogFragment dialogFragment) {
        if (skipSave) {
            super.onPositiveClick(dialogFragment);
            return;
        }
        int selected = timeWheel.getSelected();
        // -1 means no wheel selection; the activity's stored rest index is used instead.
        if (selected == -1)
            selected = PomodoroAddActivity.getSelectedRestIndex(owner);
        int total = 0;
        for (PomoAddBean.Pomo pomo : owner.pomoAddBean.getPomos()) {
            // The item being edited is excluded so its old duration is not counted alongside its
            // new one.
            if (PomodoroAddActivity.getEditingItem(owner) != pomo)
                total += pomo.getTimeMin();
        }
        // Wheel index 0 is 1 minute, e.g. index 24 saves 25 minutes.
        int min = (selected + 1) * 1;
        // 1440 minutes = 24 hours
        if ((long) (total + min) >= 1440L) {
            ToastUtil2.show("累计时长超过24小时了，请调整");
        } else {
            String trim = nameEditText.getText().toString().trim();
            if (PomodoroAddActivity.getEditingItem(owner) == null) {
                // Type 1 is work and 2 is rest.
                PomodoroAddActivity.setEditingItem(owner, new PomoAddBean.Pomo(trim, workMode ? 1 : 2, min));
                owner.pomoAddBean.addPomo(PomodoroAddActivity.getEditingItem(owner));
                owner.pomoAdapter.setSelectedIndex(-1);
                owner.pomoAdapter.refreshItems();
                owner.pomoAdapter.notifyDataSetChanged();
                // Scrolls to the last item so a newly added pomodoro is visible.
                owner.pomoList.scrollToPosition(owner.pomoAddBean.getPomos().size() - 1);
            } else {
                PomodoroAddActivity.getEditingItem(owner).setName(trim);
                PomodoroAddActivity.getEditingItem(owner).setTimeMin(min);
                PomodoroAddActivity.getEditingItem(owner).setType(workMode ? 1 : 2);
                owner.pomoAdapter.setSelectedIndex(-1);
                owner.pomoAdapter.refreshItems();
                owner.pomoAdapter.notifyDataSetChanged();
                owner.pomoList.scrollToPosition(owner.pomoAddBean.getPomos().size() - 1);
            }
            super.onPositiveClick(dialogFragment);
        }
    }

    @Override
    public void onDialogCreated(Dialog dialog) {
        // -1 and -2 follow the Android match_parent and wrap_content layout constants.
        dialog.setLayout(-1, -2);
        dialog.setMarginTop(0);
        timeWheel = (WheelView) dialog.findViewById(R.id.time_picker);
        quickSelect = (SweepSelect) dialog.findViewById(R.id.pomo_time_quick);
        LinearLayout nameLayout = (LinearLayout) dialog.findViewById(R.id.pomo_name_layout);
        nameText = (TextView) dialog.findViewById(R.id.pomo_name);
        nameEditLayout = (TextInputLayout) dialog.findViewById(R.id.pomo_name_edit_layout);
        nameEditText = (TextInputEditText) dialog.findViewById(R.id.pomo_name_edit);
        nameToggleButton = (ImageView) dialog.findViewById(R.id.pomo_name_to_edit);
        nameToggleButton.setOnClickListener(new PomodoroNameToggleListener(this));
        if (TextUtils.isEmpty(initialName)){
            if (isWork){
                nameText.setText(owner.getString(R.string.default_work_pomo_name));
                nameEditText.setText(owner.getString(R.string.default_work_pomo_name));
            }else{
                nameText.setText(owner.getString(R.string.default_rest_pomo_name));
                nameEditText.setText(owner.getString(R.string.default_rest_pomo_name));
            }
        }else{
            nameText.setText(initialName);
            nameEditText.setText(initialName);
        }
        modeRadioGroup = (RadioGroup) dialog.findViewById(R.id.mode_rg);
        modeRadioGroup.setOnCheckedChangeListener(new PomodoroModeChangeListener(this));
        // Checking the radio after attaching the listener makes the listener apply the matching
        // default name.
        if (isWork){
            modeRadioGroup.check(R.id.mode_pomo);
        }else{
            modeRadioGroup.check(R.id.mode_rest);
        }
        String[] options = owner.getResources().getStringArray(R.array.pomo_time_quick_cn);
        quickSelect.setOnSelectResultListener(new PomodoroQuickSelectListener(this, options));
        timeWheel.setData(owner.minuteItems);
        // Same minutes-to-index rule as the quick-select: minutes minus one, clamped at 0.
        int i = Integer.valueOf(defaultMinutes / 1).intValue() - 1;
        timeWheel.setDefault(i >= 0 ? i : 0);
        timeWheel.setOnSelectListener(new PomodoroTimeWheelListener(this, options));
        // typed minutes (at least 1) become a wheel index
        timeWheel.setOnInputListener(IntRangeProvider.create(1, 1440, input -> {
            if (((Integer) input).intValue() < 1)
                input = 1;
            return Integer.valueOf(((Integer) input).intValue() / 1 - 1);
        }));
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Refreshes the activity after every dismissal, whichever button closed the dialog.
        PomodoroAddActivity.callRefreshAll(owner);
    }
}
