/*
 * Fragment counterpart of the list screen: onCreateView inflates a layout with a RecyclerView and
 * binds it through a RecyclerViewManager using the subclass's delegates and layout manager.
 * updateDataNotify forwards data to that manager, which exists only after onCreateView has run.
 */
package com.calverex.smart.uispecs.listcontainer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate;
import com.calverex.smart.uispec.list.manager.RecyclerViewManager;
import com.calverex.smart.uispec.list.view.IListView;
import com.calverex.smart.uispecs.R;
import com.calverex.stencil.base.fragment.BaseFragment;

import java.util.List;

public abstract class BaseListFragment extends BaseFragment implements IListView{

    private RecyclerViewManager mRecyclerViewManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The third argument comes from needAttachRoot, so a subclass decides whether the inflated
        // view is added to the container here.
        View view = inflater.inflate(R.layout.baselist_fragment,container,needAttachRoot());
        initView(view);
        return view;
    }

    /**
     * add to parent or not,defaut not attach
     */
    protected boolean needAttachRoot(){
        return false;
    }

    protected abstract List<BaseUIDelegate> generateDelegate();

    protected RecyclerView.LayoutManager getLayoutManager() {
        // Uses the application context of the host activity, so the fragment must already be
        // attached when onCreateView reaches initView.
        return new LinearLayoutManager(getActivity().getApplicationContext());
    }

    private void initView(View view){
        mRecyclerViewManager = new RecyclerViewManager();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_base_list);
        mRecyclerViewManager.init(recyclerView,generateDelegate(),getLayoutManager());
    }

    @Override
    public void updateDataNotify(List<IUIItemBean> datas) {
        mRecyclerViewManager.updateDataNotify(datas);
    }
}
