/*
 * Wraps rey's material dialog. It records the value given to setCanceledOnTouchOutside so it can
 * be read back, and isOutsideDialog tests whether a point lies outside the dialog's card. Builder
 * holds the style, content layout, title and three action texts, and is Parcelable over those
 * fields. Its createDialog and build() make a new Dialog through the onBuild hook, apply the
 * fields and run onBuildDone. The fragment's confirm, extra and cancel clicks are routed to the
 * positive, neutral and negative handlers.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's dialog: rey5137 material's dialog (title, content and three action buttons), built by
 * a {@link Builder} that a {@link DialogFragment} hosts as its {@link DialogFragment.Callback}.
 */
public class Dialog extends com.rey.material.app.Dialog {
    /**
     * Starts true, so the getter reports true until the setter runs; the value held by the base
     * class is never read back.
     */
    private boolean canceledOnTouchOutside = true;

    public Dialog(Context context) {
        super(context);
    }

    public Dialog(Context context, int style) {
        super(context, style);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        canceledOnTouchOutside = cancel;
    }

    /**
     * Whether a touch outside the dialog's card closes it (true unless set otherwise).
     */
    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    /**
     * Whether the point, given relative to the parent of the window's decor view (for a dialog
     * view placed inside another layout), lies outside the dialog's card.
     */
    public boolean isOutsideDialog(int x, int y) {
        View decor = getWindow() == null ? null : getWindow().getDecorView();
        ViewGroup content = decor == null ? null : (ViewGroup) decor.findViewById(android.R.id.content);
        // With no window, content view or child there is no card to test against, so every point
        // counts as outside.
        if (content == null || content.getChildCount() == 0) {
            return true;
        }
        // The content holds rey's container, whose first child is the card.
        View container = content.getChildAt(0);
        // If the container has no children, the container itself is measured as the card.
        View card = container instanceof ViewGroup && ((ViewGroup) container).getChildCount() > 0
                ? ((ViewGroup) container).getChildAt(0) : container;
        int left = 0;
        int top = 0;
        // Walks from the card up to the decor, adding each view's offset in its parent minus its
        // scroll, which gives the card's top-left in decor coordinates. Example: card at (40, 100)
        // inside a container at (0, 24), inside content at (0, 0), gives left 40 and top 124.
        for (View v = card; v != null && v != decor; v = (View) v.getParent()) {
            left += v.getLeft() - v.getScrollX();
            top += v.getTop() - v.getScrollY();
            // Stops when the parent is not a View, which happens at the top of the hierarchy when
            // the card is not under this decor.
            if (!(v.getParent() instanceof View)) {
                break;
            }
        }
        // Adding the decor's own position moves the corner into the coordinates of the decor's
        // parent, the space the caller's x and y use.
        left += decor.getLeft();
        top += decor.getTop();
        // The right and bottom edges are exclusive: with left 40 and width 200, x = 240 is
        // outside, and so is x = 30.
        return x < left || y < top || x >= left + card.getWidth() || y >= top + card.getHeight();
    }

    /**
     * Keeps what the dialog shows, builds it when the fragment asks, and turns the fragment's
     * button clicks into onPositiveActionClicked / onNegativeActionClicked / onNeutralActionClicked.
     * Each of these dismisses the fragment unless a subclass overrides it without calling super.
     */
    public static class Builder implements DialogFragment.Callback, Parcelable {
        protected int mStyleId;
        protected int mContentViewId;
        protected CharSequence mTitle;
        protected CharSequence mPositive;
        protected CharSequence mNegative;
        protected CharSequence mNeutral;
        /**
         * The dialog from the latest build() call; it is not parcelled, so it is null in a
         * restored Builder until createDialog runs.
         */
        protected Dialog mDialog;
        /**
         * Not parcelled either, so a restored Builder has no show listener.
         */
        protected OnShowListener mOnShowListener;

        public interface OnShowListener {
            void onShow(Dialog dialog);
        }

        public Builder() {
            this(0);
        }

