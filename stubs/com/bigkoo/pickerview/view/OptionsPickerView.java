// Stand-in for Android-PickerView com.bigkoo.pickerview.view.OptionsPickerView: a one-list picker
// (an Android NumberPicker over the items' texts) that reports the picked position.
package com.bigkoo.pickerview.view;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener mListener;
    private List<T> mItems = new ArrayList<>();
    private int mSelected;

    public OptionsPickerView(PickerOptions options, OnOptionsSelectListener listener) {
        super(options);
        mListener = listener;
    }

    public void setPicker(List<T> items) {
        mItems = items;
        mSelected = 0;
    }

    @Override
    protected View createContent() {
        NumberPicker picker = new NumberPicker(mOptions.context);
        String[] texts = new String[mItems.size()];
        for (int i = 0; i < texts.length; i++) {
            // Each item shows its String.valueOf text here; Android-PickerView first uses
            // getPickerViewText() for items that implement IPickerViewData.
            texts[i] = String.valueOf(mItems.get(i));
        }
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, texts.length - 1));
        picker.setDisplayedValues(texts.length == 0 ? null : texts);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setValue(Math.min(mSelected, picker.getMaxValue()));
        // The platform wheel has no setter for its divider colour; text colour and size need API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            if (mOptions.textColorCenter != 0) {
                picker.setTextColor(mOptions.textColorCenter);
            }
            if (mOptions.contentTextSize != 0) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        mOptions.contentTextSize, mOptions.context.getResources().getDisplayMetrics()));
            }
        }
        return picker;
    }

    @Override
    protected void onSubmit(View content) {
        mSelected = ((NumberPicker) content).getValue();
        if (mListener != null) {
            mListener.onOptionsSelect(mSelected, 0, 0, content);
        }
    }
}
