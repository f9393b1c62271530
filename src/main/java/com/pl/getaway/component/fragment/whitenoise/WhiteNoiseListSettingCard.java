/*
 * A card view that lists the saved white-noise lists and switches between an empty placeholder and
 * the list as the adapter reports its count. It also opens the edit activity to add, edit or clone
 * a list. Each constructor calls initViews, which builds and wires the adapter; the adapter then
 * calls back into this card for count changes, row taps and play taps. Row taps open an
 * edit/clone/delete popup, and play taps are passed on to the SettingCallback. When the editor
 * returns request code 11018 with RESULT_OK, the list is reloaded. Punish mode, taken from
 * inPunish or PunishState, blocks the menu and the editor.
 */
package com.pl.getaway.component.fragment.whitenoise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.Activity.whitenoiselist.WhiteNoiseEditActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.db.setting.WhiteNoiseListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Analytics;
import app.shared.DensityUtil;
import app.shared.PrefUtil;
import app.shared.PunishState;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import jp.wasabeef.recyclerview.animators.FadeInRightAnimator;

public class WhiteNoiseListSettingCard extends AbsFrameLayoutCard implements WhiteNoiseListAdapter.ItemListener {
    /**
     * Set before initViews in each constructor, because inflation and the adapter both use it.
     * confirmDelete casts it to AppCompatActivity.
     */
    public Context context;


    /**
     * 布局ID值
     */
    public int layoutRes = R.layout.card_white_noise_list;
    /**
     * createAdapter overwrites this from initViews, after field initialisation and before any hint
     * can be shown.
     */
    public int hintRes = R.string.situation_setting_hint;
    /**
     * Stays null until the empty stub is first inflated, so null also means the stub has not been
     * inflated yet.
     */
    public View emptyLayout;
    public View listLayout;
    public RecyclerView recyclerView;
    public View hintButton;
    public ViewStub emptyStub;
    public WhiteNoiseListAdapter adapter;
    /**
     * The last count handled by onCountChanged. The starting value -1 never equals a real count,
     * so the first report is always applied.
     */
    public int state = -1;
    public WhiteNoiseListSettingCard.SettingCallback callback;
    /**
     * Set through setInPunish. It suppresses the row menu, selects the punish empty layout if set
     * before the stub inflates, and blocks menu actions.
     */
    public boolean inPunish = false;

    /**
     * All three constructors set context before initViews, which needs it to inflate and to
     * configure the adapter.
     */
    public WhiteNoiseListSettingCard(Context context) {
        super(context, null);
        this.context = context;
        initViews();
    }

    public WhiteNoiseListSettingCard(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initViews();
    }

    public WhiteNoiseListSettingCard(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
        initViews();

    }

