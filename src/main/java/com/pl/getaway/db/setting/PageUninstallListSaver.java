/*
 * Keeps a named set of page-uninstall entries, each pointing at a DiyUninstallSaver by cloud
 * objectId or by local id, both as a local database row and as a cloud object. Every value lives
 * in a plain field and in the object's key-value store. Setters write both, but getCreateId,
 * getName and getPageUninstallLists re-read the store, so an instance filled only through its
 * fields needs prepareDataToUse before those getters are used. Static helpers load, number and
 * create sets, and createId 1 is the global default set built from the enabled DIY settings. The
 * sync hooks repair entry references against the current DIY settings before upload and after
 * download, and compareStrick rates how strict one set is against another.
 */
package com.pl.getaway.db.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.labs.page.PageUninstallList;
import com.pl.getaway.db.AbsAvObjectSaver;
import com.pl.getaway.db.PageUninstallListSaverDao;
import com.pl.getaway.situation.SituationScore;
import com.pl.getaway.util.StringUtil;

import app.shared.AppConfig;
import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import app.shared.ComparableWhiteList;
import app.shared.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@AVClassName("PageUninstallListSaver")
@Keep
public class PageUninstallListSaver extends AbsAvObjectSaver implements ComparableWhiteList, Cloneable {
    /**
     * Key under which the entry list is kept as a JSON array string in the key-value store.
     */
    public static final String PAGE_UNINSTALL_LISTS = "pageUninstallLists";
    /**
     * Key for createId. createId 1 marks the global default set, and loadPageUninstallList treats
     * -1 as a request for a fresh set.
     */
    public static final String CREATE_ID = "createId";
    public static final String PAGE_UNINSTALL_LIST_SAVER = "PageUninstallListSaver";
    private Long id;
    private Long createId;
    private String name;
    /**
     * Field copy of the list parsed from PAGE_UNINSTALL_LISTS. getPageUninstallLists overwrites it
     * on every call by parsing the stored JSON again.
     */
    private List<PageUninstallList> pageUninstallLists;
    private String objectId;

    /**
     * Replaces the target's entry list with one converted entry per DIY setting enabled in at
     * least one mode (normal, punish or monitor). Disabled settings are dropped, and a null or
     * empty input gives an empty list. Only the field is assigned; the stored JSON changes when
     * setPageUninstallLists or prepareDataToUse runs.
     */
    public static void convertDiyUninstallSaverToPageUninstallSaver(PageUninstallListSaver pageUninstallListSaver, List<DiyUninstallSaver> all) {
        pageUninstallListSaver.pageUninstallLists = new ArrayList<>();
        if (!CollectionUtil.isEmpty(all)) {
            PageUninstallList pageUninstallList;
            for (DiyUninstallSaver diyUninstallSaver : all) {
                if (diyUninstallSaver.getIsUse() || diyUninstallSaver.getIsUseInPunish() || diyUninstallSaver.getIsUseInMonitor()) {
                    pageUninstallList = PageUninstallList.convert(diyUninstallSaver);
                    pageUninstallListSaver.pageUninstallLists.add(pageUninstallList);
                }
            }
        }
    }

    /**
     * Picks the createId for a new set: 1 while no stored set has createId 1, otherwise one above
     * the largest stored createId. For stored ids {2, 5} it returns 1, and for {1, 3} it returns
     * 4.
     */
    public static long generateProperCreateId() {
        List<PageUninstallListSaver> pageUninstallListSavers = PageUninstallListSaver.getAllPageUninstallListSavers();
        long properCreateId = 1;
        boolean containDefault = false;
        for (PageUninstallListSaver pageUninstallListSaver : pageUninstallListSavers) {
            // getCreateId reads the key-value store, which getAllPageUninstallListSavers has
            // filled through prepareDataToUse.
            if (pageUninstallListSaver.getCreateId() == 1)
                containDefault = true;
            if (properCreateId < pageUninstallListSaver.getCreateId())
                properCreateId = pageUninstallListSaver.getCreateId();
        }
        if (!containDefault) {
            return 1;
        }
        return properCreateId + 1;
    }

