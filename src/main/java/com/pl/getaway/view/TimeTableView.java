/*
 * Draws a grid of rowNum by columnNum colored cells inside a border, with an optional column of
 * row labels on the left, and fades in cells whose colors have just changed. Setup reads styled
 * attributes and builds four Paints. onMeasure sizes the view and marks the layout stale, and
 * computeLayout derives the row, column and label sizes once per measure. onDraw then paints the
 * border, labels, inner lines and cells. Cell colors live in one row-major array that the setters
 * and onDraw share, and the fade runs by onDraw posting itself every 20 ms.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.pl.getaway.R;

import app.shared.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeTableView extends android.view.View {
    @ColorInt
    public int horizontalLineColor = Color.GRAY;
    @ColorInt
    public int verticalLineColor = Color.GRAY;
    @ColorInt
    public int borderColor = Color.GRAY;
    @ColorInt
    public int itemBackgroundColor = Color.WHITE;
    public float textSize = 24.f;
    @ColorInt
    public int textColor = Color.BLACK;
    public float textMargin = 12.f;
    public int rowNum;
    public int columnNum;
    /**
     * Every size formula reserves one lineWidth between neighbouring cells and one at each outer
     * edge, so n cells take n + 1 line widths.
     */
    public float lineWidth;// px
    /**
     * Row-major cell colors of length rowNum * columnNum; in a 3-column grid, row 1, column 2 sits
     * at index 1 * 3 + 2 = 5.
     */
    @ColorInt
    public int[] itemColors;
    public CharSequence[] textArray;
    public static final int DEFAULT_ROW_HEIGHT = (int) DensityUtil.dp2px(16);
    public static final int DEFAULT_COLUMN_WIDTH = (int) DensityUtil.dp2px(16);
    public float rowHeight;
    public float columnWidth;
    /**
     * Set by computeLayout; each later label is drawn rowHeight + lineWidth below the one before
     * it.
     */
    public float firstRowBaseline;
    public Paint borderPaint;
    public Paint linePaint;
    public Paint textPaint;
    public Paint itemPaint;
    /**
     * Cleared by each measure pass; sizes derived in computeLayout stay fixed until onMeasure runs
     * again.
     */
    public boolean layoutValid;
    public Rect textBounds;
    public float gridLeft;
    /**
     * Ranges from 0 to 1; below 1, onDraw draws highlighted cells translucent and schedules
     * another frame.
     */
    public float animProgress = 0;
    /**
     * Flat indexes of the cells that setItemColors(int[]) found to differ from the background;
     * only these fade, and onDraw empties the list once the fade reaches 1.
     */
    public List<Integer> highlightedIndexes;

    public TimeTableView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public TimeTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public TimeTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(attrs);
    }

    @ColorInt
    public int getBorderColor() {
        return borderColor;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public int getHorizontalLineColor() {
        return horizontalLineColor;
    }

    @ColorInt
    public int getItemBackgroundColor() {
        return itemBackgroundColor;
    }

    @ColorInt
    public int[] getItemColors() {
        return itemColors;
    }

    public int getRowNum() {
        return rowNum;
    }

    @ColorInt
    public int getVerticalLineColor() {
        return verticalLineColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the dimensions from the latest measure pass; it does nothing while layoutValid is
        // still true.
        computeLayout();

        // Strokes are centred on their coordinates, so each edge is moved half a line width inward
        // to keep the whole border inside the padding.
        float left = getPaddingLeft() + lineWidth / 2;
        float right = getMeasuredWidth() - getPaddingRight() - lineWidth / 2;
        float top = getPaddingTop() + lineWidth / 2;
        float bottom = getMeasuredHeight() - getPaddingBottom() - lineWidth / 2;

        // Draw the outer border
        canvas.drawLine(left, top, left, bottom, borderPaint);
        canvas.drawLine(right, top, right, bottom, borderPaint);
        canvas.drawLine(left, top, right, top, borderPaint);
        canvas.drawLine(left, bottom, right, bottom, borderPaint);

        // Draw the row labels
        float baseline = firstRowBaseline;
        // Expects at least rowNum labels; each one is left-aligned at the border edge and drawn
        // one row pitch lower than the one before.
        if (textArray != null) {
            for (int i = 0; i < rowNum; i++) {
                canvas.drawText(textArray[i].toString(), left, baseline, textPaint);
                baseline += rowHeight + lineWidth;
            }
        }

        // Draw the horizontal lines
        float gridLeft = this.gridLeft;
        linePaint.setColor(horizontalLineColor);
        // The first inner line sits one row below the top edge; rowNum - 1 lines separate rowNum
        // rows, and the border supplies the outer edges.
        float cursor = top + rowHeight + lineWidth;// current y
        for (int i = 0; i < rowNum - 1; i++) {
            canvas.drawLine(gridLeft, cursor, right, cursor, linePaint);
            cursor += rowHeight + lineWidth;
        }

        // Draw the vertical lines
        linePaint.setColor(verticalLineColor);
        cursor = gridLeft + columnWidth + lineWidth;
        for (int i = 0; i < columnNum - 1; i++) {
            canvas.drawLine(cursor, top, cursor, bottom, linePaint);
            cursor += columnWidth + lineWidth;
        }

        // Draw the cell item background color
        float x, y = top + lineWidth / 2;
        // top already includes half a line width, so cells start a full line width inside the
        // padding and their fills stop at the strokes.
        for (int i = 0; i < rowNum; i++) {
            x = gridLeft + lineWidth / 2;
            for (int j = 0; j < columnNum; j++) {
                // While fading, a highlighted cell keeps its RGB and its alpha is scaled by
                // animProgress; an opaque color at progress 0.5 gets alpha (int)(0.5 * 255) = 127.
                if (animProgress < 1.f && highlightedIndexes.contains(i * this.columnNum + j)) {
                    itemPaint.setColor(Color.argb(
                            (int) (animProgress * Color.alpha(itemColors[i * this.columnNum + j])),
                            Color.red(itemColors[i * this.columnNum + j]),
                            Color.green(itemColors[i * this.columnNum + j]),
                            Color.blue(itemColors[i * this.columnNum + j])));
                } else
                    itemPaint.setColor(itemColors[i * this.columnNum + j]);
                itemPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawRect(x, y, x + columnWidth, y + rowHeight, itemPaint);
                x += columnWidth + lineWidth;
            }
            y += rowHeight + lineWidth;
        }

        // Each frame adds 0.05 and posts the next frame 20 ms later, so a fade from 0 takes about
        // 20 frames. At 1 the value is clamped and the highlight list is emptied. Cells queued by
        // setItemColors(int[]) therefore fade only if startAnimation resets the progress before
        // the next draw; otherwise they appear at full color at once.
        animProgress += 0.05;
        if (animProgress < 1.f)
            postInvalidateDelayed(20);
        else {
            animProgress = 1.f;
            highlightedIndexes.clear();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The natural size is the default cells plus one line width around each cell plus padding;
        // 3 rows of 32 px with 1-px lines give 3 * 32 + 4 * 1 = 100 px before padding.
        float measuredHeight = rowNum * DEFAULT_ROW_HEIGHT + (rowNum + 1) * lineWidth + getPaddingBottom() + getPaddingTop();
        float measuredWidth = columnNum * DEFAULT_COLUMN_WIDTH + (columnNum + 1) * lineWidth + getPaddingLeft() + getPaddingRight();
        // AT_MOST shrinks to the limit only when the limit is smaller, EXACTLY takes the given
        // size, and UNSPECIFIED keeps the natural size.
        if (heightMode == MeasureSpec.AT_MOST) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            // a size of 0 keeps the computed height
            if (size < measuredHeight && size != 0)
                measuredHeight = size;
        } else if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            if (size < measuredWidth && size != 0)
                measuredWidth = size;
        } else if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        // A new size can change the cell dimensions, so the next onDraw recomputes them.
        layoutValid = false;
        setMeasuredDimension((int) measuredWidth, (int) measuredHeight);
    }

    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        // The paint is updated as well, so the next draw uses the new color.
        borderPaint.setColor(borderColor);
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
        // Reallocates the color array only when the cell count changes.
        resetItemColors();
    }

    public void setHorizontalLineColor(@ColorInt int horizontalLineColor) {
        // Stored only; onDraw applies it to linePaint before it draws the horizontal lines.
        this.horizontalLineColor = horizontalLineColor;
    }

    public void setItemBackgroundColor(@ColorInt int itemBackgroundColor) {
        this.itemBackgroundColor = itemBackgroundColor;
        // Cells that already hold a color keep it; the new background fills only arrays that
        // resetItemColors creates later and serves as the highlight test.
        itemPaint.setColor(itemBackgroundColor);
    }

    /**
     * Writes one color into every cell with nothing queued to fade; it writes into the current
     * array, which resetItemColors keeps sized rowNum * columnNum.
     */
    public void setItemColors(@ColorInt int color) {
        for (int i = 0; i < rowNum; i++) {
            for (int j = 0; j < columnNum; j++) {
                itemColors[i * columnNum + j] = color;
            }
        }
        postInvalidate();
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
        resetItemColors();
    }

    /**
     * <p>Sets the items <code>CharSequence</code>s</p>
     *
     * @param textArray Array of <code>CharSequence</code>s
     */
    public void setTextArray(CharSequence[] textArray) {
        this.textArray = textArray;
    }

    public void setVerticalLineColor(@ColorInt int verticalLineColor) {
        this.verticalLineColor = verticalLineColor;
    }

    /**
     * <p>Sets table item background color.</p>
     *
     * @param itemColors Operates as follows:</br>
     *                   create an array, length is equals to <code>rowNum*columnNum</code>, a int number representing
     *                   a color in <code>Color</code> class</br>
     *                   input the array as parameter into the set method</br></br>
     *                   <p>Example:</p>
     *                   <code>
     *                   int rowNum=3;</br>
     *                   int columnNum=2;</br>
     *                   int myColors[]=new int[rowNum*columnNum];</br>
     *                   myColors[0]=Color.RED;</br>
     *                   myColors[1]=Color.BLUE;</br>
     *                   myColors[2]=Color.YELLOW;</br>
     *                   myColors[3]=Color.GREEN;</br>
     *                   myColors[4]=Color.RED;</br>
     *                   myColors[5]=Color.RED;</br></br>
     *                   <p/>
     *                   timeTableView.setItemColors(myColors);
     *                   </code>
     */
    public void setItemColors(@ColorInt int[] itemColors) {
        // Null or wrongly sized arrays are ignored silently, so rowNum and columnNum must be set
        // first; a 3 by 2 grid needs exactly 6 entries.
        if (itemColors == null) return;
        if (itemColors.length != this.columnNum * this.rowNum) {
            return;
        }
        // The caller's array itself is kept, so later writes to it show on the next redraw.
        this.itemColors = itemColors;// length should be rowNum*columnNum
        for (int i = 0; i < itemColors.length; i++) {
            // Cells that differ from the background are queued for the fade; an index queued twice
            // draws the same way, because onDraw only tests whether it is present.
            if (itemColors[i] != itemBackgroundColor) {
                highlightedIndexes.add(i);
            }
        }
        postInvalidate();
    }

    public final void computeLayout() {
        // Skips all work until onMeasure clears layoutValid. Row height then splits the height
        // left after padding and rowNum + 1 line widths; 100 px with 3 rows and 1-px lines gives
        // (100 - 4) / 3 = 32 px.
        if (layoutValid) return;

        // Compute the height of a single row
        rowHeight = (getMeasuredHeight() - (rowNum + 1) * lineWidth -
                getPaddingBottom() - getPaddingTop()) / rowNum;

        // Compute the space taken by the row label column
        float LabelColumnWidth = 0;
        gridLeft = 0.0f;
        firstRowBaseline = 0;
        if (textArray != null) {
            // The label column is as wide as the widest label measured with textPaint.
            for (CharSequence val : textArray) {
                float width = textPaint.measureText(val.toString());
                if (LabelColumnWidth < width) LabelColumnWidth = width;
            }
            if (textBounds == null)
                textBounds = new Rect();

            // Compute the baseline of the first row
            textPaint.getTextBounds(textArray[0].toString(), 0, textArray[0].length(), textBounds);
            // Uses the first label's ink height, which needs a non-empty textArray, and centres it
            // in the first row; rowHeight 32, text height 12, lineWidth 1 and no padding give 0.5
            // + 22 = 22.5.
            firstRowBaseline = getPaddingTop() + lineWidth / 2 +
                    (rowHeight + textBounds.height()) / 2;
        } else {
            // Without labels the margin is dropped, so the grid starts at the left padding.
            textMargin = 0;
        }

        // Compute the width of a single column
        columnWidth = (getMeasuredWidth() - LabelColumnWidth - textMargin -
                (columnNum + 1) * lineWidth - getPaddingLeft() - getPaddingRight()) / columnNum;

        // Compute the left edge for the grid
        gridLeft = textMargin + LabelColumnWidth + getPaddingLeft() + lineWidth / 2;
        // Columns share the width left after labels, margin, padding and line widths; 300 px with
        // a 40-px label, a 12-px margin, 4 columns and 1-px lines give (300 - 40 - 12 - 5) / 4 =
        // 60.75 px, and gridLeft becomes 12 + 40 + 0.5 = 52.5.
        layoutValid = true;
    }

    public final void resetItemColors() {
        // A matching array returns untouched, keeping its colors; a missing array or one with a
        // new length is replaced by a fresh array.
        if (itemColors == null)
            itemColors = new int[rowNum * columnNum];
        else if (itemColors.length != rowNum * columnNum)
            itemColors = new int[rowNum * columnNum];
        else return;
        // Only freshly allocated arrays reach this point, and they start entirely in the
        // background color.
        for (int i = 0; i < rowNum; i++) {
            for (int j = 0; j < columnNum; j++) {
                itemColors[i * columnNum + j] = itemBackgroundColor;
            }
        }
    }

    public final void initFromAttributes(AttributeSet attrs) {
        // Created first because setItemColors and onDraw use it without a null check.
        highlightedIndexes = new ArrayList<>();
        // Read by fixed styleable indexes; lineWidth defaults to 1 px, and text size and margin
        // fall back to the fields' starting values, truncated to whole pixels.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TimeTableView);
        rowNum = ta.getInt(7, 0);
        columnNum = ta.getInt(3, 0);
        lineWidth = ta.getDimensionPixelSize(6, 1);
        horizontalLineColor = ta.getColor(4, horizontalLineColor);
        verticalLineColor = ta.getColor(10, verticalLineColor);
        borderColor = ta.getColor(2, borderColor);
        itemBackgroundColor = ta.getColor(5, itemBackgroundColor);

        textColor = ta.getColor(1, textColor);
        textSize = ta.getDimensionPixelSize(0, (int) textSize);

        textMargin = ta.getDimensionPixelSize(9, (int) textMargin);

        textArray = ta.getTextArray(8);

        // recycle hands the TypedArray back to the framework, so all reads must come before it.
        ta.recycle();

        // Runs after the counts and the background color are read, so the array matches them.
        resetItemColors();

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(lineWidth);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);

        itemPaint = new Paint();
        itemPaint.setAntiAlias(true);
        itemPaint.setColor(itemBackgroundColor);
        itemPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    public void startAnimation() {
        // Rewinding to 0 makes the next draws fade in the queued cells; the first frame is posted
        // 10 ms later.
        animProgress = 0;
        postInvalidateDelayed(10);
    }

    public void finishAnimation() {
        // Jumping to 1 draws all cells at full color; that redraw then clamps the progress and
        // empties the highlight list.
        animProgress = 1;
        postInvalidate();
    }
}
