/*
 * Shows and edits the pomodoro notification settings: notify on or off, the auto-start reminder,
 * the work and rest end rings, the audio stream for the ring, and the vibration length. refresh
 * loads every displayed value from PreferenceHelper into the view model and the views. Each switch
 * or dialog writes PreferenceHelper first and then calls refresh. The interacted flag, set by any
 * row click, gates the extra SettingsSaver calls, so values pushed into the switches before the
 * first click are not forwarded there. The card also refreshes on each resume of its host
 * activity, which must be a BaseActivity.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.RawRes;
import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPomodoroVoiceAndVibrateSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Analytics;
import app.shared.Callback2;
import app.shared.PreferenceHelper;

/**
 * 番茄钟通知显示和语音震动设置
 */
public class PomodoroVoiceAndVibrateSettingCard extends AbsSettingCard {

    public CardPomodoroVoiceAndVibrateSettingBinding binding;
    public PomodoroSettingCardViewModel viewModel;
    /**
     * Ring labels for the work and rest dialogs; refresh rebuilds them, and entry 1 of each gets
     * its own system ringtone title appended.
     */
    public String[] ringNames;
    public String[] ringRestNames;
    /**
     * Resolved by refresh only to read titles for the labels; neither ringtone is played in this
     * class.
     */
    public Ringtone ringtone;
    public Ringtone ringRestRingtone;

    /**
     * Stays false until the first row click and is never set back to false; while false, switch
     * listeners and ring dialogs save only to PreferenceHelper and skip SettingsSaver.
     */
    public boolean interacted = false; // 是否有操作交互

