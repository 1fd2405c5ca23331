/*
 * Builds a parameter name by putting a fixed four-character prefix, assembled from two char
 * arrays, in front of the given anonymous id.
 */
package com.calverex.smart.jsbridge.utils;

public class AnonymousUtil {

  public static String getParamName(String anonymousId){
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(new String(new char[]{'_', 't'}));
      stringBuilder.append(new String(new char[]{'y', '_'}));
      stringBuilder.append(anonymousId);
      return stringBuilder.toString();
  }
}
