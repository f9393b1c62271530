/*
 * Builds its screen in code and fills the room id field from the launching intent, or else from an
 * invite message on the clipboard. Tapping the search button runs a LeanCloud query for that id,
 * composed through RxUtils' transformer. The first room found goes to RoomDetailActivity and this
 * screen closes. No match, or an error, shows a toast instead. The loading dialog opened before
 * the query is dismissed by whichever callback ends it, and the one running subscription is kept
 * so that onDestroy can dispose of it.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.UsageRankingRoom;
import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.handler.UsageRankingUploader;
import com.pl.getaway.util.RxUtils;

import app.shared.ClipboardUtil;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.LoadingDialog;
import app.shared.ToastUtil2;
import cn.leancloud.AVQuery;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Joins a ranking room by its id: typed in, given by the caller, or read from an invite message
 * on the clipboard. It looks the room up and opens it, where the user joins.
 */
public class JoinRoomActivity extends BaseActivity {
    /**
     * Intent key read in onCreate; a missing or empty value makes the screen fall back to the
     * clipboard.
     */
    public static final String EXTRA_ROOM_ID = "extra_room_id";

    private EditText roomIdInput;
    private LoadingDialog loadingDialog;
    private Disposable disposable;

    /**
     * A null activity returns quietly, so callers need no check; roomId may be null, which sends
     * onCreate to the clipboard.
     */
    public static void start(Activity activity, String roomId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, JoinRoomActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) DensityUtil.dpToPx(16);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        roomIdInput = new EditText(this);
        roomIdInput.setHint("请输入房间ID");
        content.addView(roomIdInput);
        Button search = new Button(this);
        search.setText("查找房间");
        // The text is trimmed at click time, so " abc " is searched as "abc", and input of spaces
        // alone counts as empty in findRoom.
        search.setOnClickListener(v -> findRoom(roomIdInput.getText().toString().trim()));
        content.addView(search);
        root.addView(content);
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("加入排行榜房间");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        loadingDialog = new LoadingDialog(this);

        String roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        // An id from the caller wins; the clipboard is read only when none was passed.
        if (TextUtils.isEmpty(roomId)) {
            String clip = ClipboardUtil.getText(GetAwayApplication.getInstance());
            if (!TextUtils.isEmpty(clip)) {
                // The callback fills the field only with a non-empty id, and nothing is searched
                // until the user taps the button.
                UsageRankingUploader.parseInviteMessage(clip, (id, password) -> {
                    if (!TextUtils.isEmpty(id)) {
                        roomIdInput.setText(id);
                    }
                });
            }
        } else {
            roomIdInput.setText(roomId);
        }
    }

    private void findRoom(String roomId) {
        // Empty input returns before the dialog or query starts, so no dialog is left showing.
        if (TextUtils.isEmpty(roomId)) {
            ToastUtil2.show("请输入房间ID");
            return;
        }
        loadingDialog.showMessage("查找房间");
        // Matches objectId exactly and includes the room's user pointer, so the room handed on
        // carries its owner object.
        disposable = Observable.fromCallable(() -> LeanCloudHelper.findAllByQuery(AVQuery.getQuery(UsageRankingRoom.class)
                        .whereEqualTo("objectId", roomId).include("user")))
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(this::onRoomsFound, this::onError);
    }

    /**
     * The dialog is dismissed first in both outcomes; only the first room of the result is used.
     */
    private void onRoomsFound(List<UsageRankingRoom> rooms) {
        loadingDialog.dismiss();
        if (CollectionUtil.isEmpty(rooms)) {
            ToastUtil2.show("没有找到该房间，请检查房间ID");
            return;
        }
        // Finishing after the start means Back from the room returns past this screen to the
        // caller.
        RoomDetailActivity.start(this, rooms.get(0));
        finish();
    }

    /**
     * Query failures land here; dismissing the dialog first keeps it from staying up after a
     * failure.
     */
    private void onError(Throwable throwable) {
        loadingDialog.dismiss();
        ToastUtil2.showError(throwable);
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps onRoomsFound and onError from running on a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
