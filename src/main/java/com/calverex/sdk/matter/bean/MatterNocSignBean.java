/*
 * Reply of IMatterModel.uploadNocSign. Its cloudKey is what updateNoc takes as its second
 * argument.
 */
package com.calverex.sdk.matter.bean;

import java.io.Serializable;

/**
 * The cloud's signature for uploading a device's NOC: the key the upload is stored under and its
 * signature.
 */
public class MatterNocSignBean implements Serializable {
    public String cloudKey;
    public String sign;
}
