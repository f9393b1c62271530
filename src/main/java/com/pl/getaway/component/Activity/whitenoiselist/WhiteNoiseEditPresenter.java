/*
 * Drives an editor for a mix of up to three white noises, keeping the mix in three parallel slot
 * arrays (noise, volume, enabled) plus a playing flag, a dial-set duration and a countdown. User
 * actions arrive through the callbacks installed by bindCallbacks, through addNoise and
 * removeNoise, or through start and stop. Each action changes the slot state and then calls
 * refreshUi, which pushes that state to the controller view and to the shared WhiteNoiseDownloader
 * by playing or stopping each slot's sound. start, stop and the dial pointer set playing first and
 * then let togglePlayback check it and start or cancel the countdown timer. The timer ticks every
 * half second on its own thread, redraws the remaining time and turns playback off when time runs
 * out, while load and save translate between the slots and a WhiteNoiseListSaver.
 */
package com.pl.getaway.component.Activity.whitenoiselist;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.db.setting.WhiteNoiseList;
import com.pl.getaway.db.setting.WhiteNoiseListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.view.CircleSeekBar;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.WhiteNoiseControllerView;
import com.pl.getaway.whitenoise.WhiteNoise;

import app.shared.VibrateUtils;
import app.shared.ToastUtil2;
import app.shared.WhiteNoiseDownloader;
import app.shared.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WhiteNoiseEditPresenter {
    public BaseActivity activity;
    public Timer timer;
    public WhiteNoiseControllerView controllerView;
    /**
     * Slot where the next add or remove search begins. addNoise and removeNoise leave it on the
     * slot they touched, clearing a slot from the view points it there, and load sets it one past
     * the last loaded slot (up to 3), which the modulo in addNoise wraps back to 0.
     */
    public int currentIndex = 0;
    /**
     * Parallel per-slot arrays indexed 0..2: a slot is filled when noises[i] is non-null,
     * volumes[i] is its level (divided by 100 for the triangle view), and enables[i] decides
     * whether a filled slot sounds.
     */
    public WhiteNoise[] noises = new WhiteNoise[3];
    public int[] volumes = new int[3];
    public boolean[] enables = new boolean[3];
    /**
     * Countdown length in minutes, set from the dial mapping only when the user drags it; zero
     * makes togglePlayback refuse to start.
     */
    public int timerMinutes = 30;
    /**
     * Countdown progress, advanced by 500 per timer tick. It survives cancelTimer and startTimer,
     * so a restart resumes where it stopped; only reset and a user drag of the dial zero it.
     */
    public long elapsedMillis;
    /**
     * Requested or current playback state; start, stop and the dial pointer assign it before
     * calling togglePlayback, which reads it as the request.
     */
    public boolean playing;
    public String name;

    public WhiteNoiseEditPresenter(BaseActivity activity, WhiteNoiseControllerView controllerView) {
        this.controllerView = controllerView;
        this.activity = activity;
        controllerView.setIsShowRemoveIcon(true);
    }

    /**
     * Acts on the value of playing that the caller has just set rather than flipping it: true
     * checks the slots and duration and starts the countdown, false cancels it, and both paths end
     * in refreshUi.
     */
    public void togglePlayback() {
        if (playing) {
            boolean hasActive = false;
            for (int i = 0; i < 3; i++) {
                if (noises[i] != null && enables[i]) {
                    hasActive = true;
                }
            }
            if (hasActive) {
                playing = true;
            } else {
                // When every filled slot is disabled, all filled slots are re-enabled so a start
                // is not silent; with no slot filled at all, playback is refused and nothing is
                // refreshed.
                for (int i = 0; i < 3; i++) {
                    if (noises[i] != null) {
                        enables[i] = true;
                        hasActive = true;
                    }
                }
                if (!hasActive) {
                    playing = false;
                    ToastUtil2.show("请至少选择一种白噪声！");
                    return;
                }
                playing = true;
            }
            // Checked after the slot logic, so a zero duration keeps any slots just re-enabled but
            // returns without starting the timer or calling refreshUi.
            if (timerMinutes == 0) {
                playing = false;
                ToastUtil2.show("请拖动滑块调整时长！");
                return;
            }
            startTimer();
        } else {
            cancelTimer();
        }
        refreshUi();
    }

    /**
     * Fills the slots in list order. An entry is used only if its whiteNoiseObjectId resolves in
     * allObjs; a slot whose entry is missing, null or unresolved keeps its current contents.
     */
    public void load(WhiteNoiseListSaver saver, Map<String, WhiteNoise> allObjs) {
        List<WhiteNoiseList.Data> datas;
        WhiteNoiseList whiteNoiseList = saver.getWhiteNoiseList();
        if (whiteNoiseList == null) {
            datas = null;
        } else {
            datas = whiteNoiseList.data;
        }
        // (int) (100 * 0.8f) gives a default level of 80 for every slot before saved volumes
        // overwrite the loaded ones.
        volumes[0] = volumes[1] = volumes[2] = (int) (100 * 0.8f);

        if (!CollectionUtil.isEmpty(datas)) {
            if (datas.size() >= 1 && datas.get(0) != null) {
                WhiteNoiseList.Data firstData = datas.get(0);
                WhiteNoise whiteNoise = allObjs.get(firstData.whiteNoiseObjectId);
                if (whiteNoise != null) {
                    noises[0] = whiteNoise;
                    volumes[0] = firstData.volume;
                    enables[0] = firstData.enable;
                    controllerView.setSeekBar1Value(volumes[0]);
                    // The cursor ends one past the last slot that loaded, for example 2 when only
                    // the first two entries resolve.
                    currentIndex = 1;
                }
            }
            if (datas.size() >= 2 && datas.get(1) != null) {
                WhiteNoiseList.Data firstData = datas.get(1);
                WhiteNoise whiteNoise = allObjs.get(firstData.whiteNoiseObjectId);
                if (whiteNoise != null) {
                    noises[1] = whiteNoise;
                    volumes[1] = firstData.volume;
                    enables[1] = firstData.enable;
                    controllerView.setSeekBar2Value(volumes[1]);
                    currentIndex = 2;
                }
            }
            if (datas.size() >= 3 && datas.get(2) != null) {
                WhiteNoiseList.Data firstData = datas.get(2);
                WhiteNoise whiteNoise = allObjs.get(firstData.whiteNoiseObjectId);
                if (whiteNoise != null) {
                    noises[2] = whiteNoise;
                    volumes[2] = firstData.volume;
                    enables[2] = firstData.enable;
                    controllerView.setSeekBar3Value(volumes[2]);
                    currentIndex = 3;
                }
            }
        }
        name = saver.getName();
        // All three bars are set again so slots without saved data also show the default level of
        // 80.
        controllerView.setSeekBar1Value(volumes[0]);
        controllerView.setSeekBar2Value(volumes[1]);
        controllerView.setSeekBar3Value(volumes[2]);
        // The dial and label are set to 30 minutes, matching the default timerMinutes;
        // timerMinutes itself is not touched here.
        controllerView.getCircleSeekBar().setProgress(30);
        controllerView.setMessage("30:00", false);
        controllerView.setTitle(TextUtils.isEmpty(name) ? "点击设置名字" : name, true);
        refreshUi();
    }

    public boolean isActive() {
        return playing;
    }

    /**
     * Returns to the empty state: stops every sound through the downloader, restores default
     * levels, clears all slots and the cursor, and stops the countdown with its progress zeroed.
     */
    public void reset() {
        WhiteNoiseDownloader.getInstance().stopAll();
        volumes[0] = volumes[1] = volumes[2] = (int) (100 * 0.8f);
        controllerView.setSeekBar1Value(volumes[0]);
        controllerView.setSeekBar2Value(volumes[1]);
        controllerView.setSeekBar3Value(volumes[2]);
        noises[0] = null;
        noises[1] = null;
        noises[2] = null;
        enables[0] = false;
        enables[1] = false;
        enables[2] = false;
        currentIndex = 0;
        playing = false;
        cancelTimer();
        controllerView.getCircleSeekBar().setIsPlaying(false);
        elapsedMillis = 0;
        refreshUi();
    }

    /**
     * Places a noise in three passes, each scanning from currentIndex. If the noise is already in
     * a slot, its enabled flag is toggled. Otherwise it takes the first empty or disabled slot. If
     * all three hold other enabled noises, it overwrites the slot after the cursor: with the
     * cursor at 1 and all slots full and enabled, slot 2 is replaced.
     */
    public void addNoise(WhiteNoise whiteNoise) {
        boolean isContained = false;
        for (int i = 0; i < noises.length; i++) {
            int index = (currentIndex + i) % noises.length;
            if (whiteNoise.equals(noises[index])) {
                isContained = true;
                currentIndex = index;
                enables[index % 3] = !enables[index % 3];
                break;
            }
        }
        if (!isContained) {
            for (int i = 0; i < noises.length; i++) {
                int index = (currentIndex + i) % noises.length;
                if (noises[index] == null || !enables[index]) {
                    isContained = true;
                    currentIndex = index;
                    noises[index % 3] = whiteNoise;
                    enables[index % 3] = true;
                    break;
                }
            }
        }
        if (!isContained) {
            // The pre-increment can push currentIndex past 2. The modulo keeps the array index in
            // range, and the next successful scan brings the cursor back into 0..2.
            noises[++currentIndex % 3] = whiteNoise;
            enables[currentIndex % 3] = true;
        }
        // Adding starts playback without the slot and duration checks of togglePlayback. If the
        // add only toggled a noise off and nothing else is enabled, refreshUi switches playing
        // straight back off.
        if (!playing) {
            playing = true;
            startTimer();
        }
        refreshUi();
        VibrateUtils.vibrate(50L);
    }

    /**
     * Applies the slot state to both the view and the player: a filled, enabled slot plays at its
     * volume while playing is set, and every other filled slot is stopped. Empty slots only show
     * their add image and get no stop call, so the clearing callbacks stop a sound before nulling
     * its slot.
     */
    public void refreshUi() {
        WhiteNoise whiteNoise1 = noises[0];
        if (whiteNoise1 != null) {
            controllerView.setName1(whiteNoise1.name);
            controllerView.setShowImageView1(false);
            if (enables[0]) {
                if (playing) {
                    // Reached on every refresh, including each volume drag, with the slot's
                    // current level.
                    WhiteNoiseDownloader.getInstance().play(whiteNoise1.id, volumes[0]);
                } else {
                    WhiteNoiseDownloader.getInstance().stop(whiteNoise1.id);
                }
                controllerView.setName1Enable(true);
            } else {
                WhiteNoiseDownloader.getInstance().stop(whiteNoise1.id);
                controllerView.setName1Enable(false);
            }
        } else {
            controllerView.setShowImageView1(true);
        }

        WhiteNoise whiteNoise2 = noises[1];
        if (whiteNoise2 != null) {
            controllerView.setName2(whiteNoise2.name);
            controllerView.setShowImageView2(false);
            if (enables[1]) {
                if (playing) {
                    WhiteNoiseDownloader.getInstance().play(whiteNoise2.id, volumes[1]);
                } else {
                    WhiteNoiseDownloader.getInstance().stop(whiteNoise2.id);
                }
                controllerView.setName2Enable(true);
            } else {
                WhiteNoiseDownloader.getInstance().stop(whiteNoise2.id);
                controllerView.setName2Enable(false);
            }
        } else {
            controllerView.setShowImageView2(true);
        }

        WhiteNoise whiteNoise3 = noises[2];
        if (whiteNoise3 != null) {
            controllerView.setName3(whiteNoise3.name);
            controllerView.setShowImageView3(false);
            if (enables[2]) {
                if (playing) {
                    WhiteNoiseDownloader.getInstance().play(whiteNoise3.id, volumes[2]);
                } else {
                    WhiteNoiseDownloader.getInstance().stop(whiteNoise3.id);
                }
                controllerView.setName3Enable(true);
            } else {
                WhiteNoiseDownloader.getInstance().stop(whiteNoise3.id);
                controllerView.setName3Enable(false);
            }
        } else {
            controllerView.setShowImageView3(true);
        }

        // Each enabled slot's level becomes a fraction for the triangle view, e.g. 80 becomes 0.8;
        // disabled slots show 0.
        controllerView.getTriangleView().setProgress1Anim(enables[0] ? volumes[0] / 100f : 0.0f);
        controllerView.getTriangleView().setProgress2Anim(enables[1] ? volumes[1] / 100f : 0.0f);
        controllerView.getTriangleView().setProgress3Anim(enables[2] ? volumes[2] / 100f : 0.0f);

        // If playing is set but no filled slot is enabled, playback is turned off here, so
        // whatever disables the last sound also stops the countdown and all sounds.
        boolean allClosed = true;
        for (int i = 0; i < 3; i++) {
            if (noises[i] != null && enables[i]) {
                allClosed = false;
            }
        }
        if (playing && allClosed) {
            playing = false;
            cancelTimer();
            WhiteNoiseDownloader.getInstance().stopAll();
        }
        controllerView.getCircleSeekBar().setIsPlaying(playing);
    }

    /**
     * Empties the slot holding the given noise, searching from currentIndex and leaving the cursor
     * on that slot so the next add refills it first. Nothing is refreshed when the noise is
     * absent.
     */
    public void removeNoise(WhiteNoise whiteNoise) {
        boolean hasThisNoise = false;
        for (int i = 0; i < noises.length; i++) {
            int index = (currentIndex + i) % noises.length;
            if (whiteNoise.equals(noises[index])) {
                hasThisNoise = true;
                noises[index] = null;
                currentIndex = index;
                enables[index % 3] = false;
                break;
            }
        }
        if (hasThisNoise) {
            refreshUi();
        }
    }

    /**
     * Writes only filled slots, in slot order, so gaps close up: with slot 0 empty and slots 1 and
     * 2 filled, the saved list has two entries that load back into slots 0 and 1.
     */
    public void save(WhiteNoiseListSaver saver) {
        saver.setName(name);

        WhiteNoiseList whiteNoiseList = new WhiteNoiseList();
        List<WhiteNoiseList.Data> datas = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            WhiteNoise whiteNoise = noises[i];
            if (whiteNoise != null) {
                datas.add(new WhiteNoiseList.Data(whiteNoise.name, volumes[i], enables[i], whiteNoise.objectId));
            }
        }
        whiteNoiseList.data = datas;
        saver.setWhiteNoiseList(whiteNoiseList);
    }

    /**
     * Wires the controller view's events to the slot state; each state-changing handler ends in
     * refreshUi so the view and sounds follow the arrays.
     */
    public void bindCallbacks() {
        controllerView.setCallbacks(new WhiteNoiseControllerView.WhiteNoiseCallbacks() {
            @Override
            public void onName1Click(TextView tv) {
                // Tapping a name toggles that slot on or off without removing its noise.
                enables[0] = !enables[0];
                refreshUi();
            }

            @Override
            public void onName1LongClick(TextView tv) {
                // Stops the sound before clearing the slot, because refreshUi makes no stop call
                // for empty slots. It then points the cursor here so the next added noise lands in
                // this slot.
                if (noises[0] != null) {
                    WhiteNoiseDownloader.getInstance().stop(noises[0].id);
                }
                noises[0] = null;
                currentIndex = 0;
                VibrateUtils.vibrate(50);
                refreshUi();
            }

            @Override
            public void onAddButton1Click(ImageView imageView) {
                ToastUtil2.show("点击下方的白噪声添加，长按已选中的白噪声可删除");
            }

            @Override
            public void onRemoveIcon1Click(ImageView imageView) {
                if (noises[0] != null) {
                    WhiteNoiseDownloader.getInstance().stop(noises[0].id);
                }
                noises[0] = null;
                currentIndex = 0;
                VibrateUtils.vibrate(50);
                refreshUi();
            }

            @Override
            public void onVolumeSeekBar1Changed(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores changes not made by the user, so setting the bar from code does not feed
                // back into volumes.
                if (!fromUser) {
                    return;
                }
                volumes[0] = progress;
                refreshUi();
            }

            @Override
            public void onName2Click(TextView tv) {
                enables[1] = !enables[1];
                refreshUi();
            }

            @Override
            public void onName2LongClick(TextView tv) {
                if (noises[1] != null) {
                    WhiteNoiseDownloader.getInstance().stop(noises[1].id);
                }
                noises[1] = null;
                // Same clearing steps as slot 1, with the cursor moved to slot index 1.
                currentIndex = 1;
                VibrateUtils.vibrate(50);
                refreshUi();
            }

            @Override
            public void onAddButton2Click(ImageView imageView) {
                ToastUtil2.show("点击下方的白噪声添加，长按已选中的白噪声可删除");
            }

            @Override
            public void onRemoveIcon2Click(ImageView imageView) {
                if (noises[1] != null) {
                    WhiteNoiseDownloader.getInstance().stop(noises[1].id);
                }
                noises[1] = null;
                currentIndex = 1;
                VibrateUtils.vibrate(50);
                refreshUi();
            }

            @Override
            public void onVolumeSeekBar2Changed(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                volumes[1] = progress;
                refreshUi();
            }

            @Override
            public void onName3Click(TextView tv) {
                enables[2] = !enables[2];
                refreshUi();
            }

            @Override
            public void onName3LongClick(TextView tv) {
                if (noises[2] != null) {
                    WhiteNoiseDownloader.getInstance().stop(noises[2].id);
                }
                noises[2] = null;
                // Same clearing steps, with the cursor moved to slot index 2.
                currentIndex = 2;
                VibrateUtils.vibrate(50);
                refreshUi();
            }

            @Override
            public void onAddButton3Click(ImageView imageView) {
                ToastUtil2.show("点击下方的白噪声添加，长按已选中的白噪声可删除");
            }

            @Override
            public void onRemoveIcon3Click(ImageView imageView) {
                if (noises[2] != null) {
                    WhiteNoiseDownloader.getInstance().stop(noises[2].id);
                }
                noises[2] = null;
                currentIndex = 2;
                VibrateUtils.vibrate(50);
                refreshUi();
            }

            @Override
            public void onVolumeSeekBar3Changed(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                volumes[2] = progress;
                refreshUi();
            }

            @Override
            public void onCircleStartTracking(CircleSeekBar circleSeekBar) {
                VibrateUtils.vibrate(50);
                // Starting a drag while playing replaces the running timer with a new one;
                // releasing the dial cancels whatever timer is running.
                if (playing) {
                    startTimer();
                }
            }

            @Override
            public void onCircleStopTracking(CircleSeekBar circleSeekBar) {
                VibrateUtils.vibrate(50);
                cancelTimer();
            }

            @Override
            public void onCircleProgressChanged(CircleSeekBar circleSeekBar, int progress, boolean fromUser) {
                // Non-linear dial: steps above 60 count double, above 90 triple
                if (progress > 60) {
                    // Worked values: 75 maps to (75-60)*2+60 = 90 minutes, 89 to 118, 90 to 120
                    // and 100 to (100-90)*3+120 = 150; values up to 60 pass through unchanged.
                    if (progress < 90) {
                        progress = (progress - 60) * 2 + 60;
                    } else {
                        progress = (progress - 90) * 3 + 120;
                    }
                }

                // Only a user drag sets the duration and restarts the countdown from zero; other
                // progress changes just redraw the label.
                if (fromUser) {
                    elapsedMillis = 0;
                    timerMinutes = progress;
                }
                // Splits the mapped minutes into hours, minutes and seconds: 150 gives 9,000,000
                // ms, which is 2 h 30 m 0 s in the three-part format. Durations under an hour use
                // minutes and seconds only.
                long millis = (long) (progress * 60 * 1000);
                int hours = (int) (millis / 3600000);
                millis -= hours * 3600000;
                int minutes = (int) (millis / 60000);
                millis -= minutes * 60000;
                int seconds = (int) (millis / 1000);
                // Written only when elapsedMillis holds an even number of half seconds; after a
                // user drag it is 0, so the label always updates.
                if (elapsedMillis / 500 % 2 == 0) {
                    if (hours > 0) {
                        controllerView.setMessage(StringUtil.formatTimeTriple(hours, minutes, seconds), false);
                    } else {
                        controllerView.setMessage(StringUtil.formatTimePair(minutes, seconds), false);
                    }
                }
            }

            @Override
            public void onCirclePointerClick(CircleSeekBar circleSeekBar) {
                VibrateUtils.vibrate(50);
                // Flips the request first; togglePlayback then starts or stops to match.
                playing = !playing;
                togglePlayback();
            }

            @Override
            public void onTitleClick(TextView tv) {
                showNameDialog();
            }
        });
    }

    /**
     * True when any slot is filled, whether or not it is enabled.
     */
    public boolean hasNoise() {
        for (WhiteNoise noise : noises) {
            if (noise != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a dialog for the mix name. The text goes into name and the title, but it is persisted
     * only when save is called.
     */
    public final void showNameDialog() {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            private EditText nameEdit;

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal is routed to the builder's cancel handling.
                super.onCancel(dialog);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                String newName = nameEdit.getText().toString();
                // Names over 14 characters get a toast, and the early return skips the builder's
                // positive-action handling. An empty name is accepted.
                if (newName.length() > 14) {
                    ToastUtil2.show("名字请保持在14个字以内");
                    return;
                }
                name = newName;
                controllerView.setTitle(newName, true);
                super.onPositiveActionClicked(dialogFragment);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT, so the dialog spans the
                // width and wraps its height.
                dialog.layoutParams(-1, -2);
                // nameEdit is assigned only here, so the positive action relies on the build
                // having completed.
                nameEdit = (EditText) dialog.findViewById(R.id.white_list_name);
                String newName = name != null ? name : "";
                nameEdit.setText(newName);
                // Puts the cursor after the prefilled name.
                nameEdit.setSelection(newName.length());
            }
        };
        builder.contentView(R.layout.dialog_white_noise_edit_name);
        builder.title("请输入白噪声组合的名字：");
        builder.positiveAction(activity.getString(R.string.confirm));
        builder.negativeAction(activity.getString(R.string.cancel));
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Requests playback; togglePlayback may still refuse if no slot is filled or the duration is
     * zero.
     */
    public void start() {
        playing = true;
        togglePlayback();
    }

    /**
     * Replaces any running timer, since a cancelled java.util.Timer cannot be scheduled again. The
     * task runs at once and then every 500 ms on the timer's own thread. Each run adds 500 to
     * elapsedMillis, so the first run already counts half a second.
     */
    public void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("WhiteNoiseEditPresenter");
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                elapsedMillis += 500;
                // Remaining time: 30 minutes with 1,000 ms elapsed gives 1,799,000 ms, split below
                // into 0 h, 29 m, 59 s.
                long ramchMillis = (long) timerMinutes * 60 * 1000 - elapsedMillis;
                if (ramchMillis <= 0) {
                    // On expiry the flag, label and timer are handled on this thread, while
                    // refreshUi, which drives views and the player, is posted to the view's UI
                    // thread.
                    playing = false;
                    controllerView.setMessage("00:00", false);
                    cancelTimer();
                    controllerView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshUi();
                        }
                    });
                } else {
                    int hours = (int) (ramchMillis / 3600000);
                    ramchMillis -= hours * 3600000;
                    int minutes = (int) (ramchMillis / 60000);
                    ramchMillis -= minutes * 60000;
                    int seconds = (int) (ramchMillis / 1000);
                    // Alternate the separator every tick so the countdown blinks
                    if (elapsedMillis / 500 % 2 == 0) {
                        if (hours > 0) {
                            controllerView.setMessage(StringUtil.formatTimeWithSeparator(hours, minutes, seconds, " "), false);
                        } else {
                            controllerView.setMessage(StringUtil.formatPairWithSeparator(minutes, seconds, " "), false);
                        }
                    } else {
                        if (hours > 0) {
                            controllerView.setMessage(StringUtil.formatTimeTriple(hours, minutes, seconds), false);
                        } else {
                            controllerView.setMessage(StringUtil.formatTimePair(minutes, seconds), false);
                        }
                    }
                }
            }
        };
        timer.schedule(timerTask, 0, 500L);
    }

    /**
     * Requests a stop: togglePlayback cancels the timer, and refreshUi then stops each enabled
     * sound.
     */
    public void stop() {
        playing = false;
        togglePlayback();
    }

    /**
     * Keeps elapsedMillis and the timer reference, so a later startTimer continues the countdown
     * from where it stopped.
     */
    public void cancelTimer() {
        if(timer!=null) {
            timer.cancel();
        }
    }

}
