/*
 * Implements NotificationBuilder by passing ten fields of the given builder straight to
 * NotificationFactory.create, in an order that must match create's parameter list.
 */
package app.shared;

import android.app.Notification;

public class NotificationBuilderImpl implements NotificationBuilder {
    @Override
    public Notification buildNotification(com.qihoo.appstore.common.utils.notification.e builder) {
        return NotificationFactory.create(
                builder.a
                , builder.r
                , builder.b
                , builder.c
                , builder.h
                , builder.f_3
                , builder.i
                , builder.d
                , builder.e
                , builder.g
        );
    }
}
