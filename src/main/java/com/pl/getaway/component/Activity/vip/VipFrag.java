/*
 * Shows the user's membership status with a tabbed list of premium features, and reloads that
 * status from payment data. onCreateView inflates the layout once and calls initViews. initViews
 * binds the views, attaches the eight-page pager, reads the arguments, shows a loading dialog and
 * calls startLoadPayments. That chain runs loadOtherAppsAndPayments, waits 500 ms, and hands the
 * payment list to onPaymentsLoaded. onPaymentsLoaded dismisses the dialog and lets
 * paymentsCallback fill in the status text, button label and icons. refreshPayments and onResume
 * re-download remote payment data first and then reuse the same load path. purchaseCallback is
 * shared by the large activate button and every feature row.
 */
package com.pl.getaway.component.Activity.vip;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.coupon.CouponActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.BaseSimpleModeFragment;
import com.pl.getaway.component.fragment.help.OtherOurAppsCard;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.db.PresentsSaver;
import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.CloudConfig;
import com.pl.getaway.network.bean.OtherAppDiff;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.MembershipManager;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.VipDescItemView;
import com.squareup.picasso.Picasso;

import app.shared.AppStateChecker;
import app.shared.Analytics;
import io.reactivex.subjects.BehaviorSubject;
import app.shared.BiConsumer;
import app.shared.CircleCropTransformation;
import app.shared.CollectionUtil;
import io.reactivex.disposables.Disposable;
import app.shared.DownloadManager;
import app.shared.ErrorReporter;
import app.shared.FeatureFlags;
import app.shared.LoadingDialog;
import io.reactivex.Observable;
import io.reactivex.Observer;
import app.shared.PayAction;
import app.shared.PreferenceHelper;
import app.shared.SaveCallback3;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the header and pager views that initViews binds. It also keeps two pieces of state across
 * reloads: refreshCount and showPurchaseDialog.
 */
