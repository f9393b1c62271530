/*
 * Shows the user's usage-ranking rooms in a list and lets them open, configure, share, create,
 * join or refresh rooms. On resume it either reads the locally cached rooms or, when a sticky
 * RoomChangedEvent is pending or the cache is empty, fetches rooms from LeanCloud. The server load
 * zips two queries (the default room plus joined rooms, and rooms the user owns), merges them,
 * drops duplicates by objectId, then sorts, displays and caches the result locally. Both load
 * paths share one disposable, so starting a load cancels any earlier one still running.
 */
package com.pl.getaway.component.fragment.usage.ranking;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVQuery;

import com.alibaba.fastjson.JSON;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.statistics.range.DailyUsageRangeActivity;
import com.pl.getaway.component.Activity.statistics.range.JoinRoomActivity;
import com.pl.getaway.component.Activity.statistics.range.RoomDetailActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.BaseFragment;
import com.pl.getaway.db.UsageRankingRoom;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.UsageRankingUploader;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.RxUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.shared.ToastUtil;
import app.shared.ToastUtil2;
import app.shared.PreferenceHelper;
import io.reactivex.Observer;
import app.shared.ShareUtils;
import app.shared.RoomChangedEvent;
import io.reactivex.disposables.Disposable;
import app.shared.CollectionUtil;
import app.shared.AppConfig;
import io.reactivex.Observable;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

public class UsageRankingRoomFragment extends BaseFragment {

