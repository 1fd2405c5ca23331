/*
 * Implements the CHIP ServiceResolver by resolving mDNS services through NsdResolveService, which
 * it starts and binds itself. resolve returns at once with an IP address already known from
 * commissioning. Otherwise it stores a ResolveTaskBean keyed by service name and queues the name
 * on a bounded deque. After the binding connects, a single-thread loop takes each name, arms a
 * six-second main-thread timeout and sends the request to the remote service. A first failure or
 * timeout kills the remote process and re-queues the task after reconnecting; a second failure
 * drops it.
 */
package com.calverex.sdk.matter.discover.nsd;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import chip.platform.ChipMdnsCallback;
import chip.platform.ServiceResolver;

import com.calverex.sdk.matter.discover.NsdManagerHelper;
import com.calverex.sdk.matter.nsd.INsdResolveService;
import com.calverex.sdk.matter.nsd.IResolveListener;
import com.calverex.sdk.matter.presenter.MatterDeviceCommission;
import com.calverex.sdk.matterlib.IpAddressResponse;
import com.calverex.sdk.matterlib.ResolveTaskBean;
import com.calverex.sdk.matterlib.ServiceUtil;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * NSD服务解析类
 */
public class NsdResolver implements ServiceResolver {

    private static final String TAG = "matter NsdResolver";

    public static final String CATEGORY = "thing";
    public static final String ACTION = "thing.intent.action.nsd";
    /**
     * 停止解析的命令
     */
    public static final String STOP_RESOLVE_COMMAND = "StopResolve";

    /**
     * 解析超时的消息
     */
    private static final int MSG_RESOLVE_TIMEOUT = 233;

    /**
     * 解析超时的时间(毫秒)
     */
    private static final long RESOLVE_TIMEOUT_MS = 6 * 1000;
    /**
     * A single thread means each loop submitted by startResolver waits until the previous loop
     * exits. The stop sentinel wakes that loop so it can exit.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Written in the connection callbacks and read on the executor thread, hence volatile.
     */
    private volatile INsdResolveService service;
    /**
     * 服务已经连接
     */
    private volatile boolean serviceConnected = false;
    /**
     * 服务已经主动停止
     */
    private volatile boolean serviceStopped = false;

    public static class SingletonHolder {
        public static NsdResolver INSTANCE = new NsdResolver();

        private SingletonHolder() {
        }
    }

    /**
     * 等待执行的任务队列
     */
    private final LinkedBlockingDeque<String> pendingQueue = new LinkedBlockingDeque<>(20);

    /**
     * task第一次解析失败的重试任务
     */
    private final Map<String, ResolveTaskBean> retryTasks = new ConcurrentHashMap<>();

    /**
     * 解析任务列表
     */
    private final Map<String, ResolveTaskBean> resolveTasks = new ConcurrentHashMap<>();

