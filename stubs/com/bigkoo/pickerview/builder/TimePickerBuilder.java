// Stand-in for Android-PickerView com.bigkoo.pickerview.builder.TimePickerBuilder: collects the
// texts and colours of a date picker and builds it.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder extends PickerBuilder<TimePickerBuilder> {
    private final OnTimeSelectListener mListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        super(context);
        mListener = listener;
    }

    public TimePickerView build() {
        return new TimePickerView(mOptions, mListener);
    }
}
