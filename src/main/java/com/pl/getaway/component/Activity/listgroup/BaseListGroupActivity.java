/*
 * A generic page that lists the saved lists of one type and lets the user edit them or pick one,
 * with subclasses supplying storage and editors through the abstract hooks. Each onResume reloads
 * the lists through loadItems and makes sure the basic list exists. It then rebuilds the adapter
 * rows as a basic header, the basic list, a members header and the other lists. Taps, long presses
 * and the add menu pass through membership checks before they reach startEditing, the selection
 * result or deletion. A deletion first unbinds and saves every task that uses the list.
 */
package com.pl.getaway.component.Activity.listgroup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.listgroup.item.GroupIndicatorItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupNormalItem;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.db.AbsAvObjectSaver;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.WePayManager;

import java.util.ArrayList;
import java.util.List;

import app.shared.ComparableWhiteList;
import app.shared.ListItem;
import app.shared.ToastUtil2;

/**
 * The page of one kind of list (white lists, monitor black lists, page-uninstall lists). The list
 * with create id 1 is the basic one: it always exists and cannot be deleted. In edit mode a tap
 * opens the list's editor; in selection mode a tap returns the list's create id as
 * "selected_saver_create_id".
 * <p>
 * Lists beyond the basic one are for members: creating or binding one asks non-members to buy
 * membership instead.
 */
public abstract class BaseListGroupActivity<T extends AbsAvObjectSaver & ComparableWhiteList> extends BaseActivity {

    public static final String EXTRA_EDIT_MODE = "list_group_edit_mode";
    public static final String EXTRA_SELECTED_ID = "selected_saver_create_id";
    public static final long BASIC_CREATE_ID = 1L;
    /**
     * The only menu item this page adds, and only in edit mode.
     */
    public static final int MENU_ADD = Menu.FIRST;
    /**
     * The create id the editors take for a list that does not exist yet.
     */
    public static final long NEW_CREATE_ID = -2001L;

    public int pageType;
    /**
     * Every title and hint is built from this, so it must be set by the time onCreate runs.
     */
    public String listTypeName;
    /**
     * Shown when a non-member creates or clones a list; vipInfoAlt is shown when a non-member
     * picks a non-basic list in selection mode.
     */
    public VipDescHelper.VipItemType vipInfo;
    public VipDescHelper.VipItemType vipInfoAlt;

    /**
     * Replaced in onCreate by the intent extra, which also defaults to true.
     */
    public boolean editMode = true;
    /**
     * The list whose create id matches is drawn as selected; -1 matches no list unless one has
     * that id.
     */
    public long selectedCreateId = -1L;
    public List<T> groupItems = new ArrayList<>();
    public RecyclerView recyclerView;
    public BaseListGroupAdapter adapter;

    /**
     * Routes the row gestures: a long press opens the action dialog and a tap goes to
     * onGroupItemClick.
     */
    public GroupNormalItem.ItemActionListener<T> normalItemListener = new GroupNormalItem.ItemActionListener<T>() {
        @Override
        public void onItemLongClick(T item, int position) {
            showItemActions(item);
        }

        @Override
        public void onItemClick(T item) {
            onGroupItemClick(item);
        }
    };

    public static void startEditMode(Context context, Class<? extends BaseListGroupActivity> cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_EDIT_MODE, true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The pick comes back through onActivityResult as RESULT_OK with EXTRA_SELECTED_ID; leaving
     * without a pick gives the caller RESULT_CANCELED.
     */
    public static void startForSelection(Activity activity, long selectedId, int requestCode, Class<? extends BaseListGroupActivity> cls) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(EXTRA_EDIT_MODE, false);
        intent.putExtra(EXTRA_SELECTED_ID, selectedId);
        activity.startActivityForResult(intent, requestCode);
    }

    // ===== Hooks =====

    /**
     * Opens the editor of the list; isNew (or a clone) saves the edits under a new create id.
     */
    public abstract void startEditing(long createId, boolean isNew);

    /**
     * Builds and saves the basic list (create id 1).
     */
    public abstract T createDefaultItem();

    public abstract List<T> loadItems();

    /**
     * The tasks that use the list.
     */
    @NonNull
    public abstract List<BaseSituationHandler> getSituationHandlers(T item);

    /**
     * Lets the task stop using its list, before the list is deleted.
     */
    public abstract void unbindHandler(BaseSituationHandler handler);

    @NonNull
    public ListItem createItem(T groupItem) {
        // Every row gets the current mode, and a selected flag when its create id equals
        // selectedCreateId.
        return new GroupNormalItem<>(this, groupItem, editMode, groupItem.getCreateId() == selectedCreateId, normalItemListener);
    }

    public String getGuideTitle() {
        return "";
    }

    @NonNull
    public String getBasicTitle() {
        return "基础" + listTypeName;
    }

    @NonNull
    public String getBasicDescription() {
        return "基础" + listTypeName + "不能被删除，其中的内容可以修改";
    }

    @NonNull
    public String getDeleteInUseMessage() {
        return "有任务正在使用这个" + listTypeName + "，删除后这些任务将改用基础" + listTypeName;
    }

    @NonNull
    public String getCurrentUsageHint() {
        // Read on every refresh, so the hint follows membership changes once the page is resumed.
        return WePayManager.getInstance().isMember()
                ? "高级会员可以创建多个" + listTypeName : "普通会员只能使用基础" + listTypeName;
    }

    @NonNull
    public String getVipMultiListHint() {
        return "高级会员可以创建多个" + listTypeName + "，绑定到不同的任务上；高级会员到期后，这些设置将失效";
    }

    @NonNull
    public String getVipTitle() {
        return "更多" + listTypeName;
    }

