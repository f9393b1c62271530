/*
 * Pages permission-request cards in a ViewPager. Callers fill the items list through the add*
 * helpers, which all end in addItemDetailed and store one PermissionItem per card. instantiateItem
 * then inflates one CardView per position. It binds the title, description, type and colour, the
 * undetectable label, the skip switch and the go-to-setting button from that item. Skip-switch
 * changes are reported through the callback with the position and the item's preference key, and
 * the button runs the item's PermissionAction.
 */
package com.pl.getaway.component.Activity.permission;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

import app.shared.PreferenceHelper;
import app.shared.SkipChangeCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequestAdapter extends PagerAdapter {

    /**
     * Insertion order is page order. Binds and skip callbacks look items up by position at the
     * time they run, so reordering the list while pages are live would report a different item's
     * key.
     */
    public List<PermissionItem> items;
    /**
     * Receives (switch, position, skip key, checked) on each skip toggle. onSkipChanged calls it
     * without a null check, so it must be non-null whenever any item is skippable.
     */
    public SkipChangeCallback<SwitchTextView, Integer, String, Boolean> callback;
    public Context context;

    public PermissionRequestAdapter(Context context, SkipChangeCallback<SwitchTextView, Integer, String, Boolean> callback) {
        this.context = context;
        items = new ArrayList<>();
        this.callback = callback;
    }

    /**
     * needSetting, together with detectable, later decides whether the card shows the
     * go-to-setting button or the already-set mark.
     */
    public void addItem(String title, CharSequence description, String permissionType, boolean needSetting, @ColorInt int cardColor, boolean skippable, String skipKey, PermissionItem.PermissionAction action, boolean detectable) {
        addItemDetailed(title, description, permissionType, needSetting, cardColor, skippable, skipKey, action, detectable, true);
    }

    public void addItemDetailed(String title, CharSequence description, String permissionType, boolean need_to_go_setting, @ColorInt int cardColor, boolean skippable, String skipKey, PermissionItem.PermissionAction action, boolean detectable, boolean desc_mLinkMovementMethod) {
        PermissionItem item = new PermissionItem();
        PermissionItem.setDescription(item, description);
        PermissionItem.setType(item, permissionType);
        PermissionItem.setDetectable(item, detectable);
        PermissionItem.setNeedSettingFlag(item, need_to_go_setting);
        PermissionItem.setTitle(item, title);
        PermissionItem.setCardColor(item, cardColor);
        PermissionItem.setSkippable(item, skippable);
        PermissionItem.setSkipValue(item, skipKey);
        PermissionItem.setAction(item, action);
        items.add(item);
    }

    public void addSimpleItem(String title, String description, String permissionType, boolean need_to_go_setting, @ColorInt int cardColor, PermissionItem.PermissionAction action) {
        addSimpleItemDetailed(title, description, permissionType, need_to_go_setting, cardColor, action, true);
    }

    /**
     * Simple items are never skippable and carry a null skip key, so their skip switch stays
     * hidden and no listener is attached.
     */
    public void addSimpleItemDetailed(String title, String description, String permissionType, boolean need_to_go_setting, @ColorInt int cardColor, PermissionItem.PermissionAction action, boolean detectable) {
        addItem(title, description, permissionType, need_to_go_setting, cardColor, false, null,  action, detectable);
    }

    @Override
    public int getCount() {
        // The list is created in the constructor, but the field is public and can be replaced, so
        // null counts as zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    private void onSkipChanged(SwitchTextView skip, int position, CompoundButton button, boolean isChecked) {
        // The skip key is fetched from the item when the switch changes, not captured at bind
        // time.
        callback.call(skip, position, PermissionItem.getSkipValue(items.get(position)), isChecked);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // The view is inflated without attaching and then added manually at the end. The layout
        // root must be a CardView for the cast below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_permission_request, container, false);
        TextView permission_name = view.findViewById(R.id.permission_name);
        TextView permission_desc = view.findViewById(R.id.permission_desc);
        TextView permission_type = view.findViewById(R.id.permission_type);
        SwitchTextView skip = view.findViewById(R.id.skip_this_permission);
        TextView detectable_text = view.findViewById(R.id.detectable);
        CardView cardView = ((CardView) view);
        cardView.setCardBackgroundColor(PermissionItem.getCardColor(items.get(position)));

        permission_name.setText(PermissionItem.getTitle(items.get(position)));
        permission_desc.setText(PermissionItem.getDescription(items.get(position)));
        // LinkMovementMethod lets clickable spans in the description respond to taps; it is set
        // for every item.
        permission_desc.setMovementMethod(LinkMovementMethod.getInstance());
        permission_type.setText(PermissionItem.getType(items.get(position)));

        // The visibility is inverted: the label appears only for items that cannot be detected.
        detectable_text.setVisibility(PermissionItem.isDetectable(items.get(position)) ? View.GONE : View.VISIBLE);

        skip.setVisibility(PermissionItem.isSkippable(items.get(position)) ? View.VISIBLE : View.GONE);
        skip.setBottomDividerVisibility(false);
        if (PermissionItem.isSkippable(items.get(position))){
            // The initial state comes from the preference stored under the skip key, defaulting to
            // false. The change listener is attached afterwards, so this restore is not reported
            // through the callback.
            skip.setChecked(PreferenceHelper.getBoolean(PermissionItem.getSkipValue(items.get(position)), false));
            // A tap anywhere on the row flips the switch state.
            skip.setOnClickListener(view1 -> skip.setChecked(!skip.isSwitchChecked()));
            skip.setOnCheckedChangeListener((buttonView, isChecked) -> onSkipChanged(skip, position, buttonView, isChecked));
        }

        View gotoSetting = view.findViewById(R.id.goto_setting);
        View alreadySet = view.findViewById(R.id.already_set);

        gotoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An item without an action leaves the button inert.
                if (PermissionItem.getAction(items.get(position)) != null) {
                    PermissionItem.getAction(items.get(position)).onAction();
                }
            }
        });

        // Only a detectable item that needs no setting shows the already-set mark. For example,
        // needSetting=false with detectable=false still shows the go-to-setting button.
        if (!PermissionItem.isNeedSetting(items.get(position)) && PermissionItem.isDetectable(items.get(position))) {
            gotoSetting.setVisibility(View.GONE);
            alreadySet.setVisibility(View.VISIBLE);
        } else {
            gotoSetting.setVisibility(View.VISIBLE);
            alreadySet.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view that instantiateItem returned as its key.
        container.removeView(((View) object));
    }

    /**
     * Data holder for one card, read and written through static getter/setter pairs; each setter
     * returns the value it stored.
     */
    public static class PermissionItem {

        @ColorInt
        public int cardColor;
        public CharSequence title;
        public CharSequence description;
        public String type;
        /**
         * With these defaults a bare item hides the undetectable label and the skip switch and
         * shows the go-to-setting button.
         */
        public boolean detectable = true;
        public boolean needSetting = true;
        public boolean skippable = false;
        /**
         * Preference key used both to read the switch's initial state and to identify the item in
         * the callback.
         */
        public String skipValue;
        public PermissionAction action;

        public static int getCardColor(PermissionItem permissionItem) {
            return permissionItem.cardColor;
        }

        public static int setCardColor(PermissionItem permissionItem, int cardColor) {
            permissionItem.cardColor = cardColor;
            return permissionItem.cardColor;
        }

        public static CharSequence getTitle(PermissionItem permissionItem) {
            return permissionItem.title;
        }

        public static CharSequence setTitle(PermissionItem permissionItem, CharSequence title) {
            permissionItem.title = title;
            return permissionItem.title;
        }

        public static CharSequence getDescription(PermissionItem permissionItem) {
            return permissionItem.description;
        }

        public static CharSequence setDescription(PermissionItem permissionItem, CharSequence description) {
            permissionItem.description = description;
            return permissionItem.description;
        }

        public static String getType(PermissionItem permissionItem) {
            return permissionItem.type;
        }

        public static String setType(PermissionItem permissionItem, String type) {
            permissionItem.type = type;
            return permissionItem.type;
        }

        public static boolean isDetectable(PermissionItem permissionItem) {
            return permissionItem.detectable;
        }

        public static boolean setDetectable(PermissionItem permissionItem, boolean detechtable) {
            permissionItem.detectable = detechtable;
            return permissionItem.detectable;
        }

        public static boolean isSkippable(PermissionItem permissionItem) {
            return permissionItem.skippable;
        }

        public static boolean setSkippable(PermissionItem permissionItem, boolean skippable) {
            permissionItem.skippable = skippable;
            return permissionItem.skippable;
        }

        public static String getSkipValue(PermissionItem permissionItem) {
            return permissionItem.skipValue;
        }

        public static String setSkipValue(PermissionItem permissionItem, String skiValue) {
            permissionItem.skipValue = skiValue;
            return permissionItem.skipValue;
        }

        public static PermissionAction getAction(PermissionItem permissionItem) {
            return permissionItem.action;
        }

        public static PermissionAction setAction(PermissionItem permissionItem, PermissionAction action) {
            permissionItem.action = action;
            return permissionItem.action;
        }

        public static boolean isNeedSetting(PermissionItem permissionItem) {
            return permissionItem.needSetting;
        }

        public static boolean setNeedSettingFlag(PermissionItem permissionItem, boolean needSetting) {
            permissionItem.needSetting = needSetting;
            return permissionItem.needSetting;
        }

        /**
         * Run when the card's go-to-setting button is tapped.
         */
        public interface PermissionAction {
            public void onAction();
        }

    }

}
