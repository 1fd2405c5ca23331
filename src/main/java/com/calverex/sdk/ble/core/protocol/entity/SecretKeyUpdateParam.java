/*
 * Plain mutable holder that carries three key strings together, with no checks on their values.
 */
package com.calverex.sdk.ble.core.protocol.entity;

public class SecretKeyUpdateParam {
   public String secretKey;
   public String localKey;
   public String verifyKey;
}
