/*
 * Callback for failed routes; errorType is one of the three ERR_ codes, given together with the
 * builder that failed.
 */
package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

public interface RouteEventListener {
  public static final int ERR_INVALID_PARAM = 1;
  public static final int ERR_NO_BROWSER_FOUND = 2;
  public static final int ERR_NO_TARGET_FOUND = 3;

  void onFaild(final int errorType, final UrlBuilder urlBuilder);
}
