/*
 * Plain serializable holder for the reply of IMatterModel.getMatterFabric.
 */
package com.calverex.sdk.matter.bean;

import java.io.Serializable;

/**
 * The cloud's answer to a fabric allocation: the fabric id and the controller's node id on it.
 */
public class FabricAllocBean implements Serializable {
    public long fabricId;
    public long nodeId;
}
