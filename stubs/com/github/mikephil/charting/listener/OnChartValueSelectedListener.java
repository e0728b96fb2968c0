// Stand-in for MPAndroidChart (not served here): a renderer, kept as a plain class that holds what the app sets.
// OnChartValueSelectedListener: told which value was selected, or that the selection was cleared.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
