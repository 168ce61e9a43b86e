/*
 * A compound row built from layout_delete_edit with one text field and one button whose click is
 * forwarded to a listener the owner sets. setFront and getData write and read the field.
 */
package com.jaldelix.app.kingagent.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaldelix.app.kingagent.R;

public class DeleteEditView extends LinearLayout {
    private Context mContext;
    private Button mAddCustomer;
    private EditText mFront;
    private OnClickListener mListener;
    public DeleteEditView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public DeleteEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public DeleteEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(){
        // Inflated with this as root, so the field and button are children of this row.
        LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.layout_delete_edit, this);
        mFront = layout.findViewById(R.id.et_front);
        mAddCustomer = layout.findViewById(R.id.btn_add_customer);

        // Does nothing until setCustomOnClickListener has supplied a listener.
        mAddCustomer.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(v);
            }
        });
    }

    public void setCustomOnClickListener(OnClickListener clickListener){
        this.mListener = clickListener;
    }

    public void setFront(String front){
        mFront.setText(front);
    }

    /**
     * Returns the field text, or an empty string when the field was never looked up.
     */
    public String getData(){
        String data = "";
        if (mFront != null){
            data = mFront.getText().toString();
        }
        return data;
    }
}
