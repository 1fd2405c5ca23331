/*
 * Lists every country from CountryUtils and narrows the list as the search text changes. mAll
 * keeps the full list, and filter rebuilds mShown and the adapter's strings together, so a row
 * position always indexes mShown. Selecting a row saves the country key, sets the result and
 * finishes.
 */
package com.tuya.smart.android.demo.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.CountryUtils;
import com.tuya.smart.android.demo.base.widget.contact.ContactItemInterface;
import com.tuya.smart.android.demo.login.CountryViewBean;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a country for a phone number: the known countries with their calling codes, filtered by
 * the search text (name or code); a tap keeps the country as the chosen one (CountryUtils reads it)
 * and returns its name and calling code (extras COUNTRY_NAME, PHONE_CODE) as the result.
 */
public class CountryListActivity extends BaseActivity {
    public static final String EXTRA_COUNTRY_NAME = "COUNTRY_NAME";
    public static final String EXTRA_PHONE_CODE = "PHONE_CODE";

    private final List<CountryViewBean> mAll = new ArrayList<>();
    /**
     * Same order and size as the adapter's rows; the click listener looks rows up here.
     */
    private final List<CountryViewBean> mShown = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.country_select);
        // Every entry is assumed to be a CountryViewBean; any other type would throw
        // ClassCastException.
        for (ContactItemInterface item : CountryUtils.getSampleContactList()) {
            mAll.add((CountryViewBean) item);
        }
        ListView list = findViewById(R.id.country_list);
        // Starts empty; filter("") at the end of onCreate fills it.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> select(mShown.get(position)));
        ((EditText) findViewById(R.id.country_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        filter("");
    }

    /** Shows the countries whose name or calling code holds the text (any case). */
    void filter(String text) {
        // Upper-cased with Locale.ROOT so matching does not depend on the device language; for
        // example, "ger" becomes "GER" and matches "Germany".
        String key = text.trim().toUpperCase(Locale.ROOT);
        mShown.clear();
        mAdapter.clear();
        for (CountryViewBean bean : mAll) {
            // An empty key keeps every country. The calling code is matched as typed, so "4"
            // matches any code containing a 4, such as "49" or "44".
            if (key.isEmpty() || bean.getCountryName().toUpperCase(Locale.ROOT).contains(key)
                    || bean.getNumber().contains(key)) {
                mShown.add(bean);
                // Row text is the name, two spaces and the code, for example "Germany  +49".
                mAdapter.add(bean.getCountryName() + "  +" + bean.getNumber());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void select(CountryViewBean bean) {
        // Stored before returning, so later screens start with this country.
        PreferenceUtils.putString(this, CountryUtils.PREF_COUNTRY_KEY, bean.getKey());
        Intent data = new Intent();
        data.putExtra(EXTRA_COUNTRY_NAME, bean.getCountryName());
        data.putExtra(EXTRA_PHONE_CODE, bean.getNumber());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean needLogin() {
        // Picking a country happens before login, so no signed-in user is needed.
        return false;
    }
}