    public static List<PageUninstallListSaver> getAllPageUninstallListSavers() {
        // Each loaded row runs prepareDataToUse so that its key-value store matches its fields
        // before callers use the getters.
        List<PageUninstallListSaver> allPageUninstallLists = AppDatabase.getInstance().getPageUninstallListSaverDao().loadAll();
        if (allPageUninstallLists != null) {
            for (PageUninstallListSaver pageUninstallListSaver : allPageUninstallLists) {
                pageUninstallListSaver.prepareDataToUse();
            }
        }
        return allPageUninstallLists;
    }

    @Nullable
    private static PageUninstallListSaver getPageUninstallListSaverById(long loadId) {
        // Matches rows on createId and returns null when none match.
        List<PageUninstallListSaver> pageUninstallListSavers = AppDatabase.getInstance().getPageUninstallListSaverDao().queryBuilder().where(PageUninstallListSaverDao.Properties.CreateId.eq(loadId)).list();
        if (pageUninstallListSavers != null) {
            // When several rows share the createId, the first is kept and returned, and the rest
            // are deleted in one transaction so the createId is unique again.
            if (pageUninstallListSavers.size() > 1) {
                PageUninstallListSaver pageUninstallListSaver = pageUninstallListSavers.get(0);
                pageUninstallListSavers.remove(pageUninstallListSaver);
                AppDatabase.getInstance().getPageUninstallListSaverDao().deleteInTx(pageUninstallListSavers);
                return pageUninstallListSaver;
            } else if (pageUninstallListSavers.size() == 1)
                return pageUninstallListSavers.get(0);
        }
        return null;
    }

    /**
     * 查找包含指定设置的页面组合：objectId 非空时按 objectId 比对，否则按 id 比对。
     * @param objectId
     * @param id
     * @return
     */

    @Nullable
    public static List<PageUninstallListSaver> getPageUninstallListSaverContainsObjectId(String objectId, Long id) {
        // The result is an empty list, not null, when nothing matches. A set is added once per
        // matching entry, so a set holding two matching entries appears twice.
        List<PageUninstallListSaver> result = new ArrayList<>();
        List<PageUninstallListSaver> pageUninstallListSaverList = AppDatabase.getInstance().getPageUninstallListSaverDao().loadAll();
        if (pageUninstallListSaverList != null) {
            for (PageUninstallListSaver pageUninstallListSaver : pageUninstallListSaverList) {
                pageUninstallListSaver.prepareDataToUse();
                List<PageUninstallList> pageUninstallLists = pageUninstallListSaver.pageUninstallLists;
                if (pageUninstallLists != null) {
                    for (PageUninstallList pageUninstallList :
                            pageUninstallLists) {
                        // With an empty objectId only the local id is compared, and a null id
                        // matches nothing.
                        if (TextUtils.isEmpty(objectId)) {
                            if (id != null && id.equals(pageUninstallList.id)) {
                                result.add(pageUninstallListSaver);
                            }
                            continue;
                        }
                        if (TextUtils.equals(pageUninstallList.objectId, objectId)) {
                            result.add(pageUninstallListSaver);
                        }
                    }
                }
            }
        }
        return result;
    }

    @NonNull
    public static PageUninstallListSaver loadPageUninstallList(long loadId) {
        // -1 yields a new empty set with no createId that is not saved.
        if (loadId == -1) {
            return new PageUninstallListSaver();
        }
        PageUninstallListSaver prepare = getPageUninstallListSaverById(loadId);
        // When the requested set is missing, the global default (createId 1) is created first if
        // it is absent too: it is built from every enabled DIY setting and saved to the database
        // and the cloud. The caller then gets a new, unsaved, empty set that carries the requested
        // createId.
        if (prepare == null) {
            PageUninstallListSaver defaultPageUninstallListSaver = getPageUninstallListSaverById(1);
            if (defaultPageUninstallListSaver == null) {
                defaultPageUninstallListSaver = new PageUninstallListSaver();
                defaultPageUninstallListSaver.setCreateId((long) 1);
                defaultPageUninstallListSaver.setName("全局屏蔽页面组合");
                List<DiyUninstallSaver> diyUninstallSavers = DiyUninstallSaver.getAllDiyUninstallSaver();
                convertDiyUninstallSaverToPageUninstallSaver(defaultPageUninstallListSaver, diyUninstallSavers);
                defaultPageUninstallListSaver.saveToDbAndCloud();
            }
            prepare = new PageUninstallListSaver();
            prepare.setCreateId(loadId);
        }
        // Copies the fields into the key-value store so that the getters return the loaded or
        // assigned values.
        prepare.prepareDataToUse();
        return prepare;
    }

