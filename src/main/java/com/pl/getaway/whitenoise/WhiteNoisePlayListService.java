/*
 * Mirrors the white noise list that WhiteNoisePlayController holds for type 2 into a
 * MediaSessionCompat and an ongoing foreground notification. Session callbacks, notification
 * buttons and start intents all end in pausePlaying or resumePlaying. Those change the controller
 * and then call updateMediaSession, which rewrites metadata and playback state and reposts the
 * notification through showNotification. onCreate must run first, because it builds mediaSession,
 * which every update and notification call dereferences. onStartCommand dispatches on action
 * strings, and REFRESH_SERVICE schedules a delayed check that clears everything and stops the
 * service once the list's end time has passed.
 */
package com.pl.getaway.whitenoise;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.pl.getaway.component.Activity.whitenoiselist.WhiteNoiseListPlayActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.setting.WhiteNoiseList;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.notice.GetAwayNotice;
import com.pl.getaway.util.DeviceUtil;

import app.shared.Logger;
import app.shared.TimeUtil;
import app.shared.WhiteNoisePlayController;

import java.util.ArrayList;
import java.util.List;

public class WhiteNoisePlayListService extends MediaBrowserServiceCompat {

    /**
     * Built once by getSmallRemoteViews and reused for every later notification; only its contents
     * are refreshed on each call.
     */
    public RemoteViews smallRemoteViews;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which for a Service
     * is the main thread. It runs the delayed end-of-list check posted by onStartCommand.
     */
    public Handler handler = new Handler();


    /**
     * Delivers REFRESH_SERVICE through plain startService and does nothing when the application
     * instance is null.
     */
    public static void refreshService(){
        GetAwayApplication application = GetAwayApplication.getInstance();
        if(application != null){
            final Intent turnToService = new Intent(application, WhiteNoisePlayListService.class);
            turnToService.setAction("fast.com.pl.getaway.whitenoise.ACTION.REFRESH_SERVICE");
            GetAwayApplication.getInstance().startService(turnToService);
        }
    }


    /**
     * On O and later startForegroundService is used, which obliges the service to call
     * startForeground soon. onCreate does this through updateMediaSession and showNotification.
     * Any failure is reported to the application instead of thrown.
     */
    public static void startWhiteNoiseService() {
        try{
            Intent intent = new Intent(GetAwayApplication.getInstance(), WhiteNoisePlayListService.class);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                GetAwayApplication.getInstance().startService(intent);
            else
                GetAwayApplication.getInstance().startForegroundService(intent);
        }catch (Throwable e){
            GetAwayApplication.getInstance().reportError(new RuntimeException("startWhiteNoiseService", e));
        }
    }

