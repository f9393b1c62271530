/*
 * Holds typed references to the views of the activity_user_info_detail layout: a LinearLayout root
 * with a toolbar, an avatar image, TextView and SwitchTextView pairs for name, nickname, email,
 * phone and the bind_qq, bind_weibo and bind_weixin ids, a password SwitchTextView and the
 * unactive_account button. The inflate methods build the view tree and pass it to bind. bind looks
 * up each id under the root in a fixed order, then either fills an instance through the
 * constructor or throws on the first id it cannot find. Every field is final and is set once, in
 * the constructor.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

/**
 * Instances come from bind, either directly or through inflate; the constructor does no lookups or
 * checks of its own.
 */
public final class ActivityUserInfoDetailBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind gets it by casting the view it is given, so that
   * view must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView bindQq;

  @NonNull
  public final SwitchTextView bindQqWrap;

  @NonNull
  public final TextView bindWeibo;

  @NonNull
  public final SwitchTextView bindWeiboWrap;

  @NonNull
  public final TextView bindWeixin;

  @NonNull
  public final SwitchTextView bindWeixinWrap;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button unactiveAccount;

  @NonNull
  public final ImageView userInfoAvatar;

  @NonNull
  public final SwitchTextView userInfoAvatarWrap;

  @NonNull
  public final TextView userInfoEmail;

  @NonNull
  public final SwitchTextView userInfoEmailWrap;

  @NonNull
  public final TextView userInfoNickName;

  @NonNull
  public final SwitchTextView userInfoNickNameWrap;

  /**
   * The password entry is the only row held as a SwitchTextView alone, with no paired TextView
   * field.
   */
  @NonNull
  public final SwitchTextView userInfoPassword;

  @NonNull
  public final TextView userInfoPhone;

  @NonNull
  public final SwitchTextView userInfoPhoneWrap;

  @NonNull
  public final TextView userName;

  @NonNull
  public final SwitchTextView userNameWrap;

  /**
   * Stores each argument in the field of the same name with no checks; bind passes the views in
   * the same order it looks them up.
   */
  public ActivityUserInfoDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView bindQq,
      @NonNull SwitchTextView bindQqWrap, @NonNull TextView bindWeibo,
      @NonNull SwitchTextView bindWeiboWrap, @NonNull TextView bindWeixin,
      @NonNull SwitchTextView bindWeixinWrap, @NonNull Toolbar toolbar,
      @NonNull Button unactiveAccount, @NonNull ImageView userInfoAvatar,
      @NonNull SwitchTextView userInfoAvatarWrap, @NonNull TextView userInfoEmail,
      @NonNull SwitchTextView userInfoEmailWrap, @NonNull TextView userInfoNickName,
      @NonNull SwitchTextView userInfoNickNameWrap, @NonNull SwitchTextView userInfoPassword,
      @NonNull TextView userInfoPhone, @NonNull SwitchTextView userInfoPhoneWrap,
      @NonNull TextView userName, @NonNull SwitchTextView userNameWrap) {
    this.rootView = rootView;
    this.bindQq = bindQq;
    this.bindQqWrap = bindQqWrap;
    this.bindWeibo = bindWeibo;
    this.bindWeiboWrap = bindWeiboWrap;
    this.bindWeixin = bindWeixin;
    this.bindWeixinWrap = bindWeixinWrap;
    this.toolbar = toolbar;
    this.unactiveAccount = unactiveAccount;
    this.userInfoAvatar = userInfoAvatar;
    this.userInfoAvatarWrap = userInfoAvatarWrap;
    this.userInfoEmail = userInfoEmail;
    this.userInfoEmailWrap = userInfoEmailWrap;
    this.userInfoNickName = userInfoNickName;
    this.userInfoNickNameWrap = userInfoNickNameWrap;
    this.userInfoPassword = userInfoPassword;
    this.userInfoPhone = userInfoPhone;
    this.userInfoPhoneWrap = userInfoPhoneWrap;
    this.userName = userName;
    this.userNameWrap = userNameWrap;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the null parent is never dereferenced and the
   * root is left detached.
   */
  @NonNull
  public static ActivityUserInfoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, since it is dereferenced to add the
   * view; bind's result is returned in both cases.
   */
  @NonNull
  public static ActivityUserInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only uses parent to build layout params; attaching, if asked,
    // is done by hand on the next line, and bind then runs on the new root.
    View root = inflater.inflate(R.layout.activity_user_info_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree whose descendants carry all nineteen ids used here; the search stops
   * at the first absent id, so no binding is built for a partial tree.
   */
  @NonNull
  public static ActivityUserInfoDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, if bind_qq is found but bind_qq_wrap is not, the second check breaks with id
    // equal to R.id.bind_qq_wrap, and later ids such as bind_weibo are never searched.
    missingId: {
      id = R.id.bind_qq;
      TextView bindQq = ViewBindings.findChildViewById(rootView, id);
      if (bindQq == null) {
        break missingId;
      }

      id = R.id.bind_qq_wrap;
      SwitchTextView bindQqWrap = ViewBindings.findChildViewById(rootView, id);
      if (bindQqWrap == null) {
        break missingId;
      }

      id = R.id.bind_weibo;
      TextView bindWeibo = ViewBindings.findChildViewById(rootView, id);
      if (bindWeibo == null) {
        break missingId;
      }

      id = R.id.bind_weibo_wrap;
      SwitchTextView bindWeiboWrap = ViewBindings.findChildViewById(rootView, id);
      if (bindWeiboWrap == null) {
        break missingId;
      }

      id = R.id.bind_weixin;
      TextView bindWeixin = ViewBindings.findChildViewById(rootView, id);
      if (bindWeixin == null) {
        break missingId;
      }

      id = R.id.bind_weixin_wrap;
      SwitchTextView bindWeixinWrap = ViewBindings.findChildViewById(rootView, id);
      if (bindWeixinWrap == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unactive_account;
      Button unactiveAccount = ViewBindings.findChildViewById(rootView, id);
      if (unactiveAccount == null) {
        break missingId;
      }

      id = R.id.user_info_avatar;
      ImageView userInfoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userInfoAvatar == null) {
        break missingId;
      }

      id = R.id.user_info_avatar_wrap;
      SwitchTextView userInfoAvatarWrap = ViewBindings.findChildViewById(rootView, id);
      if (userInfoAvatarWrap == null) {
        break missingId;
      }

      id = R.id.user_info_email;
      TextView userInfoEmail = ViewBindings.findChildViewById(rootView, id);
      if (userInfoEmail == null) {
        break missingId;
      }

      id = R.id.user_info_email_wrap;
      SwitchTextView userInfoEmailWrap = ViewBindings.findChildViewById(rootView, id);
      if (userInfoEmailWrap == null) {
        break missingId;
      }

      id = R.id.user_info_nickName;
      TextView userInfoNickName = ViewBindings.findChildViewById(rootView, id);
      if (userInfoNickName == null) {
        break missingId;
      }

      id = R.id.user_info_nickName_wrap;
      SwitchTextView userInfoNickNameWrap = ViewBindings.findChildViewById(rootView, id);
      if (userInfoNickNameWrap == null) {
        break missingId;
      }

      id = R.id.user_info_password;
      SwitchTextView userInfoPassword = ViewBindings.findChildViewById(rootView, id);
      if (userInfoPassword == null) {
        break missingId;
      }

      id = R.id.user_info_phone;
      TextView userInfoPhone = ViewBindings.findChildViewById(rootView, id);
      if (userInfoPhone == null) {
        break missingId;
      }

      id = R.id.user_info_phone_wrap;
      SwitchTextView userInfoPhoneWrap = ViewBindings.findChildViewById(rootView, id);
      if (userInfoPhoneWrap == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_name_wrap;
      SwitchTextView userNameWrap = ViewBindings.findChildViewById(rootView, id);
      if (userNameWrap == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout, the one failure not reported through the missing-id message.
      return new ActivityUserInfoDetailBinding((LinearLayout) rootView, bindQq, bindQqWrap,
          bindWeibo, bindWeiboWrap, bindWeixin, bindWeixinWrap, toolbar, unactiveAccount,
          userInfoAvatar, userInfoAvatarWrap, userInfoEmail, userInfoEmailWrap, userInfoNickName,
          userInfoNickNameWrap, userInfoPassword, userInfoPhone, userInfoPhoneWrap, userName,
          userNameWrap);
    }
    // Turns the saved int id into its full resource name, of the form package:id/bind_qq_wrap in
    // the case traced above, so the error names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a layout without a required view fails at bind time and
    // never yields a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
