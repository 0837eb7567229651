// Stand-in for MPAndroidChart (com.github.mikephil.charting), a library no registry serves: values are stored, nothing is drawn.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}
