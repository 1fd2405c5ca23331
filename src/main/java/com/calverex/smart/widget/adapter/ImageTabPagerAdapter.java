/*
 * A pager adapter that reports zero pages, matches no view to any page object and supplies no
 * icons.
 */
package com.calverex.smart.widget.adapter;

import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class ImageTabPagerAdapter extends PagerAdapter implements ITabPagerAdapter {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return false;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Assumes the object kept for a page is its View; any other type fails the cast.
        container.removeView((View) object);
    }

    @Override
    public Spanned getPageImage(int position) {
        return null;
    }

    @Override
    public Uri getPageImageUri(int position) {
        return null;
    }
}
