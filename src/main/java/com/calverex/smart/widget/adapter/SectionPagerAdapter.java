/*
 * Backs a fragment pager with parallel arrays: fragments give the page count and items, titles
 * give tab labels, and the optional icon URL and icon-font arrays feed the ITabPagerAdapter
 * getters. resetData swaps all four arrays, then calls notifyDataSetChanged so the pager rebuilds
 * its pages. Titles must be at least as long as fragments, while the icon arrays may be null or
 * shorter, and missing positions give null.
 */
package com.calverex.smart.widget.adapter;

import android.net.Uri;
import android.text.Spanned;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SectionPagerAdapter extends FragmentPagerAdapter implements ITabPagerAdapter {
    private String[] title;
    private String[] icons;
    private Fragment[] fragments;
    private Spanned[] iconFonts;

    public SectionPagerAdapter(FragmentManager manager, String[] title, Fragment[] fragments,
                               String[] icons, Spanned[] iconFont) {
        super(manager);
        this.title = title;
        this.fragments = fragments;
        this.icons = icons;
        this.iconFonts = iconFont;
    }

    public void resetData(String[] title, Fragment[] fragment) {
        // Passes null for both icon arrays, so after this call every page reports no icon.
        resetData(title, fragment, null, null);
    }

    public void resetData(String[] title, Fragment[] fragments,
                          String[] iconUrls, Spanned[] iconFonts) {
        this.title = title;
        this.fragments = fragments;
        this.icons = iconUrls;
        this.iconFonts = iconFonts;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }

    @Override
    public Spanned getPageImage(int position) {
        // The length check makes short arrays safe: with two icon-font entries, position 2 returns
        // null instead of throwing.
        return (iconFonts != null && iconFonts.length > position)? iconFonts[position] : null;
    }

    @Override
    public Uri getPageImageUri(int position) {
        // Each URL string is parsed on every call; no Uri objects are cached.
        return (icons != null && icons.length > position)? Uri.parse(this.icons[position]) : null;
    }
}
