/*
 * Shows a card listing related apps read from a downloaded JSON list, and hides itself when that
 * list is empty or cannot be parsed. Each constructor runs initView, which fetches two JSON files
 * synchronously, parses them with fastjson into apps and otherAppDiff, and wires a vertical
 * RecyclerView whose adapter reads apps directly. Tapping a row stores its index in selectedIndex
 * and opens a bottom sheet whose ViewPager shows detail pages over the same apps list, starting at
 * that index; swiping keeps selectedIndex in step. The static showFunctionDiff builds a comparison
 * dialog, reached from the showDiff button and when the bottom sheet content is set, and it needs
 * the context to be a BaseActivity.
 */
package com.pl.getaway.component.fragment.help;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.antiuninstall.AntiUninstallGuideAdapter;
import com.pl.getaway.component.Activity.welcome.CircleIndicator;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.databinding.BottomAntiUninstallGuideBinding;
import com.pl.getaway.databinding.CardOtherOurAppsBinding;
import com.pl.getaway.databinding.ItemOtherOurAppsBinding;
import com.pl.getaway.databinding.ItemOtherOurAppsDiffDetailBinding;
import com.pl.getaway.databinding.ItemOtherOurAppsDiffTitleBinding;
import com.pl.getaway.databinding.ItemPageOtherOurAppsBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.OtherApp;
import com.pl.getaway.network.bean.OtherAppDiff;
import com.pl.getaway.util.BottomDialogUtil;
import com.pl.getaway.util.DialogUtil;
import com.rey.material.app.BottomSheetDialog;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.ReplaceNameTextView;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.SizePageTransformer;
import com.squareup.picasso.Picasso;

import app.shared.DensityUtil;
import app.shared.DownloadManager;
import app.shared.Analytics;
import app.shared.CollectionUtil;

import java.util.List;

public class OtherOurAppsCard extends AbsFrameLayoutCard {
    /**
     * Binding for the card layout, inflated and attached to this view in initView; it holds the
     * appList RecyclerView and the showDiff button.
     */
    public CardOtherOurAppsBinding cardOtherOurAppsBinding;
    public OtherAppAdapter appAdapter;
    public OtherAppDiff otherAppDiff;
    public ViewPager viewPager;
    /**
     * Parsed app list shared by OtherAppAdapter and AppPageAdapter; it stays null when the
     * download is empty or parsing throws.
     */
    public List<OtherApp> apps;
    /**
     * Index of the app being shown; a row tap sets it and the pager's page listener updates it, so
     * it is the page the bottom sheet opens on.
     */
    public int selectedIndex = 0;

    public OtherOurAppsCard(Context context) {
        super(context);
        initView(context);
    }

    public OtherOurAppsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OtherOurAppsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor, so the layout is inflated and the data loaded before the card
     * is first drawn. Each early return hides the card and leaves appAdapter unset.
     */
    public void initView(Context context) {
        mContext = context;
        cardOtherOurAppsBinding = CardOtherOurAppsBinding.inflate(LayoutInflater.from(context), this, true);

        DownloadManager downloadManager = DownloadManager.getInstance();
        // blockingFirst waits for the first value the fetch emits, so this call blocks the calling
        // thread until the file is ready. The span argument is one day in milliseconds:
        // 24*60*60*1000 = 86,400,000.
        String json = downloadManager.fetch("other_apps.json", "https://cdn.example/files/other_apps.json", "other_apps.json", 24 * 60 * 60 * 1000L, true, true).blockingFirst();
        // An empty download hides the card before parsing is tried.
        if (TextUtils.isEmpty(json)) {
            setVisibility(GONE);
            return;
        }

        try {
            // Any parse exception is swallowed and apps keeps its old value (null on first run),
            // which the emptiness check below then catches.
            apps = JSON.parseArray(json, OtherApp.class);
        } catch (Exception e) {
            // no op
        }

        if (CollectionUtil.isEmpty(apps)) {
            setVisibility(GONE);
            return;
        }

        cardOtherOurAppsBinding.appList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        appAdapter = new OtherAppAdapter();
        cardOtherOurAppsBinding.appList.setAdapter(appAdapter);

        // The comparison file is fetched only after the app list proved usable; an empty or bad
        // result just leaves otherAppDiff null.
        String diffJson = downloadManager.fetch("other_apps_diff.json", "https://cdn.example/files/other_apps_diff.json", "other_apps_diff.json", 24 * 60 * 60 * 1000L, true, true).blockingFirst();
        try {
            otherAppDiff = JSON.parseObject(diffJson, OtherAppDiff.class);
        } catch (Exception e) {
            // no op
        }

        // The compare button appears only when comparison data has at least one app, so
        // showFunctionDiff is not reached from here without it.
        if (hasNoDiffApps())
            cardOtherOurAppsBinding.showDiff.setVisibility(View.GONE);
        else {
            cardOtherOurAppsBinding.showDiff.setVisibility(View.VISIBLE);
            cardOtherOurAppsBinding.showDiff.setOnClickListener(this::onDiffClick);
        }
    }

