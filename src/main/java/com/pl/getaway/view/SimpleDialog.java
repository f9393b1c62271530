/*
 * SimpleDialog builds its body in code, either a padded scrolling TextView holding a message or a
 * ListView over an ArrayAdapter in single or multiple choice mode, and passes that view to
 * contentView. Clicks on list rows are forwarded to an OnSelectionChangedListener with the row
 * position and its checked state. The nested Builder records the mode, message, items and selected
 * indexes, creates the SimpleDialog in onBuild and registers itself as that listener, so the
 * selection is copied back into the Builder as the user clicks. The Builder writes these fields to
 * a Parcel and reads them back in the same order, keyed by the stored mode.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A Dialog that shows a message, a single-choice list or a multi-choice list as its content.
 */
public class SimpleDialog extends Dialog {

    /**
     * These modes are shared by the dialog and the Builder, and the Builder writes the raw int to
     * a Parcel and matches it against these constants on reading, so their values must stay fixed.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_MESSAGE = 1;
    public static final int MODE_ITEMS = 2;
    public static final int MODE_MULTI_ITEMS = 3;

    private int mMode = MODE_NONE;
    private ScrollView mScrollView;
    private TextView mMessageView;
    private ListView mListView;
    private CharSequence[] mItems;
    private OnSelectionChangedListener mOnSelectionChangedListener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int index, boolean selected);
    }

    public SimpleDialog(Context context) {
        super(context);
    }

    public SimpleDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * The scroll view and text view are created on the first call only, and later calls reuse
     * them. The 24dp padding is converted to pixels, so at a density of 2.0 the sides get 48px and
     * the bottom gets 48 / 3 = 16px. A null or empty message still replaces the text but does not
     * change the mode or the content view, so any earlier content stays shown.
     */
    public SimpleDialog message(CharSequence message) {
        if (mScrollView == null) {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                    getContext().getResources().getDisplayMetrics());
            mScrollView = new ScrollView(getContext());
            mScrollView.setClipToPadding(false);
            mScrollView.setPadding(padding, 0, padding, padding / 3);
            mMessageView = new TextView(getContext());
            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mScrollView.addView(mMessageView);
        }
        mMessageView.setText(message);
        if (!TextUtils.isEmpty(message)) {
            mMode = MODE_MESSAGE;
            contentView(mScrollView);
        }
        return this;
    }

    /**
     * The text view that shows the message; it exists once a message has been set.
     */
    public TextView getMessageView() {
        return mMessageView;
    }

    /**
     * A resource id of 0 is treated as no message and becomes null, which per
     * message(CharSequence) leaves the current content in place.
     */
    public SimpleDialog message(int id) {
        return message(id == 0 ? null : getContext().getResources().getString(id));
    }

    /**
     * items must not be null, because its length is read here. An index outside 0..length-1, such
     * as -1, leaves no row checked. Each call builds a fresh ListView through setItems, replacing
     * any earlier list and its checks.
     */
    public SimpleDialog items(CharSequence[] items, int selectedIndex) {
        mMode = MODE_ITEMS;
        setItems(items, android.R.layout.simple_list_item_single_choice, ListView.CHOICE_MODE_SINGLE);
        if (selectedIndex >= 0 && selectedIndex < items.length) {
            mListView.setItemChecked(selectedIndex, true);
        }
        return this;
    }

    /**
     * A null varargs array is skipped, and indexes out of range are ignored. Repeating an index
     * does no harm, because checking a row that is already checked leaves it checked.
     */
    public SimpleDialog multiChoiceItems(CharSequence[] items, int... selectedIndexes) {
        mMode = MODE_MULTI_ITEMS;
        setItems(items, android.R.layout.simple_list_item_multiple_choice, ListView.CHOICE_MODE_MULTIPLE);
        if (selectedIndexes != null) {
            for (int index : selectedIndexes) {
                if (index >= 0 && index < items.length) {
                    mListView.setItemChecked(index, true);
                }
            }
        }
        return this;
    }

    /**
     * mItems is kept so the getSelected* methods can turn positions back into item text. The click
     * listener reads isItemChecked after ListView has already updated the row's check state for
     * the click, so it reports the new state.
     */
    private void setItems(CharSequence[] items, int itemLayout, int choiceMode) {
        mItems = items;
        mListView = new ListView(getContext());
        // A null divider removes the lines between rows.
        mListView.setDivider(null);
        mListView.setChoiceMode(choiceMode);
        mListView.setAdapter(new ArrayAdapter<>(getContext(), itemLayout, items));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnSelectionChangedListener != null) {
                    mOnSelectionChangedListener.onSelectionChanged(position, mListView.isItemChecked(position));
                }
            }
        });
        contentView(mListView);
    }

    public SimpleDialog onSelectionChangedListener(OnSelectionChangedListener listener) {
        mOnSelectionChangedListener = listener;
        return this;
    }

    /**
     * Returns null when no list was ever set, and an empty array when nothing is checked. The
     * sparse array can also hold rows that were unchecked, stored as false, so only the true
     * entries are kept. For example, {1:true, 3:false, 4:true} gives [1, 4], in the array's
     * ascending key order.
     */
    public int[] getSelectedIndexes() {
        if (mListView == null) {
            return null;
        }
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        List<Integer> indexes = new ArrayList<>();
        if (checked != null) {
            for (int i = 0; i < checked.size(); i++) {
                if (checked.valueAt(i)) {
                    indexes.add(checked.keyAt(i));
                }
            }
        }
        int[] result = new int[indexes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = indexes.get(i);
        }
        return result;
    }

    /**
     * Each checked position is mapped through mItems, so the values come out in the same order as
     * getSelectedIndexes; no list gives null.
     */
    public CharSequence[] getSelectedValues() {
        int[] indexes = getSelectedIndexes();
        if (indexes == null) {
            return null;
        }
        CharSequence[] values = new CharSequence[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            values[i] = mItems[indexes[i]];
        }
        return values;
    }

    /**
     * ListView returns -1 (INVALID_POSITION) unless it is in single choice mode with a row
     * checked, so a multi-choice list also yields -1 here.
     */
    public int getSelectedIndex() {
        return mListView == null ? -1 : mListView.getCheckedItemPosition();
    }

    public CharSequence getSelectedValue() {
        int index = getSelectedIndex();
        return index < 0 ? null : mItems[index];
    }

    /**
     * Keeps the message or the items and their selection, so the choice can still be read after
     * the dialog is gone.
     */
    public static class Builder extends Dialog.Builder implements OnSelectionChangedListener {
        protected int mMode;
        protected CharSequence mMessage;
        protected CharSequence[] mItems;
        /**
         * In single mode this is a one-element array that may hold -1. In multi mode it is the
         * caller's array, or the live checked set after a click.
         */
        protected int[] mSelectedIndexes;
        /**
         * The listener is kept only in memory and is not written to the Parcel.
         */
        private View.OnClickListener mActionClickListener;

        public Builder() {
            super();
        }

        public Builder(int styleId) {
            super(styleId);
        }

        @Override
        public Builder style(int styleId) {
            super.style(styleId);
            return this;
        }

        @Override
        public Builder contentView(int layoutId) {
            super.contentView(layoutId);
            return this;
        }

        @Override
        public Builder title(CharSequence title) {
            super.title(title);
            return this;
        }

        @Override
        public Builder positiveAction(CharSequence action) {
            super.positiveAction(action);
            return this;
        }

        @Override
        public Builder negativeAction(CharSequence action) {
            super.negativeAction(action);
            return this;
        }

        @Override
        public Builder neutralAction(CharSequence action) {
            super.neutralAction(action);
            return this;
        }

        /**
         * Shows an extra action as the neutral button; its listener runs before the dialog
         * closes. The listener is not parcelled, so a recreated dialog keeps only the text.
         */
        public Builder setActionText(CharSequence text) {
            return neutralAction(text);
        }

        public Builder setActionClickListener(View.OnClickListener listener) {
            mActionClickListener = listener;
            return this;
        }

        @Override
        public void onNeutralActionClicked(DialogFragment fragment) {
            if (mActionClickListener != null) {
                mActionClickListener.onClick(mDialog != null ? mDialog.findViewById(com.rey.material.app.Dialog.ACTION_NEUTRAL) : null);
            }
            super.onNeutralActionClicked(fragment);
        }

        public Builder message(CharSequence message) {
            mMode = MODE_MESSAGE;
            mMessage = message;
            return this;
        }

        /**
         * The index is stored even when it is negative; getSelectedIndex then reports -1 and
         * onBuild checks nothing.
         */
        public Builder items(CharSequence[] items, int selectedIndex) {
            mMode = MODE_ITEMS;
            mItems = items;
            mSelectedIndexes = new int[]{selectedIndex};
            return this;
        }

        public Builder multiChoiceItems(CharSequence[] items, int... selectedIndexes) {
            mMode = MODE_MULTI_ITEMS;
            mItems = items;
            mSelectedIndexes = selectedIndexes;
            return this;
        }

        /**
         * Returns the first stored index. In multi mode that is the lowest checked position once a
         * click has refreshed the array, and -1 when the array is missing or empty or the mode is
         * not a list.
         */
        public int getSelectedIndex() {
            if ((mMode == MODE_ITEMS || mMode == MODE_MULTI_ITEMS)
                    && mSelectedIndexes != null && mSelectedIndexes.length > 0) {
                return mSelectedIndexes[0];
            }
            return -1;
        }

        public CharSequence getSelectedValue() {
            int index = getSelectedIndex();
            return index < 0 ? null : mItems[index];
        }

        /**
         * Returns the stored array itself, so changes a caller makes to it change the Builder's
         * state.
         */
        public int[] getSelectedIndexes() {
            if (mMode == MODE_ITEMS || mMode == MODE_MULTI_ITEMS) {
                return mSelectedIndexes;
            }
            return null;
        }

        public CharSequence[] getSelectedValues() {
            int[] indexes = getSelectedIndexes();
            if (indexes == null) {
                return null;
            }
            CharSequence[] values = new CharSequence[indexes.length];
            for (int i = 0; i < indexes.length; i++) {
                values[i] = mItems[indexes[i]];
            }
            return values;
        }

        @Override
        protected Dialog onBuild(Context context, int styleId) {
            SimpleDialog dialog = new SimpleDialog(context, styleId);
            switch (mMode) {
                case MODE_MESSAGE:
                    dialog.message(mMessage);
                    break;
                case MODE_ITEMS:
                    dialog.items(mItems, getSelectedIndex());
                    break;
                case MODE_MULTI_ITEMS:
                    dialog.multiChoiceItems(mItems, mSelectedIndexes);
                    break;
                default:
                    break;
            }
            dialog.onSelectionChangedListener(this);
            return dialog;
        }

        @Override
        public void onSelectionChanged(int index, boolean selected) {
            if (mMode == MODE_ITEMS) {
                if (selected) {
                    mSelectedIndexes = new int[]{index};
                }
            } else if (mMode == MODE_MULTI_ITEMS) {
                mSelectedIndexes = ((SimpleDialog) mDialog).getSelectedIndexes();
            }
        }

        protected Builder(Parcel in) {
            super(in);
        }

        @Override
        protected void onReadFromParcel(Parcel in) {
            mMode = in.readInt();
            switch (mMode) {
                case MODE_MESSAGE:
                    mMessage = (CharSequence) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
                    break;
                case MODE_ITEMS:
                case MODE_MULTI_ITEMS:
                    mItems = new CharSequence[in.readInt()];
                    for (int i = 0; i < mItems.length; i++) {
                        mItems[i] = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
                    }
                    mSelectedIndexes = in.createIntArray();
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onWriteToParcel(Parcel dest, int flags) {
            // The mode goes first because the reader chooses which fields follow based on it.
            dest.writeInt(mMode);
            switch (mMode) {
                case MODE_MESSAGE:
                    TextUtils.writeToParcel(mMessage, dest, flags);
                    break;
                case MODE_ITEMS:
                case MODE_MULTI_ITEMS:
                    // A null item array is written as a count of 0 followed by no items.
                    dest.writeInt(mItems == null ? 0 : mItems.length);
                    for (int i = 0; mItems != null && i < mItems.length; i++) {
                        TextUtils.writeToParcel(mItems[i], dest, flags);
                    }
                    // Parcel writes a null array as length -1, and createIntArray turns that back
                    // into null, so a missing selection survives the round trip.
                    dest.writeIntArray(mSelectedIndexes);
                    break;
                default:
                    break;
            }
        }

        /**
         * The Parcelable creator rebuilds a Builder through the protected Parcel constructor.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
