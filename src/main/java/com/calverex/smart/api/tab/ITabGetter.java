/*
 * Supplies a tab's fragment and indicator view. The constants are distinct bits, 0x01 and 0x02, so
 * both together give 3.
 */
package com.calverex.smart.api.tab;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface ITabGetter {
   int ACTIVITY_RESULT = 0x01;
   int ACTIVITY_PERMISSION = 0x02;


   Fragment getFragment();

   int getDeliveryCallbacks();
   View getIndicatorView(Context context);
}
