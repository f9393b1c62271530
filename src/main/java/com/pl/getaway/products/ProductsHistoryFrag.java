/*
 * Shows the user's point-exchange payment records in a RecyclerView, optionally filtered to one
 * product type. On its first call, onCreateView inflates the layout, wraps it in an ad card when
 * ads are on, builds the recycler and starts a load. fetchPayments can ask ProductsPaymentSaver to
 * refetch first. Either way it ends in loadPaymentsInBackground, which runs queryPayments through
 * RxUtils.observableIoMainTransformer, fills the shared productBundle and payments fields, and
 * then calls onPaymentsLoaded to refresh the adapter. The inner adapter reads those same two
 * fields directly, so both must be assigned before the adapter is notified.
 */
package com.pl.getaway.products;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.ads.AdManager;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.BaseSimpleModeFragment;
import com.pl.getaway.databinding.FragProductsHistoryBinding;
import com.pl.getaway.databinding.ItemProductPaymentHistoryBinding;
import com.pl.getaway.db.ProductsPaymentSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.ProductsBundle;
import com.pl.getaway.util.RxUtils;

import app.shared.AdCardHelper;
import app.shared.BitmapUtils;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.LoadingDialog;
import io.reactivex.Observable;
import app.shared.Product;
import app.shared.SaveCallback3;
import app.shared.ToastUtil2;

import java.util.List;

public class ProductsHistoryFrag extends BaseSimpleModeFragment {

    /**
     * Kept between onCreateView calls, so the layout, recycler and first load are set up only once
     * for the fragment instance.
     */
    public FragProductsHistoryBinding binding;
    public LoadingDialog loadingDialog;
    public ProductsHistoryAdapter historyAdapter;
    /**
     * Filtered result of the last query, read by the adapter. It is null until the first query
     * finishes, and getItemCount then reports 0 rows.
     */
    public List<ProductsPaymentSaver> payments;
    /**
     * Maps a payment's body type to its bundle descriptor and label. Both matchesFilter and the
     * row binding read it, so it is reloaded at the start of every query.
     */
    public ProductsBundle productBundle;
    /**
     * Null or empty means every payment is shown. Otherwise it holds one entry of
     * Product.PRODUCT_KEYS, chosen in the filter menu.
     */
    public String filterTypeCode;

    @Override
    public String getTitle() {
        return getString(R.string.points_exchange_history);
    }

