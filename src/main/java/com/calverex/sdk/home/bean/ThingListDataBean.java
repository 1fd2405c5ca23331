/*
 * Gathers everything one home's data answer carries into a single holder: the home, its device,
 * group, mesh and product lists, the shared device and group lists, the sort list, and the
 * relation as a JSON string. Every list starts empty, so a freshly built or partly filled bean
 * hands back empty lists rather than null, unless a setter or the JSON reader puts null in.
 * addDevices and addProducts let extra entries be appended after the answer was read.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.bean.BeaconMeshBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one home as the home data requests answer it (HomeDataApi): the home itself, its
 * devices, groups, meshes, products, the devices and groups shared with the user, the sort list
 * and the relation tree (JSON). It is also what the home data cache stores as JSON.
 */
public class ThingListDataBean {

    private HomeResponseBean homeResponseBean;
    private List<DeviceRespBean> deviceRespBeen = new ArrayList<>();
    private List<GroupRespBean> groupBeen = new ArrayList<>();
    private List<BlueMeshBean> meshBeen = new ArrayList<>();
    private List<SigMeshBean> sigMeshBeen = new ArrayList<>();
    private List<BeaconMeshBean> beacons = new ArrayList<>();
    private List<ProductBean> productBeen = new ArrayList<>();
    private List<DeviceRespBean> deviceRespShareList = new ArrayList<>();
    private List<GroupRespBean> groupRespShareList = new ArrayList<>();
    private List<DeviceSortResponseBean> deviceSortResponseBeans = new ArrayList<>();
    /**
     * Kept as raw JSON text; this bean never parses it.
     */
    private String relation;

    /** Appends the devices (e.g. the local devices of the home); null adds nothing. */
    public void addDevices(List<? extends DeviceRespBean> devices) {
        // An empty list also returns early, so the field is not replaced by a copy for nothing.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        // The list is copied before appending, so entries are never written into a list that came
        // in through setDeviceRespBeen. That list may be shared or fixed-size. For example, after
        // setDeviceRespBeen(a) with 2 devices and addDevices(b) with 1, the field holds a new list
        // of 3 and a still has 2. A null field starts from empty.
        deviceRespBeen = new ArrayList<>(deviceRespBeen == null ? new ArrayList<DeviceRespBean>() : deviceRespBeen);
        deviceRespBeen.addAll(devices);
    }

    /** Appends the products; null adds nothing. */
    public void addProducts(List<? extends ProductBean> products) {
        if (products == null || products.isEmpty()) {
            return;
        }
        // Same copy-then-append as addDevices, so a product list set from outside is left as it
        // was.
        productBeen = new ArrayList<>(productBeen == null ? new ArrayList<ProductBean>() : productBeen);
        productBeen.addAll(products);
    }

    public HomeResponseBean getHomeResponseBean() {
        return homeResponseBean;
    }

    public void setHomeResponseBean(HomeResponseBean homeResponseBean) {
        this.homeResponseBean = homeResponseBean;
    }

    public List<DeviceRespBean> getDeviceRespBeen() {
        return deviceRespBeen;
    }

    public void setDeviceRespBeen(List<DeviceRespBean> deviceRespBeen) {
        this.deviceRespBeen = deviceRespBeen;
    }

    public List<GroupRespBean> getGroupBeen() {
        return groupBeen;
    }

    public void setGroupBeen(List<GroupRespBean> groupBeen) {
        this.groupBeen = groupBeen;
    }

    public List<BlueMeshBean> getMeshBeen() {
        return meshBeen;
    }

    public void setMeshBeen(List<BlueMeshBean> meshBeen) {
        this.meshBeen = meshBeen;
    }

    public List<SigMeshBean> getSigMeshBeen() {
        return sigMeshBeen;
    }

    public void setSigMeshBeen(List<SigMeshBean> sigMeshBeen) {
        this.sigMeshBeen = sigMeshBeen;
    }

    public List<BeaconMeshBean> getBeacons() {
        return beacons;
    }

    public void setBeacons(List<BeaconMeshBean> beacons) {
        this.beacons = beacons;
    }

    public List<ProductBean> getProductBeen() {
        return productBeen;
    }

    public void setProductBeen(List<ProductBean> productBeen) {
        this.productBeen = productBeen;
    }

    public List<DeviceRespBean> getDeviceRespShareList() {
        return deviceRespShareList;
    }

    public void setDeviceRespShareList(List<DeviceRespBean> deviceRespShareList) {
        this.deviceRespShareList = deviceRespShareList;
    }

    public List<GroupRespBean> getGroupRespShareList() {
        return groupRespShareList;
    }

    public void setGroupRespShareList(List<GroupRespBean> groupRespShareList) {
        this.groupRespShareList = groupRespShareList;
    }

    public List<DeviceSortResponseBean> getDeviceSortResponseBeans() {
        return deviceSortResponseBeans;
    }

    public void setDeviceSortResponseBeans(List<DeviceSortResponseBean> deviceSortResponseBeans) {
        this.deviceSortResponseBeans = deviceSortResponseBeans;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
