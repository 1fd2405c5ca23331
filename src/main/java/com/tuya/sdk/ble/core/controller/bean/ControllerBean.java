/*
 * Collects a controller's device settings in public mutable fields. The Builder sets the start-up
 * values one at a time and records each one's FIELD_* name in updateFields. The values reported at
 * connection time are assigned straight to the fields and never enter updateFields, so they never
 * count as values the Builder was given. A field the Builder was not given keeps its Java default
 * here and is not named in updateFields.
 */
package com.tuya.sdk.ble.core.controller.bean;

import com.tuya.sdk.ble.core.protocol.entity.OtaExtChannel;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a BLE controller knows of its device: the values it was started with (through the
 * Builder) and those the device reported when it connected.
 */
public class ControllerBean {
    /**
     * Each FIELD_* value is spelled exactly like the field it tags; when a field is renamed, its
     * constant has to change with it so the names in updateFields still match.
     */
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_DEVICE_TYPE = "deviceType";
    public static final String FIELD_DEV_NAME = "devName";
    public static final String FIELD_IS_SHARE = "isShare";
    public static final String FIELD_DIRECTLY = "directly";
    public static final String FIELD_IS_FORCE = "isForce";
    public static final String FIELD_UUID = "uuid";
    public static final String FIELD_PRODUCT_ID = "productId";
    public static final String FIELD_PARAMS = "params";
    public static final String FIELD_FLAG = "flag";
    public static final String FIELD_LOGIN_KEY = "loginKey";
    public static final String FIELD_DEV_ID = "devId";

    public String address;
    public int deviceType;
    public String devName;
    public boolean isShare;
    public boolean directly;
    public boolean isForce;
    public String uuid;
    public String productId;
    public Map<String, Object> params;
    public int flag;
    public String loginKey;
    public String devId;
    /**
     * autoConnect has no Builder method and no FIELD_* name, so it is never listed in
     * updateFields.
     */
    public boolean autoConnect;

    // reported by the device when it connects
    public String authKey;
    public boolean newAuthKey;
    public boolean needBeaconKey;
    public String oldDevId;
    public String dv;
    public String pv;
    public String mv;
    public int plugPlayFlag;
    public String zigbeeMac;
    public String deviceCapability;
    public List<OtaExtChannel> otaChannelList;

    /** Names (FIELD_*) of the fields the Builder was given; an update copies only these. */
    public final Set<String> updateFields = new HashSet<>();

    /**
     * Every setter writes straight into the one bean held by the Builder and returns the Builder
     * for chaining; a value given twice keeps the last one, while its name appears in updateFields
     * only once because that is a set.
     */
    public static class Builder {
        /**
         * build() hands out this same instance, not a copy: setters called after build() still
         * change the bean already returned, and building twice yields one object.
         */
        private final ControllerBean bean = new ControllerBean();

        public Builder address(String address) {
            bean.address = address;
            bean.updateFields.add(FIELD_ADDRESS);
            return this;
        }

        public Builder deviceType(int deviceType) {
            bean.deviceType = deviceType;
            bean.updateFields.add(FIELD_DEVICE_TYPE);
            return this;
        }

        public Builder devName(String devName) {
            bean.devName = devName;
            bean.updateFields.add(FIELD_DEV_NAME);
            return this;
        }

        public Builder isShare(boolean isShare) {
            bean.isShare = isShare;
            bean.updateFields.add(FIELD_IS_SHARE);
            return this;
        }

        public Builder directly(boolean directly) {
            bean.directly = directly;
            bean.updateFields.add(FIELD_DIRECTLY);
            return this;
        }

        public Builder isForce(boolean isForce) {
            bean.isForce = isForce;
            bean.updateFields.add(FIELD_IS_FORCE);
            return this;
        }

        public Builder uuid(String uuid) {
            bean.uuid = uuid;
            bean.updateFields.add(FIELD_UUID);
            return this;
        }

        public Builder productId(String productId) {
            bean.productId = productId;
            bean.updateFields.add(FIELD_PRODUCT_ID);
            return this;
        }

        /**
         * The map is stored by reference, so later changes the caller makes to it show up in the
         * bean.
         */
        public Builder params(Map<String, Object> params) {
            bean.params = params;
            bean.updateFields.add(FIELD_PARAMS);
            return this;
        }

        public Builder flag(int flag) {
            bean.flag = flag;
            bean.updateFields.add(FIELD_FLAG);
            return this;
        }

        public Builder loginKey(String loginKey) {
            bean.loginKey = loginKey;
            bean.updateFields.add(FIELD_LOGIN_KEY);
            return this;
        }

        public Builder devId(String devId) {
            bean.devId = devId;
            bean.updateFields.add(FIELD_DEV_ID);
            return this;
        }

        public ControllerBean build() {
            return bean;
        }
    }
}
