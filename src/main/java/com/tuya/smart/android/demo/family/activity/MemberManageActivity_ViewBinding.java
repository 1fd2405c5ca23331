/*
 * Binds member_manage_rv to the RecyclerView found under the source view, which is the activity's
 * decor view when the one-argument constructor is used. The lookup is required, so a missing view
 * fails binding immediately. unbind nulls the field, and a second call throws
 * IllegalStateException.
 */
package com.tuya.smart.android.demo.family.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class MemberManageActivity_ViewBinding implements Unbinder {
    private MemberManageActivity target;

    @UiThread
    public MemberManageActivity_ViewBinding(MemberManageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MemberManageActivity_ViewBinding(MemberManageActivity target, View source) {
        this.target = target;

        target.member_manage_rv = Utils.findRequiredViewAsType(source, R.id.member_manage_rv, "field 'member_manage_rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.member_manage_rv = null;
    }
}
