package com.pl.getaway.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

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

        default void onDismiss() {
        }
    }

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
        public abstract boolean dismissOnPositive();
    }

    public abstract static class PositiveCallback extends ConfirmDialogOptions {
    }

    public static BottomSheetDialog show(View contentView, final DialogOptions options) {
        Context context = contentView.getContext();
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View sheetView = contentView;
        if (options instanceof ConfirmDialogOptions) {
            LinearLayout wrapper = new LinearLayout(context);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            Button cancel = new Button(context);
            cancel.setText(R.string.cancel);
            cancel.setOnClickListener(v -> dialog.dismiss());
            Button confirm = new Button(context);
            confirm.setText(R.string.confirm);
            confirm.setOnClickListener(v -> {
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
        dialog.setOnDismissListener(d -> options.onDismiss());
        options.onContentSet(dialog, contentView);
        dialog.show();
        return dialog;
    }
}
