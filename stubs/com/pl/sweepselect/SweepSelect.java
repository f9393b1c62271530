// Stand-in for the maker's own com.pl.sweepselect.SweepSelect (not published), written from its
// callers: a row of items chosen by a tap or by sweeping a finger across them. The attributes are
// in src/main/res/values/sweepselect_attrs.xml.
package com.pl.sweepselect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SweepSelect extends View {

    public static final int MODE_SINGLE_TAP = 0;
    public static final int MODE_SINGLE_SWEEP = 1;
    public static final int MODE_MULTI_SWEEP = 2;

    /** Told of each item that changes while the finger moves, and of the whole selection when it lifts. */
    public interface SelectResultListener {
        void onSelectResult(boolean[] selected);

        default void onItemSelect(int position, boolean selected) {
        }

        /** A press on one item held for the long-press time. */
        default void onItemLongClick(int position, boolean selected) {
        }
    }

    private CharSequence[] items = new CharSequence[0];
    private boolean[] selected = new boolean[0];
    private SelectResultListener listener;
    private int chooseMode = MODE_SINGLE_TAP;
    private int numberEachLine;
    private int normalColor = Color.DKGRAY;
    private int selectedColor = Color.WHITE;
    private float normalSize;
    private float selectedSize;
    private float spaceEachLine;
    private CharSequence emptyPrefix = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cell = new RectF();
    private boolean sweepValue;
    private int lastTouched = -1;

    public SweepSelect(Context context) {
        this(context, null);
    }

    public SweepSelect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SweepSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().scaledDensity;
        normalSize = 14 * density;
        selectedSize = 14 * density;
        spaceEachLine = 8 * density;
        boolean singleLine = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SweepSelect);
            chooseMode = a.getInt(R.styleable.SweepSelect_chooseMode, chooseMode);
            CharSequence prefix = a.getText(R.styleable.SweepSelect_emptyPrefix);
            if (prefix != null) {
                emptyPrefix = prefix;
            }
            CharSequence[] strings = a.getTextArray(R.styleable.SweepSelect_itemString);
            normalColor = a.getColor(R.styleable.SweepSelect_normalColor, normalColor);
            normalSize = a.getDimension(R.styleable.SweepSelect_normalSize, normalSize);
            numberEachLine = a.getInt(R.styleable.SweepSelect_numberEachLine, 0);
            selectedColor = a.getColor(R.styleable.SweepSelect_selectedColor, selectedColor);
            selectedSize = a.getDimension(R.styleable.SweepSelect_selectedSize, selectedSize);
            singleLine = a.getBoolean(R.styleable.SweepSelect_singleLine, true);
            spaceEachLine = a.getDimension(R.styleable.SweepSelect_spaceEachLine, spaceEachLine);
            a.recycle();
            if (strings != null) {
                setItemStrings(strings);
            }
        }
        if (singleLine) {
            numberEachLine = 0;
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        backPaint.setColor(0xFF3F51B5);
    }

    public void setItemStrings(CharSequence[] strings) {
        items = strings == null ? new CharSequence[0] : strings.clone();
        if (selected.length != items.length) {
            selected = new boolean[items.length];
        }
        requestLayout();
        invalidate();
    }

    public CharSequence[] getItemStrings() {
        return items.clone();
    }

    /** Takes the given states; a shorter array leaves the rest unselected. */
    public void setCurrentSelection(boolean[] selection) {
        selected = new boolean[items.length];
        if (selection != null) {
            System.arraycopy(selection, 0, selected, 0, Math.min(selection.length, selected.length));
        }
        invalidate();
    }

    public boolean[] getCurrentSelection() {
        return selected.clone();
    }

    public void setOnSelectResultListener(SelectResultListener listener) {
        this.listener = listener;
    }

    public void setChooseMode(int chooseMode) {
        this.chooseMode = chooseMode;
    }

    private int columns() {
        return numberEachLine > 0 ? Math.min(numberEachLine, Math.max(items.length, 1)) : Math.max(items.length, 1);
    }

    private int rows() {
        int columns = columns();
        return Math.max(1, (items.length + columns - 1) / columns);
    }

    private float rowHeight() {
        return Math.max(normalSize, selectedSize) * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = rows();
        int height = (int) (rows * rowHeight() + (rows - 1) * spaceEachLine) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private void cellOf(int index, RectF out) {
        int columns = columns();
        float w = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns;
        float top = getPaddingTop() + (index / columns) * (rowHeight() + spaceEachLine);
        float left = getPaddingLeft() + (index % columns) * w;
        out.set(left, top, left + w, top + rowHeight());
    }

    private int indexAt(float x, float y) {
        for (int i = 0; i < items.length; i++) {
            cellOf(i, cell);
            if (cell.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.length == 0) {
            textPaint.setColor(normalColor);
            textPaint.setTextSize(normalSize);
            canvas.drawText(emptyPrefix.toString(), getWidth() / 2f, getPaddingTop() + rowHeight() / 2f + normalSize / 3f, textPaint);
            return;
        }
        float radius = rowHeight() / 2f;
        for (int i = 0; i < items.length; i++) {
            cellOf(i, cell);
            if (selected[i]) {
                cell.inset(2, 2);
                canvas.drawRoundRect(cell, radius, radius, backPaint);
                cell.inset(-2, -2);
            }
            textPaint.setColor(selected[i] ? selectedColor : normalColor);
            float size = selected[i] ? selectedSize : normalSize;
            textPaint.setTextSize(size);
            canvas.drawText(String.valueOf(items[i]), cell.centerX(), cell.centerY() + size / 3f, textPaint);
        }
    }

    private int downIndex = -1;

    private void set(int index, boolean value) {
        if (selected[index] != value) {
            selected[index] = value;
            if (listener != null) {
                listener.onItemSelect(index, value);
            }
        }
    }

    private void touch(int index) {
        if (index < 0 || index == lastTouched) {
            return;
        }
        lastTouched = index;
        if (chooseMode == MODE_MULTI_SWEEP) {
            set(index, sweepValue);
        } else {
            for (int i = 0; i < selected.length; i++) {
                if (i != index) {
                    set(i, false);
                }
            }
            set(index, true);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || items.length == 0) {
            return super.onTouchEvent(event);
        }
        int index = indexAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastTouched = -1;
                downIndex = index;
                sweepValue = index < 0 || !selected[index];
                touch(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (chooseMode != MODE_SINGLE_TAP) {
                    touch(index);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null && index >= 0 && index == downIndex
                        && event.getEventTime() - event.getDownTime() >= android.view.ViewConfiguration.getLongPressTimeout()) {
                    listener.onItemLongClick(index, selected[index]);
                }
                performClick();
                if (lastTouched >= 0 && listener != null) {
                    listener.onSelectResult(selected.clone());
                }
                lastTouched = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                lastTouched = -1;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
