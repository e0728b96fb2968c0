// Stand-in for Android-PickerView (not served here): a date/time picker. It stands on the builder's date (or now),
// kept inside the builder's range; setDate moves it (and tells the change listener), returnData hands it to the
// select listener, which is what the confirm button does.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private final Calendar selected = Calendar.getInstance();

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        if (pickerOptions.date != null) selected.setTimeInMillis(pickerOptions.date.getTimeInMillis());
        clampToRange();
    }

    private void clampToRange() {
        PickerOptions o = mPickerOptions;
        if (o.startDate != null && selected.before(o.startDate)) selected.setTimeInMillis(o.startDate.getTimeInMillis());
        if (o.endDate != null && selected.after(o.endDate)) selected.setTimeInMillis(o.endDate.getTimeInMillis());
    }

    /**
     * Moves the wheels to the date (kept inside the range).
     */
    public void setDate(Calendar date) {
        selected.setTimeInMillis(date == null ? System.currentTimeMillis() : date.getTimeInMillis());
        clampToRange();
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
        }
        refresh();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(selected.getTime(), getSubmitView());
        }
    }

    @Override
    protected String contentText() {
        // This text is only this stub's; the library shows one wheel per field instead.
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (mPickerOptions.type.length <= i || !mPickerOptions.type[i]) continue;
            int value = selected.get(fields[i]) + (fields[i] == Calendar.MONTH ? 1 : 0);
            if (text.length() > 0) text.append(' ');
            text.append(i == 0 ? String.valueOf(value) : String.format("%02d", value));
            String label = mPickerOptions.labels.length > i ? mPickerOptions.labels[i] : "";
            if (label != null) text.append(label);
        }
        return text.toString();
    }
}
