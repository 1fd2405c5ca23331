/*
 * Mutable connection settings passed to a camera's createDevice. The camera keeps this object
 * itself rather than a copy, so setter calls made afterwards change what the next connect reads.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

public class ConfigCameraBean {

    /**
     * connect handles only 2 and 4, and any other value opens no session; the value is also passed
     * to native init.
     */
    private int p2pType;

    /**
     * Used for native initialisation in createDevice and as a connect argument for type 2.
     */
    private String initString;

    /**
     * Becomes the camera's did; connect returns without a callback when it is null.
     */
    private String p2pId;

    /**
     * Held as given here; connect appends the parent's local key and hashes the result.
     */
    private String password;

    private String devId;

    private String localId;

    /**
     * The station camera takes its local key from the parent device rather than from this field.
     */
    private String localKey;

    /**
     * The only String field with a non-null default; it is sent only by type-4 connects.
     */
    private String token = "";

    /**
     * connect replaces a null or empty value with "invalid".
     */
    private String clientTraceId;

    /**
     * Sent only by type-4 connects, together with the LAN flag.
     */
    private String skill;

    private String connectTraceId;

    private boolean isLan;

    /**
     * The station camera reads its node id and parent from device data, not from this field or
     * parentId.
     */
    private String nodeId;

    private String parentId;

    /**
     * Applied through setCameraConfig only when non-empty.
     */
    private String configJson;

    private String virtualCameraUrl;

    private String virtualCameraEncryptKey;

    private String splitVideoInfo;

    public boolean isLan() {
        return isLan;
    }

    public void setLan(boolean lan) {
        isLan = lan;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getP2pType() {
        return p2pType;
    }

    public void setP2pType(int p2pType) {
        this.p2pType = p2pType;
    }

    public String getInitString() {
        return initString;
    }

    public void setInitString(String initString) {
        this.initString = initString;
    }

    public String getP2pId() {
        return p2pId;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClientTraceId() {
        return clientTraceId;
    }

    public void setClientTraceId(String clientTraceId) {
        this.clientTraceId = clientTraceId;
    }

    public String getVirtualCameraUrl() {
        return virtualCameraUrl;
    }

    public void setVirtualCameraUrl(String virtualCameraUrl) {
        this.virtualCameraUrl = virtualCameraUrl;
    }

    public String getVirtualCameraEncryptKey() {
        return virtualCameraEncryptKey;
    }

    public void setVirtualCameraEncryptKey(String virtualCameraEncryptKey) {
        this.virtualCameraEncryptKey = virtualCameraEncryptKey;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getConnectTraceId() {
        return connectTraceId;
    }

    public void setConnectTraceId(String connectTraceId) {
        this.connectTraceId = connectTraceId;
    }

    public String getConfigJson() {
        return configJson;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public String getSplitVideoInfo() {
        return splitVideoInfo;
    }

    public void setSplitVideoInfo(String splitVideoInfo) {
        this.splitVideoInfo = splitVideoInfo;
    }
}
