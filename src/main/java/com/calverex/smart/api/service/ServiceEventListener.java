/*
 * Failure callback that receives a single service name string.
 */
package com.calverex.smart.api.service;

public interface ServiceEventListener {
  void onFaild(final String schemeService);
}
