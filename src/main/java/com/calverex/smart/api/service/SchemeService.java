package com.calverex.smart.api.service;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlBuilder;

public abstract class SchemeService extends MicroService {

  /**
   * Enter Activity
   *  @param context
   * @param url
   */
  public abstract void execute(final Context context, final String url, final Bundle bundle, final int requestCode);

  /**
   * Enter Activity
   *
   * @param urlBuilder
   */
  public abstract void execute(final UrlBuilder urlBuilder);

  public abstract void setScheme(final String scheme);

  public abstract String getAppScheme();

  public abstract void registerRouteEventListener(final RouteEventListener listener);


  /**
   * Maps a route target name to the module class name that handles it.
   */
  public abstract String getModuleClassByTarget(final String target);

  /**
   * Verify url is the url-provided by self
   *
   * @param url verify-url
   * @return if verify url is valide
   */
  public abstract boolean isSchemeSupport(String url);

  /**
   * Used by UrlRouter.sendEvent, which always passes a non-null bundle.
   */
  public abstract void sendEvent(final String component, final Bundle bundle);


}
