/*
 * Shows one type of scene, manual or smart, as a list, and reports which scenes are marked as
 * authorized. newInstance puts the type into the arguments. onCreateView reads the type back,
 * picks the empty-state text and image, and builds a new SceneAdapter. A listener passed to
 * setOnSelectionChangeListener reaches the adapter only when onCreateView runs, so it must be set
 * before then. updateSceneBeans and getSeletedAuthBeans need the view to exist already, because
 * they use the adapter and empty view created there.
 */
package com.calverex.smart.familymember.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.base.api.bean.SceneAuthBean;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.familymember.adapter.SceneAdapter;
import com.calverex.stencil.base.fragment.BaseFragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class SceneListFragment extends BaseFragment {

    private static final String TAG = "SceneListFragment";
    private static final String ARGS_KEY_TYPE = "args_key_type";

    private View mContentView;
    private RecyclerView mSceneList;
    private View emptyView;
    private SceneAdapter adapter;
    private int type;
    private SceneAdapter.OnSelectionChangeListener onSelectionChangeListener;
    public static final int SCENE_TYPE_MANUAL = 0;
    public static final int SCENE_TYPE_SMART = 1;

    public static SceneListFragment newInstance(@SceneType int type) {
        Bundle args = new Bundle();
        args.putInt(ARGS_KEY_TYPE, type);
        SceneListFragment fragment = new SceneListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused if onCreateView runs again, but the adapter is
        // rebuilt each time, so items must be supplied again through updateSceneBeans.
        if (null == mContentView) {
            mContentView = inflater.inflate(R.layout.family_fragment_scene_list, container, false);
        }
        type = getArguments().getInt(ARGS_KEY_TYPE);
        adapter = new SceneAdapter(getContext());
        mSceneList = mContentView.findViewById(R.id.swipe_target);
        emptyView = mContentView.findViewById(R.id.rl_empty);
        TextView empty = mContentView.findViewById(R.id.tv_no_scene);
        // Only SCENE_TYPE_MANUAL picks the manual tip and image; SCENE_TYPE_SMART or any other
        // value gets the automation variants.
        empty.setText(type == SCENE_TYPE_MANUAL ? R.string.family_scene_empty_tip : R.string.family_auto_empty_tip);
        ImageView img = mContentView.findViewById(R.id.iv_empty);
        img.setImageResource(type == SCENE_TYPE_MANUAL ? R.drawable.family_scene_manual_empty : R.drawable.family_scene_smart_empty);
        mSceneList.setLayoutManager(new LinearLayoutManager(getContext()));
        mSceneList.setAdapter(adapter);
        // Only a listener stored before this point is passed on; a later
        // setOnSelectionChangeListener call does not reach this adapter.
        adapter.setOnSelectionChangeListener(onSelectionChangeListener);
        return mContentView;
    }

    public int getType() {
        return type;
    }

    /**
     * Keeps the beans whose isAuth flag is set, in list order; for example, flags true, false,
     * true yield the first and third beans. Returns a new list, empty when the adapter has no
     * items.
     */
    public List<SceneAuthBean> getSeletedAuthBeans() {
        List<SceneAdapter.SceneItem> sceneBeans = adapter.getSceneItems();
        List<SceneAuthBean> seletedBeans = new ArrayList<>();
        if (null == sceneBeans || sceneBeans.isEmpty()) return seletedBeans;
        for (SceneAdapter.SceneItem bean : sceneBeans) {
            if (bean.sceneBean.isAuth()) {
                seletedBeans.add(bean.sceneBean);
            }
        }
        return seletedBeans;
    }

    public void setOnSelectionChangeListener(SceneAdapter.OnSelectionChangeListener onSelectionChangeListener) {
        this.onSelectionChangeListener = onSelectionChangeListener;
    }

    public void updateSceneBeans(List<SceneAuthBean> sceneBeans) {
        adapter.setSceneItems(SceneAdapter.get(sceneBeans));
        adapter.notifyDataSetChanged();
        // The empty view follows the incoming list, so an empty list shows the type-specific tip
        // in place of rows.
        emptyView.setVisibility(sceneBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SceneType {
    }
}