    public PageUninstallListSaver() {
    }

    /**
     * Sets only the fields. The key-value store stays empty until prepareDataToUse or a setter
     * runs.
     */
    public PageUninstallListSaver(Long id, Long createId, List<PageUninstallList> pageUninstallLists, String objectId, String name) {
        this.id = id;
        this.createId = createId;
        this.pageUninstallLists = pageUninstallLists;
        this.objectId = objectId;
        this.name = name;
    }

    private void superSaveToDbAndCloud() {
        super.saveToDbAndCloud();
    }

    /**
     * Rates this set against another set of this type. The returned SituationScore value is 1 when
     * this set is only stricter, -1 when it is only looser, and Integer.MIN_VALUE otherwise.
     * Entries are paired by objectId first and then by local id. Messages name each entry by the
     * index of its DIY setting in getAllDiyUninstallSaver, so the setting at index 2 becomes
     * "第2条屏蔽设置". Any other argument type throws.
     */
    @Override
    public SituationScore compareStrick(ComparableWhiteList strange, boolean activatedServer, boolean activatedExtraSetting) {
        if (strange instanceof PageUninstallListSaver) {
            PageUninstallListSaver strangePageUninstallLists = (PageUninstallListSaver) strange;
            List<PageUninstallList> myPageUninstall = getPageUninstallLists();
            List<PageUninstallList> strangePageUninstall = strangePageUninstallLists.getPageUninstallLists();
            List<String> maybeWeaker = new ArrayList<>();
            List<String> stronger = new ArrayList<>();
            List<String> weaker = new ArrayList<>();
            List<DiyUninstallSaver> allDiy = DiyUninstallSaver.getAllDiyUninstallSaver();
            Map<String, Pair<DiyUninstallSaver, Integer>> diyByObjectId = new HashMap<>();
            Map<Long, Pair<DiyUninstallSaver, Integer>> diyByLong = new HashMap<>();
            // Indexes DIY settings by objectId when one is present, otherwise by id, and keeps the
            // list position for the message labels. A setting that has an objectId cannot be found
            // by id here.
            for (int i = 0; i < allDiy.size(); i++) {
                DiyUninstallSaver diyUninstallSaver = allDiy.get(i);
                if (!TextUtils.isEmpty(diyUninstallSaver.getObjectId()))
                    diyByObjectId.put(diyUninstallSaver.getObjectId(), Pair.create(diyUninstallSaver, i));
                else if (diyUninstallSaver.getId() != null)
                    diyByLong.put(diyUninstallSaver.getId(), Pair.create(diyUninstallSaver, i));
            }

            //用来提升查询效率
            Map<String, PageUninstallList> myByObjectId = new HashMap<>();
            Map<Long, PageUninstallList> myByLong = new HashMap<>();
            Map<String, PageUninstallList> strangeByObjectId = new HashMap<>();
            Map<Long, PageUninstallList> strangeByLong = new HashMap<>();
            //记录对方的盈余
            List<PageUninstallList> surplus = new ArrayList<>();
            //初始化查询表
            if (!CollectionUtil.isEmpty(myPageUninstall)) {
                for (PageUninstallList pageUninstallList : myPageUninstall) {
                    if (!TextUtils.isEmpty(pageUninstallList.objectId))
                        myByObjectId.put(pageUninstallList.objectId, pageUninstallList);
                    if (pageUninstallList.id != null)
                        myByLong.put(pageUninstallList.id, pageUninstallList);
                }
            }
            //初始化对比表和盈余
            if (!CollectionUtil.isEmpty(strangePageUninstall)) {
                for (PageUninstallList pageUninstallList : strangePageUninstall) {
                    // An entry of the other set counts as surplus only when neither its objectId
                    // nor its id matches one of this set's entries. An id match counts even when
                    // the objectIds differ.
                    boolean matched = false;//盈余意味着不能与我按id或者objectId匹配
                    if (!TextUtils.isEmpty(pageUninstallList.objectId)) {
                        strangeByObjectId.put(pageUninstallList.objectId, pageUninstallList);
                        matched = myByObjectId.containsKey(pageUninstallList.objectId);
                    }
                    if (pageUninstallList.id != null) {
                        strangeByLong.put(pageUninstallList.id, pageUninstallList);
                        matched = matched || myByLong.containsKey(pageUninstallList.id);
                    }
                    if (!matched) {
                        surplus.add(pageUninstallList);
                    }
                }
            }
            if (!CollectionUtil.isEmpty(myPageUninstall)) {
                //遍历本方设置去判断
                for (PageUninstallList myUninstallList : myPageUninstall) {
                    PageUninstallList strangeUninstallList = null;
                    Pair<DiyUninstallSaver, Integer> myDiyUninstallSaverInteger = null;
                    if (!TextUtils.isEmpty(myUninstallList.objectId)) {
                        strangeUninstallList = strangeByObjectId.get(myUninstallList.objectId);
                        myDiyUninstallSaverInteger = diyByObjectId.get(myUninstallList.objectId);
                    }
                    // Counterpart and DIY label each fall back to an id lookup only when the
                    // objectId lookup found nothing.
                    if (strangeUninstallList == null && myUninstallList.id != null)
                        strangeUninstallList = strangeByLong.get(myUninstallList.id);
                    if (myDiyUninstallSaverInteger == null && myUninstallList.id != null)
                        myDiyUninstallSaverInteger = diyByLong.get(myUninstallList.id);
                    SituationScore situationScore = null;
                    int selfCompareScore = 0;
                    // An unmatched entry of this set scores 1 (stricter) when it is enabled in any
                    // mode. An unmatched disabled entry scores 0 and records nothing. A matched
                    // entry takes the value of the per-entry comparison.
                    if (strangeUninstallList == null && (myUninstallList.isUse || myUninstallList.isUseInPunish || myUninstallList.isUseInMonitor)) {
                        selfCompareScore = 1;
                    } else if (strangeUninstallList != null) {
                        situationScore = myUninstallList.compareStrick(strangeUninstallList, activatedServer, activatedExtraSetting);
                        selfCompareScore = situationScore.getValue();
                    }
                    // Label used when the entry matches no DIY setting.
                    String diyName = "某条屏蔽设置";
                    if (myDiyUninstallSaverInteger != null)
                        diyName = "第" + myDiyUninstallSaverInteger.second + "条屏蔽设置";
                    // Integer.MIN_VALUE is tested before the general negative case because it is
                    // itself negative. It means "possibly weaker", while any other negative means
                    // weaker, and 0 adds no message.
                    if (selfCompareScore > 0) {
                        String changeStronger = diyName + "变强：";
                        if (situationScore != null)
                            stronger.add(changeStronger + StringUtil.joinWithSeparator(",", situationScore.getPositiveMessages()));
                        else
                            stronger.add(changeStronger);
                    } else if (selfCompareScore == Integer.MIN_VALUE) {
                        String changeMaybeWeaker = diyName + "可能变弱：";
                        if (situationScore != null)
                            maybeWeaker.add(changeMaybeWeaker + StringUtil.joinWithSeparator(",", situationScore.getMessages()));
                        else
                            maybeWeaker.add(changeMaybeWeaker);
                    } else if (selfCompareScore < 0) {
                        String changeWeaker = diyName + "变弱：";
                        if (situationScore != null)
                            weaker.add(changeWeaker + StringUtil.joinWithSeparator(",", situationScore.getNegativeMessages()));
                        else
                            weaker.add(changeWeaker);
                    }
                }
            }

            if (!CollectionUtil.isEmpty(surplus)) {
                //遍历对方的盈余设置去判断
                for (PageUninstallList strangeUninstallList : surplus) {
                    // Disabled surplus entries are ignored. Each enabled one is a rule the other
                    // set has and this set lacks, so it is counted as weaker with the message
                    // "未设置".
                    if (!strangeUninstallList.isUse && !strangeUninstallList.isUseInPunish && !strangeUninstallList.isUseInMonitor)
                        continue;
                    Pair<DiyUninstallSaver, Integer> myDiyUninstallSaverInteger = null;
                    if (!TextUtils.isEmpty(strangeUninstallList.objectId)) {
                        myDiyUninstallSaverInteger = diyByObjectId.get(strangeUninstallList.objectId);
                    }
                    if (myDiyUninstallSaverInteger == null && strangeUninstallList.id != null)
                        myDiyUninstallSaverInteger = diyByLong.get(strangeUninstallList.id);
                    String diyName = "某条屏蔽设置";
                    if (myDiyUninstallSaverInteger != null)
                        diyName = "第" + myDiyUninstallSaverInteger.second + "条屏蔽设置";
                    weaker.add(diyName + "变弱：未设置");
                }
            }
            // Only-weaker results give -1 and only-stronger results give 1. Every other mix falls
            // through to Integer.MIN_VALUE, and so does a comparison that found no difference at
            // all.
            if (CollectionUtil.isEmpty(stronger)) {
                //没有比对方更强
                if (!CollectionUtil.isEmpty(weaker) && CollectionUtil.isEmpty(maybeWeaker)) {
                    //只有比对方更弱
                    return SituationScore.createWithoutOrigin(0, -1, maybeWeaker, stronger, weaker);
                }
            } else if (CollectionUtil.isEmpty(weaker) && CollectionUtil.isEmpty(maybeWeaker)) {
                //有比对方更强，没有比对方更弱
                return SituationScore.createWithoutOrigin(0, 1, maybeWeaker, stronger, weaker);
            }
            // For the mixed result all messages are merged into maybeWeaker, weaker first and
            // stronger after, while the stronger and weaker lists are passed unchanged.
            maybeWeaker.addAll(weaker);
            maybeWeaker.addAll(stronger);
            return SituationScore.createWithoutOrigin(0, Integer.MIN_VALUE, maybeWeaker, stronger, weaker);

        }
        // Reached for any argument that is not a PageUninstallListSaver, including null.
        throw new RuntimeException("can not compare");
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getPageUninstallListSaverDao().delete(this);
    }

