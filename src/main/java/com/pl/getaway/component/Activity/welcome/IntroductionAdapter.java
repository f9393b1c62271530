/*
 * Supplies a four-page introduction pager: a static table of IntroPage texts and images, some
 * chosen by FeatureFlags, backs one IntroductionFragment per page. The adapter builds every
 * fragment up front, passing each its index through arguments along with the shared click
 * listener. Each fragment reads its index in onCreate and fills its cached view from the matching
 * IntroPage. When the last page first becomes visible to the user, it reveals an animated enter
 * button that forwards clicks to that listener.
 */
package com.pl.getaway.component.Activity.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.StringUtil;

import app.shared.DensityUtil;
import app.shared.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

public class IntroductionAdapter extends FragmentPagerAdapter {
    /**
     * Feature flags are read once, when the class initializes; changing them later does not alter
     * these texts.
     */
    public static final IntroPage[] items = new IntroPage[]{
            new IntroPage("每天少玩手机5小时", "5小时", FeatureFlags.fullFeatures ?
                    "『工作、睡眠、监督玩机、APP监督』" : "『监督连续玩机、独立APP监督』",
                    "超多定制项，所有场景全Hold住", R.drawable.intro_2),
            new IntroPage("隔离打扰，专注0分心", "0分心", FeatureFlags.fullFeatures ?
                    "『屏蔽通知、屏蔽联网、屏蔽页面』" : "『番茄工作、睡眠计划』",
                    FeatureFlags.fullFeatures ? "导致分心的手机打扰，通通挡住" : "手机打扰，通通挡住",
                    R.drawable.intro_1),
            new IntroPage("自律习惯21天养成", "21天", FeatureFlags.pointsDisabled || FeatureFlags.pointsHidden ?
                    "『每日打卡、自律挑战、戒机保证金』" : "『每日打卡、任务积分、戒机保证金』",
                    "给你满满的动力，科学养成好习惯", R.drawable.intro_3),
            new IntroPage("统计分析1秒了解自己", "1秒",
                    "『使用统计、自律排行榜、玩机习惯分析』",
                    "定期复盘，找出薄弱环节", R.drawable.intro_4),
    };


    /**
     * Holds the text and image of one page; highlight is the part of title passed separately for
     * styling.
     */
    public static class IntroPage {
        public String title;
        public String highlight;
        public String subtitle;
        public String content;
        @DrawableRes
        public int imageResId;

        public IntroPage(String title, String highlight, String subtitle, String content, int imageResId) {
            this.title = title;
            this.highlight = highlight;
            this.subtitle = subtitle;
            this.content = content;
            this.imageResId = imageResId;
        }
    }

    /**
     * Filled in the constructor in items order, so index i is the fragment for items[i].
     */
    public List<Fragment> fragments = new ArrayList<>();

    public static class IntroductionFragment extends Fragment {
        public int position;
        public ImageView imageView;
        public TextView titleView, subtitleView, contentView;
        public Button enterButton;
        public View rootView;
        // define listener field, set listener method
        public View.OnClickListener listener;
        /**
         * Guards setUserVisibleHint so the button setup and animation run at most once per
         * fragment instance.
         */
        public boolean animationStarted = false;

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // -1 marks a missing argument; position then keeps its default of 0, so that page is
            // shown. Arguments must be set, or this throws.
            int mPosition = getArguments().getInt("position", -1);
            if (mPosition != -1) {
                position = mPosition;
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The inflated view is cached, so a later call returns the same view without inflating
            // or binding again.
            if (rootView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                rootView = layoutInflater.inflate(R.layout.item_introduction_vp, container, false);
                imageView = rootView.findViewById(R.id.introduction_image);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getItems()[position].imageResId);
                titleView = rootView.findViewById(R.id.introduction_title);
                subtitleView = rootView.findViewById(R.id.introduction_subtitle);
                contentView = rootView.findViewById(R.id.introduction_content);
                // If the image fails to decode, the page keeps the layout's default texts as well
                // as its default image.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    // Styles title with highlight in the import color, bold, at 42dp, via
                    // StringUtil.applyWordSpanSized.
                    titleView.setText(StringUtil.applyWordSpanSized(getItems()[position].title, getItems()[position].highlight,
                            getActivity().getResources().getColor(R.color.new_ui_setting_text_import),
                            Typeface.DEFAULT_BOLD, (int) DensityUtil.dpToPx(42)));
                    subtitleView.setText(getItems()[position].subtitle);
                    contentView.setText(getItems()[position].content);
                }
            }
            return rootView;
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Runs only for the last page (index 3 of 4) on its first visible hint; rootView must
            // already be inflated.
            if (getUserVisibleHint() && position == getItems().length - 1 && !animationStarted) {
                enterButton = rootView.findViewById(R.id.enter_btn);
                enterButton.setText(R.string.introduction_tips);
                enterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are dropped when no listener was given.
                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });

                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_in_splash);
                AnticipateOvershootInterpolator interpolator = new AnticipateOvershootInterpolator();
                animation.setInterpolator(interpolator);
                animation.setStartTime(200);
                // This 500 ms duration replaces any duration set in the animation resource.
                animation.setDuration(500);
                //设置动画播放监听器
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The button is made visible first so the scale-in animation is seen.
                enterButton.setVisibility(View.VISIBLE);
                enterButton.startAnimation(animation);
                animationStarted = true;
            }
        }
    }

    /**
     * activity must be an AppCompatActivity, or the cast throws ClassCastException. The same
     * listener goes to every fragment, but only the last page's button uses it.
     */
    public IntroductionAdapter(Context activity, boolean isSettingSplash, View.OnClickListener onClickListener) {
        super(((AppCompatActivity) activity).getSupportFragmentManager());
        for (int i = 0; i < items.length; i++) {
            IntroductionFragment fragment = new IntroductionFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            fragment.setListener(onClickListener);
            fragments.add(fragment);
        }
    }


    public static IntroPage[] getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // items is always set, so this returns 4.
        return items == null ? 0 : items.length;
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the prebuilt fragment rather than creating one; i must lie in 0..3.
        return fragments.get(i);
    }
}
