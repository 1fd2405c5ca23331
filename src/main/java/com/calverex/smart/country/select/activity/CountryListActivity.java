/*
 * Shows the cloud's countries in a fast-scroll list with a search box whose text goes out on the
 * SDK event bus. CountryPresenter is given this activity as its view and fills it through
 * updateView, which rebuilds the rows and a row-to-country map. A tap looks the country up in that
 * map, publishes it on the selectCountry live event, then hands it to the presenter, which can
 * close the page through finishActivity. The presenter is created in onCreate and destroyed with
 * the activity.
 */
package com.calverex.smart.country.select.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.country.select.R;
import com.calverex.smart.country.select.adapter.CountryAdpater;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.bean.CountryRespBean;
import com.calverex.smart.country.select.event.CountrySelectEventModel;
import com.calverex.smart.country.select.event.EventDefineOfCountryEventsManager;
import com.calverex.smart.country.select.global.Constants;
import com.calverex.smart.country.select.presenter.CountryPresenter;
import com.calverex.smart.country.select.view.ICountryView;
import com.calverex.smart.uispecs.component.contact.ContactItemInterface;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.bean.CountryViewBean;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The country list (route "country_list"): the cloud's countries, filtered by the search text; a
 * tap returns the country (PHONE_CODE, COUNTRY_NAME, flag_url) to the caller and posts it on the
 * selectCountry event for CountrySelectService.gotoCountryListPage.
 */
public class CountryListActivity extends BaseActivity implements ICountryView {

    private CountryPresenter mPresenter;
    private CountryAdpater mAdapter;
    /** The rows as the adapter shows them (sorted), and the country of each. */
    private final List<ContactItemInterface> mItems = new ArrayList<>();
    /**
     * Keyed by object identity rather than equals, so two rows alike in content still map to their
     * own country, whatever CountryViewBean's equals does.
     */
    private final Map<ContactItemInterface, CountryData> mCountries = new IdentityHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.country_select);

        ListView listView = findViewById(R.id.lv_country);
        // The adapter gets the same mItems list that updateView later refills.
        mAdapter = new CountryAdpater(this, R.layout.country_list_item, mItems);
        listView.setAdapter(mAdapter);
        listView.setFastScrollEnabled(true);
        // position is looked up in mItems, so the tapped country is right only while the adapter
        // shows mItems in the same order. A missing entry gives null, which onCountryClick passes
        // to the presenter without posting anything.
        listView.setOnItemClickListener((parent, view, position, id) -> onCountryClick(mCountries.get(mItems.get(position))));

        EditText search = findViewById(R.id.et_country_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The full text is posted after every edit, an emptied box included; this activity
                // does no filtering itself.
                ThingSmartSdk.getEventBus().post(new CountrySelectEventModel(s.toString()));
            }
        });

        // getStringExtra gives null when the caller set no country code, and the presenter
        // receives that null as is.
        mPresenter = new CountryPresenter(this, this, getIntent().getStringExtra(Constants.KEY_COUNTRY_CODE));
        // The rows appear once updateView is called on this view.
        mPresenter.getData();
    }

    private void onCountryClick(CountryData country) {
        if (country != null) {
            ThingLiveBus.of(EventDefineOfCountryEventsManager.class).selectCountry()
                    .setValue(new CountryRespBean(country.getCountryCode(), country.getCountryName(), country.getCountryFlagUrl()));
        }
        // The presenter is told even when country is null, so it decides whether the page closes.
        mPresenter.onItemClick(country);
    }

    @Override
    public void updateView(List<CountryData> areaList) {
        // Both collections are cleared together, so the map never holds a row that is no longer
        // shown.
        mItems.clear();
        mCountries.clear();
        for (CountryData country : areaList) {
            CountryViewBean item = new CountryViewBean(country.getCountryName(), country.getCountryCode(), country.getPinyin());
            mItems.add(item);
            mCountries.put(item, country);
        }
        // Passes the same list the adapter already holds, now refilled in the order of areaList.
        mAdapter.updateData(mItems);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null only if onCreate stopped before creating it.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean needLogin() {
        // The page can be opened before the user signs in.
        return false;
    }
}
