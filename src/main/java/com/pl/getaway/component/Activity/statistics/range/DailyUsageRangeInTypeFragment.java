/*
 * Shows one day's leaderboard for the room and score type in a RangeKey, with the user's own
 * result pinned in a header above a paged list. reload chooses a new query, the next page or
 * nothing by comparing rangeKey with lastRangeKey and loadedCount with requestedCount. queryRange
 * then fetches 50 rows at a time through fetchUsageData and parses the reply in its observer.
 * appendItems keeps raw JSON rows in rawItems, and buildItems rebuilds the adapter list from them;
 * a code-1 reply switches to loadFromFile. Page, upload and file loads hold Disposables that
 * onDestroyView cancels.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVFile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pl.getaway.component.fragment.BaseFragment;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.UsageRankingUploader;
import com.pl.getaway.handler.UsageRankingUploader.ScoreData;
import com.pl.getaway.network.bean.MonitorUserRange;
import com.pl.getaway.network.bean.UsageRangeData;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.ReplaceNameTextView;
import com.pl.getaway.view.SimpleDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Callback;
import app.shared.Callback2;
import app.shared.ChecksumUtil;
import app.shared.DensityUtil;
import io.reactivex.disposables.Disposable;
import app.shared.DownloadManager;
import app.shared.HttpClientProvider;
import app.shared.LoadingDialog;
import app.shared.Logger;
import app.shared.ObjectEquals;
import io.reactivex.Observable;
import io.reactivex.Observer;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * All fields are public mutable state shared between the Rx observers, the adapter listener and
 * UploadRankDialogBuilder, which reads userId and calls uploadScore.
 */
public class DailyUsageRangeInTypeFragment extends BaseFragment {
    public View rootView;
    public View firstLayout;
    public RecyclerView recyclerView;
    public UsageRangeAdapter adapter;
    public UsageRangeFirstItem firstItem;
    /**
     * Local score for the shown day, refreshed by each buildItems call and compared against the
     * tapped row in the detail dialog of onItemClick.
     */
    public ScoreData currentScore;
    /**
     * Identifies one leaderboard query; equals and hashCode cover all five fields, so reload can
     * tell a changed query from a repeat of lastRangeKey.
     */
    public static class RangeKey {
        public String roomId;
        public String queryType;
        public CalendarDay day;
        public String tag;
        /**
         * Picks which score is ranked, as the switch in buildScoreText maps it: 5 pomodoroMinutes,
         * 6 monitorScore, 7 sleepMinutes, 8 statisticsScore, 9 the sum of pomodoro, sleep and
         * monitor.
         */
        public int type;
        public RangeKey(String roomId, String queryType, CalendarDay day, String tag, int type) {
            this.roomId = roomId;
            this.queryType = queryType;
            this.day = day;
            this.tag = tag;
            this.type = type;
        }

        /**
         * Room id accessor used both for page queries and for score uploads.
         */
        public static String roomIdOf(final RangeKey key) {
            return key.roomId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            RangeKey rangeKey = (RangeKey) obj;
            return type == rangeKey.type &&
                    ObjectEquals.equal(roomId, rangeKey.roomId) &&
                    ObjectEquals.equal(queryType, rangeKey.queryType) &&
                    ObjectEquals.equal(day, rangeKey.day) &&
                    ObjectEquals.equal(tag, rangeKey.tag);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so keys that are equal also hash
            // alike.
            return ObjectEquals.hash(type, roomId, queryType, day, tag);
        }
    }

