// Stand-in for MPAndroidChart (not served here): a renderer, kept as a plain class that holds what the app sets.
// PieData: the pie data sets of a PieChart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {
    public PieData() {
        super();
    }

    public PieData(List<PieDataSet> dataSets) {
        super(dataSets);
    }

    public PieData(PieDataSet... dataSets) {
        super(dataSets);
    }
}