    /**
     * Runs on the main looper. The message obj is the queued service name, and cancellation passes
     * that same String object because removeMessages matches obj by identity.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String serviceName = (String) msg.obj;
            ResolveTaskBean resolveTaskBean = resolveTasks.get(serviceName);
            L.i(TAG, "handle resolve timeout: serviceName = " + serviceName + " resolveTaskBean=" + resolveTaskBean);
            // A null bean means the task already finished or was dropped, so a late timeout does
            // nothing.
            if (resolveTaskBean != null) {
                restartResolve(serviceName, resolveTaskBean);
            } else {
                L.i(TAG, "handle resolve timeout, resolveTaskBean is empty.");
            }
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, final IBinder iBinder) {
            try {
                L.i(TAG, "NsdResolver Service started.");
                service = INsdResolveService.Stub.asInterface(iBinder);
                // Tasks waiting for their retry go to the front, so they run before newer
                // requests.
                if (!retryTasks.isEmpty()) {
                    for (Map.Entry<String, ResolveTaskBean> taskBeanEntry : retryTasks.entrySet()) {
                        ResolveTaskBean resolveTaskBean = taskBeanEntry.getValue();
                        pendingQueue.addFirst(resolveTaskBean.serviceName);
                    }
                }
            } catch (Throwable e) {
                L.e(TAG, "onServiceConnected", e);
            }
            // Must be true before startResolver, because the worker loop exits as soon as it reads
            // false.
            serviceConnected = true;
            startResolver(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            L.i(TAG, "NsdResolver Service disconnected.");
            serviceConnected = false;
            try {
                // 唤醒线程
                pendingQueue.addFirst(STOP_RESOLVE_COMMAND);
            } catch (Throwable e) {
                L.e(TAG, "onServiceDisconnected", e);
            }
            service = null;
            // serviceStopped is only set by destroy. Any other disconnect, including the one
            // stopResolveService causes on purpose, restarts and rebinds the service, which is how
            // retries run.
            if (!serviceStopped) {
                // 如果服务没有停止，就重启服务
                startNsdService(ThingSmartNetWork.getAppContext());
            } else {
                L.i(TAG, "service be stop, should not restart.");
            }
        }
    };

    @Override
    public void publish(String serviceName, String hostName, String type, int port, String[] textEntriesKeys, byte[][] textEntriesDatas, String[] subTypes) {
        L.w(TAG, "Not support yet.");
    }

    @Override
    public void removeServices() {
        L.w(TAG, "Not support yet.");
    }

    @Override
    public void resolve(final String serviceName, final String serviceType, final long callbackHandle, final long contextHandle, final ChipMdnsCallback chipMdnsCallback) {
        L.i(TAG, "Starting dns-sd resolve for '" + serviceName + "'");
        // 如果已经有IP地址，就直接使用
        IpAddressResponse ipResponse = MatterDeviceCommission.INSTANCE.getIpAddressResponse();
        if (ipResponse != null && TextUtils.equals(serviceName, ipResponse.serviceName)) {
            String ip = ipResponse.ipv4Address;
            if (TextUtils.isEmpty(ip)) {
                ip = ipResponse.ipv6Address;
            }
            final String address = ip;
            if (!TextUtils.isEmpty(address)) {
                L.i(TAG, "use device ip '" + address + "' directly.");
                ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                    @Override
                    public void run() {
                        chipMdnsCallback.handleServiceResolve(serviceName, serviceType, address, address, ipResponse.port, null, callbackHandle, contextHandle);
                    }
                });
                return;
            }
        }
        // Starts and binds the remote service; this does nothing when it is already connected.
        startNsdService(ThingSmartNetWork.getAppContext());
        L.d(TAG, "thing_matter Starting service resolution for '" + serviceName + "'");
        try {
            ResolveTaskBean resolveTaskBean = new ResolveTaskBean(serviceName, serviceType, callbackHandle, contextHandle, chipMdnsCallback);
            // Registered before queueing so the worker finds the bean when it takes the name.
            resolveTasks.put(serviceName, resolveTaskBean);
            // A full queue blocks the caller for up to RESOLVE_TIMEOUT_MS. If the offer fails, the
            // task is dropped and reported as failed.
            if (!pendingQueue.offer(serviceName, RESOLVE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                // The two-argument remove only drops this exact bean, so a newer task registered
                // under the same name is kept. Failure is reported only when the callback is an
                // NsdManagerHelper.
                if (resolveTasks.remove(serviceName, resolveTaskBean) && chipMdnsCallback instanceof NsdManagerHelper) {
                    NsdManagerHelper.INSTANCE.onResolveFailed(serviceName, serviceType);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    private NsdResolver() {

    }

    public static NsdResolver getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * Asks the remote service to kill its own process, and the resulting disconnect drives the
     * restart logic. Before the first connection, service is null, and the NullPointerException is
     * absorbed by the catch.
     */
    public void stopResolveService() {
        L.i(TAG, "stopResolveService() called.");
        try {
            service.destroy();
        } catch (Throwable ignore) {

        }
    }

    /**
     * On a first failure the task is recorded in retryTasks and the remote process is killed; the
     * bean stays in resolveTasks so the worker finds it when reconnection re-queues it. On a
     * second failure both maps are cleared. For example, a task that times out twice is dropped
     * after two 6 s waits plus the restart time.
     */
    private void restartResolve(String serviceName, ResolveTaskBean resolveTaskBean) {
        L.i(TAG, "restartResolve");
        ResolveTaskBean retryTask = retryTasks.get(serviceName);
        if (retryTask == null) {
            retryTasks.put(serviceName, resolveTaskBean);
            L.i(TAG, "The serviceName resolve failed first, stop the service and retry.");
            // 销毁服务进程，断开连接后会重启服务重试
            stopResolveService();
        } else {
            L.i(TAG, "The serviceName resolve failed second, ignore it.");
            retryTasks.remove(serviceName);
            ResolveTaskBean remove = resolveTasks.remove(serviceName);
            if (remove != null && remove.chipMdnsCallback instanceof NsdManagerHelper) {
                NsdManagerHelper.INSTANCE.onResolveFailed(remove.serviceName, remove.serviceType);
            }
        }
    }