        public Builder(int styleId) {
            mStyleId = styleId;
        }

        public Builder style(int styleId) {
            mStyleId = styleId;
            return this;
        }

        public Builder contentView(int layoutId) {
            mContentViewId = layoutId;
            return this;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder positiveAction(CharSequence action) {
            mPositive = action;
            return this;
        }

        public Builder negativeAction(CharSequence action) {
            mNegative = action;
            return this;
        }

        public Builder neutralAction(CharSequence action) {
            mNeutral = action;
            return this;
        }

        public Dialog getDialog() {
            return mDialog;
        }

        public Builder setOnShowListener(OnShowListener listener) {
            mOnShowListener = listener;
            return this;
        }

        /**
         * Dismissing is the default; a subclass that overrides this without calling super keeps
         * the dialog open, for example to validate input.
         */
        public void onPositiveActionClicked(DialogFragment fragment) {
            fragment.dismiss();
        }

        public void onNegativeActionClicked(DialogFragment fragment) {
            fragment.dismiss();
        }

        public void onNeutralActionClicked(DialogFragment fragment) {
            fragment.dismiss();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }

        @Override
        public Dialog createDialog(Context context) {
            // Each call builds a new Dialog and replaces mDialog, so getDialog returns the most
            // recent one.
            return build(context);
        }

        @Override
        public void onConfirmClick(DialogFragment dialog) {
            // The fragment's confirm click maps to positive, extra to neutral and cancel to
            // negative; keep this mapping when adding handlers.
            onPositiveActionClicked(dialog);
        }

        @Override
        public void onExtraClick(DialogFragment dialog) {
            onNeutralActionClicked(dialog);
        }

        @Override
        public void onCancelClick(DialogFragment dialog) {
            onNegativeActionClicked(dialog);
        }

        public Dialog build(Context context) {
            mDialog = onBuild(context, mStyleId);
            mDialog.title(mTitle)
                    .positiveAction(mPositive)
                    .negativeAction(mNegative)
                    .neutralAction(mNeutral);
            // 0 means no layout, and the dialog's content is left as it is.
            if (mContentViewId != 0) {
                mDialog.contentView(mContentViewId);
            }
            // Runs after title, actions and content are set, so a subclass can find views in the
            // inflated layout; it runs before the show listener is attached.
            onBuildDone(mDialog);
            if (mOnShowListener != null) {
                // The dialog is captured now, so the listener reports this build's dialog even if
                // build() runs again. The listener itself is read from mOnShowListener at show
                // time.
                final Dialog dialog = mDialog;
                mDialog.setOnShowListener(d -> mOnShowListener.onShow(dialog));
            }
            return mDialog;
        }

        protected Dialog onBuild(Context context, int styleId) {
            return new Dialog(context, styleId);
        }

        public void onBuildDone(Dialog dialog) {
        }

        /**
         * Reads in exactly the order writeToParcel writes: two ints, then title, positive,
         * negative and neutral, then the subclass extras. onReadFromParcel and onWriteToParcel
         * must handle the same data in the same order.
         */
        protected Builder(Parcel in) {
            mStyleId = in.readInt();
            mContentViewId = in.readInt();
            mTitle = (CharSequence) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            mPositive = (CharSequence) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            mNegative = (CharSequence) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            mNeutral = (CharSequence) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            onReadFromParcel(in);
        }

        protected void onReadFromParcel(Parcel in) {
        }

        protected void onWriteToParcel(Parcel dest, int flags) {
        }

        /**
         * The style and layout ids are written as raw ints.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mStyleId);
            dest.writeInt(mContentViewId);
            TextUtils.writeToParcel(mTitle, dest, flags);
            TextUtils.writeToParcel(mPositive, dest, flags);
            TextUtils.writeToParcel(mNegative, dest, flags);
            TextUtils.writeToParcel(mNeutral, dest, flags);
            onWriteToParcel(dest, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            public Builder createFromParcel(Parcel in) {
                // Creates instances of this base class through the protected parcel constructor.
                return new Builder(in);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
