/*
 * Has no setters, so the three values are fixed when the constructor runs and are only read
 * afterwards.
 */
package com.calverex.smart.sdk.bean;

/**
 * Where a pairing run waits for the app: the device (uuid), the stage of the run (configStage) and
 * the state the device reported there (status), e.g. the router could not be joined.
 */
public class PauseStateData {
    private String uuid;
    private int configStage;
    private int status;

    /**
     * The no-argument form leaves uuid null and both ints at 0, so stage 0 and status 0 are also
     * what an empty instance reports.
     */
    public PauseStateData() {
    }

    public PauseStateData(String uuid, int configStage, int status) {
        this.uuid = uuid;
        this.configStage = configStage;
        this.status = status;
    }

    public String getUuid() {
        return uuid;
    }

    public int getConfigStage() {
        return configStage;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "PauseStateData{uuid='" + uuid + "', configStage=" + configStage + ", status=" + status + '}';
    }
}