    /**
     * Example: state is -1 and count is 0, so the empty layout is shown 100 ms later and state
     * becomes 0. A later count of 2 hides the empty layout, shows the list and reloads the adapter
     * because the previous state was 0.
     */
    @Override
    public void onCountChanged(final int count) {
        // getItemCount triggers this on every call, so a repeated count returns early without
        // redoing the layout work.
        if (state == count) {
            return;
        }
        if (count == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (emptyLayout == null) {
                        // The stub's layout resource can only be changed before inflate(), so the
                        // punish variant is picked here on first use only.
                        if (isInPunish(WhiteNoiseListSettingCard.this)) {
                            emptyStub.setLayoutResource(R.layout.card_white_nooise_situation_setting_empty_stub);
                        }
                        emptyStub.inflate();
                        emptyLayout = findViewById(R.id.situation_empty_layout);
                        // Adds 200dp of bottom padding to the empty layout.
                        emptyLayout.setPadding(0, 0, 0, (int) DensityUtil.dpToPx(200));
                    }
                    if (emptyLayout != null)
                        emptyLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                }
            }, 100);
        } else {
            if (emptyLayout != null)
                emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            // Coming out of an empty state, the list is reloaded from storage.
            if (state == 0) {
                adapter.reload();
            }
        }
        state = count;
    }

    @Override
    public void onPlayClick(View v, WhiteNoiseListSaver saver) {
        // setCallbackListener must have been called first, because callback is used here without a
        // null check.
        callback.onPlayClick(v, saver);
    }

    @Override
    public void onItemLongClick(View view) {

    }

    @Override
    public void onItemMenuClick(View view, int position, WhiteNoiseListSaver saver) {
        // In punish mode a row tap opens no menu at all.
        if (inPunish) {
            return;
        }
        // The order of these entries gives the indices that handleMenuAction switches on: 0 edit,
        // 1 clone, 2 delete.
        String[] menuText = {
                "  编  辑  ",
                "  克  隆  ",
                "  删  除  ",
        };
        int[] menuImage = {
                R.drawable.ic_edit,
                R.drawable.ic_clone,
                R.drawable.ic_delete
        };
        // The popup drops down from the row, shifted right by a quarter of its width and up by
        // half of its height.
        BaseSituationSettingCard.showPopupMenu(context, menuText, menuImage, null, integer -> onMenuSelected(position, integer))
                .showAsDropDown(view, view.getMeasuredWidth() / 4, -view.getMeasuredHeight() / 2);
    }

    public void afterInit() {

    }

    /**
     * The first time for each tip key, this shows the explanation dialog and stores the flag. The
     * dialog's callback calls showGuide again, which now finds the flag set and opens the editor
     * with create id -2001 and isClone false.
     */
    public void showGuide(final View positiveButton) {
        String guideText = GuideUtil.getTipText(positiveButton.getId());
        String tipKey = guideText + getClass().getSimpleName();
        if (!PrefUtil.getBoolean(tipKey, false)) {
            GuideUtil.showProblemDialog((BaseActivity) DensityUtil.getActivity(context),
                    getContext().getString(R.string.situation_setting_white_noise_title),
                    context.getString(hintRes) + getResources().getString(R.string.situation_setting_base_hint),
                    null,
                    () -> reshowGuide(positiveButton)
            );
            PrefUtil.put(tipKey, Boolean.TRUE);
        } else {
            // open editor
            adapter.setInteractive(true);
            openEditor(-2001, false);
            Analytics.onEvent("click_detail_add");
        }
    }

    /**
     * The adapter must exist before inflation because the following lines configure it. Removing
     * any existing children lets this run again without stacking layouts.
     */
    public void initViews() {
        createAdapter();
        if (getChildCount() != 0) {
            removeAllViews();
        }
        LayoutInflater.from(context).inflate(layoutRes, this);
        adapter.setContext(context);

        emptyStub = (ViewStub) findViewById(R.id.situation_empty_stub);
        listLayout = findViewById(R.id.situation_list_layout);
        recyclerView = (RecyclerView) findViewById(R.id.situation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter.setInteractive(false);
        adapter.setListener(this);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 1);
        itemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.situation_list_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new FadeInRightAnimator());
        recyclerView.setAdapter(adapter);

        hintButton = findViewById(R.id.hint_button);
        hintButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A callback that returns true takes over the hint tap. Otherwise a BaseActivity
                // context gets a message dialog, and any other context gets a popup text.
                if (callback != null && callback.onHintClick(v)) {
                    return;
                }
                if (context instanceof BaseActivity) {
                    GuideUtil.showMessageWithOptions(((BaseActivity) context),
                            getContext().getString(R.string.situation_setting_white_noise_title),
                            getResources().getString(hintRes) + getResources().getString(R.string.situation_setting_base_hint),
                            context.getString(R.string.query_word_white_noise)
                    );
                } else {
                    GuideUtil.showPopupText(v, getResources().getString(hintRes) + getResources().getString(R.string.situation_setting_base_hint));
                }
            }
        });

        afterInit();
    }

    /**
     * Returns true for every index, so the first test in handleMenuAction always passes.
     */
    public final boolean isAllowed(int saverIndex) {
        return true;
    }

    private void reshowGuide(View positiveButton) {
        showGuide(positiveButton);
    }

    private void onMenuSelected(int position, Integer which) {
        handleMenuAction(this, position, which);
    }

    /**
     * Punish state is checked before any action. Choices 0 and 1 open the editor for the saver's
     * create id, as an edit or a clone, and 2 asks for confirmation before deleting.
     */
    public void handleMenuAction(View view, int position, int which) {
        if (isAllowed(position) || (which != 0 && which != 2)
                || DelayTaskUtil.canRunTask(view)
        ) {
            if (inPunish || PunishState.isPunishing()) {
                ToastUtil.show(view, R.string.detail_set_edit_in_punish);
            } else
                switch (which) {
                    case 0:
                        WhiteNoiseListSaver whiteNoiseListSaver = adapter.getItems().get(position);
                        openEditor(whiteNoiseListSaver.getCreateId(), false);
                        break;
                    case 1:
                        whiteNoiseListSaver = adapter.getItems().get(position);
                        openEditor(whiteNoiseListSaver.getCreateId(), true);
                        break;
                    case 2:
                        confirmDelete(position, this);
                        break;
                }
        }
    }

    public static boolean isInPunish(WhiteNoiseListSettingCard card) {
        return card.inPunish;
    }


    /**
     * Also sets hintRes to the white-noise hint used by the hint dialog and guide.
     */
    public void createAdapter() {
        adapter = new WhiteNoiseListAdapter(this);
        hintRes = R.string.situation_setting_white_noise_hint;
    }

    /**
     * Passed straight to the adapter, which redraws every row.
     */
    public void setPlaying(long currentId, boolean playing) {
        adapter.setPlaying(currentId, playing);
    }

    /**
     * 确认删除白噪音列表
     *
     * @param position 列表在适配器的位置
     * @param view     传给删除操作的视图
     */
    public void confirmDelete(final int position, final View view) {
        // Only the positive button deletes. layoutParams(-1, -2) gives the dialog match-parent
        // width and wrap-content height.
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                super.onPositiveActionClicked(dialog);
                adapter.deleteItem(position, view);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(-1, -2);
            }
        };
        builder.positiveAction(context.getString(R.string.confirm))
                .negativeAction(context.getString(R.string.cancel))
                .title(context.getString(R.string.detail_set_delete_title));
        // Throws ClassCastException unless context is an AppCompatActivity.
        DialogFragment.newInstance(builder).show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    /**
     * Only the non-empty case is handled here; an empty result reaches onCountChanged through the
     * adapter's getItemCount.
     */
    @Override
    public void refresh() {
        adapter.reload();
        if (adapter.getItemCount() > 0) {
            if (emptyLayout != null)
                emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-members are limited by the current count: a clone is refused at 3 or more lists, and an
     * edit or new list at 4 or more. Example: with 3 lists a clone is refused (3 >= 3), but an
     * edit goes ahead (3 < 4).
     */
    public void openEditor(final long createId, final boolean isClone) {
        if (PunishState.isPunishing()) {
            ToastUtil2.showRes(R.string.count_not_set_during_punish);
            return;
        }
        BaseActivity activity = (BaseActivity) DensityUtil.getActivity(context);
        if (activity == null) {
            ToastUtil2.showText("获取数据出错了，请重试");
            return;
        }

        if (adapter.getItemCount() >= (isClone ? 3 : 3 + 1) && !WePayManager.getInstance().isMember()) {
            VipDescHelper.showPurchase(activity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.white_noise_unlimite);
            return;
        }

        // A new listener is registered on each open. It removes itself once it handles 11018 and
        // returns true, and it refreshes the list only when the result is RESULT_OK.
        activity.addActivityResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 11018) {
                    if (resultCode == Activity.RESULT_OK) {
                        refresh();
                    }
                    activity.removeActivityResultListener(this);
                    return true;
                }
                return false;
            }
        });
        // The request code must match the 11018 that the listener above checks for.
        WhiteNoiseEditActivity.start(context, createId, 11018, isClone);
    }

    public void setCallbackListener(WhiteNoiseListSettingCard.SettingCallback callback) {
        this.callback = callback;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Does not redraw anything; the flag is read on later menu taps and on the first inflate of
     * the empty stub.
     */
    public void setInPunish(boolean inPunish) {
        this.inPunish = inPunish;
    }

    public interface SettingCallback {
        boolean onHintClick(View view);

        void onPlayClick(View v, WhiteNoiseListSaver saver);
    }
}