    public void startResolver(INsdResolveService service) {
        L.i(TAG, "startResolver() called.");
        executor.execute(() -> {
            // These flags are only re-read after take returns, which is why disconnect and destroy
            // push a sentinel.
            while (!serviceStopped && serviceConnected) {
                try {
                    L.i(TAG, "waiting data...");
                    String serviceName = pendingQueue.take();
                    L.i(TAG, "take data, serviceName = " + serviceName);
                    if (TextUtils.equals(STOP_RESOLVE_COMMAND, serviceName)) {
                        L.i(TAG, "receive stop command.");
                        continue;
                    }
                    ResolveTaskBean resolveTaskBean = resolveTasks.get(serviceName);
                    // The bean is gone when the task was already resolved or dropped while its
                    // name was still queued.
                    if (resolveTaskBean == null) {
                        L.e(TAG, "Why the task is empty?");
                        continue;
                    }
                    NsdServiceInfo nsdServiceInfo = new NsdServiceInfo();
                    nsdServiceInfo.setServiceName(resolveTaskBean.serviceName);
                    nsdServiceInfo.setServiceType(resolveTaskBean.serviceType);
                    final ChipMdnsCallback chipMdnsCallback = resolveTaskBean.chipMdnsCallback;
                    // 设置解析超时，超时后重启service重试
                    Message message = timeoutHandler.obtainMessage(MSG_RESOLVE_TIMEOUT, serviceName);
                    timeoutHandler.sendMessageDelayed(message, RESOLVE_TIMEOUT_MS);
                    // If this remote call throws, the catch below logs it and the timeout already
                    // armed still drives the retry.
                    service.resolve(nsdServiceInfo, new IResolveListener.Stub() {
                        @Override
                        public void onResolveFailed(NsdServiceInfo nsdServiceInfo, int i) throws RemoteException {
                            // This line still refers to the captured queued name, because the
                            // local declared next is not yet in scope, so the identity match with
                            // the timeout message holds.
                            timeoutHandler.removeMessages(MSG_RESOLVE_TIMEOUT, serviceName);
                            L.w(TAG, "resolve failed: " + nsdServiceInfo);
                            String serviceName = nsdServiceInfo.getServiceName();
                            restartResolve(serviceName, resolveTaskBean);
                        }

                        @Override
                        public void onServiceResolved(NsdServiceInfo nsdServiceInfo) throws RemoteException {
                            timeoutHandler.removeMessages(MSG_RESOLVE_TIMEOUT, serviceName);
                            String serviceName = nsdServiceInfo.getServiceName();
                            L.i(TAG, "thing_matter Resolved service success \uD83D\uDE04'" + serviceName + "' to " + nsdServiceInfo.getHost().getHostAddress());
                            // Both maps are cleared before the callback, so a timeout that slips
                            // past removeMessages finds no bean and does nothing.
                            retryTasks.remove(serviceName);
                            resolveTasks.remove(serviceName);
                            chipMdnsCallback.handleServiceResolve(resolveTaskBean.serviceName,
                                    resolveTaskBean.serviceType,
                                    nsdServiceInfo.getHost().getHostName(),
                                    nsdServiceInfo.getHost().getHostAddress(),
                                    nsdServiceInfo.getPort(),
                                    nsdServiceInfo.getAttributes(),
                                    resolveTaskBean.callbackHandle,
                                    resolveTaskBean.contextHandle);
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    L.w(TAG, "startResolver", e);
                }
            }

            L.i(TAG, "Stop resolver success. serviceStopFlag: " + serviceStopped + "serviceRunning: " + serviceConnected);
        });
    }

    public void destroy() {
        // serviceStopped makes repeat calls return early; setting it before killing the remote
        // process stops onServiceDisconnected from restarting the service.
        if (serviceStopped) {
            L.i(TAG, "onDestroy() already stop.");
            return;
        }
        L.i(TAG, "onDestroy() called.");
        serviceStopped = true;
        stopResolveService();
        try {
            // unbindService throws IllegalArgumentException when this connection is not bound, for
            // example when destroy runs before any bind.
            ThingSmartNetWork.getAppContext().unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            L.e(TAG, "unbindService", e);
        }
        serviceConnected = false;
        // Wakes the worker blocked in take so it sees serviceConnected false and exits; offerFirst
        // does not throw if the deque is full.
        pendingQueue.offerFirst(STOP_RESOLVE_COMMAND);
    }

    /**
     * 开启NsdResolveService解析
     */
    public void startNsdService(Context context) {
        L.d(TAG, "try to startService");
        // Clears the destroy flag, so later disconnects restart the service again.
        serviceStopped = false;
        try {
            if (!serviceConnected) {
                L.d(TAG, "serviceConnected: " + serviceConnected + " NsdResolveService");
                Intent intent = new Intent(context, NsdResolveService.class);
                intent.setAction(NsdResolver.ACTION);
                intent.addCategory(NsdResolver.CATEGORY);
                // From the background the extra is set to false, which makes NsdResolveService
                // promote itself to foreground on O and later. If startServiceCompat returns
                // false, the service is not bound.
                if (!ThingUtil.isAppForeground(context)) {
                    L.d(TAG, "startService in background");
                    intent.putExtra("intent_service_foreground", false);
                    if (!ServiceUtil.startServiceCompat(context, intent)) {
                        return;
                    }
                } else {
                    L.d(TAG, "startService in foreground");
                    intent.putExtra("intent_service_foreground", true);
                    context.startService(intent);
                }
                // BIND_AUTO_CREATE creates the service if needed, and onServiceConnected then
                // starts the worker loop.
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                L.d(TAG, "service started");
            }
        } catch (SecurityException e) {
            L.e(TAG, "SecurityException ", e);
        } catch (IllegalStateException e) {
            L.e(TAG, "IllegalStateException or ForegroundServiceStartNotAllowedException", e);
        }
    }

}
