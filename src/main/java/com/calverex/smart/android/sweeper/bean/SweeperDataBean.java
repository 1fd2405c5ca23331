/*
 * Plain holder of one map file's location (bucket and path), its type as text and the device it
 * came from; every field starts null and is set through its own setter.
 */
package com.calverex.smart.android.sweeper.bean;

/**
 * Where a robot vacuum stored a map file: bucket, path and map type.
 */
public class SweeperDataBean {
    private String devId;
    private String mapPath;
    private String mapType;
    private String bucket;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMapPath() {
        return mapPath;
    }

    public void setMapPath(String mapPath) {
        this.mapPath = mapPath;
    }

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
