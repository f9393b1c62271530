/*
 * Lets the user create or edit an app category, which is a name, a list of package names and a set
 * of scopes ("types"), and save it. It also keeps punish white lists, monitor black lists and
 * per-app monitor settings that refer to the category by its "分类：" + name tag in step with the
 * category. onCreate reads the create id and read-only flag from the intent, loads or builds the
 * category, and takes a snapshot of the settings that reference the tag. The app grid, the scope
 * dialog and the name field edit packages, types and the name. saveCategory runs a chain of
 * guards; some of them show an affect dialog that only records a confirmation and returns, so
 * saving can take more than one press. Once past those, it renames or clears dependent settings,
 * writes the category and broadcasts its id.
 */
package com.pl.getaway.component.fragment.appcategory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.BaseAddISituationHandlerActivity;
import com.pl.getaway.component.Activity.fastsetting.FastSettingSelectedWhiteListAdapter;
import com.pl.getaway.component.Activity.listgroup.BaseListGroupAdapter;
import com.pl.getaway.component.Activity.listgroup.item.GroupAppMonitorItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupIndicatorItem;
import com.pl.getaway.component.Activity.listgroup.item.GroupNormalWithDetailItem;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.monitorlist.SelectAppToSetMonitorListActivity;
import com.pl.getaway.component.Activity.punishwhiteList.SelectAppToSetWhiteListActivity;
import com.pl.getaway.component.Activity.user.deal.DealBreakChecker;
import com.pl.getaway.component.Activity.user.deal.DealMakeActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.deal.DealDesc;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.appmonitor.SelectAppHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.NewUISwitchTextView;
import com.pl.getaway.view.SimpleDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import app.shared.AdvancedMonitorManager;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.ComparableWhiteList;
import app.shared.DensityUtil;
import app.shared.ListItem;
import app.shared.ObjectEquals;
import app.shared.PinyinConverter;
import app.shared.Predicate;
import app.shared.PunishState;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppCategoryEditActivity extends BaseActivity {
    /**
     * Key under which other settings and queryAllAppCategoryMap refer to this category. It is
     * built once in onCreate from originalName and never rebuilt, so lookups after a rename still
     * use the old tag.
     */
    public String categoryTag;
    /**
     * Stored name, or empty for a new category; saveCategory compares it with the edited name to
     * decide whether dependent settings must be renamed.
     */
    public String originalName;
    /**
     * -1 is the default when the extra is missing and makes onCreate finish; -2001 makes onCreate
     * build a fresh category instead of loading one.
     */
    public long createId = -1L;
    /**
     * Read from the intent; passed to checkEditable, and when true saveCategory skips the whole
     * dependent-settings pass.
     */
    public boolean readOnly = false;
    public AppCategorySaver originalCategory;
    /**
     * The object actually written on save. It is the same object as originalCategory unless
     * readOnly is set for an existing id; in that case onCreate gives it a new create id so the
     * stored category is left untouched.
     */
    public AppCategorySaver editingCategory;
    /**
     * Package names shown in the grid. openAppSelector replaces the whole list and a long press
     * removes single entries; saving needs at least two.
     */
    public List<String> packages;
    /**
     * Currently chosen scopes, taken from AppCategorySaver.ALL_TYPES; the code checks for
     * "whiteList" and "appMonitor".
     */
    public Set<String> types;
    /**
     * onCreate points this at the same set object as types. showTypesDialog later assigns types a
     * new set, so from then on this keeps the scopes the category was opened with.
     */
    public Set<String> initialTypes;
    /**
     * Scope selection the user already accepted in an affect dialog, null until then; when it
     * equals the set being checked, that dialog is skipped on the next press.
     */
    public Set<String> confirmedTypes;
    /**
     * Name the user already accepted in the rename dialog; it starts as originalName, so an
     * unchanged name never prompts.
     */
    public String confirmedName;
    /**
     * Settings that referenced categoryTag when the screen opened; it is not refreshed, so later
     * checks use this snapshot.
     */
    public PackageRelations originalRelations;
    public EditText nameEdit;
    public NewUISwitchTextView typesSwitch;
    public TextView typesText;
    public RecyclerView appListView;
    public FastSettingSelectedWhiteListAdapter selectedAdapter;
    public SelectAppHelper appSelectHelper;

    /**
     * Starts the editor; createId and readOnly travel under the two extras that onCreate reads
     * back, and a createId of -2001 opens an empty new category.
     */
    public static void launch(Context context, long createId, boolean readOnly) {
        final Intent intent = new Intent(context, AppCategoryEditActivity.class);
        intent.putExtra("punish_white_list_create_id", createId);
        intent.putExtra("punish_white_list_save_create_id", readOnly);
        context.startActivity(intent);
    }

    /**
     * Delegates to BaseAddISituationHandlerActivity.checkStrictness with readOnly and a notice
     * text; on false, both confirm and back stop without doing anything else.
     */
    public boolean checkEditable() {
        return BaseAddISituationHandlerActivity.checkStrictness(AppCategoryEditActivity.this, readOnly, false,
                "只能查看设置，不能保存编辑\n\n您做的修改都不会生效哦", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_app_category_edit);
        setSupportActionBar(findViewById(R.id.toolbar));

        // Get the ActionBar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        //从intent获取参数
        createId = getIntent().getLongExtra("punish_white_list_create_id", -1L);
        readOnly = getIntent().getBooleanExtra("punish_white_list_save_create_id", false);
        nameEdit = findViewById(R.id.app_category_name);
        typesSwitch = findViewById(R.id.category_types);
        typesText = findViewById(R.id.category_types_tv);
        // Without an id there is nothing to edit, so the screen closes before any view is wired
        // up.
        if (createId == -1L) {
            ToastUtil2.show("参数错误！");
            finish();
            return;
        } else if (createId == -2001L) {
            originalCategory = new AppCategorySaver();
            originalCategory.setCreateId(AppCategorySaver.generateProperCreateId());
            packages = new ArrayList<>();
            types = new HashSet<>();
            types.addAll(Arrays.asList(AppCategorySaver.ALL_TYPES));
            originalName = "";
            categoryTag = "分类：" + originalName;
        } else {
            // Existing category: package list, types and name come from the stored record.
            originalCategory = AppCategorySaver.getAppCategory(createId);
            packages = originalCategory.convertToList();
            types = new HashSet<>(originalCategory.getTypeList());
            originalName = originalCategory.getName();
            categoryTag = "分类：" + originalName;
            nameEdit.setText(originalName);
            // Puts the cursor after the loaded name so typing appends to it.
            nameEdit.setSelection(nameEdit.getText().length());
            // A null package list means the stored record could not be converted, so the screen
            // closes.
            if (packages == null) {
                ToastUtil2.show("参数错误！");
                finish();
                return;
            }
        }
        confirmedName = originalName;
        // Shares the set object with types rather than copying it (see the field note).
        initialTypes = types;
        // For a new category the tag is only the prefix, so this queries settings under that bare
        // prefix.
        originalRelations = PackageRelations.query(categoryTag);
        // A new category, or an editable existing one, is edited in place; a read-only existing
        // one gets a fresh copy with its own create id, so saving writes a new category.
        if (createId == -2001L || !readOnly) {
            editingCategory = originalCategory;
            actionBar.setTitle("编辑APP分类");
        } else {
            editingCategory = new AppCategorySaver();
            editingCategory.setCreateId(AppCategorySaver.generateProperCreateId());
            actionBar.setTitle("新建APP分类");
        }
        // When there is no name yet, the field is focused and the keyboard is shown 500 ms later.
        if (TextUtils.isEmpty(originalName)) {
            nameEdit.postDelayed(this::focusNameEdit, 500);
        }
        findViewById(R.id.name_delete).setOnClickListener(this::clearNameText);
        findViewById(R.id.confirm).setOnClickListener(this::onConfirmClicked);
        typesSwitch.setOnClickListener(this::onTypesClicked);
        appListView = findViewById(R.id.app_list);
        // Tapping the empty part of the grid also opens the app picker, just like tapping an item.
        appListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSelector();
            }
        });
        // Five app icons per row.
        appListView.setLayoutManager(new GridLayoutManager(this, 5));
        appListView.setNestedScrollingEnabled(true);
        selectedAdapter = new FastSettingSelectedWhiteListAdapter(this);
        selectedAdapter.setItems(packages);
        selectedAdapter.setLimit(1024);
        selectedAdapter.setListener(new FastSettingSelectedWhiteListAdapter.OnWhiteListActionListener() {
            @Override
            public void onItemClick(int position, ApplicationInfo applicationInfo) {
                openAppSelector();
            }

            @Override
            public void onItemLongClick(int position, ApplicationInfo applicationInfo) {
                // The bounds check ignores long presses on positions that do not map to an entry
                // of packages; a valid position removes that package and redraws the grid.
                if (position < packages.size()) {
                    packages.remove(position);
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        });
        appListView.setAdapter(selectedAdapter);
        appSelectHelper = new SelectAppHelper(this, null);
        // Fills the scope text once the views exist; showTypesDialog calls it again after each
        // change.
        updateTypeDesc();
    }

    private void focusNameEdit() {
        nameEdit.requestFocus();
        DensityUtil.showSoftInput(nameEdit);
    }

    private void clearNameText(View view) {
        nameEdit.setText("");
    }

    private void onConfirmClicked(View view) {
        // The guide task is marked complete before the editability check, so it counts even when
        // saving is refused.
        GuideTaskRegistry.onTaskCompleted("learn_to_use_app_category");
        if (!checkEditable()) {
            return;
        }
        saveCategory();
    }

    private void onTypesClicked(View view) {
        showTypesDialog();
    }

    public final void updateTypeDesc() {
        // Text comes from AppCategorySaver.getTypeDesc over a list copy of the current types.
        typesText.setText(AppCategorySaver.getTypeDesc(new ArrayList<>(types)));
    }

    /**
     * Opens a multi-select app picker. Packages that already belong to other categories are
     * marked, and each app is labelled with a category name. The picked apps replace packages.
     */
    public final void openAppSelector() {
        final Callback2<List<ApplicationInfoWrap>> callback2 = new Callback2<List<ApplicationInfoWrap>>() {
            @Override
            public void call(List<ApplicationInfoWrap> applicationInfoWraps) {
                // Null entries are skipped and the result is a new list, so packages is swapped
                // for it and the adapter is pointed at the new list before the redraw.
                final List<String> packages = new ArrayList<>(applicationInfoWraps.size());
                for (ApplicationInfoWrap applicationInfoWrap : applicationInfoWraps) {
                    if (applicationInfoWrap == null) {
                        continue;
                    }
                    packages.add(applicationInfoWrap.appInfo.packageName);
                }
                AppCategoryEditActivity.this.packages = packages;
                selectedAdapter.setItems(AppCategoryEditActivity.this.packages);
                selectedAdapter.notifyDataSetChanged();
            }
        };
        // The map is keyed by category tag; summing its set sizes gives the capacity for the
        // checked list.
        final Map<String, Set<String>> categoryMap = AppCategorySaver.queryAllAppCategoryMap();
        int totalSize = 0;
        for (Set<String> values : categoryMap.values()) {
            totalSize += values.size();
        }
        final List<String> checkedPackages = new ArrayList<>(totalSize);
        for (Map.Entry<String, Set<String>> entry : categoryMap.entrySet()) {
            // This category's own packages are not counted as taken elsewhere, so they are not
            // marked as belonging to another category.
            if (TextUtils.equals(entry.getKey(), categoryTag)) {
                continue;
            }
            checkedPackages.addAll(entry.getValue());
        }
        // The label predicate returns the first category in the map, including this one, whose set
        // holds the app's package, with the prefix removed; for example the key "分类：Games" yields
        // "Games". It returns null when no category holds the package.
        appSelectHelper.showMultiDialog(this, packages, checkedPackages, new Predicate<ApplicationInfoWrap, String>() {
            @Override
            public String call(ApplicationInfoWrap object) {
                for (Map.Entry<String, Set<String>> entry : categoryMap.entrySet()) {
                    if (entry.getValue().contains(object.appInfo.packageName)) {
                        return entry.getKey().replace("分类：", "");
                    }
                }
                return null;
            }
        }, true, callback2);
    }

    /**
     * Multi-choice dialog over ALL_TYPES_DESC, with the current types preselected; it confirms
     * first when dropping a scope would affect existing settings.
     */
    public final void showTypesDialog() {
        final List<String> allTypes = Arrays.asList(AppCategorySaver.ALL_TYPES);
        final List<String> curTypes = new ArrayList<>(this.types);
        SimpleDialog.Builder builder = new SimpleDialog.Builder() {

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // Selected indexes are mapped back through ALL_TYPES, so ALL_TYPES and
                // ALL_TYPES_DESC must list the types in the same order.
                int[] indexArray = getSelectedIndexes();
                final Set<String> typeLists = new HashSet<>();
                if (indexArray != null) {
                    for (int index : indexArray) {
                        typeLists.add(allTypes.get(index));
                    }
                }
                // An empty selection is refused, and because super is not called the dialog stays
                // open.
                if (CollectionUtil.isEmpty(typeLists)) {
                    ToastUtil2.show("请至少选择一个");
                    return;
                }
                // Each flag is true when settings of that kind reference the category and the new
                // selection drops the scope that covers them; monitor black lists are covered by
                // "appMonitor" as well.
                final boolean needCheckWhiteList = originalRelations != null && !CollectionUtil.isEmpty(originalRelations.whiteListPunish)
                        && !typeLists.contains("whiteList");
                final boolean needCheckAppMonitor = originalRelations != null && !CollectionUtil.isEmpty(originalRelations.appMonitorSettings)
                        && !typeLists.contains("appMonitor");
                final boolean needCheckBlackList = originalRelations != null && !CollectionUtil.isEmpty(originalRelations.monitorBlackList)
                        && !typeLists.contains("appMonitor");
                // Prompts only when the selection differs from confirmedTypes. Example: a white
                // list references the category and the user unchecks "whiteList". The first OK
                // shows the affect dialog, and its confirm stores the selection in confirmedTypes.
                // A second OK with the same selection reaches the lines below and applies it.
                if ((needCheckWhiteList || needCheckAppMonitor || needCheckBlackList)
                        && !ObjectEquals.isEqual(AppCategoryEditActivity.this.confirmedTypes, typeLists)) {
                    showAffectDialog(AppCategoryEditActivity.this, "确认修改作用范围的影响", AppCategoryEditActivity.this.originalName, true, needCheckWhiteList,
                            needCheckAppMonitor || needCheckBlackList, new Callback() {
                                @Override
                                public void call() {
                                    saveTypes(typeLists);
                                }
                            });
                    return;
                }
                // Records the selection as confirmed, copies it into a new types set, refreshes
                // the text and closes the dialog through super.
                AppCategoryEditActivity.this.confirmedTypes = typeLists;
                AppCategoryEditActivity.this.types = new HashSet<>(typeLists);
                AppCategoryEditActivity.this.updateTypeDesc();
                super.onPositiveActionClicked(fragment);
            }

            // Only records the confirmation; types change when the user presses OK again.
            private void saveTypes(final Set<String> typeLists) {
                AppCategoryEditActivity.this.confirmedTypes = typeLists;
            }
        };
        // indexOf gives -1 for any current type that is not in ALL_TYPES.
        int[] selectedIndexes = new int[curTypes.size()];
        for (int i = 0; i < curTypes.size(); i++) {
            selectedIndexes[i] = allTypes.indexOf(curTypes.get(i));
        }
        builder.multiChoiceItems(AppCategorySaver.ALL_TYPES_DESC, selectedIndexes)
                .title("请选择分类作用范围")
                .positiveAction(getString(R.string.confirm))
                .negativeAction(getString(R.string.cancel));
        DialogUtil.showBuilderDialog(this, builder);
    }

    @Override
    public void onBackPressed() {
        // When editing is refused, back is swallowed and the screen stays open.
        if (!checkEditable()) {
            return;
        }
        // Positive saves through saveCategory; neutral discards and finishes; negative only closes
        // the dialog so editing can go on.
        DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public void onNeutralClick() {
                super.onNeutralClick();
                finish();
            }

            @Override
            public String getPositiveText() {
                return getString(R.string.confirm_save);
            }

            @Override
            public String getNeutralText() {
                return getString(R.string.cancel_and_back);
            }

            @Override
            public String getNegativeText() {
                return getString(R.string.modified);
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }

            @Override
            public void onPositiveClick() {
                saveCategory();
            }

            @Override
            public String getTitle() {
                return "是否保存当前设置？";
            }
        });
    }

    /**
     * Guards run in this order: task gate, punish state, membership, active deal, name rules,
     * duplicate names, package count, then dependent-settings checks. Each failing guard returns
     * before anything is written.
     */
    public final void saveCategory() {
        // Returns early whenever DelayTaskUtil.canRunTask refuses the call for this view.
        if (!DelayTaskUtil.canRunTask(appListView)) {
            return;
        }
        // Settings cannot be changed while a punishment is in progress.
        if (PunishState.isPunishing()) {
            ToastUtil.show(appListView, R.string.detail_set_set_in_punish);
            return;
        }
        // Non-members get the purchase screen for this feature instead of a save.
        if (!WePayManager.getInstance().isMember()) {
            VipDescHelper.showPurchase(AppCategoryEditActivity.this,
                    VipDescHelper.PurchaseSource.TYPE_GET_VIP,
                    VipDescHelper.VipItemType.setting_app_category
            );
            return;
        }
        final String name = nameEdit.getText().toString();
        // Only existing categories are checked against deals, since a new one cannot yet be named
        // in a usage limit.
        if (createId != -2001L) {
            final DealPaymentSaver findUnbrokenDeal = DealBreakChecker.findUnbrokenDeal(false);
            final String dealDescJson;
            // The JSON string is assigned inside the condition, so it is parsed only when a deal
            // exists and the string is non-empty.
            if (findUnbrokenDeal != null && !TextUtils.isEmpty(dealDescJson = findUnbrokenDeal.getDealDescJson())) {
                final DealDesc dealDesc = JSON.parseObject(dealDescJson, DealDesc.class);
                if (dealDesc != null && !CollectionUtil.isEmpty(dealDesc.usageLimits)) {
                    for (DealDesc.UsageLimit usageLimit : dealDesc.usageLimits) {
                        // A usage limit of type "type_app" whose limited package equals this
                        // category's tag blocks editing while the deal is unbroken; the neutral
                        // button opens that deal and closes this screen.
                        if (TextUtils.equals(usageLimit.limitUsageType, "type_app")
                                && TextUtils.equals(usageLimit.limitedPackage, categoryTag)) {
                            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                                @Override
                                public void onNeutralClick() {
                                    startActivity(DealMakeActivity.createDealIntent(AppCategoryEditActivity.this, findUnbrokenDeal, false));
                                    finish();
                                }

                                @Override
                                public String getPositiveText() {
                                    return getString(R.string.confirm);
                                }

                                @Override
                                public String getTitle() {
                                    return getString(R.string.attention_title);
                                }

                                @Override
                                public String getNeutralText() {
                                    return "查看戒机保证金设置";
                                }

                                @Override
                                public String getMessage() {
                                    return "为了避免产生漏洞，限制【APP分类】的使用量后，在戒机保证金生效期间将禁止修改此APP分类";
                                }
                            });
                            return;
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.show("APP分类名不能为空");
            return;
        }
        // The prefix is forbidden because tags are built by prefixing the name, so a name holding
        // it would make tags ambiguous.
        if (name.contains("分类：")) {
            ToastUtil2.show("分类名中不能包含\"分类：\"");
            return;
        }
        final List<Pair<AppCategorySaver, Set<String>>> allAppCategory = AppCategorySaver.queryAllAppCategory();
        // Another category with the same name but a different create id is a clash. Comparing
        // against editingCategory's id lets a category keep its own name; a read-only copy has a
        // new id, so the original's name counts as a clash.
        for (Pair<AppCategorySaver, Set<String>> appCategorySaverSetPair : allAppCategory) {
            if (TextUtils.equals(appCategorySaverSetPair.first.getName(), name)
                    && appCategorySaverSetPair.first.getCreateId() != editingCategory.getCreateId()) {
                ToastUtil2.show("已存在相同的APP分类名，请修改");
                return;
            }
        }
        // A category needs at least two apps.
        if (CollectionUtil.size(packages) < 2) {
            ToastUtil2.show("分类中的APP不能少于2个");
            return;
        }
        // The dependent-settings pass runs only when editing is allowed and a snapshot exists;
        // each prompt below returns, so the user presses save again after confirming.
        if (!readOnly && originalRelations != null) {
            // Settings reference the category under a scope the current types no longer include.
            // The affect dialog lists the settings under each dropped scope, and its confirm only
            // marks types as confirmed. If the change was already confirmed in showTypesDialog,
            // confirmedTypes equals types and this step is skipped.
            final boolean needRemoveWhiteList = !CollectionUtil.isEmpty(originalRelations.whiteListPunish) && !types.contains("whiteList");
            final boolean needRemoveAppMonitor = (!CollectionUtil.isEmpty(originalRelations.appMonitorSettings) || !CollectionUtil.isEmpty(originalRelations.monitorBlackList)) && !types.contains("appMonitor");
            if ((needRemoveWhiteList || needRemoveAppMonitor) && !ObjectEquals.isEqual(confirmedTypes, types)) {
                showAffectDialog(AppCategoryEditActivity.this, "影响的设置", originalName, true, !types.contains("whiteList"), !types.contains("appMonitor"), new Callback() {
                    @Override
                    public void call() {
                        restoreConfirmedTypes();
                    }
                });
                return;
            }
            // Settings stay in scope but the name changed since the last accepted name. The dialog
            // lists them without the removal hint, and its confirm stores the name so the next
            // save goes on.
            final boolean needReplaceWhiteList = (!CollectionUtil.isEmpty(originalRelations.whiteListPunish) && types.contains("whiteList"));
            final boolean needReplaceAppMonitor = (!CollectionUtil.isEmpty(originalRelations.appMonitorSettings) || !CollectionUtil.isEmpty(originalRelations.monitorBlackList)) && types.contains("appMonitor");
            if ((needReplaceWhiteList || needReplaceAppMonitor) && !ObjectEquals.isEqual(confirmedName, name)) {
                showAffectDialog(AppCategoryEditActivity.this, "下列设置中【" + originalName + "】将被重命名为【" + name + "】", originalName, false, types.contains("whiteList"), types.contains("appMonitor"), new Callback() {
                    @Override
                    public void call() {
                        setConfirmedName(name);
                    }
                });
                return;
            }
            // Clears references only for scopes that were in initialTypes and are missing from
            // types. Example: initialTypes {whiteList, appMonitor} and types {appMonitor} reset
            // white lists only.
            final boolean unMarkNeedResetWhiteList = (!CollectionUtil.isEmpty(originalRelations.whiteListPunish) && !types.contains("whiteList"));
            final boolean unMarkNeedResetAppMonitor = (!CollectionUtil.isEmpty(originalRelations.appMonitorSettings) || !CollectionUtil.isEmpty(originalRelations.monitorBlackList)) && !types.contains("appMonitor");
            if ((unMarkNeedResetWhiteList || unMarkNeedResetAppMonitor) && !ObjectEquals.isEqual(confirmedTypes, categoryTag)) {
                boolean needSetWhiteList = initialTypes.contains("whiteList") && !types.contains("whiteList");
                boolean needSetAppMonitor = initialTypes.contains("appMonitor") && !types.contains("appMonitor");
                resetPackageSettings(categoryTag, needSetWhiteList, needSetAppMonitor);
            }
            // Despite its name, the flag is true when any reference exists and the name changed.
            // applyRenameToPackage queries again after the reset above and only touches scopes
            // still in types.
            final boolean needSetWhiteList = ((!CollectionUtil.isEmpty(originalRelations.whiteListPunish) || !CollectionUtil.isEmpty(originalRelations.appMonitorSettings) || !CollectionUtil.isEmpty(originalRelations.monitorBlackList)) && !ObjectEquals.isEqual(name, originalName));
            if (needSetWhiteList) {
                applyRenameToPackage(categoryTag, "分类：" + name, types.contains("whiteList"), types.contains("appMonitor"));
            }
        }
        editingCategory.setName(name);
        // The category is marked as manually set, and types are stored as a list copy.
        editingCategory.setIsManually(true);
        editingCategory.setType(new ArrayList<>(types));
        editingCategory.setPackages(packages);
        editingCategory.saveToDbAndCloud();
        
        // Broadcasts the saved create id so listeners of this action can refresh, then closes the
        // editor.
        Intent intent = new Intent("fastedit_app_category_broadcast");
        intent.putExtra("extra_app_category_id", editingCategory.getCreateId());
        sendBroadcast(intent);
        finish();
    }

    /**
     * Marks the current types as confirmed so the scope-removal prompt in saveCategory is skipped
     * next time; types themselves are not changed.
     */
    private void restoreConfirmedTypes() {
        confirmedTypes = types;
    }

    /**
     * Marks the name as accepted so the rename prompt in saveCategory is skipped for it next time.
     */
    private void setConfirmedName(String name) {
        confirmedName = name;
    }

    /**
     * Holds the three kinds of settings that reference a package name or a category tag; a list is
     * left null when it is not queried.
     */
    public static class PackageRelations {
        public List<PunishWhiteListSaver> whiteListPunish;
        public List<MonitorBlackListSaver> monitorBlackList;
        public List<AppMonitorSituation> appMonitorSettings;

        /**
         * Builds an ApplicationInfo with only packageName set, so the existing per-app filters can
         * match a category tag as if it were a package. An empty name leaves all three lists null.
         */
        public static PackageRelations query(String packageName) {
            final PackageRelations packageRelations = new PackageRelations();
            if (!TextUtils.isEmpty(packageName)) {
                final ApplicationInfo applicationInfo = new ApplicationInfo();
                applicationInfo.packageName = packageName;
                packageRelations.whiteListPunish = SelectAppToSetWhiteListActivity.filterSaversByApp(applicationInfo, PunishWhiteListSaver.getAllPunishWhiteListSavers());
                packageRelations.monitorBlackList = SelectAppToSetMonitorListActivity.filterMonitorListsForApp(applicationInfo, MonitorBlackListSaver.getAllMonitorBlackListSavers());
                packageRelations.appMonitorSettings = AdvancedMonitorManager.getInstance().getMonitorsForPackage(packageName);
            }
            return packageRelations;
        }
    }

    /**
     * Re-queries references to the old tag and points them at the new one, but only for the
     * requested scopes.
     */
    public static void applyRenameToPackage(
                                            String originalPackage, String replacePackage, boolean processWhiteList, boolean processAppMonitor) {
        final PackageRelations packageRelations = PackageRelations.query(originalPackage);
        if (processWhiteList && !CollectionUtil.isEmpty(packageRelations.whiteListPunish)) {
            SelectAppToSetWhiteListActivity.replacePackageName(packageRelations.whiteListPunish, originalPackage, replacePackage);
        }
        if (processAppMonitor) {
            if (!CollectionUtil.isEmpty(packageRelations.monitorBlackList)) {
                SelectAppToSetMonitorListActivity.replacePackageInLists(packageRelations.monitorBlackList, originalPackage, replacePackage);
            }
            if (!CollectionUtil.isEmpty(packageRelations.appMonitorSettings)) {
                for (AppMonitorSituation appMonitorSituation : packageRelations.appMonitorSettings) {
                    // Each per-app monitor has its package rewritten on the object and is passed
                    // back to addMonitor.
                    appMonitorSituation.getAdvancedBlackSetting().packageName = replacePackage;
                    AdvancedMonitorManager.getInstance().addMonitor(appMonitorSituation);
                }
            }
        }
    }

    /**
     * Same query as applyRenameToPackage. For the requested scopes, white and black list entries
     * are replaced with null and per-app monitors are removed outright.
     */
    public static void resetPackageSettings(String packageName, boolean resetWhiteList, boolean resetAppMonitor) {
        final PackageRelations packageRelations = PackageRelations.query(packageName);
        if (resetWhiteList && !CollectionUtil.isEmpty(packageRelations.whiteListPunish)) {
            //清理设置
            SelectAppToSetWhiteListActivity.replacePackageName(packageRelations.whiteListPunish, packageName, null);
        }
        if (resetAppMonitor) {
            if (!CollectionUtil.isEmpty(packageRelations.monitorBlackList)) {
                //清理设置
                SelectAppToSetMonitorListActivity.replacePackageInLists(packageRelations.monitorBlackList, packageName, null);
            }
            if (!CollectionUtil.isEmpty(packageRelations.appMonitorSettings)) {
                final List<AppMonitorSituation> monitorSituationList = packageRelations.appMonitorSettings;
                //清理设置
                for (AppMonitorSituation appMonitorSituation : monitorSituationList) {
                    AdvancedMonitorManager.getInstance().removeMonitor(appMonitorSituation);
                }
            }
        }
    }

    /**
     * Read-only preview of the settings that reference "分类：" + originalName, split by scope flags.
     * Positive closes the dialog and then runs the callback; negative only closes it.
     */
    public static void showAffectDialog(final BaseActivity activity, String dialogTitle,
                                        String originalName, boolean needShow, boolean needWhiteList,
                                        boolean needAdvanceSetting, Callback positiveCallback) {
        final String packageName = "分类：" + originalName;
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            public SwipeMenuRecyclerView recyclerView;
            public BaseListGroupAdapter adapter;
            public List<ListItem> items;

            @Override
            public void onBuildDone(Dialog dialogFragment) {
                // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT size constants: full width,
                // height fitted to content.
                dialogFragment.layoutParams(-1, -2);
                dialogFragment.contentMargin(0);
                recyclerView = (SwipeMenuRecyclerView) dialogFragment.findViewById(R.id.punish_white_list);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new BaseListGroupAdapter();
                populateItems();
                // Swipe menus, swipe and drag are turned off because the list is for viewing only.
                recyclerView.setSwipeMenuCreator(null);
                recyclerView.setItemViewSwipeEnabled(false);
                recyclerView.setLongPressDragEnabled(false);
                recyclerView.setSwipeMenuItemClickListener(null);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(true);
                final TextView hintTv = (TextView) dialogFragment.findViewById(R.id.hint_tv);
                // needShow adds a hint that the listed settings will be removed; the rename dialog
                // passes false and hides it.
                if (needShow) {
                    final String hintText = "原本对【" + originalName + "】的下列设置项将被移除";
                    hintTv.setTextColor(activity.getResources().getColor(R.color.new_ui_setting_text_import));
                    hintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    hintTv.setText(hintText);
                } else {
                    hintTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                if (positiveCallback != null) {
                    positiveCallback.call();
                }
            }

            public final void populateItems() {
                items = new ArrayList<>();
                // Queries fresh at build time rather than using the activity's snapshot.
                final PackageRelations relations = PackageRelations.query(packageName);

                if (needWhiteList) {
                    if (!CollectionUtil.isEmpty(relations.whiteListPunish)) {
                        //文本
                        final GroupIndicatorItem groupIndicatorItem = new GroupIndicatorItem(activity, "屏保白名单组合", "");
                        items.add(groupIndicatorItem);

                        // Sorts by the pinyin of each name. When exactly one name is empty, the
                        // comparator returns the negated length of the other name's pinyin, so
                        // named entries come before unnamed ones; two empty names compare equal.
                        Collections.sort(relations.whiteListPunish, new Comparator<ComparableWhiteList>() {
                            @Override
                            public int compare(ComparableWhiteList o1, ComparableWhiteList o2) {
                                String sortKey1 = o1.getName();
                                String sortKey2 = o2.getName();
                                if (!TextUtils.isEmpty(sortKey1)) {
                                    if (!TextUtils.isEmpty(sortKey2)) {
                                        return PinyinConverter.getInstance().toPinyin(sortKey1).compareTo(PinyinConverter.getInstance().toPinyin(sortKey2));
                                    } else {
                                        return -PinyinConverter.getInstance().toPinyin(sortKey1).compareTo("");
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(sortKey2)) {
                                        return -"".compareTo(PinyinConverter.getInstance().toPinyin(sortKey2));
                                    } else {
                                        return 0;
                                    }
                                }
                            }
                        });
                        for (int i = 0; i < relations.whiteListPunish.size(); ++i) {
                            final ComparableWhiteList whiteListSaver = relations.whiteListPunish.get(i);
                            items.add(buildItem(whiteListSaver));
                        }
                    }
                }
                // One flag covers both monitor black lists and per-app monitors, each getting its
                // own group header.
                if (needAdvanceSetting) {
                    if (!CollectionUtil.isEmpty(relations.monitorBlackList)) {
                        final GroupIndicatorItem groupIndicatorItem = new GroupIndicatorItem(activity, "APP监督组合", "");
                        items.add(groupIndicatorItem);

                        Collections.sort(relations.monitorBlackList, new Comparator<ComparableWhiteList>() {
                            @Override
                            public int compare(ComparableWhiteList o1, ComparableWhiteList o2) {
                                String sortKey1 = o1.getName();
                                String sortKey2 = o2.getName();
                                if (!TextUtils.isEmpty(sortKey1)) {
                                    if (!TextUtils.isEmpty(sortKey2)) {
                                        return PinyinConverter.getInstance().toPinyin(sortKey1).compareTo(PinyinConverter.getInstance().toPinyin(sortKey2));
                                    } else {
                                        return -PinyinConverter.getInstance().toPinyin(sortKey1).compareTo("");
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(sortKey2)) {
                                        return -"".compareTo(PinyinConverter.getInstance().toPinyin(sortKey2));
                                    } else {
                                        return 0;
                                    }
                                }
                            }
                        });
                        for (int i = 0; i < relations.monitorBlackList.size(); ++i) {
                            final ComparableWhiteList monitorBlackListSaver = relations.monitorBlackList.get(i);
                            items.add(buildItem(monitorBlackListSaver));
                        }
                    }
                    if (!CollectionUtil.isEmpty(relations.appMonitorSettings)) {
                        //文本
                        final GroupIndicatorItem groupIndicatorItem = new GroupIndicatorItem(activity, "独立APP监督", "");
                        items.add(groupIndicatorItem);
                        //对于自定义的情景，呈现出来
                        for (int i = 0; i < relations.appMonitorSettings.size(); ++i) {
                            final AppMonitorSituation appMonitorSituation = relations.appMonitorSettings.get(i);
                            //构建
                            GroupAppMonitorItem item = new GroupAppMonitorItem(activity,
                                    appMonitorSituation,
                                    new GroupAppMonitorItem.ItemActionListener() {
                                        // Both handlers are left empty, so tapping or
                                        // long-pressing a monitor does nothing in this preview.
                                        @Override
                                        public void onItemClick(AppMonitorSituation appMonitorSituation) {

                                        }

                                        @Override
                                        public void onItemLongClick(AppMonitorSituation appMonitorSituation, int position) {

                                        }
                                    });
                            items.add(item);
                        }
                    }
                }
                // Items go into the adapter here, before onBuildDone sets the adapter on the list.
                adapter.setItems(items);
            }

            @NonNull
            public GroupNormalWithDetailItem buildItem(ComparableWhiteList monitorBlackListSaver) {
                final List<MonitorBlackListSaver.AdvancedBlackSetting> settings = monitorBlackListSaver.convertToAdvancedSetting();
                MonitorBlackListSaver.AdvancedBlackSetting findSetting = null;
                if (!CollectionUtil.isEmpty(settings)) {
                    for (MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting : settings) {
                        if (advancedBlackSetting != null && TextUtils.equals(advancedBlackSetting.packageName, packageName)) {
                            findSetting = advancedBlackSetting;
                            break;
                        }
                    }
                }
                final List<String> pageageNames = monitorBlackListSaver.convertToList();
                if (findSetting == null && !CollectionUtil.isEmpty(pageageNames)) {
                    for (String name : pageageNames) {
                        if (TextUtils.equals(name, packageName)) {
                            findSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
                            findSetting.packageName = name;
                            findSetting.whiteList = true;
                            break;
                        }
                    }
                }
                final ApplicationInfo applicationInfo = new ApplicationInfo();
                applicationInfo.packageName = packageName;
                final GroupNormalWithDetailItem item = new GroupNormalWithDetailItem<>(activity,
                        monitorBlackListSaver,
                        applicationInfo,
                        findSetting,
                        true,
                        true,
                        false,
                        actionListener
                );
                return item;
            }

            // Initialised when the builder is constructed, so it is set before onBuildDone calls
            // buildItem; both handlers are empty.
            public GroupNormalWithDetailItem.ItemActionListener<ComparableWhiteList> actionListener = new GroupNormalWithDetailItem.ItemActionListener<ComparableWhiteList>() {

                @Override
                public void onItemClick(ComparableWhiteList relativeListSaver) {
                    //不做任何操作
                }

                @Override
                public void onItemLongClick(ComparableWhiteList relativeListSaver, int position) {
                    //no-op
                }
            };
        };
        String positiveText = activity.getString(R.string.confirm);
        String negativeText = activity.getString(R.string.cancel);
        // Uses the layout that holds the punish_white_list list and hint_tv that onBuildDone looks
        // up.
        builder.title(dialogTitle)
                .contentView(R.layout.dialog_app_belonging_white_list)
                .positiveAction(positiveText)
                .negativeAction(negativeText);
        DialogUtil.showBuilderDialog(activity, builder);
    }
}
