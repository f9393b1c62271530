/*
 * Static helpers for app categories, which the app passes around as pseudo package names that
 * start with a fixed prefix. A category becomes an ApplicationInfo whose packageName is the
 * category key and whose sharedLibraryFiles holds the member package names. getCategoryIcon tints
 * one shared drawable with a color chosen from the category name's hash. showCategoryBubble reuses
 * the list adapter's view holder to draw a single category, sizes it to the name and shows it in a
 * bubble tagged with the name, so dismissCategoryBubble can close it later. showSetCategoryDialog
 * opens the category screen and waits for a broadcast carrying the id of the created category.
 */
package com.pl.getaway.component.fragment.appcategory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.me.MoreFunctionCardSimpleMode;
import com.pl.getaway.databinding.ItemAppCategoryListBinding;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.bubble.BubbleBuilder;
import com.pl.getaway.view.bubble.BubbleManager;

import app.shared.Callback;
import app.shared.Callback2;
import app.shared.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppCategoryHelper {
    /**
     * True when pkg starts with the category prefix; pkg must not be null because startsWith is
     * called on it directly.
     */
    public static boolean isCategoryName(@NonNull String pkg) {
        return pkg.startsWith("分类：");
    }


    /**
     * The color depends only on the name after the prefix is removed, so a category gets the same
     * tint wherever its icon is drawn.
     */
    public static Drawable getCategoryIcon(String pkg) {
        // 处理app分类
        Drawable wrap = DrawableCompat.wrap(GetAwayApplication.getInstance().getResources().getDrawable(R.drawable.app_category_icon)).mutate();
        // hashCode can be negative, so the remainder is taken first and then made positive, which
        // keeps the index in 0..11. For example, a hash of -25 gives -25 % 12 = -1, which becomes
        // index 1.
        String color = colors[Math.abs(pkg.replaceAll("分类：", "").hashCode() % colors.length)];
        DrawableCompat.setTint(wrap, Color.parseColor(color));
        return wrap;
    }

    /**
     * Returns an empty list for a null or empty name. Otherwise it builds one ApplicationInfo per
     * entry returned by queryAppCategory, in that map's iteration order.
     */
    public static List<ApplicationInfo> getCategoryApps(String pkg) {
        List<ApplicationInfo> innerApps = new ArrayList<>();
        if (TextUtils.isEmpty(pkg)) {
            return innerApps;
        }
        Map<String, Set<String>> stringSetMap = AppCategorySaver.queryAppCategory(pkg);
        for (Map.Entry<String, Set<String>> stringSetEntry : stringSetMap.entrySet()) {
            ApplicationInfo applicationInfo = new ApplicationInfo();
            // sharedLibraryFiles is used here to carry the category's member package names, not
            // real library paths.
            applicationInfo.sharedLibraryFiles = stringSetEntry.getValue().toArray(new String[0]);
            applicationInfo.packageName = stringSetEntry.getKey();
            innerApps.add(applicationInfo);
        }
        return innerApps;
    }

    /**
     * There are twelve colors and the index comes from the name hash, so adding, removing or
     * reordering colors changes the tint of existing categories.
     */
    public static final String[] colors = new String[]{"#fab623", "#f4d446", "#278ae6", "#68c1f0", "#f65173", "#ff7f69", "#ef58e0", "#fe7fb1", "#1acb79", "#6bea8a", "#ff8440", "#ffb544"};

    /**
     * The same bubble with null delete and update callbacks.
     */
    public static void showCategoryBubble(Context context, String categoryName, View anchorView, View modifyView) {
        showCategoryBubbleWithCallbacks(context, categoryName, anchorView, modifyView, null, null);
    }

    public static void showCategoryBubbleWithCallbacks(Context context, String categoryName, View anchorView, View modifyView, Callback deleteCallback, Callback2<String> updateCallback) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        ItemAppCategoryListBinding itemAppCategoryListBinding = ItemAppCategoryListBinding.inflate(LayoutInflater.from(context), null, false);
        View root = itemAppCategoryListBinding.getRoot();
        AppCategoryListAdapter.NormalViewHolder holder = new AppCategoryListAdapter.NormalViewHolder(root);

        holder.setBinding(itemAppCategoryListBinding);
        // If no category has this name, the method returns before anything is inflated into the
        // container or shown.
        Pair<AppCategorySaver, Set<String>> stringSetPair = AppCategorySaver.queryAppCategoryWithName(categoryName);
        if (stringSetPair == null) {
            return;
        }
        holder.bind(stringSetPair, deleteCallback, updateCallback, false);
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtil.dpToPx(24));
        // The bubble width is the name measured at a 24dp text size plus 16dp of padding. For
        // example, a name measuring 120px on a 3x screen gives 120 + 48 = 168px.
        float textWidth = textPaint.measureText(holder.binding.nameText.getText().toString()) + DensityUtil.dpToPx(16);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) DensityUtil.dpToPx(4);
        layoutParams.topMargin = (int) DensityUtil.dpToPx(4);
        layoutParams.rightMargin = (int) DensityUtil.dpToPx(4);
        layoutParams.bottomMargin = (int) DensityUtil.dpToPx(4);

        // Pins the name width and sets every enclosing view's minimum width to the measured width
        // so the name is not wrapped or clipped; categoryLayout2 gets a further 16dp.
        itemAppCategoryListBinding.nameText.getLayoutParams().width = (int) textWidth;
        itemAppCategoryListBinding.nameText.setMinimumWidth((int) textWidth);
        itemAppCategoryListBinding.cardView.setMinimumWidth((int) textWidth);
        itemAppCategoryListBinding.categoryLayout1.setMinimumWidth((int) textWidth);
        itemAppCategoryListBinding.categoryLayout2.setMinimumWidth((int) textWidth);
        itemAppCategoryListBinding.categoryLayout2.getLayoutParams().width = (int) (textWidth + DensityUtil.dpToPx(16));
        root.setMinimumWidth((int) textWidth);
        container.setMinimumWidth((int) textWidth);

        container.addView(root, layoutParams);
        // measure(0, 0) asks for UNSPECIFIED in both directions, which gives the natural height
        // before the view is attached.
        container.measure(0, 0);
        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);
        // Compares the anchor's visible top with the bubble height plus 48dp. For example, with a
        // 300px bubble and 48dp = 144px the threshold is 444, so an anchor at top 400 selects
        // ARROW_BOTTOM; otherwise ARROW_TOP is used.
        boolean isAtTop = rect.top < (container.getMeasuredHeight() + DensityUtil.dpToPx(48));
        BubbleBuilder bu = new BubbleBuilder(context);
        // modifyView is passed as the builder's anchor view, while anchorView is used for the room
        // check and for show.
        bu.setContentView(container)
                .setCancelable(true)
                .setCornerRadius((int) DensityUtil.dpToPx(6))
                .setAnchorView(modifyView)
                .setArrowFlags(isAtTop ? BubbleBuilder.ARROW_BOTTOM : BubbleBuilder.ARROW_TOP);
        // The tag is the fixed text plus the category name; dismissCategoryBubble rebuilds the
        // same tag to close this bubble.
        BubbleManager.getInstance().show(bu, anchorView, "app_category_bubble" + categoryName);
    }

    /**
     * Dismisses by view rather than by the category tag.
     */
    public static void hideBubble(View view) {
        BubbleManager.getInstance().dismiss(view);
    }

    public static void dismissCategoryBubble(String category) {
        BubbleManager.getInstance().dismiss("app_category_bubble" + category);
    }

    /**
     * Asks the user to go to category settings. If they accept, the category that the settings
     * screen reports back is delivered to callback2 on the activity's next resume.
     */
    public static void showSetCategoryDialog(BaseActivity activity, Callback2<ApplicationInfo> callback2) {
        DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return activity.getString(R.string.go_to_set);
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public String getTitle() {
                return activity.getString(R.string.app_category);
            }

            @Override
            public void onPositiveClick() {
                MoreFunctionCardSimpleMode.openAppCategory(activity);
                // A one-element array lets the receiver, which is created first, reach the destroy
                // callback that is assigned after it.
                final BaseActivity.ActivityDestroyCallback[] callback = new BaseActivity.ActivityDestroyCallback[1];
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The receiver unregisters on the first broadcast and removes the destroy
                        // listener, so it handles at most one broadcast and is not unregistered a
                        // second time.
                        activity.unregisterReceiver(this);
                        activity.removeLifecycleListener(callback[0]);
                        // -1 is the default when the extra is missing, and in that case nothing is
                        // delivered.
                        long extra = intent.getLongExtra("extra_app_category_id", -1);
                        if (extra != -1) {
                            Pair<AppCategorySaver, Set<String>> stringSetPair = AppCategorySaver.queryAppCategoryWithCreatedId(extra);
                            if (stringSetPair != null) {
                                if (callback2 != null) {
                                    ApplicationInfo applicationInfo = new ApplicationInfo();
                                    applicationInfo.sharedLibraryFiles = stringSetPair.second.toArray(new String[0]);
                                    // The packageName is given the category prefix so that
                                    // isCategoryName recognizes the result.
                                    applicationInfo.packageName = "分类：" + stringSetPair.first.getName();
                                    // Delivery waits for this activity's next onResume, that is,
                                    // after the user comes back from the settings screen; the
                                    // listener removes itself so it runs only once.
                                    BaseActivity.ActivityDestroyCallback ac = new BaseActivity.ActivityDestroyCallback() {
                                        @Override
                                        public void onResume() {
                                            super.onResume();
                                            callback2.call(applicationInfo);
                                            activity.removeLifecycleListener(this);
                                        }
                                    };
                                    activity.addLifecycleListener(ac);
                                }
                            }
                        }
                    }
                };
                activity.registerReceiver(receiver, new IntentFilter("fastedit_app_category_broadcast"));
                // If the activity is destroyed before any broadcast arrives, this unregisters the
                // receiver and removes itself.
                callback[0] = new BaseActivity.ActivityDestroyCallback() {
                    @Override
                    public void onDestroy() {
                        activity.unregisterReceiver(receiver);
                        activity.removeLifecycleListener(this);
                    }
                };
                activity.addLifecycleListener(callback[0]);
            }

            @Override
            public String getMessage() {
                return "把多个APP设置成一类，可以限制这些APP使用时长/次数的总和\n\n" +
                        "现在前往设置APP分类吗？";
            }
        });
    }
}
