/*
 * Builds a VIP privileges card with a title row, a swipeable pager of privilege pages with a dot
 * indicator, and a sales subtitle. createView must run before bindData, because it inflates the
 * layout, stores the child views in fields and attaches the adapter that bindData later fills.
 * bindData loads the pages, starts a three-second auto-advance timer when there is more than one
 * page, and picks the sales text. A manual swipe stops that timer and logs an analytics event.
 * release disposes the timer and any subscriptions the adapter holds, and tapping a page opens
 * VipAct.
 */
package com.pl.getaway.component.Activity.vip;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.welcome.CircleIndicator;
import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.VipIntroPage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.Analytics;
import io.reactivex.BackpressureStrategy;
import app.shared.CollectionUtil;
import app.shared.Component;
import app.shared.DensityUtil;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PrivilegeComponent implements Component {

    /**
     * Pager adapter that builds one page view per VipConfig and sends taps on any page to VipAct.
     */
    public static class PrivilegesAdapter extends PagerAdapter {
        public final BaseActivity activity;
        /**
         * Emptied by disposeAll, which the outer release calls.
         */
        public final List<Disposable> disposables = CollectionUtil.newArrayList();
        public List<VipConfig> items = new ArrayList<>();
        /**
         * Starts at -1 so the first setPrimaryItem call always differs from it and records the
         * shown position.
         */
        public int selectedPosition = -1;

        public PrivilegesAdapter(BaseActivity activity, VipDescHelper.PurchaseSource pageType, CharSequence title) {
            this.activity = activity;
        }

        /**
         * Copies the given items into the existing list instead of keeping the caller's list, then
         * asks the pager to rebuild its pages.
         */
        public void setItems(List<VipConfig> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        private void openVipPage(View view) {
            activity.startActivity(VipAct.createIntent(activity));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Inflates a fresh page for the position, binds its config with a flag for small screens,
         * and adds it to the container; the page view itself is the key object the pager stores.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            VipConfig vipConfig = items.get(position);
            VipIntroPage rootView = (VipIntroPage) LayoutInflater.from(activity).inflate(R.layout.view_vip_alert_dialog_page, container, false);
            rootView.bindData(activity, vipConfig, VipDescHelper.isSmallScreen(activity));
            rootView.setOnClickListener(this::openVipPage);

            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object instanceof View && selectedPosition != position) {
                this.selectedPosition = position;
                View oldCard = (View) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and recreate
         * all pages, so setItems always shows the new list.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public void disposeAll() {
            for (Disposable disposable : disposables) {
                disposable.dispose();
            }
            disposables.clear();
        }
    }

    public final BaseActivity activity;
    public final VipDescHelper.PurchaseSource pageType;
    public CharSequence title;
    public Disposable disposable;

    public PrivilegesAdapter adapter;
    public LinearLayout titleRoot;
    public ImageView titleIcon;
    public TextView titleText;
    public TextView subTitle;
    public ViewPager pager;
    public CircleIndicator indicator;
    public TextView salesSubtitle;

    public PrivilegeComponent(BaseActivity baseActivity, VipDescHelper.PurchaseSource pageType, CharSequence title) {
        this.activity = baseActivity;
        this.pageType = pageType;
        this.title = title;
    }

    public final void setupExtras() {
    }

    /**
     * Order matters: bindViews fills the view fields that updateTitle and adjustPagerHeight read,
     * and the adapter must be attached before the indicator is linked to the pager.
     */
    @Override
    public View createView(ViewGroup parent, boolean airEqualSpace) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_vip_component_privilege, parent, false);
        bindViews(contentView);
        updateTitle();
        adjustPagerHeight(airEqualSpace);

        setupExtras();

        adapter = new PrivilegesAdapter(activity, pageType, title);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        return contentView;
    }

    public final void bindViews(View contentView) {
        Space topSpace = contentView.findViewById(R.id.top_space);
        titleRoot = contentView.findViewById(R.id.title_root);
        titleIcon = contentView.findViewById(R.id.title_icon);
        titleText = contentView.findViewById(cn.leancloud.R.id.title);
        subTitle = contentView.findViewById(R.id.txt_sub_title);

        LinearLayout pagers = contentView.findViewById(R.id.pagers);
        pager = contentView.findViewById(R.id.pager);
        indicator = contentView.findViewById(R.id.indicator);
        salesSubtitle = contentView.findViewById(R.id.sales_subtitle);
        TextView salesCountdownSubtitle = contentView.findViewById(R.id.sales_countdown_subtitle);
        ImageView salesTag = contentView.findViewById(R.id.tag);

    }

    /**
     * An empty title hides the whole title row, icon included, instead of showing a blank line.
     */
    public final void updateTitle() {
        CharSequence title = getDefaultTitle();
        if (TextUtils.isEmpty(title)) {
            titleRoot.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
            titleRoot.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    public final CharSequence getDefaultTitle() {
        return "获取高级会员";
    }

    /**
     * When airEqualSpace is true the pager height becomes 8dp × 18 = 144dp in pixels; otherwise
     * the layout's own height is kept.
     */
    public final void adjustPagerHeight(boolean airEqualSpace) {
        int padding = (int) DensityUtil.dp2px(8);
        if (!airEqualSpace) {
            return;
        }
        LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) pager.getLayoutParams();
        pagerParams.height = padding * 18;
        pager.setLayoutParams(pagerParams);
    }

    /**
     * Requires createView to have run, since it uses the indicator, pager, adapter and title views
     * directly.
     */
    @Override
    public void bindData(PaymentBundel payOption, List<VipConfig> vipConfigs) {
        int count = vipConfigs.size();
        indicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        if (count > 1) {
            // Ticks every 3000 ms; LATEST keeps only the newest tick if the main thread falls
            // behind, and observeOn moves the page change onto the UI thread that owns the pager.
            disposable = Observable.interval(3000L, TimeUnit.MILLISECONDS)
                    .toFlowable(BackpressureStrategy.LATEST)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ignore -> nextPage(vipConfigs, ignore));
        }

        // 监听页面切换，用户手动滑动时停止自动轮播
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // A swipe counts as a user scroll only when the state goes from DRAGGING to SETTLING;
            // a programmatic setCurrentItem(…, true) skips DRAGGING, so auto-advance never sets
            // userScrolled.
            public int lastState = ViewPager.SCROLL_STATE_IDLE;
            public boolean userScrolled;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected fires while the pager is still SETTLING, before IDLE clears the
                // flag, so a real swipe is seen here and stops auto-advance for good.
                if (userScrolled && disposable != null) {
                    // 停掉自动切换
                    disposable.dispose();
                }
                if (userScrolled)
                    Analytics.onEvent("value_show_purchase_dialog", activity.getClass().getSimpleName() + "_" + pageType.name() + "_" + adapter.items.get(position).sourceType.name());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (lastState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                    userScrolled = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    userScrolled = false;
                }
                lastState = state;
            }
        });

        // The first config whose badge flag is set switches the title to bold and shows a subtitle
        // with the privilege count; for example, 5 configs give the count 4, one less than the
        // list size.
        VipConfig badgeVipConfig = CollectionUtil.findFirst(vipConfigs, VipConfig::getShowBadge);
        if (badgeVipConfig != null) {
            subTitle.setVisibility(View.VISIBLE);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            subTitle.setText(String.format("（%d项特权）", vipConfigs.size() - 1));
            // A zero icon resource means no icon, so the title icon stays in its layout-defined
            // visibility.
            if (badgeVipConfig.getButtonIconRes() != 0) {
                titleIcon.setVisibility(View.VISIBLE);
                titleIcon.setImageResource(badgeVipConfig.getButtonIconRes());
            }
        } else {
            subTitle.setVisibility(View.GONE);
        }

        adapter.setItems(vipConfigs);
        indicator.setViewPager(pager);

        PaymentBundel.Desc salesDesc;
        // Users with at least one saved payment see the old-customer description; users with none
        // see the new-customer one.
        if (CollectionUtil.size(WePayPaymentSaver.getAllPayment()) > 0) {
            salesDesc = payOption.getDesc_old();
        } else {
            salesDesc = payOption.getDesc_new();
        }
        if (salesDesc != null) {
            String desc = salesDesc.generateMsg();
            salesSubtitle.setVisibility(View.VISIBLE);
            salesSubtitle.setText(desc);
            // Copied into a final local because the lambda below cannot capture salesDesc, which
            // is assigned in two branches.
            PaymentBundel.Desc finalSalesDesc = salesDesc;
            salesSubtitle.setOnClickListener(view -> showDetailDialog(finalSalesDesc, view));
        } else {
            salesSubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps around at the end: with 3 pages, page 2 goes to page 0, and any other page moves
     * forward by one with animation.
     */
    private void nextPage(List<VipConfig> vipConfigs, Long ignore) throws Exception {
        if (pager.getCurrentItem() == vipConfigs.size() - 1) {
            pager.setCurrentItem(0, true);
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Does nothing when the description has no detail text, so tapping the subtitle then has no
     * visible effect.
     */
    private void showDetailDialog(PaymentBundel.Desc desc, View view) {
        if (TextUtils.isEmpty(desc.getDetail()))
            return;
        DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return activity.getString(R.string.confirm_known);
            }

            @Override
            public String getTitle() {
                return desc.getTitle();
            }

            @Override
            public String getMessage() {
                return desc.getDetail();
            }
        });
    }

    @Override
    public void setCallback(PaymentOption callback) {
    }

    /**
     * Null checks cover the cases where no timer was started (one page or fewer) and where
     * createView never ran, leaving adapter null.
     */
    @Override
    public void release() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (adapter != null)
            adapter.disposeAll();
    }
}
