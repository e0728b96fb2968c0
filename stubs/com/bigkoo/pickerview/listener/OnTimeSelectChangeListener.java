// Stand-in for Android-PickerView (not served here): receives the date each time the wheels move to another one.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
