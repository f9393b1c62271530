/*
 * Shows, creates or edits a usage-ranking room, and lets the current user join, leave or dissolve
 * it. The room arrives through the static weak reference that start() sets and onCreate reads; a
 * null room puts the screen in create mode. The flags canEdit, editing, isMember and isOwner drive
 * refreshUi, which switches between the edit form and the read-only preview and picks which action
 * buttons are visible. Joining and leaving both go through updateMembership, which posts a form to
 * a server on a background thread. When the JSON reply has code 0, a callback updates the user's
 * joined-room list, the room's member list and its local copy, then posts RoomChangedEvent. Saving
 * and a successful delete also post RoomChangedEvent and then finish the activity.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.leancloud.AVException;
import cn.leancloud.callback.DeleteCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.UsageRankingRoom;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.UsageRankingUploader;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.view.SwitchTextView;

import app.shared.HttpClientProvider;
import app.shared.ClipboardUtil;
import app.shared.SaveCallback2;
import com.pl.getaway.db.leancloud.LeanCloudHelper;
import app.shared.LoadingDialog;
import app.shared.Callback;
import app.shared.ToastUtil2;
import app.shared.Callback2;
import app.shared.PreferenceHelper;
import app.shared.ShareUtils;
import app.shared.BiConsumer;
import app.shared.RoomChangedEvent;
import io.reactivex.disposables.Disposable;
import app.shared.StatusBarUtil;
import app.shared.AppConfig;
import io.reactivex.Observable;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Screen for one ranking room, opened through start() so that the room object reaches onCreate by
 * the static pendingRoom reference rather than through the intent.
 */
public class RoomDetailActivity extends BaseActivity {
    /**
     * Room being viewed; it stays null only in create mode, when onCreate finds no pending room.
     */
    public UsageRankingRoom room = null;
    /**
     * Logged-in user; onCreate finishes the activity before any view or listener is set up if this
     * is null, so the handlers below can assume it is present.
     */
    public LeanCloudUser currentUser;
    /**
     * True in create mode, and for an existing room only when the current user's objectId equals
     * the room's owner id; gates the edit menu and the ranking button.
     */
    public boolean canEdit = true;
    public boolean editing = true; //为了兼容新建和编辑
    /**
     * Recomputed on every refreshUi from the room's members string, and forced true for the global
     * room id.
     */
    public boolean isMember = false;
    /**
     * Set equal to canEdit for existing rooms; refreshUi shows the delete button only when this is
     * true and the form is in editing mode.
     */
    public boolean isOwner = false;
    public Toolbar toolbar;
    public View editRoomLayout;
    public EditText roomNameInput;
    public EditText roomDescInput;
    public EditText roomPasswordInput;
    public SwitchTextView searchableSwitch;
    public View previewLayout;
    public TextView roomNamePreview;
    public TextView roomDescPreview;
    public TextView roomPasswordPreview;
    public SwitchTextView roomSearchablePreview;
    public View joinRoomView;
    public View exitRoomView;
    public View doneView;
    public View deleteRoomView;
    public SwitchTextView showRangesView;
    public SwitchTextView shareRoomView;
    public MenuItem editMenuItem;
    public LoadingDialog loadingDialog;

    /**
     * Hand-off slot between start() and onCreate. Because it is weak, if the room is
     * garbage-collected before onCreate reads it, get() returns null and the screen opens in
     * create mode instead of showing that room.
     */
    public static WeakReference<UsageRankingRoom> pendingRoom;

