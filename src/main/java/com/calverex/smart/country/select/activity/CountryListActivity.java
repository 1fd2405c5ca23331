package com.calverex.smart.country.select.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.country.select.R;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.event.CountrySelectEventModel;
import com.calverex.smart.country.select.global.Constants;
import com.calverex.smart.country.select.presenter.CountryPresenter;
import com.calverex.smart.country.select.view.ICountryView;

import java.util.ArrayList;
import java.util.List;

/**
 * The country picker: the countries of the cloud's list (CountryPresenter.getData), filtered by the
 * search text (posted on the SDK event bus, which the presenter listens to); a tap returns the
 * country's name and calling code (extras COUNTRY_NAME, PHONE_CODE) as the result. The extra
 * Constants.KEY_COUNTRY_CODE names the country of the request.
 */
public class CountryListActivity extends AppCompatActivity implements ICountryView {

    private CountryPresenter mPresenter;
    private ArrayAdapter<String> mAdapter;
    private final List<CountryData> mShown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_select_activity_list);
        ListView list = findViewById(R.id.country_list);
        EditText search = findViewById(R.id.country_search);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> mPresenter.onItemClick(mShown.get(position)));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ThingSmartSdk.getEventBus().post(new CountrySelectEventModel(s.toString()));
            }
        });
        mPresenter = new CountryPresenter(this, this, getIntent().getStringExtra(Constants.KEY_COUNTRY_CODE));
        mPresenter.getData();
    }

    @Override
    public void updateView(List<CountryData> areaList) {
        List<CountryData> copy = new ArrayList<>(areaList);
        mShown.clear();
        mShown.addAll(copy);
        mAdapter.clear();
        for (CountryData data : copy) {
            mAdapter.add(data.getCountryName() + "  +" + data.getCountryCode());
        }
        mAdapter.notifyDataSetChanged();
    }

    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        mPresenter.onItemClick(null);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
