/*
 * Backs the stream selection dialog opened by showVoiceTypeDialog: each newly checked row previews
 * a sound on that audio stream. Confirm or the neutral button reports a stream constant through
 * callback. Short clips play through SoundPool and a system ringtone URI through MediaPlayer. The
 * builder holds at most one live pool and one player: each preview stops a playing MediaPlayer,
 * and a new pool replaces the old one. Dismissing the dialog releases both.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.RawRes;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Callback2;
import app.shared.PreferenceHelper;

import java.io.IOException;

class VoiceTypeDialogBuilder extends SimpleDialog.Builder {
    @RawRes
    public final int ringResId;
    /**
     * The stream the dialog opened with; playUri checks this value, not the selected row, for the
     * call-stream case.
     */
    public final int startVoiceType;
    public SoundPool soundPool;
    public int soundId;
    public MediaPlayer mediaPlayer;
    /**
     * The source the last preview used; it is set to 2 whenever a raw clip is played.
     */
    public int ringType;
    public final int[] streamTypes;
    public final Callback2 callback;

    public VoiceTypeDialogBuilder(int[] streamTypes, int ringResId, int startVoiceType, Callback2 callback) {
        this.streamTypes = streamTypes;
        this.ringResId = ringResId;
        this.startVoiceType = startVoiceType;
        this.callback = callback;
    }

    /**
     * Builds a fresh MediaPlayer on stream i after stopping the old one. prepare is synchronous,
     * so the field is set only after preparation succeeds and an exception leaves no half-built
     * player stored.
     */
    public final void playUri(Uri uri, int i) throws IOException {
        stopPlayback();
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(GetAwayApplication.getInstance(), uri);
        // AudioAttributes with a legacy stream type needs API 21; older devices set the stream
        // directly.
        if (Build.VERSION.SDK_INT >= 21) {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(i).build());
        } else {
            mediaPlayer.setAudioStreamType(i);
        }
        // 通话音量时关闭扬声器并切换到通话模式
        if (this.startVoiceType == 0) {
            AudioManager audioManager = (AudioManager) SystemServiceHooker.hookContextWrapperGetSystemService(GetAwayApplication.getInstance(), "audio");
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(false);
                // Mode 3 is MODE_IN_COMMUNICATION; stopPlayback sets mode 0 back.
                audioManager.setMode(3);
            }
        }
        mediaPlayer.prepare();
        this.mediaPlayer = mediaPlayer;
        mediaPlayer.setLooping(false);
        this.mediaPlayer.start();
    }

    /**
     * Used by the selection handling so that a null or unplayable URI only logs and does not break
     * the dialog.
     */
    public final void playUriSafely(Uri uri, int i) {
        try {
            playUri(uri, i);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Object getSystemServiceOf(GetAwayApplication getAwayApplication, String str) {
        return SystemServiceHooker.hookGetSystemService(getAwayApplication, str);
    }

    /**
     * Stops and releases the player only while it is playing, but always resets the audio mode to
     * 0 (MODE_NORMAL), undoing the call mode set in playUri.
     */
    public void stopPlayback() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            try {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            this.mediaPlayer = null;
        }
        AudioManager audioManager = (AudioManager) SystemServiceHooker.hookContextWrapperGetSystemService(GetAwayApplication.getInstance(), "audio");
        if (audioManager != null) {
            audioManager.setMode(0);
        }
    }

    @Override
    public void onNeutralActionClicked(DialogFragment dialogFragment) {
        // Neutral means default: it reports 5, which is AudioManager.STREAM_NOTIFICATION.
        this.callback.call(5);
        super.onNeutralActionClicked(dialogFragment);
    }

    @Override
    public void onSelectionChanged(int i, boolean z) {
        super.onSelectionChanged(i, z);
        // Only the newly checked row starts a preview.
        if (z) {
            stopPlayback();
            // Converts the row index to a stream constant; for example, row 3 is STREAM_MUSIC.
            int i2 = this.streamTypes[i];
            // With no raw resource, the preview follows the saved work ring type. Type 0 plays
            // nothing and 2 plays notice_sound. Type 1 plays the saved system URI, or the default
            // notification tone (type 2 is TYPE_NOTIFICATION) if none is saved. Any other type
            // plays nothing.
            if (this.ringResId == 0) {
                this.ringType = PreferenceHelper.getInt("both_tag_pomodoro_ring_type", 0);
                int i3 = this.ringType;
                if (i3 != 0) {
                    if (i3 == 2) {
                        // The old pool is stopped and released before a new one is built, because
                        // a SoundPool's stream is fixed when it is constructed.
                        if (this.soundPool != null) {
                            this.soundPool.stop(this.soundId);
                            this.soundPool.release();
                        }
                        this.soundPool = new SoundPool(10, i2, 5);
                        // Playback waits for the asynchronous load, and the listener removes
                        // itself after the first clip.
                        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int i4, int i5) {
                                if (soundPool != null) {
                                    soundPool.play(VoiceTypeDialogBuilder.this.soundId, 1.0f, 1.0f, 1, 0, 1.0f);
                                }
                                soundPool.setOnLoadCompleteListener(null);
                            }
                        });
                        this.soundId = this.soundPool.load(GetAwayApplication.getInstance(), R.raw.notice_sound, 1);
                        return;
                    } else if (i3 == 1) {
                        String g = PreferenceHelper.getString("both_tag_pomodoro_ring_system_uri", "");
                        Uri uri = null;
                        try {
                            uri = TextUtils.isEmpty(g) ? RingtoneManager.getActualDefaultRingtoneUri(GetAwayApplication.getInstance(), 2) : Uri.parse(g);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                        playUriSafely(uri, i2);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            // A caller-supplied raw resource is always played through SoundPool, whatever the
            // saved ring type.
            this.ringType = 2;
            if (this.soundPool != null) {
                this.soundPool.stop(this.soundId);
                this.soundPool.release();
            }
            this.soundPool = new SoundPool(10, i2, 5);
            this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int i4, int i5) {
                    if (soundPool != null) {
                        soundPool.play(VoiceTypeDialogBuilder.this.soundId, 1.0f, 1.0f, 1, 0, 1.0f);
                    }
                    soundPool.setOnLoadCompleteListener(null);
                }
            });
            this.soundId = this.soundPool.load(GetAwayApplication.getInstance(), this.ringResId, 1);
        }
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialogFragment) {
        // Reports the stream for the checked row; for example, row 5 yields STREAM_NOTIFICATION.
        this.callback.call(Integer.valueOf(this.streamTypes[getSelectedIndex()]));
        super.onPositiveActionClicked(dialogFragment);
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        super.onBuildDone(dialog);
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Closing by any route stops the previews, so no sound or call audio mode outlives the dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (this.soundPool != null) {
            this.soundPool.stop(this.soundId);
            this.soundPool.release();
        }
        stopPlayback();
    }
}
