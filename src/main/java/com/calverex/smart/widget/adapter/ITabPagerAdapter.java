/*
 * Lets a tab strip ask a pager for each page's icon, as styled text or an image URI.
 */
package com.calverex.smart.widget.adapter;

import android.net.Uri;
import android.text.Spanned;

public interface ITabPagerAdapter {
  Spanned getPageImage(int position);
  Uri getPageImageUri(int position);
}
