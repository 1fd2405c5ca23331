/*
 * Single-method listener, so it can be given as a lambda to
 * IThingGwSearcher.registerGwSearchListener.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.android.hardware.bean.HgwBean;

/** Hears each gateway that a gateway search finds. */
public interface IGwSearchListener {
    void onDevFind(HgwBean hgwBean);
}
