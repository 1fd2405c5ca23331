/*
 * Adapts a list of contact entries for a ListView. getView reuses or inflates the row layout and
 * hands it to the subclass's populateDataForRow. The three SectionIndexer methods pass straight
 * through to a ContactsSectionIndexer.
 */
package com.calverex.smart.uispecs.component.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;

import java.util.List;

/**
 * A list adapter of contact entries: each row is inflated from the given layout and filled by
 * {@link #populateDataForRow}; the section indexer (first letters) serves the list's fast scroll.
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {

    private final int resource;
    private ContactsSectionIndexer indexer;

    public ContactListAdapter(Context context, int row_res_id, List<ContactItemInterface> items) {
        super(context, row_res_id, items);
        this.resource = row_res_id;
        // The indexer is built once from the list as given, so the list has to be sorted already;
        // setIndexer replaces it with one built elsewhere.
        this.indexer = new ContactsSectionIndexer(items);
    }

    /** Fills one row's views from its entry. */
    public abstract void populateDataForRow(View view, ContactItemInterface item, int position);

    public void setIndexer(ContactsSectionIndexer indexer) {
        this.indexer = indexer;
    }

    public ContactsSectionIndexer getIndexer() {
        return indexer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous entry's content, so populateDataForRow must set
        // every view it uses.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        populateDataForRow(view, getItem(position), position);
        return view;
    }

    @Override
    public Object[] getSections() {
        return indexer.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return indexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return indexer.getSectionForPosition(position);
    }
}
