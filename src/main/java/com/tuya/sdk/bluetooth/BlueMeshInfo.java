/*
 * Extends the mesh bean with per-device provisioning data: allocated addresses, vendor id, MAC,
 * status and a session key. The copy constructor copies only the mesh-level fields from an
 * existing bean and leaves the device fields at their defaults. getDeviceAddress passes the
 * addresses handed out so far to the allocator and appends each successful result to that list.
 * The session key is cloned both when set and when read, so neither the caller's array nor a
 * returned array shares storage with the stored key.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;
import java.util.List;

public class BlueMeshInfo extends BlueMeshBean {
    public List<Integer> allocDeviceAddress;
    public int vendorId;
    public String macAdress;
    public int status;
    public byte[] sessionKey;

    public BlueMeshInfo() {
    }

    public BlueMeshInfo(BlueMeshBean meshBean) {
        setMeshId(meshBean.getMeshId());
        setCode(meshBean.getCode());
        setPassword(meshBean.getPassword());
        setShare(meshBean.isShare());
        setLocalKey(meshBean.getLocalKey());
        setName(meshBean.getName());
        setPv(meshBean.getPv());
    }

    /**
     * @return 分配设备地址，分配失败时为 -1
     */
    public int getDeviceAddress() {
        // -1 is never recorded. The list is created only on the first successful allocation, so
        // the allocator receives null until then.
        int address = AddressAllocator.allocAddress(allocDeviceAddress);
        if (address != -1) {
            if (allocDeviceAddress == null) {
                allocDeviceAddress = new ArrayList<>();
            }
            allocDeviceAddress.add(address);
        }
        return address;
    }

    /**
     * @return mesh 设备的 mac
     */
    public String getMacAdress() {
        return macAdress;
    }

    /**
     * @return mesh 设备的 sessionKey
     */
    public byte[] getSessionKey() {
        return sessionKey != null ? sessionKey.clone() : null;
    }

    /**
     * @return 设备的状态
     */
    public int getStatus() {
        return status;
    }


    /**
     * @return vendor id
     */
    public int getVendorId() {
        return vendorId;
    }


    /**
     * 设置 mac
     * @param macAdress mac
     */
    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    /**
     * 设置 session key
     * @param sessionKey sessionKey
     */
    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = (sessionKey != null ? sessionKey.clone() : null);
    }

    /**
     * 设置 status
     * @param status status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置 vendor id
     * @param vendorId vendor id
     */
    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }
}
