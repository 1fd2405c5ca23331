/*
 * Base screen for list pages: onCreate inflates a layout holding a RecyclerView, and initView
 * hands that view to a RecyclerViewManager along with the subclass's delegates and layout manager.
 * Data updates through the IListView method go straight to that manager, so they must come after
 * onCreate.
 */
package com.calverex.smart.uispecs.listcontainer.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.manager.RecyclerViewManager;
import com.calverex.smart.uispec.list.view.IListView;
import com.calverex.smart.uispecs.R;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.List;

public abstract class BaseListActivity extends BaseActivity implements IListView {

    private RecyclerViewManager mRecyclerViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baselist_activity);
        initView();
    }

    protected abstract List<BaseUIDelegate> generateDelegate();


    /**
     * Subclasses can override this to change the arrangement; the default is a vertical linear
     * list built from the base context.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getBaseContext());
    }

    private void initView(){
        mRecyclerViewManager = new RecyclerViewManager();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_base_list);
        mRecyclerViewManager.init(recyclerView,generateDelegate(),getLayoutManager());
    }


    @Override
    public void updateDataNotify(List<IUIItemBean> datas) {
        mRecyclerViewManager.updateDataNotify(datas);
    }
}
