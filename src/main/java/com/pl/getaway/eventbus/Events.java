/*
 * Defines two Parcelable events for the event bus, so they can also travel inside an Intent or
 * Bundle. StartPomoEvent carries a single int. UpdateNotification carries the fields of a
 * notification. Its public constructors fill in defaults and chain down to the eight-argument one,
 * which also picks an icon and accent color from the channel id. Its Parcel constructor reads the
 * fields back in the same order writeToParcel wrote them.
 */
package com.pl.getaway.eventbus;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;

/**
 * 事件总线上传递的事件
 */
public class Events {

    /**
     * 开始番茄钟的事件
     */
    public static class StartPomoEvent implements Parcelable {
        /**
         * Written and read as one int; the default 0 is replaced by both constructors.
         */
        public int value = 0;

        public StartPomoEvent(int value) {
            this.value = value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel parcel, int i) {
            parcel.writeInt(value);
        }

        public StartPomoEvent(Parcel in) {
            value = in.readInt();
        }

        public static final Creator<StartPomoEvent> CREATOR = new Creator<StartPomoEvent>() {
            @Override
            public StartPomoEvent createFromParcel(Parcel in) {
                return new StartPomoEvent(in);
            }

            @Override
            public StartPomoEvent[] newArray(int size) {
                return new StartPomoEvent[size];
            }
        };
    }

    /**
     * 更新通知的事件
     */
    public static class UpdateNotification implements Parcelable {
        public CharSequence title;
        public boolean enabled = true;
        public boolean ongoing = false;
        public boolean alert = false;
        /**
         * These initial values only show the defaults: every constructor assigns channelId and
         * priority, and iconRes and color stay 0 and null unless the channel switch below sets
         * them.
         */
        public String channelId = "getaway_punish_view";
        public int priority = -1;
        public @DrawableRes int iconRes = 0;
        public @ColorInt Integer color;
        public PendingIntent contentIntent = null;


        /**
         * Shortest form: enabled, not ongoing, alerting, priority -1, with an icon and no content
         * intent. For example ("x", "getaway_sleep_manually") ends in the eight-argument
         * constructor with those values and gets menu_sleep with usage_purple.
         */
        public UpdateNotification(CharSequence title, String channelId) {
            this(title, channelId, true, false, true);
        }

        public UpdateNotification(CharSequence title, String channelId, boolean alert) {
            this(title, channelId, true, false, alert);
        }

        public UpdateNotification(CharSequence title, String channelId, boolean enabled, boolean ongoing, boolean alert) {
            this(title, channelId, enabled, ongoing, alert, -1, null);
        }

        /**
         * Always asks for the channel's icon; only the eight-argument constructor can skip it.
         */
        public UpdateNotification(CharSequence title, String channelId, boolean enabled, boolean ongoing, boolean alert, int priority, PendingIntent pendingIntent) {
            this(title, channelId, enabled, ongoing, alert, priority, true, pendingIntent);
        }

        public UpdateNotification(CharSequence title, String channelId, boolean enabled, boolean ongoing, boolean alert, int priority, boolean needIcon, PendingIntent pendingIntent) {
            this.title = title;
            this.channelId = channelId;
            this.enabled = enabled;
            this.ongoing = ongoing;
            this.alert = alert;
            this.priority = priority;
            this.contentIntent = pendingIntent;
            // When needIcon is true, channelId must be non-null, since switching on a null String
            // throws NullPointerException. An unknown channel id falls to default and leaves
            // iconRes 0 and color null. Colors are resolved from the application's resources at
            // construction time.
            if (needIcon) {
                switch (channelId) {
                    case "getaway_punish_view":
                        this.iconRes = R.drawable.punish_view_white;
                        this.color = GetAwayApplication.getInstance().getResources().getColor(R.color.usage_Indigo);
                        break;
                    case "getaway_punish":
                        this.iconRes = R.drawable.menu_punish;
                        this.color = GetAwayApplication.getInstance().getResources().getColor(R.color.usage_green);
                        break;
                    case "getaway_punish_app":
                        this.iconRes = R.drawable.menu_punish;
                        this.color = GetAwayApplication.getInstance().getResources().getColor(R.color.usage_Teal);
                        break;
                    case "getaway_anti_uninstall":
                        this.iconRes = R.drawable.icon_anti_uninstall;
                        this.color = GetAwayApplication.getInstance().getResources().getColor(R.color.usage_red);
                        break;
                    case "getaway_usage":
                        this.iconRes = R.drawable.menu_usage;
                        this.color = GetAwayApplication.getInstance().getResources().getColor(R.color.common_origin_01);
                        break;
                    // Both sleep channels share the same icon and color.
                    case "getaway_sleep":
                    case "getaway_sleep_manually":
                        this.iconRes = R.drawable.menu_sleep;
                        this.color = GetAwayApplication.getInstance().getResources().getColor(R.color.usage_purple);
                        break;
                    case "getaway_pomo":
                        this.iconRes = R.drawable.menu_pomodoro;
                        this.color = GetAwayApplication.getInstance().getResources().getColor(R.color.usage_oringe);
                        break;
                    case "getaway_account":
                        this.iconRes = R.drawable.menu_me;
                        this.color = GetAwayApplication.getInstance().getResources().getColor(R.color.usage_blue_bg);
                        break;
                    case "getaway_other":
                        this.iconRes = R.drawable.menu_setting;
                        this.color = GetAwayApplication.getInstance().getResources().getColor(R.color.usage_Brown);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel parcel, int i) {
            // title must be non-null here; it is flattened with toString, so any styling of a
            // CharSequence is lost and the receiver gets a plain String.
            parcel.writeString(title.toString());
            // Each boolean is one byte, 1 for true and 0 for false; the reader treats any non-zero
            // byte as true.
            parcel.writeByte((byte) (enabled ? 1 : 0));
            parcel.writeByte((byte) (ongoing ? 1 : 0));
            parcel.writeByte((byte) (alert ? 1 : 0));
            parcel.writeString(channelId);
            parcel.writeInt(priority);
            // The write order here must match the read order in UpdateNotification(Parcel)
            // exactly. Reordering or adding a field on only one side misreads every field that
            // follows.
            parcel.writeInt(iconRes);
            // A nullable Integer needs a marker byte: 0 means no color and nothing follows, 1
            // means an int color follows, and the reader checks the same byte first.
            if (color == null)
                parcel.writeByte((byte) 0);
            else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(color);
            }
            // The PendingIntent may be null; writeParcelable records that, and readParcelable then
            // returns null.
            parcel.writeParcelable(contentIntent, i);
        }

        /**
         * Skips the channel switch: iconRes and color are taken as written, so a received event
         * keeps the sender's icon and color without touching resources.
         */
        public UpdateNotification(Parcel in) {
            title = in.readString();
            enabled = in.readByte() != 0;
            ongoing = in.readByte() != 0;
            alert = in.readByte() != 0;
            channelId = in.readString();
            priority = in.readInt();
            iconRes = in.readInt();
            if(in.readByte() == 0)
                color = null;
            else
                color = in.readInt();
            contentIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        }

        public static final Creator<UpdateNotification> CREATOR = new Creator<UpdateNotification>() {
            @Override
            public UpdateNotification createFromParcel(Parcel in) {
                return new UpdateNotification(in);
            }

            @Override
            public UpdateNotification[] newArray(int size) {
                return new UpdateNotification[size];
            }
        };
    }
}
