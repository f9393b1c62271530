/*
 * Applies the result of editing one selected tag: non-empty text replaces it at the same position,
 * and empty text removes it.
 */
package com.pl.getaway.component.Activity.statistics;

import android.text.TextUtils;

import app.shared.Callback2;

public class SelectedTagEditCallback implements Callback2<String> {
	public final SelectedTagListener this$2;
	public final int val$position;
	
	public SelectedTagEditCallback(SelectedTagListener selectedTagListener, int position) {
		this.this$2 = selectedTagListener;
		this.val$position = position;
	}
	
	@Override
	public void call(String str) {
		if (!TextUtils.isEmpty(str)) {
			this.this$2.this$1.val$selectedTags.remove(this.val$position);
			this.this$2.this$1.val$selectedTags.add(this.val$position, str);
		} else {
			this.this$2.this$1.val$selectedTags.remove(this.val$position);
		}
		// Trims and redraws the selection, then reports the full tag list, which this edit leaves
		// as it was.
		this.this$2.this$1.refreshSelectedTags();
		this.this$2.this$1.val$onTagsChanged.call(this.this$2.this$1.val$allTags);
	}
}
