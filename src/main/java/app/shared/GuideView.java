/*
 * Lays a full-size FrameLayout over the activity's decor view, paints the mask colour, and clears
 * a shaped hole where the host view is. attachTo, which GuideManager.show calls, must run first.
 * It adds the view, computes the hole from the host's current position, then inflates the optional
 * layout and the optional arrow. The arrow is placed from the hole, so the hole has to exist
 * before it. Every touch is consumed. An ACTION_UP inside the hole runs the confirm action, and
 * dismiss removes the overlay only once.
 */
package app.shared;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 引导遮罩：铺满页面的半透明层，在高亮控件处挖出一个洞，上面放引导文字与箭头。
 * Taps on the hole run the confirm action; other taps are swallowed.
 */
@SuppressLint("ViewConstructor")
public class GuideView extends FrameLayout {

    private final GuideConfig config;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private boolean dismissed;

    public GuideView(Context context, GuideConfig config) {
        super(context);
        this.config = config;
        // FrameLayout skips onDraw by default, and the mask is painted there.
        setWillNotDraw(false);
        setClickable(true);
        // The software layer gives the CLEAR paint the view's own layer to work on, so the hole
        // comes out transparent and shows the page under it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint.setColor(config.maskColor);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    void attachTo(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The hole is computed before the layout and arrow are added, because addArrow positions
        // the arrow from it.
        computeHole(decor);
        if (config.layoutRes != 0) {
            // The layout is inflated against this view to get proper layout params, but is not
            // attached yet. addView attaches it just below.
            View layout = LayoutInflater.from(getContext()).inflate(config.layoutRes, this, false);
            addView(layout);
            if (config.callback != null) {
                config.callback.onBind(layout, this);
            }
        }
        if (config.components != null && config.components.arrow != null) {
            addArrow(config.components.arrow);
        }
    }

    /**
     * The hole is the host's visible area in this view's coordinates, grown by the padding.
     */
    private void computeHole(ViewGroup decor) {
        if (config.hostView == null) {
            hole.setEmpty();
            return;
        }
        Rect rect = new Rect();
        config.hostView.getGlobalVisibleRect(rect);
        int[] origin = new int[2];
        decor.getLocationOnScreen(origin);
        // Moves the host's rectangle into decor coordinates. For example, a host at
        // (100,400)-(300,500) with the decor at the origin and padding 8 gives a hole of
        // (92,392)-(308,508).
        rect.offset(-origin[0], -origin[1]);
        hole.set(rect.left - config.padding, rect.top - config.padding, rect.right + config.padding, rect.bottom + config.padding);
    }

    private void addArrow(DialogConfig arrow) {
        View arrowView = LayoutInflater.from(getContext()).inflate(arrow.layoutRes, this, false);
        DialogConfig.GuideHighlightParams params = new DialogConfig.GuideHighlightParams();
        params.gravity = Gravity.TOP;
        // The arrow's left edge, not its centre, lines up with the hole's centre x.
        params.leftMargin = (int) hole.centerX();
        if (arrow.gravity == Gravity.TOP) {
            // The arrow is measured so its bottom can end offset pixels above the hole. For
            // example, with hole top 392, offset 10 and height 40, topMargin is 342.
            arrowView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            params.topMargin = (int) hole.top - arrow.offset - arrowView.getMeasuredHeight();
        } else {
            params.topMargin = (int) hole.bottom + arrow.offset;
        }
        // arrow.configure may change params, so the values are copied into the real layout params
        // only afterwards.
        arrow.configure(params, this, arrowView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = params.gravity;
        lp.topMargin = params.topMargin;
        lp.leftMargin = params.leftMargin;
        lp.bottomMargin = params.bottomMargin;
        lp.rightMargin = params.rightMargin;
        addView(arrowView, lp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        // With no host view, only the mask is drawn.
        if (hole.isEmpty()) {
            return;
        }
        if (config.shadowEnabled) {
            // A blurred white outline is drawn first with OUTER blur, so the glow falls outside
            // the shape. The hole is then cleared over it.
            Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadow.setColor(Color.argb(80, 255, 255, 255));
            shadow.setMaskFilter(new BlurMaskFilter(DensityUtil.dpToPx(6), BlurMaskFilter.Blur.OUTER));
            drawHole(canvas, shadow);
        }
        drawHole(canvas, holePaint);
    }

    private void drawHole(Canvas canvas, Paint paint) {
        switch (config.shapeType) {
            case CIRCLE:
                // The radius is half the larger side, so the circle covers the whole rectangle.
                // For example, a 216×116 hole gives a radius of 108.
                float radius = Math.max(hole.width(), hole.height()) / 2f;
                canvas.drawCircle(hole.centerX(), hole.centerY(), radius, paint);
                break;
            case OVAL:
                canvas.drawOval(hole, paint);
                break;
            case ROUND_RECTANGLE:
                canvas.drawRoundRect(hole, config.cornerRadius, config.cornerRadius, paint);
                break;
            // RECTANGLE and any other value both draw a plain rectangle.
            default:
                canvas.drawRect(hole, paint);
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires only on the finger lifting inside the hole when a listener is set. The listener
        // receives the host view, or this overlay when there is no host.
        if (event.getAction() == MotionEvent.ACTION_UP && hole.contains(event.getX(), event.getY())
                && config.components != null && config.components.confirmClickListener != null) {
            config.components.confirmClickListener.onClick(config.hostView != null ? config.hostView : this);
        }
        // Always returns true, so no touch reaches the page under the overlay.
        return true;
    }

    public void dismiss() {
        // Repeated calls do nothing. GuideSequence can dismiss the same step from more than one
        // place.
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
