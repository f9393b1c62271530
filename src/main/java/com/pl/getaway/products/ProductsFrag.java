/*
 * Shows a points-market screen with a radar chart that scores each product key from 6 to 12 and a
 * list of product bundles with their remaining validity. fetchData shows a loading dialog and can
 * refetch payments remotely first; then loadBundles runs through RxUtils' io-main transformer,
 * writes each product's valid duration, score and tip into the shared static Product.PRODUCTS map,
 * and returns the bundles. onBundlesLoaded stores the bundles, refreshes the list and redraws the
 * radar from that map. Vertex clicks and list clicks read the same map and the bundles field, and
 * a purchase dialog triggers a local reload.
 */
package com.pl.getaway.products;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.ads.AdManager;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.BaseSimpleModeFragment;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.databinding.FragProductsBinding;
import com.pl.getaway.databinding.ItemProductsBundleBinding;
import com.pl.getaway.db.ClockInSaver;
import com.pl.getaway.db.ProductsPaymentSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.ProductsBundle;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.MembershipManager;
import com.pl.getaway.util.RxUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.squareup.picasso.Picasso;

import app.shared.AdCardHelper;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.CircleCropTransformation;
import app.shared.LoadingDialog;
import app.shared.PreferenceHelper;
import app.shared.Predicate;
import app.shared.Product;
import app.shared.ProductManager;
import rorbin.q.radarview.RadarData;
import app.shared.SaveCallback3;
import app.shared.PurchaseFlowListener;
import app.shared.TimeUtil;
import app.shared.HolidayUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Observable;

import rorbin.q.radarview.RadarView;

public class ProductsFrag extends BaseSimpleModeFragment {

    /**
     * Inflated once in onCreateView and kept across view recreation; initViews and updateRadar
     * work on its productsList and radarView.
     */
    public FragProductsBinding binding;
    public ProductsAdapter adapter;

    @NonNull
    @Override
    public String getTitle() {
        return getString(R.string.points_market);
    }

