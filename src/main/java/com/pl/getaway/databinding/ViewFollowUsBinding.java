/*
 * Binds the follow-us layout: a LinearLayout root holding a card, an inner layout, a title, a
 * divider card and jump-to entries for several outside services. inflate builds the tree from
 * R.layout.view_follow_us and passes its root to bind. bind resolves nine child ids in
 * alphabetical order, stopping at the first one it cannot find. Only after all nine are found is
 * the root cast to LinearLayout and the binding constructed. Fields are final, so a different tree
 * needs a new binding.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class ViewFollowUsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView followUsCardView;

  @NonNull
  public final LinearLayout followUsLayout;

  @NonNull
  public final AppCompatTextView followUsTitle;

  /**
   * Typed as DividerCard and looked up under the id follow_us_title1, a name that does not match
   * the field.
   */
  @NonNull
  public final DividerCard followUsTitleCard;

  /**
   * The parameters follow bind's lookup order, so a new view has to be inserted at the same
   * position in both the lookup sequence and this list.
   */
  public ViewFollowUsBinding(@NonNull LinearLayout rootView, @NonNull CardView followUsCardView,
      @NonNull LinearLayout followUsLayout, @NonNull AppCompatTextView followUsTitle,
      @NonNull DividerCard followUsTitleCard, @NonNull TextView_AutoFit jumpToBilibili,
      @NonNull FrameLayout jumpToGongzhonghao, @NonNull TextView_AutoFit jumpToSina,
      @NonNull FrameLayout jumpToXiaohongshu, @NonNull TextView_AutoFit jumpToZhihu) {
    this.rootView = rootView;
    this.followUsCardView = followUsCardView;
    this.followUsLayout = followUsLayout;
    this.followUsTitle = followUsTitle;
    this.followUsTitleCard = followUsTitleCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFollowUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so parent only lends layout parameters and the root
    // is added by hand afterwards.
    View root = inflater.inflate(R.layout.view_follow_us, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFollowUsBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first missing one is reported by its id.
    int id;
    // Each id is stored before its lookup, so a break names the absent view; for example, if
    // follow_us_card_view through jump_to_sina are found but jump_to_xiaohongshu is not, the
    // message names jump_to_xiaohongshu and jump_to_zhihu is never checked.
    missingId: {
      id = R.id.follow_us_card_view;
      CardView followUsCardView = ViewBindings.findChildViewById(rootView, id);
      if (followUsCardView == null) {
        break missingId;
      }

      id = R.id.follow_us_layout;
      LinearLayout followUsLayout = ViewBindings.findChildViewById(rootView, id);
      if (followUsLayout == null) {
        break missingId;
      }

      id = R.id.follow_us_title;
      AppCompatTextView followUsTitle = ViewBindings.findChildViewById(rootView, id);
      if (followUsTitle == null) {
        break missingId;
      }

      id = R.id.follow_us_title1;
      DividerCard followUsTitleCard = ViewBindings.findChildViewById(rootView, id);
      if (followUsTitleCard == null) {
        break missingId;
      }

      id = R.id.jump_to_bilibili;
      TextView_AutoFit jumpToBilibili = ViewBindings.findChildViewById(rootView, id);
      if (jumpToBilibili == null) {
        break missingId;
      }

      // Each found view is cast to the declared type on assignment, so the layout must use a
      // FrameLayout for this id and the other jump entries must be TextView_AutoFit, or a
      // ClassCastException is thrown instead of the missing-view message.
      id = R.id.jump_to_gongzhonghao;
      FrameLayout jumpToGongzhonghao = ViewBindings.findChildViewById(rootView, id);
      if (jumpToGongzhonghao == null) {
        break missingId;
      }

      id = R.id.jump_to_sina;
      TextView_AutoFit jumpToSina = ViewBindings.findChildViewById(rootView, id);
      if (jumpToSina == null) {
        break missingId;
      }

      id = R.id.jump_to_xiaohongshu;
      FrameLayout jumpToXiaohongshu = ViewBindings.findChildViewById(rootView, id);
      if (jumpToXiaohongshu == null) {
        break missingId;
      }

      id = R.id.jump_to_zhihu;
      TextView_AutoFit jumpToZhihu = ViewBindings.findChildViewById(rootView, id);
      if (jumpToZhihu == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds, so a non-LinearLayout root fails
      // with ClassCastException.
      return new ViewFollowUsBinding((LinearLayout) rootView, followUsCardView, followUsLayout,
          followUsTitle, followUsTitleCard, jumpToBilibili, jumpToGongzhonghao, jumpToSina,
          jumpToXiaohongshu, jumpToZhihu);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
