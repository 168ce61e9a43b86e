// Stand-in for Android-PickerView: the setters OptionsPickerBuilder and TimePickerBuilder share.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class PickerBuilder<B extends PickerBuilder<B>> {
    protected final PickerOptions mOptions;

    protected PickerBuilder(Context context) {
        mOptions = new PickerOptions(context);
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setCancelText(String text) {
        mOptions.cancelText = text;
        return self();
    }

    public B setSubmitText(String text) {
        mOptions.submitText = text;
        return self();
    }

    public B setTitleText(String text) {
        mOptions.titleText = text;
        return self();
    }

    public B setTitleColor(int color) {
        mOptions.titleColor = color;
        return self();
    }

    public B setSubmitColor(int color) {
        mOptions.submitColor = color;
        return self();
    }

    public B setCancelColor(int color) {
        mOptions.cancelColor = color;
        return self();
    }

    /** Accepted for the callers; the platform pickers used here have no divider colour to set. */
    public B setDividerColor(int color) {
        // The colour is dropped in this stub, while Android-PickerView's builder passes it on to
        // the wheels' divider lines.
        return self();
    }

    public B setTextColorCenter(int color) {
        mOptions.textColorCenter = color;
        return self();
    }

    public B setContentTextSize(int size) {
        mOptions.contentTextSize = size;
        return self();
    }
}