    @Override
    public List<PageUninstallListSaver> getAllLocalDataToUpload() {
        AppDatabase.ensureInit();
        List<PageUninstallListSaver> pageUninstallListSaverList = AppDatabase.getInstance().getPageUninstallListSaverDao().loadAll();
        List<DiyUninstallSaver> allDiys = DiyUninstallSaver.getAllDiyUninstallSaver();
        // When there are no sets or no DIY settings, the rows are returned as loaded, without
        // prepareDataToUse.
        if (!CollectionUtil.isEmpty(pageUninstallListSaverList) && !CollectionUtil.isEmpty(allDiys)) {
            Map<String, DiyUninstallSaver> diyByObjectId = new HashMap<>();
            Map<Long, DiyUninstallSaver> diyByLong = new HashMap<>();
            for (DiyUninstallSaver diyUninstallSaver : allDiys) {
                if (!TextUtils.isEmpty(diyUninstallSaver.getObjectId())) {
                    diyByObjectId.put(diyUninstallSaver.getObjectId(), diyUninstallSaver);
                }
                if (diyUninstallSaver.getId() != null) {
                    diyByLong.put(diyUninstallSaver.getId(), diyUninstallSaver);
                }
            }
            // Set by any removal or rewrite of an entry, not only by removals. When it is set, all
            // rows are saved in one transaction.
            boolean deleted = false;
            for (PageUninstallListSaver pageUninstallListSaver : pageUninstallListSaverList) {
                pageUninstallListSaver.prepareDataToUse();
                List<PageUninstallList> pageUninstallLists = pageUninstallListSaver.getPageUninstallLists();
                if (!CollectionUtil.isEmpty(pageUninstallLists)) {
                    // Iterator.remove lets entries be dropped during the walk without a
                    // ConcurrentModificationException.
                    Iterator<PageUninstallList> allPageUninstallLists = pageUninstallLists.iterator();
                    while (allPageUninstallLists.hasNext()) {
                        PageUninstallList pageUninstallList = allPageUninstallLists.next();
                        if (!TextUtils.isEmpty(pageUninstallList.objectId)) {
                            DiyUninstallSaver diyUninstallSaver = diyByObjectId.get(pageUninstallList.objectId);
                            if (diyUninstallSaver == null) {
                                Logger.d("PageUninstallListSaver", "saveSettingFromLocalToCloud objectId get saver ==null");
                                if (pageUninstallList.id != null) {
                                    // 根据id获取保存
                                    diyUninstallSaver = diyByLong.get(pageUninstallList.id);
                                    // 找不到对应的设置则删除
                                    if (diyUninstallSaver == null) {
                                        deleted = true;
                                        allPageUninstallLists.remove();
                                        Logger.d("PageUninstallListSaver", "saveSettingFromLocalToCloud objectId and id get saver ==null");
                                    } else {
                                        deleted = true;
                                        Logger.d("PageUninstallListSaver", "saveSettingFromLocalToCloud origin objectId =" + pageUninstallList.objectId);
                                        Logger.d("PageUninstallListSaver", "saveSettingFromLocalToCloud origin new objectId =" + diyUninstallSaver.getObjectId());
                                        pageUninstallList.objectId = diyUninstallSaver.getObjectId();
                                    }

                                }
                            } else if (pageUninstallList.id == null || !pageUninstallList.id.equals(diyUninstallSaver.getId())) {
                                deleted = true;
                                pageUninstallList.id = diyUninstallSaver.getId();
                            }
                        } else {
                            if (pageUninstallList.id == null) {
                                Logger.d("PageUninstallListSaver", "saveSettingFromCloudToLocal objectId and id == null");
                                continue;
                            }
                            // 根据id获取保存
                            DiyUninstallSaver diyUninstallSaver = diyByLong.get(pageUninstallList.id);
                            // 找不到对应的设置则删除
                            if (diyUninstallSaver == null) {
                                deleted = true;
                                allPageUninstallLists.remove();
                                Logger.d("PageUninstallListSaver", "saveSettingFromLocalToCloud objectId empty and id get saver ==null");
                            } else {
                                // Copies the DIY setting's objectId even when that objectId is
                                // empty, and still marks the rows as changed.
                                deleted = true;
                                pageUninstallList.objectId = diyUninstallSaver.getObjectId();
                            }
                        }
                    }
                    // Re-serializes the edited list into the key-value store so that the saved
                    // rows carry the repairs.
                    pageUninstallListSaver.setPageUninstallLists(pageUninstallLists);
                }
            }
            if (deleted) {
                AppDatabase.getInstance().getPageUninstallListSaverDao().saveInTx(pageUninstallListSaverList);
            }
        }
        return pageUninstallListSaverList;
    }

