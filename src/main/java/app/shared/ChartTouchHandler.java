package app.shared;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.gesture.ZoomerCompat;
import lecho.lib.hellocharts.model.Viewport;

public class ChartTouchHandler {
	public PointF touchPoint = new PointF();
	public PointF tempPoint = new PointF();
	public Viewport startViewport = new Viewport();
	public ZoomerCompat zoomer;
	public ZoomType zoomType;

	public ChartTouchHandler(Context context, ZoomType zoomType) {
		zoomer = new ZoomerCompat(context);
		this.zoomType = zoomType;
	}

	/**
	 * Returns false, leaving the viewport untouched, when zoomer.a() is false.
	 */
	public boolean computeZoom(final ViewportCalculator chart) {
		if (zoomer.a()) {
			float scale = 1 - zoomer.c();
			final float newWidth = scale * startViewport.i();
			final float newHeight = scale * startViewport.b();
			// touchPoint's fraction across startViewport. New edges keep that fraction, e.g.
			// fraction 0.25 and newWidth 8 give left = x - 2 and right = x + 6.
			final float pointWithinViewportX = (touchPoint.x - startViewport.a)
					/ startViewport.i();
			final float pointWithinViewportY = (touchPoint.y - startViewport.d)
					/ startViewport.b();
			float left = touchPoint.x - newWidth * pointWithinViewportX;
			float top = touchPoint.y + newHeight * (1 - pointWithinViewportY);
			float right = touchPoint.x + newWidth * (1 - pointWithinViewportX);
			float bottom = touchPoint.y - newHeight * pointWithinViewportY;

			applyViewport(chart, left, top, right, bottom);
			return true;
		}

		return false;
	}

	public ZoomType getZoomType() {
		return zoomType;
	}

	/**
	 * Returns false and changes nothing when (x, y) can't be mapped to a data point.
	 */
	public boolean zoomBy(ViewportCalculator chart, float x, float y, float scale) {
		final float newWidth = scale * chart.getCurrentViewport().i();
		final float newHeight = scale * chart.getCurrentViewport().b();

		if (!chart.rawPixelsToDataPoint(x, y, tempPoint)) {
			return false;
		}
		// Viewport top-left corner that keeps the data point under (x, y) after scaling.
		float left = tempPoint.x - (x - chart.getContentRect().left)
				* (newWidth / chart.getContentRect().width());
		float top = tempPoint.y + (y - chart.getContentRect().top)
				* (newHeight / chart.getContentRect().height());

		applyViewport(chart, left, top, left + newWidth, top - newHeight);
		return true;
	}

	public final void applyViewport(final ViewportCalculator chart, float left, float top,
							   float right, float bottom) {

		Viewport v = chart.getCurrentViewport();

		// Only the axes the zoom type allows change; the other axis keeps the current viewport.
		// Any other zoom type, including null, changes nothing.
		if (ZoomType.HORIZONTAL_AND_VERTICAL == zoomType) {
			chart.setCurrentViewport(left, top, right, bottom);
		} else if (ZoomType.HORIZONTAL == zoomType) {
			chart.setCurrentViewport(left, v.b, right, v.d);
		} else if (ZoomType.VERTICAL == zoomType) {
			chart.setCurrentViewport(v.a, top, v.c, bottom);
		}
	}

	public void setZoomType(ZoomType zoomType) {
		this.zoomType = zoomType;
	}

	public boolean startZoom(MotionEvent e, ViewportCalculator chart) {
		zoomer.b(true);
		// Copied before the touch is mapped, so startViewport is updated even when this returns
		// false.
		startViewport.f(chart.getCurrentViewport());
		if (!chart.rawPixelsToDataPoint(e.getX(), e.getY(), touchPoint)) {
			return false;
		}
		zoomer.d(.25f);

		return true;
	}

}