    /**
     * Inflated once and kept for the fragment's lifetime, so later onCreateView calls reuse the
     * same views and adapter.
     */
    public View rootView;
    /**
     * Holds the subscription of whichever load started last; both load methods dispose it before
     * starting and overwrite it in onSubscribe.
     */
    public Disposable disposable;
    public UsageRankingRoomAdapter adapter;
    /**
     * Built lazily on first use by showBottomSheet and reused afterwards.
     */
    public BottomSheetDialog bottomSheet;
    //ui相关
    public ContentLoadingProgressBar loadingBar;
    public FloatingActionButton addButton;
    public RecyclerView roomList;
    public View roomListLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Skips inflation when the view already exists, so listeners and the adapter are set up
        // only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_usage_range, container, false);
            addButton = rootView.findViewById(R.id.situation_add);
            loadingBar = rootView.findViewById(R.id.loading);
            roomList = rootView.findViewById(R.id.room_list);
            roomListLayout = rootView.findViewById(R.id.room_list_layout);
            roomList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
            roomList.setItemAnimator(new FadeInUpAnimator());
            adapter = new UsageRankingRoomAdapter(getActivity(), new UsageRankingRoomAdapter.RoomActionListener() {
                @Override
                public void onItemClick(View view, int position, UsageRankingRoom room) {
                    // Opens the daily usage ranking for the tapped room, identified only by its
                    // objectId.
                    DailyUsageRangeActivity.start((BaseActivity) getActivity(), room.getObjectId());
                }

                @Override
                public void onSettingClick(View view, int position, UsageRankingRoom room) {
                    RoomDetailActivity.start(getActivity(), room);
                }

                @Override
                public void onShareClick(View view, int position, UsageRankingRoom room) {
                    // Shares an invite text built from the room's objectId and password, so the
                    // receiver gets what they need to join.
                    ShareUtils.shareText((BaseActivity) getActivity(), UsageRankingUploader.formatInviteMessage(room.getObjectId(), room.getPassword()));
                }
            }, true);
            roomList.setAdapter(adapter);
            addButton.setOnClickListener(v -> {
                showBottomSheet();
            });
        }
        //去除自身的parent，不然报错
        if (rootView.getParent() != null)
            ((ViewGroup) (rootView.getParent())).removeView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels a load still in flight so its observer does not touch views after the fragment
        // is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sticky RoomChangedEvent means the rooms changed elsewhere; removing it makes the
        // forced server reload happen only once, and later resumes fall back to the local cache.
        if (EventBus.getDefault().getStickyEvent(RoomChangedEvent.class) != null) {
            EventBus.getDefault().removeStickyEvent(RoomChangedEvent.class);
            // Refreshes the adapter's user before the reload, as the change may come from a login
            // or logout.
            adapter.loadCurrentUser();
            loadRooms();
        } else
            loadLocalRooms();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // This hint can arrive before onCreateView has built the adapter, hence the null
            // check.
            if (adapter != null) {
                adapter.enableGuide();
            }
        }
    }

    public final void showBottomSheet() {
        // Creates the sheet and wires its buttons only on the first call; later calls just show it
        // again.
        if (bottomSheet == null) {
            bottomSheet = new BottomSheetDialog(getActivity()) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                }
            };
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // The buttons below come from this layout, so it must contain the create_room,
            // join_room and refresh_room ids.
            final View view = inflater.inflate(R.layout.dialog_usage_range_room_bottomsheet, null, false);
            Button createButton = view.findViewById(R.id.create_room);
            Button joinButton = view.findViewById(R.id.join_room);
            Button refreshButton = view.findViewById(R.id.refresh_room);

            createButton.setOnClickListener(v -> {
                // Each button dismisses the sheet first, so it is gone even when the action stops
                // at the login prompt.
                bottomSheet.dismiss();
                // Creating and joining need a logged-in user; without one a snackbar-style prompt
                // offers a route to LoginActivity instead.
                if (LeanCloudUser.getCurrentLoginUser() == null) {
                    ToastUtil.showWithAction(roomList, R.string.please_login_first, "去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    return;
                }
                createRoom();
            });
            joinButton.setOnClickListener(v -> {
                bottomSheet.dismiss();
                if (LeanCloudUser.getCurrentLoginUser() == null) {
                    ToastUtil.showWithAction(roomList, R.string.please_login_first, "去登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    return;
                }
                joinRoom();
            });
            refreshButton.setOnClickListener(v -> {
                bottomSheet.dismiss();
                loadRooms();
            });
            bottomSheet.setContentView(view);
            // The behavior is taken from the view's parent, which exists only after
            // setContentView, so this step must follow that call.
            final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
            bottomSheet.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Forces the sheet fully open when shown, so all three buttons are visible
                    // without dragging.
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
        bottomSheet.show();
    }

    public final void createRoom() {
        // Creating a room is limited to members; anyone else gets the purchase screen and nothing
        // is created.
        if (!WePayManager.getInstance().isMember()) {
            VipDescHelper.showPurchase((BaseActivity) getActivity(), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_create_range_room);
            return;
        }

        // A null room tells RoomDetailActivity to build a new room rather than edit one.
        RoomDetailActivity.start(getActivity(), null);
    }

    public final void joinRoom() {
        // Passes an empty room id, leaving the join screen with no prefilled room.
        JoinRoomActivity.start(getActivity(), "");
    }


    public final void loadLocalRooms() {
        // Shows the spinner and hides the list until the observer decides what to display.
        loadingBar.setVisibility(View.VISIBLE);
        roomListLayout.setVisibility(View.GONE);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // Triggers the upload of yesterday's score on every local load, before reading the cache.
        UsageRankingUploader.uploadYesterdayScore(null);
        Observable.fromCallable(new Callable<List<UsageRankingRoom>>() {
                    @Override
                    public List<UsageRankingRoom> call() throws Exception {
                        return UsageRankingRoom.getAllLocalData();
                    }
                })
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createFromSubscriber(new Observer<List<UsageRankingRoom>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<UsageRankingRoom> o) {
                        // An empty cache falls through to the server load, which keeps the spinner
                        // visible until it finishes.
                        if (CollectionUtil.isEmpty(o)) {
                            loadRooms();
                        } else {
                            loadingBar.setVisibility(View.GONE);
                            roomListLayout.setVisibility(View.VISIBLE);
                            adapter.setRooms(o);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a cache read error the list is shown again with whatever the adapter
                        // already held.
                        ToastUtil2.show("加载房间出错了，请重新刷新~");
                        loadingBar.setVisibility(View.GONE);
                        roomListLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    public final void loadRooms() {
        loadingBar.setVisibility(View.VISIBLE);
        roomListLayout.setVisibility(View.GONE);
        // Captured once before the queries so both callables use the same user even if the login
        // changes meanwhile.
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // zip waits for both queries and pairs their results; if either fails, onError runs and
        // nothing is shown or saved.
        Observable.zip(
                        Observable.fromCallable(() -> queryToppedRooms(user)),
                        Observable.fromCallable(() -> queryUserRooms(user)),
                        (toppedRooms, userRooms) -> mergeRoomLists(toppedRooms, userRooms)
                ).map((rooms) -> dedupeRooms(rooms))
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createFromSubscriber(new Observer<List<UsageRankingRoom>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<UsageRankingRoom> o) {
                        // An empty result is reported as a load error, and neither the adapter nor
                        // the local cache is changed.
                        if (CollectionUtil.isEmpty(o)) {
                            ToastUtil2.show("加载房间出错了，请重新刷新~");
                        } else {
                            UsageRankingRoom.sortRoom(o);
                            adapter.setRooms(o);
                            // Caches the sorted list so the next plain resume can show it through
                            // loadLocalRooms without a server call.
                            UsageRankingRoom.saveToLocal(o);
                        }
                        loadingBar.setVisibility(View.GONE);
                        roomListLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil2.show("加载房间出错了，请重新刷新~");
                        loadingBar.setVisibility(View.GONE);
                        roomListLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    private List<UsageRankingRoom> queryToppedRooms(LeanCloudUser user) throws Exception {
        //最前面加上置顶
        List<String> membersId = new ArrayList<>();
        // The default room is always requested, even when no user is logged in.
        membersId.add(AppConfig.ROOM_ID);//默认为默认房间
        if (user != null) {
            String idStrs = user.getJoinedRoomIdList();
            if (!TextUtils.isEmpty(idStrs)) {
                // The joined list is stored on the user as a JSON array string of room ids.
                List<String> joinedRoomList = JSON.parseArray(idStrs, String.class);
                if (!CollectionUtil.isEmpty(joinedRoomList)) {
                    membersId.addAll(joinedRoomList);
                }
            }
        }
        AVQuery<UsageRankingRoom> query = AVQuery.getQuery(UsageRankingRoom.class);
        query.whereContainedIn("objectId", membersId);
        query.include("user");
        List<UsageRankingRoom> result = LeanCloudHelper.findAllByQuery(query);
        // Ids with no matching room are counted as dissolved; for example asking for 4 ids (the
        // default plus 3 joined) and getting 2 rooms back gives removedCount 2.
        if (result.size() < membersId.size()) {//小于说明有房间被解散
            int removedCount = membersId.size() - result.size();
            List<String> existedIds = new ArrayList<>();
            for (UsageRankingRoom room : result) {
                existedIds.add(room.getObjectId());
            }
            //更新后，直接保存到服务器，不更新至列表中
            String roomId = AppConfig.ROOM_ID;
            // The default room is removed so it is never written into the user's joined list,
            // since it is always added back above anyway.
            existedIds.remove(roomId);
            if (user != null) {
                user.setJoinedRoomIdListFromList(existedIds);
                // saveEventually saves the trimmed list to the server without blocking this query;
                // the returned result is not changed.
                user.saveEventually();
                // getJoinedRoomIdList is a string here, so this is a substring check; when the
                // stored topping room id no longer appears, the preference is reset to the default
                // room.
                if (!user.getJoinedRoomIdList().contains(PreferenceHelper.getString("main_tag_topping_ranking_room_id", roomId)))
                    PreferenceHelper.putString("main_tag_topping_ranking_room_id", roomId);
            }
            // This method runs inside the Observable callable, so the dialog is handed to the
            // view's UI thread through post instead of being shown here.
            roomListLayout.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showCallbackDialog((AppCompatActivity) getActivity(), new DialogUtil.DefaultDialogCallback() {
                        @Override
                        public String getMessage() {
                            return "有" + removedCount + "个房间被解散，已自动从列表中删除";
                        }

                        @Override
                        public String getPositiveText() {
                            return getString(R.string.confirm_known);
                        }
                    });
                }
            });
        }
        return result;
    }

    public static List<UsageRankingRoom> queryUserRooms(LeanCloudUser user) throws Exception {
        // Without a user there are no owned rooms, and an empty list keeps the zip and merge
        // working.
        if (user != null) {
            //加上自己的房间，不管是否置顶
            AVQuery<UsageRankingRoom> selfMembersQuery = AVQuery.getQuery(UsageRankingRoom.class);
            selfMembersQuery.whereEqualTo("user", user);
            return LeanCloudHelper.findAllByQuery(selfMembersQuery);
        }
        return Collections.emptyList();
    }

    public static List<UsageRankingRoom> mergeRoomLists(List<UsageRankingRoom> toppedRooms, List<UsageRankingRoom> userRooms) throws Exception {
        if (toppedRooms != null && userRooms != null) {
            // Appends into the topped list in place, so owned rooms follow topped ones and
            // overlaps stay until dedupeRooms.
            toppedRooms.addAll(userRooms);
            return toppedRooms;
        } else if (toppedRooms != null) {
            return toppedRooms;
        } else {
            return userRooms;
        }
    }

    public static List<UsageRankingRoom> dedupeRooms(List<UsageRankingRoom> result) throws Exception {
        //去重
        if (!CollectionUtil.isEmpty(result)) {
            List<String> membershipDebug = new ArrayList<>();
            Map<String, UsageRankingRoom> temp = new HashMap<>();
            for (UsageRankingRoom room : result) {
                String jsonStr = room.getMembers();
                // parseUser runs on every room, duplicates included, before the copies are
                // collapsed.
                room.parseUser();
                // Members are parsed from the room's JSON string and only gathered into
                // membershipDebug; they have no effect on the returned list.
                List<String> members = JSON.parseArray(jsonStr, String.class);
                if (!CollectionUtil.isEmpty(members)) {
                    membershipDebug.addAll(members);
                }
                // Keyed by objectId, a later copy replaces an earlier one, so a room that is both
                // topped and owned keeps the object from the owned query.
                temp.put(room.getObjectId(), room);
            }
            // The result list is rebuilt from the map values, with one entry per distinct objectId
            // in no fixed order.
            result = new ArrayList<>(temp.size());
            result.addAll(temp.values());
        }
        return result;
    }
}
