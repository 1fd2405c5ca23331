/*
 * Binds country rows in the contact-style list and re-sorts and re-indexes the list when new data
 * arrives. populateDataForRow fills a recycled row view for one item, setting the name and dialing
 * code. It reads CountrySelectManager's show flag to decide whether the code is visible.
 * updateData sorts the given list, builds a new section indexer from it, then asks the list to
 * redraw.
 */
package com.calverex.smart.country.select.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.country.select.CountrySelectManager;
import com.calverex.smart.country.select.R;
import com.calverex.smart.uispecs.component.contact.ContactItemComparator;
import com.calverex.smart.uispecs.component.contact.ContactItemInterface;
import com.calverex.smart.uispecs.component.contact.ContactListAdapter;
import com.calverex.smart.uispecs.component.contact.ContactsSectionIndexer;
import com.calverex.stencil.bean.CountryViewBean;

import java.util.Collections;
import java.util.List;

public class CountryAdpater extends ContactListAdapter {

    private static final String TAG = "CountryAdpater";

    public CountryAdpater(Context context, int row_res_id, List<ContactItemInterface> items) {
        super(context, row_res_id, items);
    }

    @Override
    public void populateDataForRow(View view, ContactItemInterface contactItemInterface, int parentPosition) {

        TextView nameView = view.findViewById(R.id.nameView);
        TextView countryCode = view.findViewById(R.id.tv_country_code);

        nameView.setSingleLine();
        // TruncateAt.valueOf("MIDDLE") resolves to TruncateAt.MIDDLE, so long single-line text
        // keeps its start and end with an ellipsis between them.
        nameView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));

        countryCode.setSingleLine();
        countryCode.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));

        // Items that are not CountryViewBean get no text or visibility set here, so their row
        // views are left as they were.
        if (contactItemInterface instanceof CountryViewBean) {
            CountryViewBean countryItem = (CountryViewBean) contactItemInterface;

            nameView.setText(countryItem.getCountryName());
            // The number is prefixed with "+ " and a space, so a number of "86" shows as "+ 86".
            countryCode.setText("+ " + countryItem.getNumber());
            // The flag is read on every bind, so rows drawn after it changes follow the new value.
            if (CountrySelectManager.getCountryCodeShow()) {
                countryCode.setVisibility(View.VISIBLE);
            } else {
                countryCode.setVisibility(View.GONE);
            }

            L.d(TAG, "countryItem" + nameView);
        }
    }

    /**
     * Sorts the caller's list in place. Sorting must come before building the indexer, since the
     * indexer's sections are computed from the list order it receives.
     */
    public void updateData(List<ContactItemInterface> data) {
        Collections.sort(data, new ContactItemComparator());

        setIndexer(new ContactsSectionIndexer(data));
        notifyDataSetChanged();
    }
}
