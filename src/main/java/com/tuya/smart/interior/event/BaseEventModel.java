/*
 * Base for event models that records where an event came from, using one of the integer source
 * codes declared in this class.
 */
package com.tuya.smart.interior.event;

public class BaseEventModel {



    /**
     * 收到BLE ADV广播数据
     *
     */
    public static final int FROM_BLE_LOCAL = 1;


    /**
     *  另一个mesh分组
     *  通过mq接收到的mesh广播
     */
    public static final int FROM_MESH_LOCAL = 2;

    /**
     *  本人组
     *  通过mq接收到的mesh状态广播
     */
    public static final int FROM_MQ = 3;

    /**
     * 通过LAN接收Mesh状态响应
     */
    public static final int FROM_LAN = 4;

    /**
     * 网关上报
     */
    public static final int FROM_GW = 5;

    /**
     * Beacon广播数据
     */
    public static final int FROM_BEACON = 6;

    /**
     * 本人组，mesh广播数据
     */
    public static final int MESH_MQ_30 = 10;

    /**
     * 老的mesh广播数据，暂时脏兼容
     */
    public static final int MESH_MQ_4 = 11;



    /**
     * Starts at 0, which matches none of the source codes until setFrom is called; setFrom accepts
     * any int without checking it.
     */
    private int from;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

}
