/*
 * Shows one page of childcare articles. onCreate reads a JSON array of tab entries from
 * preferences under a locale-dependent key chosen by the selection argument, then copies the
 * details of the tab at the page index into mDataList. onCreateView binds that list to a
 * ChildDetailAdapter in a vertical RecyclerView, and tapping a row opens ChildDetailActivity with
 * that row's url. An UpdateDataEvent on the Rx bus reloads the tabs from the key for the event's
 * position, refills the same list and notifies the adapter.
 */
package com.tuya.smart.android.demo.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.adapter.CustomClickListener;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.personal.ChildDetailActivity;
import com.tuya.smart.android.demo.personal.adapter.ChildDetailAdapter;
import com.tuya.smart.android.demo.personal.entity.BabyTabEntity;
import com.tuya.smart.android.demo.personal.entity.UpdateDataEvent;
import com.tuya.smart.android.demo.utils.JsonUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.SystemUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ChildcareFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChildcareFragment extends BaseFragment {
    /**
     * Bundle key for the index of the tab whose details this page lists; it is read into mpage.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Bundle key for the selection that picks which stored JSON key is read.
     */
    public static final String ARG_SELECTION = "URL_PAGE";

    /**
     * Index into mTabDataList; a value at or beyond the tab count leaves mDataList empty.
     */
    private int mpage;
    /**
     * Picks the preference key: selection n reads BringUp_(n+1), with an _en suffix when the app
     * context is not Chinese.
     */
    private int mSelection;

    private ChildDetailAdapter detailAdapter;
    /**
     * All tab entries parsed from the stored JSON; only the one at mpage is shown.
     */
    private List<BabyTabEntity> mTabDataList = new ArrayList<>();
    /**
     * Details of the selected tab. This same list object is handed to the adapter, so every load
     * clears and refills it in place instead of reassigning it.
     */
    private List<BabyTabEntity.DetailsDTO> mDataList = new ArrayList<>();

    public ChildcareFragment() {
    }

    /**
     * Packs page and selection into the arguments bundle, which onCreate reads back; arguments are
     * kept when the framework re-creates the fragment.
     */
    public static ChildcareFragment newInstance(int page, int selection) {
        ChildcareFragment fragment = new ChildcareFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt(ARG_SELECTION, selection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mpage = getArguments().getInt(ARG_PAGE);
        mSelection = getArguments().getInt(ARG_SELECTION);
        String key = "";
        String json = "";
        // Both branches build the same key: selection 0 gives BringUp_(0+1), which is BringUp_1,
        // and selection 2 gives BringUp_3, or BringUp_3_en outside Chinese locales.
        if (mSelection == 0) {
            key = SystemUtil.isZh(TuyaSmartApp.getAppContext()) ? "BringUp_1" : "BringUp_1_en";
            json = PreferenceUtils.getString(getActivity(), key);
            JsonParser jsonParser = new JsonParser();
            // The stored value must be a JSON array, because getAsJsonArray is applied to the
            // parse result; each element maps to one BabyTabEntity.
            JsonArray jsonArray = jsonParser.parse(json).getAsJsonArray();
            BabyTabEntity[] tabEntities = JsonUtils.fromJson(jsonArray, BabyTabEntity[].class);
            if (mTabDataList.size() > 0) {
                mTabDataList.clear();
            }
            mTabDataList.addAll(Arrays.asList(tabEntities));
            if (mDataList.size() > 0) {
                mDataList.clear();
            }
            // Guards against a page index past the last tab: with three tabs, page 3 adds nothing
            // and the page shows an empty list.
            if (mpage < mTabDataList.size()) {
                mDataList.addAll(mTabDataList.get(mpage).getDetails());
            }
        } else {
            key = SystemUtil.isZh(TuyaSmartApp.getAppContext()) ? "BringUp_" + (mSelection + 1) : "BringUp_" + (mSelection + 1) + "_en";
            json = PreferenceUtils.getString(getActivity(), key);
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(json).getAsJsonArray();
            BabyTabEntity[] tabEntities = JsonUtils.fromJson(jsonArray, BabyTabEntity[].class);
            if (mTabDataList.size() > 0) {
                mTabDataList.clear();
            }
            mTabDataList.addAll(Arrays.asList(tabEntities));
            if (mDataList.size() > 0) {
                mDataList.clear();
            }
            if (mpage < mTabDataList.size()) {
                mDataList.addAll(mTabDataList.get(mpage).getDetails());
            }
        }

        // Reloads when an UpdateDataEvent is posted. The key comes from the event's position
        // rather than mSelection, while mpage still picks the tab, so this page switches to the
        // new data set at its own tab index.
        registerRxBus(UpdateDataEvent.class, new Consumer<UpdateDataEvent>() {
            @Override
            public void accept(UpdateDataEvent updateDataEvent) throws Exception {
                String key = SystemUtil.isZh(TuyaSmartApp.getAppContext()) ? "BringUp_" + (updateDataEvent.getPosition() + 1) : "BringUp_" + (updateDataEvent.getPosition() + 1) + "_en";
                String json = PreferenceUtils.getString(getActivity(), key);
                JsonParser jsonParser = new JsonParser();
                JsonArray jsonArray = jsonParser.parse(json).getAsJsonArray();
                BabyTabEntity[] tabEntities = JsonUtils.fromJson(jsonArray, BabyTabEntity[].class);
                if (mTabDataList.size() > 0) {
                    mTabDataList.clear();
                }
                mTabDataList.addAll(Arrays.asList(tabEntities));
                if (mDataList.size() > 0) {
                    mDataList.clear();
                }
                if (mpage < mTabDataList.size()) {
                    mDataList.addAll(mTabDataList.get(mpage).getDetails());
                }
                // Needed because mDataList was changed in place; without it the RecyclerView keeps
                // showing the old rows.
                detailAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_child_care, container, false);
        RecyclerView rv_tabs = root.findViewById(R.id.rv_data);
        detailAdapter = new ChildDetailAdapter(getActivity(), mDataList);
        // Vertical scrolling is turned off in the layout manager, so the list itself never
        // scrolls.
        rv_tabs.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv_tabs.setAdapter(detailAdapter);
        detailAdapter.setClickListener(new CustomClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), ChildDetailActivity.class);
                // position indexes mDataList, the list the adapter shows, so the tapped row's url
                // is sent under the url extra.
                intent.putExtra("url", mDataList.get(position).getUrl());
                startActivity(intent);
            }
        });
        return root;
    }
}
