// Stand-in for MPAndroidChart (com.github.mikephil.charting), a library no registry serves: values are stored, nothing is drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected List<T> values;
    private String label;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawIcons = true;
    private MPPointF iconsOffset = new MPPointF(0, 0);

    public DataSet(List<T> values, String label) {
        this.values = values != null ? values : new ArrayList<T>();
        this.label = label;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(int... newColors) {
        colors.clear();
        for (int c : newColors) {
            colors.add(c);
        }
    }

    public void setColors(List<Integer> newColors) {
        colors.clear();
        colors.addAll(newColors);
    }

    public void setDrawIcons(boolean enabled) {
        this.drawIcons = enabled;
    }

    /**
     * This stub keeps the caller's point itself, whereas MPAndroidChart copies its x and y into
     * its own offset.
     */
    public void setIconsOffset(MPPointF offset) {
        this.iconsOffset = offset;
    }
}
