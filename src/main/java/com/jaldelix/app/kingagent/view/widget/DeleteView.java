/*
 * A compound row built from layout_del holding a number split into front and back fields, plus a
 * button forwarded to an owner-set listener. Once the front field reaches LENGTH characters, focus
 * moves to the back field. getData joins both parts around a **** mask.
 */
package com.jaldelix.app.kingagent.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jaldelix.app.kingagent.R;

public class DeleteView extends LinearLayout {
    private Context mContext;
    private OnClickListener mListener;

    /**
     * Front-field length that triggers the focus jump; it is static, so all instances share it.
     */
    private static int LENGTH = 3;

    private EditText mFront;
    private EditText mBack;
    public DeleteView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public DeleteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public DeleteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(){
        LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.layout_del, this);
        mFront = layout.findViewById(R.id.et_front);
        mBack = layout.findViewById(R.id.et_back);
        Button btn = layout.findViewById(R.id.btn_add_customer);
        // Forwards the click only when setCustomOnClickListener has supplied a listener.
        btn.setOnClickListener(v -> {
            if (mListener != null){
                mListener.onClick(v);
            }
        });


        mFront.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every change, including setFront, since setText notifies watchers;
                // with LENGTH at 3, typing "138" moves focus on the third character.
                if (s.length() >= LENGTH) {
                    mFront.clearFocus();
                    mBack.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setCustomOnClickListener(OnClickListener clickListener){
        this.mListener = clickListener;
    }

    public void setFront(String front){
        mFront.setText(front);
    }

    public void setBack(String back){
        mBack.setText(back);
    }

    /**
     * Each part is appended only if its field exists. With both present, "138" and "5678" give
     * "138****5678", and two empty fields give "****".
     */
    public String getData(){
        String data = "";
        if (mFront != null){
            data += mFront.getText().toString();
        }

        if(mBack != null){
            data += "****" + mBack.getText().toString();
        }
        return data;
    }
}
