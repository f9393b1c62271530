/*
 * Three labelled wheels that each pick an index, such as days, hours and minutes. onFinishInflate
 * inflates the layout into this view and gives each wheel a select listener that stores its index
 * in the matching field and reports all three through resultListener.onValueChanged. setData loads
 * the wheel contents and starting positions, and callers end the pick with notifyResult or
 * notifyCancel, which report the stored values or the cancel.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pl.getaway.getaway.fast.R;
import com.pl.wheelview.WheelView;

import java.util.ArrayList;

public class ThreeWheelPicker extends LinearLayout {
    /**
     * Selected indexes, seeded by setData, updated by the select listeners and read by
     * notifyResult.
     */
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public WheelView firstWheel;
    public WheelView secondWheel;
    public WheelView thirdWheel;

    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;

    public OnResultListener resultListener;
    public Context context;


    public ThreeWheelPicker(Context context) {
        this(context, null);
    }

    /**
     * Builds nothing here; the wheels and labels are created in onFinishInflate, so they stay null
     * until this view is inflated from XML.
     */
    public ThreeWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing while no result listener is set.
     */
    public void notifyCancel() {
        if(resultListener != null)
            resultListener.onCancel();
    }

    public void notifyResult() {
        if(resultListener != null)
            resultListener.onResult(firstValue, secondValue, thirdValue);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        // Inflation waits until this view's own XML has been inflated, then appends the picker
        // layout to it.
        LayoutInflater.from(context).inflate(R.layout.view_day_hour_min_picker, this);
        firstWheel = findViewById(R.id.first_wheel);
        secondWheel = findViewById(R.id.second_wheel);
        thirdWheel = findViewById(R.id.third_wheel);

        firstText = findViewById(R.id.first_text);
        secondText = findViewById(R.id.second_text);
        thirdText = findViewById(R.id.third_text);

        // The names are crossed: firstSelectListener writes secondValue and goes on secondWheel,
        // and secondSelectListener writes firstValue and goes on firstWheel, so each wheel still
        // updates its own field.
        secondWheel.setOnSelectListener(firstSelectListener);
        firstWheel.setOnSelectListener(secondSelectListener);
        thirdWheel.setOnSelectListener(thirdSelectListener);
        // Each wheel is redrawn as soon as it is attached to a window.
        firstWheel.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                firstWheel.postInvalidate();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        secondWheel.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                secondWheel.postInvalidate();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        thirdWheel.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                thirdWheel.postInvalidate();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
    }

    /**
     * The values are stored as well as set as wheel defaults, so notifyResult reports the starting
     * positions if no wheel is moved.
     */
    public void setData(ArrayList<String> firstData, ArrayList<String> secondData, ArrayList<String> thirdData, final int firstValue, final int secondValue, final int thirdValue, WheelView.OnInputListener firstInputListener, WheelView.OnInputListener secondInputListener, WheelView.OnInputListener thirdInputListener) {
        firstWheel.setData(firstData);
        secondWheel.setData(secondData);
        thirdWheel.setData(thirdData);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        firstWheel.setDefault(firstValue);
        secondWheel.setDefault(this.secondValue);
        thirdWheel.setDefault(this.thirdValue);
        firstWheel.setOnInputListener(firstInputListener);
        secondWheel.setOnInputListener(secondInputListener);
        thirdWheel.setOnInputListener(thirdInputListener);
    }

    public void setLabels(String first, String second, String third) {
        firstText.setText(first);
        secondText.setText(second);
        thirdText.setText(third);
    }

    /**
     * Hides the label and the wheel together; the hidden wheel's value is still reported.
     */
    public void setFirstVisibility(boolean visibility) {
        firstText.setVisibility(visibility ? VISIBLE : GONE);
        firstWheel.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setOnResultListener(OnResultListener listener) {
        resultListener = listener;
    }

    public void setSecondVisibility(boolean visibility) {
        secondText.setVisibility(visibility ? VISIBLE : GONE);
        secondWheel.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setThirdVisibility(boolean visibility) {
        thirdText.setVisibility(visibility ? VISIBLE : GONE);
        thirdWheel.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Reports both while scrolling and at the end, so the listener sees every index the wheel
     * passes. It calls resultListener without a null check, so a listener must be set before the
     * user turns a wheel.
     */
    public WheelView.OnSelectListener firstSelectListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int id, String text) {
            secondValue = id;
            resultListener.onValueChanged(firstValue, secondValue, thirdValue);
        }

        @Override
        public void selecting(int id, String text) {
            secondValue = id;
            resultListener.onValueChanged(firstValue, secondValue, thirdValue);
        }
    };

    /**
     * Goes on firstWheel and writes firstValue, reporting the same way as the other listeners.
     */
    public WheelView.OnSelectListener secondSelectListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int id, String text) {
            firstValue = id;
            resultListener.onValueChanged(firstValue, secondValue, thirdValue);
        }

        @Override
        public void selecting(int id, String text) {
            firstValue = id;
            resultListener.onValueChanged(firstValue, secondValue, thirdValue);
        }
    };
    /**
     * Goes on thirdWheel and writes thirdValue.
     */
    public WheelView.OnSelectListener thirdSelectListener = new WheelView.OnSelectListener() {
        @Override
        public void endSelect(int id, String text) {
            thirdValue = id;
            resultListener.onValueChanged(firstValue, secondValue, thirdValue);
        }

        @Override
        public void selecting(int id, String text) {
            thirdValue = id;
            resultListener.onValueChanged(firstValue, secondValue, thirdValue);
        }
    };

    /**
     * onValueChanged comes from the wheels on each change; onResult and onCancel come only from
     * notifyResult and notifyCancel.
     */
    public interface OnResultListener {
        void onValueChanged(int firstValue, int secondValue, int thirdValue);

        void onResult(int firstValue, int secondValue, int thirdValue);

        void onCancel();
    }
}
