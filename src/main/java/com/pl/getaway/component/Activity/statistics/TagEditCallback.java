/*
 * Applies the result of editing one tag in the full list: non-empty text replaces it at the same
 * position, and empty text removes it. Either way the chips are redrawn and the list is reported.
 */
package com.pl.getaway.component.Activity.statistics;

import android.text.TextUtils;

import app.shared.Callback2;

public class TagEditCallback implements Callback2<String> {
	public final ToSelectTagListener this$2;
	public final int val$position;
	
	public TagEditCallback(ToSelectTagListener toSelectTagListener, int position) {
		this.this$2 = toSelectTagListener;
		this.val$position = position;
	}
	
	@Override
	public void call(String str) {
		// The selection is not updated here, so a selected tag keeps its old text.
		if (!TextUtils.isEmpty(str)) {
			this.this$2.this$1.val$allTags.remove(this.val$position);
			this.this$2.this$1.val$allTags.add(this.val$position, str);
		} else {
			this.this$2.this$1.val$allTags.remove(this.val$position);
		}
		this.this$2.this$1.toSelectLayout.setTags(this.this$2.this$1.val$allTags);
		this.this$2.this$1.val$onTagsChanged.call(this.this$2.this$1.val$allTags);
	}
}
