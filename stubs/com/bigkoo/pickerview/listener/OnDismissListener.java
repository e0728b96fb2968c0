// Stand-in for Android-PickerView (not served here): told when a picker is dismissed, confirmed or not.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