    /**
     * Query currently shown; set by setRangeKey. reload, fetchUsageData and buildItems dereference
     * it, so it must be set before any load starts.
     */
    public RangeKey rangeKey;
    public Disposable loadDisposable;
    /**
     * Held so that a new upload cancels the previous one before it starts.
     */
    public Disposable uploadDisposable;
    /**
     * Held so that a new file load cancels the previous one.
     */
    public Disposable fileDisposable;
    /**
     * Key of the last query started; setting it to null makes the next reload restart from offset
     * 0 even if rangeKey is unchanged.
     */
    public RangeKey lastRangeKey;
    public List<UsageRangeItem> items;
    public String userId = "";
    /**
     * Own score string sent with every page request; fetchUsageData builds it lazily, and reload
     * resets it to null when the key changes.
     */
    public String scoreText;
    public String userName = "";
    public String userAvatar = "";
    /**
     * Own rank from the last reply, stored 1-based; -1 means the user is not ranked.
     */
    public int myRange = -1;
    /**
     * Own score as the server last knew it; buildItems may overwrite it from the user's own row in
     * a file listing.
     */
    public int myOldScore = -1;
    /**
     * Position value shown in the header; it is kept at 1 or above by queryRange.
     */
    public int myNewRange = -1;
    /**
     * Raw JSON row strings gathered across pages; buildItems reparses all of them on every
     * rebuild.
     */
    public List<String> rawItems = new ArrayList<>();
    /**
     * User ids already turned into rows during the current buildItems pass, used to skip repeated
     * ids.
     */
    public Set<String> seenUserIds = new HashSet<>();
    /**
     * Set when a page returns fewer than 50 rows or when the reply points to a stored file; after
     * that, reload stops requesting pages.
     */
    public boolean reachedEnd = false;
    /**
     * Offset the next page should start at; reset to 0 for a new key, and set to rawItems.size()
     * when the adapter asks to prefetch.
     */
    public int loadedCount = 0;
    /**
     * Offset of the last page whose reply was handled. reload treats loadedCount == requestedCount
     * under the same key as nothing new to fetch.
     */
    public int requestedCount = 0;
    public Callback2<Long> uploadCallback;
    /**
     * Captures the logged-in user's id, avatar and display name once. The name falls back from
     * nickname to username, and all three stay empty strings when nobody is logged in.
     */
    public DailyUsageRangeInTypeFragment(){
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user != null) {
            userId = user.getObjectId();
            userAvatar = user.getAvatarUrl();
            userName = TextUtils.isEmpty(user.getNickName()) ? user.getUsername() : user.getNickName();
        } else {
            userName = "";
        }
        if (TextUtils.isEmpty(userAvatar)) {
            userAvatar = "";
        }
    }

    /**
     * Lets callers force the next reload to requery from the first page.
     */
    public void clearLastRangeKey() {
        lastRangeKey = null;
    }

    /**
     * Failure callback for the score upload that reload triggers; the toast asking for a manual
     * upload appears only when the flag is false.
     */
    public static void notifyAutoUploadFailed(Boolean exception) {
        if (!exception) {
            ToastUtil2.show("自动上传排行榜出错了，请手动上传");
        }
    }

    /**
     * Called on visibility changes, prefetch, retry and after an upload. Example: same key with
     * loadedCount == requestedCount == 0 returns at once; after a prefetch sets loadedCount to 50,
     * it fetches offset 50. A changed key clears paging state and shows the loading item before
     * fetching offset 0.
     */
    public final void reload() {
        if (ObjectEquals.equal(lastRangeKey, rangeKey) && loadedCount == requestedCount) {
            return;
        }
        // Any pending page is cancelled, so a stale reply cannot append rows after the state below
        // is reset.
        if (loadDisposable !=null) {
            loadDisposable.dispose();
        }
        if (!ObjectEquals.equal(lastRangeKey, rangeKey)) {
            reachedEnd = false;
            lastRangeKey = rangeKey;
            loadedCount = 0;
            scoreText = null;
            rawItems.clear();
            showLoadingItems();
        }
        // Tested after the reset, so a new key always clears an old reachedEnd before this check.
        if (reachedEnd){
            return;
        }
        // 只要进入加载，就对进行当天得分检查，并上传
        UsageRankingUploader.uploadScoreForDay(DailyUsageRangeInTypeFragment::notifyAutoUploadFailed, rangeKey.day.getDate().getTime());
        // Starts at loadedCount: 0 for a new key, or rawItems.size() after a prefetch.
        queryRange(loadedCount);
    }

    /**
     * Runs fetchUsageData inside an Rx stream with the io/main transformer and handles the reply
     * in the observer. The subscription is stored in loadDisposable so that reload and
     * onDestroyView can cancel it.
     */
    public final void queryRange(int offset) {
        Observable.fromCallable(() -> fetchUsageData(offset))
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createFromSubscriber(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposable = d;
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            String newResult;
                            // The reply may carry text around the JSON. This greedy pattern takes
                            // everything from the first '{' to the last '}' on a line, and the
                            // whole string is parsed when nothing matches.
                            Pattern pattern = Pattern.compile("\\{.*\\}");
                            Matcher matcher = pattern.matcher(result);
                            if (matcher.find()) {
                                newResult = result.substring(matcher.start(), matcher.end());
                            } else {
                                newResult = result;
                            }
                            JSONObject jsonResult = JSON.parseObject(newResult);
                            int code = jsonResult.getIntValue("code");
                            // code 0 is a page of rows, code 1 means the list is in a stored file
                            // named by oldFileId, and any other code is shown as an error with the
                            // server's msg.
                            if (code == 0) {
                                // An empty myOldRange means the user has no rank; otherwise the
                                // 0-based server rank is shifted to 1-based, so 0 becomes 1.
                                if (TextUtils.isEmpty(jsonResult.getString("myOldRange"))) {
                                    myRange = -1;
                                }
                                else {
                                    // 排名从 0 开始
                                    myRange = jsonResult.getIntValue("myOldRange") + 1;
                                }
                                myOldScore = jsonResult.getIntValue("myOldScore");
                                myNewRange = jsonResult.getIntValue("myNewRange");
                                // 0 or below becomes 1, and anything else is shifted by one, so
                                // server values 0 and 1 both show as 1 and the result is never
                                // below 1.
                                if(myNewRange<=0) {
                                    myNewRange = 1;
                                }else {
                                    // 排名从 0 开始
                                    myNewRange = myNewRange + 1;
                                }
                                JSONArray objs = jsonResult.getJSONArray("msg");
                                if (objs == null) {
                                    objs = JSON.parseArray("");
                                }
                                appendItems(objs);
                                // filterSelf is false for server pages, so buildItems does not
                                // look for the user's own row here.
                                buildItems(false);
                            } else if (code == 1) {
                                myRange = -1;
                                myOldScore = 0;
                                JSONObject obj = jsonResult.getJSONObject("msg");
                                String fileId = obj.getString("oldFileId");
                                // The file holds the whole list, so no further pages are requested
                                // and the rows come from loadFromFile instead.
                                reachedEnd = true;
                                loadFromFile(fileId);
                            } else {
                                // Unknown codes replace the list with the error item and show the
                                // server message.
                                String msg = jsonResult.getString("msg");
                                showError();
                                ToastUtil2.show("error:" + msg);
                            }
                            Logger.debug("DailyUsageRangeInTypeFragment", "onNext from=" + offset);
                            Logger.debug("DailyUsageRangeInTypeFragment", "onNext myOldRange=" + myRange);
                            Logger.debug("DailyUsageRangeInTypeFragment", "onNext myOldScore=" + myOldScore);
                            Logger.debug("DailyUsageRangeInTypeFragment", "onNext myNewRange=" + myNewRange);
                            // Not reached when parsing throws, so a later reload with the same
                            // loadedCount fetches this offset again.
                            requestedCount = offset;
                        } catch (Exception e) {
                            showError();
                            ToastUtil2.showError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Failures on later pages are only logged, so rows already shown stay;
                        // only a failed first page swaps in the error item.
                        if (offset == 0) {
                            showError();
                            ToastUtil2.showError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    @NonNull
    public final String buildScoreText(RangeKey rangeKey, ScoreData myScoreData) {
        if (myScoreData == null || rangeKey.day.getDate().getTime() != myScoreData.todayMillis * 1000L){
            myScoreData = UsageRankingUploader.getScoreData(rangeKey.day.getDate().getTime());
        }
        switch (this.rangeKey.type){
            case 5:
                return "" + myScoreData.pomodoroMinutes;
            case 6:
                return "" + myScoreData.monitorScore;
            case 7:
                return "" + myScoreData.sleepMinutes;
            case 8:
                return "" + myScoreData.statisticsScore;
            case 9:
                return "" + (myScoreData.pomodoroMinutes + myScoreData.sleepMinutes + myScoreData.monitorScore);
        }
        return "";
    }

    @NonNull
    public final RequestBody buildQueryBody(String roomId, String userId, String todayMillis, String queryWeekly, String queryType, String myScoreText, String from, String to) {
        String sum = ChecksumUtil.compute(
                roomId
                        + userId
                        + todayMillis
                        + queryWeekly
                        + queryType
                        + myScoreText
                        + from
                        + to
        );
        return new FormBody.Builder()
                .add("roomId", roomId)
                .add("userId", userId)
                .add("today_millis", todayMillis)
                .add("query_weekly", queryWeekly)
                .add("queryType", queryType)
                .add("myScore", myScoreText)
                .add("from", from)
                .add("to", to)
                .add("sum", sum)
                .addEncoded("app_type", WePayManager.getAppType())
                .build();
    }

    @NonNull
    private String fetchUsageData(int offset) throws Exception {
        OkHttpClient client = HttpClientProvider.getClient();
        if (scoreText == null) {
            scoreText = buildScoreText(rangeKey, null);
        }
        String roomId = RangeKey.roomIdOf(rangeKey);
        // Formatting and parsing the date back gives the millis of that calendar date, which is
        // then divided down to seconds.
        long todayMillis = TimeUtil.parseDateMillis(TimeUtil.formatDate(rangeKey.day.getDate().getTime()));
        todayMillis /= 1000;
        RequestBody requestBody = buildQueryBody(roomId, userId, ""+todayMillis, "false", rangeKey.queryType, scoreText, "" + offset, "" + (offset + 50));
        Request request = new Request.Builder()
                .url("https://rank-server.example/usageRank/queryUsageData2.php")
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        Response response = call.execute();
        // The response is closed on both paths; string() reads the whole body before the close.
        if (response.code() != 200) {
            response.close();
            throw new IllegalStateException();
        }
        String result = response.body().string();
        response.close();
        return result;
    }

    /**
     * Adds each row of a page as a raw string. A null page, or one with fewer than 50 rows (the
     * page size fetchUsageData requests), marks the end of the list.
     */
    public void appendItems(JSONArray jsonArray){
        int size = jsonArray == null ? 0 : jsonArray.size();
        if (size < 50) {
            reachedEnd = true;
        }
        for (int i = 0; i < size; i++) {
            String line = jsonArray.getString(i);
            rawItems.add(line);
        }
    }

    @NonNull
    public static JSONArray parseArray(String text) throws Exception {
        JSONArray array = JSON.parseArray(text);
        if (array == null) {
            throw new RuntimeException("jsonArray is null");
        }
        return array;
    }
    /**
     * With no file id, the list is built from the rows already gathered. Otherwise the file's URL
     * is resolved, fetched through DownloadManager with a 30-day value in millis and parsed as a
     * JSON array. buildItems(true) then looks for the current user among the rows.
     */
    public final void loadFromFile(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            buildItems(false);
            return;
        }
        // A previous file load is cancelled so that only one file's rows are appended.
        if (fileDisposable !=null) {
            fileDisposable.dispose();
        }
        Observable.fromCallable((Callable<String>) () -> {
                    // Both steps wait with blockingFirst inside the callable, so the stream emits
                    // once the file has been fetched.
                    String fileUrl = AVFile.withObjectIdInBackground(fileId).blockingFirst().getUrl();
                    String byPath = DownloadManager.getInstance().fetch(fileId + ".txt", fileUrl, "", DateUtils.DAY_IN_MILLIS * 30, true, true).blockingFirst();
                    // A null result is replaced with an empty string because an RxJava callable
                    // may not return null.
                    return byPath == null ? "" : byPath;
                })
                .map(DailyUsageRangeInTypeFragment::parseArray)
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createFromSubscriber(new Observer<JSONArray>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        fileDisposable = d;
                    }

                    @Override
                    public void onNext(JSONArray jsonArray) {
                        appendItems(jsonArray);
                        buildItems(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showError();
                        ToastUtil2.showError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Uploads the given ScoreData for the current room and user, marks the guide task as done and
     * cancels any pending upload. On success it reports the score's todayMillis to uploadCallback,
     * clears lastRangeKey and reloads from the first page; on failure it shows the server message
     * if there is one. The loading dialog is dismissed in both callbacks.
     */
    public void uploadScore(ScoreData myScore) {
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("正在上传~");
        GuideTaskRegistry.onTaskCompleted("learn_to_use_usage_range");
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
        uploadDisposable = UsageRankingUploader.uploadUsageData(RangeKey.roomIdOf(rangeKey), userId, userName, userAvatar, myScore, new Callback2<String>() {
            @Override
            public void call(String errorMsg) {
                ToastUtil2.show("上传出错了，请重试" + (errorMsg == null ? "" : ("：\n" + errorMsg)));
                loadingDialog.dismiss();
            }
        }, new Callback() {
            @Override
            public void call() {
                ToastUtil2.show("上传成功，正在刷新排行榜");
                showLoadingItems();
                if (uploadCallback != null) {
                    uploadCallback.call(myScore.todayMillis);
                }
                // Clearing the key makes reload treat this as a new query even though rangeKey did
                // not change, so the uploaded score shows.
                lastRangeKey = null;
                reload();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Ignores a key equal to the current one. Otherwise it stores the key and loads at once only
     * if the fragment is visible and not hidden; otherwise setUserVisibleHint or onHiddenChanged
     * loads it later.
     */
    public void setRangeKey(RangeKey key) {
        if (rangeKey != null && key != null && rangeKey.equals(key)) {
            return;
        }
        rangeKey = key;
        if (getUserVisibleHint() && !isHidden()) {
            reload();
        }
    }

    public void setUploadCallback(Callback2<Long> callback) {
        uploadCallback = callback;
    }

    /**
     * Replaces the list with one error item. items is kept even before the adapter exists, so
     * onCreateView can apply it.
     */
    public void showError() {
        List<UsageRangeItem> items = Collections.singletonList(new UsageRangeErrorItem());
        this.items = items;
        if (this.adapter !=null) {
            adapter.setItems(items);
        }
    }

    /**
     * Rebuilds the whole list from rawItems and binds the pinned header. The header is built from
     * local scores for the shown day. Rows are parsed one by one, repeated user ids are skipped,
     * and the rest are numbered from 1. With filterSelf and a login, the user's own row supplies
     * the header's rank and score. The list ends with a last item when reachedEnd is set, and a
     * more item otherwise.
     */
    public void buildItems(boolean filterSelf) {
        Calendar yesCal = CalendarDay.today().getCalendar();
        yesCal.add(Calendar.DAY_OF_MONTH, -1);
        CalendarDay yesday = CalendarDay.from(yesCal);
        items = new ArrayList<>();
        seenUserIds.clear();
        // Today and yesterday both count as current days; the header receives this flag.
        boolean todayItem = rangeKey.day.equals(CalendarDay.today()) || rangeKey.day.equals(yesday);
        currentScore = UsageRankingUploader.getScoreData(rangeKey.day.getDate().getTime());
        // Copies local counters into the server row shape so the header renders like other rows;
        // counts are narrowed to int.
        MonitorUserRange monitorUserRange = new MonitorUserRange();
        monitorUserRange.usageMillis = currentScore.usageMillis;
        monitorUserRange.unlockTimes = (int) currentScore.unlockTimes;
        monitorUserRange.appOpenTimes = (int) currentScore.appOpenTimes;
        monitorUserRange.underMonitorMillis = currentScore.underMonitorMillis;
        monitorUserRange.unmonitorMillis = currentScore.unmonitorMillis;
        monitorUserRange.playMillis = currentScore.playMillis;
        monitorUserRange.punishTimes = (int) currentScore.punishTimes;
        monitorUserRange.punishMillis = currentScore.punishMillis;
        monitorUserRange.score = (int) currentScore.monitorScore;
        UsageRangeData myData = new UsageRangeData();
        myData.setItemType(rangeKey.type);
        myData.setUser(new UsageRangeData.User());
        myData.setMonitor(monitorUserRange);
        myData.setPomo(currentScore.pomodoroMinutes);
        myData.setSleep(currentScore.sleepMinutes);
        myData.setClockInPomo(currentScore.clockInPomo);
        myData.setClockInSleep(currentScore.clockInSleep);
        myData.setClockInMonitor(currentScore.clockInMonitor);
        myData.setClockInWakeUp(currentScore.clockInWakeUp);
        // Without a login, the header shows a login prompt in place of the name.
        if (!TextUtils.isEmpty(userId)) {
            myData.setUserName(userName);
        } else {
            myData.setUserName("登录后才能上传到排行榜");
        }
        myData.setUserId(userId);
        myData.setUserAvatar(userAvatar);
        firstItem = new UsageRangeFirstItem(myData, rangeKey.type, scoreText, "" + myOldScore, myRange, myNewRange, todayItem);
        firstLayout.setVisibility(View.VISIBLE);
        UsageRangeFirstItem.FirstViewHolder firstViewHolder = new UsageRangeFirstItem.FirstViewHolder(firstLayout);

        // With no rows at all, the list holds only the end item.
        if (rawItems.size() == 0) {
            items.add(new UsageRangeLastItem());
        } else {
            LeanCloudUser myUser = LeanCloudUser.getCurrentLoginUser();
            // Matching the own row needs a logged-in user, so a null user turns filterSelf off.
            filterSelf = filterSelf && myUser != null;
            String myId = myUser == null ? null : myUser.getObjectId();
            int rank = 0;
            for (String line : rawItems) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                try {
                    // A row that fails to parse is logged and skipped without using up a rank
                    // number.
                    UsageRangeData data = JSON.parseObject(line, UsageRangeData.class);
                    if (seenUserIds.contains(data.getUserId())) {
                        // 去重
                        continue;
                    }
                    data.setItemType(rangeKey.type);
                    seenUserIds.add(data.getUserId());
                    // Ranks are 1-based and count only kept rows; for example, rows for users A,
                    // B, A, C get ranks 1, 2, skipped, 3.
                    items.add(new UsageRangePomoItem(++rank, data, rangeKey.type));
                    if (filterSelf && TextUtils.equals(data.getUserId(), myId)) {
                        // Takes the own score for the current type from the row; type 8 leaves
                        // myOldScore as the server sent it.
                        switch (rangeKey.type) {
                            case 7:
                                myOldScore = (int) data.getSleep();
                                break;
                            case 6:
                                myOldScore = data.getMonitor() == null ? 0 : data.getMonitor().score;
                                break;
                            case 8:
                                break;
                            case 5:
                                myOldScore = (int) data.getPomo();
                                break;
                            case 9:
                                myOldScore = (int) data.getPomo() + (int) data.getSleep() + (data.getMonitor() == null ? 0 : data.getMonitor().score);
                                break;
                        }
                        myRange = rank;
                        // 如果在当前列表中，找到自己，就更换top item
                        firstItem.setRank(myRange);
                        firstItem.setScore("" + myOldScore);
                        // The own row is shown with the local name and avatar.
                        data.setUserName(userName);
                        data.setUserAvatar(userAvatar);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The header position comes from myNewRange in the last page reply.
            firstItem.setPosition(myNewRange);
            if (reachedEnd) {
                items.add(new UsageRangeLastItem());
            } else {
                items.add(new UsageRangeMoreItem());
            }
        }
        // firstLayout and adapter are dereferenced here, so onCreateView must have run before any
        // load result arrives.
        firstItem.bind(firstViewHolder, 0, getActivity(), adapter);
        adapter.setItems(items);
    }

    /**
     * Shows a single loading item; like showError, it works before the view exists.
     */
    public void showLoadingItems() {
        List<UsageRangeItem> items = Collections.singletonList(new UsageRangeLoadingItem());
        this.items = items;
        if (this.adapter !=null) {
            adapter.setItems(items);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_daily_usage_range_in_type, container, false);
            recyclerView = rootView.findViewById(R.id.range_list);
            firstLayout = rootView.findViewById(R.id.usage_range_first_layout);
            // The header stays hidden until buildItems first binds it.
            firstLayout.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            adapter = new UsageRangeAdapter(getActivity(), new UsageRangeAdapter.Listener() {
                @Override
                public void onPrefetch(int pos) {
                    // 加载更多
                    loadedCount = rawItems.size();
                    // With loadedCount now ahead of requestedCount, reload fetches the next page;
                    // after one full page that is offset 50.
                    reload();
                }

                @Override
                public void onHeaderClick() {
                    showUploadDialog();
                }

                @Override
                public void onItemClick(int ranking, UsageRangeData data, final int type) {
                    boolean isTop = ranking <= 0;
                    boolean showMy = isTop || TextUtils.equals(data.getUser().getId(), userId);
                    Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                        private LinearLayout detailContainer;
                        int contentHeight = 0;
                        private TextView msgTitle;

                        // Closing the detail dialog opens the upload dialog.
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            super.onDismiss(dialog);
                            showUploadDialog();
                        }

                        @Override
                        public void onBuildDone(Dialog dialog) {
                            dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.contentMargin(0);
                            detailContainer = dialog.findViewById(R.id.detail_container);
                            msgTitle = dialog.findViewById(R.id.detail_msg_title);
                            // Column headers for the own view, or for comparing with another user.
                            if (showMy) {
                                addRow("项目", "TA的得分", "我的得分", false, false);
                            } else {
                                addRow("对比项目", "TA的", "我的", false, false);
                            }
                            addDivider();
                            // The combined type splits the total into pomodoro, sleep and monitor
                            // parts; a missing monitor block is replaced with a new
                            // MonitorUserRange.
                            if (type == 9) {
                                MonitorUserRange monitorUserRange = data.getMonitor();
                                if (monitorUserRange == null) {
                                    monitorUserRange = new MonitorUserRange();
                                }
                                msgTitle.setText((showMy ? "我的综合得分：" : "TA的综合得分：") + data.getPomo() + " + " + data.getSleep() + " + " + monitorUserRange.score + " = " + (data.getPomo() + data.getSleep() + monitorUserRange.score) + (showMy ? "" : "\n\n跟我对比："));
                                // Each row highlights the strictly larger side; on a tie, bigger
                                // is false, so the local side is highlighted.
                                boolean bigger = data.getPomo() + data.getSleep() + monitorUserRange.score > currentScore.pomodoroMinutes + currentScore.sleepMinutes + currentScore.monitorScore;
                                addRow("综合得分", (data.getPomo() + data.getSleep() + monitorUserRange.score) + "分", (currentScore.pomodoroMinutes + currentScore.sleepMinutes + currentScore.monitorScore) + "分", bigger, !bigger);

                                boolean biggerClockInDays1 = data.getClockInWakeUp() > currentScore.clockInWakeUp;
                                addRow("连续早起打卡", (data.getClockInWakeUp()) + "天", (currentScore.clockInWakeUp) + "天", biggerClockInDays1, !biggerClockInDays1);
                                addDivider();

                                boolean biggerPomo = data.getPomo() > currentScore.pomodoroMinutes;
                                addRow("番茄任务时间", (data.getPomo()) + "分钟", (currentScore.pomodoroMinutes) + "分钟", biggerPomo, !biggerPomo);
                                boolean biggerClockInDays21 = data.getClockInPomo() > currentScore.clockInPomo;
                                addRow("连续番茄打卡", (data.getClockInPomo()) + "天", (currentScore.clockInPomo) + "天", biggerClockInDays21, !biggerClockInDays21);
                                addDivider();

                                boolean biggerSleep = data.getSleep() > currentScore.sleepMinutes;
                                addRow("睡眠任务时间", (data.getSleep()) + "分钟", (currentScore.sleepMinutes) + "分钟", biggerSleep, !biggerSleep);
                                boolean biggerClockInDays24 = data.getClockInSleep() > currentScore.clockInSleep;
                                addRow("连续早睡打卡", (data.getClockInSleep()) + "天", (currentScore.clockInSleep) + "天", biggerClockInDays24, !biggerClockInDays24);
                                addDivider();

                                // Durations are compared in whole minutes, so 119999 ms and 60000
                                // ms both count as 1 minute and tie.
                                boolean biggerMonitor = (monitorUserRange.underMonitorMillis / 60000) > (currentScore.underMonitorMillis / 60000);
                                addRow("监督任务时长", (monitorUserRange.underMonitorMillis / 60000) + "分钟", (currentScore.underMonitorMillis / 60000) + "分钟", biggerMonitor, !biggerMonitor);
                                boolean biggerMonitor2 = (monitorUserRange.playMillis / 60000) > (currentScore.playMillis / 60000);
                                // For play time, usage time, unlock count and app-open count, the
                                // smaller value is highlighted, so the flags are passed inverted.
                                addRow("监督任务中玩机时长", (monitorUserRange.playMillis / 60000) + "分钟", (currentScore.playMillis / 60000) + "分钟", !biggerMonitor2, biggerMonitor2);
                                boolean biggerMonitor3 = (monitorUserRange.usageMillis / 60000) > (currentScore.usageMillis / 60000);
                                addRow("手机使用时长", (monitorUserRange.usageMillis / 60000) + "分钟", (currentScore.usageMillis / 60000) + "分钟", !biggerMonitor3, biggerMonitor3);
                                boolean biggerMonitor4 = (monitorUserRange.unlockTimes > currentScore.unlockTimes);
                                addRow("解锁次数", (monitorUserRange.unlockTimes) + "次", (currentScore.unlockTimes) + "次", !biggerMonitor4, biggerMonitor4);
                                boolean biggerMonitor5 = (monitorUserRange.appOpenTimes > currentScore.appOpenTimes);
                                addRow("App开启次数", (monitorUserRange.appOpenTimes) + "次", (currentScore.appOpenTimes) + "次", !biggerMonitor5, biggerMonitor5);
                                boolean biggerClockInDays3 = data.getClockInMonitor() > currentScore.clockInMonitor;
                                addRow("连续监督打卡", (data.getClockInMonitor()) + "天", (currentScore.clockInMonitor) + "天", biggerClockInDays3, !biggerClockInDays3);
                            } else if (type == 5) {
                                msgTitle.setText((showMy ? "我的番茄得分：" : "TA的番茄得分：") + data.getPomo() + (showMy ? "" : "\n\n跟我对比："));
                                boolean bigger1 = data.getPomo() > currentScore.pomodoroMinutes;
                                addRow("番茄得分", (data.getPomo()) + "分", (currentScore.pomodoroMinutes) + "分", bigger1, !bigger1);
                                addRow("番茄任务时间", (data.getPomo()) + "分钟", (currentScore.pomodoroMinutes) + "分钟", bigger1, !bigger1);
                                addDivider();
                                boolean biggerClockInDays2 = data.getClockInPomo() > currentScore.clockInPomo;
                                addRow("连续番茄打卡", (data.getClockInPomo()) + "天", (currentScore.clockInPomo) + "天", biggerClockInDays2, !biggerClockInDays2);
                            } else if (type == 6) {
                                MonitorUserRange monitorUserRange = data.getMonitor();
                                if (monitorUserRange == null) {
                                    monitorUserRange = new MonitorUserRange();
                                }
                                msgTitle.setText((showMy ? "我的监督得分：" : "TA的监督得分：") + monitorUserRange.score + (showMy ? "" : "\n\n跟我对比："));
                                boolean bigger2 = monitorUserRange.score > currentScore.monitorScore;
                                addRow("监督得分", (monitorUserRange.score) + "分", (currentScore.monitorScore) + "分", bigger2, !bigger2);
                                boolean biggerMonitor = (monitorUserRange.underMonitorMillis / 60000) > (currentScore.underMonitorMillis / 60000);
                                addRow("监督任务时长", (monitorUserRange.underMonitorMillis / 60000) + "分钟", (currentScore.underMonitorMillis / 60000) + "分钟", biggerMonitor, !biggerMonitor);
                                boolean biggerMonitor2 = (monitorUserRange.playMillis / 60000) > (currentScore.playMillis / 60000);
                                addRow("监督任务中玩机时长", (monitorUserRange.playMillis / 60000) + "分钟", (currentScore.playMillis / 60000) + "分钟", !biggerMonitor2, biggerMonitor2);
                                boolean biggerMonitor3 = (monitorUserRange.usageMillis / 60000) > (currentScore.usageMillis / 60000);
                                addRow("手机使用时长", (monitorUserRange.usageMillis / 60000) + "分钟", (currentScore.usageMillis / 60000) + "分钟", !biggerMonitor3, biggerMonitor3);
                                boolean biggerMonitor4 = (monitorUserRange.unlockTimes > currentScore.unlockTimes);
                                addRow("解锁次数", (monitorUserRange.unlockTimes) + "次", (currentScore.unlockTimes) + "次", !biggerMonitor4, biggerMonitor4);
                                boolean biggerMonitor5 = (monitorUserRange.appOpenTimes > currentScore.appOpenTimes);
                                addRow("App开启次数", (monitorUserRange.appOpenTimes) + "次", (currentScore.appOpenTimes) + "次", !biggerMonitor5, biggerMonitor5);
                                addDivider();
                                boolean biggerClockInDays = data.getClockInMonitor() > currentScore.clockInMonitor;
                                addRow("连续监督打卡", (data.getClockInMonitor()) + "天", (currentScore.clockInMonitor) + "天", biggerClockInDays, !biggerClockInDays);
                            } else if (type == 7) {
                                msgTitle.setText((showMy ? "我的睡眠得分：" : "TA的睡眠得分：") + data.getSleep() + (showMy ? "" : "\n\n跟我对比："));
                                boolean bigger2 = data.getSleep() > currentScore.sleepMinutes;
                                addRow("睡眠得分", (data.getSleep()) + "分", (currentScore.sleepMinutes) + "分", bigger2, !bigger2);
                                addRow("睡眠任务时间", (data.getSleep()) + "分钟", (currentScore.sleepMinutes) + "分钟", bigger2, !bigger2);
                                addDivider();
                                boolean biggerClockInDays = data.getClockInSleep() > currentScore.clockInSleep;
                                addRow("连续早睡打卡", (data.getClockInSleep()) + "天", (currentScore.clockInSleep) + "天", biggerClockInDays, !biggerClockInDays);
                            }

                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailContainer.getLayoutParams();
                            if (params == null) {
                                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            // The container height is the sum that addRow (24dp per row) and
                            // addDivider (1dp each) accumulated.
                            params.height = contentHeight;
                            detailContainer.setLayoutParams(params);
                        }

                        // Adds a 1dp line in the divider color and counts its height into
                        // contentHeight.
                        private void addDivider() {
                            ReplaceNameTextView textView = new ReplaceNameTextView(getActivity());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtil.dpToPx(1.0F));
                            textView.setBackgroundColor(getActivity().getResources().getColor(R.color.divider));
                            detailContainer.addView(textView, params);
                            contentHeight += DensityUtil.dpToPx(1.0F);
                        }

                        // Inflates one three-column row: the layout's child order must be label,
                        // tapped user's value, then local value. With showMy set, the tapped
                        // user's column is hidden; otherwise color1 and color2 each highlight one
                        // side.
                        private void addRow(String name, String value1, String value2, boolean color1, boolean color2) {
                            ViewGroup container = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.item_daily_range_detail, detailContainer, false);
                            TextView descText = (TextView) container.getChildAt(0);
                            TextView myText = (TextView) container.getChildAt(1);
                            TextView hisText = (TextView) container.getChildAt(2);

                            descText.setText(name);
                            myText.setText(value1);
                            hisText.setText(value2);
                            if (showMy) {
                                myText.setVisibility(View.GONE);
                            } else {
                                if (color1) {
                                    myText.setTextColor(getActivity().getResources().getColor(R.color.text_color_import));
                                }
                                if (color2) {
                                    hisText.setTextColor(getActivity().getResources().getColor(R.color.text_color_import));
                                }
                            }
                            detailContainer.addView(container);
                            contentHeight += DensityUtil.dpToPx(24.0F);
                        }
                    };
                    // The content layout must contain the detail_container and detail_msg_title
                    // views used in onBuildDone.
                    builder.contentView(R.layout.dialog_daily_range_detail)
                            .positiveAction(getActivity().getString(R.string.confirm));
                    String titleName = " —— " + data.getUserName();
                    // The title shows the rank when it is positive, and a not-uploaded label
                    // otherwise.
                    if (ranking > 0) {
                        builder.title("第" + ranking + "名" + titleName);
                    } else {
                        builder.title("未上传" + titleName);
                    }
                    // 今天或者昨天，都允许上传
                    Calendar yesCal = CalendarDay.today().getCalendar();
                    yesCal.add(Calendar.DAY_OF_MONTH, -1);
                    CalendarDay yesday = CalendarDay.from(yesCal);
                    items = new ArrayList<>();
                    seenUserIds.clear();
                    boolean isTodayItem = rangeKey.day.equals(CalendarDay.today()) || rangeKey.day.equals(yesday);
                    // The upload action text is set only for the header item on today or
                    // yesterday.
                    if (ranking <= 0 && isTodayItem) {
                        ((SimpleDialog.Builder) builder).setActionText("上传我的成绩");
                    }
                    androidx.fragment.app.DialogFragment fragment = DialogFragment.newInstance(builder);
                    // A failure to show the dialog is only logged, and the tap has no effect.
                    try {
                        fragment.show(getActivity().getSupportFragmentManager(), null);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onRetry() {
                    // 刷新
                    DailyUsageRangeInTypeFragment.this.lastRangeKey = null;
                    // lastRangeKey was cleared just before, so this reload restarts from the first
                    // page.
                    reload();
                }
            });
            recyclerView.setAdapter(adapter);
            // Applies any error or loading state set before the view existed.
            if (this.items != null) {
                adapter.setItems(this.items);
            }
        }
        // A reused rootView may still be attached to an old container, so it is detached before it
        // is returned.
        ViewParent rootParent = rootView.getParent();
        if (rootParent != null) {
            ((ViewGroup) rootParent).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
        if (fileDisposable != null) {
            fileDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reload();
        }
    }

    /**
     * Opens the day-choice upload dialog built by UploadRankDialogBuilder, whose confirm button
     * calls back into uploadScore.
     */
    public void showUploadDialog() {
        Dialog.Builder builder = new UploadRankDialogBuilder(this, R.style.SimpleDialogLight);
        builder.contentView(R.layout.dialog_daily_usage_range_upload)
                .positiveAction(getActivity().getString(R.string.confirm))
                .negativeAction(getActivity().getString(R.string.cancel));
        DialogFragment.newInstance(builder).show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reload();
        }
    }
}
