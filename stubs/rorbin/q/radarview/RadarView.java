// Stand-in for rorbin's RadarView library (rorbin.q.radarview.RadarView): a small radar chart
// that draws its layers as polygons, a line to each vertex with its label and icon, and each data
// set as a filled polygon; a tap near a vertex reports that vertex.
package rorbin.q.radarview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws out to radius(), which is half the smaller side less the label and icon space. The vertex
 * count is the largest of the label count and the data set sizes, and below three nothing is
 * drawn. The size, offset, icon and colour setters show only at the next redraw.
 */
public class RadarView extends View {

    public interface OnVertexClickListener {
        void onVertexClick(int index);
    }

    private final List<RadarData> data = new ArrayList<>();
    private List<String> vertexText = new ArrayList<>();
    private List<Integer> vertexTextColor = new ArrayList<>();
    private List<Bitmap> vertexIcons = new ArrayList<>();
    private List<Integer> layerColor = new ArrayList<>();
    private List<Integer> layerLineColor = new ArrayList<>();
    private float maxValue = 10;
    private int layer = 5;
    private float vertexTextSize = 24;
    private float vertexTextOffset;
    private float vertexIconSize;
    private float vertexIconMargin;
    private int vertexLineColor = Color.GRAY;
    private OnVertexClickListener vertexClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVertexText(List<String> texts) {
        vertexText = texts == null ? new ArrayList<String>() : texts;
        invalidate();
    }

    public void setVertexTextColor(List<Integer> colors) {
        vertexTextColor = colors == null ? new ArrayList<Integer>() : colors;
        invalidate();
    }

    public void setVertexIconBitmap(List<Bitmap> icons) {
        vertexIcons = icons == null ? new ArrayList<Bitmap>() : icons;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLayer(int layer) {
        this.layer = layer;
        invalidate();
    }

    public void setVertexTextSize(float size) {
        vertexTextSize = size;
    }

    public void setVertexTextOffset(float offset) {
        vertexTextOffset = offset;
    }

    public void setVertexIconSize(float size) {
        vertexIconSize = size;
    }

    public void setVertexIconMargin(float margin) {
        vertexIconMargin = margin;
    }

    public void setVertexLineColor(int color) {
        vertexLineColor = color;
    }

    public void setLayerLineColor(List<Integer> colors) {
        layerLineColor = colors == null ? new ArrayList<Integer>() : colors;
    }

    public void setLayerColor(List<Integer> colors) {
        layerColor = colors == null ? new ArrayList<Integer>() : colors;
    }

    public void setVertexClickListener(OnVertexClickListener listener) {
        vertexClickListener = listener;
    }

    public void addData(RadarData radarData) {
        data.add(radarData);
        invalidate();
    }

    public void clearRadarData() {
        data.clear();
        invalidate();
    }

    private int count() {
        int count = vertexText.size();
        for (RadarData d : data) {
            count = Math.max(count, d.values.size());
        }
        return count;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - vertexTextOffset - vertexTextSize - vertexIconSize - vertexIconMargin;
    }

    private float angle(int i, int count) {
        return (float) (-Math.PI / 2 + 2 * Math.PI * i / count);
    }

    private void polygon(int count, float[] fractions) {
        path.reset();
        float r = radius();
        for (int i = 0; i < count; i++) {
            float x = getWidth() / 2f + (float) Math.cos(angle(i, count)) * r * fractions[i];
            float y = getHeight() / 2f + (float) Math.sin(angle(i, count)) * r * fractions[i];
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count < 3 || radius() <= 0) {
            return;
        }
        float[] fractions = new float[count];
        for (int l = layer; l >= 1; l--) {
            java.util.Arrays.fill(fractions, l / (float) layer);
            polygon(count, fractions);
            paint.setStyle(Paint.Style.FILL);
            // Layer l uses layerColor index l-1, so index 0 fills the innermost ring. A missing
            // colour leaves that ring transparent and its outline in vertexLineColor.
            paint.setColor(l - 1 < layerColor.size() ? layerColor.get(l - 1) : Color.TRANSPARENT);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(l - 1 < layerLineColor.size() ? layerLineColor.get(l - 1) : vertexLineColor);
            canvas.drawPath(path, paint);
        }
        float r = radius();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(vertexTextSize);
        for (int i = 0; i < count; i++) {
            float cos = (float) Math.cos(angle(i, count));
            float sin = (float) Math.sin(angle(i, count));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(vertexLineColor);
            canvas.drawLine(cx, cy, cx + cos * r, cy + sin * r, paint);
            float tx = cx + cos * (r + vertexTextOffset);
            float ty = cy + sin * (r + vertexTextOffset);
            if (i < vertexIcons.size() && vertexIcons.get(i) != null && vertexIconSize > 0) {
                float half = vertexIconSize / 2;
                canvas.drawBitmap(vertexIcons.get(i), null, new RectF(tx - half, ty - vertexIconSize - vertexIconMargin - half, tx + half, ty - vertexIconMargin - half), paint);
            }
            if (i < vertexText.size()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(i < vertexTextColor.size() ? vertexTextColor.get(i) : Color.DKGRAY);
                canvas.drawText(vertexText.get(i), tx, ty + vertexTextSize / 3, paint);
            }
        }
        for (RadarData d : data) {
            for (int i = 0; i < count; i++) {
                float value = i < d.values.size() && d.values.get(i) != null ? d.values.get(i) : 0f;
                // Values are divided by maxValue and clamped to 0..1. With maxValue 10, a value of
                // 15 reaches the outer layer, and a missing or null value sits at the centre.
                fractions[i] = Math.max(0f, Math.min(1f, value / maxValue));
            }
            polygon(count, fractions);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(d.color);
            paint.setAlpha(160);
            canvas.drawPath(path, paint);
            paint.setAlpha(255);
            if (d.valueTextEnabled) {
                paint.setColor(d.valueTextColor);
                paint.setTextSize(d.valueTextSize);
                for (int i = 0; i < count && i < d.valueTexts.size(); i++) {
                    canvas.drawText(d.valueTexts.get(i), cx + (float) Math.cos(angle(i, count)) * r * fractions[i],
                            cy + (float) Math.sin(angle(i, count)) * r * fractions[i], paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (vertexClickListener != null && count >= 3 && event.getActionMasked() == MotionEvent.ACTION_UP) {
            float r = radius() + vertexTextOffset;
            for (int i = 0; i < count; i++) {
                float x = getWidth() / 2f + (float) Math.cos(angle(i, count)) * r;
                float y = getHeight() / 2f + (float) Math.sin(angle(i, count)) * r;
                // A release hits the first vertex whose label point lies within twice the text
                // size plus the icon size, so 24 px text with no icon gives a 48 px reach.
                if (Math.hypot(event.getX() - x, event.getY() - y) < vertexTextSize * 2 + vertexIconSize) {
                    vertexClickListener.onVertexClick(i);
                    return true;
                }
            }
        }
        // With a listener set, every event is claimed, so the release still arrives here.
        return super.onTouchEvent(event) || vertexClickListener != null;
    }
}
