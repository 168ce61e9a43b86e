// Stand-in for Android-PickerView com.bigkoo.pickerview.configure.PickerOptions: what a builder
// collects for its picker (a colour or size of 0 keeps the platform's default).
package com.bigkoo.pickerview.configure;

import android.content.Context;

public class PickerOptions {
    public final Context context;
    public String cancelText;
    public String submitText;
    public String titleText;
    public int titleColor;
    public int submitColor;
    public int cancelColor;
    public int textColorCenter;
    public int contentTextSize;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
