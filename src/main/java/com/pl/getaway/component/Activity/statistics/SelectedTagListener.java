package com.pl.getaway.component.Activity.statistics;

import co.lujun.androidtagview.b;

/**
 * Handles selected tags: the cross unselects, a long press edits, and a tap does nothing.
 */
public class SelectedTagListener implements b.c {
	public final SelectTagDialogBuilder this$1;
	
	public SelectedTagListener(SelectTagDialogBuilder selectTagDialogBuilder) {
		this.this$1 = selectTagDialogBuilder;
	}
	
	@Override
	public void a(int index) {
		this.this$1.val$selectedTags.remove(index);
		this.this$1.refreshSelectedTags();
	}

	@Override
	public void b(int index, String text) {
	}

	@Override
	public void c(int index, String text) {
		CheckJobFragment.showTagEditDialog(this.this$1.val$dialogCallback, "修改" + this.this$1.val$tagType + "标签", text, new SelectedTagEditCallback(this, index));
	}
}
