package com.calverex.stencil.bean.location;

import com.calverex.smart.android.mvp.bean.IBean;

/**
 * Parameters of a location request (ILocation.start(LocationParam)).
 */
public class LocationParam implements IBean {
}
