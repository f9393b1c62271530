/*
 * Shows the user's shared settings and reloads them whenever the screen starts or gets a new
 * intent. loadSettingsList first reads the local store in a callable after a 500 ms delay. If that
 * store is empty, it falls through to loadAllSettings, which merges the logged-in user's own
 * shares from LeanCloud with the local ones, passes the owner ids to SimpleUser.queryUser, then
 * sorts, displays and saves the result locally. The single disposable field tracks whichever load
 * is running: each load disposes the previous one, and onDestroy disposes the last. The add button
 * opens a bottom sheet to create a share, add one by serial number (prefilled from a share text on
 * the clipboard) or force a remote refresh.
 */
package com.pl.getaway.component.fragment.labs.sharesettiing;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVQuery;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.db.ShareSettingsSaver;
import com.pl.getaway.db.SimpleUser;
import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.RxUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.shared.ClipboardUtil;
import app.shared.LoadingDialog;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.Observable;
import app.shared.ShareUtils;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

public class ShareSettingsHistoryActivity extends BaseActivity {

    /**
     * Holds the subscription of the load in flight, so a new load or onDestroy can cancel it
     * before starting over.
     */
    public Disposable disposable;
    public RecyclerView historyList;
    public View emptyView;
    public FloatingActionButton addButton;
    public ShareSettingsAdapter adapter;
    public Toolbar toolbar;
    /**
     * Built on first use by showBottomSheet and reused afterwards.
     */
    public BottomSheetDialog bottomSheet;
    public LoadingDialog loadingDialog;

    /**
     * Passes -1L as the id, whereas onDetail passes the entry's own getId().
     */
    public final void openNewDetail() {
        ShareSettingDetailActivity.launch(this, -1L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setupStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_share_setting_history);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.share_settings);

