/*
 * Drives a white-noise player panel in which a stored list (a WhiteNoiseListSaver) plays through
 * WhiteNoiseDownloader with up to three sounds, each with an enable flag and a volume, under a
 * countdown set on a circular dial. playOrToggle starts a list or toggles the one already loaded,
 * then restorePlayingList reads back what the downloader reports and fills noiseItems, the timing
 * fields and the close button. User edits arrive through the callbacks from
 * bindControllerCallbacks, which change noiseItems or timing and then call refreshView.
 * refreshView redraws the controller and runs validateSelection, which either pushes the list to
 * the downloader and restarts the half-second countdown timer or stops playback and the timer.
 * Remaining time is computed as endMillis - startMillis - elapsedMillis.
 */
package com.pl.getaway.component.fragment.whitenoise;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.setting.WhiteNoiseList;
import com.pl.getaway.db.setting.WhiteNoiseListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.SettingConfig;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.view.CircleSeekBar;
import com.pl.getaway.view.WhiteNoiseControllerView;
import com.pl.getaway.whitenoise.IWhiteNoiseManager;
import com.pl.getaway.whitenoise.WhiteNoisePlayListService;

import app.shared.DensityUtil;
import app.shared.ToastUtil2;
import app.shared.TimeUtil;
import app.shared.VibrateUtils;
import app.shared.WhiteNoiseDownloader;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class WhiteNoiseListPresenter {
    public final View containerView;
    public View rootLayout;
    public WhiteNoiseControllerView controllerView;
    public ImageView closeButton;
    public RecyclerView cardList;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the presenter; it is used only for the delayed restorePlayingList after slide
     * animations.
     */
    public Handler handler = new Handler();
    /**
     * Whether the list should be playing; refreshView copies it into playingData and the dial only
     * after validateSelection has had a chance to turn it off.
     */
    public boolean isPlaying;
    /**
     * Milliseconds counted by the timer since startMillis, in 500 ms steps. For example, a 30
     * minute list with 90,500 ms elapsed has 1,709,500 ms left.
     */
    public long elapsedMillis;
    /**
     * Zero means no countdown has started yet, and playOrToggle uses that to set start and end
     * from durationMinutes.
     */
    public long startMillis;
    public long endMillis;
    public Timer progressTimer;
    /**
     * Countdown length in minutes, shown on the dial; it starts at 30 and playOrToggle puts it
     * back to 30 once the elapsed time has used it up.
     */
    public int durationMinutes = 30;
    /**
     * Last state read from the downloader by restorePlayingList; its isPlaying is kept in step
     * with isPlaying by the toggles and by refreshView.
     */
    public IWhiteNoiseManager.PlayingListData playingData;
    /**
     * The list loaded into the panel, or null when none is loaded; null makes refreshView skip the
     * dial and title, and makes saveNoiseList send nothing.
     */
    public WhiteNoiseListSaver currentListSaver;
    public PlayStateListener playStateListener;
    /**
     * Three sound slots in display order; a null slot is empty and is drawn as an image instead of
     * a name.
     */
    public WhiteNoiseList.Data[] noiseItems = new WhiteNoiseList.Data[3];
    /**
     * Set by a click on the dial pointer and cleared by any dial drag or name toggle; while it is
     * set and the list is playing with nothing enabled, validateSelection enables every filled
     * slot instead of stopping.
     */
    public boolean selectAllPending;

    /**
     * Receives the createId of the list whose state changed and whether it plays;
     * restorePlayingList reports -1 and false when the downloader has no playing list.
     */
    public interface PlayStateListener {
        void onPlayStateChanged(long createId, boolean playing);
    }

    /**
     * Looks up the panel views inside containerView and starts the play-list service;
     * bindControllerCallbacks must still be called to wire the controller's input.
     */
    public WhiteNoiseListPresenter(View containerView, WhiteNoiseControllerView controller) {
        this.containerView = containerView;
        rootLayout = containerView.findViewById(R.id.root_layout);
        controllerView = controller;
        closeButton = containerView.findViewById(R.id.close_player);
        cardList = containerView.findViewById(R.id.card_list);
        controllerView.setIsShowRemoveIcon(false);

        WhiteNoisePlayListService.startWhiteNoiseService();

        // The hint is shown only when the setting asks for it and an AppCompatActivity can be
        // found for the view, because the dialog needs that activity.
        if (SettingConfig.parseSettingConfig().isFilterTinySleepHint()) {
            AppCompatActivity activity = (AppCompatActivity) DensityUtil.getActivity(containerView);
            if (activity != null) {
                TextView filterTinySleepHint1 = containerView.findViewById(R.id.filter_tiny_sleep_hint);
                filterTinySleepHint1.setVisibility(View.VISIBLE);
                filterTinySleepHint1.setOnClickListener(new FilterHintClickListener(this, activity));
            }
        }
    }

    /**
     * Reconciles isPlaying with the slots and the duration, then either pushes the list to the
     * downloader and restarts the timer, or stops playback and the timer. It is called from
     * refreshView and calls refreshView back only when it finds no enabled slot; by then isPlaying
     * is false or a slot is enabled, so the nested pass does not call refreshView again.
     */
    public void validateSelection() {
        if (isPlaying) {
            boolean hasSelection = false;
            for (int i = 0; i < 3; i++) {
                if (noiseItems[i] != null && noiseItems[i].enable) {
                    hasSelection = true;
                    break;
                }
            }
            if (hasSelection) {
                isPlaying = true;
            } else {
                // After a pointer click, an empty selection is filled by enabling every non-null
                // slot; if all three slots are null it stops and shows a toast instead.
                if (selectAllPending) {
                    for (int i = 0; i < 3; i++) {
                        if (noiseItems[i] != null) {
                            noiseItems[i].enable = true;
                            hasSelection = true;
                        }
                    }
                    if (hasSelection) {
                        isPlaying = true;
                    } else {
                        isPlaying = false;
                        ToastUtil2.showToast("请至少选择一种白噪声！");
                    }
                } else {
                    isPlaying = false;
                }
                refreshView();
            }

            // A zero duration keeps the list from starting and returns before anything is saved or
            // the timer is started.
            if (durationMinutes == 0) {
                isPlaying = false;
                ToastUtil2.showToast("请拖动滑块调整时长！");
                return;
            }
            // Saving sends the current slots and the remaining time to the downloader, then the
            // timer resumes the countdown from elapsedMillis.
            saveNoiseList();
            startTimer();
        } else {
            // When not playing, playback is stopped without closing the player, and the countdown
            // freezes at its current elapsedMillis.
            stopPlayback(false);
            cancelTimer();
        }
    }

    /**
     * Starts the list of saver, or toggles play and pause when that list is already loaded. A new
     * list is handed to the downloader with the remaining time, the panel slides in from above if
     * it is hidden, and restorePlayingList then reads back the downloader's state.
     */
    public void playOrToggle(View clicked, WhiteNoiseListSaver saver) {
        // Resets to 30 minutes when the elapsed whole minutes have reached the duration; for
        // example, 30 minutes with 1,800,000 ms elapsed gives 30 <= 30, so the next run gets a
        // fresh 30.
        if (durationMinutes <= elapsedMillis / 1000L / 60) {
            durationMinutes = 30;
        }
        // For the same createId as the loaded list, only the play flag flips and is mirrored into
        // playingData; the listener hears playingData's createId when there is one, otherwise the
        // saver's.
        if (currentListSaver != null && Objects.equals(currentListSaver.getCreateId(), saver.getCreateId())) {
            isPlaying = !isPlaying;
            if (playingData != null) {
                playingData.isPlaying = isPlaying;
            }
            refreshView();
            if (playStateListener != null) {
                long id = playingData != null ? playingData.createId : saver.getCreateId();
                playStateListener.onPlayStateChanged(id, isPlaying);
            }
            return;
        }

        // The first start fixes the window; for durationMinutes 30 and a start time T, endMillis
        // becomes T + 1,800,000.
        if (startMillis == 0) {
            startMillis = TimeUtil.getSystemTimeMillis();
            endMillis = startMillis + durationMinutes * 60_000L;
        }
        // If the window is used up, elapsedMillis goes back to zero so the full window is offered
        // again.
        if (endMillis - startMillis - elapsedMillis <= 0) {
            elapsedMillis = 0;
        }
        currentListSaver = saver;
        // The remaining milliseconds are narrowed to int for the downloader; 2 is the same
        // argument passed in every downloader call in this class.
        WhiteNoiseDownloader.getInstance().playList(saver.getCreateId(), "", 2, (int) (endMillis - startMillis - elapsedMillis));
        isPlaying = true;
        ((RelativeLayout) rootLayout.getParent()).setClipChildren(false);
        if (rootLayout.getVisibility() != View.VISIBLE) {
            rootLayout.setVisibility(View.VISIBLE);
            rootLayout.setY(-DensityUtil.dp2px(240.0F));
            cardList.setY(0);
            rootLayout.animate().y(DensityUtil.dp2px(8.0F)).setDuration(500).start();
            cardList.animate().y(DensityUtil.dp2px(256.0F)).setDuration(200).start();
            // Pending delayed restores are dropped first so that only one runs, 550 ms after the
            // start, just after the 500 ms slide finishes.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restorePlayingList();
                }
            }, 550);
        } else {
            // The panel is already visible, so no animation is needed and the state is read back
            // at once.
            restorePlayingList();
        }
    }

    /**
     * Builds a list from the non-null slots in order and sends it as JSON, with the remaining
     * time, for the loaded list; with no loaded list the built list is discarded.
     */
    public void saveNoiseList() {
        WhiteNoiseList whiteNoiseList = new WhiteNoiseList();
        whiteNoiseList.data = new ArrayList<>();
        for (WhiteNoiseList.Data data : noiseItems) {
            if (data != null) {
                whiteNoiseList.data.add(data);
            }
        }
        if (currentListSaver != null) {
            String json = JSON.toJSONString(whiteNoiseList);
            WhiteNoiseDownloader.getInstance().playList(
                    currentListSaver.getCreateId(),
                    json,
                    2,
                    (int) (endMillis - startMillis - elapsedMillis));
        }
    }

    /**
     * Syncs the panel with what the downloader reports as playing. With a playing list it adopts
     * that list's slots and play flag and shows the panel in its open position; with none it stops
     * everything, clears the loaded list and hides the panel. It also installs the close button's
     * handler.
     */
    public void restorePlayingList() {
        playingData = WhiteNoiseDownloader.getInstance().getPlayingListData(2);
        if (playingData != null) {
            // Timing is taken from the downloader only when the playing list differs from the
            // loaded one, so a list already loaded keeps its own countdown. For example, a start
            // of 0 and a last value of 1,830,000 ms give ceil(30.5) = 31 minutes.
            if (currentListSaver == null || currentListSaver.getCreateId() != playingData.createId) {
                currentListSaver = WhiteNoiseListSaver.loadWhiteNoiseList(playingData.createId);
                startMillis = playingData.startMillis;
                endMillis = playingData.lastMillis;
                durationMinutes = (int) Math.ceil((endMillis - startMillis) * 1.0 / 1000 / 60);
                elapsedMillis = TimeUtil.getSystemTimeMillis() - playingData.startMillis;
            }
            WhiteNoiseList playedWhiteNoiseList = playingData.whiteNoiseList;
            isPlaying = playingData.isPlaying;
            // All slots are cleared before refilling, so any slots beyond the played list's length
            // stay empty.
            noiseItems[0] = noiseItems[1] = noiseItems[2] = null;
            int index = 0;
            for (WhiteNoiseList.Data data : playedWhiteNoiseList.data) {
                noiseItems[index++] = data;
            }
            closeButton.setVisibility(View.VISIBLE);
            rootLayout.setVisibility(View.VISIBLE);
            rootLayout.setY(DensityUtil.dp2px(8.0F));
            cardList.setY(DensityUtil.dp2px(256.0F));
            ((RelativeLayout) rootLayout.getParent()).setClipChildren(true);
            if (playStateListener != null) {
                playStateListener.onPlayStateChanged(playingData.createId, playingData.isPlaying);
            }
        } else {

            // With no playing list, everything is stopped and the panel is parked at its hidden
            // offset above, with the card list back at the top.
            WhiteNoiseDownloader.getInstance().stopAll();
            currentListSaver = null;
            playingData = null;
            closeButton.setVisibility(View.GONE);

            cardList.setY(0);
            rootLayout.setY(-DensityUtil.dp2px(240.0F));
            rootLayout.setVisibility(View.GONE);

            if (playStateListener != null) {
                playStateListener.onPlayStateChanged(-1, false);
            }
        }
        // Redraws with the new state; refreshView also runs validateSelection, which may save the
        // list and restart the timer.
        refreshView();
        // The handler is replaced on every call. Closing stops the list with closePlayer true,
        // forgets it, slides the panel up and the cards back, then re-reads the downloader 550 ms
        // later so the panel settles into whichever branch above matches.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RelativeLayout) rootLayout.getParent()).setClipChildren(false);
                stopPlayback(true);
                currentListSaver = null;
                playingData = null;
                rootLayout.animate().setDuration(500).y(-DensityUtil.dp2px(240.0F)).start();
                cardList.animate().y(0).setDuration(300).start();
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restorePlayingList();
                    }
                }, 550);
            }
        });
    }

    /**
     * Redraws the dial, countdown, title and the three slots from the fields, then runs
     * validateSelection. The play flag is copied to playingData and the dial only after
     * validation, because validation can turn it off.
     */
    public void refreshView() {
        if (currentListSaver != null) {
            controllerView.getCircleSeekBar().setProgress(durationMinutes);
            updateCountdownText();
            controllerView.setTitle(currentListSaver.getName(), false);
        }
        // Each filled slot shows its name, enabled state and volume. Its triangle gets volume/100
        // when the slot is enabled and 0 when it is not, so volume 40 draws 0.4; an empty slot
        // shows its image and puts zero on both the triangle and the seek bar.
        if (noiseItems[0] != null) {
            controllerView.setName1(noiseItems[0].whiteNoiseName);
            controllerView.setShowImageView1(false);
            if (noiseItems[0].enable) {
                controllerView.setName1Enable(true);
            } else {
                controllerView.setName1Enable(false);
            }
            controllerView.getTriangleView().setProgress1Anim(noiseItems[0].enable ? noiseItems[0].volume / 100f : 0);
            controllerView.setSeekBar1Value(noiseItems[0].volume);
        } else {
            controllerView.setShowImageView1(true);
            controllerView.getTriangleView().setProgress1Anim(0);
            controllerView.setSeekBar1Value(0);
        }

        if (noiseItems[1] != null) {
            controllerView.setName2(noiseItems[1].whiteNoiseName);
            controllerView.setShowImageView2(false);
            if (noiseItems[1].enable) {
                controllerView.setName2Enable(true);
            } else {
                controllerView.setName2Enable(false);
            }
            controllerView.getTriangleView().setProgress2Anim(noiseItems[1].enable ? noiseItems[1].volume / 100f : 0);
            controllerView.setSeekBar2Value(noiseItems[1].volume);
        } else {
            controllerView.setShowImageView2(true);
            controllerView.getTriangleView().setProgress2Anim(0);
            controllerView.setSeekBar2Value(0);
        }

        if (noiseItems[2] != null) {
            controllerView.setName3(noiseItems[2].whiteNoiseName);
            controllerView.setShowImageView3(false);
            if (noiseItems[2].enable) {
                controllerView.setName3Enable(true);
            } else {
                controllerView.setName3Enable(false);
            }
            controllerView.getTriangleView().setProgress3Anim(noiseItems[2].enable ? noiseItems[2].volume / 100f : 0);
            controllerView.setSeekBar3Value(noiseItems[2].volume);
        } else {
            controllerView.setShowImageView3(true);
            controllerView.getTriangleView().setProgress3Anim(0);
            controllerView.setSeekBar3Value(0);
        }
        validateSelection();
        if (playingData != null) {
            playingData.isPlaying = isPlaying;
        }
        controllerView.getCircleSeekBar().setIsPlaying(isPlaying);
    }

    /**
     * Writes the remaining time as hours, minutes and seconds, or stops the countdown when none is
     * left. It runs on the Timer's thread from startTimer, and also from refreshView.
     */
    public void updateCountdownText() {
        long remainingMillis = endMillis - startMillis - elapsedMillis;
        // When time is up, playback is marked stopped, the text reads 00:00 and the timer ends.
        // refreshView is posted to the controller view rather than called here, and that redraw's
        // validateSelection then stops playback.
        if (remainingMillis <= 0) {
            isPlaying = false;
            controllerView.setMessage("00:00", false);
            cancelTimer();

            controllerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                }
            });
            return;
        }

        // For example, 1,709,500 ms gives hours 0, minutes 28 and seconds 29.
        int hours = (int) (remainingMillis / (60 * 60_000L));
        int minutes = (int) ((remainingMillis - hours * 60 * 60_000L) / 60_000L);
        int seconds = (int) ((remainingMillis - hours * 60 * 60_000L - minutes * 60_000L) / 1000);
        // Alternates the separator every 500 ms so the countdown blinks
        boolean blink = (elapsedMillis / 500L) % 2 == 0;
        // Each tick adds 500 to elapsedMillis, so the two forms alternate per tick: elapsed 1,000
        // uses the space-separated form and 1,500 the plain one.
        if (blink) {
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

    public void setPlayStateListener(PlayStateListener listener) {
        this.playStateListener = listener;
    }

    /**
     * Wires the controller's input to this presenter. Dial, pointer, name and volume events change
     * fields and then redraw or revalidate, while the add-button and long-click events only show a
     * hint toast.
     */
    public void bindControllerCallbacks() {
        WhiteNoiseControllerView.WhiteNoiseCallbacks callbacks = new WhiteNoiseControllerView.WhiteNoiseCallbacks() {
            @Override
            public void onCircleStopTracking(CircleSeekBar seekBar) {
                // When a drag ends, the countdown resumes only while playing;
                // onCircleStartTracking stopped it so that ticks would not overwrite the value
                // being dragged.
                if (isPlaying) {
                    startTimer();
                }
            }

            @Override
            public void onCircleStartTracking(CircleSeekBar seekBar) {
                cancelTimer();
            }

            @Override
            public void onName1LongClick(TextView textView) {
                ToastUtil2.showToast("修改白噪声组合，请单击本条组合，在菜单中选编辑");
            }

            @Override
            public void onAddButton1Click(ImageView imageView) {
                ToastUtil2.showToast("修改白噪声组合，请单击本条组合，在菜单中选编辑");
            }

            @Override
            public void onCircleProgressChanged(CircleSeekBar seekBar, int progress, boolean fromUser) {
                // Past 60 minutes the dial counts 2 minutes per step up to 90, then 3 minutes per step
                if (progress > 60) {
                    // For example, progress 75 becomes (75 - 60) * 2 + 60 = 90 minutes and
                    // progress 100 becomes (100 - 90) * 3 + 120 = 150; values of 60 and below pass
                    // through unchanged.
                    if (progress < 90) {
                        progress -= 60;
                        progress += progress;
                        progress += 60;
                    } else {
                        progress -= 90;
                        progress = progress * 3 + 120;
                    }
                }
                // A user drag restarts the countdown from now with the new length and discards
                // elapsed time; programmatic changes only update the text.
                if (fromUser) {
                    elapsedMillis = 0;
                    durationMinutes = progress;
                    startMillis = TimeUtil.getSystemTimeMillis();
                    endMillis = startMillis + durationMinutes * 60_000L;
                }
                // The value is in whole minutes, so seconds are always 0; 150 gives 2 hours and 30
                // minutes.
                int hours = (int) (progress * 60_000L / (60 * 60_000L));
                int minutes = (int) ((progress * 60_000L - hours * 60 * 60_000L) / 60_000L);
                int seconds = (int) ((progress * 60_000L - hours * 60 * 60_000L - minutes * 60_000L) / 1000);

                // Text is written only on even half-second steps of elapsedMillis; right after a
                // user drag elapsedMillis is 0, so it is written.
                boolean blink = (elapsedMillis / 500L) % 2 == 0;
                if (blink) {
                    if (hours > 0) {
                        controllerView.setMessage(StringUtil.formatTimeTriple(hours, minutes, seconds), false);
                    } else {
                        controllerView.setMessage(StringUtil.formatTimePair(minutes, seconds), false);
                    }
                }
                // A drag cancels the select-all request. validateSelection then saves and restarts
                // the timer if playing, or stops playback if not.
                selectAllPending = false;
                validateSelection();
            }

            @Override
            public void onCirclePointerClick(CircleSeekBar seekBar) {
                // Toggles play and sets selectAllPending, so that resuming with no slot enabled
                // enables every filled slot, then redraws; the listener hears the change only when
                // playingData exists.
                VibrateUtils.vibrate(50);
                isPlaying = !isPlaying;
                if (playingData != null) {
                    playingData.isPlaying = isPlaying;
                    if (playStateListener != null) {
                        playStateListener.onPlayStateChanged(playingData.createId, isPlaying);
                    }
                }
                selectAllPending = true;
                refreshView();
            }

            @Override
            public void onAddButton2Click(ImageView imageView) {
                ToastUtil2.showToast("修改白噪声组合，请单击本条组合，在菜单中选编辑");
            }

            @Override
            public void onName2Click(TextView textView) {
                // Name clicks toggle that slot's enable flag and revalidate, which stops playback
                // when the last enabled slot is turned off.
                if (noiseItems[1] != null) {
                    noiseItems[1].enable = !noiseItems[1].enable;
                    selectAllPending = false;
                    refreshView();
                }
            }

            @Override
            public void onVolumeSeekBar3Changed(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes, such as refreshView setting the seek bar values, are
                // ignored here; only user moves store a volume and trigger a redraw.
                if (!fromUser) {
                    return;
                }
                if (noiseItems[2] != null) {
                    noiseItems[2].volume = progress;
                    refreshView();
                }
            }

            @Override
            public void onName2LongClick(TextView textView) {
                ToastUtil2.showToast("修改白噪声组合，请单击本条组合，在菜单中选编辑");
            }

            @Override
            public void onRemoveIcon1Click(ImageView imageView) {
            }

            @Override
            public void onName3LongClick(TextView textView) {
                ToastUtil2.showToast("修改白噪声组合，请单击本条组合，在菜单中选编辑");
            }

            @Override
            public void onRemoveIcon2Click(ImageView imageView) {
            }

            @Override
            public void onVolumeSeekBar2Changed(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (noiseItems[1] != null) {
                    noiseItems[1].volume = progress;
                    refreshView();
                }
            }

            @Override
            public void onTitleClick(TextView textView) {
            }

            @Override
            public void onName1Click(TextView textView) {
                if (noiseItems[0] != null) {
                    noiseItems[0].enable = !noiseItems[0].enable;
                    selectAllPending = false;
                    refreshView();
                }
            }

            @Override
            public void onRemoveIcon3Click(ImageView imageView) {
            }

            @Override
            public void onVolumeSeekBar1Changed(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (noiseItems[0] != null) {
                    noiseItems[0].volume = progress;
                    refreshView();
                }
            }

            @Override
            public void onName3Click(TextView textView) {
                if (noiseItems[2] != null) {
                    noiseItems[2].enable = !noiseItems[2].enable;
                    selectAllPending = false;
                    refreshView();
                }
            }

            @Override
            public void onAddButton3Click(ImageView imageView) {
                ToastUtil2.showToast("修改白噪声组合，请单击本条组合，在菜单中选编辑");
            }
        };
        controllerView.setCallbacks(callbacks);
    }

    /**
     * Replaces any running timer with one that adds 500 ms to elapsedMillis and updates the text
     * every 500 ms on the Timer's own thread. The first tick runs at once, so elapsedMillis gains
     * 500 immediately.
     */
    public void startTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer("WhiteNoiseListPresenter");
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                elapsedMillis += 500;
                updateCountdownText();
            }
        };
        progressTimer.schedule(timerTask, 0, 500);
    }

    /**
     * Stops the loaded list and passes closePlayer through to the downloader; with no playingData,
     * every list is stopped.
     */
    public void stopPlayback(boolean closePlayer) {
        if (playingData != null) {
            WhiteNoiseDownloader.getInstance().stopPlayList(playingData.createId, 2, closePlayer);
        } else {
            WhiteNoiseDownloader.getInstance().stopAll();
        }
    }

    /**
     * Only cancels; progressTimer keeps the cancelled Timer, which startTimer cancels again
     * without effect before replacing it.
     */
    public void cancelTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }
}
