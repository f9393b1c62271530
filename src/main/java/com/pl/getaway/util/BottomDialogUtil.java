/*
 * Builds and shows a bottom sheet around a caller's view. show() first detaches the view from any
 * parent. It then stacks a title above it when getTitle() is not null, and for
 * ConfirmDialogOptions it adds a row of cancel and confirm buttons below. The result goes into a
 * rey BottomSheetDialog. The options object is read for its title, button texts and behavior state
 * while the sheet is built. It then gets onContentSet with the original view just before the sheet
 * shows, and onDismiss whenever the sheet closes.
 */
package com.pl.getaway.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.pl.getaway.getaway.fast.R;
import com.rey.material.app.BottomSheetDialog;

/**
 * Shows a view in a bottom sheet. The options hear when the content is in the sheet and when the
 * sheet closes; confirm options add cancel and confirm buttons under the content.
 */
public class BottomDialogUtil {

    public interface DialogOptions {
        /**
         * The content is in the sheet, which is about to show.
         */
        void onContentSet(BottomSheetDialog dialog, View contentView);

        /**
         * Runs from the dialog's dismiss listener, so it fires for every way the sheet closes: the
         * cancel button, confirm when dismissOnPositive returns true, or a close that does not
         * come from these buttons.
         */
        default void onDismiss() {
        }

        /**
         * A BottomSheetBehavior state; STATE_EXPANDED opens the sheet at full height.
         */
        default int getBehaviorState() {
            // With this default, show() leaves the sheet's height untouched; only STATE_EXPANDED
            // changes it.
            return BottomSheetBehavior.STATE_COLLAPSED;
        }

        /**
         * Shown above the content when not null.
         */
        default String getTitle() {
            return null;
        }

        /**
         * Texts of the confirm and cancel buttons of confirm options; null keeps the defaults.
         */
        default String getPositiveText() {
            return null;
        }

        default String getNegativeText() {
            return null;
        }
    }

    /**
     * Empty callbacks, so callers override only what they use; the getters keep the interface
     * defaults (no title, collapsed, default button texts).
     */
    public static class DefaultDialogOptions implements DialogOptions {
        @Override
        public void onContentSet(BottomSheetDialog dialog, View contentView) {
        }

        @Override
        public void onDismiss() {
        }
    }

    /**
     * Adds cancel and confirm buttons; confirm closes the sheet only when dismissOnPositive
     * returns true.
     */
    public abstract static class ConfirmDialogOptions extends DefaultDialogOptions {
        /**
         * Called on every confirm tap, before any dismissal; returning false keeps the sheet open,
         * so the confirm action itself must run inside this method.
         */
        public abstract boolean dismissOnPositive();
    }

    /**
     * Adds no members; as a ConfirmDialogOptions it gets the cancel and confirm buttons and the
     * dismissOnPositive contract.
     */
    public abstract static class PositiveCallback extends ConfirmDialogOptions {
    }

    public static BottomSheetDialog show(View contentView, final DialogOptions options) {
        Context context = contentView.getContext();
        // A view can have only one parent, and adding an attached view to the new layout or dialog
        // throws IllegalStateException, so it is detached first; reopening the same view therefore
        // works.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View sheetView = contentView;
        String title = options.getTitle();
        if (title != null) {
            LinearLayout titled = new LinearLayout(context);
            titled.setOrientation(LinearLayout.VERTICAL);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titled.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titled.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            sheetView = titled;
        }
        // Runs after the title step, so the buttons sit below the title-and-content block, and
        // this wrapper becomes the outermost view.
        if (options instanceof ConfirmDialogOptions) {
            LinearLayout wrapper = new LinearLayout(context);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.addView(sheetView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            Button cancel = new Button(context);
            if (options.getNegativeText() != null) {
                cancel.setText(options.getNegativeText());
            } else {
                cancel.setText(R.string.cancel);
            }
            // Cancel always closes the sheet without asking the options; onDismiss still runs
            // through the dismiss listener.
            cancel.setOnClickListener(v -> dialog.dismiss());
            Button confirm = new Button(context);
            if (options.getPositiveText() != null) {
                confirm.setText(options.getPositiveText());
            } else {
                confirm.setText(R.string.confirm);
            }
            confirm.setOnClickListener(v -> {
                // The cast holds because this branch runs only when options is a
                // ConfirmDialogOptions.
                if (((ConfirmDialogOptions) options).dismissOnPositive()) {
                    dialog.dismiss();
                }
            });
            buttons.addView(cancel);
            buttons.addView(confirm);
            wrapper.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            sheetView = wrapper;
        }
        dialog.contentView(sheetView);
        // Any other state, STATE_HIDDEN included, leaves the dialog's default height.
        if (options.getBehaviorState() == BottomSheetBehavior.STATE_EXPANDED) {
            dialog.heightParam(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Set before show(), so even a dismissal right after showing reaches onDismiss.
        dialog.setOnDismissListener(d -> options.onDismiss());
        // Passes the caller's own view, not the title or button wrapper, so the options can find
        // their views in it. It runs before show(), so changes made here are in the first frame.
        options.onContentSet(dialog, contentView);
        dialog.show();
        return dialog;
    }
}
