/*
 * Mutable bean for one page of the execution log.
 */
package com.calverex.smart.scene.model.log;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the execution log: the total number of records and the records of this page.
 */
public class ExecuteLogList implements Serializable {
    /**
     * Counts every record, not just the ones on this page, so comparing it with the records loaded
     * so far shows whether more pages remain.
     */
    private int totalCount;
    private List<ExecuteLogItem> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ExecuteLogItem> getDatas() {
        return datas;
    }

    public void setDatas(List<ExecuteLogItem> datas) {
        this.datas = datas;
    }
}
