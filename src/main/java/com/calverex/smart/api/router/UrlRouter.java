/*
 * Static routing facade that holds no state of its own. Each call fetches a service from
 * MicroServiceManager.getInstance() by its interface name and delegates to it: SchemeService for
 * executing URLs, schemes and events, and PageRouteService for page lookup. The shorter overloads
 * fill in defaults, a null Bundle and a requestCode of -1, and then reach the four-argument form.
 * makeBuilder prepares a UrlBuilder that can be adjusted before it is passed to
 * execute(UrlBuilder).
 */
package com.calverex.smart.api.router;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.PageRouteService;
import com.calverex.smart.api.service.RouteEventListener;
import com.calverex.smart.api.service.SchemeService;

/**
 * Export UrlRouter
 *
 */
public class UrlRouter {

  /**
   * Shorthand for executing with no extras and requestCode -1.
   */
  public static void execute(final Context context, final String url) {
    execute(context, url, null, -1);
  }

  public static void execute(final Context context, final String url, final Bundle bundle) {
    execute(context, url, bundle, -1);
  }

  /**
   * @see SchemeService#execute(Context, String, Bundle, int)
   */
  public static void execute(final Context context, final String url, final Bundle bundle, final int requestCode) {
    // The SchemeService is looked up again on every call rather than kept in a field.
    MicroServiceManager.getInstance().<SchemeService>findServiceByInterface(SchemeService.class.getName()).execute(context, url, bundle, requestCode);
  }

  /**
   * @see SchemeService#execute(UrlBuilder)
   */
  public static void execute(UrlBuilder builder) {
    MicroServiceManager.getInstance().<SchemeService>findServiceByInterface(SchemeService.class.getName()).execute(builder);
  }

  /**
   * Delegates to PageRouteService, so the type of the returned object depends on that service.
   */
  public static Object routePage(UrlBuilder builder){
    return MicroServiceManager.getInstance().<PageRouteService>findServiceByInterface(PageRouteService.class.getName()).routePage(builder);
  }

  /**
   * Maps a target path to a class through PageRouteService.resolvePath.
   */
  public static Class<?> resolvePage(String target){
    return MicroServiceManager.getInstance().<PageRouteService>findServiceByInterface(PageRouteService.class.getName()).resolvePath(target);
  }

  public static UrlBuilder makeBuilder(final Context context, final String url) {
    return makeBuilder(context, url, null);
  }

  public static UrlBuilder makeBuilder(final Context context, final String url, final Bundle bundle) {
    return makeBuilder(context, url, bundle, -1);
  }

  /**
   * @see UrlBuilder Create a UrlBuilder instance
   * @see #execute(UrlBuilder)
   */
  public static UrlBuilder makeBuilder(final Context context, final String url, final Bundle bundle, final int requestCode) {
    // The extras and the requestCode are applied after construction; the shorter overloads pass a
    // null bundle and -1 as their defaults.
    UrlBuilder urlBuilder = new UrlBuilder(context, url);
    urlBuilder.putExtras(bundle);
    urlBuilder.setRequestCode(requestCode);
    return urlBuilder;
  }

  /**
   * @see SchemeService#setScheme
   */
  public static void setScheme(final String scheme) {
    MicroServiceManager.getInstance().<SchemeService>findServiceByInterface(SchemeService.class.getName()).setScheme(scheme);
  }

  public static String getScheme(){
    return MicroServiceManager.getInstance().<SchemeService>findServiceByInterface(SchemeService.class.getName()).getAppScheme();
  }

  /**
   * @see SchemeService#registerRouteEventListener
   */
  public static void registerRouteEventListener(final RouteEventListener listener) {
    // Unlike the other methods here, this lookup goes through MicroContext instead of
    // MicroServiceManager.
    MicroContext.<SchemeService>findServiceByInterface(SchemeService.class.getName()).registerRouteEventListener(listener);
  }

  /**
   * @see SchemeService#isSchemeSupport
   */
  public static boolean isSchemeSupport(String schemeUrl) {
    return MicroServiceManager.getInstance().<SchemeService>findServiceByInterface(SchemeService.class.getName()).isSchemeSupport(schemeUrl);
  }

  /**
   * Sends the event with no extras; the two-argument form turns that null into an empty Bundle.
   */
  public static void sendEvent(String eventName) {
    sendEvent(eventName, null);
  }

 public static void sendEvent(String eventName,Bundle bundle) {
  // A null bundle is replaced with an empty one, so SchemeService.sendEvent always receives a
  // non-null Bundle.
  if (bundle==null){
   bundle=new Bundle();
  }
  MicroServiceManager.getInstance().<SchemeService>findServiceByInterface(SchemeService.class.getName()).sendEvent(eventName,bundle);
 }
}
