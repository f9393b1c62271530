/*
 * Pie chart legend entry built from a swatch view and a text view, which always receive the same
 * alpha and scale. The inflated views start hidden at scale 0, and their pivots move to their
 * centers after layout. Binding a slice returns them to that hidden state. The progress callbacks
 * then raise them to scale 0.8 and move them between 0.8 and 1.2.
 */
package app.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.razerdp.widget.animatedpieview.BasePieLegendsView;
import com.razerdp.widget.animatedpieview.R;

public class PieLegendView extends BasePieLegendsView {
    public View tagView;
    public TextView descView;

    public PieLegendView(Context context) {
        this(context, null);
    }

    public PieLegendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieLegendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called from the constructor, so tagView and descView are set before any callback can use
        // them.
        initViews(context);
    }

    public static PieLegendView newInstance(Context context) {
        return new PieLegendView(context);
    }

    // Shows the legend fully opaque at its resting scale.
    @Override
    public void a(@NonNull PieSliceData dataObject) {
        tagView.setAlpha(1);
        tagView.setScaleX(.8f);
        tagView.setScaleY(.8f);

        descView.setAlpha(1);
        descView.setScaleX(.8f);
        descView.setScaleY(.8f);
    }

    // Binds the slice's color and description, then hides the legend until it is animated in.
    @Override
    public void b(@NonNull PieSliceData dataObject) {
        tagView.setBackgroundColor(dataObject.getColor());
        descView.setText(dataObject.getDesc());
        prepareAnimation();
    }

    // Fades and scales the legend in with the given progress.
    @Override
    public void c(@NonNull PieSliceData dataObject, float progress) {
        tagView.setAlpha(progress);
        // Scale follows 0.8 times progress: progress 0.5 gives alpha 0.5 and scale 0.4, and
        // progress 1 lands on the resting 0.8.
        tagView.setScaleX(0.8f * progress);
        tagView.setScaleY(0.8f * progress);

        descView.setAlpha(progress);
        descView.setScaleX(0.8f * progress);
        descView.setScaleY(0.8f * progress);
    }

    // Scales the legend between its resting and enlarged size.
    @Override
    public void d(@NonNull PieSliceData dataObject, float progress) {
        // Progress 0 gives 0.8 and progress 1 gives 0.8 + 0.4 = 1.2.
        tagView.setScaleX(0.8f + 0.4f * progress);
        tagView.setScaleY(0.8f + 0.4f * progress);

        descView.setScaleX(0.8f + 0.4f * progress);
        descView.setScaleY(0.8f + 0.4f * progress);

    }

    // Scales the legend between its resting and enlarged size.
    @Override
    public void e(@NonNull PieSliceData dataObject, float progress) {
        // Same mapping as d, so both callbacks give the views equal sizes for equal progress.
        tagView.setScaleX(0.8f + 0.4f * progress);
        tagView.setScaleY(0.8f + 0.4f * progress);

        descView.setScaleX(0.8f + 0.4f * progress);
        descView.setScaleY(0.8f + 0.4f * progress);
    }


    public final void initViews(Context context) {
        setContentView(R.layout.widget_default_pie_legends);
        tagView = findViewById(R.id.view_tag);
        descView = (TextView) findViewById(R.id.tv_desc);

        // Runs before any slice is bound, so a freshly created legend is invisible.
        prepareAnimation();
    }

    public final void prepareAnimation() {
        tagView.setScaleX(0);
        tagView.setScaleY(0);
        tagView.setAlpha(0);

        descView.setAlpha(0);
        descView.setScaleX(0);
        descView.setScaleY(0);
        // Pivots need the measured size, which is known only after layout, so each listener sets
        // the center once and then removes itself. Integer division puts the pivot of a 101-pixel
        // width at 50.
        tagView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tagView.setPivotX(tagView.getWidth() / 2);
                tagView.setPivotY(tagView.getHeight() / 2);
                tagView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });
        descView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                descView.setPivotX(descView.getWidth() / 2);
                descView.setPivotY(descView.getHeight() / 2);
                descView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });
    }


}