    @Override
    public String getTypeName() {
        return GetAwayApplication.getInstance().getString(com.pl.getaway.getaway.fast.R.string.title_page_uninstall_list);
    }

    @Override
    public List<String> convertToList() {
        return null;
    }

    @Override
    public Long getCreateId() {
        // Reads the key-value store and refreshes the field. A value placed only in the field is
        // not seen here until prepareDataToUse runs.
        createId = getLong(CREATE_ID);
        return createId;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        name = getString("name");
        // A set with createId 1 always shows the fixed global name, whatever name is stored. The
        // check uses the field, which setCreateId and getCreateId keep current.
        if (createId != null && 1L == createId) {
            return "全局屏蔽页面组合";
        }
        return name;
    }

    @Override
    public String getObjectId() {
        // Prefers the store's objectId and caches it in the field. When the store's value is
        // empty, it falls back to the value set by setObjectId or the constructor.
        String objectId = super.getObjectId();
        if (!TextUtils.isEmpty(objectId))
            this.objectId = objectId;
        return this.objectId;
    }

    public List<PageUninstallList> getPageUninstallLists() {
        // Parses the stored JSON on each call, so callers get a new list every time. Edits to that
        // list persist only through setPageUninstallLists.
        pageUninstallLists = JSON.parseArray(getString(PAGE_UNINSTALL_LISTS), PageUninstallList.class);
        return pageUninstallLists;
    }

