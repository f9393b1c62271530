/*
 * Stores notifications the filter held back as greenDAO rows in the database reached through
 * FilterNoticeDbHolder. save copies a StatusBarNotification's post time, identity, group and
 * channel data, texts and bitmap pictures into a new row, reading only the fields the running API
 * level offers. query reads rows back with optional time bounds and a package filter, and delete
 * removes one row. Two transient fields live only in memory: the live notification, found again by
 * key through the listener service's map, and a day label for list dividers.
 */
package app.shared;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.pl.getaway.component.GetAwayNotificationListenerService;
import com.pl.getaway.db.FilteredNoticeSaverDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * One notification that the filter held back, kept in filter_notice_db so it can be listed and
 * sent again later.
 */
@Keep
public class FilteredNoticeSaver {
    private Long id;
    private long mTimeStamp;
    private String mPackage;
    private String title;
    private String content;
    /**
     * Built by getKey as package_tag_id; getStatusBarNotification also looks up the live
     * notification by it.
     */
    private String key;
    /**
     * The system group key from StatusBarNotification.getGroupKey, unlike mGroupKey below.
     */
    private String groupKey;
    private String overrideGroupKey;
    private String tickerText;
    private String category;
    /**
     * The app-set group name from Notification.getGroup; getGroup returns this one.
     */
    private String mGroupKey;
    private String mSortKey;
    private boolean bigPictureStyle;
    private Bitmap bitmap;
    private Bundle extras;
    private String mChannelId;
    /**
     * Milliseconds from getTimeoutAfter on API 26 and up; save leaves it 0 on older systems.
     */
    private long mTimeout;
    private boolean hadShowResult;
    private Bitmap largeIcon;
    private Bitmap smallIcon;
    private String tag;
    private int noticeId;
    /**
     * Kept in memory only: the live notification this row was saved from, and the day label of a
     * divider row in the history list.
     */
    private transient StatusBarNotification statusBarNotification;
    /**
     * Like statusBarNotification above, dayText is transient and absent from the all-field
     * constructor, so a row built from stored values starts with it null.
     */
    private transient String dayText;

    /**
     * The key that tells one notification apart: package, tag and id.
     */
    public static String getKey(StatusBarNotification sbn) {
        // String concatenation turns a null tag into "null": package com.example.chat, no tag and
        // id 7 give com.example.chat_null_7. Two posts with the same package, tag and id share a
        // key.
        return sbn.getPackageName() + "_" + sbn.getTag() + "_" + sbn.getId();
    }

    /**
     * Stores the held-back notification: its texts, its keys and its pictures.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void save(StatusBarNotification sbn) {
        // sbn and its notification must be non-null; extras may be null and is checked below.
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        FilteredNoticeSaver saver = new FilteredNoticeSaver();
        // The post time, in milliseconds, becomes the timestamp that query filters and sorts on.
        saver.setMTimeStamp(sbn.getPostTime());
        saver.setMPackage(sbn.getPackageName());
        saver.setTag(sbn.getTag());
        saver.setNoticeId(sbn.getId());
        saver.setKey(getKey(sbn));
        // Only this local object keeps the live notification; it is transient, so rows read back
        // later find it through the listener map instead.
        saver.statusBarNotification = sbn;
        // Group and sort keys exist from API 20, so older systems leave them null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            saver.setGroupKey(sbn.getGroupKey());
            saver.setMGroupKey(notification.getGroup());
            saver.setMSortKey(notification.getSortKey());
        }
        // The override group key exists from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            saver.setOverrideGroupKey(sbn.getOverrideGroupKey());
        }
        // Channel id and timeout exist from API 26; before that they stay null and 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            saver.setMChannelId(notification.getChannelId());
            saver.setMTimeout(notification.getTimeoutAfter());
        }
        saver.setCategory(notification.category);
        if (notification.tickerText != null) {
            saver.setTickerText(notification.tickerText.toString());
        }
        if (extras != null) {
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            // toString keeps the plain text of a styled title or body.
            saver.setTitle(title == null ? null : title.toString());
            saver.setContent(text == null ? null : text.toString());
            Object picture = extras.get(Notification.EXTRA_PICTURE);
            // Only a Bitmap value counts as a big picture; a missing or other-typed value leaves
            // bigPictureStyle false and bitmap null.
            if (picture instanceof Bitmap) {
                saver.setBigPictureStyle(true);
                saver.setBitmap((Bitmap) picture);
            }
            Object largeIcon = extras.get(Notification.EXTRA_LARGE_ICON);
            // A large icon of any other type is not kept.
            if (largeIcon instanceof Bitmap) {
                saver.setLargeIcon((Bitmap) largeIcon);
            }
        }
        // Inserted at once on the calling thread through the shared DAO session.
        FilterNoticeDbHolder.getDaoSession().getFilteredNoticeSaverDao().insert(saver);
    }

    /**
     * Notices posted from start to end, newest first when desc is set. A zero bound leaves that
     * side open, and a null or empty package list takes every package.
     */
    public static List<FilteredNoticeSaver> query(long start, long end, List<String> packages, boolean desc) {
        // Each where call adds a condition that greenDAO joins with AND, and both bounds are
        // inclusive. For example, start 1000, end 0, an empty package list and desc true return
        // every notice posted at 1000 or later, newest first.
        QueryBuilder<FilteredNoticeSaver> qb = FilterNoticeDbHolder.getDaoSession().getFilteredNoticeSaverDao().queryBuilder();
        if (start > 0) {
            qb.where(FilteredNoticeSaverDao.Properties.MTimeStamp.ge(start));
        }
        if (end > 0) {
            qb.where(FilteredNoticeSaverDao.Properties.MTimeStamp.le(end));
        }
        if (packages != null && !packages.isEmpty()) {
            qb.where(FilteredNoticeSaverDao.Properties.MPackage.in(packages));
        }
        if (desc) {
            qb.orderDesc(FilteredNoticeSaverDao.Properties.MTimeStamp);
        } else {
            qb.orderAsc(FilteredNoticeSaverDao.Properties.MTimeStamp);
        }
        return qb.list();
    }

