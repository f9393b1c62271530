/*
 * Handles chips in the selection area: the cross removes the tag from the selection, a long click
 * opens the editor through SelectedTagEditCallback, and a plain click does nothing.
 */
package com.pl.getaway.component.Activity.statistics;

import co.lujun.androidtagview.TagView;

public class SelectedTagListener implements TagView.OnTagClickListener {
	public final SelectTagDialogBuilder this$1;
	
	public SelectedTagListener(SelectTagDialogBuilder selectTagDialogBuilder) {
		this.this$1 = selectTagDialogBuilder;
	}
	
	@Override
	public void onTagCrossClick(int index) {
		// Removes the tag only from the selection; the full tag list and val$onTagsChanged are not
		// touched.
		this.this$1.val$selectedTags.remove(index);
		this.this$1.refreshSelectedTags();
	}

	@Override
	public void onTagClick(int index, String text) {
	}

	@Override
	public void onTagLongClick(int index, String text) {
		CheckJobFragment.showTagEditDialog(this.this$1.val$dialogCallback, "修改" + this.this$1.val$tagType + "标签", text, new SelectedTagEditCallback(this, index));
	}
}
