/*
 * A compound row built from layout_add_mobile, with a name field, a number split into front and
 * back fields, and add and delete buttons that forward to owner-set listeners. Typing into the
 * front field moves focus to the back field once it holds LENGTH characters. getContent joins the
 * two parts with a **** mask between them.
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

public class AutoAddView extends LinearLayout {
    private Context mContext;
    /**
     * Front-field length that triggers the jump to the back field; it is static, so every instance
     * shares it.
     */
    private static int LENGTH = 3;

    private EditText mFront;
    private EditText mBack;
    private EditText mName;

    private Button mDelete;

    private OnClickListener mAddListener;
    private OnClickListener mDelListener;

    public AutoAddView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public AutoAddView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public AutoAddView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(){
        // Inflated with this as root, so the views found below are children of this row.
        LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.layout_add_mobile, this);
        mName = layout.findViewById(R.id.et_customer_name);
        mFront = layout.findViewById(R.id.et_front);
        mBack = layout.findViewById(R.id.et_back);
        Button add = layout.findViewById(R.id.btn_add_customer);
        mDelete = layout.findViewById(R.id.btn_delete_self);

        // Add and delete clicks are forwarded only when a listener has been set; one set after
        // construction is still used.
        add.setOnClickListener(v -> {
            if (mAddListener != null) {
                mAddListener.onClick(v);
            }
        });

        mDelete.setOnClickListener(v -> {
            if (mDelListener != null) {
                mDelListener.onClick(v);
            }
        });

        mFront.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on each edit once the front text is 3 or more characters, so typing the
                // third character of "138" moves focus to the back field; deleting below 3 leaves
                // focus where it is. setFront also triggers this, since setText notifies text
                // watchers.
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

    public void setAddOnClickListener(OnClickListener clickListener) {
        this.mAddListener = clickListener;
    }

    public void setDelOnClickListener(OnClickListener clickListener) {
        this.mDelListener = clickListener;
    }

    public String getName() {
        return mName.getText().toString();
    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setFront(String front) {
        mFront.setText(front);
    }

    public void setBack(String back) {
        mBack.setText(back);
    }

    /**
     * Joins front and back around a literal ****: "138" and "5678" give "138****5678", and two
     * empty fields give just "****". The name is not included.
     */
    public String getContent() {
        return mFront.getText().toString() + "****" + mBack.getText().toString();
    }

    /**
     * Removes the delete button from the layout.
     */
    public void setGone(){
        mDelete.setVisibility(GONE);
    }

}
