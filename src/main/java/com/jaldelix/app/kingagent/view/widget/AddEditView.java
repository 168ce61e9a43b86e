/*
 * A compound row that inflates layout_add_edit into itself, offering a customer name field, a
 * second text field, and add and delete buttons. Button clicks are forwarded to listeners the
 * owner sets later, and the text getters and setters let the owner fill or read the row.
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

public class AddEditView extends LinearLayout{
    private Context mContext;
    private Button mAddCustomer;
    private EditText mFront;
    private EditText mCustomerName;
    private View.OnClickListener mAddListener;
    private Button mDeleteSelf;
    private View.OnClickListener mDelListener;
    /**
     * Every constructor stores the context before calling init(), since init() inflates with it.
     */
    public AddEditView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public AddEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public AddEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init(){
        // Inflating with this as root attaches the layout's views to this LinearLayout and returns
        // it, so the cast and the lookups below refer to this view.
        LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.layout_add_edit, this);
        mCustomerName = layout.findViewById(R.id.et_customer_name);
        mDeleteSelf = layout.findViewById(R.id.btn_delete_self);
        mFront = layout.findViewById(R.id.et_front);
        mAddCustomer = layout.findViewById(R.id.btn_add_customer);

        // Clicks are forwarded at click time, so a listener set after construction still receives
        // them; with no listener the click does nothing.
        mAddCustomer.setOnClickListener(v -> {
            if (mAddListener != null){
                mAddListener.onClick(v);
            }
        });

        mDeleteSelf.setOnClickListener(v -> {
            if(mDelListener != null){
                mDelListener.onClick(v);
            }
        });
    }

    public void setAddOnClickListener(OnClickListener clickListener){
        this.mAddListener = clickListener;
    }

    public void setDelOnClickListener(OnClickListener clickListener){
        this.mDelListener = clickListener;
    }

    public String getName(){
        return mCustomerName.getText().toString();
    }

    public void setName(String name){
        mCustomerName.setText(name);
    }

    public void setFront(String front){
        mFront.setText(front);
    }

    /**
     * Returns only the text of et_front, not the name.
     */
    public String getContent(){
        return mFront.getText().toString();
    }

    /**
     * GONE removes the delete button from the layout rather than just hiding it.
     */
    public void setGone(){
        mDeleteSelf.setVisibility(GONE);
    }
}
