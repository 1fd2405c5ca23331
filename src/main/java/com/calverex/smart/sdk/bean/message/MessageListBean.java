/*
 * One page of MessageBean results with the overall total, which lets a pager compare the total
 * with the count loaded so far.
 */
package com.calverex.smart.sdk.bean.message;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of messages and how many there are in all.
 */
public class MessageListBean {
    private int totalCount;
    /**
     * Empty, not null, until set.
     */
    private List<MessageBean> datas = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MessageBean> getDatas() {
        return datas;
    }

    public void setDatas(List<MessageBean> datas) {
        this.datas = datas;
    }
}
