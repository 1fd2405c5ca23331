/*
 * Serializable bag of public fields: counter, encrypted data and UUID strings, plus a
 * node-id-reuse flag that starts false.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class UuidInfo implements Serializable {
    public String counter;

    public String encryptedData;

    public String uuid;

    public boolean nodeIdReuseFlag;
}
