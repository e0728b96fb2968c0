// Stand-in for the yangdai colour picker (not served here): receives the colour confirmed in a ColorPickerDialog.
package com.yangdai.colorpickerlib;

import android.content.DialogInterface;

public interface ColorSelectionListener {
    void onColorSelected(ColorInfo colorInfo, DialogInterface dialog);
}
