/*
 * Plays white-noise lists as looping local audio files, one ExoPlayer per cached file path, in two
 * slots: type 2 (primaryList) and type 1 (backgroundList). playList builds a PlayingListData and
 * PlayingState, stores them in the slot, sessions and currentSession, then starts or stops a
 * player per item and fetches uncached files. pauseList stops those players and can drop the list;
 * resumeList restarts them and shifts the list's times. Audio-focus changes lead to
 * configurePlayerState, and unplugging headphones sends a pause action to the service. A partial
 * wake lock is held while players exist.
 */
package app.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;

import cn.leancloud.AVFile;

import com.alibaba.fastjson.JSON;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.WhiteNoiseData;
import com.pl.getaway.db.setting.WhiteNoiseList;
import com.pl.getaway.db.setting.WhiteNoiseListSaver;
import com.pl.getaway.whitenoise.IWhiteNoiseManager;
import com.pl.getaway.whitenoise.WhiteNoiseCache;
import com.pl.getaway.whitenoise.WhiteNoisePlayListService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责播放白噪音列表
 */
public class WhiteNoisePlayController {

    /**
     * 当前正在播放和暂停的白噪音列表及其内容
     */
    public Map<IWhiteNoiseManager.PlayingListData, PlayingState> sessions = new ConcurrentHashMap<>();

    /**
     * 当前正在播放或将要播放的的白噪音列表
     */
    public IWhiteNoiseManager.PlayingListData primaryList;

    /**
     * 白噪音的后台播放列表
     */
    public IWhiteNoiseManager.PlayingListData backgroundList;

    /**
     * Bookkeeping of the list most recently started by playList; its saver is reused when the same
     * createId is played again, and its times seed the times of the next list.
     */
    public PlayingState currentSession;

    /**
     * Players keyed by the absolute path of the cached audio file, so items that share a file
     * share one player.
     */
    public Map<String, SimpleExoPlayer> players = new ConcurrentHashMap<>();
    /**
     * System time of the latest pause; resumeList moves the list's times forward by the span since
     * this moment.
     */
    public long pauseOffset;
    public PowerManager.WakeLock wakeLock;
    /**
     * Set after a cloud resync started by playList succeeds, so later missing items don't start
     * another sync.
     */
    public boolean cloudSynced;
    /**
     * Starts as no focus until requestAudioFocus is granted; startPlayer reads it to choose full
     * or ducked volume.
     */
    public int mCurrentAudioFocusState = AUDIO_NO_FOCUS_NO_DUCK;

