/*
 * Asks before deleting the tag at val$position from the picker's full tag list. On confirm it
 * removes the tag, redraws the chips and reports the list through val$onTagsChanged.
 */
package com.pl.getaway.component.Activity.statistics;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

public class TagDeleteConfirm extends DialogUtil.DefaultDialogCallback {
	public final ToSelectTagListener this$2;
	public final int val$position;
	
	public TagDeleteConfirm(ToSelectTagListener toSelectTagListener, int position) {
		super();
		this.this$2 = toSelectTagListener;
		this.val$position = position;
	}
	
	@Override
	public String getPositiveText() {
		return GetAwayApplication.getInstance().getString(R.string.confirm);
	}

	@Override
	public String getNegativeText() {
		return GetAwayApplication.getInstance().getString(R.string.cancel);
	}

	@Override
	public void onPositiveClick() {
		// The selection list is not changed, so a deleted tag stays selected if it was.
		this.this$2.this$1.val$allTags.remove(this.val$position);
		this.this$2.this$1.toSelectLayout.setTags(this.this$2.this$1.val$allTags);
		this.this$2.this$1.val$onTagsChanged.call(this.this$2.this$1.val$allTags);
	}

	@Override
	public String getMessage() {
		// Reads the tag at val$position, so that position must still be valid when the message is
		// requested.
		return "是否要删除“" + (String) this.this$2.this$1.val$allTags.get(this.val$position) + "”?";
	}
}
