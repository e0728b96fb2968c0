// Stand-in for Android-PickerView (not served here): a one-column options picker. It holds the options given to
// setPicker and stands on one of them (setSelectOptions moves it); returnData hands its position to the select
// listener, which is what the confirm button does.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options = new ArrayList<>();
    private int option1 = 0;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    public void setPicker(List<T> optionsItems) {
        options = optionsItems == null ? new ArrayList<T>() : optionsItems;
        option1 = Math.max(0, Math.min(option1, options.size() - 1));
        refresh();
    }

    /**
     * Moves the wheel to the option at the position.
     */
    public void setSelectOptions(int option1) {
        this.option1 = Math.max(0, Math.min(option1, options.size() - 1));
        refresh();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null && !options.isEmpty()) {
            // Always 0 for the second and third positions here; the library reports its linked
            // wheels.
            mPickerOptions.optionsSelectListener.onOptionsSelect(option1, 0, 0, getSubmitView());
        }
    }

    @Override
    protected String contentText() {
        if (options.isEmpty()) return "";
        T item = options.get(option1);
        if (item instanceof IPickerViewData) return ((IPickerViewData) item).getPickerViewText();
        return String.valueOf(item);
    }
}