    /**
     * Whatever parent id is requested, returns a single playable item that carries that same id
     * and fixed title and subtitle strings.
     */
    public final List<MediaBrowserCompat.MediaItem> createMediaItems(String parentMediaId) {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        // 根据需要创建 MediaItem，这里只是一个根，因此只创建根的子项目
        final MediaDescriptionCompat mediaDescription =
                new MediaDescriptionCompat.Builder()
                        .setMediaId(parentMediaId)
                        .setTitle("MediaItemtitle")
                        .setSubtitle("MediaItemsubtitle")
                        .build();
        mediaItems.add(new MediaBrowserCompat.MediaItem(mediaDescription, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        return mediaItems;
    }

    /**
     * Assigned in onCreate and null before it; every method that touches the session relies on
     * that order.
     */
    public MediaSessionCompat mediaSession;


    /**
     * Reports false when the controller has no list of type 2; otherwise it reports the list's own
     * flag.
     */
    public boolean isPlaying() {
        IWhiteNoiseManager.PlayingListData playingListData = WhiteNoisePlayController.getInstance().getListForType(2);
        if (playingListData == null)
            return false;
        return playingListData.isPlaying;
    }

    /**
     * Does nothing when there is no list. The pause targets the list by its createId and type 2,
     * then the session is refreshed with the same data object.
     */
    public void pausePlaying() {
        IWhiteNoiseManager.PlayingListData playingListData = WhiteNoisePlayController.getInstance().getListForType(2);
        if (playingListData == null)
            return;
        WhiteNoisePlayController.getInstance().pauseList(playingListData.createId, 2, false);
        updateMediaSession(playingListData);
    }

    /**
     * Unlike pausePlaying, the resume call identifies the list only by its type.
     */
    public void resumePlaying() {
        IWhiteNoiseManager.PlayingListData playingListData = WhiteNoisePlayController.getInstance().getListForType(2);
        if (playingListData == null)
            return;
        WhiteNoisePlayController.getInstance().resumeList(playingListData.type);
        updateMediaSession(playingListData);
    }

    /**
     * The title falls back to the no_name_white_noise string. The artist is every enabled entry
     * with a non-empty name, each followed by two spaces: enabled "Rain" and "Fire" give "Rain
     * Fire  ". The duration field carries restMillis. This requires mediaSession and
     * playingListData.whiteNoiseList to be non-null.
     */
    public void updateMediaSession(IWhiteNoiseManager.PlayingListData playingListData) {
        String name = TextUtils.isEmpty(playingListData.name) ? getString(R.string.no_name_white_noise) : playingListData.name;
        String artistName = "";
        for (WhiteNoiseList.Data data : playingListData.whiteNoiseList.data) {
            if (data.enable && !TextUtils.isEmpty(data.whiteNoiseName)) {
                artistName += data.whiteNoiseName + "  ";
            }
        }

        // Both bitmaps are decoded from resources again on every call.
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder()
                .putString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID, playingListData.createId + "")
                .putString(MediaMetadataCompat.METADATA_KEY_GENRE, "WhiteNoiseGenre")
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, name)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artistName)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, playingListData.restMillis)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, BitmapFactory.decodeResource(getResources(), R.drawable.white_noise_media_meta_data_art))
                .putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, BitmapFactory.decodeResource(getResources(), R.drawable.menu_white_noise));

        mediaSession.setMetadata(metadataBuilder.build());
        // Reactivated on every update so that controllers keep seeing the session after onDestroy
        // or stopService had set it inactive.
        mediaSession.setActive(true);
        PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getPlaybackActions());
        // The position is reported as unknown with speed 1, and the state is playing or paused
        // according to the data passed in, not a fresh controller lookup.
        playbackStateBuilder.setState(playingListData.isPlaying ?
                        PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED,
                PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f,
                android.os.SystemClock.elapsedRealtime());
        mediaSession.setPlaybackState(playbackStateBuilder.build());
        // Each update reposts the foreground notification, so the notification text follows the
        // session state.
        showNotification();
    }

    /**
     * The two masks differ only in ACTION_PAUSE versus ACTION_PLAY, chosen from the controller's
     * current state through isPlaying.
     */
    public final long getPlaybackActions() {
        if (isPlaying()) {
            return  PlaybackStateCompat.ACTION_PAUSE
                    | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    | PlaybackStateCompat.ACTION_PLAY_PAUSE
                    | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                    | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
        } else {
            return  PlaybackStateCompat.ACTION_PLAY
                    | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    | PlaybackStateCompat.ACTION_PLAY_PAUSE
                    | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                    | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
        }
    }


    /**
     * An empty Bundle attached to the session in onCreate.
     */
    public Bundle extras;

    @Override
    public void onCreate() {
        super.onCreate();

        // Temporary white noise files are cleared before the session is built.
        WhiteNoiseCache.getInstance().cleanTempFiles();
        // 初始化 MediaSession
        mediaSession = new MediaSessionCompat(this, "MusicService");
        // 设置回调
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                Logger.debug("WhiteNoisePlayListService", "play");
                resumePlaying();
            }

            @Override
            public void onSkipToQueueItem(long id) {
                Logger.debug("WhiteNoisePlayListService", "OnSkipToQueueItem:" + id);
            }

            @Override
            public void onSeekTo(long position) {
                Logger.debug("WhiteNoisePlayListService", "onSeekTo:" + position);
            }

            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                Logger.debug("WhiteNoisePlayListService", "playFromMediaId mediaId:" + mediaId + "  extras=" + extras);
            }

            @Override
            public void onPause() {
                Logger.debug("WhiteNoisePlayListService", "pause. current state=" + isPlaying());
                pausePlaying();
            }

            // Stop only pauses. Clearing the list and ending the service happen through the
            // STOP_SERVICE action instead.
            @Override
            public void onStop() {
                Logger.debug("WhiteNoisePlayListService", "stop. current state=" + isPlaying());
                pausePlaying();
            }

            @Override
            public void onSkipToNext() {
                Logger.debug("WhiteNoisePlayListService", "skipToNext");
                resumePlaying();
            }

            @Override
            public void onSkipToPrevious() {
                resumePlaying();
            }

            @Override
            public void onCustomAction(@NonNull String action, Bundle extras) {
                // Only this action name produces an info log and every other name a warning;
                // neither changes playback.
                if ("com.example.android.uamp.THUMBS_UP".equals(action)) {
                    Logger.info("WhiteNoisePlayListService", "onCustomAction: favorite for current track");
                } else {
                    Logger.warn("WhiteNoisePlayListService", "Unsupported action: " + action);
                }
            }

            @Override
            public void onPlayFromSearch(String query, Bundle extras) {
                Logger.debug("WhiteNoisePlayListService", "playFromSearch  query=" + query + " extras=" + extras);
            }
        });
        // 设置 MediaSession 标志
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        Context mContext = this.getApplicationContext();
        // 创建 PendingIntent，指向你的媒体播放活动
        Intent pendingIntentIntent = new Intent(mContext, WhiteNoiseListPlayActivity.class);
        // Request code 99 keeps this activity PendingIntent distinct from the one built with
        // request code 0 in showNotification, although both open the same activity.
        PendingIntent pi = PendingIntentProxy.getActivityProxy(mContext, 99, pendingIntentIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mediaSession.setSessionActivity(pi);
        extras = new Bundle();
        mediaSession.setExtras(extras);
        // Browser clients connect to the session through this token, so it is set before any
        // update runs.
        setSessionToken(mediaSession.getSessionToken());

        // 更新 MediaSession
        updateMediaSession(IWhiteNoiseManager.PlayingListData.fake());
    }

    /**
     * Every service PendingIntent uses request code 0 and flags 0. Intents with different actions
     * are not equal, so the STOP_SERVICE and PLAY_TOGGLE intents stay separate.
     */
    public final PendingIntent createServicePendingIntent(String action){
        Intent pendingIntentIntent = new Intent(this, WhiteNoisePlayListService.class).setAction(action);
        PendingIntent pi = PendingIntentProxy.getServiceProxy(this, 0, pendingIntentIntent, 0);
        return pi;
    }

    /**
     * Click targets are wired only when the views are first created, but the text and icons are
     * refreshed on every call.
     */
    public final RemoteViews getSmallRemoteViews() {
        if (smallRemoteViews == null) {
            smallRemoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_music_player_small);
            setupRemoteViewClicks(smallRemoteViews);
        }
        updateRemoteViews(smallRemoteViews);
        return smallRemoteViews;
    }

    /**
     * Both buttons send intents back into onStartCommand: close sends STOP_SERVICE and the toggle
     * sends PLAY_TOGGLE.
     */
    public final void setupRemoteViewClicks(RemoteViews remoteViews) {
        remoteViews.setImageViewResource(R.id.image_view_close, R.drawable.ic_remote_view_close);
        remoteViews.setOnClickPendingIntent(R.id.button_close, createServicePendingIntent("fast.com.pl.getaway.whitenoise.ACTION.STOP_SERVICE"));

        remoteViews.setImageViewResource(R.id.image_view_play_toggle, isPlaying()
                ? R.drawable.ic_remote_view_pause
                : R.drawable.ic_remote_view_play);
        remoteViews.setOnClickPendingIntent(R.id.button_play_toggle, createServicePendingIntent("fast.com.pl.getaway.whitenoise.ACTION.PLAY_TOGGLE"));
    }

    /**
     * The same id is used on every call, so each startForeground replaces the existing
     * notification instead of adding another.
     */
    private static final int NOTIFY_ID = 10106;

    public final void showNotification(){
        //设置通知栏点击意图
        Intent gotoIntent = new Intent(this, WhiteNoiseListPlayActivity.class);
        PendingIntent resultPendingIntent =
                PendingIntentProxy.getActivityProxy(
                        this,
                        0,
                        gotoIntent,
                        0
                );

        RemoteViews smallRemoteView = getSmallRemoteViews();
        // The builder is created for the "getaway_white" channel through GetAwayNotice.
        NotificationCompat.Builder builder = GetAwayNotice.createNotificationBuilder(this, "getaway_white");
        builder.setSmallIcon(R.drawable.logo_without_bg)
                .setWhen(System.currentTimeMillis())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(getString(R.string.white_noise_notify_title))
                .setTicker(getString(R.string.white_noise_notify_title))
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true);
        Notification notification;
        // On Android 5 and later a MediaStyle bound to the session supplies the controls, with a
        // cancel button that sends STOP_SERVICE. The custom small layout becomes the expanded view
        // after build. Earlier versions use that layout for both the collapsed and the expanded
        // view.
        if(DeviceUtil.isAndroid5Plus){
            builder.setContentText(getString(R.string.white_noise_notify_title));
            builder.setStyle(
                    new androidx.media.app.NotificationCompat.MediaStyle()
                            .setCancelButtonIntent(createServicePendingIntent("fast.com.pl.getaway.whitenoise.ACTION.STOP_SERVICE"))
                            .setShowCancelButton(true)
                            .setMediaSession(mediaSession.getSessionToken())
                            .setShowActionsInCompactView()
            );
            notification = builder.build();
            GetAwayNotice.setSafeText(notification, getString(R.string.white_noise_notify_title), false);
            notification.bigContentView = smallRemoteView;
        }else {
            builder.setCustomContentView(smallRemoteView)
                    .setCustomBigContentView(smallRemoteView);
            notification = builder.build();
        }
        // From Q on, the foreground start declares the media playback service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            startForeground(NOTIFY_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        else startForeground(NOTIFY_ID, notification);
    }


    /**
     * With a list present, a playing list shows "播放到" followed by lastMillis formatted as a time
     * of day, and a paused one shows "还有" followed by the remaining minutes. Unlike
     * updateMediaSession, the artist line here keeps enabled entries whose name is empty. The
     * toggle and album icons are set even when there is no list.
     */
    public final void updateRemoteViews(RemoteViews remoteViews) {
        IWhiteNoiseManager.PlayingListData playingListData = WhiteNoisePlayController.getInstance().getListForType(2);
        if (playingListData != null) {
            String name = TextUtils.isEmpty(playingListData.name) ? getString(R.string.no_name_white_noise) : playingListData.name;
            remoteViews.setTextViewText(R.id.text_view_name, name);
            if (playingListData.isPlaying) {
                long lastMillis = playingListData.lastMillis;
                remoteViews.setTextViewText(R.id.end_minute, "播放到" + TimeUtil.formatTimeInZone(lastMillis));
            } else {
                long lastMillis = playingListData.restMillis;
                // Integer division truncates, so 5,400,000 ms gives 90 minutes and 119,999 ms
                // gives 1.
                int restMinute = (int) (lastMillis / (1000 * 60)); // 转分钟
                remoteViews.setTextViewText(R.id.end_minute, "还有" + TimeUtil.formatHoursMinutes(restMinute));
            }

            String artistName = "";
            for (WhiteNoiseList.Data data : playingListData.whiteNoiseList.data) {
                if (data.enable) {
                    artistName += data.whiteNoiseName + "  ";
                }
            }
            remoteViews.setTextViewText(R.id.text_view_artist, artistName);
        }
                remoteViews.setImageViewResource(R.id.image_view_play_toggle, isPlaying()
                        ? R.drawable.ic_remote_view_pause
                        : R.drawable.ic_remote_view_play);
        remoteViews.setImageViewResource(R.id.image_view_album, R.drawable.notice_white_noise);
    }


    @Override
    public void onDestroy() {
        // The session is deactivated before the service is torn down.
        mediaSession.setActive(false);
        super.onDestroy();
    }


    /**
     * The root id "__ROOT__" is what onLoadChildren later receives, so browsing yields one item
     * with that id.
     */
    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle extras) {
        // 允许所有客户端浏览媒体
        // 返回媒体服务的根
        return new MediaBrowserServiceCompat.BrowserRoot("__ROOT__", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        // 加载并发送媒体列表
        result.sendResult(createMediaItems(parentId));
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // A null intent, such as the one a START_STICKY restart delivers, skips all handling.
        if (startIntent != null) {
            String action = startIntent.getAction();
            if ("fast.com.pl.getaway.whitenoise.ACTION.REFRESH_SERVICE".equals(action)){
                // With no list of type 2 left, the service leaves the foreground and stops at
                // once.
                final IWhiteNoiseManager.PlayingListData dataNow = WhiteNoisePlayController.getInstance().getListForType(2);
                if(dataNow == null){
                    stopForeground(true);
                    stopSelf();
                }else {
                    updateMediaSession(dataNow);
                    // The delay is the list's full length, lastMillis − startMillis, counted from
                    // this refresh and not from the start: a list from 10:00 to 10:30 is checked
                    // 30 minutes later. If the end has not yet passed, the runnable only refreshes
                    // the session. Each REFRESH_SERVICE posts its own runnable.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IWhiteNoiseManager.PlayingListData data = WhiteNoisePlayController.getInstance().getListForType(2);
                            if(data == null){
                                stopForeground(true);
                                stopSelf();
                            }else {
                                updateMediaSession(data);
                                // Once the end time is past, the controller is cleared before
                                // stopping, so later isPlaying calls see no list.
                                if(data.lastMillis < TimeUtil.getSystemTimeMillis()){
                                    // 时间到
                                    WhiteNoisePlayController.getInstance().clearAll();
                                    stopForeground(true);
                                    stopSelf();
                                    sendBroadcast(new Intent("fastcom.pl.getaway.whitenoise.ACTION.REFRESH_CONTROL_VIEW"));
                                }
                            }
                        }
                    }, dataNow.lastMillis - dataNow.startMillis);
                }
            }else if ("fast.com.pl.getaway.whitenoise.ACTION.PLAY_TOGGLE".equals(action)) {
                if (isPlaying()) {
                    pausePlaying();
                } else {
                    resumePlaying();
                }
                sendBroadcast(new Intent("fastcom.pl.getaway.whitenoise.ACTION.REFRESH_CONTROL_VIEW"));
            } else if ("fast.com.pl.getaway.whitenoise.ACTION.PAUSE_SERVICE".equals(action)) {
                if (isPlaying()) {
                    pausePlaying();
                }
                sendBroadcast(new Intent("fastcom.pl.getaway.whitenoise.ACTION.REFRESH_CONTROL_VIEW"));
            } else if ("fast.com.pl.getaway.whitenoise.ACTION.RESUME_SERVICE".equals(action)) {
                if (!isPlaying()) {
                    resumePlaying();
                }
                sendBroadcast(new Intent("fastcom.pl.getaway.whitenoise.ACTION.REFRESH_CONTROL_VIEW"));
            } else if ("fast.com.pl.getaway.whitenoise.ACTION.STOP_SERVICE".equals(action)) {
                // Clearing the controller first means the list does not survive the service being
                // stopped.
                WhiteNoisePlayController.getInstance().clearAll();
                stopForeground(true);
                stopSelf();
                sendBroadcast(new Intent("fastcom.pl.getaway.whitenoise.ACTION.REFRESH_CONTROL_VIEW"));
            } else {
                // 处理媒体按钮事件
                MediaButtonReceiver.handleIntent(mediaSession, startIntent);
            }
        }
        // 当服务被关闭时，自动重新创建
        return START_STICKY;
    }


    /**
     * Runs when stopService is called through this service's own Context, and deactivates the
     * session first.
     */
    @Override
    public boolean stopService(Intent name) {
        mediaSession.setActive(false);
        return super.stopService(name);
    }

    /**
     * A static wrapper that passes its arguments straight to PendingIntent.getActivity.
     */
    public static PendingIntent activityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * A static wrapper that passes its arguments straight to PendingIntent.getService.
     */
    public static PendingIntent servicePendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getService(context, requestCode, intent, flags);
    }
}
