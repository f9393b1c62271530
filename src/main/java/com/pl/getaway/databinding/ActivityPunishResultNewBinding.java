/*
 * Binds the child views of a FrameLayout-rooted result screen into typed final fields: a set of
 * job rows with icon, label and description, a tag RecyclerView, a close ImageView, a share Button
 * and title texts. Only bind is provided, so the caller inflates the layout itself and passes the
 * resulting root in. bind looks up nineteen ids in a fixed order, and on the first missing one it
 * skips the rest and throws a NullPointerException carrying that id's resource name. When all are
 * found it casts the root to FrameLayout and builds the binding, whose fields then keep those
 * references unchanged.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ActivityPunishResultNewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView addPoint;

  @NonNull
  public final TextView jobNoticeDesc;

  @NonNull
  public final TextView jobNoticeTv;

  @NonNull
  public final TextView jobScreenDesc;

  @NonNull
  public final TextView jobScreenTv;

  @NonNull
  public final TextView jobSummaryTitle;

  @NonNull
  public final TextView jobTagTitle;

  @NonNull
  public final TextView jobWorkDesc;

  @NonNull
  public final TextView jobWorkTv;

  @NonNull
  public final ImageView punishResultClose;

  @NonNull
  public final Button punishResultShare;

  @NonNull
  public final RecyclerView selectResultTagList;

  @NonNull
  public final TextView title;

  /**
   * Arguments arrive in the same order bind looks them up, and bind calls this only once every one
   * of them has been found.
   */
  public ActivityPunishResultNewBinding(@NonNull FrameLayout rootView, @NonNull TextView addPoint,
      @NonNull TextView jobNoticeDesc, @NonNull ImageView jobNoticeIv, @NonNull TextView jobNoticeTv,
      @NonNull TextView jobScreenDesc, @NonNull ImageView jobScreenIv, @NonNull TextView jobScreenTv,
      @NonNull LinearLayout jobSummaryLayout, @NonNull TextView jobSummaryTitle,
      @NonNull TextView jobTagTitle, @NonNull TextView jobWorkDesc, @NonNull ImageView jobWorkIv,
      @NonNull TextView jobWorkTv, @NonNull ImageView punishResultClose,
      @NonNull RelativeLayout punishResultContentLayout, @NonNull Button punishResultShare,
      @NonNull ImageView punishResultTitle, @NonNull RecyclerView selectResultTagList,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addPoint = addPoint;
    this.jobNoticeDesc = jobNoticeDesc;
    this.jobNoticeTv = jobNoticeTv;
    this.jobScreenDesc = jobScreenDesc;
    this.jobScreenTv = jobScreenTv;
    this.jobSummaryTitle = jobSummaryTitle;
    this.jobTagTitle = jobTagTitle;
    this.jobWorkDesc = jobWorkDesc;
    this.jobWorkTv = jobWorkTv;
    this.punishResultClose = punishResultClose;
    this.punishResultShare = punishResultShare;
    this.selectResultTagList = selectResultTagList;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout passed to the constructor, which is the same view given to bind.
    return rootView;
  }

  @NonNull
  public static ActivityPunishResultNewBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when the block is left by a break it still names the
    // view that was not found.
    int id;
    // Breaking out of this labeled block skips the return and lands on the throw, which is how
    // every missing view reaches a single error path.
    missingId: {
      id = R.id.add_point;
      // findChildViewById searches the views under the root and returns null when none carries the
      // id, which is what the check below relies on.
      TextView addPoint = ViewBindings.findChildViewById(rootView, id);
      if (addPoint == null) {
        break missingId;
      }

      id = R.id.job_notice_desc;
      TextView jobNoticeDesc = ViewBindings.findChildViewById(rootView, id);
      if (jobNoticeDesc == null) {
        break missingId;
      }

      id = R.id.job_notice_iv;
      ImageView jobNoticeIv = ViewBindings.findChildViewById(rootView, id);
      if (jobNoticeIv == null) {
        break missingId;
      }

      id = R.id.job_notice_tv;
      TextView jobNoticeTv = ViewBindings.findChildViewById(rootView, id);
      if (jobNoticeTv == null) {
        break missingId;
      }

      id = R.id.job_screen_desc;
      TextView jobScreenDesc = ViewBindings.findChildViewById(rootView, id);
      if (jobScreenDesc == null) {
        break missingId;
      }

      id = R.id.job_screen_iv;
      ImageView jobScreenIv = ViewBindings.findChildViewById(rootView, id);
      if (jobScreenIv == null) {
        break missingId;
      }

      id = R.id.job_screen_tv;
      TextView jobScreenTv = ViewBindings.findChildViewById(rootView, id);
      if (jobScreenTv == null) {
        break missingId;
      }

      id = R.id.job_summary_layout;
      // Container views such as this layout are checked like any leaf view, so removing or
      // renaming one fails bind just as a missing TextView would.
      LinearLayout jobSummaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (jobSummaryLayout == null) {
        break missingId;
      }

      id = R.id.job_summary_title;
      TextView jobSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (jobSummaryTitle == null) {
        break missingId;
      }

      id = R.id.job_tag_title;
      TextView jobTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (jobTagTitle == null) {
        break missingId;
      }

      id = R.id.job_work_desc;
      TextView jobWorkDesc = ViewBindings.findChildViewById(rootView, id);
      if (jobWorkDesc == null) {
        break missingId;
      }

      id = R.id.job_work_iv;
      ImageView jobWorkIv = ViewBindings.findChildViewById(rootView, id);
      if (jobWorkIv == null) {
        break missingId;
      }

      id = R.id.job_work_tv;
      TextView jobWorkTv = ViewBindings.findChildViewById(rootView, id);
      if (jobWorkTv == null) {
        break missingId;
      }

      id = R.id.punish_result_close;
      ImageView punishResultClose = ViewBindings.findChildViewById(rootView, id);
      if (punishResultClose == null) {
        break missingId;
      }

      id = R.id.punish_result_content_layout;
      // Lookups search the whole tree under the root, so views nested inside this content layout
      // are still found by id from the root.
      RelativeLayout punishResultContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (punishResultContentLayout == null) {
        break missingId;
      }

      id = R.id.punish_result_share;
      Button punishResultShare = ViewBindings.findChildViewById(rootView, id);
      if (punishResultShare == null) {
        break missingId;
      }

      id = R.id.punish_result_title;
      ImageView punishResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (punishResultTitle == null) {
        break missingId;
      }

      id = R.id.select_result_tag_list;
      RecyclerView selectResultTagList = ViewBindings.findChildViewById(rootView, id);
      if (selectResultTagList == null) {
        break missingId;
      }

      // This id is read from another package's R class rather than the app's, so the title
      // TextView in the layout must use that same id value.
      id = cn.leancloud.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all nineteen lookups succeed, so a root of another
      // type throws ClassCastException here rather than the missing-id message.
      return new ActivityPunishResultNewBinding((FrameLayout) rootView, addPoint, jobNoticeDesc,
          jobNoticeIv, jobNoticeTv, jobScreenDesc, jobScreenIv, jobScreenTv, jobSummaryLayout,
          jobSummaryTitle, jobTagTitle, jobWorkDesc, jobWorkIv, jobWorkTv, punishResultClose,
          punishResultContentLayout, punishResultShare, punishResultTitle, selectResultTagList,
          title);
    }
    // getResourceName gives a package:type/entry name; for example, if the share button is absent,
    // the message ends with id/punish_result_share.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