    @Override
    public void setupMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.products_history_fragment_menu);
        BaseActivity.tintToolbar(getActivity(), toolbar);
    }

    /**
     * Must run before fetchPayments, because fetchPayments shows the loadingDialog created here.
     */
    public final void setupRecycler() {
        loadingDialog = new LoadingDialog(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.productsList.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1);
        binding.productsList.addItemDecoration(dividerItemDecoration);
        historyAdapter = new ProductsHistoryAdapter(getContext());
        binding.productsList.setAdapter(historyAdapter);
    }

    /**
     * Both the success and the error callback continue into the local load. A failed refetch
     * therefore shows an error toast and still lists the stored payments.
     */
    public final void fetchPayments(boolean forcelyRefetch){
        loadingDialog.showLoading("加载中~");
        if (forcelyRefetch)
            ProductsPaymentSaver.refetchAllPayment(new SaveCallback3() {
                @Override
                public void onSuccess() {
                    loadPaymentsInBackground();
                }

                @Override
                public void onError(@NonNull Exception e) {
                    ToastUtil2.showErrorToast("加载出错：", e);
                    loadPaymentsInBackground();
                }
            });
        else loadPaymentsInBackground();
    }

    public final void loadPaymentsInBackground() {
        // The callable's return value carries no data. The results reach the adapter through the
        // payments and productBundle fields, and onPaymentsLoaded ignores its argument.
        Observable.fromCallable(this::queryPayments)
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createOnNext(this::onPaymentsLoaded));
    }

    /**
     * Looks up the payment's body type in productBundle and compares the type code of the pair's
     * first element with the filter. It needs productBundle to be loaded already, which
     * queryPayments does just before filtering.
     */
    private Boolean matchesFilter(ProductsPaymentSaver scheduledProductsSaver) {
        if (TextUtils.isEmpty(filterTypeCode))
            return true;
        else return TextUtils.equals(productBundle.getPaymentTypeDesc(scheduledProductsSaver.getBody_type()).first.getTypeCode(), filterTypeCode);
    }

    /**
     * With filterTypeCode "a", only payments whose body type resolves to a bundle with type code
     * "a" stay in payments. With no filter, every stored payment is kept.
     */
    private String queryPayments() throws Exception {
        productBundle = ProductsBundle.getProductBundleSync();
        payments = CollectionUtil.filter(
                ProductsPaymentSaver.getAllPayment(),
                payment -> this.matchesFilter(payment));
        return "";
    }

    /**
     * notifyDataSetChanged rebinds every row from the new payments list, and then the dialog
     * opened in fetchPayments is closed.
     */
    private void onPaymentsLoaded(String s) {
        historyAdapter.notifyDataSetChanged();
        loadingDialog.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showMainMenu = false;
        showBackButton = true;
        View rootView = null;
        if (binding == null) {
            binding = FragProductsHistoryBinding.inflate(inflater, container, false);
            // bindAd receives a lambda that re-evaluates both checks each time it is called, not a
            // value fixed at inflation.
            if (AdManager.isAdEnabled() && AdCardHelper.isAvailable()){
                rootView = AdCardHelper.wrapContent(getActivity(), binding.getRoot());
                AdCardHelper.bindAd(getActivity(), rootView, () -> AdCardHelper.isAvailable() && AdManager.isAdEnabled());
            }
            else
                rootView = binding.getRoot();
            setupRecycler();
            // The toolbar is looked up in the binding root, not in the ad wrapper, so it is found
            // whether or not the wrapper is used.
            setupToolbar(binding.getRoot());
            fetchPayments(false);
        }
        // A view that still has a parent cannot be attached again, so the cached root is detached
        // from the previous container before it is returned.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        return rootView;
    }

    /**
     * Builds two parallel lists from Product.PRODUCT_KEYS, one of names and one of icons, and puts
     * a "show all" entry at index 0 of each. Menu index i therefore maps to key i-1.
     */
    public void showFilterMenu(View view) {
        List<String> typeNames = CollectionUtil.map(Product.PRODUCT_KEYS, ProductsHistoryFrag::getBundleName);
        typeNames.add(0, "全部显示");
        List<Bitmap> typeIcons = CollectionUtil.map(Product.PRODUCT_KEYS, ProductsHistoryFrag::getBundleIcon);
        // The "show all" entry uses a drawable tinted black instead of a product icon.
        typeIcons.add(0, BitmapUtils.tint(BitmapFactory.decodeResource(GetAwayApplication.getInstance().getResources(), R.drawable.punish_view_white),
                GetAwayApplication.getInstance().getResources().getColor(R.color.black)));
        // The popup is anchored below the tapped view and shifted left by two thirds of that
        // view's measured width.
        BaseSituationSettingCard.createPopupMenu(getActivity(),
                typeNames.toArray(new String[0]),
                typeIcons.toArray(new Bitmap[0]),
                null
                , null, new Callback2<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // With keys [a, b], choosing entry 2 sets the filter to b and entry 0
                        // clears it. The list is then reloaded locally without a remote refetch.
                        if (integer == 0) filterTypeCode = null;
                        else filterTypeCode = Product.PRODUCT_KEYS.get(integer - 1);
                        loadPaymentsInBackground();
                    }
                }).showAsDropDown(view, -view.getMeasuredWidth() * 2 / 3, 0);

    }

    /**
     * Expects the code to be present in Product.PRODUCTS. The same holds for getBundleIcon.
     */
    private static String getBundleName(String code){
        return Product.PRODUCTS.get(code).title;
    }

    private static Bitmap getBundleIcon(String code){
        return Product.PRODUCTS.get(code).getIcon();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item){
        // Refresh forces a remote refetch before loading. Filter anchors its popup at the toolbar
        // view whose id matches the menu item. In both cases the super implementation is still
        // called.
        switch (item.getItemId()){
            case R.id.action_refresh:
                fetchPayments(true);
                break;
            case R.id.action_filter:
                showFilterMenu(binding.getRoot().findViewById(item.getItemId()));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inner class that reads the fragment's payments and productBundle fields directly instead of
     * keeping its own copy.
     */
    public class ProductsHistoryAdapter extends RecyclerView.Adapter<ProductsHistoryAdapter.ProductsHistoryVH> {
        public Context context;

        public ProductsHistoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(ProductsHistoryVH holder, int position) {
            // A nonzero point total marks a points exchange: the points are shown and the trade
            // number is hidden. Otherwise the trade number is shown, and total_fee is divided by
            // 100, so 1250 is displayed as 12.5 followed by the yuan unit.
            ProductsPaymentSaver productPayment = payments.get(position);
            int point = productPayment.getTotal_point();
            if (point != 0) {
                holder.binding.paymentMoney.setText(point + context.getString(R.string.unit_of_point));
                holder.binding.paymentTradeNo.setVisibility(View.GONE);
            }
            else {
                holder.binding.paymentTradeNo.setVisibility(View.VISIBLE);
                holder.binding.paymentTradeNo.setText(context.getString(R.string.payment_trade_no) + productPayment.getOut_trade_no());
                holder.binding.paymentMoney.setText(productPayment.getTotal_fee() / 100.0 + context.getString(R.string.unit_of_yuan));
            }
            // Uses the bundle description as the type label when it is non-empty, and falls back
            // to the payment's raw body text.
            Pair<ProductsBundle.BundleBean, String> descPair = productBundle.getPaymentTypeDesc(productPayment.getBody_type());
            if (!TextUtils.isEmpty(descPair.second))
                holder.binding.paymentType.setText(descPair.second);
            else holder.binding.paymentType.setText(productPayment.getBody());
            // The row icon comes from the product whose code matches the resolved bundle's type
            // code.
            holder.binding.bundleIcon.setImageBitmap(Product.PRODUCTS.get(descPair.first.getTypeCode()).getIcon());
            String time = productPayment.getTime_end();
            // time_end starts with yyyyMMddHHmmss
            if (!TextUtils.isEmpty(time) && time.length() >= 14){
                // For example, "12345678901234" becomes "1234-56-78  90:12:34". Because
                // substring(12) keeps the rest of the string, any characters after the seconds are
                // kept too. Empty or shorter strings are shown unchanged.
                time = new StringBuilder()
                        .append(time.substring(0, 4))
                        .append("-")
                        .append(time.substring(4, 6))
                        .append("-")
                        .append(time.substring(6, 8))
                        .append("  ")
                        .append(time.substring(8, 10))
                        .append(":")
                        .append(time.substring(10, 12))
                        .append(":")
                        .append(time.substring(12))
                        .toString();
            }
            holder.binding.paymentTime.setText("兑换时间：" + time);
        }

        @Override
        public ProductsHistoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product_payment_history, parent, false);
            return new ProductsHistoryVH(view);
        }

        @Override
        public int getItemCount() {
            // Reports no rows until the first query has assigned payments.
            return payments == null ? 0 : payments.size();
        }

        /**
         * Binds the item layout once, when the holder is created, so onBindViewHolder only sets
         * values.
         */
        public class ProductsHistoryVH extends RecyclerView.ViewHolder {

            public ItemProductPaymentHistoryBinding binding;

            public ProductsHistoryVH(View itemView) {
                super(itemView);
                binding = ItemProductPaymentHistoryBinding.bind(itemView);
            }
        }
    }
}
