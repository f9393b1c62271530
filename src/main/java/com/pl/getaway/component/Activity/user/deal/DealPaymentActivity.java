/*
 * Shows the signed-in user's deposit deals in one or two tabs, starts deposit payments and sends
 * refund requests to a server. onCreate uses FeatureFlags and whether a deal was made before to
 * decide which DealFragment pages exist and which one opens first. loadDeals fetches
 * DealPaymentSaver lists, splits them by body type and hands each list to its fragment. A new deal
 * arrives through onNewIntent and goes to createDealOrder and the payment flow; the waitingForPay,
 * creatingOrder and static lastRefreshMillis state then decide whether onResume asks about the
 * payment result or runs a normal reload. Refunds run requestRefund on an IO thread through
 * refundDeal, reconcile the local point counters kept in PreferenceHelper with the server's reply,
 * and post a PointsRefreshEvent.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.db.BreakDealHistorySaver;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.getaway.wxapi.WXPayEntryActivity;
import com.pl.getaway.handler.ConnectivityReceiver;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;

import app.shared.Analytics;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.ChecksumUtil;
import app.shared.DealChangedEvent;
import app.shared.DealHelpDialog;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import io.reactivex.disposables.Disposable;
import app.shared.ErrorReporter;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.HttpClientProvider;
import app.shared.IntroLayoutDialog;
import app.shared.LoadingDialog;
import app.shared.Logger;
import io.reactivex.Observable;
import io.reactivex.Observer;
import app.shared.PointsRefreshEvent;
import app.shared.PreferenceHelper;
import app.shared.PurchaseFlowListener;
import app.shared.SaveCallback3;
import app.shared.StatusBarUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DealPaymentActivity extends BaseActivity {
    /**
     * Together with toBreakDealPage, set from intent extras in onCreate and used only there to
     * pick the starting tab.
     */
    public boolean toMakeDealPage;
    public boolean toBreakDealPage;
    public Toolbar toolbar;
    /**
     * Either fragment is set to null in onCreate when its feature is off, so every later use
     * checks for null first.
     */
    public DealFragment makeDealFragment;
    public DealFragment breakDealFragment;
    /**
     * Subscription of the latest loadDeals call, stored from onSubscribe and disposed in
     * onDestroy; each new load overwrites it.
     */
    public Disposable disposable;
    public LoadingDialog loadingDialog;
    /**
     * True from the start of createDealOrder until the prepay succeeds; while it is set, onResume
     * skips its plain reload.
     */
    public boolean creatingOrder;
    /**
     * Set while the payment screen is open for a new deal; onResume asks about the result once.
     */
    public boolean waitingForPay;
    /**
     * Static, so the reload throttle in loadDeals is shared by every instance of this screen;
     * resetting it to 0 lets the next connected load refresh from the cloud.
     */
    public static long lastRefreshMillis = 0;
    /**
     * A single shared instance, so DelayedRunner.remove in the purchase callbacks can cancel
     * earlier pending reloads before new ones are scheduled.
     */
    public Runnable refreshRunnable = this::reloadDeals;

    private void reloadDeals() {
        loadDeals(true);
    }

    public static void resetLastRefreshMillis() {
        lastRefreshMillis = 0;
    }

    /**
     * Runs requestRefund off the main thread and delivers the outcome on the main thread. retry(1)
     * resubscribes once after an error, so the request can be sent up to twice. Either callback
     * may be null and is then skipped.
     */
    public static void refundDeal(final DealPaymentSaver saver, final PointSaver currentPoint, final int refundPoint, final int refundLockedPoint, final Callback onSuccess, final Callback2<Throwable> onError) {
        Observable.fromCallable(() -> requestRefund(currentPoint, refundPoint, refundLockedPoint, saver)).
                compose(RxUtils.observableIoMainTransformer()).
                retry(1L).
                subscribe(RxUtils.createFromSubscriber(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Any emitted string counts as success, including the empty string returned
                    // for server codes 10 and 102.
                    @Override
                    public void onNext(String s) {
                        if (onSuccess != null) {
                            onSuccess.call();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (onError != null) {
                            onError.call(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Builds a form post for the refund, executes it synchronously and, on server code 0, writes
     * the server's point totals back into PreferenceHelper. It blocks the calling thread. It
     * throws with a user-facing message on a missing login, a non-200 status, an IO failure or any
     * server code it does not handle.
     */
    public static String requestRefund(PointSaver pointSaver, int point, int lockedPoint, DealPaymentSaver refundDealSaver) throws Exception {
        FormBody.Builder formBuilder = new FormBody.Builder();
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user == null) {
            if (Logger.isEnabled()) {
                Logger.d("raw_refund", "user==null");
            }
            throw new Exception("赎回保证金出错了，尚未登录");
        }
        formBuilder.add("pointId", pointSaver.getSaverIdFromUser(user));
        formBuilder.add("user", user.getObjectId());
        // Checksum input starts from this fixed base. For each kind of points being spent it adds
        // the last cloud value, the pending increment and the cost. For example, last cloud 500,
        // increment 20 and cost 100 give 10086 + 620 = 10706.
        int checkSumPoint = 10086;
        int lastCloudPoint = 0, pointIncrement = 0;
        boolean hasPointChanged = false;
        // Point fields are sent only for a positive amount; hasPointChanged then tells the reply
        // handler to update the stored point counters. pointIncrement keeps the value that was
        // sent, so growth during the request can be measured afterwards.
        if (point > 0) {
            lastCloudPoint = PreferenceHelper.getInt("last_cloud_point", 0);
            pointIncrement = PreferenceHelper.getInt("point_increment", 0);
            checkSumPoint += lastCloudPoint + pointIncrement + point;
            formBuilder.add("last_cloud_point", "" + lastCloudPoint);
            formBuilder.add("point_increment", "" + pointIncrement);
            formBuilder.add("point_cost", "" + point);
            hasPointChanged = true;
        }
        int lastCloudLockPoint = 0, lockPointIncrement = 0;
        boolean hasLockPointChanged = false;
        // Same rule for locked points, which are stored under their own keys.
        if (lockedPoint > 0) {
            lastCloudLockPoint = PreferenceHelper.getInt("last_cloud_lock_point", 0);
            lockPointIncrement = PreferenceHelper.getInt("lock_point_increment", 0);
            checkSumPoint += lastCloudLockPoint + lockPointIncrement + lockedPoint;
            formBuilder.add("last_cloud_lock_point", "" + lastCloudLockPoint);
            formBuilder.add("lock_point_increment", "" + lockPointIncrement);
            formBuilder.add("locked_point_cost", "" + lockedPoint);
            hasLockPointChanged = true;
        }
        formBuilder.add("deal_payment_json", refundDealSaver.toJSONObject().toString());
        formBuilder.add("app_version_code", "10020080");
        // Only the summed number goes into the checksum; the deal JSON and the user id are not
        // part of it.
        formBuilder.add("checksum", ChecksumUtil.compute("" + checkSumPoint));
        formBuilder.addEncoded("app_type", WePayManager.getAppType());
        Request request = new Request.Builder().
                url("https://cloud.example/deal_break_refund.php").
                post(formBuilder.build()).
                build();
        // call.execute blocks. try-with-resources closes the response on every exit path,
        // including the throws inside the switch.
        Call call = HttpClientProvider.getClient().newCall(request);
        String errorMessage = "";
        try (Response response = call.execute()) {
            if (response.code() == 200) {
                String entityString = response.body().string();
                //转换得到JSON格式
                Pattern p = Pattern.compile("\\{.*\\}");
                // The greedy pattern keeps the span from a '{' to the last '}' after it on the
                // same line, dropping any text around the JSON. If nothing matches, the whole body
                // is parsed as it is.
                Matcher m = p.matcher(entityString);
                if (m.find()) {//将提取到的JSON数据赋值给entityString
                    entityString = entityString.substring(m.start(), m.end());
                }
                JSONObject objectJson = new JSONObject(entityString);

                int code = objectJson.getInt("code");
                // Only codes 0, 10 and 102 return normally; any other code throws with the
                // server's msg text.
                switch (code) {
                    default:
                        String error = objectJson.getString("msg");
                        errorMessage = "赎回保证金出错了：" + error;
                        throw new Exception(errorMessage);
                    case 10:
                    // Codes 10 and 102 are treated as done. A forced cloud reload of deals starts
                    // and the empty message is returned, so refundDeal reports success without
                    // touching any point counter.
                    case 102:
                        DealPaymentSaver.getDeals(true).subscribe(RxUtils.createLoggingObserver());
                        return errorMessage;
                    case 0:
                        JSONObject object = objectJson.optJSONObject("msg");
                        // If either error key is present, the local and cloud counts disagreed.
                        // The code then stores the cloud value as the local total and resets the
                        // pending increment to 0.
                        boolean hasError = object.has("lastPointError");
                        boolean hasLockPointError = object.has("lastLockPointError");

                        if (hasPointChanged) {
                            int pointInCloud = object.optInt("pointInCloud");
                            PreferenceHelper.putInt("last_cloud_point", pointInCloud);
                            if (hasError) {
                                PreferenceHelper.putInt("point_increment", 0);
                            } else {
                                // Increments can grow while the request is in flight; offset is
                                // that growth and pointOffset is the gap between the local and
                                // cloud totals. Example: 20 was sent and 25 is stored now, cloud
                                // is 600 and local is 605. Both differences are 5, so the total
                                // stays 605 with increment 5. If local were 610, the total would
                                // become 600 and the increment would still be 5.
                                int currentPointIncrement = PreferenceHelper.getInt("point_increment", 0);
                                int bothTagPoint = PreferenceHelper.getInt("both_tag_points", 0);
                                int offset = currentPointIncrement - pointIncrement;
                                int pointOffset = bothTagPoint - pointInCloud;
                                if (pointOffset == offset) {
                                    PreferenceHelper.putInt("point_increment", offset);
                                    pointInCloud += pointOffset;
                                } else {
                                    PreferenceHelper.putInt("point_increment", offset);
                                }
                            }
                            PreferenceHelper.putInt("both_tag_points", pointInCloud);
                        }
                        if (hasLockPointChanged) {
                            int lockPointInCloud = object.optInt("lockedPointInCloud");
                            PreferenceHelper.putInt("last_cloud_lock_point", lockPointInCloud);
                            if (hasLockPointError) {
                                PreferenceHelper.putInt("lock_point_increment", 0);
                            } else {
                                int currentLockPointIncrement = PreferenceHelper.getInt("lock_point_increment", 0);
                                int lockPointOffset = currentLockPointIncrement - lockPointIncrement;
                                int bothTagLockPoint = PreferenceHelper.getInt("main_tag_locked_points", 0);
                                int lockPointInCloudOffset = bothTagLockPoint - lockPointInCloud;
                                // Same reconciliation for locked points, with
                                // main_tag_locked_points as the local total.
                                if (lockPointInCloudOffset == lockPointOffset) {
                                    PreferenceHelper.putInt("lock_point_increment", lockPointOffset);
                                    lockPointInCloud += lockPointInCloudOffset;
                                } else {
                                    PreferenceHelper.putInt("lock_point_increment", lockPointOffset);
                                }
                            }
                            PreferenceHelper.putInt("main_tag_locked_points", lockPointInCloud);
                        }
                        // A mismatch records a zero-point correction entry and leaves the deal
                        // unchanged. Only a clean reply records the spent points and marks the
                        // deal complete with refundingStatus 1 before reloading.
                        if (hasError || hasLockPointError) {
                            ToastUtil2.show("本地积分与云端记录有偏差，已自动校正");
                            PointsHistorySaver.savePointHistory(0, 12, "赎回戒机保证金时与云端记录有偏差，自动校正");
                        } else {
                            PointsHistorySaver.savePointHistory(point, 11, "赎回戒机保证金");
                            refundDealSaver.setAlready_complete(true);
                            refundDealSaver.setRefundingStatus(1);
                            refundDealSaver.saveToLocal();
                            DealPaymentSaver.getDeals(true).subscribe(RxUtils.createLoggingObserver());
                        }
                        // The upload timestamp and the PointsRefreshEvent are written in both
                        // branches of code 0.
                        PreferenceHelper.putLong("both_tag_last_upload_point_saver_millis", TimeUtil.getSyncedTimeMillis());
                        EventBus.getDefault().post(new PointsRefreshEvent());
                        return errorMessage;
                }
            } else {
                // A non-200 status throws IllegalStateException, which the IOException handler
                // below does not catch, so it reaches refundDeal's onError unchanged.
                errorMessage = "赎回保证金出错了：connect error";
                throw new IllegalStateException(errorMessage);
            }
        } catch (IOException e) {
            errorMessage = "赎回保证金出错了：" + e.getMessage();
            throw new Exception(errorMessage);
        }
    }


    /**
     * The two booleans only choose the starting tab. FLAG_ACTIVITY_NEW_TASK is added when the
     * context does not resolve to an activity, which Android requires when starting an activity
     * from such a context.
     */
    public static Intent createIntent(Context context, boolean justTheMakeDealPage, boolean justTheBreakDealPage) {
        Intent starter = new Intent(context, DealPaymentActivity.class);
        starter.putExtra("extra_to_make_deal_page", justTheMakeDealPage);
        starter.putExtra("extra_to_break_deal_page", justTheBreakDealPage);
        if (DensityUtil.getActivity(context) == null) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return starter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setup(DealPaymentActivity.this, ((ViewGroup) getWindow().getDecorView()), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_deal_payment);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_deal);

        // Returning here leaves the fragments, the pager and loadingDialog unset.
        if (LeanCloudUser.getCurrentLoginUser() == null) {
            ToastUtil2.show("请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        toMakeDealPage = getIntent().getBooleanExtra("extra_to_make_deal_page", false);
        toBreakDealPage = getIntent().getBooleanExtra("extra_to_break_deal_page", false);

        // Set up the ViewPager with the sections adapter.
        makeDealFragment = new DealFragment(false);
        breakDealFragment = new DealFragment(true);
        // Users who made a deal before see the make-deal tab first; everyone else sees the
        // break-deal tab first.
        boolean hadMadeDealFragmentCurrently = DealPaymentSaver.hadMakeDealBefore();
        // 控制初始页面索引和标题
        DealFragment defaultFragment;
        DealFragment secondFragment;
        String tab1Str;
        String tab2Str;
        if (hadMadeDealFragmentCurrently) {
            defaultFragment = makeDealFragment;
            secondFragment = breakDealFragment;
            tab1Str = getString(R.string.make_deal);
            tab2Str = getString(R.string.break_deal_directly);
        } else {
            defaultFragment = breakDealFragment;
            secondFragment = makeDealFragment;
            tab1Str = getString(R.string.break_deal_directly);
            tab2Str = getString(R.string.make_deal);
        }


        boolean hasMakeDealFeature = FeatureFlags.makeDealEnabled;
        boolean hasBreakDealFeature = FeatureFlags.breakDealEnabled;
        int fragCount = 1;
        // With exactly one feature enabled, only that page is shown and the other fragment is set
        // to null. The else branch runs when both flags are on or both are off, and it shows two
        // pages.
        if (hasMakeDealFeature && !hasBreakDealFeature) {
            // 只有公管
            defaultFragment = makeDealFragment;
            tab1Str = getString(R.string.make_deal);
            breakDealFragment = null;
            fragCount = 1;
        } else if (!hasMakeDealFeature && hasBreakDealFeature) {
            // 只有共管
            defaultFragment = breakDealFragment;
            tab1Str = getString(R.string.break_deal_directly);
            makeDealFragment = null;
            fragCount = 1;
        } else {
            fragCount = 2;
        }

        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager mViewPager = findViewById(R.id.pager);
        // 构造匿名adapter
        String finalTab1Str = tab1Str;
        // These copies exist because the anonymous adapter can only capture effectively final
        // locals. secondFragment is not cleared in the single-page case, but a count of 1 means
        // position 1 is never requested.
        DealFragment finalDefaultFragment = defaultFragment;
        DealFragment finalSecondFragment = secondFragment;
        int finalFragCount = fragCount;
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return finalTab1Str;
                } else if (position == 1) {
                    return tab2Str;
                } else {
                    return "";
                }
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return finalDefaultFragment;
                } else if (position == 1) {
                    return finalSecondFragment;
                } else {
                    return null;
                }
            }

            @Override
            public int getCount() {
                return finalFragCount;
            }
        });
        tabLayout.setupWithViewPager(mViewPager);

        // 设置起始页面，看是从哪个页面跳转过来
        int index = 0;
        // Index 1 is the second tab, whose content depends on the ordering above. When make-deal
        // comes first, index 1 opens only if the break page is asked for and the make page is not.
        // Otherwise it opens whenever the make page is asked for; for example, no earlier deal
        // plus toMakeDealPage true gives index 1, the make-deal tab.
        if (hadMadeDealFragmentCurrently) {
            if (!toMakeDealPage && toBreakDealPage) {
                index = 1;
            }
        } else {
            if (toMakeDealPage) {
                index = 1;
            }
        }
        if (fragCount == 1) {
            // 只有一个页面的就不咋检测了
            index = 0;
        }
        mViewPager.setCurrentItem(index);

        // The refresh, purchase and refund paths all show and dismiss this one dialog.
        loadingDialog = new LoadingDialog(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.payment_activity_menu, menu);
        tintToolbar(DealPaymentActivity.this, toolbar);
        return true;
    }

    @Override
    public void onDestroy() {
        // Stops the last deal load so its callbacks do not run against a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a make-new-deal request delivered to the running instance. Every value comes
        // from intent extras; the deal is rebuilt from its JSON extra, and null means no deal
        // could be parsed from it.
        if (intent.getBooleanExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal", false)) {
            String priceSting = intent.getStringExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal_price");
            int refundFreeDay = intent.getIntExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal_refund_free_duration", 0);
            int effectDays = intent.getIntExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal_duration", 0);
            DealPaymentSaver saver = JSON.parseObject(intent.getStringExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal_json"), DealPaymentSaver.class);
            if (saver != null) {
                // 创建订单
                createDealOrder(priceSting, refundFreeDay, effectDays, saver);
                // A positive start time from the extras is stored together with the time it was
                // confirmed; otherwise the current synced time becomes the start.
                long startMillis = intent.getLongExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal_start_millis", 0);
                if (startMillis > 0) {
                    PreferenceHelper.putLong("both_tag_make_deal_start_millis", startMillis);
                    PreferenceHelper.putLong("both_tag_make_deal_start_millis_last_confirm", TimeUtil.getSyncedTimeMillis());
                } else {
                    PreferenceHelper.putLong("both_tag_make_deal_start_millis", TimeUtil.getSyncedTimeMillis());
                }
            } else {
                ToastUtil2.show("数据错误，请重试");
            }
        }
    }

    /**
     * Shows a loading message and hands a one-unit make_deal payment to WePayManager. The price
     * string must be a whole number once the currency sign is removed, because Integer.parseInt
     * accepts nothing else.
     */
    public void createDealOrder(String priceSting, int refundFreeDay, int effectDays, DealPaymentSaver saver) {
        creatingOrder = true;
        loadingDialog.showMessage("创建保证金订单");
        String wxMoneyString = priceSting.replace("￥", "");

        PaymentBundel.BundelBean.PaymentType paymentType = new PaymentBundel.BundelBean.PaymentType();
        paymentType.code = ChecksumUtil.compute(priceSting);
        paymentType.body = "戒机保证金";
        // The amount is in hundredths: a price of ￥50 becomes 50 * 100 = 5000, for both the
        // charged fee and the original fee.
        paymentType.totalFee = Integer.parseInt(wxMoneyString) * 100;
        paymentType.type = "make_deal";
        paymentType.originFee = Integer.parseInt(wxMoneyString) * 100;
        paymentType.timeCount = 1;
        paymentType.isHide = false;
        // The deal config's date is 31536000000 ms, which is 365 days, after the current server
        // time.
        WePayManager.getInstance().startDealWePay(this, paymentType,
                new WePayManager.DealConfig(
                        TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis() + 31536000000L),
                        1,
                        refundFreeDay,
                        effectDays,
                        false,
                        saver.getDealDescJson()),
                new WePayManager.PaymentCallback() {
                    @Override
                    public void onPrepaySuccess() {
                        // This flag makes the next loadDeals force a cloud refresh even if the
                        // screen is left before the payment flow ends. waitingForPay then makes
                        // onResume ask about the result.
                        PreferenceHelper.putBoolean("main_tag_need_to_refresh_deal_when_start", true);
                        if (!isFinishing()) {
                            loadingDialog.dismiss();
                        }
                        waitingForPay = true;
                        creatingOrder = false;
                    }

                    @Override
                    public void onError(Throwable ex) {
                        if (!isFinishing()) {
                            loadingDialog.dismiss();
                        }
                        if (!TextUtils.isEmpty(ex.getMessage())) {
                            ToastUtil2.showError(ex);
                        }
                    }

                },
                new PurchaseFlowListener() {
                    @Override
                    public void onFailure() {
                        waitingForPay = false;
                        PreferenceHelper.putBoolean("main_tag_need_to_refresh_deal_when_start", false);
                        // Removing first leaves only the newly posted reloads pending. A failure
                        // schedules two reloads, at 3 and 10 seconds; a success schedules one, at
                        // 3 seconds.
                        DelayedRunner.remove(refreshRunnable);
                        DelayedRunner.postDelayed(refreshRunnable, 3000);
                        DelayedRunner.postDelayed(refreshRunnable, 10000);
                    }

                    @Override
                    public void onSuccess() {
                        waitingForPay = false;
                        PreferenceHelper.putBoolean("main_tag_need_to_refresh_deal_when_start", false);
                        DelayedRunner.remove(refreshRunnable);
                        DelayedRunner.postDelayed(refreshRunnable, 3000);
                    }
                });
    }

    /**
     * Shows the loading dialog, decides whether to fetch from the cloud and delivers the result to
     * the fragments on the main thread. It refreshes when forced, when connected and 1800000 ms
     * have passed since lastRefreshMillis, or when either refresh flag in PreferenceHelper is set;
     * otherwise it calls getDeals(false).
     */
    public final void loadDeals(boolean forceRefresh) {
        loadingDialog.showText(R.string.refresh_deal_payment);
        if (makeDealFragment != null) {
            makeDealFragment.setStatisticsText("——");
        }
        boolean needRefresh = forceRefresh || ((ConnectivityReceiver.isConnected() && TimeUtil.getSyncedTimeMillis() - lastRefreshMillis > 1800000) || // 两次刷新间隔必须大于半小时
                PreferenceHelper.getBoolean("main_tag_need_to_refresh_deal_when_start", false) ||
                PreferenceHelper.getBoolean("main_tag_need_to_refresh_deal_because_of_refund", false));
        // Only the start flag is cleared here; the refund flag is left as it is.
        if (needRefresh) {
            lastRefreshMillis = TimeUtil.getSyncedTimeMillis();
            PreferenceHelper.putBoolean("main_tag_need_to_refresh_deal_when_start", false);
        }
        // A refreshing load waits 500 ms before it emits.
        DealPaymentSaver.getDeals(needRefresh).delay(needRefresh ? 500 : 0, TimeUnit.MILLISECONDS).compose(RxUtils.observableIoMainTransformer()).subscribe(RxUtils.createFromSubscriber(new Observer<List<DealPaymentSaver>>() {
            @Override
            public void onSubscribe(Disposable d) {
                DealPaymentActivity.setDisposable(DealPaymentActivity.this, d);
            }

            @Override
            public void onNext(List<DealPaymentSaver> savers) {
                // Results that arrive after finish are dropped.
                if (isFinishing()) {
                    return;
                }
                loadingDialog.dismiss();
                List<DealPaymentSaver> makeDealSavers = new ArrayList<>();
                List<DealPaymentSaver> breakDealSavers = new ArrayList<>();
                boolean hasMakeDealInfoNotRecord = false;
                if (savers != null) {
                    for (DealPaymentSaver saver : savers) {
                        // Deals are split by body type, and any other type is ignored.
                        if (TextUtils.equals("deal_break_direct", saver.getBody_type())) {
                            breakDealSavers.add(saver);
                        } else if (TextUtils.equals("make_deal", saver.getBody_type())) {
                            makeDealSavers.add(saver);
                            // A make-deal deal with no local BreakDealHistorySaver record triggers
                            // a pull of the cloud settings to the phone; the result of that pull
                            // is ignored.
                            if (BreakDealHistorySaver.getHisotryById(saver.getObjectId()) == null) {
                                hasMakeDealInfoNotRecord = true;
                            }
                        }
                    }
                }
                if (hasMakeDealInfoNotRecord) {
                    //将云端的数据设置到手机
                    new BreakDealHistorySaver().saveSettingFromCloudToLocal(new SaveCallback3() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception ex) {
                        }
                    });
                }
                // Pages removed in onCreate are skipped. Each page that is present gets a list,
                // which is empty when savers is null.
                if (makeDealFragment != null) makeDealFragment.setPayments(makeDealSavers);
                if (breakDealFragment != null) breakDealFragment.setPayments(breakDealSavers);
            }

            @Override
            public void onError(Throwable e) {
                // Errors only show a toast describing them.
                ToastUtil2.show(ErrorReporter.describe(e));
            }

            @Override
            public void onComplete() {
            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            Analytics.onEvent("click_payment_refresh");
            loadingDialog.showText(R.string.refresh_now);
            loadDeals(true);
            return true;
        } else if (id == R.id.action_help) {
            // The help content matches the pages shown: a single intro layout when just one
            // feature is on, and the combined help dialog otherwise.
            if (FeatureFlags.makeDealEnabled && !FeatureFlags.breakDealEnabled) {
                // 只有公管订单
                IntroLayoutDialog.show(this, getString(R.string.intro_make_deal), R.layout.activity_make_deal_intro);
            } else if (!FeatureFlags.makeDealEnabled && FeatureFlags.breakDealEnabled) {
                // 只有共管订单
                IntroLayoutDialog.show(this, getString(R.string.intro_break_deal), R.layout.activity_break_deal_intro);
            } else {
                DealHelpDialog.show(DealPaymentActivity.this);
            }
        } else if (id == R.id.action_setting) {
            SimpleModeContainerActivity.start(this, getString(R.string.deal_setting), DealSettingFragment.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Registration lasts from onResume to onPause, so a DealChangedEvent only reloads while
        // this screen is in front.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (waitingForPay) {
            // If the payment entry screen already recorded a success, no question is asked. Either
            // answer in the dialog reloads the same way; the answers differ only in the analytics
            // event they send.
            if (!WXPayEntryActivity.paySuccess) {
                DialogUtil.showCallbackDialog(this, new DialogUtil.DefaultDialogCallback() {

                    @Override
                    public String getPositiveText() {
                        return getString(R.string.pay_success);
                    }

                    @Override
                    public String getNegativeText() {
                        return getString(R.string.pay_failed);
                    }

                    @Override
                    public String getMessage() {
                        return getString(R.string.have_you_pay_already);
                    }

                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                        Analytics.onEvent("click_buy_failed");
                        loadingDialog.showText(R.string.refresh_deal_payment);
                        DelayedRunner.post(refreshRunnable);
                    }

                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        Analytics.onEvent("click_buy_success");
                        loadingDialog.showText(R.string.refresh_deal_payment);
                        DelayedRunner.post(refreshRunnable);
                    }
                });
            } else {
                Analytics.onEvent("click_buy_success_callback");
                loadingDialog.showText(R.string.refresh_deal_payment);
                DelayedRunner.post(refreshRunnable);
            }
            waitingForPay = false;
        } else {
            // A normal return runs a non-forced load, which refreshes from the cloud only when the
            // conditions in loadDeals hold.
            if (!creatingOrder) {
                loadDeals(false);
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each DealChangedEvent while the screen is
     * registered, and every event forces a cloud reload.
     */
    public void onEventMainThread(final DealChangedEvent e) {
        loadDeals(true);
    }

    public void showRefundDialog(DealPaymentSaver saver) {
        Dialog.Builder builder = new RefundDialogBuilder(this, saver);
        builder.contentView(R.layout.dialog_select_point_and_refund_deal_now);
        // Any failure while showing is printed and swallowed, so the dialog may simply not appear.
        try {
            DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Static accessors used by RefundDialogBuilder in the same package.
     */
    public static LoadingDialog getLoadingDialog(DealPaymentActivity activity) {
        return activity.loadingDialog;
    }

    public static Disposable setDisposable(DealPaymentActivity activity, Disposable disposable) {
        activity.disposable = disposable;
        return disposable;
    }

    public static void refreshDeals(DealPaymentActivity activity, boolean b) {
        activity.loadDeals(b);
    }

}
