/*
 * Builds the dialog that configures one force-open reminder from preference keys supplied by the
 * card: a main switch, a pause switch and two seek bars. onBuildDone reads the stored values,
 * converts them to seek bar progress and only then attaches listeners. From that point every
 * switch or seek change writes back to PreferenceHelper and refreshes the settings JSON. The
 * negative button runs the optional callback, and dismissal asks the card to refresh its summary
 * text.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pl.getaway.databinding.DialogForceOpenAccessBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Callback;
import app.shared.PreferenceHelper;

class ForceOpenDialogBuilder extends SimpleDialog.Builder {
    private final String message;
    private final String hint;
    final String switchKey;
    final String pauseKey;
    private final String autoAddKey;
    /**
     * Seek bar progress for the auto-add time, in 100 ms units offset by 5, so progress 0 means
     * 500 ms.
     */
    public long accessWaitUnits;
    private final String waitKey;
    /**
     * Seek bar progress for the wait time, in 100 ms units offset by 50, so progress 0 means 5000
     * ms.
     */
    public long vpnWaitUnits;
    /**
     * Null until onBuildDone; the toggle methods and seek listeners dereference it, so they rely
     * on being attached there.
     */
    public DialogForceOpenAccessBinding binding;
    private final Callback callback;
    /**
     * Read by the switch listeners for userChanging, and refreshed when the dialog is dismissed.
     */
    final OtherAntiUninstallSettingForceOpenPermissionCard card;
    private final long defaultAutoAddMillis;

    public ForceOpenDialogBuilder(OtherAntiUninstallSettingForceOpenPermissionCard card, int themeResId, String message, String hint, String switchKey, String pauseKey, String autoAddKey, long defaultAutoAddMillis, String waitKey, Callback callback) {
        super(themeResId);
        this.card = card;
        this.message = message;
        this.hint = hint;
        this.switchKey = switchKey;
        this.pauseKey = pauseKey;
        this.autoAddKey = autoAddKey;
        this.defaultAutoAddMillis = defaultAutoAddMillis;
        this.waitKey = waitKey;
        this.callback = callback;
    }

    /**
     * Inverts the switch's current checked state, so tapping the row acts on the switch.
     */
    private void toggleAccessSwitch(View view) {
        binding.remindWhenAccessClosed.setChecked(!binding.remindWhenAccessClosed.isSwitchChecked());
    }

    private void toggleVpnSwitch(View view) {
        binding.pauseWhenCanNotOpen.setChecked(!binding.pauseWhenCanNotOpen.isSwitchChecked());
    }

    /**
     * Takes 100 ms units: below 10 the label is in milliseconds (7 gives 700毫秒), and from 10 up it
     * is in seconds with one decimal (55 gives 5.5秒).
     */
    public final String formatVpnWait(long units) {
        if (units < 10) {
            return "开始设置前的等待时长：" + units * 100 + "毫秒";
        } else
            return String.format("开始设置前的等待时长： %.1f秒", units / 10f);
    }

    /**
     * Same unit rule as formatVpnWait; callers pass progress plus 5, so progress 0 shows 500毫秒.
     */
    public final String formatAccessWait(long units) {
        if (units < 10) {
            return "【设置】APP自动加入白名单时长：" + units * 100 + "毫秒";
        } else
            return String.format("【设置】APP自动加入白名单时长： %.1f秒", units / 10f);
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialogFragment) {
        // The callback is optional; the card uses it to warn about short auto-add times and to
        // refresh.
        super.onNegativeActionClicked(dialogFragment);
        if (callback != null)
            callback.call();
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.contentMargin(0);
        // Every binding access below needs this bind call to happen first.
        binding = DialogForceOpenAccessBinding.bind(dialog.findViewById(R.id.force_open_access_root));
        binding.remindWhenAccessClosed.setText(message);
        binding.remindWhenAccessClosed.setHint(hint);
        // These setChecked calls run before any change listener is attached, so loading stored
        // values does not write them back.
        binding.remindWhenAccessClosed.setChecked(PreferenceHelper.getBoolean(switchKey, false));
        // 无法开启时暂停检查
        binding.pauseWhenCanNotOpen.setChecked(PreferenceHelper.getBoolean(pauseKey, true));
        // Initial visibility of the dependent rows follows the stored switch state.
        if (binding.remindWhenAccessClosed.isSwitchChecked()) {
            binding.autoAddWhiteMillis.setVisibility(View.VISIBLE);
            binding.pauseWhenCanNotOpen.setVisibility(View.VISIBLE);
        } else {
            binding.autoAddWhiteMillis.setVisibility(View.GONE);
            binding.pauseWhenCanNotOpen.setVisibility(View.GONE);
        }
        // 进度以100毫秒为单位，相对最小值偏移
        accessWaitUnits = PreferenceHelper.getLong(autoAddKey, defaultAutoAddMillis) / 100 - 5L;
        // A max of 195 plus the offset of 5 spans 5 to 200 units, which is 0.5 s to 20 s. For
        // example, a stored 3000 ms becomes 30 - 5 = 25. Integer division drops any remainder
        // under 100 ms.
        binding.seekbar.setMax(195);
        binding.msg.setText(formatAccessWait(accessWaitUnits + 5));
        binding.seekbar.setProgress((int) accessWaitUnits);

        // Defaults to 5000 ms, which gives 50 - 50 = 0. A max of 250 spans 50 to 300 units, which
        // is 5 s to 30 s.
        vpnWaitUnits = PreferenceHelper.getLong(waitKey, 5000) / 100 - 50L;
        binding.silentSeekbar.setMax(250);
        binding.silentMsg.setText(formatVpnWait(vpnWaitUnits + 50));
        binding.silentSeekbar.setProgress((int) vpnWaitUnits);

        // Listeners are attached last so the setChecked and setProgress calls above do not trigger
        // writes.
        binding.remindWhenAccessClosed.setOnClickListener(this::toggleAccessSwitch);
        binding.pauseWhenCanNotOpen.setOnClickListener(this::toggleVpnSwitch);
        binding.remindWhenAccessClosed.setOnCheckedChangeListener(new AccessSwitchListener(this));
        binding.pauseWhenCanNotOpen.setOnCheckedChangeListener(new VpnSwitchListener(this));
        // The minUnits passed here must equal the offsets subtracted above, or saved values shift
        // on every open.
        binding.seekbar.setOnSeekBarChangeListener(this.new AccessWaitSeekListener(5));
        binding.silentSeekbar.setOnSeekBarChangeListener(this.new VpnWaitSeekListener(50));

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets the card's summary text show the switch state just saved.
        card.refresh();
    }

    /**
     * Each progress change, from the user or from code, saves (progress + minUnits) * 100 ms;
     * progress 25 stores 3000 ms under autoAddKey.
     */
    private class AccessWaitSeekListener implements SeekBar.OnSeekBarChangeListener {
        private final int minUnits;

        public AccessWaitSeekListener(int minUnits) {
            this.minUnits = minUnits;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            accessWaitUnits = progress;
            binding.msg.setText(formatAccessWait(accessWaitUnits + minUnits));
            PreferenceHelper.putLong(autoAddKey, (accessWaitUnits + minUnits) * 100);
            SettingsSaver.getInstance().refreshOtherSettingSaverJson();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The value is already saved in onProgressChanged; this only re-syncs the field and
            // label with the final position.
            accessWaitUnits = seekBar.getProgress();
            binding.msg.setText(formatAccessWait(accessWaitUnits + minUnits));
        }
    }

    /**
     * Same scheme for waitKey with an offset of 50: progress 10 stores 6000 ms and shows 6.0秒.
     */
    private class VpnWaitSeekListener implements SeekBar.OnSeekBarChangeListener {
        private final int minUnits;

        public VpnWaitSeekListener(int minUnits) {
            this.minUnits = minUnits;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            vpnWaitUnits = progress;
            binding.silentMsg.setText(formatVpnWait(vpnWaitUnits + minUnits));
            PreferenceHelper.putLong(waitKey, (vpnWaitUnits + minUnits) * 100);
            SettingsSaver.getInstance().refreshOtherSettingSaverJson();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            vpnWaitUnits = seekBar.getProgress();
            binding.silentMsg.setText(formatVpnWait(vpnWaitUnits + minUnits));
        }
    }
}