    /**
     * Passing a null room clears the slot so that a stale room from an earlier call is not shown.
     */
    public static void start(Context context, UsageRankingRoom room) {
        Intent starter = new Intent(context, RoomDetailActivity.class);
        if (room != null)
            pendingRoom = new WeakReference<>(room);
        else
            pendingRoom = null;
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_create_room);
        // Reads the room handed over by start(); this must happen before the login check, since
        // the create/view decision below depends on it.
        room = pendingRoom == null ? null : pendingRoom.get();
        currentUser = LeanCloudUser.getCurrentLoginUser();
        // Not logged in: send the user to login and stop here, before any views are looked up or
        // listeners are attached.
        if (currentUser == null) {
            ToastUtil2.showToastRes(R.string.please_login_first);
            startActivity(new Intent(RoomDetailActivity.this, LoginActivity.class));
            finish();
            return;
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        editRoomLayout = findViewById(R.id.edit_room);
        roomNameInput = (EditText) findViewById(R.id.room_name);
        roomDescInput = (EditText) findViewById(R.id.room_desc);
        roomPasswordInput = (EditText) findViewById(R.id.room_password);
        searchableSwitch = (SwitchTextView) findViewById(R.id.room_searchable);

        previewLayout = findViewById(R.id.preview_room);
        roomNamePreview = (TextView) findViewById(R.id.room_name_preview);
        roomDescPreview = (TextView) findViewById(R.id.room_desc_preview);
        roomPasswordPreview = (TextView) findViewById(R.id.room_password_preview);
        roomSearchablePreview = (SwitchTextView) findViewById(R.id.room_searchable_preview);
        showRangesView = (SwitchTextView) findViewById(R.id.show_ranges);
        shareRoomView = (SwitchTextView) findViewById(R.id.share_room);
        joinRoomView = findViewById(R.id.join_room);
        exitRoomView = findViewById(R.id.exit_room);
        deleteRoomView = findViewById(R.id.delete_room);
        doneView = findViewById(R.id.done);

        // New rooms default to searchable; for an existing room in edit mode, refreshUi overwrites
        // this with the room's own flag.
        searchableSwitch.setChecked(true);
        searchableSwitch.setBottomDividerVisibility(false);
        searchableSwitch.setOnClickListener(this::toggleSearchable);
        // In create mode this is a fresh room object distinct from the room field; saveRoom writes
        // the form into whichever object is chosen here.
        UsageRankingRoom editingRoom = null;
        if (room == null) {
            //创建
            getSupportActionBar().setTitle("新建排行榜房间");
            editingRoom = new UsageRankingRoom();
            canEdit = true;
            editing = true;
            isMember = false;
            isOwner = false;
            editRoomLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);
            deleteRoomView.setVisibility(View.GONE);
            joinRoomView.setVisibility(View.GONE);
            exitRoomView.setVisibility(View.GONE);
        } else {
            //查看和编辑
            canEdit = currentUser != null && TextUtils.equals(currentUser.getObjectId(), room.getOwnerUserId());
            isOwner = canEdit;
            editing = false;
            editingRoom = room;
            // editing is false here, so this first refresh always lands in preview mode.
            refreshUi();
        }
        loadingDialog = new LoadingDialog(this);
        // Effectively-final copy so the lambdas and anonymous listeners below can capture it.
        UsageRankingRoom finalEditingRoom = editingRoom;
        doneView.setOnClickListener(v -> saveRoom(finalEditingRoom, v));
        joinRoomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users for whom WePayManager reports no membership may hold only one room. If
                // their joined-room list is a non-empty string other than "[]", they get the
                // purchase page instead of the join dialog. For example, "" or "[]" lets them
                // continue, while a list with one id stops them.
                if (!WePayManager.getInstance().isMember()) {
                    String joinedRoom = currentUser.getJoinedRoomIdList();
                    if (!TextUtils.isEmpty(joinedRoom) && !TextUtils.equals(joinedRoom,"[]")) {
                        VipDescHelper.showPurchase(RoomDetailActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_join_more_room);
                        return;
                    }
                }
                DialogUtil.showCallbackDialogForActivity(RoomDetailActivity.this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getNegativeText() {
                        return RoomDetailActivity.this.getString(R.string.cancel);
                    }

                    @Override
                    public void onPositiveClick() {
                        // Wraps the server join so it can run either right away or only after the
                        // password check below.
                        Callback task = new Callback() {
                            @Override
                            public void call() {
                                updateMembership("join", "加入房间成功", new Callback2<String>() {
                                    @Override
                                    public void call(String roomId) {
                                        // The local state is updated only after the server reports
                                        // success. The order is user list, user save, room
                                        // members, local room copy, then the event that tells room
                                        // lists to reload.
                                        currentUser.addJoinedRoomId(roomId);
                                        currentUser.saveEventually();
                                        room.addMember(currentUser.getObjectId());
                                        // Only rooms that already have a local id are written back
                                        // locally.
                                        if (room.getId() != null)
                                            room.saveToLocal();
                                        EventBus.getDefault().post(new RoomChangedEvent());
                                    }
                                });
                            }
                        };
                        // For a password-protected room, the clipboard is parsed for an invite
                        // message first. The password it yields is prefilled only when its room id
                        // equals this room's objectId; otherwise the field starts empty.
                        if (!TextUtils.isEmpty(room.getPassword())) {
                            UsageRankingUploader.parseInviteMessage(
                                    ClipboardUtil.getText(GetAwayApplication.getInstance()),
                                    new BiConsumer<String, String>() {
                                        @Override
                                        public void call(String roomId, String password) {
                                            if (TextUtils.isEmpty(roomId) || !TextUtils.equals(roomId, room.getObjectId()))
                                                password = "";
                                            else
                                                ToastUtil2.showToast("已从剪贴板中自动识别密码");
                                            DialogUtil.showEditNameDialog(RoomDetailActivity.this, "请输入房间密码", password, 10, new Callback2<String>() {
                                                @Override
                                                public void call(String inputPassword) {
                                                    // Only an exact match with the room's stored
                                                    // password runs the join; anything else shows an
                                                    // error toast and leaves membership unchanged.
                                                    if (TextUtils.equals(room.getPassword(), inputPassword)) {
                                                        task.call();
                                                    } else {
                                                        ToastUtil2.showToast("密码错误！");
                                                    }
                                                }
                                            });
                                        }
                                    });
                        } else task.call();
                    }

                    @Override
                    public String getPositiveText() {
                        return "加入房间";
                    }

                    @Override
                    public String getTitle() {
                        return "确认要加入此房间吗？";
                    }

                    @Override
                    public String getMessage() {
                        return "加入房间后，可以查看房间中其他用户的得分，也会将您自己的得分上传到排行榜中被其他人看到。";
                    }
                });
            }
        });
        exitRoomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global ranking room, identified by AppConfig.ROOM_ID, cannot be left, so the
                // handler stops before showing the confirm dialog.
                if (TextUtils.equals(finalEditingRoom.getObjectId(), AppConfig.ROOM_ID)) {
                    ToastUtil2.showToast("全球排行榜暂不支持退出~");
                    return;
                }
                DialogUtil.showCallbackDialogForActivity(RoomDetailActivity.this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getNegativeText() {
                        return RoomDetailActivity.this.getString(R.string.cancel);
                    }

                    @Override
                    public void onPositiveClick() {
                        updateMembership("exit", "退出房间成功", new Callback2<String>() {
                            @Override
                            public void call(String roomId) {
                                // Mirrors the join callback in reverse: the room is removed from
                                // the user's list, the user is removed from the room's members,
                                // and both changes are saved.
                                currentUser.removeJoinedRoomId(roomId);
                                currentUser.saveEventually();
                                room.removeMember(currentUser.getObjectId());

                                // If the room being left is the one pinned on the main tab, the
                                // pin is reset to the global room so that it does not point at a
                                // room the user no longer belongs to.
                                if (PreferenceHelper.getString("main_tag_topping_ranking_room_id", AppConfig.ROOM_ID).equals(roomId)) {
                                    PreferenceHelper.putString("main_tag_topping_ranking_room_id", AppConfig.ROOM_ID);
                                }

                                if (room.getId() != null)
                                    room.saveToLocal();
                                EventBus.getDefault().post(new RoomChangedEvent());
                            }
                        });
                    }

                    @Override
                    public String getPositiveText() {
                        return "退出房间";
                    }

                    @Override
                    public String getTitle() {
                        return "确认要退出此房间吗？";
                    }

                    @Override
                    public String getMessage() {
                        return "退出房间后，将无法继续查看房间中其他用户的得分";
                    }
                });
            }
        });
        deleteRoomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showCallbackDialogForActivity(RoomDetailActivity.this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getPositiveText() {
                        return RoomDetailActivity.this.getString(R.string.exit_and_delete_room);
                    }

                    @Override
                    public String getNegativeText() {
                        return RoomDetailActivity.this.getString(R.string.cancel);
                    }

                    @Override
                    public void onPositiveClick() {
                        // The dialog is dismissed and the activity finished only when the delete
                        // succeeds; on an error only a toast is shown.
                        loadingDialog.show();
                        room.deleteFromDbAndCloud(new DeleteCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    loadingDialog.dismiss();
                                    ToastUtil2.showToast("解散房间成功");
                                    EventBus.getDefault().post(new RoomChangedEvent());
                                    finish();
                                } else {
                                    ToastUtil2.showToast("解散房间失败，请刷新列表");
                                }
                            }
                        });

                    }

                    @Override
                    public String getTitle() {
                        return "确认要解散此房间吗？";
                    }

                    @Override
                    public String getMessage() {
                        return "解散房间后，房间内其他用户将被踢出房间，无法继续查看房间中的排行榜情况";
                    }
                });
            }
        });
    }

    /**
     * Flips the switch state by hand on each tap, reading the current value from isSwitchChecked.
     */
    private void toggleSearchable(View view) {
        searchableSwitch.setChecked(!searchableSwitch.isSwitchChecked());
    }

    //保存房间
    private void saveRoom(UsageRankingRoom editingRoom, View v) {
        // Name and description are trimmed before checking their length, so "  ab  " counts as 2
        // characters and is rejected by the minimum of 3. The password is not trimmed, so spaces
        // count toward its limit of 10.
        String name = roomNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showToast("请输入房间名");
            return;
        }
        if (name.length() < 3) {
            ToastUtil2.showToast("房间名不能少于3个字符");
            return;
        }
        if (name.length() > 30) {
            ToastUtil2.showToast("房间名不能超过30个字符");
            return;
        }
        String desc = roomDescInput.getText().toString().trim();
        if (desc.length() > 50) {
            ToastUtil2.showToast("房间描述不能超过50个字符");
            return;
        }
        String password = roomPasswordInput.getText().toString();
        if (password.length() > 10) {
            ToastUtil2.showToast("房间密码不能超过10个字符");
            return;
        }
        editingRoom.setName(name);
        editingRoom.setDesc(desc);
        editingRoom.setPassword(password);
        editingRoom.setSearchable(searchableSwitch.isSwitchChecked());
        // Stores the members as a JSON array holding only the current user's objectId, for example
        // ["abc"], and this is done on every save.
        editingRoom.setMembers(JSON.toJSONString(Collections.singletonList(currentUser.getObjectId())));
        loadingDialog.show();
        // The room is saved to the cloud first. Only on success is it saved locally and its
        // objectId added to the user's joined list, since a new room has no objectId until the
        // cloud save completes.
        LeanCloudHelper.saveObjectWithCallback(editingRoom, new SaveCallback2() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    editingRoom.saveToLocal();
                    loadingDialog.hide();
                    ToastUtil2.showToast("保存成功");
                    currentUser.addJoinedRoomId(editingRoom.getObjectId());
                    currentUser.saveEventually();
                    //更新房间列表
                    EventBus.getDefault().post(new RoomChangedEvent());
                    finish();
                } else {
                    ToastUtil2.showToastWithError("保存失败：", e);
                    loadingDialog.hide();
                }
            }
        });
    }

    /**
     * Holds the subscription of the latest membership request; updateMembership disposes it before
     * starting a new one, so only the newest request delivers a result.
     */
    public Disposable disposable;

    //加入退出房间
    public void updateMembership(String method, String successTips, Callback2<String> callback) {
        // Needs the room field to be non-null, because it reads the room's ids and members
        // directly.
        loadingDialog.show();
        if (disposable != null)
            disposable.dispose();
        String ids = null;
        String myID = null;
        if (currentUser != null) {
            ids = currentUser.getJoinedRoomIdList();
            myID = currentUser.getObjectId();
        }
        // Placeholder values stand in when there is no user or id, so the contains() checks below
        // never receive a null argument.
        ids = ids == null ? "---!@#$%^&*()---" : ids;
        myID = myID == null ? "---!@#$%^&*()---" : myID;
        // Skips the server when the state already matches the request. A join is skipped only when
        // the user's list contains the room id and the room's members contain the user id; an exit
        // is skipped only when neither contains the other. A mixed state still goes to the server.
        if (method.equals("join")) {
            if (ids.contains(room.getObjectId()) && room.getMembers().contains(myID)) {
                ToastUtil2.showToast(successTips);
                loadingDialog.hide();
                return;
            }
        } else if (method.equals("exit")) {
            if (!ids.contains(room.getObjectId()) && !room.getMembers().contains(myID)) {
                ToastUtil2.showToast(successTips);
                loadingDialog.hide();
                return;
            }
        }
        // The room's own roomId field is preferred, and objectId is used when it is empty; the
        // chosen id is both sent to the server and passed to the success callback.
        String roomId = room.getRoomId();
        if (TextUtils.isEmpty(roomId))
            roomId = room.getObjectId();
        String finalRoomId = roomId;
        RoomDetailActivity activity = this;
        // The blocking HTTP call runs inside fromCallable; RxUtils' IO-to-main transformer moves
        // it off the main thread and delivers the result back on the main thread for the UI
        // handlers.
        Observable.fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        FormBody requestBody = new FormBody.Builder()
                                .add("roomId", finalRoomId)
                                .add("userId", currentUser.getObjectId())
                                .add("method", method)
                                .addEncoded("app_type", WePayManager.getAppType())
                                .build();
                        Request request = new Request.Builder()
                                .url("https://cloud.example/usageRank/usageRoom.php")
                                .post(requestBody)
                                .build();
                        Call call = HttpClientProvider.getClient().newCall(request);
                        String string = null;
                        // A non-200 status throws IllegalStateException, which this catch does not
                        // take, so it leaves the callable and reaches handleError. An IOException
                        // is caught and printed here, and the callable then returns a null string.
                        try (Response response = call.execute()) {
                            if (response.code() == 200) {
                                string = response.body().string();
                            } else {
                                throw new IllegalStateException();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return string;
                    }
                })
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(
                        RxUtils.createWithErrorMessage(
                                responseString -> activity.handleResponse(successTips, callback, finalRoomId, responseString)
                                , error -> activity.handleError(error),
                                new BiConsumer<Disposable, String>() {
                                    @Override
                                    public void call(Disposable d, String s) {
                                        disposable = d;
                                    }
                                }));
    }

    /**
     * Server replies may carry text around the JSON, so the first "{" through the last "}" on a
     * line is cut out before parsing. For example, "note{\"code\":0}" becomes "{\"code\":0}". When
     * no match is found, the whole string is parsed as it is.
     */
    private void handleResponse(String successTips, Callback2<String> callback, String finalRoomId, String responseString) {
        Pattern pattern = Pattern.compile("\\{.*\\}");
        Matcher matcher = pattern.matcher(responseString);
        if (matcher.find()) {
            responseString = responseString.substring(matcher.start(), matcher.end());
        }
        JSONObject jsonObject = JSON.parseObject(responseString);
        // Code 0 means success: the toast, the caller's callback and refreshUi run in that order.
        // Any other code shows the server's msg text. The loading dialog is dismissed in both
        // cases.
        if (jsonObject.getIntValue("code") == 0) {
            ToastUtil2.showToast(successTips);
            callback.call(finalRoomId);
            // Runs after the callback has changed the member list, so isMember and the join/exit
            // buttons reflect the new state.
            refreshUi();
        } else {
            ToastUtil2.showToast("出错了，请重试\n" + jsonObject.getString("msg"));
        }
        loadingDialog.dismiss();
    }

    private void handleError(Throwable error) {
        loadingDialog.dismiss();
        ToastUtil2.showToast("出错了，请重试");
    }


    /**
     * Rebuilds the whole screen from the room field and the flags; it is called on open, after a
     * membership change and when the edit menu is toggled.
     */
    public final void refreshUi() {
        UsageRankingRoom current = room;
        String members = current.getMembers();
        PreferenceHelper.getString("main_tag_topping_ranking_room_id", AppConfig.ROOM_ID).equals(current.getObjectId());
        // A substring test on the raw members string, so the user counts as a member whenever
        // their objectId appears anywhere in it.
        isMember = members != null && members.contains(currentUser.getObjectId());
        if (TextUtils.equals(current.getObjectId(), AppConfig.ROOM_ID)) {
            isMember = true;
        }
        // The edit form shows only for the owner after the edit menu item has been toggled on; all
        // other cases fall through to the preview.
        if (canEdit && editing) { //自己创建的房间
            getSupportActionBar().setTitle("编辑排行榜房间");
            editRoomLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);
            roomNameInput.setText(current.getName());
            roomDescInput.setText(current.getDesc());
            roomPasswordInput.setText(current.getPassword());
            searchableSwitch.setChecked(current.getSearchable());
            if (isOwner)
                deleteRoomView.setVisibility(View.VISIBLE);
            else
                deleteRoomView.setVisibility(View.GONE);
            joinRoomView.setVisibility(View.GONE);
            exitRoomView.setVisibility(View.GONE);
            doneView.setVisibility(View.VISIBLE);
        } else {
            getSupportActionBar().setTitle("查看排行榜房间");
            editRoomLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            roomNamePreview.setText(current.getName());
            roomDescPreview.setText(TextUtils.isEmpty(current.getDesc()) ? "无" : current.getDesc());
            roomPasswordPreview.setText(TextUtils.isEmpty(current.getPassword()) ? "无" : current.getPassword());
            roomSearchablePreview.setChecked(current.getSearchable());
            // Listeners are set again on every refresh and capture the current room together with
            // the latest flags.
            showRangesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ranking opens for the owner, for members, or for any room without a
                    // password; outsiders of a password-protected room get a toast instead.
                    if (canEdit || isMember || TextUtils.isEmpty(current.getPassword()))
                        DailyUsageRangeActivity.start(RoomDetailActivity.this, current.getObjectId());
                    else
                        ToastUtil2.showToast("加密房间需要加入房间才能查看排行榜");
                }
            });
            shareRoomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.shareText(RoomDetailActivity.this,
                            UsageRankingUploader.formatInviteMessage(current.getObjectId(), current.getPassword()));
                }
            });
            doneView.setVisibility(View.GONE);
            deleteRoomView.setVisibility(View.GONE);
            // Exactly one of three button states applies: the owner sees neither join nor exit, a
            // member sees exit and the real password, and anyone else sees join with the password
            // masked.
            if (canEdit) {
                joinRoomView.setVisibility(View.GONE);
                exitRoomView.setVisibility(View.GONE);
            } else if (isMember) {
                exitRoomView.setVisibility(View.VISIBLE);
                joinRoomView.setVisibility(View.GONE);
                roomPasswordPreview.setText(!TextUtils.isEmpty(current.getPassword()) ? current.getPassword() : "无");
            } else {
                joinRoomView.setVisibility(View.VISIBLE);
                exitRoomView.setVisibility(View.GONE);
                roomPasswordPreview.setText("**********");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The edit item is added only for an existing room. Each tap by the owner flips editing,
        // rebuilds the screen and switches the title between the cancel and edit labels; other
        // users only get a no-permission toast.
        if (room != null)
            editMenuItem = menu.add("编辑")
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (canEdit) {
                                editing = !editing;
                                refreshUi();
                                if (editing)
                                    editMenuItem.setTitle("取消");
                                else
                                    editMenuItem.setTitle("编辑");
                            } else {
                                ToastUtil2.showToast("您没有权限修改房间信息");
                            }
                            return true;
                        }
                    });
        // Returns true even when no item was added, so the menu is still displayed.
        return true;
    }
}
