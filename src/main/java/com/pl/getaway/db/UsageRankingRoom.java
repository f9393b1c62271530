/*
 * A room that lives in two places at once: as a LeanCloud object whose key-value map is what the
 * cloud reads, and as a row in the local greenDAO table through its plain fields. Each mirrored
 * getter refreshes its field from the map, and each setter writes both copies. That is why a room
 * read from the table goes through prepareDataToUse before its getters are used. loadRelatedRoom
 * fetches the rooms listed on the current user plus the rooms whose user is that user, merges
 * them, removes duplicates, sorts them with sortRoom and replaces the whole local table. The
 * static load methods read that table back.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import app.shared.AppDaoSession;
import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import io.reactivex.functions.BiFunction;
import app.shared.DefaultPicType;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import app.shared.PinyinConverter;
import io.reactivex.functions.Function;

import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Binds the class to the cloud class UsageRankingRoom, which the AVQuery.getQuery calls below
 * query.
 */
@AVClassName("UsageRankingRoom")
@Keep
public class UsageRankingRoom extends AbsAvObjectSaver {
    /**
     * Keys in the cloud map. Only name through members are mirrored there; id and ownerUserId
     * exist only in the local fields.
     */
    public static final String NAME = "name";
    public static final String ROOM_ID = "roomId";
    public static final String DESC = "desc";
    public static final String SEARCHABLE = "searchable";
    public static final String PASSWORD = "password";
    public static final String MEMBERS = "members";

    private Long id;
    @JSONField
    private String name;
    @JSONField
    private String roomId;
    @JSONField
    private String desc;
    @JSONField
    private String password;
    @JSONField
    private boolean searchable;

    @JSONField
    private String objectId;

    @JSONField
    private String members;

    /**
     * Filled from the "user" object by parseUser; nothing in this class puts it into the cloud
     * map.
     */
    @JSONField
    private String ownerUserId;


    public UsageRankingRoom(Long id, String name, String roomId, String desc,
            String password, boolean searchable, String objectId, String members,
            String ownerUserId) {
        this.id = id;
        this.name = name;
        this.roomId = roomId;
        this.desc = desc;
        this.password = password;
        this.searchable = searchable;
        this.objectId = objectId;
        this.members = members;
        this.ownerUserId = ownerUserId;
    }

    public UsageRankingRoom() {
    }

    public static void deleteAll() {
        final AppDaoSession db = AppDatabase.getInstance();
        db.getUsageRankingRoomDao().deleteAll();
    }

