/*
 * ButterKnife binder for FileListActivity: on construction it looks up each bound view by id under
 * a root view and stores it in the matching activity field, and unbind sets those fields back to
 * null.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tuya.smart.android.demo.R;

public class FileListActivity_ViewBinding implements Unbinder {
    private FileListActivity target;

    /**
     * Uses the window's decor view as the root, so the layout must already be set.
     */
    public FileListActivity_ViewBinding(FileListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FileListActivity_ViewBinding(FileListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted field name goes into that error.
        target.ll_no_photo = Utils.findRequiredViewAsType(source, R.id.ll_no_photo, "field 'll_no_photo'", LinearLayout.class);
        target.ll_bt_precess = Utils.findRequiredViewAsType(source, R.id.ll_bt_precess, "field 'll_bt_precess'", RelativeLayout.class);
        target.tv_file_count = Utils.findRequiredViewAsType(source, R.id.tv_file_count, "field 'tv_file_count'", TextView.class);
        target.bt_del = Utils.findRequiredViewAsType(source, R.id.bt_del, "field 'bt_del'", ImageView.class);
        target.bt_share = Utils.findRequiredViewAsType(source, R.id.bt_share, "field 'bt_share'", ImageView.class);
        target.bt_cancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'bt_cancel'", AppCompatButton.class);
        target.bt_select_all = Utils.findRequiredViewAsType(source, R.id.bt_select_all, "field 'bt_select_all'", AppCompatButton.class);
        target.list_view_files = Utils.findRequiredViewAsType(source, R.id.list_view_files, "field 'list_view_files'", ListView.class);
    }

    @Override
    public void unbind() {
        FileListActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_no_photo = null;
        target.ll_bt_precess = null;
        target.tv_file_count = null;
        target.bt_del = null;
        target.bt_share = null;
        target.bt_cancel = null;
        target.bt_select_all = null;
        target.list_view_files = null;
    }
}
