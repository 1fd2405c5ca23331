/*
 * A ButterKnife binder for XiaomiActivity. Its constructor looks up the five image views and two
 * back controls in a source view, stores them in the activity's fields, and attaches click
 * listeners that forward to clickBack and clickImageBack. It keeps the target and both clickable
 * views so that unbind can later null the fields and detach the listeners. Each instance is meant
 * to be bound once and unbound once. A second unbind throws, because the target has already been
 * cleared by then.
 */
package com.tuya.smart.android.demo.bluetooth.phone;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class XiaomiActivity_ViewBinding implements Unbinder {

    private XiaomiActivity target;

    /**
     * Holds the tv_back view so that unbind can remove its click listener.
     */
    private View view2131364383;

    /**
     * Holds the iv_back view so that unbind can remove its click listener.
     */
    private View view2131362688;

    public XiaomiActivity_ViewBinding(XiaomiActivity target) {
        // The default source is the window's decor view, so the content view must already be set
        // when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public XiaomiActivity_ViewBinding(XiaomiActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not an ImageView. The
        // quoted string names the field in that error message.
        target.iv_xiaomi_1 = Utils.findRequiredViewAsType(source, R.id.iv_xiaomi_1, "field 'iv_xiaomi_1'", ImageView.class);
        target.iv_xiaomi_2 = Utils.findRequiredViewAsType(source, R.id.iv_xiaomi_2, "field 'iv_xiaomi_2'", ImageView.class);
        target.iv_xiaomi_3 = Utils.findRequiredViewAsType(source, R.id.iv_xiaomi_3, "field 'iv_xiaomi_3'", ImageView.class);
        target.iv_xiaomi_4 = Utils.findRequiredViewAsType(source, R.id.iv_xiaomi_4, "field 'iv_xiaomi_4'", ImageView.class);
        target.iv_xiaomi_5 = Utils.findRequiredViewAsType(source, R.id.iv_xiaomi_5, "field 'iv_xiaomi_5'", ImageView.class);
        
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
        view2131364383 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so repeated taps
        // do not call clickBack several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickImageBack'");
        view2131362688 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImageBack();
            }
        });
    }

    @Override
    public void unbind() {
        XiaomiActivity target = this.target;
        // The target being null marks a binder that is already unbound, so a repeated unbind fails
        // here instead of touching cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_xiaomi_1 = null;
        target.iv_xiaomi_2 = null;
        target.iv_xiaomi_3 = null;
        target.iv_xiaomi_4 = null;
        target.iv_xiaomi_5 = null;

        // Removing the listeners stops the views from holding anonymous classes that reference the
        // released target.
        view2131364383.setOnClickListener(null);
        view2131364383 = null;
        view2131362688.setOnClickListener(null);
        view2131362688 = null;

    }
}
