// Stand-in for MPAndroidChart (not served here): a renderer, kept as a plain class that holds what the app sets.
// BarDataSet: a bar series.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