public class VipFrag extends BaseSimpleModeFragment {
    public ImageView profileView;
    public TextView nameText;
    public ImageView freeVipIcon;
    public ImageView vipIcon;
    public TextView statusText;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView activateButton;
    public TextView agreementText;
    public LeanCloudUser currentUser;
    public View rootView;
    public LoadingDialog loadingDialog;
    /**
     * Counts finished loads in onPaymentsLoaded. When it reaches 3 it is reset to 1 and a toast
     * asks the user to report problems. Trace: the first load gives 1, the next gives 2, the third
     * gives 3, which shows the toast and resets to 1. After that, every second load shows the
     * toast again.
     */
    public int refreshCount;
    /**
     * Set from the "args_show_purchase_dialog" argument in initViews. It is consumed at most once
     * by onPaymentsLoaded.
     */
    public boolean showPurchaseDialog;
    /**
     * All three arguments are ignored. A lifetime member gets the support-author dialog and the
     * method returns early. Everyone else gets the purchase dialog, built with TYPE_GET_VIP and
     * the full VIP item list, whatever row or button triggered the call.
     */
    public PayAction<VipDescHelper.PurchaseSource, String, VipDescHelper.VipItemType> purchaseCallback = (purchaseSource, pageName, vipItemType) -> {
        if (WePayManager.getInstance().hasLifetimeMembership()) {
            MemberPaymentActivity.showSupportAuthorDialog(getBaseActivity());
            return;
        }
        new VipPurchaseDialog.Builder(getBaseActivity())
                .setPurchase(VipDescHelper.PurchaseSource.TYPE_GET_VIP)
                .setConfigs(VipDescHelper.getVipItems())
                .buildAndShow();
    };
    /**
     * Turns WePayManager's state into the header texts and icons. The lambda's currentUser
     * parameter shadows the field of the same name. The status text is picked in this order. A
     * null duration gives "none". A member who is not a click-ad member gets either the
     * active-until text or the forever text. A click-ad member gets the free-VIP text with its end
     * date. Anyone else gets "expired" if any payment exists, otherwise "none".
     */
    public BiConsumer<LeanCloudUser, List<WePayPaymentSaver>> paymentsCallback = (currentUser, payments) -> {
        boolean member = WePayManager.getInstance().isMember();
        boolean forever = WePayManager.getInstance().hasLifetimeMembership();
        boolean invalid = WePayManager.getInstance().isClickAdMember();
        boolean hasPayment = WePayPaymentSaver.hadPayment();
        // The user may be null, since getCurrentLoginUser can return no user; loadAvatar guards
        // the same case.
        if (currentUser != null) {
            currentUser.refresh();
        }
        nameText.setText("高级会员");
        activateButton.setBackgroundResource(R.drawable.rect_purple_blue_gradient);
        String status;
        MembershipManager.MonthlyDuration duration = WePayManager.getInstance().getMemberDuration();
        if (duration == null) {
            status = GetAwayApplication.getInstance().getString(R.string.VIP_VIEW_VIP_NONE);
        } else {
            if (member && !invalid) {
                boolean hadYear = false;
                // payments must be non-null, and each entry needs a non-null body type because
                // equals is called on it. One "yearly_200" entry is enough to set hadYear.
                for (WePayPaymentSaver payment : payments) {
                    if (payment.getBody_type().equals("yearly_200")) {
                        hadYear = true;
                    }
                }
                String end = TimeUtil.formatDate(duration.end);
                // The forever text is shown if a "yearly_200" payment was found, or if the
                // formatted end date equals "2170-01-01" exactly. Example: no yearly payment and
                // an end of "2170-01-01" still gives the forever text. Any other end date gives
                // the active-until text with that date.
                if (!hadYear && !TextUtils.equals(end, "2170-01-01")) {
                    status = GetAwayApplication.getInstance().getString(R.string.VIP_VIEW_VIP_ACTIVE, end);
                } else {
                    status = GetAwayApplication.getInstance().getString(R.string.already_member_forever);
                }
            } else if (invalid) {
                String end = TimeUtil.formatDate(duration.end);
                status = GetAwayApplication.getInstance().getString(R.string.VIP_VIEW_FREE_VIP_ACTIVE, end);
            } else {
                if (hasPayment) {
                    status = GetAwayApplication.getInstance().getString(R.string.VIP_VIEW_VIP_EXPIRED_DAYS);
                } else {
                    status = GetAwayApplication.getInstance().getString(R.string.VIP_VIEW_VIP_NONE);
                }
            }
        }
        statusText.setText(status);
        // The button label is chosen by precedence. Lifetime membership comes first, even if the
        // member flag is also set. Then an active non-click-ad membership gets "extend", a past
        // payment gets "renew", and anything else gets "activate".
        if (forever) {
            activateButton.setText(R.string.VIP_VIEW_ALREADY_FOREVER_VIP);
        } else if (member && !invalid) {
            activateButton.setText(R.string.VIP_VIEW_EXTEND_VIP);
        } else if (hasPayment) {
            activateButton.setText(R.string.VIP_VIEW_RENEW_VIP);
        } else {
            activateButton.setText(R.string.VIP_VIEW_ACTIVATE_VIP);
        }
        activateButton.setOnClickListener(this::purchaseVip);
        // Any member, click-ad members included, gets the active VIP icon. A non-member with a
        // past payment gets the inactive icon. Otherwise the icon is hidden.
        if (member) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageDrawable(getBaseActivity().getResources().getDrawable(getVipIcon()));
        } else {
            if (hasPayment) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageDrawable(getBaseActivity().getResources().getDrawable(R.drawable.vip_status_vip_inactive));
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        }
        // The free-VIP badge is shown only for click-ad members. Its drawable is set on every
        // call, whether or not the badge is visible.
        if (invalid) {
            freeVipIcon.setVisibility(View.VISIBLE);
        } else {
            freeVipIcon.setVisibility(View.GONE);
        }
        freeVipIcon.setImageDrawable(getBaseActivity().getResources().getDrawable(R.drawable.ic_free_vip_icon));
    };
    public View otherAppsView;

    /**
     * Click handler for the large button. The source and page name it passes are discarded by
     * purchaseCallback.
     */
    private void purchaseVip(View view) {
        purchaseCallback.call(VipDescHelper.PurchaseSource.TYPE_GET_VIP, "privilegeButton", null);
    }

    /**
     * Opens the function comparison for the downloaded diff config. It casts the host activity to
     * BaseActivity.
     */
    void showOtherAppsDiff(OtherAppDiff config, View view) {
        OtherOurAppsCard.showFunctionDiff((BaseActivity) getActivity(), config);
    }

    /**
     * Blocks on blockingFirst until the download of the other-apps JSON emits. It then shows or
     * hides the entry point and tells WePayManager to refresh membership. It returns all payments
     * including presents, as a raw List. The parameter it is not read.
     */
    private List loadOtherAppsAndPayments(boolean hasLoadingDialg, Boolean it) throws Exception {
        DownloadManager downloadManager = DownloadManager.getInstance();
        String OTHER_APPS_DIFF_FILE_NAME = "other_apps_diff.json";
        String url = "https://cloud.example/files/other_apps_diff.json";
        String configJson = (String) downloadManager.fetch(
                OTHER_APPS_DIFF_FILE_NAME,
                url,
                OTHER_APPS_DIFF_FILE_NAME,
                24 * 60 * 60 * 1000L,
                true, true
        ).blockingFirst();
        // A null parse result and any parse exception both hide the entry, so a malformed or empty
        // file never leaves it visible.
        try {
            OtherAppDiff diff = JSON.parseObject(configJson, OtherAppDiff.class);
            if (diff != null) {
                otherAppsView.setVisibility(View.VISIBLE);
                otherAppsView.setOnClickListener(v -> showOtherAppsDiff(diff, v));
            } else {
                otherAppsView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            otherAppsView.setVisibility(View.GONE);
        }
        // Checked after parsing so the flag overrides a successful parse.
        if (FeatureFlags.hideOtherApps)
            otherAppsView.setVisibility(View.GONE);
        WePayManager.getInstance().notifyMemberRefresh(hasLoadingDialg);
        return WePayPaymentSaver.getAllPaymentWithPresents();
    }

    /**
     * Runs after the 500 ms delay. If the fragment is detached it returns early, without
     * dismissing the dialog or touching views.
     */
    void onPaymentsLoaded(LoadingDialog loadingDialog, List lists) {
        if (getActivity() == null)
            return;
        loadingDialog.dismiss();
        refreshCount++;
        if (refreshCount >= 3) {
            refreshCount = 1;
            ToastUtil2.showToast("如果刷新会员出现问题，请联系开发者反馈！");
        }
        paymentsCallback.call(currentUser, lists);
        // The flag is cleared before the click, so later reloads (refreshes, onResume) do not
        // reopen the dialog. performClick goes through purchaseVip to purchaseCallback, so a
        // lifetime member sees the support dialog instead.
        if (showPurchaseDialog) {
            showPurchaseDialog = false;
            activateButton.performClick();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.my_privilege);
    }

    @Override
    public void setupMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.vip_fragment_menu);

        BaseActivity.tintToolbar(getActivity(), toolbar);
        final MenuItem showCouponMenu = toolbar.getMenu().findItem(R.id.action_coupons);
        if (!ScheduleUtils.isInstalledWithinDays(1, false) && CollectionUtil.isEmpty(CouponSaver.getAllCanUseCoupons()) && !CloudConfig.get().showCoupon()) {
            showCouponMenu.setVisible(false);
        } else {
            showCouponMenu.setVisible(true);
        }
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * A static constant lookup, so callers outside a fragment instance can use the same icon.
     */
    public static int getVipIcon() {
        return R.drawable.vip_status_vip;
    }

    /**
     * Pager base that routes both instantiateItem and destroyItem through subclass hooks.
     * instantiateItem records the page it just created in currentItem. With an offscreen limit
     * this can be a neighbour rather than the page on screen. The View-based overloads are final
     * and just delegate to super, so subclasses only implement the ViewGroup variants.
     */
    public abstract class BPagerAdapter extends PagerAdapter {
        public Object currentItem;
        /**
         * As a BehaviorSubject, it hands the most recently destroyed page to each new subscriber.
         * It emits before destroyView removes the page.
         */
        public BehaviorSubject<Object> destroySubject = BehaviorSubject.create();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            destroySubject.onNext(object);
            destroyView(container, position, object);
        }

        public abstract void destroyView(ViewGroup container, int position, Object object);

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            currentItem = createView(container, position);
            onItemCreated(currentItem);
            return currentItem;
        }

        @Override
        public final void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public final Object instantiateItem(View container, int position) {
            return super.instantiateItem(container, position);
        }

        public abstract Object createView(ViewGroup container, int position);

        public void onItemCreated(Object currentItem) {

        }
    }

    /**
     * Each page is a ListView filled from one VipDescHelper list, all with the TYPE_GET_VIP
     * source. createView returns the view itself, which is why isViewFromObject compares by
     * identity.
     */
    public class TabViewPagerAdapter extends BPagerAdapter {

        public TabViewPagerAdapter() {
            super();
        }

        @Override
        public void destroyView(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object createView(ViewGroup container, int position) {
            ListView view = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.view_vip_desc_page, container, false);
            // Positions 0 to 7 match pageCount and the titles in getPageTitle. Any other position
            // would get a ListView with no adapter.
            switch (position) {
                case 0:
                    bindItems(view, VipDescHelper.getSettingItems(), VipDescHelper.PurchaseSource.TYPE_GET_VIP);
                    break;
                case 1:
                    bindItems(view, VipDescHelper.getPomoItems(), VipDescHelper.PurchaseSource.TYPE_GET_VIP);
                    break;
                case 2:
                    bindItems(view, VipDescHelper.getPunishItems(), VipDescHelper.PurchaseSource.TYPE_GET_VIP);
                    break;
                case 3:
                    bindItems(view, VipDescHelper.getSleepItems(), VipDescHelper.PurchaseSource.TYPE_GET_VIP);
                    break;
                case 4:
                    bindItems(view, VipDescHelper.getUsageItems(), VipDescHelper.PurchaseSource.TYPE_GET_VIP);
                    break;
                case 5:
                    bindItems(view, VipDescHelper.getWhiteNoiseItems(), VipDescHelper.PurchaseSource.TYPE_GET_VIP);
                    break;
                case 6:
                    bindItems(view, VipDescHelper.getWhiteListItems(), VipDescHelper.PurchaseSource.TYPE_GET_VIP);
                    break;
                case 7:
                    bindItems(view, VipDescHelper.getOtherPrivilegeItems(), VipDescHelper.PurchaseSource.TYPE_GET_VIP);
                    break;
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // With singlePage only position 0, the settings items, is shown.
            if (FeatureFlags.singlePage)
                return 1;
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = getContext().getString(R.string.advance_functions);
                    break;
                case 1:
                    title = getContext().getString(R.string.pomodoro_mode_menu);
                    break;
                case 2:
                    title = getContext().getString(R.string.punish_mode_menu);
                    break;
                case 3:
                    title = getContext().getString(R.string.sleep_mode_menu);
                    break;
                case 4:
                    title = getContext().getString(R.string.usage_menu);
                    break;
                case 5:
                    title = getContext().getString(R.string.white_noise_menu);
                    break;
                case 6:
                    title = getContext().getString(R.string.punish_view_setting_menu);
                    break;
                case 7:
                    title = getContext().getString(R.string.other_privileges);
                    break;
                default:
                    title = getContext().getString(R.string.me_menu);
                    break;
            }
            return title;
        }
    }

    /**
     * Initialised during construction, before pageCount below is assigned. This works only because
     * the adapter reads pageCount in getCount, not in its constructor.
     */
    public TabViewPagerAdapter pagerAdapter = new TabViewPagerAdapter();

    /**
     * ListView adapter base that reuses convertView and calls newView only when none is passed in.
     * It then always rebinds and calls the onItemShown hook. onMovedToScrapHeap forwards non-null
     * recycled rows to recycleSubject when the ListView reports them.
     */
    public abstract class BaseItemAdapter<T> extends BaseAdapter implements AbsListView.RecyclerListener {
        public BehaviorSubject<View> recycleSubject = BehaviorSubject.create();

        @Override
        public void onMovedToScrapHeap(View view) {
            if (view != null)
                recycleSubject.onNext(view);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            if (convertView == null)
                convertView = newView(parent, viewType);
            // An unchecked cast: getItem must return a T for the position.
            bindView(convertView, (T) getItem(position), viewType, position);
            onItemShown(position);
            return convertView;
        }

        public void onItemShown(int position) {

        }

        public abstract void bindView(View view, T item, int viewType, int position);

        public abstract View newView(ViewGroup parent, int viewType);
    }

    /**
     * Rows share one view type and forward purchaseSource and the fragment's purchaseCallback to
     * each row. As a result, a tap on any row leads to the same purchase dialog.
     */
    public class VipItemAdapter extends BaseItemAdapter<VipDescHelper.VipItemType> {
        public VipDescHelper.PurchaseSource purchaseSource;

        public VipItemAdapter(VipDescHelper.PurchaseSource purchaseSource) {
            this.purchaseSource = purchaseSource;
        }

        @Override
        public View newView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.view_vip_desc_list_item, parent, false);
        }

        /**
         * The root of view_vip_desc_list_item must be a VipDescItemView, or this cast fails.
         */
        @Override
        public void bindView(View view, VipDescHelper.VipItemType item, int viewType, int position) {
            ((VipDescItemView) view).bindData(item, purchaseSource, purchaseCallback);
        }

        public ArrayList<VipDescHelper.VipItemType> items = new ArrayList<>();
        public int viewType = 1;

        /**
         * The list reference is kept, not copied, and notifyDataSetChanged redraws the ListView
         * with it.
         */
        public void setItems(ArrayList<VipDescHelper.VipItemType> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * The id is the position, so ids are not stable if the list is replaced.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }
    }

    /**
     * Must equal the number of cases handled in createView and getPageTitle, which is 8 (0 to 7).
     */
    public int pageCount = 8;

    public VipFrag() {
    }

    /**
     * The two argument keys are read back in initViews. The selected index chooses the initial
     * tab, and the boolean opens the purchase dialog once loading finishes.
     */
    public static VipFrag newInstance(int selectedIndex, boolean defaultShowDialog) {
        VipFrag vipFragment = new VipFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("vip_selected_page", selectedIndex);
        bundle.putBoolean("args_show_purchase_dialog", defaultShowDialog);
        vipFragment.setArguments(bundle);
        return vipFragment;
    }

    /**
     * A fresh adapter is made per page. setItems after setAdapter triggers the first redraw
     * through notifyDataSetChanged.
     */
    public final void bindItems(ListView listView, ArrayList<VipDescHelper.VipItemType> items, VipDescHelper.PurchaseSource source) {
        VipItemAdapter adapter = new VipItemAdapter(source);
        listView.setAdapter(adapter);
        adapter.setItems(items);
    }

    /**
     * The order of these steps matters. The pager adapter is set before setupWithViewPager so the
     * tabs take its titles. The arguments are read after that so setCurrentItem has pages to
     * select. currentUser is assigned before loadAvatar and before the asynchronous load hands it
     * to paymentsCallback. The loading dialog is shown here and dismissed in onPaymentsLoaded.
     */
    public void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        FrameLayout header = (FrameLayout) rootView.findViewById(R.id.header);
        ImageView bg = (ImageView) rootView.findViewById(R.id.background);
        profileView = (ImageView) rootView.findViewById(R.id.profile);
        nameText = (TextView) rootView.findViewById(R.id.name);
        freeVipIcon = (ImageView) rootView.findViewById(R.id.free_vip_icon);
        vipIcon = (ImageView) rootView.findViewById(R.id.vip_icon);
        statusText = (TextView) rootView.findViewById(R.id.vip_status);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        agreementText = (TextView) rootView.findViewById(R.id.agreement);
        activateButton = (TextView) rootView.findViewById(R.id.activate_button_large);
        otherAppsView = rootView.findViewById(R.id.check_other_our_apps);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side alive, so up to five ListViews can exist at once.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // Below API 21 (Lollipop) the tab strip background is made transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tabLayout.setBackgroundColor(getBaseActivity().getResources().getColor(R.color.transparent));
        }
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            int defaultSelectIndex = bundle.getInt("vip_selected_page", 0);
            showPurchaseDialog = bundle.getBoolean("args_show_purchase_dialog", false);
            viewPager.setCurrentItem(defaultSelectIndex);
        }

        currentUser = LeanCloudUser.getCurrentLoginUser();

        loadingDialog.show();
        startLoadPayments(loadingDialog, false);

        loadAvatar();
        setupAgreement();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showMainMenu = false;
        showBackButton = true;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_vip_desc, container, false);
            initViews();
            setupToolbar(rootView);
        }
        if (((ViewGroup) rootView.getParent()) != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        PaymentBundel.getPaymentBundelSync(0);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_payment_history) {
            Intent intent = new Intent(getBaseActivity(), MemberPaymentActivity.class);
            getBaseActivity().startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.action_refresh) {
            refreshPayments();
            return true;
        } else if (item.getItemId() == R.id.action_help) {
            Intent intent = new Intent(getBaseActivity(), MembersIntroActivity.class);
            getBaseActivity().startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.action_coupons) {
            CouponActivity.start(getBaseActivity(), false, -1, false, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceHelper.getBoolean("main_tag_need_to_refresh_member_when_start", false)) {
            PreferenceHelper.put("main_tag_need_to_refresh_member_when_start", Boolean.FALSE);
            refreshPayments();
        }
    }

    /**
     * A missing user or an empty or null avatar URL shows the local default avatar. A URL is
     * loaded with the same default as placeholder and on error. Both paths are circle-cropped.
     */
    public final void loadAvatar() {
        String avatarUrl = currentUser == null ? "" : currentUser.getAvatarUrl();
        if (TextUtils.isEmpty(avatarUrl)) {
            Picasso.get().load(R.drawable.default_avatar_icon)
                    .transform(new CircleCropTransformation())
                    .into(profileView);
        } else {
            Picasso.get().load(avatarUrl).placeholder(R.drawable.default_avatar_icon)
                    .error(R.drawable.default_avatar_icon)
                    .transform(new CircleCropTransformation())
                    .into(profileView);
        }
    }

    /**
     * Fetches the payment bundle with 0 in the place where the other-apps fetch passes one day,
     * and take(1) keeps only the first emission. Both refetches share one wrapper. If both report
     * back, startLoadPayments runs twice, so refreshCount rises by 2 and onPaymentsLoaded runs
     * twice for one shown dialog. Each success also asks CouponSaver to refetch coupons.
     */
    public void refreshPayments() {
        loadingDialog.show();
        DownloadManager.getInstance().fetch("payment_bundel.json", PaymentBundel.PAYMENT_BUNDLE_URL, "payment_bundel.json", 0, false, true)
                .compose(RxUtils.observableIoMainTransformer())
                .take(1)
                .subscribe(RxUtils.createFromSubscriber(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        SaveCallback3 wrapper = new SaveCallback3() {
                            @Override
                            public void onError(Exception e) {
                                startLoadPayments(loadingDialog, true);
                                ToastUtil2.showErrorToast(GetAwayApplication.getInstance().getString(R.string.fetch_payment_failed), e);
                                Analytics.logEvent("value_payment_fetch_error");
                            }

                            @Override
                            public void onSuccess() {
                                startLoadPayments(loadingDialog, true);
                                CouponSaver.maybeRefetchAllCoupon();
                            }
                        };
                        WePayPaymentSaver.refetchAllPayment(wrapper);
                        PresentsSaver.refetchAll(wrapper);
                    }

                    @Override
                    public void onError(Throwable e) {
                        startLoadPayments(loadingDialog, true);
                        ToastUtil2.showToast("获取数据失败，请重试！:" + ErrorReporter.format(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Wraps the flag in a one-item Observable and maps it through loadOtherAppsAndPayments. It
     * adds a 500 ms delay and applies RxUtils' IO/main transformer before onPaymentsLoaded. The
     * flag is false on first load and true from the refresh paths; it is forwarded to
     * notifyMemberRefresh.
     */
    public final void startLoadPayments(LoadingDialog loadingDialog, boolean hasLoadingDialg) {
        Observable.just(hasLoadingDialg)
                .map(it -> loadOtherAppsAndPayments(hasLoadingDialg, it))
                .delay(500, TimeUnit.MILLISECONDS)
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createOnNext(lists -> onPaymentsLoaded(loadingDialog, lists)));
    }

    /**
     * Only the bracketed agreement title becomes a link, coloured from the resource.
     * LinkMovementMethod is what makes the link span respond to taps in a TextView.
     */
    public void setupAgreement() {
        String text = "开通前阅读" + "《会员服务协议》";
        CharSequence ssb = AppStateChecker.buildLinkText(
                (BaseActivity) getActivity(),
                getActivity().getResources().getColor(R.color.new_ui_setting_text_import),
                text,
                "《会员服务协议》",
                "https://cloud.example/html/member_service_policy.html");

        agreementText.setText(ssb);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