    public PomodoroVoiceAndVibrateSettingCard(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflates the layout attached to this card and wires the six rows to clickListener. It
     * attaches the two switches to listeners that persist their state, then calls refresh to fill
     * the views.
     */
    public final void initViews(Context context) {
        binding = CardPomodoroVoiceAndVibrateSettingBinding.inflate(LayoutInflater.from(context), this, true);
        viewModel = new PomodoroSettingCardViewModel();
        binding.setViewModel(viewModel);

        binding.voiceSwitch.setOnClickListener(clickListener);
        binding.voiceTypeSwitch.setOnClickListener(clickListener);
        binding.restSwitch.setOnClickListener(clickListener);
        binding.vibrateSwitch.setOnClickListener(clickListener);
        binding.ringRestSwitch.setOnClickListener(clickListener);
        binding.ringSwitch.setOnClickListener(clickListener);
        // Any checked change that reaches this listener, from a tap or from refresh, mirrors the
        // value into the view model and PreferenceHelper and logs it; SettingsSaver is updated
        // only after a click.
        binding.voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewModel.notifyEnabled.set(isChecked);
                PreferenceHelper.putBoolean("both_tag_pomodoro_notify", isChecked);
                Analytics.logEvent("value_pomodoro_notify", "" + isChecked);
                if (interacted)
                    SettingsSaver.getInstance().setPomoVerb(isChecked);
            }
        });
        // Same pattern as the notify switch, applied to the auto-start reminder key.
        binding.ringRestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewModel.autoStartNotify.set(isChecked);
                PreferenceHelper.putBoolean("both_tag_pomodoro_auto_start_notify", isChecked);
                Analytics.logEvent("value_pomodoro_auto_start_notify", "" + isChecked);
                if (interacted)
                    SettingsSaver.getInstance().setPomoAutoStartNotify(isChecked);
            }
        });

        // Runs after the listeners are attached, so any callbacks triggered by refresh's
        // setChecked calls run with interacted still false.
        refresh();
    }

    /**
     * Unregisters before the superclass detaches, undoing the registration made in
     * onAttachedToWindow, so a detached card is not refreshed by its activity.
     */
    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) cardContext).removeLifecycleListener(resumeListener);
        super.onDetachedFromWindow();
    }

    /**
     * Registers with the host so refresh runs on each onResume; the cast throws ClassCastException
     * if cardContext is not a BaseActivity.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((BaseActivity) cardContext).addLifecycleListener(resumeListener);
    }

    /**
     * Only onResume acts: it re-reads all settings, so values changed while the activity was
     * paused show when it returns.
     */
    public BaseActivity.ActivityLifecycleListener resumeListener = new BaseActivity.ActivityLifecycleListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {
            refresh();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

    };

    /**
     * Opens a single-choice dialog over ringNames for the work ring (isRest false) or the rest
     * ring (isRest true). ringTypeKey holds the chosen index and ringSystemKey the picked system
     * ringtone URI. Row 1 opens the system ringtone picker and saves as soon as it returns, row 2
     * previews the notice sound, and the positive button saves whatever row is selected. Every
     * save path ends in refresh.
     */
    public final void showRingDialog(String ringTypeKey, String ringSystemKey, String[] ringNames, boolean isRest) {
        int currentRingType = PreferenceHelper.getInt(ringTypeKey, 0);
        // The preview plays on the stream chosen in the voice type dialog, defaulting to the
        // notification stream.
        int voiceType = PreferenceHelper.getInt("both_tag_pomodoro_voice_type", AudioManager.STREAM_NOTIFICATION);

        SimpleDialog.Builder builder = new SimpleDialog.Builder() {
            // Set in onBuildDone so the picker callbacks can close this list after they have
            // saved.
            public Dialog dialog;
            // Created in onBuildDone and reused for each preview of row 2.
            public SoundPool soundPool;
            public int soundId;

            @Override
            public void onSelectionChanged(int which, boolean isChecked) {
                super.onSelectionChanged(which, isChecked);
                // Unchecking also calls in here; only a newly checked row previews or opens the
                // picker.
                if (!isChecked) {
                    return;
                }
                // 系统默认铃声
                if (which == 1) {
                    // For row 1 the picker result, not the positive button, does the saving: both
                    // callbacks write the type, then refresh relabels the row with the new tone
                    // title.
                    DialogUtil.showRingtonePickerDialog((Activity) cardContext, 7, new DialogUtil.RingtoneCallback() {
                        @Override
                        public void onCancel() {
                            // Cancelling still selects type 1, but with no stored URI, which
                            // refresh treats as the device default notification tone.
                            PreferenceHelper.putInt(ringTypeKey, which);
                            // 先保存设置
                            if (interacted) {
                                if (isRest)
                                    SettingsSaver.getInstance().setPomoRingRestType(which);
                                else
                                    SettingsSaver.getInstance().setPomoRingType(which);
                            }
                            // 再重置
                            PreferenceHelper.remove(ringSystemKey);
                            dialog.dismiss();
                            refresh();
                        }

                        @Override
                        public String getCurrentUri() {
                            return PreferenceHelper.getString(ringSystemKey, "");
                        }

                        @Override
                        public void onRingtoneSelected(DialogUtil.RingtoneItem ringtone) {
                            // 保存设置
                            PreferenceHelper.putInt(ringTypeKey, which);
                            if (interacted) {
                                if (isRest)
                                    SettingsSaver.getInstance().setPomoRingRestType(which);
                                else
                                    SettingsSaver.getInstance().setPomoRingType(which);
                            }
                            Analytics.logEvent("value_pomodoro_ring_type", "" + which);
                            // 保存系统铃声Uri
                            String ringUri = ringtone.uri.toString();
                            PreferenceHelper.putString(ringSystemKey, ringUri);
                            dialog.dismiss();
                            refresh();
                        }

                        @Override
                        public String getTitle() {
                            return "选取系统铃声";
                        }

                        @Override
                        public String getNeutralText() {
                            return "系统默认通知音";
                        }

                        @Override
                        public String getNegativeText() {
                            return "取消";
                        }

                        @Override
                        public String getPositiveText() {
                            return "确认";
                        }
                    });
                    return;
                }
                // 提示音
                if (which == 2) {
                    // In the normal flow onBuildDone has already made the pool, so this plays at
                    // once; the branch below creates one if it does not exist.
                    if (soundPool != null) {
                        soundPool.play(soundId, 1, 1, 1, 0, 1f);
                        return;
                    }
                    // Up to ten simultaneous streams, all on the configured audio stream.
                    soundPool = new SoundPool(10, voiceType, 5);
                    soundId = soundPool.load(cardContext, R.raw.notice_sound, 1);
                    if (soundPool != null) {
                        soundPool.play(soundId, 1, 1, 1, 0, 1f);
                        return;
                    }
                    return;
                }
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // 保存设置
                final int currentRingType = getSelectedIndex();
                PreferenceHelper.putInt(ringTypeKey, currentRingType);
                if (interacted) {
                    if (isRest)
                        SettingsSaver.getInstance().setPomoRingRestType(currentRingType);
                    else
                        SettingsSaver.getInstance().setPomoRingType(currentRingType);
                }
                if (currentRingType != 1)
                    // 如果不是系统铃声，则重置
                    PreferenceHelper.remove(ringSystemKey);
                Analytics.logEvent("value_pomodoro_ring_type", "" + currentRingType);
                refresh();
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                this.dialog = dialog;
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Loading when the dialog is built gives notice_sound time to load before row 2
                // can be tapped.
                if (soundPool == null) {
                    soundPool = new SoundPool(10, voiceType, 5);
                    soundId = soundPool.load(cardContext, R.raw.notice_sound, 1);
                }
            }
        };
        // The saved index starts checked; the title switches between the work and rest end
        // strings.
        builder.items(ringNames, currentRingType).title(cardContext.getString(isRest ? R.string.pomodoro_ring_rest_when_end : R.string.pomodoro_ring_when_end)).
                positiveAction(cardContext.getString(R.string.confirm)).
                negativeAction(cardContext.getString(R.string.cancel));
        // cardContext must be an AppCompatActivity to reach its fragment manager.
        DialogFragment.newInstance(builder).show(((AppCompatActivity) cardContext).getSupportFragmentManager(), null);
    }

    /**
     * Opens a slider dialog that starts from the saved vibration length, or 500 ms if unset.
     * VibratorLengthBuilder fills dialog_slider, saves on confirm and calls refresh back on this
     * card.
     */
    public final void showVibratorLengthDialog() {
        long vibratorLength = PreferenceHelper.getLong("both_tag_pomodoro_vibtrator_length", 500L);
        Dialog.Builder builder = new VibratorLengthBuilder(this, vibratorLength);
        builder.title("设置番茄震动长度").positiveAction(cardContext.getString(R.string.confirm))
                .negativeAction(cardContext.getString(R.string.cancel))
                .contentView(R.layout.dialog_slider);
        DialogFragment.newInstance(builder).show(((AppCompatActivity) cardContext).getSupportFragmentManager(), null);
    }

    @Override
    public void refresh() {
        // Both arrays are reloaded from the same resource on each call, then entry 1 of each gets
        // its own ringtone title appended after a new line and a dash.
        ringNames = cardContext.getResources().getStringArray(R.array.pomo_ring);
        ringRestNames = cardContext.getResources().getStringArray(R.array.pomo_ring);
        // 是否通知显示
        boolean notify = PreferenceHelper.getBoolean("both_tag_pomodoro_notify", true);
        // 番茄自动开始提醒
        final boolean autoNotify = PreferenceHelper.getBoolean("both_tag_pomodoro_auto_start_notify", true);
        // 番茄提醒铃声选择
        int ringType = PreferenceHelper.getInt("both_tag_pomodoro_ring_type", 0);
        // 番茄提醒铃声类型选择
        int ringVoiceType = PreferenceHelper.getInt("both_tag_pomodoro_voice_type", 5);
        // Vibration length in milliseconds, later shown as a plain number.
        long vibratorLength = PreferenceHelper.getLong("both_tag_pomodoro_vibtrator_length", 500L);
        String ringSystemUri = PreferenceHelper.getString("both_tag_pomodoro_ring_system_uri", "");
        // An empty stored URI means the device default notification tone; if resolving fails,
        // systemUri stays null and the label gets no title.
        Uri systemUri = null;
        try {
            if (TextUtils.isEmpty(ringSystemUri)) {
                systemUri = RingtoneManager.getActualDefaultRingtoneUri(GetAwayApplication.getInstance(), RingtoneManager.TYPE_NOTIFICATION);
            } else {
                systemUri = Uri.parse(ringSystemUri);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // On a refresh with no rest ring saved yet, the rest ring copies the work ring type and
        // URI, so both start out identical; after that they are stored independently.
        if (!PreferenceHelper.contains("both_tag_pomodoro_ring_rest_type")) {
            PreferenceHelper.putInt("both_tag_pomodoro_ring_rest_type", ringType);
            PreferenceHelper.putString("both_tag_pomodoro_ring_rest_system_uri", ringSystemUri);
        }
        // 休息提醒铃声选择
        int ringRestType = PreferenceHelper.getInt("both_tag_pomodoro_ring_rest_type", 0);

        // The title is for display only; if the URI yields no ringtone or an empty title, entry 1
        // keeps its plain text.
        if (systemUri != null) {
            ringtone = RingtoneManager.getRingtone(GetAwayApplication.getInstance(), systemUri);
            if (ringtone != null) {
                String title = ringtone.getTitle(cardContext);
                if (!TextUtils.isEmpty(title)) {
                    ringNames[1] += "\n-" + ringtone.getTitle(cardContext);
                }
            }
        }
        String ringRestSystemUri = PreferenceHelper.getString("both_tag_pomodoro_ring_rest_system_uri", "");
        // Reset so that a failure resolving the rest URI cannot reuse the work ring URI.
        systemUri = null;
        try {
            if (TextUtils.isEmpty(ringRestSystemUri)) {
                systemUri = RingtoneManager.getActualDefaultRingtoneUri(GetAwayApplication.getInstance(), RingtoneManager.TYPE_NOTIFICATION);
            } else {
                systemUri = Uri.parse(ringRestSystemUri);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (systemUri != null) {
            ringRestRingtone = RingtoneManager.getRingtone(GetAwayApplication.getInstance(), systemUri);
            if (ringRestRingtone != null) {
                String title = ringRestRingtone.getTitle(cardContext);
                if (!TextUtils.isEmpty(title)) {
                    ringRestNames[1] += "\n-" + ringRestRingtone.getTitle(cardContext);
                }
            }
        }
        viewModel.notifyEnabled.set(notify);
        viewModel.ringType.set(ringType);
        viewModel.ringRestType.set(ringRestType);
        viewModel.autoStartNotify.set(autoNotify);
        viewModel.vibratorLength.set("" + vibratorLength);
        // setChecked may fire the switch listeners above; they write back the same values and,
        // with interacted false, skip SettingsSaver.
        binding.voiceSwitch.setChecked(notify);
        // Stored ring indexes must stay within the pomo_ring array, since they index the label
        // arrays directly.
        binding.ringLabel.setText(ringNames[ringType]);
        binding.restLabel.setText(ringRestNames[ringRestType]);
        binding.ringRestSwitch.setChecked(autoNotify);
        // voiceTypeText shows the vibration length in milliseconds; the stream name goes to
        // voiceTypeLabel.
        binding.voiceTypeText.setText("" + vibratorLength);
        binding.voiceTypeLabel.setText(getVoiceTypeName(ringVoiceType));
    }

    /**
     * Needs no card instance: lists the six audio streams in a fixed order, starts with
     * startVoiceType checked, and passes the chosen stream constant to callback. ringResId selects
     * the preview: 0 previews the saved pomodoro ring, and any other raw resource is played
     * directly.
     */
    public static void showVoiceTypeDialog(BaseActivity activity, String title, final int startVoiceType, @RawRes int ringResId, final Callback2<Integer> callback) {
        final int[] streamTypes = {AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_RING,
                AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION};
        String[] voiceTypeNames = new String[]{getVoiceTypeName(AudioManager.STREAM_VOICE_CALL), getVoiceTypeName(AudioManager.STREAM_SYSTEM), getVoiceTypeName(AudioManager.STREAM_RING),
                getVoiceTypeName(AudioManager.STREAM_MUSIC), getVoiceTypeName(AudioManager.STREAM_ALARM), getVoiceTypeName(AudioManager.STREAM_NOTIFICATION)};
        // Stays -1 and is passed as the checked index when startVoiceType is not one of the six
        // streams.
        int checkedItem = -1;
        for (int i = 0; i < streamTypes.length; i++) {
            if (streamTypes[i] == startVoiceType) {
                checkedItem = i;
                break;
            }
        }
        SimpleDialog.Builder builder = new VoiceTypeDialogBuilder(streamTypes, ringResId, startVoiceType, callback);
        // The neutral button reports stream 5 (STREAM_NOTIFICATION), the same default the card
        // reads elsewhere.
        builder.items(voiceTypeNames, checkedItem)
                .title(title).
                positiveAction(activity.getString(R.string.confirm))
                .neutralAction(activity.getString(R.string.default_setting))
                .negativeAction(activity.getString(R.string.cancel));
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Maps AudioManager stream constants to display labels; any other value gets the unknown
     * label.
     */
    public static String getVoiceTypeName(int type) {
        switch (type) {
            case AudioManager.STREAM_VOICE_CALL:
                return "通话音量";
            case AudioManager.STREAM_ALARM:
                return "闹钟音量";
            case AudioManager.STREAM_NOTIFICATION:
                return "通知音量";
            case AudioManager.STREAM_MUSIC:
                return "媒体音量";
            case AudioManager.STREAM_RING:
                return "铃声音量";
            case AudioManager.STREAM_SYSTEM:
                return "系统音量";
            default:
                return "未知类型";
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        // Stores the stream picked in the voice type dialog, then refreshes so voiceTypeLabel
        // shows its name.
        private void saveVoiceType(final Integer voiceType) {
            PreferenceHelper.putInt("both_tag_pomodoro_voice_type", voiceType);
            refresh();
        }

        @Override
        public void onClick(View v) {
            // Set first, so the switch listeners and the dialog callbacks that follow this click
            // also update SettingsSaver.
            interacted = true; // 发生了交互
            switch (v.getId()) {
                case R.id.pomo_auto_start_notify: {
                    // Toggling goes through setChecked, which lets the checked-change listener do
                    // the saving.
                    binding.ringRestSwitch.setChecked(!binding.ringRestSwitch.isSwitchChecked());
                    return;
                }
                // 是否通知显示
                case R.id.pomodoro_notify_rl: {
                    binding.voiceSwitch.setChecked(!binding.voiceSwitch.isSwitchChecked());
                    return;
                }
                // 通知铃声
                case R.id.pomodoro_ring_rl: {
                    // The work and rest rows share showRingDialog and differ only in their keys,
                    // label array and isRest.
                    showRingDialog("both_tag_pomodoro_ring_type", "both_tag_pomodoro_ring_system_uri", ringNames, false);
                    return;
                }
                // 休息提醒铃声
                case R.id.pomodoro_ring_rest_rl: {
                    showRingDialog("both_tag_pomodoro_ring_rest_type", "both_tag_pomodoro_ring_rest_system_uri", ringRestNames, true);
                    return;
                }
                case R.id.pomodoro_vibrator_length: {
                    showVibratorLengthDialog();
                    return;
                }
                // 通知声音类型
                case R.id.pomodoro_ring_voice_type_rl: {
                    // Passing 0 as the resource makes the preview follow the saved work ring type.
                    showVoiceTypeDialog(((BaseActivity) cardContext),
                            "选择番茄铃声的类型",
                            PreferenceHelper.getInt("both_tag_pomodoro_voice_type", AudioManager.STREAM_NOTIFICATION),
                            0,
                            new Callback2<Integer>() {
                                @Override
                                public void call(Integer voiceType) {
                                    saveVoiceType(voiceType);
                                }
                            });
                }
            }
        }

    };
}