    // ===== Page =====

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editMode = getIntent().getBooleanExtra(EXTRA_EDIT_MODE, true);
        selectedCreateId = getIntent().getLongExtra(EXTRA_SELECTED_ID, -1L);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // In selection mode the title says to choose a list instead of showing only the type name.
        getSupportActionBar().setTitle(editMode ? listTypeName : "选择" + listTypeName);

        adapter = new BaseListGroupAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Editors save on their own pages, so the lists are read again on every return.
        refreshItems();
    }

    public void refreshItems() {
        List<T> loaded = loadItems();
        // The loaded list is copied, so inserting the basic list does not change what loadItems
        // returned; null becomes empty.
        groupItems = loaded == null ? new ArrayList<>() : new ArrayList<>(loaded);
        // When no loaded list has create id 1, the basic list is built, saved by the hook and put
        // first.
        if (findBasic() == null) {
            groupItems.add(0, createDefaultItem());
        }
        // The rows are laid out in a fixed order; lists with create ids 1, 5 and 7 give five rows:
        // basic header, list 1, members header, list 5, list 7.
        List<ListItem> items = new ArrayList<>();
        items.add(new GroupIndicatorItem(this, getBasicTitle(), getBasicDescription()));
        T basic = findBasic();
        items.add(createItem(basic));
        items.add(new GroupIndicatorItem(this, getVipTitle(), getCurrentUsageHint()));
        for (T item : groupItems) {
            // The basic list was already added under its own header, so an identity check skips it
            // here.
            if (item != basic) {
                items.add(createItem(item));
            }
        }
        // The whole row list is replaced and redrawn, with no per-row change notice.
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    public T findBasic() {
        for (T item : groupItems) {
            // A list with a null create id is never the basic one; the Long is unboxed only after
            // that check.
            if (item.getCreateId() != null && item.getCreateId() == BASIC_CREATE_ID) {
                return item;
            }
        }
        return null;
    }

    public boolean isBasic(T item) {
        return item.getCreateId() != null && item.getCreateId() == BASIC_CREATE_ID;
    }

    public void onGroupItemClick(T item) {
        if (editMode) {
            // In edit mode any list opens its editor, the basic one included.
            startEditing(item.getCreateId(), false);
            return;
        }
        // Binding a task to any list but the basic one is for members.
        if (!isBasic(item) && !WePayManager.getInstance().isMember()) {
            VipDescHelper.showPurchase(this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, vipInfoAlt);
            return;
        }
        Intent data = new Intent();
        // The cast makes the extra a long, which is what the caller reads back with getLongExtra.
        data.putExtra(EXTRA_SELECTED_ID, (long) item.getCreateId());
        setResult(RESULT_OK, data);
        finish();
    }

    public void addNewList() {
        if (!WePayManager.getInstance().isMember()) {
            VipDescHelper.showPurchase(this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, vipInfo);
            return;
        }
        // The placeholder id with isNew tells the editor to save a new list.
        startEditing(NEW_CREATE_ID, true);
    }

    public void showItemActions(final T item) {
        // Worked out once and used by both the message and the delete button text.
        final boolean basic = isBasic(item);
        DialogUtil.showCallbackDialog(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return item.getName();
            }

            @Override
            public CharSequence getMessage() {
                return basic ? getBasicDescription() : getVipMultiListHint();
            }

            @Override
            public String getPositiveText() {
                return "编辑";
            }

            @Override
            public String getNeutralText() {
                return "克隆";
            }

            @Override
            public String getNegativeText() {
                // The basic list gets no delete text, and confirmDelete refuses it as well.
                return basic ? null : "删除";
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                startEditing(item.getCreateId(), false);
            }

            @Override
            public void onNeutralClick() {
                super.onNeutralClick();
                // A clone is another list, so it needs membership like a new one.
                if (!WePayManager.getInstance().isMember()) {
                    VipDescHelper.showPurchase(BaseListGroupActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, vipInfo);
                    return;
                }
                // The existing create id is passed with isNew, so the editor starts from this
                // list's content and saves it as a new one.
                startEditing(item.getCreateId(), true);
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
                confirmDelete(item);
            }
        });
    }

    public void confirmDelete(final T item) {
        // Checked again, because this method can be reached without the dialog.
        if (isBasic(item)) {
            ToastUtil2.show(getBasicTitle() + "不能被删除");
            return;
        }
        final List<BaseSituationHandler> handlers = getSituationHandlers(item);
        // A list that no task uses is deleted at once, without asking.
        if (handlers.isEmpty()) {
            deleteItem(item, handlers);
            return;
        }
        DialogUtil.showCallbackDialog(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public CharSequence getMessage() {
                return getDeleteInUseMessage();
            }

            @Override
            public String getPositiveText() {
                return "删除";
            }

            @Override
            public String getNegativeText() {
                return "取消";
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                deleteItem(item, handlers);
            }
        });
    }

    public void deleteItem(T item, List<BaseSituationHandler> handlers) {
        // Each task lets go of the list and is saved before the list itself is deleted, so no
        // saved task is left pointing at it.
        for (BaseSituationHandler handler : handlers) {
            unbindHandler(handler);
            handler.saveToDbAndCloud();
        }
        item.deleteFromDbAndCloud();
        // The rows are rebuilt right away, since no resume follows the deletion.
        refreshItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (editMode) {
            // Selection mode shows no add button, so lists are created only from the edit page.
            menu.add(Menu.NONE, MENU_ADD, Menu.NONE, "新建").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button closes the page without setting a result.
            finish();
            return true;
        }
        if (item.getItemId() == MENU_ADD) {
            addNewList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
