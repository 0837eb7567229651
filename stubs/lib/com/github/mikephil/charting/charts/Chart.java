// Stand-in for MPAndroidChart (com.github.mikephil.charting), a library no registry serves: values are stored, nothing is drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private Description description = new Description();
    private Highlight[] highlighted;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
    }

    public void setDescription(Description desc) {
        this.description = desc;
    }

    public void highlightValues(Highlight[] highs) {
        this.highlighted = highs;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * The duration is ignored here; MPAndroidChart animates the Y values in over it, while this
     * stub only redraws.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }
}