    public static WhiteNoisePlayController getInstance() {
        return WhiteNoisePlayController.SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: the single instance is built when this nested class is first initialised,
     * which is on first use.
     */
    public static class SingletonHolder {
        public static WhiteNoisePlayController instance = new WhiteNoisePlayController();

        public static WhiteNoisePlayController getInstance() {
            return SingletonHolder.instance;
        }
    }

    /**
     * 是否应处于播放状态，用于重新获得音频焦点后继续播放
     */
    public boolean wasPlaying = false;
    public AudioManager audioManager;
    /**
     * 没有焦点
     */
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    /**
     * 没有焦点，但可以降低音量播放
     */
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    /**
     * 有焦点
     */
    private static final int AUDIO_FOCUSED = 2;

    /**
     * 抢占音频焦点
     */
    public final void requestAudioFocus() {
        // The AudioManager is fetched on the first request and kept for giveUpAudioFocus.
        if (audioManager == null) {
            audioManager = (AudioManager) SystemServiceUtil.getSystemService(GetAwayApplication.getInstance(), Context.AUDIO_SERVICE);
        }
        Logger.d(TAG, "tryToGetAudioFocus");
        int result = audioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Any result other than granted is recorded as no focus at all, not as ducking.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mCurrentAudioFocusState = AUDIO_FOCUSED;
        } else {
            mCurrentAudioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    private static final String TAG = "WhiteNoisePlayController";
    /**
     * 音频焦点变化监听
     */
    public final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Logger.d(TAG, "onAudioFocusChange. focusChange=" + focusChange);
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            mCurrentAudioFocusState = AUDIO_FOCUSED;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // Lost focus for a short time, but it's ok to keep playing
                            // at an attenuated level
                            mCurrentAudioFocusState = AUDIO_NO_FOCUS_CAN_DUCK;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // Lost focus for a short time
                            // 记录失去焦点前是否在播放，以便再得到音频焦点后能够继续播放
                            mCurrentAudioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
                            // Captured only for a transient loss; a permanent loss leaves
                            // wasPlaying as it was.
                            wasPlaying = primaryList != null && primaryList.isPlaying;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            mCurrentAudioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
                            break;
                    }
                    // 有列表才需要管这些
                    if (primaryList != null && sessions.size() > 0) {
                        // With only a background list, the focus state is still recorded but
                        // nothing is paused or resumed.
                        configurePlayerState();
                    }
                }
            };

    /**
     * 根据焦点状态控制播放
     */
    public final void configurePlayerState() {
        Logger.d(TAG, "configurePlayerState. mCurrentAudioFocusState=" + mCurrentAudioFocusState);
        // Pauses only when focus is fully lost; ducking or a gain goes to the else branch.
        // Example: a transient loss while the primary list plays sets wasPlaying, pauses here, and
        // the later gain resumes the list.
        if (mCurrentAudioFocusState == AUDIO_NO_FOCUS_NO_DUCK && wasPlaying && primaryList != null) {
            // 没有焦点并且白噪音是在播放的话就暂停播放
            // 保留待恢复的状态
            getInstance().pauseList(primaryList.createId, 2, false);
            // pauseList clears wasPlaying, so it is set back here for the next focus gain to
            // resume the list.
            wasPlaying = true;
        } else {
            registerNoisyReceiver();
            if (wasPlaying) {
                // Also restores full volume after ducking, because resumeList calls startPlayer
                // again for each enabled cached item, and startPlayer sets the volume from the
                // current focus state.
                resumeList(2);
            }
        }
    }

    /**
     * 拔出耳机的时候，应该停止播放
     */
    public final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Tracks registration so the register and unregister methods can be called repeatedly; Android
     * throws when unregistering a receiver that is not registered.
     */
    public boolean receiverRegistered = false;
    /**
     * Does not pause here; it sends the pause action to WhiteNoisePlayListService, so the pause
     * goes through the service.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                Logger.d(TAG, "Headphones disconnected.");
                // send an intent to WhiteNoisePlayListService telling it to pause the audio
                Intent pauseIntent = new Intent(context, WhiteNoisePlayListService.class);
                pauseIntent.setAction("fast.com.pl.getaway.whitenoise.ACTION.PAUSE_SERVICE");
                GetAwayApplication.getInstance().startService(pauseIntent);
            }
        }
    };

    /**
     * Type 2 gives the primary slot and type 1 the background slot; any other type gives whichever
     * is non-null, preferring primary, or null when both are empty.
     */
    public synchronized IWhiteNoiseManager.PlayingListData getListForType(int type) {
        if (type == 2) {
            return primaryList;
        } else if (type == 1) {
            return backgroundList;
        } else {
            // 无论哪一个不为空就返回哪一个
            return primaryList != null ? primaryList : backgroundList;
        }
    }

    /**
     * Empties both slots and sessions, stops, releases and removes each player, then refreshes the
     * service and releases the wake lock.
     */
    public synchronized void clearAll() {
        this.primaryList = null;
        this.backgroundList = null;
        this.currentSession = null;
        sessions.clear();
        Iterator<Map.Entry<String, SimpleExoPlayer>> it = players.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, SimpleExoPlayer> entry = it.next();
            SimpleExoPlayer player = entry.getValue();
            if (player != null) {
                player.stop();
                player.release();
                it.remove();
            }
        }
        this.wasPlaying = false;
        WhiteNoisePlayListService.refreshService();
        releaseWakeLock();
    }

    public final void giveUpAudioFocus() {
        Logger.d(TAG, "giveUpAudioFocus");
        // Relies on requestAudioFocus having run first, since audioManager is only set there.
        int result = audioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mCurrentAudioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    /**
     * Stops the cached players of the list in the given slot and records the time left. With
     * transient_ true it also gives up focus and removes the list from sessions and its slot,
     * which is how playList discards a replaced list. Returns with no change for a createId of
     * zero or less, an empty slot, or a slot with no session or saver; createId is not compared
     * with the slot's list.
     */
    public synchronized void pauseList(long createId, int playListType, boolean transient_) {
        if (createId <= 0) {
            return;
        }
        IWhiteNoiseManager.PlayingListData pausingData = null;
        if (playListType == 2) {
            pausingData = primaryList;
        } else if (playListType == 1) {
            pausingData = backgroundList;
        }
        if (pausingData == null) {
            return;
        }

        PlayingState session = sessions.get(pausingData);
        if (session == null) {
            return;
        }
        if (session.saver == null) {
            return;
        }
        if (transient_) {
            // 主动删除列表时释放音频焦点
            giveUpAudioFocus();
        }
        // Cleared so a focus gain does not resume a list the user paused; configurePlayerState
        // sets it again when the pause comes from losing focus.
        wasPlaying = false;
        unregisterNoisyReceiver();
        List<String> cloudUrls = session.objectIds;
        for (String objectId : cloudUrls) {
            if (TextUtils.isEmpty(objectId)) {
                ToastUtil2.show("出错啦！请刷新一下再操作");
            }
            // Items whose file was never cached have no player, so only cached paths are stopped.
            File file = WhiteNoiseCache.getInstance().getCachedFile(objectId);
            if (file != null) {
                stopPlayer(file.getAbsolutePath());
            }
        }
        pausingData.isPlaying = false;
        pauseOffset = TimeUtil.getSystemTimeMillis();
        // Example: lastMillis 10,000 and a pause at 4,000 give restMillis 6,000; resumeList later
        // shifts lastMillis by the paused span.
        pausingData.restMillis = pausingData.lastMillis - pauseOffset;

        if (transient_) {
            // 要删除列表
            sessions.remove(pausingData);
            if (playListType == 2) {
                primaryList = null;
            } else if (playListType == 1) {
                backgroundList = null;
            }
        }
        WhiteNoisePlayListService.refreshService();
    }

    /**
     * Creates one partial wake lock on first use and acquires it only if it is not held, so
     * repeated startPlayer calls don't stack acquisitions.
     */
    public void acquireWakeLock() {
        if (wakeLock == null) {
            wakeLock = ((PowerManager) SystemServiceUtil.getSystemService(GetAwayApplication.getInstance(), Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "white_noise");
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    /**
     * 播放列表
     * @param createId 白噪音列表的id
     * @param playList 白噪音列表的设置。如果传空、null或者"null"，将使用数据库的值
     * @param greaterThanTypeGoneAround 列表类型
     * @param offsetMillis 播放结束时间相对当前时间的毫秒数，小于0时沿用当前列表的时间
     */
    public synchronized void playList(long createId, String playList, int greaterThanTypeGoneAround, int offsetMillis) {
        // 其他列表正在播放，先停止播放
        if (greaterThanTypeGoneAround == 2 && primaryList != null) {
            // A different list in the same slot is paused with transient_ true, which removes it;
            // the same createId is kept here and rebuilt below.
            if (createId != primaryList.createId) {
                pauseList(primaryList.createId, greaterThanTypeGoneAround, true);
            }
        } else if (greaterThanTypeGoneAround == 1) {
            if (backgroundList != null) {
                if (createId != backgroundList.createId) {
                    pauseList(backgroundList.createId, greaterThanTypeGoneAround, true);
                }
            }
        }

        // Checked after the slot was cleared, so a createId of zero or less only stops the list in
        // that slot.
        if (createId <= 0) {
            return;
        }
        WhiteNoiseListSaver saver;
        // Reuses the in-memory saver when currentSession holds the same list; otherwise loads it
        // from the database after making sure the database is initialised.
        if (currentSession != null && currentSession.saver != null && currentSession.saver.getCreateId()==createId) {
            saver = currentSession.saver;
        } else {
            AppDatabase.ensureInit();
            // 根据id从数据库加载
            saver = WhiteNoiseListSaver.loadWhiteNoiseList(createId);
        }
        if (saver == null) {
            return;
        }
        WhiteNoiseList whiteNoiseList = saver.getWhiteNoiseList();
        if (whiteNoiseList == null) {
            return;
        }

        // A JSON playList replaces the list settings on the saver before playback.
        if (!TextUtils.isEmpty(playList) && !TextUtils.equals(playList, "null")) {
            whiteNoiseList = JSON.parseObject(playList, WhiteNoiseList.class);
            saver.setWhiteNoiseList(whiteNoiseList);
        }
        if (whiteNoiseList.data == null) {
            return;
        }

        wasPlaying = true;
        requestAudioFocus();
        registerNoisyReceiver();
        IWhiteNoiseManager.PlayingListData playingListData = new IWhiteNoiseManager.PlayingListData();
        playingListData.createId = createId;
        playingListData.name = saver.getName();
        playingListData.isPlaying = true;
        // A negative offset with an existing session copies its start and end times. Otherwise an
        // existing session keeps its start and ends offsetMillis from now, and with no session the
        // list starts now. Example: no session, now 1,000,000, offsetMillis 1,800,000 give start
        // 1,000,000 and end 2,800,000.
        if (offsetMillis < 0 && currentSession != null) {
            playingListData.startMillis = currentSession.data.startMillis;
            playingListData.lastMillis = currentSession.data.lastMillis;
        } else {
            if (currentSession != null) {
                playingListData.startMillis = currentSession.data.startMillis;
                playingListData.lastMillis = TimeUtil.getSystemTimeMillis() + offsetMillis;
            } else {
                playingListData.startMillis = TimeUtil.getSystemTimeMillis();
                playingListData.lastMillis = playingListData.startMillis + offsetMillis;
            }
        }
        playingListData.type = greaterThanTypeGoneAround;
        playingListData.whiteNoiseList = whiteNoiseList;

        if (greaterThanTypeGoneAround == 2) {
            primaryList = playingListData;
        } else if (greaterThanTypeGoneAround == 1) {
            backgroundList = playingListData;
        }

        // A new PlayingState replaces currentSession and is stored in sessions under the new
        // PlayingListData.
        currentSession = new PlayingState();
        currentSession.saver = saver;
        currentSession.noiseItems = new ArrayList<>();
        currentSession.enabledUrls = new ArrayList<>();
        currentSession.objectIds = new ArrayList<>();

        currentSession.data = playingListData;
        sessions.put(playingListData, currentSession);
        boolean needToSyncCloudAgain = false;
        for (WhiteNoiseList.Data item : whiteNoiseList.data) {
            WhiteNoiseData whiteNoise = WhiteNoiseData.getWhiteNoiseDataWithObjectId(item.whiteNoiseObjectId);
            // 本地没有，需要从云端重新同步一遍
            if (whiteNoise == null) {
                // Items unknown locally are skipped and left out of objectIds; the flag then
                // triggers one cloud resync after the loop.
                needToSyncCloudAgain = true;
                continue;
            }
            final AVFile avFile = whiteNoise.getFileObject();
            final String url = avFile.getUrl();
            final String objectId = avFile.getObjectId();
            if (TextUtils.isEmpty(url)) {
                ToastUtil2.show("出错啦！请刷新一下再操作");
            }
            currentSession.noiseItems.add(whiteNoise);
            currentSession.objectIds.add(objectId);
            // enabledUrls holds each URL once; a disabled item removes its URL, so a later
            // disabled item with the same URL cancels an earlier enabled one.
            if (item.enable) {
                // 包含此项
                if (!currentSession.enabledUrls.contains(url)) {
                    currentSession.enabledUrls.add(url);
                }
            } else {
                currentSession.enabledUrls.remove(url);
            }

            //播放或停止对应的音乐，没有缓存时先下载
            File file = WhiteNoiseCache.getInstance().getCachedFile(objectId);
            if (file != null) {
                if (item.enable) {
                    startPlayer(file.getAbsolutePath(), item.volume);
                } else {
                    stopPlayer(file.getAbsolutePath());
                }
            } else {
                // Downloads the uncached file; on arrival, a player starts only if the URL is
                // still enabled in whatever currentSession is at that moment, so a list replaced
                // meanwhile stays silent.
                WhiteNoiseCache.getInstance().fetchFile(objectId, url, new Callback2<File>() {
                    @Override
                    public void call(File file) {
                        synchronized (this) {
                            if (currentSession != null && currentSession.enabledUrls != null && currentSession.enabledUrls.contains(url)) {
                                startPlayer(file.getAbsolutePath(), item.volume);
                            }
                        }
                    }
                });
            }
        }
        // After a successful sync the whole call is replayed with the same arguments; cloudSynced
        // is set only after the replay returns, and sync errors are ignored.
        if (needToSyncCloudAgain && !cloudSynced) {
            // 本地无记录，那么从云端再同步一次
            new WhiteNoiseData().saveSettingFromCloudToLocal(new SaveCallback3() {
                @Override
                public void onSuccess() {
                    playList(createId, playList, greaterThanTypeGoneAround, offsetMillis);
                    cloudSynced = true;
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
        WhiteNoisePlayListService.refreshService();
        Analytics.onEvent("click_white_noise_list_play");
    }

    public final void registerNoisyReceiver() {
        if (!receiverRegistered) {
            GetAwayApplication.getInstance().registerReceiver(noisyReceiver, noisyFilter);
            receiverRegistered = true;
        }
    }

    public final void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            GetAwayApplication.getInstance().unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Reuses the player for this path or builds one; a missing file returns with no player. New
     * players loop the single file, start once prepared and play on a max-priority thread. Volume
     * is set on every call, scaled from 0–100 to 0–1 and divided by 5 while ducking: volume 80
     * gives 0.8, or 0.16 ducked.
     */
    public final synchronized void startPlayer(String localAbsolutePath, int volume) {
        SimpleExoPlayer simpleExoPlayer = null;
        if (players.containsKey(localAbsolutePath)) {
            simpleExoPlayer = players.get(localAbsolutePath);
        }
        if (simpleExoPlayer == null) {
            File file = new File(localAbsolutePath);
            if (!file.exists()) {
                return;
            }

            simpleExoPlayer = new SimpleExoPlayer.Builder(GetAwayApplication.getInstance(), new DefaultRenderersFactory(GetAwayApplication.getInstance()))
                    .setTrackSelector(new DefaultTrackSelector(GetAwayApplication.getInstance())).setLoadControl(new DefaultLoadControl()).build();
            simpleExoPlayer.addListener(new Player.Listener(){
            });
            AudioAttributes audioAttributes = (new AudioAttributes.Builder())
                    .setContentType(C.CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build();
            simpleExoPlayer.setAudioAttributes(audioAttributes, false);       // Set the audio attributes for the player

            final String userAgent = Util.getUserAgent(GetAwayApplication.getInstance(), "uamp");
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(GetAwayApplication.getInstance(), userAgent, null);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory);
            ProgressiveMediaSource mediaSource = factory
                    .createMediaSource(MediaItem.fromUri(Uri.parse(localAbsolutePath)));

            simpleExoPlayer.setPlayWhenReady(true);
            simpleExoPlayer.getPlaybackLooper().getThread().setPriority(Thread.MAX_PRIORITY);
            simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
            simpleExoPlayer.prepare(mediaSource);
        }
        if (mCurrentAudioFocusState == AUDIO_NO_FOCUS_CAN_DUCK) {
            simpleExoPlayer.setVolume(volume / 100.0f / 5.0f);
        } else {
            simpleExoPlayer.setVolume(volume / 100.0f);
        }
        // Stored before the wake lock is taken, so stopPlayer and clearAll can find and release
        // this player.
        players.put(localAbsolutePath, simpleExoPlayer);
        acquireWakeLock();
    }

    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Restarts the list in the given slot and moves startMillis and lastMillis forward by the time
     * since pauseOffset. Example: paused at 4,000 and resumed at 7,000, a lastMillis of 10,000
     * becomes 13,000.
     */
    public synchronized void resumeList(int playListType) {
        IWhiteNoiseManager.PlayingListData resumeList = null;
        if (playListType == 2) {
            resumeList = primaryList;
        } else if (playListType == 1) {
            resumeList = backgroundList;
        }
        if (resumeList == null) {
            return;
        }
        PlayingState session = sessions.get(resumeList);
        if (session == null) {
            return;
        }
        if (session.noiseItems == null) {
            return;
        }
        wasPlaying = true;
        requestAudioFocus();
        registerNoisyReceiver();
        long currentTimeMillis = TimeUtil.getSystemTimeMillis();
        resumeList.lastMillis = resumeList.lastMillis + currentTimeMillis - pauseOffset;
        resumeList.startMillis = resumeList.startMillis + currentTimeMillis - pauseOffset;
        resumeList.isPlaying = true;
        //恢复播放暂停的列表
        for (int i = 0; i < resumeList.whiteNoiseList.data.size(); i++) {
            // Items are matched to objectIds by index, and indexes past the end of objectIds are
            // skipped; only enabled items whose file is already cached restart, and nothing is
            // fetched.
            if (session.objectIds.size() > i) {
                String objectId = session.objectIds.get(i);
                WhiteNoiseList.Data item = resumeList.whiteNoiseList.data.get(i);
                File file = WhiteNoiseCache.getInstance().getCachedFile(objectId);
                if (file != null && item.enable) {
                    startPlayer(file.getAbsolutePath(), item.volume);
                }
            }
        }
        WhiteNoisePlayListService.refreshService();
    }

    public final synchronized void stopPlayer(String localAbsolutePath) {
        if (players.containsKey(localAbsolutePath)) {
            // stop播放
            SimpleExoPlayer player = players.get(localAbsolutePath);
            if (player != null) {
                player.stop();
                player.release();
            }
            players.remove(localAbsolutePath);
        }
        // Releases the wake lock once no player is left, even when this path had no player.
        if (players.size() == 0) {
            releaseWakeLock();
        }
    }

    /**
     * Static pass-through to SystemServiceUtil.getSystemService.
     */
    public static Object getSystemService(GetAwayApplication application, String name) {
        return SystemServiceUtil.getSystemService(application, name);
    }

    /**
     * Playback bookkeeping for one list, stored in sessions under its data and referenced by
     * currentSession.
     */
    public static class PlayingState {
        //播放的白噪音列表的saver
        public WhiteNoiseListSaver saver;
        // 列表的状态
        public IWhiteNoiseManager.PlayingListData data;
        //当前的所有的白噪音数据
        public List<WhiteNoiseData> noiseItems;
        //当前白噪音列表中enable为true的url集合
        public List<String> enabledUrls;
        //当前白噪音列表中数据的objectId
        public List<String> objectIds;
    }

}
