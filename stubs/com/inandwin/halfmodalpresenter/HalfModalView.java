// Stand-in for the HalfModalPresenter library (com.inandwin.halfmodalpresenter.HalfModalView): a
// bar that opens into a panel showing its children and closes again. Closed, only the bar (in the
// trigger background) shows; a tap opens it, and the callback is told of each change.
package com.inandwin.halfmodalpresenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class HalfModalView extends FrameLayout {

    public interface ModalViewCallback {
        void onModalToggle(boolean opened);
    }

    private boolean opened;
    private Drawable triggerBackground;
    private Drawable expandedBackground;
    private ModalViewCallback callback;

    public HalfModalView(Context context) {
        this(context, null);
    }

    public HalfModalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        setOnClickListener(v -> {
            if (!opened) {
                openModal();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showChildren();
    }

    private void showChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(opened ? View.VISIBLE : View.GONE);
        }
        Drawable background = opened ? expandedBackground : triggerBackground;
        if (background != null) {
            setBackground(background);
        }
    }

    public void setBackgroundButtonTrigger(Drawable drawable) {
        triggerBackground = drawable;
        showChildren();
    }

    public void setBackgroundButtonExpanded(Drawable drawable) {
        expandedBackground = drawable;
        showChildren();
    }

    public void setModalViewCallback(ModalViewCallback callback) {
        this.callback = callback;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openModal() {
        setOpened(true);
    }

    public void closeModal() {
        setOpened(false);
    }

    /** Closes the panel, as the back key or a finished task does. */
    public void dismiss() {
        closeModal();
    }

    private void setOpened(boolean open) {
        if (opened == open) {
            return;
        }
        opened = open;
        showChildren();
        if (callback != null) {
            callback.onModalToggle(open);
        }
    }
}
