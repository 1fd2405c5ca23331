/*
 * Describes how one video stream is split into views, each a SplitInfo with a type and a JSON
 * position array. It offers the width-to-height ratio of the first view of a given type and a
 * check for whether both ball and gun views are present.
 */
package com.calverex.smart.camera.camerasdk.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

public class ThingVideoSplitInfo {
    public static final int SPLIT_TYPE_FULL = -1;
    public static final int SPLIT_TYPE_BALL = 1;
    public static final int SPLIT_TYPE_GUN = 2;
    /**
     * Stored as given; nothing compares it with the size of split_info.
     */
    private int total_split_num;

    private ArrayList<SplitInfo> split_info;


    public int getTotal_split_num() {
        return total_split_num;
    }

    public void setTotal_split_num(int total_split_num) {
        this.total_split_num = total_split_num;
    }

    public ArrayList<SplitInfo> getSplit_info() {
        return split_info;
    }

    public void setSplit_info(ArrayList<SplitInfo> split_info) {
        this.split_info = split_info;
    }

    /**
     * Finds the first entry with the requested type, takes the first inner array of its res_pos
     * and divides element 2 by element 3; [[0,0,1920,1080]] gives 1920/1080 ≈ 1.78. Returns 0 when
     * the list is null, no type matches, or any exception occurs, such as a null or too-short
     * res_pos. A zero element 3 yields Infinity or NaN, since float division does not throw.
     */
    public float getAspectRatio(int type) {
        if (split_info == null) {
            return 0;
        }
        try {
            for (SplitInfo info : split_info) {
                if (info.getType() == type) {
                    JSONArray jsonArray = info.res_pos.getJSONArray(0);
                    return jsonArray.getFloat(2) / jsonArray.getFloat(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 是否支持枪球联动
    public boolean isSupportMultiLinkage() {
        // True only when at least one type-1 and one type-2 entry exist; these literals equal
        // SPLIT_TYPE_BALL and SPLIT_TYPE_GUN, and the order of entries does not matter.
        if (split_info == null) {
            return false;
        }
        boolean ballSupport = false;
        boolean gunSupport = false;
        for (SplitInfo info : split_info) {
            if (info.getType() == 1) {
                ballSupport = true;
            }
            if (info.getType() == 2) {
                gunSupport = true;
            }
        }
        if (ballSupport && gunSupport) {
            return true;
        }
        return false;
    }

    public static class SplitInfo {
        private int type;//<1 全景 1:球 2:枪>
        /**
         * getAspectRatio expects an array whose first element is itself an array with at least
         * four numbers.
         */
        private JSONArray res_pos;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public JSONArray getRes_pos() {
            return res_pos;
        }

        public void setRes_pos(JSONArray res_pos) {
            this.res_pos = res_pos;
        }
    }
}
