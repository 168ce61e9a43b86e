// Stand-in for Android-PickerView com.bigkoo.pickerview.view.TimePickerView: a date picker (an
// Android DatePicker) that reports the picked day at midnight; it opens on the last picked day.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener mListener;
    private final Calendar mDate = Calendar.getInstance();

    public TimePickerView(PickerOptions options, OnTimeSelectListener listener) {
        super(options);
        mListener = listener;
    }

    @Override
    protected View createContent() {
        DatePicker picker = new DatePicker(mOptions.context);
        picker.updateDate(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    @Override
    protected void onSubmit(View content) {
        DatePicker picker = (DatePicker) content;
        mDate.clear();
        mDate.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        if (mListener != null) {
            mListener.onTimeSelect(mDate.getTime(), content);
        }
    }
}