    @Override
    public void setupMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.products_fragment_menu);
        BaseActivity.tintToolbar(getActivity(), toolbar);
    }

    /**
     * Holds the bundles from the last load and stays null until onBundlesLoaded runs; while it is
     * null the adapter reports zero items, and vertex clicks search it by type code.
     */
    public List<ProductsBundle.BundleBean> bundles;
    /**
     * Created in initViews, so fetchData may only run after initViews; fetchData shows it and
     * onBundlesLoaded dismisses it.
     */
    public LoadingDialog loadingDialog;

    /**
     * Every vertex list is mapped from Product.PRODUCT_KEYS in the same order, so the icon, name
     * and colour at index i, and later the value at index i, all refer to the same key.
     */
    public final void initViews() {
        loadingDialog = new LoadingDialog(getActivity());

        binding.productsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.productsList.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        adapter = new ProductsAdapter(getContext());
        binding.productsList.setAdapter(adapter);
        List<Bitmap> iconBitmaps = CollectionUtil.map(Product.PRODUCT_KEYS, ProductsFrag::getIconBitmap);
        binding.radarView.setVertexIconBitmap(iconBitmaps);
        binding.radarView.setVertexText(CollectionUtil.map(Product.PRODUCT_KEYS, ProductsFrag::getBundleName));
        binding.radarView.setVertexTextColor(CollectionUtil.map(Product.PRODUCT_KEYS, this::getTextColor));
        // A maximum of 12 matches the score given to a product with a valid duration, and the 6
        // layers match the six entries in each of the two colour lists below.
        binding.radarView.setMaxValue(12);
        binding.radarView.setLayer(6);
        binding.radarView.setVertexTextSize(DensityUtil.dp2px(12));
        binding.radarView.setVertexIconMargin(DensityUtil.dp2px(2));
        binding.radarView.setVertexTextOffset(DensityUtil.dp2px(24));
        binding.radarView.setVertexIconSize(DensityUtil.dp2px(20));
        binding.radarView.setVertexLineColor(getResources().getColor(R.color.new_ui_setting_text_light_grey));
        // The outermost layer uses the transparent colour for both its line and its fill.
        binding.radarView.setLayerLineColor(CollectionUtil.listOf(getResources().getColor(R.color.new_ui_setting_text_light_grey),
                getResources().getColor(R.color.new_ui_setting_text_light_grey),
                getResources().getColor(R.color.new_ui_setting_text_light_grey),
                getResources().getColor(R.color.new_ui_setting_text_light_grey),
                getResources().getColor(R.color.new_ui_setting_text_light_grey),
                getResources().getColor(R.color.trans)
        ));
        binding.radarView.setLayerColor(CollectionUtil.listOf(Color.parseColor("#FF5E5B80"),
                Color.parseColor("#FF5E5B80"),
                Color.parseColor("#FF5E5B80"),
                Color.parseColor("#FF5E5B80"),
                Color.parseColor("#FF655E75"),
                getResources().getColor(R.color.trans)
        ));
        binding.radarView.setVertexClickListener(new RadarView.OnVertexClickListener() {
            @Override
            public void onVertexClick(int index) {
                // The click index follows PRODUCT_KEYS order, the same order used to build the
                // vertex lists.
                String key = Product.PRODUCT_KEYS.get(index);
                Product product = Product.PRODUCTS.get(key);
                // loadBundles sets a score of exactly 12 only when the product has a valid
                // duration. In that case the purchase-success dialog opens for the bundle whose
                // type code equals the key; any lower score opens a dialog with the score and the
                // product's tip instead.
                if (product.sortOrder == 12) {
                    ProductsBundle.BundleBean bundleBean = CollectionUtil.find(bundles, new Predicate<ProductsBundle.BundleBean, Boolean>() {
                        @Override
                        public Boolean call(ProductsBundle.BundleBean value) {
                            return TextUtils.equals(value.getTypeCode(), key);
                        }
                    });
                    ProductsPurchaseDialog.PurchaseResultHandler resultHandler = new ProductsPurchaseDialog.PurchaseResultHandler((BaseActivity) getActivity(), bundleBean, null);
                    resultHandler.showSuccessDialog();
                } else {
                    DialogUtil.showCallbackDialog(((AppCompatActivity) getActivity()), new DialogUtil.DefaultDialogCallback() {
                        @Override
                        public String getPositiveText() {
                            return getActivity().getString(R.string.confirm_known);
                        }

                        @Override
                        public String getTitle() {
                            return product.title;
                        }

                        @Override
                        public String getMessage() {
                            return "今天的状态：" + product.sortOrder + "分\n\n提升的秘诀：" + product.label;
                        }
                    });
                }
            }
        });

        // The bundled default avatar is used when nobody is logged in or the avatar URL is empty.
        // A remote avatar also uses it as the placeholder and on a load error, and every path
        // crops the image to a circle.
        LeanCloudUser userData = LeanCloudUser.getCurrentLoginUser();
        if (userData == null) {
            Picasso.get().load(R.drawable.default_avatar_icon).transform(new CircleCropTransformation()).into(binding.avatar);
        } else {
            String avatar = userData.getAvatarUrl();
            if (TextUtils.isEmpty(avatar)) {
                Picasso.get().load(R.drawable.default_avatar_icon).transform(new CircleCropTransformation()).into(binding.avatar);
            } else
                Picasso.get().load(avatar)
                        .placeholder(R.drawable.default_avatar_icon)
                        .error(R.drawable.default_avatar_icon)
                        .transform(new CircleCropTransformation())
                        .into(binding.avatar);

        }

    }

    /**
     * This and the next two helpers map a key to a product attribute for the vertex lists; each
     * one requires the key to be present in Product.PRODUCTS.
     */
    public static Bitmap getIconBitmap(String key) {
        return Product.PRODUCTS.get(key).getIcon();
    }

    public static String getBundleName(String key) {
        return Product.PRODUCTS.get(key).title;
    }

    private Integer getTextColor(String key) {
        return getResources().getColor(Product.PRODUCTS.get(key).colorRes);
    }

    /**
     * Setup runs only when binding is null, so view initialisation, the toolbar and the first
     * local fetch happen once per fragment instance. When ads are enabled, the content root is
     * wrapped in an ad card and canShowAd is passed as its display check.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showMainMenu = false;
        showBackButton = true;
        View rootView;
        if (binding == null) {
            binding = FragProductsBinding.inflate(inflater, container, false);
            if (AdManager.isAdEnabled() && AdCardHelper.isEnabled()) {
                rootView = AdCardHelper.wrapWithAdCard(getActivity(), binding.getRoot());
                AdCardHelper.setupAdCard(getActivity(), rootView, ProductsFrag::canShowAd);
            } else rootView = binding.getRoot();
            initViews();
            setupToolbar(binding.getRoot());
            // This first fetch is local only; a remote payment refetch happens on refresh or when
            // the resume flag is set.
            fetchData(false);
        } else {
            rootView = null;
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Rechecks both ad switches on each call, the same pair tested before the content is wrapped
     * in onCreateView.
     */
    public static Boolean canShowAd() {
        return AdCardHelper.isEnabled() && AdManager.isAdEnabled();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Refresh forces a remote payment refetch, while help and payment history open in the
        // simple-mode container activity; every branch still falls through to the superclass.
        int itemId = item.getItemId();
        if (itemId == R.id.action_refresh) {
            fetchData(true);
        } else if (itemId == R.id.action_help) {
            SimpleModeContainerActivity.start(getActivity(), getString(R.string.points_market_intro), ProductsIntroFrag.class);
        } else if (itemId == R.id.action_payment_history) {
            SimpleModeContainerActivity.start(getActivity(), getString(R.string.points_exchange_history), ProductsHistoryFrag.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before fetching, so each time it is set it yields exactly one remote
        // refresh on the next resume.
        if (PreferenceHelper.getBoolean("main_tag_need_to_refresh_product_when_start", false)) {
            PreferenceHelper.put("main_tag_need_to_refresh_product_when_start", Boolean.FALSE);
            fetchData(true);
        }
    }

    /**
     * With remotely true, payments are refetched first and the bundles are loaded whether that
     * refetch succeeds or fails; otherwise loading starts at once. The loading dialog is shown in
     * both cases.
     */
    public final void fetchData(boolean remotely) {
        loadingDialog.showWithMessage("加载中~");
        if (remotely) {
            ProductsPaymentSaver.refetchAllPayment(new SaveCallback3() {
                @Override
                public void onError(Exception e) {
                    fetchAndShow();
                }

                @Override
                public void onSuccess() {
                    fetchAndShow();
                }
            });
        } else {
            fetchAndShow();
        }
    }

    public final void fetchAndShow() {
        // The loaded list is handed to onBundlesLoaded through RxUtils.createOnNext.
        loadBundlesAsync().subscribe(RxUtils.createOnNext(this::onBundlesLoaded));
    }

    /**
     * Wraps the blocking loadBundles in a callable observable composed with RxUtils' io-main
     * transformer.
     */
    public static Observable<List<ProductsBundle.BundleBean>> loadBundlesAsync() {
        return Observable.fromCallable(ProductsFrag::loadBundles).compose(RxUtils.observableIoMainTransformer());
    }

    /**
     * Blocking: fetches the bundles synchronously, then rewrites style, sortOrder and label for
     * five entries of the shared Product.PRODUCTS map, using the valid durations and the clock-in
     * records of the past week. Callers read the scores from that map, not from the returned list.
     */
    public static List<ProductsBundle.BundleBean> loadBundles() throws Exception {
        List<ProductsBundle.BundleBean> bundles = ProductsBundle.getProductBundleSync(0).getBundle();
        for (ProductsBundle.BundleBean bundleBean : bundles) {
            // Each bundle's type code must be a key of Product.PRODUCTS; its valid duration, or
            // null, becomes that product's style.
            MembershipManager.MonthlyDuration style = ProductManager.getInstance().getValidDuration(bundleBean.getTypeCode());
            Product.PRODUCTS.get(bundleBean.getTypeCode()).style = style;
        }
        List<CalendarDay> calendarDayList = new ArrayList<>(7);
        List<CalendarDay> calendarDayList1 = new ArrayList<>(7);
        // 604800000 ms is 7 × 24 × 3600 × 1000, so the window starts seven days before now.
        CalendarDay calendarDay = CalendarDay.from(new Date(TimeUtil.now() - 604800000L));
        CalendarDay today = CalendarDay.today();

        CalendarDay day = calendarDay;
        // Each pass adds the current day before advancing, and the loop stops once the advanced
        // day is no longer before today. If today is day 7, the list holds days 0 through 6, the
        // seven days before today, with today excluded; calendarDayList1 keeps only the days that
        // are not holidays.
        while (true) {
            calendarDayList.add(day);
            if (!HolidayUtil.isHoliday(day)) calendarDayList1.add(day);
            day = TimeUtil.addDays(day, 1);
            if (!today.isAfter(day)) {
                break;
            }
        }
        // The same seven days plus today, eight entries in all, used for type 2 clock-ins.
        List<CalendarDay> withToday = new ArrayList<>(calendarDayList.size() + 1);
        withToday.addAll(calendarDayList);
        withToday.add(today);
        // Type 2 is read over the eight days including today, type 1 over the seven past days, and
        // types 3 and 4 over the past non-holiday days.
        List<ClockInSaver> clockWithToday = ClockInSaver.getClockInOfType(withToday, 2);
        List<ClockInSaver> clockWithoutToday = ClockInSaver.getClockInOfType(calendarDayList, 1);
        List<ClockInSaver> clockWithoutHolidayLucky = ClockInSaver.getClockInOfType(calendarDayList1, 3);
        List<ClockInSaver> clockWithoutHolidayFocus = ClockInSaver.getClockInOfType(calendarDayList1, 4);

        Product lucky = Product.PRODUCTS.get("lucky");
        // Each score is 12 when the product has a valid duration. Otherwise it is 10 minus (days
        // minus records), floored at 6. Example: 8 days with 5 type 2 records gives 10 − 3 = 7,
        // and 4 or more missing records give 6.
        if (lucky.style != null) lucky.sortOrder = 12;
        else
            lucky.sortOrder = Math.max(6, 10 - (CollectionUtil.size(withToday) - CollectionUtil.size(clockWithToday)));
        lucky.label = "早起的鸟儿运气不会太差";
        Product workHard = Product.PRODUCTS.get("work_hard");
        if (workHard.style != null) workHard.sortOrder = 12;
        else
            workHard.sortOrder = Math.max(6, 10 - (CollectionUtil.size(calendarDayList1) - CollectionUtil.size(clockWithoutHolidayLucky)));
        workHard.label = "咬紧牙关，坚持就会胜利";
        Product focus = Product.PRODUCTS.get("focus");
        if (focus.style != null) focus.sortOrder = 12;
        else
            focus.sortOrder = Math.max(6, 10 - (CollectionUtil.size(calendarDayList1) - CollectionUtil.size(clockWithoutHolidayFocus)));
        focus.label = "不为外物沉迷，终会获得内心的专注";
        Product sleep = Product.PRODUCTS.get("good_look");
        if (sleep.style != null) sleep.sortOrder = 12;
        else
            sleep.sortOrder = Math.max(6, 10 - (CollectionUtil.size(calendarDayList) - CollectionUtil.size(clockWithoutToday)));
        sleep.label = "只有睡得早，才能长得好";
        Product todayLevel = Product.PRODUCTS.get("brain");
        if (todayLevel.style != null) {
            todayLevel.sortOrder = 12;
        } else {
            // Counts the days lacking a type 1 clock-in on the day or a type 2 clock-in on the following day
            int failedCount = 0;
            // Each day is paired with the day after it, so the last pair checked is yesterday with
            // today, and today's type 2 record comes from the eight-day list.
            CalendarDay start = calendarDay;
            CalendarDay end = TimeUtil.nextDay(start);
            while (true) {
                String startDate = TimeUtil.formatCalendarDay(start);
                String endDate = TimeUtil.formatCalendarDay(end);
                boolean hasOkYesterday = false, hasOkTomorrow = false;
                for (ClockInSaver clockInSaver : clockWithoutToday) {
                    if (TextUtils.equals(clockInSaver.getDate(), startDate)) {
                        hasOkYesterday = true;
                        break;
                    }
                }
                for (ClockInSaver clockInSaver : clockWithToday) {
                    if (TextUtils.equals(clockInSaver.getDate(), endDate)) {
                        hasOkTomorrow = true;
                        break;
                    }
                }
                if (!hasOkYesterday || !hasOkTomorrow) {
                    failedCount++;
                }
                start = TimeUtil.addDays(start, 1);
                end = TimeUtil.nextDay(start);
                // The loop breaks after checking the day before today, which gives seven pairs.
                // With 3 failed pairs the score is 10 − 3 = 7, and 4 or more failed pairs give 6.
                if (!today.isAfter(start)) {
                    break;
                }
            }
            int point = Math.max(6, 10 - failedCount);
            todayLevel.sortOrder = point;
        }
        todayLevel.label = "聪明的人都在早睡早起哦";
        return bundles;
    }

    /**
     * Replaces any previous data with one set built from each key's sortOrder in PRODUCT_KEYS
     * order, labelled with the integer score. Value text is shown in both modes, at 6dp when
     * isDark is true and 12dp otherwise, and always in white.
     */
    public static void updateRadar(RadarView radarView, boolean isDark) {
        radarView.clearRadarData();
        List<Float> data = CollectionUtil.map(Product.PRODUCT_KEYS, ProductsFrag::getRadarValue);
        RadarData dataSet = new RadarData(data);
        List<String> texts = CollectionUtil.map(Product.PRODUCT_KEYS, ProductsFrag::getRadarValueText);
        dataSet.setValueTexts(texts);

        if (isDark) {
            dataSet.setValueTextEnabled(true);
            dataSet.setValueTextSize(DensityUtil.dp2px(6));
        } else {
            dataSet.setValueTextEnabled(true);
            dataSet.setValueTextSize(DensityUtil.dp2px(12));
        }
        dataSet.setValueTextColor(GetAwayApplication.getInstance().getResources().getColor(R.color.white));
        dataSet.setColor(GetAwayApplication.getInstance().getResources().getColor(R.color.common_origin_01_light));
        radarView.addData(dataSet);
    }

    public static Float getRadarValue(String key) {
        return Product.PRODUCTS.get(key).sortOrder * 1F;
    }

    public static String getRadarValueText(String key) {
        return "" + Product.PRODUCTS.get(key).sortOrder;
    }

    /**
     * Returns early if the fragment has no activity by the time the result arrives. The radar
     * reads scores that loadBundles already wrote into Product.PRODUCTS, and the redraw always
     * uses the light text size.
     */
    private void onBundlesLoaded(List<ProductsBundle.BundleBean> bundles) {

        if (getActivity() == null) {
            return;
        }
        this.bundles = bundles;
        adapter.notifyDataSetChanged();
        loadingDialog.dismiss();
        updateRadar(binding.radarView, false);
    }

    /**
     * Lists the enclosing fragment's bundles field, so it must be notified whenever that field is
     * replaced.
     */
    public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductsVH> {
        public Context context;

        public ProductsAdapter(Context context) {
            this.context = context;
        }

        public class ProductsVH extends RecyclerView.ViewHolder {

            public ItemProductsBundleBinding binding;

            public ProductsVH(View itemView) {
                super(itemView);
                binding = ItemProductsBundleBinding.bind(itemView);
            }
        }

        @Override
        public int getItemCount() {
            // Zero until the first load stores the bundles.
            return bundles == null ? 0 : bundles.size();
        }

        @NonNull
        @Override
        public ProductsVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_products_bundle, parent, false);
            return new ProductsVH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductsVH holder, int position) {
            ProductsBundle.BundleBean bundle = bundles.get(position);
            holder.binding.bundleTitle.setText(bundle.getGroupTitle());
            holder.binding.bundleDesc.setText(bundle.getDesc());

            // The product for the bundle's type code supplies the validity. Without a style the
            // row shows 0 days remaining and no end date; otherwise the end timestamp is turned
            // into a calendar day, and the remaining days are counted from today up to it.
            MembershipManager.MonthlyDuration style = Product.PRODUCTS.get(bundle.getTypeCode()).style;
            if (style == null) {
                holder.binding.bundleRemain.setText("剩余0天");
                holder.binding.bundleEffectTime.setText("有效期至：-");
            } else {
                CalendarDay effectTime = CalendarDay.from(new Date(style.end));
                long remain = TimeUtil.daysBetween(CalendarDay.today(), effectTime);
                holder.binding.bundleEffectTime.setText("有效期至：" + TimeUtil.formatCalendarDay(effectTime));
                holder.binding.bundleRemain.setText("剩余" + remain + "天");
            }
            holder.binding.action.setText("我想要");
            holder.binding.bundleIcon.setImageBitmap(Product.PRODUCTS.get(bundle.getTypeCode()).getIcon());
            // Either purchase outcome triggers a local reload, so the scores, durations and list
            // reflect the result.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductsPurchaseDialog dialog = new ProductsPurchaseDialog((BaseActivity) getActivity(), bundle, new PurchaseFlowListener() {
                        @Override
                        public void onSuccess() {
                            fetchData(false);
                        }

                        @Override
                        public void onFailure() {
                            fetchData(false);
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

}
