/*
 * Receives the captured bitmap of the finished-job dialog and opens the share screen with it; a
 * failed capture shows a retry toast.
 */
package com.pl.getaway.component.Activity.statistics;

import android.graphics.Bitmap;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.getaway.fast.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.shared.PreferenceHelper;
import app.shared.ToastUtil2;

public class ShareObserver implements Observer<Bitmap> {
	public final ShareClickListener this$2;
	
	public ShareObserver(ShareClickListener shareClickListener) {
		this.this$2 = shareClickListener;
	}
	
	@Override
	public void onSubscribe(Disposable disposable) {
		// Stored as the builder's initDisposable, which onDismiss disposes.
		CheckJobDoneDialogBuilder.setInitDisposable(this.this$2.this$1, disposable);
	}

	@Override
	public void onNext(Bitmap bitmap) {
		// Marks that the user has shared, which moves the share hint of later dialogs to the
		// shorter interval.
		PreferenceHelper.putBoolean("had_click_share_job", Boolean.TRUE);
		// Passes the bitmap with the default title and QR strings from resources.
		ShareBitmapActivity.startShareActivity((BaseActivity) this.this$2.this$1.this$0.getActivity(), bitmap, this.this$2.this$1.this$0.getString(R.string.share_bitmap_default_title), this.this$2.this$1.this$0.getString(R.string.share_bitmap_default_qr), "check_job", -1, true);
	}

	@Override
	public void onError(Throwable th) {
		th.printStackTrace();
		ToastUtil2.showToast("出错啦，请重试");
	}

	@Override
	public void onComplete() {
	}
}
