/*
 * Binds an app-monitor punish layout whose root is an AppMonitorPunishView. There is no inflate
 * here: callers pass an already inflated root to bind. bind looks up nine child views by ID, casts
 * the root, and stores the root and eight views in final fields. Four IDs (content, image, time
 * and title) come from cn.leancloud.R instead of the app's R class. Any missing view ends the
 * lookup and throws a NullPointerException naming its ID.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.AppMonitorPunishView;
import com.pl.getaway.view.KeyRelativeLayout;

public final class ViewAppMonitorPunishBinding implements ViewBinding {
  @NonNull
  public final AppMonitorPunishView rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final KeyRelativeLayout keyRl;

  @NonNull
  public final ImageView pauseAppMonitor;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * toast is checked for presence in bind and passed here, but it is not stored in any field.
   */
  public ViewAppMonitorPunishBinding(@NonNull AppMonitorPunishView rootView,
                                     @NonNull LinearLayout bottomLayout,
                                     @NonNull TextView closeButton,
                                     @NonNull TextView contentText,
                                     @NonNull ImageView imageView,
                                     @NonNull KeyRelativeLayout keyRl,
                                     @NonNull ImageView pauseAppMonitor,
                                     @NonNull TextView timeText,
                                     @NonNull TextView titleText,
                                     @NonNull TextView toast) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.closeButton = closeButton;
    this.contentText = contentText;
    this.imageView = imageView;
    this.keyRl = keyRl;
    this.pauseAppMonitor = pauseAppMonitor;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public AppMonitorPunishView getRoot() {
    return rootView;
  }

  /**
   * Takes an already inflated view. The root must be an AppMonitorPunishView, or the cast at the
   * end throws ClassCastException.
   */
  @NonNull
  public static ViewAppMonitorPunishBinding bind(@NonNull View rootView) {
    int id;
    // The order of checks decides which ID is reported. id is set before each lookup, so when
    // several views are missing the message names the earliest, for example bottom_layout before
    // close.
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.close;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = cn.leancloud.R.id.content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = cn.leancloud.R.id.image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.keyRl;
      KeyRelativeLayout keyRl = ViewBindings.findChildViewById(rootView, id);
      if (keyRl == null) {
        break missingId;
      }

      id = R.id.pause_app_monitor;
      ImageView pauseAppMonitor = ViewBindings.findChildViewById(rootView, id);
      if (pauseAppMonitor == null) {
        break missingId;
      }

      id = cn.leancloud.R.id.time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = cn.leancloud.R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // toast is the last view checked, so a layout without it fails only after the other eight
      // lookups succeed.
      id = R.id.toast;
      TextView toast = ViewBindings.findChildViewById(rootView, id);
      if (toast == null) {
        break missingId;
      }

      // The arguments follow the lookup order, with the root cast to AppMonitorPunishView first.
      return new ViewAppMonitorPunishBinding((AppMonitorPunishView) rootView, bottomLayout,
          closeButton, contentText, imageView, keyRl, pauseAppMonitor, timeText,
          titleText, toast);
    }
    // Converts the ID that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
