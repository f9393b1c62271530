// Stand-in for the maker's own com.pl.wheelview.WheelView (not published), written from its
// callers: a vertical wheel of text items that scrolls with the finger, snaps to the nearest item
// and reports the selection; optionally the item can be typed in.
package com.pl.wheelview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    /** Told of the item under the centre line while the wheel moves, and when it comes to rest. */
    public interface OnSelectListener {
        void endSelect(int id, String text);

        default void selecting(int id, String text) {
        }
    }

    /** Turns typed text into the index to select; a negative index rejects the text. */
    public interface OnInputListener {
        int onInput(String text);
    }

    private static final int VISIBLE_ITEMS = 5;

    private final List<String> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float downY;
    private float downOffset;
    private boolean moved;
    private boolean scrollCycle;
    private boolean chooseIncludeEnable = true;
    private boolean withInputText;
    private OnSelectListener selectListener;
    private OnInputListener inputListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 36 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setData(List<String> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        selected = clamp(selected);
        offset = 0;
        invalidate();
    }

    public List<String> getData() {
        return data;
    }

    /** Selects the item without telling the listener. */
    public void setDefault(int index) {
        selected = clamp(index);
        offset = 0;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    public int getCurrentIndex() {
        return selected;
    }

    public String getSelectedText() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    public int getListSize() {
        return data.size();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void setOnInputListener(OnInputListener listener) {
        inputListener = listener;
    }

    public void setWithInputText(boolean withInputText) {
        this.withInputText = withInputText;
    }

    /** Whether the wheel runs on from the last item to the first. */
    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
    }

    /** Whether the lines above and below the chosen item are drawn. */
    public void setChooseIncludeEnable(boolean enable) {
        chooseIncludeEnable = enable;
        invalidate();
    }

    private int clamp(int index) {
        if (data.isEmpty()) {
            return 0;
        }
        if (scrollCycle) {
            return ((index % data.size()) + data.size()) % data.size();
        }
        return Math.max(0, Math.min(data.size() - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        if (chooseIncludeEnable) {
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        }
        if (data.isEmpty()) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selected + i;
            if (scrollCycle) {
                index = clamp(index);
            } else if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * half));
            textPaint.setColor(i == 0 && Math.abs(offset) < itemHeight / 2 ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            canvas.drawText(data.get(index), getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    /** Moves the selection by whole items as the offset passes half an item. */
    private void settleOffset(boolean report) {
        int steps = Math.round(-offset / itemHeight);
        if (steps != 0) {
            int target = selected + steps;
            int clamped = clamp(target);
            offset += (target - selected) * itemHeight;
            if (clamped != target && !scrollCycle) {
                offset = 0;
            }
            if (clamped != selected) {
                selected = clamped;
                if (report && selectListener != null) {
                    selectListener.selecting(selected, getSelectedText());
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = event.getY();
                downOffset = offset;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (Math.abs(dy) > itemHeight / 4) {
                    moved = true;
                }
                offset = downOffset + dy;
                settleOffset(true);
                downOffset = offset - (event.getY() - downY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    tap(event.getY());
                } else {
                    settleOffset(true);
                    offset = 0;
                    invalidate();
                    if (selectListener != null) {
                        selectListener.endSelect(selected, getSelectedText());
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** A tap on another row moves there; a tap on the chosen row opens the text input, where enabled. */
    private void tap(float y) {
        performClick();
        int steps = Math.round((y - getHeight() / 2f) / itemHeight);
        offset = 0;
        if (steps == 0) {
            if (withInputText && inputListener != null) {
                showInput();
            }
            return;
        }
        select(selected + steps);
    }

    private void select(int index) {
        int target = clamp(index);
        if (target != selected) {
            selected = target;
            if (selectListener != null) {
                selectListener.selecting(selected, getSelectedText());
            }
        }
        invalidate();
        if (selectListener != null) {
            selectListener.endSelect(selected, getSelectedText());
        }
    }

    private void showInput() {
        final EditText edit = new EditText(getContext());
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setText(getSelectedText().replaceAll("[^0-9]", ""));
        new AlertDialog.Builder(getContext())
                .setView(edit)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int index = inputListener.onInput(edit.getText().toString());
                    if (index >= 0 && index < data.size()) {
                        select(index);
                    }
                })
                .show();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