    /**
     * True when no comparison data was parsed or its apps list has size zero as CollectionUtil
     * reports it; callers check this before showFunctionDiff, which reads otherAppDiff.apps
     * without a null check.
     */
    public final boolean hasNoDiffApps() {
        return otherAppDiff == null || CollectionUtil.size(otherAppDiff.apps) == 0;
    }

    private void onDiffClick(View view) {
        // The cast needs the card's context to be a BaseActivity; any other context throws
        // ClassCastException.
        showFunctionDiff(((BaseActivity) mContext), otherAppDiff);
    }

    /**
     * Logs an analytics event, then builds a dialog table with one column per app, capped at four:
     * with six apps in otherAppDiff only the first four appear, since every row loop runs to
     * appSize.
     */
    public static void showFunctionDiff(BaseActivity activity, OtherAppDiff otherAppDiff) {
        Analytics.onEvent("click_show_other_app_diff");
        int appSize = Math.min(otherAppDiff.apps.size(), 4);
        // The anonymous builder keeps per-dialog row state: contentHeight sums the pixel heights
        // of added rows, and curRowIndex counts detail rows since the last divider to pick
        // shading.
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public int contentHeight = 0;
            public int curRowIndex = 0;
            public LinearLayout container;

            @Override
            public void onBuildDone(Dialog dialog) {
                // 绑定数据
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.contentMargin(0);
                // The container must be found before any row is added, since every add method
                // appends to it.
                container = dialog.findViewById(R.id.diff_container);

                // The header row goes first, then one row per function in list order; a function
                // named "divider" becomes a section label instead of a table row.
                addTitleRow();
                for (OtherAppDiff.Function function : otherAppDiff.getFunctions()) {
                    if (TextUtils.equals(function.getName(), "divider")) {
                        addDividerRow(function);
                    } else {
                        addDetailRow(function);
                    }
                }
            }

            // Column 0 of the title layout is left as is; app i fills child i+1, which is made
            // visible and must hold an ImageView at index 0 and a TextView at index 1. The row
            // adds 50dp to contentHeight.
            public final void addTitleRow() {
                ItemOtherOurAppsDiffTitleBinding titleBinding = ItemOtherOurAppsDiffTitleBinding.inflate(LayoutInflater.from(activity));
                for (int i = 0; i < appSize; i++) {
                    OtherAppDiff.App diffApp = otherAppDiff.apps.get(i);
                    ViewGroup child = (ViewGroup) titleBinding.getRoot().getChildAt(i + 1);
                    child.setVisibility(View.VISIBLE);
                    ImageView iconT = (ImageView) child.getChildAt(0);
                    TextView titleT = (TextView) child.getChildAt(1);
                    titleT.setText(diffApp.getName());
                    Picasso.get().load(diffApp.getIcon()).into(iconT);
                }
                contentHeight += DensityUtil.dpToPx(50f);
                if (isAlternateRow())
                    titleBinding.getRoot().setBackgroundResource(R.color.new_ui_divider_light);
                container.addView(titleBinding.getRoot());
            }

            // Odd counts get the shaded background: after a divider the first detail row (1) is
            // shaded, the second (2) plain, the third (3) shaded.
            public final boolean isAlternateRow() {
                return curRowIndex % 2 == 1;
            }

            // Builds a centered 10dip label showing the function's display text, 18dp high with
            // 8dp above and below.
            public final void addDividerRow(OtherAppDiff.Function function) {
                ReplaceNameTextView replaceNameTextView = new ReplaceNameTextView(activity);
                replaceNameTextView.setText(function.getDisplay());
                replaceNameTextView.setTextColor(activity.getResources().getColor(R.color.secondary_text));
                replaceNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                replaceNameTextView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) DensityUtil.dpToPx(18f));
                layoutParams.topMargin = (int) DensityUtil.dpToPx(8f);
                layoutParams.bottomMargin = (int) DensityUtil.dpToPx(8f);
                // Resets the count so alternation restarts at the first detail row of each
                // section.
                curRowIndex = 0;
                if (isAlternateRow())
                    replaceNameTextView.setBackgroundColor(activity.getResources().getColor(R.color.new_ui_divider_light));
                contentHeight += DensityUtil.dpToPx(18f);
                container.addView(replaceNameTextView, layoutParams);
            }

            // Increments before checking, so the first detail row after the header or a divider
            // has index 1 and is shaded.
            public final void addDetailRow(OtherAppDiff.Function function) {
                curRowIndex++;
                ItemOtherOurAppsDiffDetailBinding itemDiffTitleBinding = ItemOtherOurAppsDiffDetailBinding.inflate(LayoutInflater.from(activity));
                itemDiffTitleBinding.detailName.setText(function.getDisplay());
                if (isAlternateRow())
                    itemDiffTitleBinding.getRoot().setBackgroundResource(R.color.new_ui_divider_light);
                for (int i = 0; i < appSize; i++) {
                    OtherAppDiff.App diffApp = otherAppDiff.apps.get(i);
                    TextView supportT = (TextView) itemDiffTitleBinding.getRoot().getChildAt(i + 1);
                    supportT.setVisibility(View.VISIBLE);
                    // Cell text is chosen in order: listed in function (price rows show that app's
                    // price text, other rows a fixed green label), else listed in half_function
                    // (fixed yellow label), else a fixed red label.
                    if (diffApp.getFunction() != null && diffApp.getFunction().contains(function.getName())) {
                        if (TextUtils.equals(function.getName(), "monthly_price"))
                            supportT.setText(diffApp.getMonthly_price());
                        else if (TextUtils.equals(function.getName(), "forever_price"))
                            supportT.setText(diffApp.getForever_price());
                        else {
                            supportT.setText("完全支持");
                            supportT.setTextColor(activity.getResources().getColor(R.color.usage_green));
                        }
                    } else if (diffApp.getHalf_function() != null && diffApp.getHalf_function().contains(function.getName())) {
                        supportT.setText("部分支持");
                        supportT.setTextColor(activity.getResources().getColor(R.color.usage_yellow));
                    } else {
                        supportT.setText("不支持");
                        supportT.setTextColor(activity.getResources().getColor(R.color.usage_red));
                    }
                    // Only four columns give appSize > 3, so text shrinks from 10 to 8 dip when
                    // the table is at its widest.
                    supportT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSize > 3 ? 8 : 10);
                }
                int height = (int) DensityUtil.dpToPx(30f);
                contentHeight += height;
                // The row is inflated without a parent, so it may have no layout params; new ones
                // are created and the height is forced to 30dp either way.
                ViewGroup.LayoutParams layoutParams = itemDiffTitleBinding.getRoot().getLayoutParams();
                if (layoutParams == null)
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                layoutParams.height = height;
                container.addView(itemDiffTitleBinding.getRoot(), layoutParams);
            }
        };
        // The content layout must contain diff_container, which onBuildDone fills; the dialog gets
        // a fixed title and a confirm button.
        builder.contentView(R.layout.dialog_other_our_app_diff).title("功能对比").positiveAction(activity.getString(R.string.confirm));

        DialogUtil.showBuilderDialog(activity, builder);
    }

    @Override
    public void refresh() {

    }

    /**
     * Serves rows straight from the outer apps field, so it only shows what initView parsed; the
     * private constructor keeps creation inside this class.
     */
    public class OtherAppAdapter extends RecyclerView.Adapter<OtherAppVH> {
        private OtherAppAdapter() {
        }

        @NonNull
        @Override
        public OtherAppVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new OtherAppVH(ItemOtherOurAppsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot());
        }

        @Override
        public void onBindViewHolder(@NonNull OtherAppVH holder, int position) {
            holder.bindData(apps.get(position), position);
        }

        @Override
        public int getItemCount() {
            // Uses CollectionUtil.size so the count comes from the helper rather than calling size
            // on apps directly.
            return CollectionUtil.size(apps);
        }
    }

    public class OtherAppVH extends RecyclerView.ViewHolder {
        public ItemOtherOurAppsBinding binding;

        public OtherAppVH(@NonNull View itemView) {
            super(itemView);
            binding = ItemOtherOurAppsBinding.bind(itemView);
        }

        /**
         * Loads the icon with Picasso fitted to the view, then sets name and description. The
         * click listener captures the position given at bind time.
         */
        public final void bindData(OtherApp app, int position) {
            Picasso.get().load(app.getIcon()).fit().into(binding.appIcon);
            binding.appName.setText(app.getName());
            binding.appDesc.setText(app.getDesc());
            itemView.setOnClickListener(v -> onItemClick(position, v));
        }

        /**
         * Stores the tapped index before building the sheet, so the pager set up in onContentSet
         * opens on that app.
         */
        private void onItemClick(int position, View v) {
            // 显示集团所有app列表
            selectedIndex = position;
            BottomAntiUninstallGuideBinding guideBinding = BottomAntiUninstallGuideBinding.inflate(LayoutInflater.from(mContext));
            ViewGroup.LayoutParams layoutParams = guideBinding.rootLayout.getLayoutParams();
            if (layoutParams == null)
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Forces the sheet content to 500dp high, whatever height the inflated layout had.
            layoutParams.height = (int) DensityUtil.dpToPx(500);
            guideBinding.rootLayout.setLayoutParams(layoutParams);
            BottomDialogUtil.DialogOptions dialogOptions = new BottomDialogUtil.DialogOptions() {
                @Override
                public void onDismiss() {
                    // Clears the field so viewPager points at a pager only while a sheet is open.
                    viewPager = null;
                }

                @Override
                public void onContentSet(BottomSheetDialog dialog, View contentView) {
                    viewPager = guideBinding.introduction;
                    CircleIndicator indicator = guideBinding.indicator;
                    // A fresh AppPageAdapter per sheet reads the current apps list; the indicator
                    // is attached after the adapter so it can count pages.
                    viewPager.setAdapter(new AppPageAdapter(mContext));
                    indicator.setViewPager(viewPager);
                    viewPager.setPageMargin(30);
                    // Keeps up to three pages on each side of the current one built, so nearby
                    // pages stay alive while SizePageTransformer scales them.
                    viewPager.setOffscreenPageLimit(3);
                    viewPager.setPageTransformer(true, new SizePageTransformer());

                    // Jumps to the tapped app before the listener is added, then the listener
                    // keeps selectedIndex equal to the visible page.
                    viewPager.setCurrentItem(selectedIndex);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            selectedIndex = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    // Tapping the done image dismisses the sheet, which triggers onDismiss and
                    // clears viewPager.
                    guideBinding.completeImage.setOnClickListener(v -> dismissDialog(dialog, v));
                    // 有对比数据时同时弹出功能对比
                    if (!hasNoDiffApps())
                        showFunctionDiff((BaseActivity) mContext, otherAppDiff);
                }

                // These overrides return null for the three button texts passed to
                // BottomDialogUtil.
                public String getPositiveText() {
                    return null;
                }

                public String getNegativeText() {
                    return null;
                }

                public String getNeutralText() {
                    return null;
                }

                private void dismissDialog(BottomSheetDialog dialog, View view) {
                    dialog.dismiss();
                }
            };
            BottomDialogUtil.show(guideBinding.getRoot(), dialogOptions);
        }

    }

    /**
     * Pages over the same outer apps list as the row adapter, one detail card per app, keyed by
     * the root view it creates.
     */
    public class AppPageAdapter extends PagerAdapter {
        public Context context;

        public AppPageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return CollectionUtil.size(apps);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page's root view as its key, so a page matches its key
            // only when they are the same object.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ItemPageOtherOurAppsBinding appBinding = ItemPageOtherOurAppsBinding.inflate(LayoutInflater.from(container.getContext()), container, false);
            // Each page is as wide as the pager and three fifths of the screen height: a 2000px
            // screen gives 2000*3/5 = 1200px.
            container.addView(appBinding.getRoot(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight(appBinding.getRoot().getContext()) * 3 / 5));
            OtherApp app = apps.get(position);
            Picasso.get().load(app.getIcon()).fit().into(appBinding.appIcon);
            appBinding.appName.setText(app.getName());
            // Four tab characters indent the first line of the description.
            appBinding.appDesc.setText("\t\t\t\t" + app.getDesc());
            appBinding.appDescDetail.setText(app.getDescDetail());
            // The card color is picked from AntiUninstallGuideAdapter.cardColors by page position.
            appBinding.getRoot().setCardBackgroundColor(context.getResources().getColor(AntiUninstallGuideAdapter.cardColors[position]));
            appBinding.goToMarket.setOnClickListener(v -> shareApp(app, v));
            return appBinding.getRoot();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes exactly the view instantiateItem added for this position, since that view is
            // the key object passed back.
            container.removeView((View) object);
        }

        private void shareApp(OtherApp app, View v) {
            // Hands the app's package name to ShareToFriendCard.openInMarket with this adapter's
            // context.
            ShareToFriendCard.openInMarket(context, app.getPackageName());
        }
    }
}
