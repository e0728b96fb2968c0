// Stand-in for MPAndroidChart (not served here): a renderer, kept as a plain class that holds what the app sets.
// Description: the chart's description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
