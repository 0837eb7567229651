// Stand-in for MPAndroidChart (com.github.mikephil.charting), a library no registry serves: values are stored, nothing is drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected List<T> dataSets;
    private IValueFormatter valueFormatter;
    private float valueTextSize = 10f;
    private int valueTextColor;
    private boolean highlightEnabled = true;

    @SafeVarargs
    public ChartData(T... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    /**
     * MPAndroidChart passes this to each data set, but this stub keeps it here only.
     */
    public void setValueFormatter(IValueFormatter f) {
        this.valueFormatter = f;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }
}
