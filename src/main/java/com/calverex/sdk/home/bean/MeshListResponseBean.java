/*
 * Groups three lists of mesh beans, one per mesh kind, into a single holder; each list is stored
 * and returned by reference with no copying.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.sdk.bean.BeaconMeshBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.List;

public class MeshListResponseBean {

    public List<BlueMeshBean> mesh;
    public List<BeaconMeshBean> beaconMesh;
    public List<SigMeshBean> sigmesh;

    /**
     * Alias of getBeaconMesh: both getters return the same beaconMesh field, and setBeacon and
     * setBeaconMesh both write it.
     */
    public List<BeaconMeshBean> getBeacon() {
        return beaconMesh;
    }

    public List<BeaconMeshBean> getBeaconMesh() {
        return beaconMesh;
    }

    public List<BlueMeshBean> getMesh() {
        return mesh;
    }

    public List<SigMeshBean> getSigmesh() {
        return sigmesh;
    }

    public void setBeacon(List<BeaconMeshBean> beaconMesh) {
        this.beaconMesh = beaconMesh;
    }

    public void setBeaconMesh(List<BeaconMeshBean> beaconMesh) {
        this.beaconMesh = beaconMesh;
    }

    public void setMesh(List<BlueMeshBean> mesh) {
        this.mesh = mesh;
    }

    public void setSigmesh(List<SigMeshBean> sigmesh) {
        this.sigmesh = sigmesh;
    }
}