        loadingDialog = new LoadingDialog(this);
        addButton = findViewById(R.id.situation_add);
        historyList = findViewById(R.id.history_list);
        emptyView = findViewById(R.id.empty_layout);
        View historyListLayout = findViewById(R.id.history_list_layout);
        historyList.addItemDecoration(new DividerItemDecoration(this, 1));
        historyList.setItemAnimator(new FadeInUpAnimator());
        adapter = new ShareSettingsAdapter(this, new ShareSettingsAdapter.OnItemActionListener() {
            @Override
            public void onShare(View v, int pos, ShareSettingsSaver shareSettingsSaver) {
                // The share text embeds the entry's objectId, which matchShareId later extracts
                // from pasted text.
                ShareUtils.shareText(ShareSettingsHistoryActivity.this, buildShareText(shareSettingsSaver.getObjectId()));
            }

            @Override
            public void onDetail(View v, int pos, ShareSettingsSaver shareSettingsSaver) {
                ShareSettingDetailActivity.launch(ShareSettingsHistoryActivity.this, shareSettingsSaver.getId());
            }
        });
        historyList.setAdapter(adapter);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheet();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_help_menu, menu);
        BaseActivity.tintToolbar(this, toolbar);
        return true;
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * A new intent, such as the one handleLoadResult starts after adding a share, triggers a
     * reload so the added entry can appear.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadSettingsList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_help) {
            GuideUtil.showMessageWithTitle(this, getString(R.string.share_settings), getString(R.string.share_setting_hint));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloading on every start refreshes the list after the user returns from the detail screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadSettingsList();
    }

    /**
     * The loading dialog is shown before the old load is disposed, so it stays up across the
     * switch. The observer then either dismisses it or hands off to loadAllSettings, which
     * dismisses it in turn.
     */
    public final void loadSettingsList() {
        loadingDialog.show();
        if (disposable != null) {
            disposable.dispose();
        }
        // The 500 ms delay applies to the emitted item only; with RxJava's default delay, an error
        // from loadLocalSettings is passed on at once.
        Observable.fromCallable(() -> {
            return loadLocalSettings();
        }).delay(500L, TimeUnit.MILLISECONDS)
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createFromSubscriber(new Observer<List<ShareSettingsSaver>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<ShareSettingsSaver> allShareSettings) {
                        // 本地没数据，就去下载吧
                        if (CollectionUtil.isEmpty(allShareSettings)) {
                            // The loading dialog stays up here. loadAllSettings shows it again,
                            // disposes this subscription (which has already delivered its single
                            // item) and replaces the field.
                            loadAllSettings();
                        } else {// 本地有数据，先展示出来
                            // Local data wins here and no remote fetch is made; the refresh option
                            // in the bottom sheet is what pulls the server copy.
                            loadingDialog.dismiss();
                            emptyView.setVisibility(View.GONE);
                            historyList.setVisibility(View.VISIBLE);
                            adapter.setItems(allShareSettings);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message points to the add button because its bottom sheet holds the
                        // refresh option.
                        ToastUtil2.showToast("加载列表出错了，请点击【加号】刷新列表~");
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * The current user is read on the calling thread before the callable runs; a null user limits
     * the result to local data.
     */
    public final void loadAllSettings() {
        loadingDialog.show();
        LeanCloudUser currentUser = LeanCloudUser.getCurrentLoginUser();
        if (disposable != null) {
            disposable.dispose();
        }
        Observable.fromCallable(() -> {
            return fetchAllSettings(currentUser);
        }).map(allShareSettings -> {
            // queryOwnerUsers hands every owner id to SimpleUser.queryUser in one call and returns
            // the list unchanged.
            return queryOwnerUsers(allShareSettings);
        }).compose(RxUtils.observableIoMainTransformer()).subscribe(RxUtils.createFromSubscriber(new Observer<ArrayList<ShareSettingsSaver>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ArrayList<ShareSettingsSaver> allShareSettings) {
                if (CollectionUtil.isEmpty(allShareSettings)) {
                    // An empty result still goes to the adapter, so rows from an earlier list are
                    // cleared.
                    adapter.setItems(allShareSettings);
                    // 显示空图片
                    emptyView.setVisibility(View.VISIBLE);
                    historyList.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    historyList.setVisibility(View.VISIBLE);
                    // fetchAllSettings builds the list from a HashMap, so its order is arbitrary
                    // until it is sorted here. The sorted list is then saved, so the next
                    // loadSettingsList finds it locally.
                    ShareSettingsSaver.sort(allShareSettings);
                    adapter.setItems(allShareSettings);
                    ShareSettingsSaver.saveToLocal(allShareSettings);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil2.showToast("加载列表出错了~");
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    public final void showBottomSheet() {
        // The sheet and its buttons are built once; later calls only show the sheet again.
        if (bottomSheet == null) {
            bottomSheet = new BottomSheetDialog(this) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                }

            };

            View bottomSheetView = LayoutInflater.from(this).inflate(R.layout.dialog_share_setting_history_bottomsheet, null, false);
            Button createBtn = bottomSheetView.findViewById(R.id.create_share);
            Button addMethodBtn = bottomSheetView.findViewById(R.id.add_share);
            Button refreshBtn = bottomSheetView.findViewById(R.id.refresh_share);
            createBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each option dismisses the sheet before acting, so the sheet is not left over
                    // the login or detail screen.
                    bottomSheet.dismiss();
                    LeanCloudUser currentUser = LeanCloudUser.getCurrentLoginUser();
                    // Creating a share needs a logged-in user; without one, the login screen opens
                    // and no detail screen is launched.
                    if (currentUser == null) {
                        ToastUtil2.showToastRes(R.string.please_login_first);
                        Intent intent = new Intent(ShareSettingsHistoryActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    openNewDetail();
                }
            });
            addMethodBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheet.dismiss();
                    LeanCloudUser currentUser = LeanCloudUser.getCurrentLoginUser();
                    if (currentUser == null) {
                        ToastUtil2.showToastRes(R.string.please_login_first);
                        Intent intent = new Intent(ShareSettingsHistoryActivity.this, LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // matchShareId calls back at once with the id found in the clipboard text, or
                    // with null. The input dialog is then prefilled with that id or left empty.
                    String clipboard = ClipboardUtil.getClipText(GetAwayApplication.getInstance());
                    matchShareId(clipboard, shareId -> {
                        if(!TextUtils.isEmpty(shareId)){
                            showInputDialog(ShareSettingsHistoryActivity.this, shareId);
                        }else{
                            showInputDialog(ShareSettingsHistoryActivity.this, "");
                        }
                    });
                }
            });
            refreshBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheet.dismiss();
                    loadAllSettings();
                }
            });
            bottomSheet.setContentView(bottomSheetView);
            // The parent exists only after setContentView wraps the view in the sheet container,
            // so this lookup must come after it. Forcing STATE_EXPANDED on show makes the whole
            // sheet visible instead of its collapsed height.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
            bottomSheet.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
        bottomSheet.show();
    }

    /**
     * %s marks where the objectId goes. The app name is read from resources when the class is
     * initialised, so GetAwayApplication.getInstance() must already return the application by
     * then.
     */
    public static final String SHARE_TEMPLATE = "复制本条信息，打开【" + GetAwayApplication.getInstance().getString(com.qq.e.R.string.app_name) + "】，分享我的戒手机设置（%s），一起来自律吧~";
    /**
     * Puts a capture group where the id goes. The rest of the template, including the app name, is
     * used as regex unescaped; its full-width brackets and punctuation are not metacharacters, so
     * they match literally.
     */
    public  static final String getShareUrlPattern(){
        return String.format(SHARE_TEMPLATE, "(.*)");
    }
    public static final String buildShareText(String id){
        return String.format(SHARE_TEMPLATE, id);
    }
    /**
     * find allows text around the share message, and the greedy group takes everything between the
     * full-width brackets. For example, buildShareText("abc") with extra words before it yields
     * "abc". When nothing matches, the callback gets null.
     */
    public static void matchShareId(String source, Callback2<String> callback) {
        Matcher matcher = Pattern.compile(getShareUrlPattern()).matcher(source);
        if(matcher.find()){
            callback.call(matcher.group(1));
        }else{
            callback.call(null);
        }
    }

    /**
     * The text entered is passed unchanged to loadAndOpenSetting.
     */
    public static void showInputDialog(BaseActivity baseActivity, String content) {
        DialogUtil.showEditNameDialog(baseActivity, "输入分享设置的序列号", content, 30, inputId -> {
            loadAndOpenSetting(baseActivity, inputId);
        });
    }

    /**
     * Because this method is static, it makes its own loading dialog on the given activity; the
     * success and error paths both dismiss it.
     */
    public static void loadAndOpenSetting(BaseActivity baseActivity, String inputId) {
        LoadingDialog loadingDialog = new LoadingDialog(baseActivity);
        loadingDialog.showWithMessage("加载中~");
        ShareSettingsSaver.loadWithObjectId(inputId)
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createOnNextError(shareSettingsSaver -> {
                    handleLoadResult(loadingDialog, baseActivity, shareSettingsSaver);
                }, error -> {
                    handleLoadError(loadingDialog, error);
                }));
    }

    public static List<ShareSettingsSaver> loadLocalSettings() throws Exception {
        return ShareSettingsSaver.getAllLocalData();
    }

    public static ArrayList<ShareSettingsSaver> queryOwnerUsers(ArrayList<ShareSettingsSaver> allShareSettings) throws Exception {
        if (!CollectionUtil.isEmpty(allShareSettings)) {
            List<String> ownerIds = new ArrayList<>();
            for (ShareSettingsSaver saver : allShareSettings) {
                ownerIds.add(saver.getOwnerUserId());
            }
            SimpleUser.queryUser(ownerIds);
        }
        return allShareSettings;
    }

    /**
     * Remote entries go in first and local ones second, keyed by objectId, so a local copy
     * replaces a remote one with the same id. For example, remote A and B plus local B' and C give
     * A, B' and C, in HashMap order.
     */
    public static ArrayList<ShareSettingsSaver> fetchAllSettings(LeanCloudUser leanCloudUser) throws Exception {
        Map<String, ShareSettingsSaver> settingsMap = new HashMap<>();
        // 先在线获取用户自己创建的的分享设置
        if (leanCloudUser != null) {
            AVQuery<ShareSettingsSaver> query = AVQuery.getQuery(ShareSettingsSaver.class);
            query.whereEqualTo("ownerUserId", leanCloudUser.getObjectId());
            List<ShareSettingsSaver> shareSettingsSaverList = LeanCloudHelper.findAllByQuery(query);
            if (!CollectionUtil.isEmpty(shareSettingsSaverList)) {
                for (ShareSettingsSaver saver : shareSettingsSaverList) {
                    settingsMap.put(saver.getObjectId(), saver);
                }
            }
        }
        // 再获取本地存的
        List<ShareSettingsSaver> allLocalData = ShareSettingsSaver.getAllLocalData();
        for (ShareSettingsSaver saver : allLocalData) {
            settingsMap.put(saver.getObjectId(), saver);
        }
        return new ArrayList<>(settingsMap.values());
    }

    public static void handleLoadError(LoadingDialog loadingDialog, Throwable e) {
        loadingDialog.dismiss();
        ToastUtil2.showError(e);
    }

    /**
     * Both a null result and an objectId of "error_object_id" count as not found. On success, the
     * method starts this activity, whose onStart or onNewIntent reloads the list.
     */
    public static void handleLoadResult(LoadingDialog loadingDialog, BaseActivity baseActivity, ShareSettingsSaver shareSettingsSaver) {
        loadingDialog.dismiss();
        if (shareSettingsSaver == null || TextUtils.equals("error_object_id", shareSettingsSaver.getObjectId())) {
            ToastUtil2.showToast("找不到分享设置项，请检查序列号是否正确");
            return;
        }
        ToastUtil2.showToast("已添加分享设置项");
        Intent detailIntent = new Intent(baseActivity, ShareSettingsHistoryActivity.class);
        baseActivity.startActivity(detailIntent);
    }
}
