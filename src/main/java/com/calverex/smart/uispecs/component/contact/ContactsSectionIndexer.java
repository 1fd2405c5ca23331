/*
 * In one pass over an entry list, builds the section titles, the index where each section starts
 * and the section of every position. SectionIndexer queries are then answered from these lists.
 */
package com.calverex.smart.uispecs.component.contact;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The sections of a sorted contact list: one a first letter ("A".."Z"), and "#" for entries that
 * start otherwise; each section starts at the first entry with that letter.
 */
public class ContactsSectionIndexer implements SectionIndexer {

    private static final String OTHER = "#";

    private final List<String> sections = new ArrayList<>();
    private final List<Integer> sectionStarts = new ArrayList<>();
    private final List<Integer> sectionOfPosition = new ArrayList<>();

    public ContactsSectionIndexer(List<ContactItemInterface> items) {
        for (int i = 0; i < items.size(); i++) {
            String section = sectionTitle(items.get(i).getItemForIndex());
            int last = sections.size() - 1;
            // A section opens only when the title differs from the previous entry's, so the list
            // must be sorted. "Ann", "Bob", "bea", "Carl" give sections A, B, C starting at 0, 1,
            // 3, with positions mapped to 0, 1, 1, 2.
            if (last < 0 || !sections.get(last).equals(section)) {
                sections.add(section);
                sectionStarts.add(i);
            }
            sectionOfPosition.add(sections.size() - 1);
        }
    }

    /** The section title of an index text: its first letter upper-cased, or "#". */
    public static String sectionTitle(String indexText) {
        if (indexText == null || indexText.isEmpty()) {
            return OTHER;
        }
        char first = Character.toUpperCase(indexText.charAt(0));
        // Only ASCII A to Z count as letters; a first character that is a digit or an accented
        // letter such as é falls under "#".
        return first >= 'A' && first <= 'Z' ? String.valueOf(first).toUpperCase(Locale.ROOT) : OTHER;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sections.isEmpty()) {
            return 0;
        }
        // Out-of-range indexes are clamped to the first or last section; with no entries, 0 is
        // returned.
        int index = Math.max(0, Math.min(sectionIndex, sections.size() - 1));
        return sectionStarts.get(index);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (sectionOfPosition.isEmpty()) {
            return 0;
        }
        int index = Math.max(0, Math.min(position, sectionOfPosition.size() - 1));
        return sectionOfPosition.get(index);
    }
}
