/*
 * Screen that either creates a new target or edits an existing one, depending on whether launch
 * put a target id in the intent. onCreate fills the name field and date picker, either with
 * today's date or from the stored TargetSaver. The confirm button builds a new TargetSaver or
 * updates the loaded one, saves it to the database and cloud, and closes the screen.
 */
package com.pl.getaway.component.Activity.target;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.DatePicker;

import app.shared.Analytics;
import app.shared.ScreenUtil;
import app.shared.StatusBarUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil;

public class TargetAddActivity extends BaseActivity {

    public long targetId;
    public EditText nameEdit;
    public DatePicker datePicker;

    public static void launch(BaseActivity activity, TargetSaver target) {
        Intent intent = new Intent(activity, TargetAddActivity.class);
        // Without a target no id extra is added, so onCreate reads the -1 default and opens in add
        // mode.
        if (target != null)
            intent.putExtra("extra_edit_target_saver_id", target.getId());
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_target_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // -1 means no target was passed; any other value is looked up with getSaverById.
        targetId = getIntent().getLongExtra("extra_edit_target_saver_id", -1);
        nameEdit = findViewById(R.id.target_name);
        datePicker = findViewById(R.id.date_picker);
        if (targetId == -1) {
            getSupportActionBar().setTitle(R.string.target_add_title);
            datePicker.setCurrentDate(TimeUtil.getTodayDateString());
            datePicker.setOnDateChangeListener(this::onAddDateChanged);
        } else {
            getSupportActionBar().setTitle(R.string.target_edit_title);
            TargetSaver saver = TargetSaver.getSaverById(targetId);
            nameEdit.setText(saver.getDescription());
            // Moves the cursor to the end of the prefilled name so typing appends to it.
            nameEdit.setSelection(nameEdit.getText().length());
            datePicker.setCurrentDate(saver.getSince());
            datePicker.setOnDateChangeListener(this::onEditDateChanged);
        }
        // The delete button only clears the name field.
        findViewById(R.id.target_delete).setOnClickListener(this::clearName);
        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClick);
        // Runs on the field's message queue after a 300 ms delay instead of during onCreate.
        nameEdit.postDelayed(this::focusNameInput, 300);
    }

    /**
     * Both date listeners only hide the keyboard; confirm reads the chosen date back from the
     * picker.
     */
    private void onAddDateChanged(String date) {
        ScreenUtil.hideKeyboard(nameEdit);
    }

    private void onEditDateChanged(String date) {
        ScreenUtil.hideKeyboard(nameEdit);
    }

    private void clearName(View v) {
        nameEdit.setText("");
    }

    private void onConfirmClick(View v) {
        if (targetId == -1) {
            // An empty name shows a toast and keeps the screen open, in both modes.
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                ToastUtil.showToast(getResources().getString(R.string.empty_motto_content));
                return;
            }
            TargetSaver saver = new TargetSaver(datePicker.getSelectedDate(), nameEdit.getText().toString(), false);
            saver.saveToDbAndCloud();
            Analytics.onEvent("click_target_add");
            ToastUtil.showToast("保存成功");
            finish();
        } else {
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                ToastUtil.showToast(getResources().getString(R.string.empty_motto_content));
                return;
            }
            // Reloads the target by id instead of reusing the one from onCreate, then overwrites
            // only its date and description.
            TargetSaver saver = TargetSaver.getSaverById(targetId);
            saver.setSince(datePicker.getSelectedDate());
            saver.setDescription(nameEdit.getText().toString());
            saver.saveToDbAndCloud();
            Analytics.onEvent("click_target_edit");
            ToastUtil.showToast("修改成功");
            finish();
        }
    }

    private void focusNameInput() {
        nameEdit.requestFocus();
        ScreenUtil.showKeyboard(nameEdit);
    }
}
