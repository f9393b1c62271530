/*
 * Runs the tag picker. The upper chip area lists every known tag and the lower one the selected
 * tags; both are backed by the caller's lists, which the listeners edit in place. Clicking an
 * upper chip selects it, a long click edits it and the cross deletes it, and refreshSelectedTags
 * trims the selection to val$tagNumber after each change. Edits to the full list are reported at
 * once through val$onTagsChanged. The selection reaches val$onTagsSelected only on the positive
 * action, and the neutral action opens an empty editor whose result addTag appends.
 */
package com.pl.getaway.component.Activity.statistics;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogBuilderCallback;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Callback2;
import app.shared.DensityUtil;

import java.util.List;

class SelectTagDialogBuilder extends SimpleDialog.Builder {
    /**
     * Caller's full tag list, edited in place by add, edit and delete.
     */
    public final List val$allTags;
    /**
     * Caller's selection list, edited in place and handed to val$onTagsSelected on save.
     */
    public final List val$selectedTags;
    public final String val$tagType;
    public final DialogBuilderCallback val$dialogCallback;
    public final Callback2 val$onTagsChanged;
    public final int val$tagNumber;
    public final Callback2 val$onTagsSelected;
    public TagContainerLayout selectedLayout;
    public TextView selectTagHint;
    public TagContainerLayout toSelectLayout;
    public View hintButton;
    public TextView titleText;

    public SelectTagDialogBuilder(int theme, List allTags, List selectedTags, String tagType, DialogBuilderCallback dialogCallback, Callback2 onTagsChanged, int tagNumber, Callback2 onTagsSelected) {
        super(theme);
        this.val$allTags = allTags;
        this.val$selectedTags = selectedTags;
        this.val$tagType = tagType;
        this.val$dialogCallback = dialogCallback;
        this.val$onTagsChanged = onTagsChanged;
        this.val$tagNumber = tagNumber;
        this.val$onTagsSelected = onTagsSelected;
    }

    /**
     * Empty text is ignored. Otherwise the tag is appended, the chips are redrawn and the whole
     * list is reported.
     */
    private void addTag(List list, Callback2 callback, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            list.add(tag);
            this.toSelectLayout.setTags(list);
            callback.call(list);
        }
    }

    @Override
    public void onNeutralActionClicked(DialogFragment dialogFragment) {
        // The new tag arrives from showTagEditDialog's save, already trimmed.
        CheckJobFragment.showTagEditDialog(this.val$dialogCallback, "添加" + this.val$tagType + "标签", "",
                tag -> addTag(this.val$allTags, this.val$onTagsChanged, tag));
    }

    /**
     * Callers other than a BaseActivity are told that the dialog closed.
     */
    @Override
    public void onNegativeActionClicked(DialogFragment dialogFragment) {
        super.onNegativeActionClicked(dialogFragment);
        if (!(this.val$dialogCallback instanceof BaseActivity)) {
            this.val$dialogCallback.onClosed();
        }
    }

    /**
     * The selection is passed after the base action and the close notice. It is the same list that
     * the listeners edited.
     */
    @Override
    public void onPositiveActionClicked(DialogFragment dialogFragment) {
        super.onPositiveActionClicked(dialogFragment);
        if (!(this.val$dialogCallback instanceof BaseActivity)) {
            this.val$dialogCallback.onClosed();
        }
        this.val$onTagsSelected.call(this.val$selectedTags);
    }

    @Override
    public void onBuildDone(Dialog dialogFragment) {
        dialogFragment.layoutParams(-1, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogFragment.contentMargin(0, (int) DensityUtil.dpToPx(16.0F), 0, 0);
        this.toSelectLayout = (TagContainerLayout) dialogFragment.findViewById(R.id.toselect_tag_Layout);
        this.selectedLayout = (TagContainerLayout) dialogFragment.findViewById(R.id.selected_tag_layout);
        this.hintButton = dialogFragment.findViewById(R.id.hint_button);
        this.titleText = (TextView) dialogFragment.findViewById(cn.leancloud.R.id.title);
        this.selectTagHint = (TextView) dialogFragment.findViewById(R.id.select_tag_tv);
        this.toSelectLayout.setTags(this.val$allTags);
        this.selectedLayout.setTags(this.val$selectedTags);
        this.titleText.setText("选择" + this.val$tagType + "标签");
        // The help dialog explains click, long click and cross on the chips.
        this.hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showCallbackDialogForView(SelectTagDialogBuilder.this.val$dialogCallback, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getPositiveText() {
                        return GetAwayApplication.getInstance().getString(R.string.confirm_known);
                    }

                    @Override
                    public String getMessage() {
                        return "点击选中标签，长按编辑标签，点叉叉删除标签\n\n注意：对标签的修改不会影响到已设置该标签的任务。\n比如任务X原本设置了标签A，现在将标签A改成B，此时X的标签仍然是A。";
                    }
                });
            }
        });
        this.toSelectLayout.setOnTagClickListener(new ToSelectTagListener(this));
        this.selectedLayout.setOnTagClickListener(new SelectedTagListener(this));
        // Applies the size cap and the hint text to the initial selection.
        refreshSelectedTags();
    }

    // Keeps at most tagNumber selected tags, dropping the oldest ones.
    public void refreshSelectedTags() {
        // Example with val$tagNumber 1: selection [A] plus a click on B gives [A, B]. The loop
        // removes index 0 and leaves [B], so a new pick replaces the old one.
        while (this.val$selectedTags.size() > this.val$tagNumber) {
            this.val$selectedTags.remove(0);
        }
        // The hint switches between a selected label and a prompt to pick.
        if (this.val$selectedTags.size() > 0) {
            this.selectTagHint.setText("已选：");
        } else {
            this.selectTagHint.setText("点击选择标签：");
        }
        this.selectedLayout.setTags(this.val$selectedTags);
    }
}
