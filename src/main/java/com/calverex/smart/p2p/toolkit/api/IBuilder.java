/*
 * Fluent setup for a library loader, executor, stat-event sink and logger; each setter returns the
 * builder so calls chain before build or buildWithoutInit.
 */
package com.calverex.smart.p2p.toolkit.api;

import java.util.concurrent.Executor;

public interface IBuilder {
    ILibLoader getILibLoader();

    Executor getThreadPool();

    IStatEvent getIStatEvent();

    ILog getILog();

    IBuilder setILibLoader(ILibLoader iLibLoader);

    IBuilder setThreadPool(Executor executor);

    IBuilder setIStatEvent(IStatEvent iStatEvent);

    IBuilder setILog(ILog iLog);

    void build();

    void buildWithoutInit();
}
