/*
 * A settings card for the wooden-fish sound, with three rows: sound choice, volume and audio
 * stream type. Each row click opens a dialog. The sound dialog previews both sounds with its own
 * SoundPool. The volume dialog goes through VolumeDialogBuilder, and the stream type uses the
 * pomodoro card's shared dialog. Every dialog writes its preference and then calls refresh, which
 * rereads all three values into the row labels.
 */
package com.pl.getaway.muyu;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.pomodoro.PomodoroVoiceAndVibrateSettingCard;
import com.pl.getaway.databinding.CardMuYuVoiceSettingBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;

import app.shared.BackgroundExecutor;
import app.shared.PreferenceHelper;

public class MuYuVoiceSettingCard extends AbsSettingCard {
    /**
     * The array index is the stored "both_tag_mu_yu_voice" value: 0 for the first sound and 1 for
     * the second, the same mapping MuYuView uses to pick its sound.
     */
    public static final CharSequence[] voiceNames = {"空灵", "禅语"};
    public CardMuYuVoiceSettingBinding binding;
    public boolean voicePending;

    public MuYuVoiceSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // Inflated with attachToParent true, so the card's rows become children of this card.
        binding = CardMuYuVoiceSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.muYuVoiceTypeRl.setOnClickListener(clickListener);
        binding.muYuVoiceVolumeRl.setOnClickListener(clickListener);
        binding.muYuVoiceRl.setOnClickListener(clickListener);
        refresh();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        // Callback for the stream-type dialog: saves the chosen stream and updates the labels.
        private void saveVoiceType(Integer voiceType) {
            PreferenceHelper.putInt("both_tag_mu_yu_voice_type", voiceType);
            refresh();
        }
        @Override
        public void onClick(View v) {
            voicePending = true;
            // Dispatches on the clicked row's id, because all three rows share this one listener.
            int id = v.getId();
            if (id == R.id.mu_yu_voice_rl) {
                //声音
                showVoiceDialog();
            } else if (id == R.id.mu_yu_voice_volume_rl) {
                showVolumeDialog();
            } else if (id == R.id.mu_yu_voice_type_rl) {
                int voice_type = PreferenceHelper.getInt("both_tag_mu_yu_voice_type", AudioManager.STREAM_MUSIC);
                // The dialog gets the current stream and R.raw.muyu, which the shared dialog
                // presumably uses for previews.
                PomodoroVoiceAndVibrateSettingCard.showVoiceTypeDialog((BaseActivity) context, context.getString(R.string.select_mu_yu_voice_type), voice_type, R.raw.muyu, data -> saveVoiceType(data));
            }
        }
    };

    /**
     * Shows a single-choice dialog of voiceNames with the saved sound preselected.
     */
    public final void showVoiceDialog() {
        int voice = PreferenceHelper.getInt("both_tag_mu_yu_voice", 0);
        // The callback owns a separate SoundPool with both sounds loaded, so choosing either row
        // can play a preview before anything is saved.
        DialogUtil.showSingleChoiceDialog((AppCompatActivity) context, new DialogUtil.SingleChoiceCallback() {

            public boolean loaded;
            // Read when the dialog opens, so previews use the saved volume.
            public float volume = PreferenceHelper.getFloat("both_tag_mu_yu_volume", 1f);
            public SoundPool soundPool;
            public int muyuSoundId;
            public int woodenfishSoundId;
            {
                // 创建 SoundPool
                int voiceType = PreferenceHelper.getInt("both_tag_mu_yu_voice_type", AudioManager.STREAM_MUSIC);
                soundPool = new SoundPool(10, voiceType, 5);
                // 监听加载完毕
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // Becomes true after the first load finishes; previews tapped before that
                        // play nothing.
                        loaded = true;
                    }
                });
                // 加载声音
                muyuSoundId = soundPool.load(GetAwayApplication.getInstance(), R.raw.muyu, 1);
                woodenfishSoundId = soundPool.load(GetAwayApplication.getInstance(), R.raw.woodenfish, 1);
            }

            @Override
            public String getTitle() {
                return "敲木鱼声音音频";
            }

            @Override
            public String getPositiveText() {
                return context.getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return context.getString(R.string.cancel);
            }

            @Override
            public CharSequence[] getItems() {
                return MuYuVoiceSettingCard.voiceNames;
            }

            @Override
            public int getSelectedIndex() {
                return voice;
            }

            @Override
            public void onItemChecked(int index, boolean isChecked) {
                // Only a newly checked item plays a preview, and only once a sound has loaded.
                if (loaded && isChecked) {
                    BackgroundExecutor.execute(() -> playPreview(index));
                }
            }

            // Index 0 maps to the muyu sound and any other index to the woodenfish sound, the same
            // rule MuYuView follows.
            private void playPreview(int index) {
                // 播放敲木鱼音效
                soundPool.play(index == 0 ? muyuSoundId : woodenfishSoundId, volume, volume, 1, 0, 1.0f);
            }

            @Override
            public void onDismiss() {
                // Releasing here ends the preview pool's lifetime when the dialog closes, whether
                // it was confirmed or cancelled.
                if (soundPool != null)
                    soundPool.release();
            }

            @Override
            public boolean validateSelection(int which) {
                // Saving happens here on confirm, and returning true lets the choice go through;
                // the new sound is loaded by each MuYuView when it next builds its SoundPool.
                PreferenceHelper.putInt("both_tag_mu_yu_voice", which);
                refresh();
                return true;
            }
        });
    }

    public final void showVolumeDialog() {
        // Builds the slider dialog around the saved volume; VolumeDialogBuilder saves the new
        // value on confirm.
        float volume = PreferenceHelper.getFloat("both_tag_mu_yu_volume", 1f);
        final VolumeDialogBuilder builder = new VolumeDialogBuilder(this, volume);
        builder
                .title(context.getString(R.string.mu_yu_volume))
                .positiveAction(context.getString(R.string.confirm))
                .negativeAction(context.getString(R.string.cancel))
                .contentView(R.layout.dialog_slider);

        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        dialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    @Override
    public void refresh() {
        // The volume is stored as a fraction from 0 to 1, so 0.75 shows as "75%".
        int percentage = (int) (PreferenceHelper.getFloat("both_tag_mu_yu_volume", 1f) * 100);
        binding.muYuVoiceVolume.setText(percentage + "%");
        int voiceType = PreferenceHelper.getInt("both_tag_mu_yu_voice_type", AudioManager.STREAM_MUSIC);
        binding.muYuVoiceType.setText(PomodoroVoiceAndVibrateSettingCard.getVoiceTypeName(voiceType));
        int voice = PreferenceHelper.getInt("both_tag_mu_yu_voice", 0);
        // The stored voice index picks its label directly from voiceNames.
        binding.muYuVoice.setText(voiceNames[voice]);
    }
}
