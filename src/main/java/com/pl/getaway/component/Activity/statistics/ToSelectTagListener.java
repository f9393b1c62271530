/*
 * Handles chips in the full tag area: a click adds the tag to the selection, a long click opens
 * the editor through TagEditCallback, and the cross asks for confirmation through
 * TagDeleteConfirm.
 */
package com.pl.getaway.component.Activity.statistics;

import co.lujun.androidtagview.TagView;

import com.pl.getaway.util.DialogUtil;

import app.shared.ToastUtil2;

public class ToSelectTagListener implements TagView.OnTagClickListener {
	public final SelectTagDialogBuilder this$1;
	
	public ToSelectTagListener(SelectTagDialogBuilder selectTagDialogBuilder) {
		this.this$1 = selectTagDialogBuilder;
	}
	
	@Override
	public void onTagCrossClick(int index) {
		DialogUtil.showCallbackDialogForView(this.this$1.val$dialogCallback, new TagDeleteConfirm(this, index));
	}

	@Override
	public void onTagClick(int index, String text) {
		// A tag that is already selected is not added again; a toast says so.
		if (!this.this$1.val$selectedTags.contains(text)) {
			this.this$1.val$selectedTags.add(text);
		} else {
			ToastUtil2.showToast("已选中此标签");
		}
		// Applies the size cap even when nothing was added.
		this.this$1.refreshSelectedTags();
	}

	@Override
	public void onTagLongClick(int index, String text) {
		CheckJobFragment.showTagEditDialog(this.this$1.val$dialogCallback, "修改" + this.this$1.val$tagType + "标签", text, new TagEditCallback(this, index));
	}
}
