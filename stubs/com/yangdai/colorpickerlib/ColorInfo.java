// Stand-in for the yangdai colour picker (not served here): the colour chosen in a ColorPickerDialog.
package com.yangdai.colorpickerlib;

public class ColorInfo {
    private final int color;

    public ColorInfo(int color) {
        this.color = color;
    }

    /** The colour as an ARGB int. */
    public int getColor() {
        return color;
    }
}
