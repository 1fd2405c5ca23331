/*
 * Collects connection options in a mutable Builder and freezes them into final fields when build()
 * runs. The two lists are copied when set through the Builder, and null becomes an empty list.
 * Everything else is stored as given: unset numbers are 0 and unset objects are null. The getters
 * return the stored lists directly, so a caller can still change the contents of a built object's
 * lists.
 */
package com.tuya.smart.sdk.builder;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.android.blemesh.api.MeshConnectStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * How to connect to a SIG mesh locally: which mesh, which node (strategy 2 connects one node),
 * which devices and already-found device beans, the TTL and scan timeout, and who is told about
 * the connection state. Built with {@link Builder}.
 */
public class MeshConnectBuilder {

    private final SigMeshBean sigMeshBean;
    private final String nodeId;
    private final int connectStrategy;
    private final List<SearchDeviceBean> searchDeviceBeans;
    private final List<String> deviceList;
    private final int ttl;
    private final long scanTimeout;
    private final MeshConnectStatusListener listener;

    /**
     * The constructor is private, so instances come only from Builder.build(). It takes the
     * Builder's values as they stand at build time. Because the setters replace the lists rather
     * than mutate them, later Builder calls leave an already built object unchanged.
     */
    private MeshConnectBuilder(Builder b) {
        this.sigMeshBean = b.sigMeshBean;
        this.nodeId = b.nodeId;
        this.connectStrategy = b.connectStrategy;
        this.searchDeviceBeans = b.searchDeviceBeans;
        this.deviceList = b.deviceList;
        this.ttl = b.ttl;
        this.scanTimeout = b.scanTimeout;
        this.listener = b.listener;
    }

    public SigMeshBean getSigMeshBean() {
        return sigMeshBean;
    }

    public String getNodeId() {
        return nodeId;
    }

    public int getConnectStrategy() {
        return connectStrategy;
    }

    public List<SearchDeviceBean> getSearchDeviceBean() {
        return searchDeviceBeans;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public int getTTL() {
        return ttl;
    }

    public long getScanTimeout() {
        return scanTimeout;
    }

    public MeshConnectStatusListener getListener() {
        return listener;
    }

    public static class Builder {
        private SigMeshBean sigMeshBean;
        private String nodeId;
        private int connectStrategy;
        /**
         * Both lists start empty, so getSearchDeviceBean and getDeviceList never return null, even
         * when their setters are never called.
         */
        private List<SearchDeviceBean> searchDeviceBeans = new ArrayList<>();
        private List<String> deviceList = new ArrayList<>();
        /**
         * ttl and scanTimeout stay 0 unless set; no range check is applied to them.
         */
        private int ttl;
        private long scanTimeout;
        private MeshConnectStatusListener listener;

        public Builder setSigMeshBean(SigMeshBean sigMeshBean) {
            this.sigMeshBean = sigMeshBean;
            return this;
        }

        /**
         * Despite the plural name, this stores a single node id, and a second call overwrites the
         * first.
         */
        public Builder setNodeIds(String nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder setConnectStrategy(int connectStrategy) {
            this.connectStrategy = connectStrategy;
            return this;
        }

        public Builder setSearchDeviceBean(List<SearchDeviceBean> searchDeviceBeans) {
            // Copies the caller's list, so later changes the caller makes to it do not reach the
            // builder; null becomes an empty list.
            this.searchDeviceBeans = searchDeviceBeans == null ? new ArrayList<SearchDeviceBean>() : new ArrayList<>(searchDeviceBeans);
            return this;
        }

        public Builder setDeviceList(List<String> deviceList) {
            // Follows the same copy and null rule as setSearchDeviceBean.
            this.deviceList = deviceList == null ? new ArrayList<String>() : new ArrayList<>(deviceList);
            return this;
        }

        public Builder setTTL(int ttl) {
            this.ttl = ttl;
            return this;
        }

        public Builder setScanTimeout(long scanTimeout) {
            this.scanTimeout = scanTimeout;
            return this;
        }

        public Builder setConnectStatusListener(MeshConnectStatusListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new object from the current settings, so one Builder can produce
         * several instances.
         */
        public MeshConnectBuilder build() {
            return new MeshConnectBuilder(this);
        }
    }
}
