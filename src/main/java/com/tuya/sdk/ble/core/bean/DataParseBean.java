/*
 * Holds one batch-data package: the header strings, the dp descriptions and the records. Filter
 * values can arrive before the descriptions. When they do, updateDpDesBeanFilter parks them in
 * pendingFilters, and updateDpDesBean applies them once the descriptions are set. Filters
 * therefore reach the descriptions in either call order.
 */
package com.tuya.sdk.ble.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One package of the batch data channel: its header (product id, uuid, OTA description, the dp
 * descriptions and the id of the time dp) and the records read with those descriptions.
 */
public class DataParseBean {
    public String pid;
    public String uuid;
    public String otaDes;
    /**
     * -1 until a time dp id is set.
     */
    public int timeDpId = -1;
    public List<DpDesBean> dpDesList;
    public List<BatchDps> batchDps;

    /**
     * Only the latest list is kept: a second filter call before the descriptions arrive replaces
     * the first.
     */
    private List<DpDesBean> pendingFilters;

    /** Sets the dp descriptions; filter values read before them are applied now. */
    public void updateDpDesBean(List<DpDesBean> dpDesBeans) {
        // A null list becomes empty, so later filters are no longer parked but simply find no
        // match.
        dpDesList = dpDesBeans == null ? new ArrayList<DpDesBean>() : dpDesBeans;
        if (pendingFilters != null) {
            List<DpDesBean> filters = pendingFilters;
            // Cleared before applying, so the same filters are not applied again by a later
            // updateDpDesBean.
            pendingFilters = null;
            updateDpDesBeanFilter(filters);
        }
    }

    /**
     * Gives the descriptions with the same dp id the filter value: a record whose value equals
     * it is skipped. Filters for dp ids without a description are ignored.
     */
    public void updateDpDesBeanFilter(List<DpDesBean> filters) {
        if (filters == null) {
            return;
        }
        if (dpDesList == null) {
            pendingFilters = filters;
            return;
        }
        for (DpDesBean filter : filters) {
            for (DpDesBean des : dpDesList) {
                // Every description with the id takes the filter's byte array by reference; with
                // several filters for one id, the last one wins.
                if (des.dpId == filter.dpId) {
                    des.filterValue = filter.filterValue;
                }
            }
        }
    }

    /** How one dp is stored in a record: its id, type and value length. */
    public static class DpDesBean {
        public int dpId;
        public int type;
        public int length;
        public byte[] filterValue;
    }

    /** One record: the dps as JSON and their time in seconds. */
    public static class BatchDps {
        private String dps;
        private String dpsTime;

        public String getDps() {
            return dps;
        }

        public void setDps(String dps) {
            this.dps = dps;
        }

        public String getDpsTime() {
            return dpsTime;
        }

        public void setDpsTime(String dpsTime) {
            this.dpsTime = dpsTime;
        }
    }
}
