/*
 * Holds one environment choice set at construction, with no setter to change it.
 */
package com.calverex.utilscore.config;

public class ThingApiConfig {

    private EnvConfig mEnv;

    public ThingApiConfig(EnvConfig env) {
        mEnv = env;
    }

    public EnvConfig getEnv() {
        return mEnv;
    }

    public enum EnvConfig {
        ONLINE, PREVIEW, DAILY
    }
}