    @Override
    public void prepareDataToUse() {
        // Pushes the fields back through the setters so the key-value store holds them. This is
        // needed after an instance is filled through the constructor, which sets fields only.
        setCreateId(createId);
        setName(name);
        setPageUninstallLists(pageUninstallLists);
    }

    @Override
    public <T> void saveDataToLocal(List<T> data, boolean replace) {
        AppDatabase.ensureInit();
        if (!CollectionUtil.isEmpty(data)) {
            if (replace) {
                AppDatabase.getInstance().getPageUninstallListSaverDao().deleteAll();
            }
            List<PageUninstallListSaver> toReplaceData = new ArrayList<PageUninstallListSaver>(data.size());
            List<DiyUninstallSaver> diyUninstallSavers = DiyUninstallSaver.getAllDiyUninstallSaver();
            // When the DIY list is null, no set is added to toReplaceData and the save writes no
            // rows.
            if (diyUninstallSavers != null) {
                //记录了所有的Diy设置
                Map<String, DiyUninstallSaver> diyByObjectId = new HashMap<>();
                for (DiyUninstallSaver diyUninstallSaver : diyUninstallSavers) {
                    if (!TextUtils.isEmpty(diyUninstallSaver.getObjectId())) {
                        diyByObjectId.put(diyUninstallSaver.getObjectId(), diyUninstallSaver);
                    }
                }
                for (PageUninstallListSaver pageUninstallListSaver : (List<PageUninstallListSaver>) data) {
                    List<PageUninstallList> pageUninstallLists = pageUninstallListSaver.getPageUninstallLists();
                    if (!CollectionUtil.isEmpty(pageUninstallLists)) {
                        for (PageUninstallList pageUninstallList : pageUninstallLists) {
                            if (!TextUtils.isEmpty(pageUninstallList.objectId)) {
                                DiyUninstallSaver diyUninstallSaver = diyByObjectId.get(pageUninstallList.objectId);
                                if (diyUninstallSaver == null) {
                                    Logger.d("PageUninstallListSaver", "saveSettingFromCloudToLocal objectId get saver ==null");
                                    continue;
                                }
                                if (pageUninstallList.id == null || !pageUninstallList.id.equals(diyUninstallSaver.getId()))
                                    pageUninstallList.id = diyUninstallSaver.getId();
                            } else {
                                //没有objectId
                                Logger.d("PageUninstallListSaver", "saveSettingFromCloudToLocal objectId==null");
                            }
                        }
                        pageUninstallListSaver.setPageUninstallLists(pageUninstallLists);
                    }
                    toReplaceData.add(pageUninstallListSaver);
                }
            }
            AppDatabase.getInstance().getPageUninstallListSaverDao().saveInTx(toReplaceData);
            GetAwayApplication.getInstance().sendBroadcast(new Intent(AppConfig.REFRESH_UNINSTALL_ACTION));
        }
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }

    @Override
    public void saveToDbAndCloud() {
        super.saveToDbAndCloud();
    }

    @Override
    public List<MonitorBlackListSaver.AdvancedBlackSetting> convertToAdvancedSetting() {
        return null;
    }

    @Override
    public void saveToLocal() {
        AppDatabase.getInstance().getPageUninstallListSaverDao().insertOrReplace(this);
    }

    public void setCreateId(Long createId) {
        put(CREATE_ID, createId);
        this.createId = createId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        put("name", name);
        this.name = name;
    }

    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    public void setPageUninstallLists(List<PageUninstallList> pageUninstallLists) {
        put(PAGE_UNINSTALL_LISTS, JSON.toJSONString(pageUninstallLists));
        this.pageUninstallLists = pageUninstallLists;
    }

    @Override
    public PageUninstallListSaver clone() {
        try {
            // Clears the local id, createId and objectId so the copy keeps the name and entries
            // without the original's identity. Returns null if cloning is refused.
            PageUninstallListSaver clone = (PageUninstallListSaver) super.clone();
            clone.setId(null);
            clone.setCreateId(null);
            clone.setObjectId(null);
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