    @Override
    public void setObjectId(String objectId) {
        // Kept in both places, so a room read back from the table still has its id even when its
        // map lacks one.
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    @Override
    public String getObjectId() {
        // The map's id wins when it is non-empty and is copied into the field. An empty one falls
        // back to the field, as for a room just read from the table.
        String objectId = super.getObjectId();
        if (!TextUtils.isEmpty(objectId))
            this.objectId = objectId;
        return this.objectId;
    }

    public void parseUser(){
        // Sets ownerUserId from the object stored under "user"; when that object is missing, the
        // owner id is left as it was.
        AVObject user = (AVObject)get("user");
        if (user != null){
            setOwnerUserId(user.getObjectId());
        }
    }

    @Override
    public void prepareDataToUse() {
        // Pushes the fields that greenDAO filled into the cloud map through the setters. Without
        // this step, each getter would overwrite those fields with whatever the map holds.
        setName(name);
        setDesc(desc);
        setSearchable(searchable);
        setPassword(password);
        setMembers(members);
        setRoomId(roomId);
    }

    public void removeMember(String objectId){
        String membersJson = getMembers();
        // A set removes duplicates, so removing an absent id or adding one already present leaves
        // the list unchanged apart from order, which a HashSet does not keep. Text that fails to
        // parse is logged and treated as empty, so the result then holds only this change.
        Set<String> members = new HashSet<>();
        if (!TextUtils.isEmpty(membersJson)){
            try {
                members.addAll(JSON.parseArray(membersJson, String.class));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        members.remove(objectId);
        setMembers(JSON.toJSONString(members));
    }

    public void addMember(String objectId){
        String membersJson = getMembers();
        Set<String> members = new HashSet<>();
        if (!TextUtils.isEmpty(membersJson)){
            try {
                members.addAll(JSON.parseArray(membersJson, String.class));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        // Same parsing as removeMember. The change lands in the field and the map only; nothing is
        // saved here.
        members.add(objectId);
        setMembers(JSON.toJSONString(members));
    }

    public static List<UsageRankingRoom> getAllLocalData() {
        AppDaoSession db = AppDatabase.getInstance();
        List<UsageRankingRoom> rooms = db.getUsageRankingRoomDao().loadAll();
        // When the table is empty, the cloud fetch refills it for later loads; the list returned
        // here is the one already read.
        if (CollectionUtil.isEmpty(rooms)) {
            loadRelatedRoom();
        }
        for (UsageRankingRoom room : rooms) {
            room.prepareDataToUse();
        }
        sortRoom(rooms);
        return rooms;
    }


    public static void loadRelatedRoom() {
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        // With no logged-in user, nothing is fetched and the table stays as it is.
        if (user == null)
            return;
        // Rooms the user has joined, plus the default room
        Observable<List<UsageRankingRoom>> localDataOb = Observable.fromCallable(new Callable<List<UsageRankingRoom>>() {
            @Override
            public List<UsageRankingRoom> call() throws Exception {
                // The id list always starts with DefaultPicType.ROOM_ID, followed by the ids in
                // the user's JSON list. If that JSON fails to parse, call throws and the chain
                // ends in onError.
                List<String> roomIds = new ArrayList<>();
                roomIds.add(DefaultPicType.ROOM_ID);
                if (user != null) {
                    String roomIdsJson = user.getJoinedRoomIdList();
                    if (!TextUtils.isEmpty(roomIdsJson)) {
                        List<String> followRoomIds = JSON.parseArray(roomIdsJson, String.class);
                        if (!CollectionUtil.isEmpty(followRoomIds)) {
                            roomIds.addAll(followRoomIds);
                        }
                    }
                }
                // Fetches each room whose objectId is in the list. The user pointer is included so
                // parseUser can read the owner.
                final List<UsageRankingRoom> rooms = LeanCloudHelper.findAllByQuery(AVQuery.getQuery(UsageRankingRoom.class)
                        .whereContainedIn("objectId", roomIds).include("user"));
                // Fewer rooms than ids means some ids were not found or were repeated; the user's
                // list is then rewritten. Example: ids [default, a, b] with only default and a
                // found gives a stored list of [a].
                if(rooms.size() < roomIds.size()){
                    roomIds.size();
                    rooms.size();
                    // Keep only the ids of rooms that still exist
                    List<String> existingRoomIds = new ArrayList<>();
                    for (UsageRankingRoom room : rooms){
                        existingRoomIds.add(room.getObjectId());
                    }
                    existingRoomIds.remove(DefaultPicType.ROOM_ID);
                    if (user != null){
                        user.setJoinedRoomIdListFromList(existingRoomIds);
                    }
                }
                return rooms;
            }
        });
        Observable<List<UsageRankingRoom>> containsMemberDataOb = Observable.fromCallable(new Callable<List<UsageRankingRoom>>() {
            @Override
            public List<UsageRankingRoom> call() throws Exception {
                if (user != null) {
                    // Rooms whose "user" field is the current user.
                    return LeanCloudHelper.findAllByQuery(AVQuery.getQuery(UsageRankingRoom.class)
                            .whereEqualTo("user", user));
                } else {
                    return Collections.emptyList();
                }
            }
        });

        // combineLatest emits once both sources have emitted. Each source emits a single list, so
        // this runs once and appends the second list to the first. A room found by both queries is
        // therefore present twice until the next step.
        Observable<List<UsageRankingRoom>> ob = Observable.combineLatest(localDataOb, containsMemberDataOb, new BiFunction<List<UsageRankingRoom>, List<UsageRankingRoom>, List<UsageRankingRoom>>() {
            @Override
            public List<UsageRankingRoom> apply(List<UsageRankingRoom> usageRankingRooms,
                                                  List<UsageRankingRoom> usageRankingRooms2) throws Exception {
                if (usageRankingRooms == null || usageRankingRooms2 == null) {
                    return usageRankingRooms != null ? usageRankingRooms : usageRankingRooms2;
                } else {
                    usageRankingRooms.addAll(usageRankingRooms2);
                    return usageRankingRooms;
                }
            }
        });
        // Removes duplicates by objectId through a HashMap, keeping the later copy, which is the
        // one from the second query. The HashMap does not keep the order, so onNext sorts again.
        ob = ob.map(new Function<List<UsageRankingRoom>, List<UsageRankingRoom>>() {
            @Override
            public List<UsageRankingRoom> apply(List<UsageRankingRoom> rooms) throws Exception {
                if (!CollectionUtil.isEmpty(rooms)) {
                    List<String> members = new ArrayList<>();
                    Map<String, UsageRankingRoom> roomMap = new HashMap<>();
                    for (UsageRankingRoom room : rooms) {
                        String membersJson = room.getMembers();
                        room.parseUser();
                        List<String> roomMembers = JSON.parseArray(membersJson, String.class);
                        if (!CollectionUtil.isEmpty(roomMembers)) {
                            members.addAll(roomMembers);
                        }
                        roomMap.put(room.getObjectId(), room);
                    }
                    rooms = new ArrayList<>(roomMap.size());
                    rooms.addAll(roomMap.values());
                }
                return rooms;
            }
        });
        // No scheduler is set, so the queries and the table write run on the thread that calls
        // loadRelatedRoom.
        ob.subscribe(new Observer<List<UsageRankingRoom>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<UsageRankingRoom> rooms) {
                // An empty result leaves the local table untouched instead of clearing it.
                if (!CollectionUtil.isEmpty(rooms)) {
                    sortRoom(rooms);
                    saveToLocal(rooms);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }


    public static UsageRankingRoom loadRoom(long id) {
        AppDaoSession db = AppDatabase.getInstance();
        UsageRankingRoom room = db.getUsageRankingRoomDao().load(id);
        if (room != null)
            room.prepareDataToUse();
        return room;
    }

    public static UsageRankingRoom loadRoomWithObjectId(String objectId) {
        AppDaoSession db = AppDatabase.getInstance();
        List<UsageRankingRoom> rooms = db.getUsageRankingRoomDao()
                .queryBuilder()
                .where(UsageRankingRoomDao.Properties.ObjectId.eq(objectId))
                .build().list();
        // No match gives null; when several rows match, the first one returned by the query is
        // used.
        if (CollectionUtil.isEmpty(rooms))
            return null;
        rooms.get(0).prepareDataToUse();
        return rooms.get(0);
    }

    public static void sortRoom(List<UsageRankingRoom> usageRankingRooms) {
        // Sort order: a room whose roomId is "-10086" comes first, then rooms by day of last cloud
        // update with the newest first, then by converted name with empty names last.
        Collections.sort(usageRankingRooms, new Comparator<UsageRankingRoom>() {
            @Override
            public int compare(UsageRankingRoom o1, UsageRankingRoom o2) {
                // 默认房间最小。
                if ("-10086".equals(o1.getRoomId())) {
                    return -100000000;
                } else if ("-10086".equals(o2.getRoomId())) {
                    return 100000000;
                }
                // Days are whole UTC days since the epoch, so two updates on the same day tie.
                // Example: o1 on day 19000 and o2 on day 19002 give dayDiff 2, a positive result,
                // so o2, the newer one, sorts first. A missing date on either side skips this
                // step.
                Date update2 = o2.getUpdatedAt();
                Date update1 = o1.getUpdatedAt();
                long dayDiff = 0;
                if (update1 != null && update2 != null) {
                    long time1 = update2.getTime() / 86400000;
                    long time2 = update1.getTime() / 86400000;
                    dayDiff = time1 - time2;
                }
                if (dayDiff != 0) {
                    return (int) dayDiff;
                }
                String name1 = o1.getName();
                String name2 = o2.getName();
                // With name1 empty and name2 not, -"".compareTo(x) is positive, so o1 goes after
                // o2. The mirrored branch below returns a negative value, so the room with a name
                // again comes first.
                if (TextUtils.isEmpty(name1)) {
                    if (TextUtils.isEmpty(name2)) {
                        return 0;
                    } else {
                        return -"".compareTo(PinyinConverter.getInstance().convert(name2));
                    }
                } else {
                    if (TextUtils.isEmpty(name2)) {
                        return -PinyinConverter.getInstance().convert(name1).compareTo("");
                    } else {
                        return PinyinConverter.getInstance().convert(name1).compareTo(PinyinConverter.getInstance().convert(name2));
                    }
                }
            }
        });
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return false;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    @Override
    public List<UsageRankingRoom> getAllLocalDataToUpload() {
        // Nothing from the local table is offered for upload, because the list is always empty.
        return Collections.emptyList();
    }

    @Override
    public <T> void saveDataToLocal(List<T> data, boolean needToDeleteFirst) {
        // Null or empty data does nothing, not even the requested delete, so the table is never
        // cleared without rows to replace it.
        if (!CollectionUtil.isEmpty(data)) {
            if (needToDeleteFirst) {
                AppDaoSession db = AppDatabase.getInstance();
                db.getUsageRankingRoomDao().deleteAll();
            }
            List<UsageRankingRoom> localData = new ArrayList<>(data.size());
            for (T item : data) {
                // Each item must be a UsageRankingRoom. Any other type throws ClassCastException
                // here, after the optional delete but before anything is saved.
                localData.add((UsageRankingRoom) item);
            }
            AppDaoSession db = AppDatabase.getInstance();
            db.getUsageRankingRoomDao().saveInTx(localData);
        }
    }
    @Override
    public void saveToLocal() {
        AppDaoSession db = AppDatabase.getInstance();
        // Inserts a new row, or replaces the row that has the same id.
        db.getUsageRankingRoomDao().insertOrReplace(this);
    }
    public static void saveToLocal(List<UsageRankingRoom> usageRankingRooms) {
        if (CollectionUtil.isEmpty(usageRankingRooms)) {
            return;
        }
        AppDaoSession db = AppDatabase.getInstance();
        // Replaces the whole table, so afterwards it holds exactly this list. Empty input returns
        // early above and keeps the old rows.
        db.getUsageRankingRoomDao().deleteAll();
        db.getUsageRankingRoomDao().saveInTx(usageRankingRooms);
    }
    @Override
    public void deleteFromLocal() {
        AppDaoSession db = AppDatabase.getInstance();
        db.getUsageRankingRoomDao().delete(this);
    }

    @Override
    public void saveToDbAndCloud(){
        innerSaveToDbAndCloud(false);
    }

    public String getName() {
        // Reads from the map, not the field, and stores the result back in the field; the other
        // mirrored getters work the same way.
        name = getString(NAME);
        return name;
    }

    public void setName(String name) {
        // Writes the map first and then the field, so both copies agree; the other mirrored
        // setters do the same.
        put(NAME, name);
        this.name = name;
    }

    public String getDesc() {
        desc = getString(DESC);
        return desc;
    }

    public void setDesc(String desc) {
        put(DESC, desc);
        this.desc = desc;
    }

    public boolean getSearchable() {
        searchable = getBoolean(SEARCHABLE);
        return searchable;
    }

    public void setSearchable(boolean searchable) {
        put(SEARCHABLE, searchable);
        this.searchable = searchable;
    }


    public String getPassword() {
        password = getString(PASSWORD);
        return password;
    }

    public void setPassword(String password) {
        put(PASSWORD, password);
        this.password = password;
    }

    public String getMembers() {
        members = getString(MEMBERS);
        // The literal string "null" becomes an empty string, so callers that parse the members
        // JSON see no members.
        if (TextUtils.equals(members, "null"))
            members = "";
        return members;
    }

    public void setMembers(String members) {
        put(MEMBERS, members);
        this.members = members;
    }

    public String getRoomId() {
        roomId = getString(ROOM_ID);
        return roomId;
    }

    public void setRoomId(String roomId) {
        put(ROOM_ID, roomId);
        this.roomId = roomId;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }
}
