// Stand-in for Android-PickerView (not served here): an option that gives the text the picker shows.
package com.bigkoo.pickerview.model

interface IPickerViewData {
    fun getPickerViewText(): String?
}
