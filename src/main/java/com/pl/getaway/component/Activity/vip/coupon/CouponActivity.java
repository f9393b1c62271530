/*
 * Shows the signed-in user's coupons and lets them redeem, share, pick and create coupons.
 * onCreate reads the launch extras into selectMode, showExpired and showMyCreated. These flags
 * choose the query in queryCoupons and how CouponAdapter draws rows, and onResume reloads the list
 * and checks the clipboard for a shared redemption text. Redemption runs showExchangeDialog, then
 * a local lookup, a 24-hex-digit id match or a server exchange through exchangeCoupon, and then
 * binds the coupon to the user. Creation zips a downloaded config with cloud-queried codes, shows
 * a picker and posts through postCreateCoupon, and each async chain keeps its Disposable in a
 * field so a repeat call or onDestroy can cancel it.
 */
package com.pl.getaway.component.Activity.vip.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.BiConsumer;
import app.shared.ChecksumUtil;
import app.shared.ClipboardUtil;
import app.shared.CollectionUtil;
import app.shared.CouponRefreshEvent;
import app.shared.DownloadManager;
import io.reactivex.disposables.Disposable;
import de.greenrobot.event.EventBus;
import app.shared.HttpClientProvider;
import app.shared.LoadingDialog;
import app.shared.MapTuple;
import app.shared.SaveCallback2;
import app.shared.SaveCallback3;
import app.shared.ShareUtils;
import io.reactivex.ObservableSource;
import app.shared.StatusBarUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import cn.leancloud.AVACL;
import cn.leancloud.AVException;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.databinding.DialogSelectCouponToCreateBinding;
import com.pl.getaway.db.CouponCodeSaver;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.BottomDialogUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.RxUtils;
import com.qq.e.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CouponActivity extends BaseActivity {

    public DividerCard dividerCard;
    public RecyclerView recyclerView;
    public CouponAdapter adapter;
    public LoadingDialog loadingDialog;
    /**
     * There is one handle per async chain. Each starter disposes its own previous handle before
     * subscribing, and onDestroy disposes all four.
     */
    public Disposable exchangeDisposable, loadDisposable, creatableDisposable, createDisposable;
    /**
     * Holds the list last handed to the adapter; showCreateDialog and exchangeCoupon count against
     * it. It stays null until the first load completes, and while it is null exchangeCoupon skips
     * its per-user limit check.
     */
    public List<CouponSaver> coupons;
    public PaymentBundel paymentBundle;
    public Toolbar toolbar;
    
    /**
     * Sentinel returned by parseCouponCode when the downloaded config is empty or has no name.
     * showCreateDialog compares it by identity, so only this exact instance means there is no
     * member offer.
     */
    public CouponCodeSaver emptyCodeSaver = new CouponCodeSaver();


    /**
     * Launch options read from the intent in onCreate. selectMode adds the confirm button and
     * single selection, while showExpired and showMyCreated switch the query in queryCoupons and
     * hide the add menu item.
     */
    public boolean selectMode = false;
    public boolean showExpired = false;
    /**
     * Coupon chosen in select mode. Tapping it again clears it, and confirmSelection returns its
     * _id, or -1 when it is null.
     */
    public CouponSaver selectedCoupon;
    public boolean showMyCreated = false;
    /**
     * Share text with one %s slot for the code. buildShareText fills the slot, and
     * shareTextPattern turns it into a capture group so matchShareCode can pull the code back out
     * of pasted text. The app name is read through the application instance when the class is
     * loaded.
     */
    public final static String shareTemplate = "送你一张【" + GetAwayApplication.getInstance().getString(R.string.app_name) + "】高级会员优惠券，复制本条信息，打开【" + GetAwayApplication.getInstance().getString(R.string.app_name) + "】领取（兑换码：%s）";

    /**
     * Uses request code 10099 for the result. onCreate reads the flags back, and onCouponsLoaded
     * uses selectedId to preselect the matching coupon.
     */
    static public void start(Activity activity, boolean selectMode, long selectedId, boolean showExpired, boolean showMyCreated) {
        Intent intent = new Intent(activity, CouponActivity.class);
        intent.putExtra("extra_select_mode", selectMode);
        intent.putExtra("extra_selected_id", selectedId);
        intent.putExtra("show_expired_coupon", showExpired);
        intent.putExtra("show_my_created_coupon", showMyCreated);
        activity.startActivityForResult(intent, 10099);
    }

    /**
     * Blocking network call, so it must run off the main thread; createCouponFromCode calls it
     * inside an Rx chain. It posts userId, code and useCode as 1 or 0, plus a checksum signed over
     * those values in the same order. It returns the response's msg field, which the caller
     * queries as the new coupon's object id.
     */
    static public String postCreateCoupon(@NonNull String code, @NonNull String userId, boolean useCode) throws Exception {
        String response = null;
        OkHttpClient client = HttpClientProvider.getClient();
        FormBody.Builder body = new FormBody.Builder()
                .addEncoded("userId", userId);
        body.addEncoded("code", code);
        body.addEncoded("useCode", "" + (useCode ? 1 : 0));
        // The signed string is the fields concatenated in send order, followed by the fixed
        // suffix. For userId "u1", an empty code and useCode false it is "u1" + "" + "0" + suffix.
        String checkString = userId + code + (useCode ? 1 : 0) + "CHECKSUM_SALT";
        String sign = ChecksumUtil.sign(checkString);
        body.addEncoded("checksum", sign);

        // try-with-resources closes the response on every path, including each of the throws
        // below.
        try (Response execute = client.newCall(
                new Request.Builder()
                        .url("https://server.example/coupon/createCouponForMember.php")
                        .post(body.build())
                        .build()
        ).execute()) {
            // Any status other than 200 fails the call before the body is read.
            if (execute.code() != 200)
                throw new IllegalStateException("connect error");
            response = execute.body().string();

            // The greedy match runs from the first '{' to the last '}', which strips any text
            // around the JSON. If there are no braces the raw body is parsed, and a JSONException
            // propagates.
            Pattern pattern = Pattern.compile("\\{.*\\}");
            Matcher matcher = pattern.matcher(response);
            String newResponse = response;
            if (matcher.find()) {
                newResponse = response.substring(matcher.start(), matcher.end());
            }

            JSONObject jsonObject = new JSONObject(newResponse);
            int code1 = jsonObject.getInt("code");
            // A non-zero code becomes an exception that carries the code and the server's msg, and
            // the subscriber shows it as an error toast.
            if (code1 != 0) {
                throw new Exception("出错了：" + code1 + "，msg=" + jsonObject.getString("msg"));
            }
            // optString gives an empty string when msg is absent, and createCouponFromCode turns
            // that into an empty result list.
            response = jsonObject.optString("msg");
        } catch (Throwable throwable) {
            throw throwable;
        }
        return response;
    }

    /**
     * Adapter callbacks. Share builds the text from the coupon's objectId, select toggles the
     * choice, and create is gated on lifetime membership.
     */
    public Callback2<CouponSaver> shareListener = this::shareCoupon;
    public Callback2<CouponSaver> selectListener = new Callback2<CouponSaver>() {
        @Override
        public void call(CouponSaver item) {
            // Compares by reference, so tapping the selected coupon again deselects it.
            // notifyDataSetChanged redraws every row, which also clears the old highlight.
            if (selectedCoupon == item) {
                selectedCoupon = null;
            } else {
                selectedCoupon = item;
            }
            adapter.setSelectedCoupon(selectedCoupon);
            adapter.notifyDataSetChanged();
        }
    };
    public Callback createListener = new Callback() {
        @Override
        public void call() {
            // Without a lifetime membership the purchase prompt is shown instead of loading the
            // creatable offers.
            if (!WePayManager.getInstance().hasLifetimeMembership()) {
                VipDescHelper.showPurchase(CouponActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.create_coupon);
            } else {
                startCreateFlow();
            }
        }
    };

    /**
     * Success end of startCreateFlow. Like onCreatableError, it dismisses the loading dialog that
     * startCreateFlow showed.
     */
    private void onCreatableLoaded(Pair<CouponCodeSaver, List<CouponCodeSaver>> codeSaverTuple) {
        showCreateDialog(codeSaverTuple);
        loadingDialog.dismiss();
    }

    private void onCreatableError(Throwable throwable){
        throwable.printStackTrace();
        ToastUtil2.showError(throwable);
        loadingDialog.dismiss();
    }

    private void shareCoupon(CouponSaver couponSaver) {
        String shareText = buildShareText(couponSaver.getObjectId());
        ShareUtils.showShareBoard(this, shareText);
    }

    /**
     * Sends the choice back to the caller of start. -1 means nothing is selected, matching the
     * default used when the extra is read.
     */
    private void confirmSelection(View view) {
        Intent intent = new Intent();
        intent.putExtra("extra_selected_id", selectedCoupon == null ? -1 : selectedCoupon.get_id().longValue());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Opens the redemption dialog prefilled only when a code was extracted and no locally stored
     * coupon already has it, so a code the user already holds is not offered again.
     */
    private void autoFillCode(String code) {
        if (!TextUtils.isEmpty(code) && CouponSaver.queryCouponFromLocal(code) == null) {
            ToastUtil2.show("检查到剪贴板内容，自动填写兑换码");
            showExchangeDialog(code);
        }
    }

    /**
     * matchShareCode calls back with null when the text does not match the share pattern. The
     * isEmpty check in autoFillCode then does nothing.
     */
    private void readClipboard() {
        matchShareCode(ClipboardUtil.readText(GetAwayApplication.getInstance()), this::autoFillCode);
    }

    private List queryCoupons(Boolean refresh) throws Exception {
        CouponSaver.cleanCacheSavers();
        if (showMyCreated) {
            return new ArrayList<>(CouponSaver.getAllMyCreatedCoupons());
        } else if (showExpired) {
            List<CouponSaver> allCoupons = new ArrayList<>(CouponSaver.getAllMyOwnCoupons());
            allCoupons.removeAll(CouponSaver.getAllCanUseCoupons());
            return allCoupons;
        } else {
            return CouponSaver.getAllCanUseCoupons();
        }
    }

    /**
     * Runs as the load's success callback. Preselection from the intent's id happens only while
     * nothing is selected, so a choice the user made after launch survives reloads. When no coupon
     * matches, for example with id -1, selectedCoupon stays null.
     */
    private void onCouponsLoaded(List couponSavers) {
        long selectedId = getIntent().getLongExtra("extra_selected_id", -1);

        coupons = (List<CouponSaver>) couponSavers;
        if (selectedCoupon == null) {
            for (CouponSaver saver : coupons) {
                if (saver.get_id() == selectedId) {
                    selectedCoupon = saver;
                    break;
                }
            }
            adapter.setSelectedCoupon(selectedCoupon);
        }
        loadingDialog.dismiss();
        adapter.setCoupons(coupons);
    }

    private void onLoadFailed(Throwable throwable){
        loadingDialog.dismiss();
        throwable.printStackTrace();
        ToastUtil2.showError(throwable);
    }

    /**
     * Cancels any pending load so only the latest request reaches the adapter. It then runs
     * queryCoupons inside the chain, holds the result for 500 ms, composes with
     * observableIoMainTransformer and hands the list to onCouponsLoaded.
     */
    public final void loadCouponList(boolean isRefresh) {
        if (loadDisposable != null && !loadDisposable.isDisposed())
            loadDisposable.dispose();
        Observable.just(isRefresh)
                .map(aBoolean -> queryCoupons(aBoolean))
                .delay(500, TimeUnit.MILLISECONDS)
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(
                        RxUtils.createWithErrorMessage(list -> onCouponsLoaded(list),
                                        this::onLoadFailed, (d, s) -> {
                                    // The third callback receives the subscription's Disposable,
                                    // so the next call or onDestroy can cancel this load.
                                    loadDisposable = d;
                                })
                );
    }

    /**
     * Rebuilds the adapter with a freshly read payment bundle. It then refetches coupons from the
     * cloud and reloads the list whether the fetch succeeds or fails. In created-by-me mode
     * without a lifetime membership it shows the purchase prompt and loads local data only,
     * skipping the refetch.
     */
    public void reloadCoupons() {
        paymentBundle = PaymentBundel.getPaymentBundelSync();
        adapter = new CouponAdapter(this, paymentBundle, selectMode, showExpired, !showExpired, showMyCreated, selectListener, shareListener, createListener);
        recyclerView.setAdapter(adapter);
        if (showMyCreated && !WePayManager.getInstance().hasLifetimeMembership()) {
            VipDescHelper.showPurchase(this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.create_coupon);
            loadCouponList(true);
            return;
        }

        // Both branches reload, so the list still appears after a failed fetch; the error branch
        // also shows a toast.
        CouponSaver.refetchAllCoupon(new SaveCallback3() {
            @Override
            public void onSuccess() {
                loadCouponList(true);
            }

            @Override
            public void onError(Exception e) {
                loadCouponList(true);
                ToastUtil2.showWithError(getString(com.pl.getaway.getaway.fast.R.string.fetch_coupon_failed), e);
            }
        });
    }

    /**
     * A logged-in user is required because redeemed coupons are bound to their object id. Without
     * one it shows a toast, opens login and closes this screen. The submitted text is handled by
     * the call method of the anonymous callback below.
     */
    public final void showExchangeDialog(String oldInput) {
        LeanCloudUser currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        if (currentLoginUser == null) {
            ToastUtil2.show("请先登录，优惠券需要绑定到账号");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        String userId = currentLoginUser.getObjectId();
        DialogUtil.showEditNameDialog(this, "请输入优惠券兑换码", oldInput, 24, new Callback2<String>() {
            // Handles the lookup result. With exactly one coupon: keep it locally if the user
            // already owns it, refuse it if the user created it, claim it if it has no owner, and
            // otherwise report that another user holds it. Zero or several results give an error
            // toast, and every branch ends by dismissing the loading dialog.
            private void onCouponsFound(String userId, LeanCloudUser currentLoginUser, List list) {
                int size = CollectionUtil.size(list);
                if (size == 0) {
                    ToastUtil2.show("未查到优惠券信息，请检查兑换码");
                } else if (size == 1) {
                    CouponSaver couponSaver = (CouponSaver) list.get(0);
                    // Already owned by this user, so it is only stored locally and the list
                    // refreshed, with no cloud write.
                    if (TextUtils.equals(couponSaver.getOwnerUser(), userId)) {
                        couponSaver.saveDataToLocal(CollectionUtil.singletonList(couponSaver), false);
                        loadCouponList(false);
                    } else if (TextUtils.equals(couponSaver.getCreateUser(), userId)) {
                        ToastUtil2.show("无法绑定自己创建的优惠券哦，快去赠送给朋友吧~");
                    } else if (TextUtils.isEmpty(couponSaver.getOwnerUser())) {
                        // Claims the unowned coupon: sets the owner and marks it as not giftable.
                        // The new ACL lets anyone read but only this user write, and then the
                        // coupon is saved to the cloud.
                        couponSaver.setOwnerUser(userId);
                        couponSaver.setCanGiveAway(false);
                        AVACL acl = new AVACL();
                        acl.setPublicReadAccess(true);
                        acl.setPublicWriteAccess(false);
                        acl.setWriteAccess(currentLoginUser, true);
                        acl.setReadAccess(currentLoginUser, true);
                        couponSaver.setACL(acl);
                        LeanCloudHelper.saveObjectWithCallback(couponSaver, new SaveCallback2() {
                            @Override
                            public void done(AVException e) {
                                // The save callback can arrive after the activity is finishing or
                                // destroyed, and then the UI work is skipped. isDestroyed exists
                                // only from API 17, hence the version check.
                                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()))
                                    return;
                                if (e == null) {
                                    ToastUtil2.show("兑换优惠券成功");
                                    reloadCoupons();
                                } else {
                                    ToastUtil2.showWithError(getString(com.pl.getaway.getaway.fast.R.string.add_coupon_failed), e);
                                }
                            }
                        });
                    } else {
                        ToastUtil2.show("优惠券已绑定到其他用户，请检查输入");
                    }
                } else {
                    ToastUtil2.show("兑换码异常，请检查输入");
                }
                loadingDialog.dismiss();
            }

            private void onLookupError(Throwable throwable){
                loadingDialog.dismiss();
                ToastUtil2.showWithError(getString(com.pl.getaway.getaway.fast.R.string.add_coupon_failed), throwable);
            }

            // Runs inside flatMap. A locally stored coupon with this code wins. Failing that, a
            // run of 24 hex digits anywhere in the input is treated as a cloud object id; for "see
            // 0123456789abcdef01234567" that run is queried directly. Otherwise the input is
            // exchanged on the server as a redemption code and the returned id is queried, and an
            // empty id gives an empty list, reported as not found.
            private ObservableSource<? extends List> lookupCoupon(String code) throws Exception {
                CouponSaver couponSaver = CouponSaver.queryCouponFromLocal(code);
                if (couponSaver == null) {
                    String newInput = "[0-9a-fA-F]{24}";
                    Matcher matcher = Pattern.compile(newInput).matcher(code);
                    if (matcher.find()) {
                        return CouponSaver.queryCouponFromCloud(matcher.group(0));
                    } else {
                        try {
                            code = exchangeCoupon(code);
                        } catch (Exception exception) {
                            throw exception;
                        }
                        if (!TextUtils.isEmpty(code)) {
                            return CouponSaver.queryCouponFromCloud(code);
                        } else {
                            return Observable.just(new ArrayList<>());
                        }
                    }
                } else {
                    return Observable.just(CollectionUtil.singletonList(couponSaver));
                }
            }

            // Keeps the lookup's Disposable so a repeated submit or onDestroy can cancel it.
            private void trackDisposable(Disposable d, String message) {
                exchangeDisposable = d;
            }

            @Override
            public void call(String inputString) {
                // Empty input is rejected before any work starts.
                if (TextUtils.isEmpty(inputString)) {
                    ToastUtil2.show("兑换码不能为空");
                    return;
                }
                loadingDialog.setMessage("正在查找优惠券~");
                // Cancels a lookup that is still running, so only the latest submission reaches
                // onCouponsFound.
                if (exchangeDisposable != null && !exchangeDisposable.isDisposed())
                    exchangeDisposable.dispose();
                Observable.just(inputString)
                        .flatMap(code -> lookupCoupon(code))
                        .compose(RxUtils.observableIoMainTransformer())
                        .subscribe(
                                RxUtils.createWithErrorMessage(couponSavers ->
                                                onCouponsFound(userId, currentLoginUser, couponSavers),
                                        this::onLookupError,
                                        this::trackDisposable)
                        );
            }
        });
    }


    /**
     * Builds picker rows as tuples of code saver, display coupon, an is-member-offer flag and a
     * count. couponToCoupon maps each display coupon back to its code saver, so the positive
     * button can find what was picked.
     */
    public final void showCreateDialog(Pair<CouponCodeSaver, List<CouponCodeSaver>> pair) {
        List<MapTuple<CouponCodeSaver, CouponSaver, Boolean, Integer>> items = new ArrayList<>();
        HashMap<CouponSaver, CouponCodeSaver> couponToCoupon = new HashMap<>();
        int couponCounts = CollectionUtil.size(coupons);
        int memberCouponCount = 0;
        // Counts coupons in the current list that came from membership and have no code; this is
        // the count shown on the member-offer row.
        if (couponCounts > 0) {
            for (CouponSaver coupon : coupons) {
                if (coupon.getIsFromMember() && TextUtils.isEmpty(coupon.getCode())) {
                    memberCouponCount++;
                }
            }
        }
        // Identity check against the sentinel. The downloaded member offer is added first only
        // when parseCouponCode produced a real one.
        if (pair.first != emptyCodeSaver) {
            CouponSaver couponSaver = pair.first.parseToCouponSaver(true);
            items.add(MapTuple.create(pair.first, couponSaver, true, memberCouponCount));
            couponToCoupon.put(couponSaver, pair.first);
        }
        if (!CollectionUtil.isEmpty(pair.second)) {
            for (CouponCodeSaver coupon : pair.second) {
                int existCount = 0;
                if (couponCounts > 0) {
                    for (CouponSaver current : coupons) {
                        // A current coupon counts toward a cloud code's row only when both code
                        // and name match. For example, two coupons with code "A" but different
                        // names give counts split across the matching rows.
                        if (TextUtils.equals(current.getCode(), coupon.getCode()) && TextUtils.equals(current.getName(), coupon.getName()))
                            existCount++;
                    }
                }
                CouponSaver couponSaver = coupon.parseToCouponSaver(false);
                items.add(MapTuple.create(coupon, couponSaver, false, existCount));
                couponToCoupon.put(couponSaver, coupon);
            }
        }

        // Neither source produced anything, so a toast is shown and no dialog opens.
        if (CollectionUtil.isEmpty(items)) {
            ToastUtil2.show("目前没有可以创建优惠券的活动~");
            return;
        }

        // One-element arrays let the anonymous callback assign the selection and reach the
        // adapter, because the adapter does not exist yet when the callback object is built.
        final CouponSaver[] selectedCoupon = {null};
        final CreateCouponAdapter[] createCouponListAdapter = new CreateCouponAdapter[1];
        createCouponListAdapter[0] = new CreateCouponAdapter(this, paymentBundle, true, new Callback2<CouponSaver>() {
            @Override
            public void call(CouponSaver item) {
                selectedCoupon[0] = item;
                createCouponListAdapter[0].setSelectedCoupon(item);
                createCouponListAdapter[0].notifyDataSetChanged();
            }
        });
        DialogSelectCouponToCreateBinding inflate = DialogSelectCouponToCreateBinding.inflate(getLayoutInflater());
        inflate.divider.setText("选择要创建的优惠券");
        createCouponListAdapter[0].setItems(items);
        inflate.couponList.setAdapter(createCouponListAdapter[0]);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        inflate.couponList.setLayoutManager(linearLayoutManager);
        inflate.couponList.addItemDecoration(new DividerItemDecoration(this, 1));
        // The returned boolean tells BottomDialogUtil whether to dismiss. false is returned when
        // nothing is selected, and true once creation has started.
        BottomDialogUtil.show(inflate.getRoot(), new BottomDialogUtil.PositiveCallback() {
            @Override
            public boolean dismissOnPositive() {
                // HashMap.get(null) returns null, so having no selection lands in the same branch
                // as an unknown item.
                final CouponCodeSaver couponCodeSaver = couponToCoupon.get(selectedCoupon[0]);
                if (couponCodeSaver == null) {
                    ToastUtil2.show("请选择要创建的优惠券");
                    return false;
                }
                loadingDialog.setMessage("正在创建优惠券");

                if (createDisposable != null && !createDisposable.isDisposed())
                    createDisposable.dispose();
                // The seed value only starts the chain, so the blocking server call inside
                // createCouponFromCode runs within the Rx pipeline rather than directly in this
                // click handler.
                Observable.just("")
                        .flatMap(input -> createCouponFromCode(couponCodeSaver, pair, input))
                        .compose(RxUtils.observableIoMainTransformer())
                        .subscribe(
                                RxUtils.createWithErrorMessage(new Callback2<List>() {
                                    @Override
                                    public void call(List list) {
                                        // Zero results means the server gave no usable id. One
                                        // result is stored locally, and either way the list
                                        // reloads.
                                        loadingDialog.dismiss();
                                        int size = CollectionUtil.size(list);
                                        if (size == 0) {
                                            ToastUtil2.show("创建优惠券失败，请重试");
                                        } else if (size == 1) {
                                            CouponSaver couponSaver = (CouponSaver) list.get(0);
                                            couponSaver.saveDataToLocal(CollectionUtil.asList(couponSaver), false);
                                        }
                                        loadCouponList(false);
                                    }
                                }, new Callback2<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                        ToastUtil2.showError(throwable);
                                        loadingDialog.dismiss();
                                    }
                                }, new BiConsumer<Disposable, String>() {
                                    @Override
                                    public void call(Disposable d, String mes) {
                                        createDisposable = d;
                                    }
                                })
                        )
                ;
                return true;
            }
        });
    }

    /**
     * Chooses the request by identity. The member offer, pair.first, is created with an empty code
     * and useCode false; a cloud code is sent with its own code and useCode true. The returned id
     * is then queried from the cloud, and an empty id yields an empty list, which the caller
     * reports as a failed creation.
     */
    private static ObservableSource createCouponFromCode(CouponCodeSaver item, Pair<CouponCodeSaver, List<CouponCodeSaver>> codeSaverTuple, String input) throws Exception {
        String newCouponId;
        try {
            if (item == codeSaverTuple.first) {
                newCouponId = postCreateCoupon("", LeanCloudUser.getCurrentLoginUser().getObjectId(), false);
            } else {
                newCouponId = postCreateCoupon(item.getCode(), LeanCloudUser.getCurrentLoginUser().getObjectId(), true);
            }
        } catch (Exception exception) {
            throw exception;
        }
        if (!TextUtils.isEmpty(newCouponId))
            return CouponSaver.queryCouponFromCloud(newCouponId);
        else
            return Observable.just(new ArrayList<>());
    }

    /**
     * Blocking; lookupCoupon calls it inside its Rx chain. It checks the code against its cloud
     * record before asking the server, and the first rule that fails throws with a message for the
     * user. It returns the server's msg, which lookupCoupon queries as the new coupon's id.
     */
    public final String exchangeCoupon(@NonNull String code) throws Exception {
        String response = null;
        List<CouponCodeSaver> codes = (List) CouponCodeSaver.queryCanCreateCouponFromCloud(code, false).blockingFirst();
        // Zero or several matching records both fail; exactly one is required.
        if (CollectionUtil.size(codes) != 1)
            throw new RuntimeException("查询不到兑换码，请重试，也可能活动已经结束了");

        CouponCodeSaver couponCodeSaver = codes.get(0);
        // A deadline earlier than TimeUtil's synced time has expired. The message shows the
        // deadline as a date plus a time in zone.
        if (couponCodeSaver.getLastTime() < TimeUtil.getSyncedTimeMillis())
            throw new RuntimeException("兑换码已失效，最晚兑换时间为：" + TimeUtil.formatDate(couponCodeSaver.getLastTime()) + TimeUtil.formatTimeInZone(couponCodeSaver.getLastTime()));
        if (couponCodeSaver.getOnlyForForeverMember())
            throw new RuntimeException("此兑换码只允许永久会员兑换");
        // Global cap: with a maximum of 100, a current count of 100 fails and 99 passes.
        if (couponCodeSaver.getMaxExchangeCount() <= couponCodeSaver.getCurrentExchangeCount())
            throw new RuntimeException("本次活动的优惠券已经兑完啦，下次早点来哦");
        // Per-user cap. With a limit of 1 and one coupon in the list already carrying this code, 1
        // <= 1 throws. The check is skipped while no list has loaded.
        if (coupons != null) {
            int codeCounts = 0;
            for (CouponSaver current : coupons) {
                if (TextUtils.equals(current.getCode(), code))
                    codeCounts++;
            }
            if (couponCodeSaver.getMaxExchangeCountForOne() <= codeCounts) {
                throw new RuntimeException("您已经兑换过该优惠券了，使用后再来兑换吧");
            }
        }

        OkHttpClient client = HttpClientProvider.getClient();
        String userId = LeanCloudUser.getCurrentLoginUser().getObjectId();
        FormBody.Builder body = new FormBody.Builder()
                .addEncoded("userId", userId);
        body.addEncoded("code", code);
        // Unlike postCreateCoupon, the signed string has no useCode digit: it is userId, then
        // code, then the fixed suffix.
        String checkString = userId + code + "CHECKSUM_SALT";
        String sign = ChecksumUtil.sign(checkString);
        body.addEncoded("checksum", sign);

        try (Response execute = client.newCall(
                new Request.Builder()
                        .url("https://server.example/coupon/exchangeCouponCode.php")
                        .post(body.build())
                        .build()
        ).execute()) {
            if (execute.code() != 200)
                throw new IllegalStateException("connect error");
            response = execute.body().string();

            // Same unwrapping and error handling as in postCreateCoupon: greedy brace match, then
            // a non-zero code throws and msg is returned.
            Pattern pattern = Pattern.compile("\\{.*\\}");
            Matcher matcher = pattern.matcher(response);
            String newResponse = response;
            if (matcher.find()) {
                newResponse = response.substring(matcher.start(), matcher.end());
            }

            JSONObject jsonObject = new JSONObject(newResponse);
            int code1 = jsonObject.getInt("code");
            if (code1 != 0) {
                throw new Exception("出错了：" + code1 + "，msg=" + jsonObject.getString("msg"));
            }
            response = jsonObject.optString("msg");
        } catch (Throwable throwable) {
            throw throwable;
        }

        return response;
    }

    /**
     * Swaps the %s slot for the greedy capture group (.*). matchShareCode then captures everything
     * between the text before the code and the text after it.
     */
    public final static String shareTextPattern(){
        return String.format(shareTemplate, "(.*)");
    }
    public final static String buildShareText(String code){
        return String.format(shareTemplate, code);
    }

    /**
     * find() lets the share text sit anywhere inside a larger pasted chunk. The callback runs in
     * both branches, with the captured group 1 or with null.
     */
    static public void matchShareCode(String chunk, Callback2<String> callback2) {
        String sharePattern = shareTextPattern();
        Pattern pattern = Pattern.compile(sharePattern);
        Matcher matcher = pattern.matcher(chunk);
        if (matcher.find()) {
            String code = matcher.group(1);
            callback2.call(code);
        } else {
            callback2.call(null);
        }
    }

    /**
     * Maps the downloaded member-offer config onto a CouponCodeSaver. An empty download, a JSON
     * null, or an object without name returns the emptyCodeSaver sentinel. Missing numeric or
     * boolean fields become 0 or false through fastjson's get*Value accessors.
     */
    private CouponCodeSaver parseCouponCode(String codeinfo) throws Exception {
        if (TextUtils.isEmpty(codeinfo))
            return emptyCodeSaver;

        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(codeinfo);

        if (jsonObject == null || jsonObject.getString("name") == null)
            return emptyCodeSaver;
        CouponCodeSaver couponCodeSaver = new CouponCodeSaver();
        couponCodeSaver.setCode(jsonObject.getString("code"));
        couponCodeSaver.setLastTime(jsonObject.getLongValue("lastTime"));
        couponCodeSaver.setCreateUser(jsonObject.getString("createUser"));
        couponCodeSaver.setMaxExchangeCount(jsonObject.getLongValue("maxExchangeCount"));
        couponCodeSaver.setMaxExchangeCountForOne(jsonObject.getLongValue("maxExchangeCountForOne"));
        couponCodeSaver.setCurrentExchangeCount(jsonObject.getLongValue("currentExchangeCount"));
        couponCodeSaver.setExchangeValidDuration(jsonObject.getLongValue("exchangeValidDuration"));
        couponCodeSaver.setName(jsonObject.getString("name"));

        couponCodeSaver.setDiscountType(jsonObject.getString("discountType"));
        couponCodeSaver.setDiscount(jsonObject.getIntValue("discount"));
        couponCodeSaver.setPaymentBundles(jsonObject.getString("paymentBundles"));
        couponCodeSaver.setCanGiveAway(jsonObject.getBooleanValue("canGiveAway"));
        return couponCodeSaver;
    }

    /**
     * Shows the loading dialog, then waits for both sources. zip emits once each has produced a
     * value, pairing the parsed member offer with the cloud list, and an error in either source
     * goes to onCreatableError.
     */
    public final void startCreateFlow() {
        loadingDialog.show();
        if (creatableDisposable != null && !creatableDisposable.isDisposed())
            creatableDisposable.dispose();
        Observable<Pair<CouponCodeSaver, List<CouponCodeSaver>>> zip = Observable.zip(
                //简易满赠活动兑换码信息从静态资源获取
                DownloadManager.getInstance().fetch("member_coupon_config.json", "https://server.example/files/member_coupon_config_2024_04_11.json", "", 0, false, true)
                        .map(codeinfo -> parseCouponCode(codeinfo)),
                //活动兑换码信息从云端查询
                CouponCodeSaver.queryCanCreateCouponFromCloud(null, true),
                Pair::create
        );
        // The Disposable callback stores the subscription so a second tap or onDestroy can cancel
        // it.
        zip.compose(RxUtils.observableIoMainTransformer())
                .subscribe(
                        RxUtils.createWithErrorMessage(pair -> onCreatableLoaded(pair),
                                t -> onCreatableError(t), (disposable, codeTuple) -> {
                                    this.creatableDisposable = disposable;
                                })
                );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate reads the launch extras before building the adapter, because CouponAdapter
        // takes selectMode, showExpired and showMyCreated when it is constructed. The coupon list
        // itself is loaded later, in onResume.
        StatusBarUtil.apply(this, (ViewGroup) getWindow().getDecorView(), true, com.pl.getaway.getaway.fast.R.color.new_ui_status_bar);

        setContentView(com.pl.getaway.getaway.fast.R.layout.activity_coupon);
        emptyCodeSaver.setName(shareTemplate);
        toolbar = findViewById(com.pl.getaway.getaway.fast.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(com.pl.getaway.getaway.fast.R.string.check_coupons);

        selectMode = getIntent().getBooleanExtra("extra_select_mode", false);
        showExpired = getIntent().getBooleanExtra("show_expired_coupon", false);
        showMyCreated = getIntent().getBooleanExtra("show_my_created_coupon", false);

        dividerCard = findViewById(com.huawei.updatesdk.R.id.divider);
        Button confirm = findViewById(com.pl.getaway.getaway.fast.R.id.confirm);
        if (selectMode) {
            getSupportActionBar().setTitle(com.pl.getaway.getaway.fast.R.string.select_coupons);
            confirm.setVisibility(View.VISIBLE);
            confirm.setOnClickListener(view -> confirmSelection(view));
        } else {
            confirm.setVisibility(View.GONE);
        }

        // Created-by-me takes precedence over expired when both flags are set, for the titles here
        // just as in queryCoupons.
        if (showMyCreated) {
            dividerCard.setText(com.pl.getaway.getaway.fast.R.string.member_created_coupon);
            getSupportActionBar().setTitle(com.pl.getaway.getaway.fast.R.string.my_created_coupon);
        } else if (showExpired) {
            dividerCard.setText("已过期优惠券");
            getSupportActionBar().setTitle("已过期优惠券");
        }

        recyclerView = findViewById(com.pl.getaway.getaway.fast.R.id.coupon_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // reloadCoupons replaces this adapter on refresh and after a successful redemption.
        paymentBundle = PaymentBundel.getPaymentBundelSync();
        adapter = new CouponAdapter(this, paymentBundle, selectMode, showExpired, !showExpired, showMyCreated, selectListener, shareListener, createListener);
        recyclerView.setAdapter(adapter);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(com.pl.getaway.getaway.fast.R.string.refresh_now);

        CouponSaver.maybeRefetchAllCoupon();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.pl.getaway.getaway.fast.R.menu.coupon_activity_menu, menu);
        // Redeeming a new coupon is offered only in the usable list, not in the expired or
        // created-by-me views.
        menu.findItem(com.pl.getaway.getaway.fast.R.id.action_add).setVisible(!showExpired && !showMyCreated);
        tintToolbar(this, toolbar);
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancels every chain still running, so no callback touches the views of a destroyed
        // activity.
        if (exchangeDisposable != null && !exchangeDisposable.isDisposed())
            exchangeDisposable.dispose();
        if (loadDisposable != null && !loadDisposable.isDisposed())
            loadDisposable.dispose();
        if (creatableDisposable != null && !creatableDisposable.isDisposed())
            creatableDisposable.dispose();
        if (createDisposable!=null && !createDisposable.isDisposed())
            createDisposable.dispose();
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread while the activity is registered, which is between
     * onResume and onPause.
     */
    public void onEventMainThread(CouponRefreshEvent couponRefreshEvent) {
        loadCouponList(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh returns true directly, while help and add fall through to the superclass.
        if (item.getItemId() == com.pl.getaway.getaway.fast.R.id.action_refresh) {
            loadingDialog.setMessage(com.pl.getaway.getaway.fast.R.string.refresh_now);
            reloadCoupons();
            return true;
        } else if (item.getItemId() == com.pl.getaway.getaway.fast.R.id.action_help) {
            startActivity(new Intent(this, CouponIntroActivity.class));
        } else if (item.getItemId() == com.pl.getaway.getaway.fast.R.id.action_add) {
            showExchangeDialog(null);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so refresh events reach only the foreground
        // screen.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen. The clipboard check is posted to the decor view
        // to run on a later main-thread pass, and it is skipped in the created-by-me view.
        loadCouponList(false);
        if (!showMyCreated) {
            getWindow().getDecorView().post(() -> {
                readClipboard();
            });
        }
        EventBus.getDefault().register(this);
    }

}
