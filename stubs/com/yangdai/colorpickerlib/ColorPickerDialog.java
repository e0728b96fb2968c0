// Stand-in for the yangdai colour picker (not served here): a dialog with a palette of colour swatches; a tap
// chooses a swatch, the positive button hands the chosen colour to the listener.
package com.yangdai.colorpickerlib;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ColorPickerDialog {

    static final int[] PALETTE = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
            0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800,
            0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFF000000
    };

    public static class Builder {
        private final Context context;
        private final AlertDialog.Builder dialogBuilder;
        private CharSequence positiveText = "OK";
        private ColorSelectionListener listener;
        private int selectedColor = PALETTE[0];

        public Builder(Context context) {
            this.context = context;
            this.dialogBuilder = new AlertDialog.Builder(context);
        }

        public Builder setIcon(int iconId) {
            dialogBuilder.setIcon(iconId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            dialogBuilder.setTitle(title);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, ColorSelectionListener listener) {
            this.positiveText = text;
            this.listener = listener;
            return this;
        }

        public AlertDialog show() {
            dialogBuilder.setView(buildPalette());
            dialogBuilder.setPositiveButton(positiveText, (dialog, which) -> {
                if (listener != null) listener.onColorSelected(new ColorInfo(selectedColor), dialog);
            });
            return dialogBuilder.show();
        }

        private View buildPalette() {
            float density = context.getResources().getDisplayMetrics().density;
            int size = (int) (40 * density);
            int margin = (int) (4 * density);
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding(margin * 4, margin * 4, margin * 4, margin * 4);
            final View[] swatches = new View[PALETTE.length];
            LinearLayout row = null;
            for (int i = 0; i < PALETTE.length; i++) {
                if (i % 5 == 0) {
                    row = new LinearLayout(context);
                    column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                final int color = PALETTE[i];
                View swatch = new View(context);
                swatch.setContentDescription(String.format("#%06X", color & 0xFFFFFF));
                swatch.setOnClickListener(v -> {
                    selectedColor = color;
                    mark(swatches);
                });
                swatches[i] = swatch;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(margin, margin, margin, margin);
                row.addView(swatch, lp);
            }
            mark(swatches);
            return column;
        }

        private void mark(View[] swatches) {
            for (int i = 0; i < swatches.length; i++) {
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(PALETTE[i]);
                if (PALETTE[i] == selectedColor) shape.setStroke(6, Color.DKGRAY);
                swatches[i].setBackground(shape);
            }
        }
    }
}
