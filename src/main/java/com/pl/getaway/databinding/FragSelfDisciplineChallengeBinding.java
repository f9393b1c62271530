/*
 * Gives typed access to the views of the frag_self_discipline_challenge layout, whose root must be
 * a ScrollView. inflate builds the view tree and hands its root to bind. bind runs one lookup per
 * required id in a fixed order and throws on the first id not found. The history_layout include is
 * wrapped in its own binding, so its views are reached through historyLayout. The constructor
 * takes every looked-up view and stores most of them in public final fields.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.component.fragment.usage.UsageStatisticsTodayCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;
import com.pl.getaway.view.TextView_AutoFit;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public final class FragSelfDisciplineChallengeBinding implements ViewBinding {
  /**
   * The same object that bind received, so getRoot returns exactly the tree the lookups searched.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final ImageView guideImageHorizontal;

  /**
   * Holds the include's binding object, not its root view, so callers reach the history views
   * through this field's own members.
   */
  @NonNull
  public final IncludeSelfDisciplineChallengeHistoryBinding historyLayout;

  @NonNull
  public final SwitchTextView readMe;

  @NonNull
  public final LinearLayout readMeLayout;

  /**
   * The six select views are looked up and stored in numeric order, select_1 through select_6, so
   * index-based code can map position n to selectN.
   */
  @NonNull
  public final TextView select1;

  @NonNull
  public final TextView select2;

  @NonNull
  public final TextView select3;

  @NonNull
  public final TextView select4;

  @NonNull
  public final TextView select5;

  @NonNull
  public final TextView select6;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final LinearLayout selectResultLayout;

  @NonNull
  public final LinearLayout selectResultTopLayout;

  @NonNull
  public final TextView selectedLabel;

  @NonNull
  public final TextView setUsageWhiteList;

  @NonNull
  public final Button splitTarget;

  @NonNull
  public final TextView_AutoFit subTitle;

  @NonNull
  public final EditText subTitleEt;

  @NonNull
  public final EditText subTitleEtMin;

  @NonNull
  public final LinearLayout subTitleLayout;

  @NonNull
  public final LinearLayout targetLayout;

  @NonNull
  public final SwipeMenuRecyclerView targetRecyclerView;

  @NonNull
  public final TextView_AutoFit title;

  @NonNull
  public final TextView_AutoFit titleOne;

  @NonNull
  public final UsageStatisticsTodayCard usageCard;

  @NonNull
  public final TextView usageSelectDesc;

  /**
   * Arguments follow bind's lookup order, and guideLayout and subTitleSuffix sit in that order
   * too; a new view must be added in the same position here, in bind's lookup sequence, and in the
   * final new call.
   */
  public FragSelfDisciplineChallengeBinding(@NonNull ScrollView rootView,
      @NonNull Button cancelButton, @NonNull Button confirmButton, @NonNull LinearLayout container,
      @NonNull ImageView guideImage, @NonNull ImageView guideImageHorizontal,
      @NonNull LinearLayout guideLayout, @NonNull IncludeSelfDisciplineChallengeHistoryBinding historyLayout,
      @NonNull SwitchTextView readMe, @NonNull LinearLayout readMeLayout,
      @NonNull TextView select1, @NonNull TextView select2, @NonNull TextView select3,
      @NonNull TextView select4, @NonNull TextView select5, @NonNull TextView select6,
      @NonNull LinearLayout selectLayout, @NonNull LinearLayout selectResultLayout,
      @NonNull LinearLayout selectResultTopLayout, @NonNull TextView selectedLabel,
      @NonNull TextView setUsageWhiteList, @NonNull Button splitTarget,
      @NonNull TextView_AutoFit subTitle, @NonNull EditText subTitleEt,
      @NonNull EditText subTitleEtMin, @NonNull LinearLayout subTitleLayout,
      @NonNull TextView subTitleSuffix, @NonNull LinearLayout targetLayout,
      @NonNull SwipeMenuRecyclerView targetRecyclerView, @NonNull TextView_AutoFit title,
      @NonNull TextView_AutoFit titleOne, @NonNull UsageStatisticsTodayCard usageCard,
      @NonNull TextView usageSelectDesc) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.container = container;
    this.guideImage = guideImage;
    this.guideImageHorizontal = guideImageHorizontal;
    this.historyLayout = historyLayout;
    this.readMe = readMe;
    this.readMeLayout = readMeLayout;
    this.select1 = select1;
    this.select2 = select2;
    this.select3 = select3;
    this.select4 = select4;
    this.select5 = select5;
    this.select6 = select6;
    this.selectLayout = selectLayout;
    this.selectResultLayout = selectResultLayout;
    this.selectResultTopLayout = selectResultTopLayout;
    this.selectedLabel = selectedLabel;
    this.setUsageWhiteList = setUsageWhiteList;
    this.splitTarget = splitTarget;
    this.subTitle = subTitle;
    this.subTitleEt = subTitleEt;
    this.subTitleEtMin = subTitleEtMin;
    this.subTitleLayout = subTitleLayout;
    this.targetLayout = targetLayout;
    this.targetRecyclerView = targetRecyclerView;
    this.title = title;
    this.titleOne = titleOne;
    this.usageCard = usageCard;
    this.usageSelectDesc = usageSelectDesc;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Narrowed to ScrollView rather than View, so callers can use scrolling methods on the root
    // without a cast.
    return rootView;
  }

  @NonNull
  public static FragSelfDisciplineChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attaching waits for the flag; a null parent with
    // attachToParent true fails at addView before bind runs.
    View root = inflater.inflate(R.layout.frag_self_discipline_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSelfDisciplineChallengeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its id first and leaves this block on a null result, so the code below
    // always reports the first missing id. For example, if cancel and confirm exist but container
    // does not, none of the later ids are searched and the message names container.
    missingId: {
      id = R.id.cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The container id is referenced through the material library's R class, not the app's R
      // used for most other ids here; getResourceName below still reports it by its full resource
      // name if it is missing.
      id = com.google.android.material.R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guide_img;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.guide_img_h;
      ImageView guideImageHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guideImageHorizontal == null) {
        break missingId;
      }

      id = R.id.guide_layout;
      LinearLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.history_layout;
      // Found as a plain View because it is the root of an included layout; only its presence is
      // checked at this point.
      View historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }
      // The included root is handed to the include's own bind, and the resulting binding, not the
      // raw view, is what the constructor receives.
      IncludeSelfDisciplineChallengeHistoryBinding binding_historyLayout = IncludeSelfDisciplineChallengeHistoryBinding.bind(historyLayout);

      id = R.id.read_me;
      SwitchTextView readMe = ViewBindings.findChildViewById(rootView, id);
      if (readMe == null) {
        break missingId;
      }

      id = R.id.read_me_layout;
      LinearLayout readMeLayout = ViewBindings.findChildViewById(rootView, id);
      if (readMeLayout == null) {
        break missingId;
      }

      id = R.id.select_1;
      TextView select1 = ViewBindings.findChildViewById(rootView, id);
      if (select1 == null) {
        break missingId;
      }

      id = R.id.select_2;
      TextView select2 = ViewBindings.findChildViewById(rootView, id);
      if (select2 == null) {
        break missingId;
      }

      id = R.id.select_3;
      TextView select3 = ViewBindings.findChildViewById(rootView, id);
      if (select3 == null) {
        break missingId;
      }

      id = R.id.select_4;
      TextView select4 = ViewBindings.findChildViewById(rootView, id);
      if (select4 == null) {
        break missingId;
      }

      id = R.id.select_5;
      TextView select5 = ViewBindings.findChildViewById(rootView, id);
      if (select5 == null) {
        break missingId;
      }

      id = R.id.select_6;
      TextView select6 = ViewBindings.findChildViewById(rootView, id);
      if (select6 == null) {
        break missingId;
      }

      id = R.id.select_layout;
      LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.select_result_layout;
      LinearLayout selectResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectResultLayout == null) {
        break missingId;
      }

      id = R.id.select_result_top_layout;
      LinearLayout selectResultTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectResultTopLayout == null) {
        break missingId;
      }

      // Like container, this id is referenced through the material library's R class rather than
      // the app's.
      id = com.google.android.material.R.id.selected;
      TextView selectedLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectedLabel == null) {
        break missingId;
      }

      id = R.id.set_usage_white_list;
      TextView setUsageWhiteList = ViewBindings.findChildViewById(rootView, id);
      if (setUsageWhiteList == null) {
        break missingId;
      }

      id = R.id.split_target;
      Button splitTarget = ViewBindings.findChildViewById(rootView, id);
      if (splitTarget == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView_AutoFit subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.sub_title_et;
      EditText subTitleEt = ViewBindings.findChildViewById(rootView, id);
      if (subTitleEt == null) {
        break missingId;
      }

      id = R.id.sub_title_et_min;
      EditText subTitleEtMin = ViewBindings.findChildViewById(rootView, id);
      if (subTitleEtMin == null) {
        break missingId;
      }

      id = R.id.sub_title_layout;
      LinearLayout subTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (subTitleLayout == null) {
        break missingId;
      }

      id = R.id.sub_title_suffix;
      TextView subTitleSuffix = ViewBindings.findChildViewById(rootView, id);
      if (subTitleSuffix == null) {
        break missingId;
      }

      id = R.id.target_layout;
      LinearLayout targetLayout = ViewBindings.findChildViewById(rootView, id);
      if (targetLayout == null) {
        break missingId;
      }

      id = R.id.target_recyclerview;
      SwipeMenuRecyclerView targetRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (targetRecyclerView == null) {
        break missingId;
      }

      // The title id is referenced through the cn.leancloud R class; the lookup and failure
      // reporting work the same way as for the app's own ids.
      id = cn.leancloud.R.id.title;
      TextView_AutoFit title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_1;
      TextView_AutoFit titleOne = ViewBindings.findChildViewById(rootView, id);
      if (titleOne == null) {
        break missingId;
      }

      id = R.id.usage_card;
      UsageStatisticsTodayCard usageCard = ViewBindings.findChildViewById(rootView, id);
      if (usageCard == null) {
        break missingId;
      }

      id = R.id.usage_select_desc;
      TextView usageSelectDesc = ViewBindings.findChildViewById(rootView, id);
      if (usageSelectDesc == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the unchecked ScrollView cast can
      // still throw ClassCastException if the layout root is of another type.
      return new FragSelfDisciplineChallengeBinding((ScrollView) rootView, cancelButton,
          confirmButton, container, guideImage, guideImageHorizontal, guideLayout, binding_historyLayout, readMe, readMeLayout, select1, select2, select3, select4,
          select5, select6, selectLayout, selectResultLayout, selectResultTopLayout, selectedLabel,
          setUsageWhiteList, splitTarget, subTitle, subTitleEt, subTitleEtMin, subTitleLayout,
          subTitleSuffix, targetLayout, targetRecyclerView, title, titleOne, usageCard,
          usageSelectDesc);
    }
    // Turns the numeric id left by the break into its full resource name, so the message
    // identifies the missing view in a readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
