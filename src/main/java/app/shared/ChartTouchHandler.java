/*
 * Zooms a chart's data viewport in response to gestures. startZoom saves the current viewport and
 * the data point under the touch, then starts an animated zoom. Each later computeZoom call
 * rescales the saved viewport around that point by the zoomer's progress. zoomBy instead scales
 * the current viewport once around a pixel position. Both pass through applyViewport, where the
 * zoom type limits which axes change.
 */
package app.shared;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import lecho.lib.hellocharts.computator.ChartComputator;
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
	 * Returns false, leaving the viewport untouched, when zoomer.computeZoom() is false.
	 */
	public boolean computeZoom(final ChartComputator chart) {
		if (zoomer.computeZoom()) {
			// If getCurrZoom returns 0.25, scale is 0.75 and the viewport shrinks to three
			// quarters of its start size.
			float scale = 1 - zoomer.getCurrZoom();
			final float newWidth = scale * startViewport.width();
			final float newHeight = scale * startViewport.height();
			// This is the anchor's fractional position in the start viewport; keeping it fixed
			// keeps the anchor on the same screen spot. For example, left 0, width 10 and anchor x
			// 2 give 0.2; with a new width of 7.5, left becomes 0.5 and right becomes 8.
			final float pointWithinViewportX = (touchPoint.x - startViewport.left)
					/ startViewport.width();
			final float pointWithinViewportY = (touchPoint.y - startViewport.bottom)
					/ startViewport.height();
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

	public boolean zoomBy(ChartComputator chart, float x, float y, float scale) {
		final float newWidth = scale * chart.getCurrentViewport().width();
		final float newHeight = scale * chart.getCurrentViewport().height();

		if (!chart.rawPixelsToDataPoint(x, y, tempPoint)) {
			return false;
		}
		// Viewport top-left corner that keeps the data point under (x, y) after scaling.
		float left = tempPoint.x - (x - chart.getContentRectMinusAllMargins().left)
				* (newWidth / chart.getContentRectMinusAllMargins().width());
		float top = tempPoint.y + (y - chart.getContentRectMinusAllMargins().top)
				* (newHeight / chart.getContentRectMinusAllMargins().height());

		applyViewport(chart, left, top, left + newWidth, top - newHeight);
		return true;
	}

	public final void applyViewport(final ChartComputator chart, float left, float top,
							   float right, float bottom) {

		Viewport v = chart.getCurrentViewport();

		// Axes that the zoom type excludes keep the current viewport's bounds, and a null zoom
		// type changes nothing.
		if (ZoomType.HORIZONTAL_AND_VERTICAL == zoomType) {
			chart.setCurrentViewport(left, top, right, bottom);
		} else if (ZoomType.HORIZONTAL == zoomType) {
			chart.setCurrentViewport(left, v.top, right, v.bottom);
		} else if (ZoomType.VERTICAL == zoomType) {
			chart.setCurrentViewport(v.left, top, v.right, bottom);
		}
	}

	public void setZoomType(ZoomType zoomType) {
		this.zoomType = zoomType;
	}

	public boolean startZoom(MotionEvent e, ChartComputator chart) {
		// Stops any running animation first. startViewport is captured even when the lookup then
		// fails and false is returned.
		zoomer.forceFinished(true);
		startViewport.set(chart.getCurrentViewport());
		if (!chart.rawPixelsToDataPoint(e.getX(), e.getY(), touchPoint)) {
			return false;
		}
		zoomer.startZoom(.25f);

		return true;
	}

}
