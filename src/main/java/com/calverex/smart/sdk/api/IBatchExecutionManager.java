package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.BatchExecutionDps;

import java.util.List;

/** Sends the dps of many devices at once, each by the fastest way it is reached. */
public interface IBatchExecutionManager {
    /** A failed entry is tried again up to retryCount times. */
    void startBatchExecution(List<BatchExecutionDps> batchExecutionDpsList, int retryCount);
}
