/*
 * Shows an inline menu for editing a title and picking a type from a list, added as a child of a
 * given RelativeLayout rather than as a separate window. The first show inflates the layout, wires
 * the cancel and confirm buttons and binds the types to the spinner. Later calls reuse those views
 * and refresh only the title, the selection and the placement. Confirm removes the menu and passes
 * a GalleryMenuItem with the trimmed title and selected type to the listener; cancel and dismiss
 * only remove it.
 */
package app.shared;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.pl.getaway.getaway.fast.R;

import java.util.List;

public class GalleryMenuPopup {

    public Context context;
    public boolean showTitle;
    public GalleryMenuItemListener listener;
    public LinearLayout container;
    public EditText titleEditText;
    public Spinner typeSpinner;
    public List<String> types;

    public GalleryMenuPopup(Context context, boolean showTitle, GalleryMenuItemListener listener, List<String> types) {
        this.context = context;
        this.showTitle = showTitle;
        this.listener = listener;
        this.types = types;
    }

    public void show(RelativeLayout rootLayout, View parent, String title, String type) {
        // Views and listeners are built once per popup. The click listeners capture this first
        // call's rootLayout, so cancel and confirm remove the container from that layout.
        if(container == null) {
            container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_gallery_menu, null);
            if(showTitle) {
                // The title row is shown or hidden once, at creation, but its text is still set on
                // every show.
                container.findViewById(R.id.gallery_menu_title_layout).setVisibility(View.VISIBLE);
            } else {
                container.findViewById(R.id.gallery_menu_title_layout).setVisibility(View.GONE);
            }
            titleEditText = container.findViewById(R.id.gallery_menu_title);
            typeSpinner = container.findViewById(R.id.gallery_menu_type);
            container.findViewById(R.id.gallery_menu_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootLayout.removeView(container);
                }
            });
            container.findViewById(R.id.gallery_menu_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootLayout.removeView(container);
                    GalleryMenuItem item = new GalleryMenuItem();
                    // Reads the spinner's current selection, which is null when the types list is
                    // empty.
                    item.type = (String) typeSpinner.getSelectedItem();
                    // The title is trimmed, so "  a " becomes "a"; an empty field gives an empty
                    // string, not null.
                    item.title = titleEditText.getText().toString().trim();
                    if (listener != null) {
                        listener.onConfirm(item);
                    }

                }
            });
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.item_gallery_menu, types);
            typeSpinner.setAdapter(adapter);
        }
        titleEditText.setText(title);
        // Finds the first entry equal to type, where TextUtils.equals treats two nulls as equal.
        // When nothing matches, the spinner keeps its previous selection.
        int selectIndex = -1;
        for(int i = 0; i < types.size(); i++) {
            if(TextUtils.equals(types.get(i), type)) {
                selectIndex = i;
                break;
            }
        }
        if(selectIndex != -1) {
            typeSpinner.setSelection(selectIndex);
        }
        // Detaches the container from any earlier parent first, because addView throws when the
        // view already has a parent.
        ViewParent viewParent = container.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(container);
        }

        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Without an anchor view, the menu is centered with 32dp side margins.
        if(parent == null) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.leftMargin = (int) ScreenUtil.dpToPx(32F);
            layoutParams.rightMargin = (int) ScreenUtil.dpToPx(32F);
        } else {
            Rect rect = new Rect();
            parent.getHitRect(rect);
            int []location = new int[2];
            parent.getLocationOnScreen(location);
            // 测量弹出窗口的高度
            final int verticalMeasureSpec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED);
            final int horizontalMeasureSpec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.UNSPECIFIED);
            // Measured with UNSPECIFIED specs so the height reflects the content before the menu
            // is attached.
            container.measure(horizontalMeasureSpec, verticalMeasureSpec);
            final int contentHeight = container.getMeasuredHeight();
            final int contentWidth = container.getMeasuredWidth();
            // Puts the menu's bottom 10dp above the anchor: with the anchor's screen top at 800px,
            // content height 300px and 10dp converting to 30px, topMargin is 470. A screen
            // coordinate is used here as a margin inside rootLayout.
            layoutParams.topMargin = (int) (location[1] - contentHeight - ScreenUtil.dpToPx(10F));
            layoutParams.leftMargin = (int) ScreenUtil.dpToPx(60F);
            layoutParams.rightMargin = (int) ScreenUtil.dpToPx(60F);
        }
        rootLayout.addView(container, layoutParams);
    }

    /**
     * Does nothing before the first show, or when the menu is already detached.
     */
    public void dismiss() {
        if (container == null) {
            return;
        }
        ViewParent parent = container.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(container);
        }

    }


    public static class GalleryMenuItem {
        public String title;
        public String type;

        @Override
        public String toString() {
            return "GalleryMenuItem{" +
                    "title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    public interface GalleryMenuItemListener {
        void onConfirm(GalleryMenuItem item);
    }

}
