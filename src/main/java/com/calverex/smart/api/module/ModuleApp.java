/*
 * Module base class: subclasses must implement route, while invokeEvent does nothing unless it is
 * overridden.
 */
package com.calverex.smart.api.module;

import android.content.Context;
import android.os.Bundle;

public abstract class ModuleApp {
  public abstract void route(final Context context, final String url, final Bundle bundle, final int requestCode);
  public void invokeEvent(String eventName, Bundle bundle){

  }
}
