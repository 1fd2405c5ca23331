/*
 * Holds a camera's configuration as a plain bean: private fields with getters and setters, nested
 * beans for the P2P settings and audio attributes, and one derived method that writes the P2P
 * settings as JSON with fastjson. Nothing is validated. A field that is never set keeps its Java
 * default: 0 for ints and null for objects and lists.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A camera's P2P configuration as the cloud returns it: ids, password and P2P settings, and what
 * the camera supports (clarity, video count, zoom, local storage, audio modes).
 */
public class CameraInfoBean {

    private String id;
    private String p2pId;
    private String password;
    /**
     * skill is kept as raw text; this class does not parse it.
     */
    private String skill;
    private int p2pSpecifiedType;
    private int vedioClarity;
    private int videoNum;
    private int maxZoomInTimes;
    private int localStorage;
    private P2pConfig p2pConfig;
    private AudioAttributes audioAttributes;
    private int p2pPolicy;

    /** How the app connects: 1 = over the local network first. */
    public int getP2pPolicy() {
        return p2pPolicy;
    }

    public void setP2pPolicy(int p2pPolicy) {
        this.p2pPolicy = p2pPolicy;
    }

    /** The P2P settings: init string and key. */
    public static class P2pConfig {
        private String initStr;
        private String p2pKey;
        /**
         * Typed Object, so whatever value the JSON parser produces is kept as it is and written
         * back unchanged by getP2PConfigStr.
         */
        private Object session;

        /** The session data of a skill P2P connection (a JSON object). */
        public Object getSession() {
            return session;
        }

        public void setSession(Object session) {
            this.session = session;
        }

        public String getInitStr() {
            return initStr;
        }

        public void setInitStr(String initStr) {
            this.initStr = initStr;
        }

        public String getP2pKey() {
            return p2pKey;
        }

        public void setP2pKey(String p2pKey) {
            this.p2pKey = p2pKey;
        }
    }

    /** The audio the camera supports: talk modes (the first is the default) and hardware abilities. */
    public static class AudioAttributes {
        /**
         * The getter hands back the stored list itself, so a caller's changes show in this bean.
         * The list may be null when absent.
         */
        private List<Integer> callMode;
        private List<Integer> hardwareCapability;

        public List<Integer> getCallMode() {
            return callMode;
        }

        public void setCallMode(List<Integer> callMode) {
            this.callMode = callMode;
        }

        public List<Integer> getHardwareCapability() {
            return hardwareCapability;
        }

        public void setHardwareCapability(List<Integer> hardwareCapability) {
            this.hardwareCapability = hardwareCapability;
        }
    }

    /**
     * One-line accessors with no checks; the setters accept any value, including null.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getP2pId() { return p2pId; }
    public void setP2pId(String p2pId) { this.p2pId = p2pId; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getSkill() { return skill; }
    public void setSkill(String skill) { this.skill = skill; }
    public int getP2pSpecifiedType() { return p2pSpecifiedType; }
    public void setP2pSpecifiedType(int p2pSpecifiedType) { this.p2pSpecifiedType = p2pSpecifiedType; }
    public int getVedioClarity() { return vedioClarity; }
    public void setVedioClarity(int vedioClarity) { this.vedioClarity = vedioClarity; }
    public int getVideoNum() { return videoNum; }
    public void setVideoNum(int videoNum) { this.videoNum = videoNum; }
    public int getMaxZoomInTimes() { return maxZoomInTimes; }
    public void setMaxZoomInTimes(int maxZoomInTimes) { this.maxZoomInTimes = maxZoomInTimes; }
    public int getLocalStorage() { return localStorage; }
    public void setLocalStorage(int localStorage) { this.localStorage = localStorage; }
    public P2pConfig getP2pConfig() { return p2pConfig; }
    public void setP2pConfig(P2pConfig p2pConfig) { this.p2pConfig = p2pConfig; }
    public AudioAttributes getAudioAttributes() { return audioAttributes; }
    public void setAudioAttributes(AudioAttributes audioAttributes) { this.audioAttributes = audioAttributes; }

    /** The P2P settings as JSON text (the token a P2P 4 connect sends). */
    public String getP2PConfigStr() {
        // Reads the p2pConfig field directly, so the result follows the latest setP2pConfig.
        // fastjson serializes through the getters into initStr, p2pKey and session keys, and by
        // default leaves null fields out. A config with only initStr "a" set yields
        // {"initStr":"a"}.
        return p2pConfig == null ? null : JSON.toJSONString(p2pConfig);
    }
}
