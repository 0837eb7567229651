// Stand-in for MPAndroidChart (com.github.mikephil.charting), a library no registry serves: values are stored, nothing is drawn.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    private float selectionShift = 18f;
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;

    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Kept raw, unlike MPAndroidChart, which clamps it to 0 to 20 dp.
     */
    public void setSliceSpace(float spaceDp) {
        this.sliceSpace = spaceDp;
    }

    public void setSelectionShift(float shift) {
        this.selectionShift = shift;
    }

    public void setXValuePosition(ValuePosition position) {
        this.xValuePosition = position;
    }
}
