/*
 * Wraps a dialog that offers five fixed age choices and a close icon. builder() must run first: it
 * inflates the layout, binds the five labels and the icon, and creates the Dialog, and every other
 * method except isShowing and dismiss uses those fields without a null check. Tapping a choice
 * reports its index 0 to 4 to the listener, then dismisses. The configuring methods return this so
 * calls can be chained.
 */
package com.tuya.smart.android.demo.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.personal.entity.BabyInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectAgeDialog {

    private Context context;
    private Dialog dialog;
    private TextView tv_age_newborn, tv_age_first, tv_age_second, tv_age_third, tv_age_fourth;
    private ImageView iv_delete;
    /**
     * Starts as an empty list so setText's size check is harmless before any list is supplied.
     */
    private List<BabyInfoEntity> mDataList=new ArrayList<>();

    public SelectAgeDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
    }

    /**
     * Keeps the caller's list reference and refreshes the labels at once. With exactly five
     * entries this dereferences the labels, so call it after builder.
     */
    public void setmDataList(List<BabyInfoEntity> mDataList) {
        this.mDataList = mDataList;
        setText();
    }

    private void setText() {
        // Only an exact five-entry list is applied, with entry i going to the i-th label. A list
        // of four or six entries leaves the labels as the layout defines them.
        if(mDataList.size()==5){
            tv_age_newborn.setText(mDataList.get(0).getAge());
            tv_age_first.setText(mDataList.get(1).getAge());
            tv_age_second.setText(mDataList.get(2).getAge());
            tv_age_third.setText(mDataList.get(3).getAge());
            tv_age_fourth.setText(mDataList.get(4).getAge());
        }
    }

    /**
     * Calling this again builds a new view and Dialog. Listeners attached earlier remain on the
     * old views.
     */
    public SelectAgeDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_baby_age, null);
        tv_age_newborn = view.findViewById(R.id.tv_age_newborn);
        tv_age_first = view.findViewById(R.id.tv_age_first);
        tv_age_second = view.findViewById(R.id.tv_age_second);
        tv_age_third = view.findViewById(R.id.tv_age_third);
        tv_age_fourth = view.findViewById(R.id.tv_age_fourth);

        iv_delete = view.findViewById(R.id.iv_delete);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        return this;
    }


    public SelectAgeDialog setClickPosition(final EditTextInputListener listener) {
        return setClickPositionListener(listener);
    }


    /**
     * Each label's fixed position matches the mDataList index that setText put on it, so tapping
     * tv_age_second passes 2, which pairs with mDataList.get(2). With a null listener a tap still
     * closes the dialog.
     */
    public SelectAgeDialog setClickPositionListener(final EditTextInputListener listener) {

        tv_age_newborn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v,0);
                }
                dismiss();
            }
        });
        tv_age_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v,1);
                }
                dismiss();
            }
        });
        tv_age_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v,2);
                }
                dismiss();
            }
        });
        tv_age_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v,3);
                }
                dismiss();
            }
        });

        tv_age_fourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v,4);
                }
                dismiss();
            }
        });

        // The close icon dismisses without calling the listener, so the caller gets no callback
        // for a cancel.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return this;
    }


    public SelectAgeDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * dialog is null until builder runs.
     */
    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * position is the tapped label's index, from 0 to 4.
     */
    public interface EditTextInputListener {
        void onClick(View preview,int position);
    }
}