    /**
     * Every package, oldest first.
     */
    public static List<FilteredNoticeSaver> queryBetween(long start, long end) {
        return query(start, end, null, false);
    }

    public FilteredNoticeSaver() {
    }

    public void delete() {
        // Removes the row matching this object's id.
        FilterNoticeDbHolder.getDaoSession().getFilteredNoticeSaverDao().delete(this);
    }

    /**
     * The notification this row was saved from, or the one the listener service still holds under
     * the same key; null once neither is around.
     */
    public StatusBarNotification getStatusBarNotification() {
        // The field is only set on the object that save built, so rows from a query fall through
        // to the map.
        if (statusBarNotification != null) {
            return statusBarNotification;
        }
        return GetAwayNotificationListenerService.filteredNotificationsByTag.get(key);
    }

    public boolean hasBigPicture() {
        // Needs both the flag and a bitmap, so a row with the flag but no bitmap counts as having
        // no picture.
        return bigPictureStyle && bitmap != null;
    }

    public boolean isImage() {
        // Same test as hasBigPicture.
        return hasBigPicture();
    }

    public Bitmap getBigPicture() {
        return bitmap;
    }

    public String getPackageName() {
        return mPackage;
    }

    /**
     * getTime, getWhen and getMTimeStamp all return the same post time; setTime and setMTimeStamp
     * both write it.
     */
    public long getTime() {
        return mTimeStamp;
    }

    public void setTime(long time) {
        this.mTimeStamp = time;
    }

    public long getWhen() {
        return mTimeStamp;
    }

    public String getText() {
        // Alias of getContent.
        return content;
    }

    public String getTicker() {
        return tickerText;
    }

    /**
     * Returns the app-set mGroupKey, not the system groupKey.
     */
    public String getGroup() {
        return mGroupKey;
    }

    /**
     * The id the posting app gave, the same value as getNoticeId.
     */
    public int getNotificationId() {
        return noticeId;
    }

    public String getDayText() {
        // Null unless a list set it; never stored.
        return dayText;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    /**
     * Fills every stored field from its argument; the two transient fields stay null.
     */
    public FilteredNoticeSaver(Long id, long mTimeStamp, String mPackage, String title, String content, String key, String groupKey, String overrideGroupKey, String tickerText, String category, String mGroupKey, String mSortKey, boolean bigPictureStyle, Bitmap bitmap, Bundle extras, String mChannelId, long mTimeout, boolean hadShowResult, Bitmap largeIcon, Bitmap smallIcon, String tag, int noticeId) {
        this.id = id;
        this.mTimeStamp = mTimeStamp;
        this.mPackage = mPackage;
        this.title = title;
        this.content = content;
        this.key = key;
        this.groupKey = groupKey;
        this.overrideGroupKey = overrideGroupKey;
        this.tickerText = tickerText;
        this.category = category;
        this.mGroupKey = mGroupKey;
        this.mSortKey = mSortKey;
        this.bigPictureStyle = bigPictureStyle;
        this.bitmap = bitmap;
        this.extras = extras;
        this.mChannelId = mChannelId;
        this.mTimeout = mTimeout;
        this.hadShowResult = hadShowResult;
        this.largeIcon = largeIcon;
        this.smallIcon = smallIcon;
        this.tag = tag;
        this.noticeId = noticeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMTimeStamp() {
        return mTimeStamp;
    }

    public void setMTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public String getMPackage() {
        return mPackage;
    }

    public void setMPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The system group key; see getGroup for the app-set one.
     */
    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public String getOverrideGroupKey() {
        return overrideGroupKey;
    }

    public void setOverrideGroupKey(String overrideGroupKey) {
        this.overrideGroupKey = overrideGroupKey;
    }

    public String getTickerText() {
        return tickerText;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMGroupKey() {
        return mGroupKey;
    }

    public void setMGroupKey(String mGroupKey) {
        this.mGroupKey = mGroupKey;
    }

    public String getMSortKey() {
        return mSortKey;
    }

    public void setMSortKey(String mSortKey) {
        this.mSortKey = mSortKey;
    }

    public boolean isBigPictureStyle() {
        return bigPictureStyle;
    }

    public void setBigPictureStyle(boolean bigPictureStyle) {
        this.bigPictureStyle = bigPictureStyle;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public String getMChannelId() {
        return mChannelId;
    }

    public void setMChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }

    /**
     * 0 when save ran on a system below API 26.
     */
    public long getMTimeout() {
        return mTimeout;
    }

    public void setMTimeout(long mTimeout) {
        this.mTimeout = mTimeout;
    }

    public boolean isHadShowResult() {
        return hadShowResult;
    }

    public void setHadShowResult(boolean hadShowResult) {
        this.hadShowResult = hadShowResult;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public Bitmap getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(Bitmap smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Same value as getNotificationId.
     */
    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }
}
