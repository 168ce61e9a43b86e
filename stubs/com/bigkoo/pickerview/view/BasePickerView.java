// Stand-in for Android-PickerView com.bigkoo.pickerview.view.BasePickerView: shows a picker in an
// AlertDialog with the builder's title and buttons; the submit button hands the choice on.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mOptions;

    protected BasePickerView(PickerOptions options) {
        mOptions = options;
    }

    protected abstract View createContent();

    protected abstract void onSubmit(View content);

    /**
     * Each call builds a new AlertDialog with fresh content, whereas Android-PickerView shows its
     * own wheel layout, anchored to the bottom of the screen unless it is set up as a dialog.
     */
    public void show() {
        final View content = createContent();
        AlertDialog.Builder builder = new AlertDialog.Builder(mOptions.context)
                .setView(content)
                .setPositiveButton(mOptions.submitText == null ? "确定" : mOptions.submitText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onSubmit(content);
                            }
                        })
                .setNegativeButton(mOptions.cancelText == null ? "取消" : mOptions.cancelText, null);
        if (mOptions.titleText != null) {
            TextView title = new TextView(mOptions.context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    mOptions.context.getResources().getDisplayMetrics());
            title.setPadding(padding, padding, padding, 0);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setText(mOptions.titleText);
            color(title, mOptions.titleColor);
            builder.setCustomTitle(title);
        }
        AlertDialog dialog = builder.show();
        color(dialog.getButton(DialogInterface.BUTTON_POSITIVE), mOptions.submitColor);
        color(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), mOptions.cancelColor);
    }

    private static void color(TextView view, int color) {
        if (view != null && color != 0) {
            view.setTextColor(color);
        }
    }
}
