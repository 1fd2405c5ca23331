/*
 * Shows a full-screen dialog that steps through a queue of guide layouts one at a time, in the
 * order they were added. A click on the root view, or on a view tagged with CLICK_VIEW_TAG,
 * removes the head mask and notifies that mask's own listener and the shared callback with its
 * layout id. The next mask is then inflated, and the dialog dismisses itself when the queue is
 * empty. Masks must be added before the dialog is first shown, because onCreate inflates the first
 * one.
 */
package com.calverex.smart.uispecs.component.mask.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.mask.bean.MaskBean;
import com.calverex.smart.uispecs.component.mask.listener.DismissListener;
import com.calverex.smart.uispecs.component.mask.listener.MaskDismissCallback;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 *      Guided mask component, used for new user guidance, feature introduction and other scenarios
 * </p>
 *
 */

public class MaskFragment extends AlertDialog implements View.OnClickListener {
    private MaskDismissCallback callback;

    private ViewGroup rootView;

    /**
     * Insertion order puts the first added mask first. Adding an equal key again replaces its
     * listener but keeps its original place.
     */
    private LinkedHashMap<MaskBean, DismissListener> maskBeans = new LinkedHashMap<>();

    /**
     * Copied from the mask being shown; when false, root clicks do not advance.
     */
    private boolean cancelable = true ;


    public MaskFragment(Context context) {
        super(context, R.style.UiSpec_Dialog_FullScreen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uispec_guide_mask_fragment);
        initView();

        // The dialog cannot be left by back or by an outside touch; only clicks on masks advance
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key, including back.
                return true;
            }
        });
    }

    private void initView() {
        rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(this);

        loopNext();

    }

    public void addMaskDismissCallback(MaskDismissCallback callback) {
        this.callback = callback;
    }

    public MaskFragment addMask(MaskBean maskBean, DismissListener dismissListener) {
        maskBeans.put(maskBean, dismissListener);
        return this;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.root_view) {
            // When the head mask is not cancelable, onMaskClick returns without removing it and
            // loopNext re-inflates that same mask.
            onMaskClick(true);
            loopNext();
        } else if (v.getTag() != null) {
            // View tags are cast to String, so a non-string tag on a clicked view throws
            // ClassCastException.
            if (TextUtils.equals((String) v.getTag(), CLICK_VIEW_TAG)) {
                onMaskClick(false);
                loopNext();
            }
        }

    }

    /**
     * Tagged-view clicks pass false, so they remove the mask even when it is not cancelable.
     */
    private void onMaskClick(boolean isRootClick) {

        if (isRootClick && cancelable == false) {
            return;
        }

        Iterator<Map.Entry<MaskBean, DismissListener>> iterator = maskBeans.entrySet().iterator();
        if (iterator.hasNext() == false) {
            dismiss();
            return;
        }

        Map.Entry<MaskBean, DismissListener> entry = iterator.next();
        if (entry.getValue() != null) {
            entry.getValue().onMaskDismiss();
        }
        if (callback != null) {
            callback.onMaskDismiss(entry.getKey().getLayoutId());
        }

        // Removing the entry makes the next one the head for loopNext.
        maskBeans.remove(entry.getKey());
    }

    private void loopNext() {

        // if maskbeans is blank, to quit
        if (maskBeans.size() <= 0) {
            dismiss();
        } else {
            rootView.removeAllViews();

            Iterator<Map.Entry<MaskBean, DismissListener>> iterator = maskBeans.entrySet().iterator();
            if (iterator.hasNext() == false) {
                dismiss();
                return;
            }

            Map.Entry<MaskBean, DismissListener> entry = iterator.next();

            // Inflating with no parent drops the layout root's layout parameters, and addView then
            // gives the view default ones.
            View maskView = LayoutInflater.from(getContext()).inflate(entry.getKey().getLayoutId(), null);
            if (maskView != null) {
                rootView.addView(maskView);
                findClickView(maskView);
            }

            cancelable = entry.getKey().isCancelable();
        }
    }

    /**
     * Walks the view tree depth first and wires every view tagged with CLICK_VIEW_TAG, however
     * deeply nested, to this dialog's click handler.
     */
    private void findClickView(View view) {
        if (view.getTag() != null) {
            if (TextUtils.equals((String) view.getTag(), CLICK_VIEW_TAG)) {
                view.setOnClickListener(this);
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewParent = (ViewGroup) view;
            int cnt = viewParent.getChildCount();
            for (int i = 0; i < cnt; i++) {
                findClickView(viewParent.getChildAt(i));
            }
        }
    }

    public final static String CLICK_VIEW_TAG = "click_and_dismiss_view";

}
