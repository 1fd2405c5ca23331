/*
 * Tracks doorbell calls from cameras and lets the app answer, hang up or refuse them. Incoming
 * push beads arrive through a listener registered at startup, are checked for interception and
 * ring timeout, and become call sessions keyed by messageId. While at least one session is stored,
 * a 308 listener is registered so remote cancel, accept and stop events can update or end
 * sessions. Answer, hangup and refuse calls send 308 events back through homeCamera where needed,
 * and every outcome is reported to the registered observers. Ring timeout and other options come
 * from DoorBellConfig.
 */
package com.calverex.smart.camera.middleware

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.api.IThingHomeCamera
import com.calverex.smart.android.camera.api.bean.CameraPushDataBean
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellManager
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellMsgIntercept
import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel
import com.calverex.smart.android.camera.sdk.callback.IDoorBellConfigDataSource
import com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver
import com.calverex.smart.android.network.util.TimeStampManager
import com.calverex.smart.camera.utils.chaos.L
import com.calverex.smart.p2p.utils.P2PMQTTServiceManager
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingGetBeanCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object DoorBellManagerProvider: IThingIPCDoorBellManager {
    private const val TAG = "ThingIPCDoorBellManager"

    /**
     * Every use of homeCamera is null-safe, so with no camera instance, pushes are never received
     * and 308 messages are never published.
     */
    private val homeCamera: IThingHomeCamera? by lazy {
        P2PMQTTServiceManager.newInstance().homeCamera
    }

    /**
     * Runs on first access to the object, so push delivery starts only once something touches
     * DoorBellManagerProvider.
     */
    init {
        val pushListener = IThingGetBeanCallback<CameraPushDataBean> { pushDataBean ->
            handle43Message(pushDataBean)
        }
        homeCamera?.registerCameraPushListener(pushListener)
    }

    /**
     * A copy-on-write list lets observers add or remove themselves from inside a callback without
     * breaking the forEach in progress.
     */
    private val observers: CopyOnWriteArrayList<ThingSmartDoorBellObserver> by lazy {
        CopyOnWriteArrayList<ThingSmartDoorBellObserver>()
    }
    /**
     * Keyed by messageId. Only calls whose type is neither null nor "doorbell" are stored here.
     */
    private val callSessions: ConcurrentHashMap<String, DoorBellCallSession> by lazy {
        ConcurrentHashMap<String, DoorBellCallSession>()
    }
    private var msgIntercept: IThingIPCDoorBellMsgIntercept?=null

    override fun addObserver(observer: ThingSmartDoorBellObserver?) {
        L.i(TAG, "addObserver:$observer")
        if (observer != null) {
            // addIfAbsent keeps duplicates out, so each observer is notified once per event.
            observers.addIfAbsent(observer)
        }
    }

    override fun removeObserver(observer: ThingSmartDoorBellObserver?) {
        L.i(TAG, "removeObserver:$observer")
        if (observer != null) {
            observers.remove(observer)
        }
    }

    override fun removeAllObservers() {
        L.i(TAG, "removeAllObservers")
        observers.clear()
    }

    override fun getAllObservers(): List<ThingSmartDoorBellObserver> {
        // Returns a copy, so callers cannot change the live list.
        return observers.toList()
    }

    override fun setDoorbellRingTimeOut(timeOut: Int) {
        L.i(TAG, "setDoorbellRingTimeOut:" + timeOut + "s")
        // Seconds. Every comparison multiplies this value by 1000 to get milliseconds.
        DoorBellConfig.ringTimeOut=timeOut
    }

    override fun setIgnoreWhenCalling(ignore: Boolean) {
        L.i(TAG, "setIgnoreWhenCalling:$ignore");
        DoorBellConfig.ignoreWhenCalling=ignore;
    }

    override fun setConfigDataSource(dataSource: IDoorBellConfigDataSource?) {
        DoorBellConfig.dataSource=dataSource;
    }

    override fun generateCallModel(
        devId: String?,
        devType: String?,
        messageId: String?,
        timestamp: Long
    ) {
        generateCallModel(devId, devType, messageId, timestamp, null)
    }

    override fun generateCallModel(
        devId: String?,
        devType: String?,
        messageId: String?,
        timestamp: Long,
        cid: String?
    ) {
        // A call needs a devId, devType and messageId, and a non-zero timestamp. Otherwise nothing
        // is stored or notified.
        if (devId.isNullOrEmpty()
            || devType.isNullOrEmpty()
            || messageId.isNullOrEmpty()
            || timestamp==0L
        ) {
            L.i(
                TAG,
                "params is illegal, devId:${devId}, " +
                        "devType:${devType}, " +
                        "messageId:${messageId}, " +
                        "timestamp:${timestamp}"
            )
            return
        }

        // With ignoreWhenCalling on, a second call from a device that already has a live session
        // is dropped.
        if (DoorBellConfig.ignoreWhenCalling) {
            val callSession=callSessions.values.find { it.callModel.getDevId()==devId }
            if (callSession!=null) {
                L.i(TAG, "Call ignored, mIgnoreWhenCalling:${DoorBellConfig.ignoreWhenCalling}")
                return
            }
        }

        val callSession = DoorBellCallSession().apply {
            callModel.setType(devType)
            callModel.setDevId(devId)
            callModel.setMessageId(messageId)
            callModel.setTime(timestamp)
            callModel.cid = cid
        }

        L.i(TAG, "generateCallModel:\n ${callSession.callModel}")

        // Null or "doorbell" types only notify observers. They get no session, no timeout and no
        // 308 listener, and answer or hangup on them returns -2306.
        if (callSession.callModel.getType() == null
            || callSession.callModel.getType() == "doorbell"
        ) {
            L.i(TAG, "call not support:$devType")
            observers.forEach {
                it.doorBellCallDidReceivedFromDevice(
                    callSession.callModel,
                    ThingIPCSdk.getHomeProxy().dataInstance?.getDeviceBean(devId)
                )
            }
            return
        }

        // 是否已经有注册了308协议监听器
        val has308Callback=callSessions.values.any { session ->
            session.callModel.getType() != null && session.callModel.getType() != "doorbell"
        }
        // Sessions are stored only after passing the type check above, so the listener is
        // registered when the map is still empty, right before the first session goes in.
        if (!has308Callback) homeCamera?.registerCamera308Listener(callback308)

        // Stored under messageId, which later 308 messages (eData) and the answer, hangup and
        // refuse calls use to find the session.
        callSessions.put(messageId, callSession)
        callSession.scheduleTimeout()

        observers.forEach {
            it.doorBellCallDidReceivedFromDevice(
                callSession.callModel,
                ThingIPCSdk.getHomeProxy().dataInstance?.getDeviceBean(devId)
            )
        }
    }

    override fun set43MsgIntercept(intercept: IThingIPCDoorBellMsgIntercept?) {
        this.msgIntercept=intercept;
    }

    override fun getCallModelByMessageId(messageId: String?): ThingDoorBellCallModel? {
        return callSessions[messageId]?.callModel
    }

    override fun answerDoorBellCall(messageId: String?): Int {
        L.i(TAG, "answerDoorBellCall:$messageId")
        // The checks run in a fixed order, and the first to fail sets the code: no session -2300,
        // unsupported type -2306, answered elsewhere -2301, canceled -2302, rang too long -2303,
        // already answered here -2304.
        val callSession = callSessions[messageId] ?: return -2300
        if (
            callSession.callModel.getType() ==null
            || callSession.callModel.getType() == "doorbell"
        ) {
            return -2306
        }
        if (callSession.callModel.isAnsweredByOther) {
            return -2301
        }
        if (callSession.callModel.isCanceled) {
            return -2302
        }
        // Elapsed milliseconds since the call started. currentTimeStamp is multiplied by 1000 to
        // match the millisecond call time.
        val time = (TimeStampManager.instance().currentTimeStamp * 1000L - callSession.callModel.getTime())
        val dataSource = DoorBellConfig.dataSource
        // A data source may give a per-device timeout. The value from DoorBellConfig serves as
        // both its default and the fallback.
        val ringTimeOut = dataSource?.getDoorbellRingTimeOut(callSession.callModel.getDevId(), DoorBellConfig.ringTimeOut) ?: DoorBellConfig.ringTimeOut

        // With ringTimeOut 30 and 31000 ms elapsed, 31000 > 30000 gives -2303, while 29000 ms
        // passes.
        if (time > ringTimeOut * 1000) {
            return -2303
        }
        if (callSession.callModel.isAnsweredBySelf) {
            return -2304
        }
        // The flag is set before the "accept" goes out, so an incoming 308 "accept" for this
        // session is not reported as answered by another client.
        callSession.callModel.setAnsweredBySelf(true)
        sendMqtt308Message(callSession, "accept")
        // Clears every pending timeout callback so the answered call is not ended by the ring
        // timeout.
        callSession.timeoutHandler.removeCallbacksAndMessages(null);
        callSession.callbackHandler.post(CallStartTask(callSession))

        observers.forEach {
            it.doorBellCallDidAnswered(callSession.callModel)
        }
        return 0
    }

    override fun hangupDoorBellCall(messageId: String?): Int {
        L.i(TAG, "hangupDoorBellCall:$messageId")
        val callSession = callSessions[messageId] ?: return -2300
        if (
            callSession.callModel.getType() ==null
            || callSession.callModel.getType() == "doorbell"
        ) {
            return -2306
        }
        // Only a call answered here can be hung up. Otherwise the result is -2305 and nothing is
        // sent.
        if (!callSession.callModel.isAnsweredBySelf) {
            return -2305
        }

        sendMqtt308Message(callSession, "stop")
        // Local teardown comes before the observers hear of the hangup, so a callback that queries
        // the session already gets null.
        onTimeout(callSession)
        observers.forEach {
            it.doorBellCallDidHangUp(callSession.callModel)
        }
        return 0

    }

    override fun refuseDoorBellCall(messageId: String?) {
        L.i(TAG, "refuseDoorBellCall:$messageId")
        val callSession = callSessions[messageId] ?: return
        if (callSession.callModel.getType() ==null
            || callSession.callModel.getType() == "doorbell"
        ) {
            return
        }

        // Refusing sends no 308 event. It only drops the session locally and tells the observers.
        onTimeout(callSession)
        observers.forEach {
            it.doorBellCallDidRefuse(callSession.callModel)
        }
    }

    @JvmStatic
    fun onTimeout(callSession: DoorBellCallSession?) {
        callSession ?: return
        callSession.timeoutHandler.removeCallbacksAndMessages(null)
        callSession.callbackHandler.removeCallbacksAndMessages(null)

        callSessions.remove(callSession.callModel.getMessageId())

        // 是否已经有注册了308协议监听器
        val has308Callback=callSessions.values.any { session ->
            session.callModel.getType() != null && session.callModel.getType() != "doorbell"
        }
        if(!has308Callback) {
            homeCamera?.unRegisterCamera308Listener(callback308)
        }
    }

    @JvmStatic
    fun handle308Message(message: String?) {
        L.i(TAG, "308 protocol, data:$message")
        val msg = JSON.parseObject(message, JSONObject::class.java) ?: return
        val data = msg.getJSONObject("data") ?: return
        val devId = data.getString("devId") ?: return
        val messageId = data.getString("eData")
        val cid = data.getString("cid")
        val event = data.getString("event") ?: return
        // For example, with empty eData and cid "c1", the first session whose cid is "c1" is
        // chosen, even if the devId differs.
        val session = if (messageId.isNullOrEmpty()) {
            if (!cid.isNullOrEmpty()) {
                callSessions.values.find { it.callModel.getCid() == cid }
            } else {
                callSessions.values.find { it.callModel.getDevId() == devId }
            }
        } else {
            callSessions[messageId]
        } ?: return
        when (event) {
            "cancel" -> {
                session.callModel.setCanceled(true)
                // An observer exception stops the remaining observers but is caught, so onTimeout
                // still runs.
                try {
                    observers.forEach {
                        it.doorBellCallDidCanceled(session.callModel, false)
                    }
                } catch (e: Exception) {
                    L.e(TAG, "Exception --$e")
                }
                onTimeout(session)
            }
            "accept" -> {
                // An "accept" for a call answered here is ignored. Otherwise the call is marked
                // answered elsewhere, which makes a later answerDoorBellCall return -2301.
                if (!session.callModel.isAnsweredBySelf) {
                    session.callModel.setAnsweredByOther(true)
                    try {
                        observers.forEach {
                            it.doorBellCallDidAnsweredByOther(session.callModel)
                        }
                    } catch (e: Exception) {
                        L.e(TAG, "Exception --$e")
                    }
                }
            }
            "stop" -> {
                try {
                    observers.forEach {
                        it.doorBellCallDidHangUp(session.callModel)
                    }
                } catch (e: Exception) {
                    L.e(TAG, "Exception --$e")
                }
                onTimeout(session)
            }
            else -> {

            }
        }
    }

    /**
     * The same instance is passed to register and unregister, so unregistering removes the
     * listener that was added.
     */
    private val callback308 = IThingGetBeanCallback<String> { data ->
        handle308Message(data)
    }

    @JvmStatic
    fun handle43Message(pushDataBean: CameraPushDataBean) {
        L.i(
            TAG,
            "43 protocol, msgId:" + pushDataBean.edata + ", devId:" + pushDataBean.devId
        )
        // Falls back to the current time in milliseconds when the push has no timestamp.
        var timestamp: Long = TimeStampManager.instance().currentTimeStamp * 1000
        val timestampStr: String = pushDataBean.timestamp?.toString() ?: ""
        if (!TextUtils.isEmpty(timestampStr)) {
            // A 10-digit value is taken as seconds and scaled to milliseconds. Any other length is
            // used as milliseconds already.
            timestamp = if (timestampStr.length == 10) {
                timestampStr.toLong() * 1000
            } else {
                timestampStr.toLong()
            }
        }
        // An intercept that returns true drops the push before any session is created.
        val isExist = msgIntercept?.intercept(pushDataBean) ?: false
        if (isExist){
            L.i(TAG, "43 protocol, msg id exist")
            return
        }

        // With a cid, the sub-device's own devId is looked up. If that fails, the gateway devId
        // from the push is kept.
        val devId: String = if (TextUtils.isEmpty(pushDataBean.cid))
            pushDataBean.devId
        else {
            ThingIPCSdk.getHomeProxy().dataInstance?.getSubDeviceBeanByNodeId(
                pushDataBean.devId,
                pushDataBean.cid
            )?.devId ?: pushDataBean.devId
        }

        if (!pushDataBean.cid.isNullOrEmpty()) {
            L.i(TAG, "sub device id:$devId")
        }

        val dataSource = DoorBellConfig.dataSource
        val ringTimeOut = dataSource?.getDoorbellRingTimeOut(devId, DoorBellConfig.ringTimeOut) ?: DoorBellConfig.ringTimeOut

        // With ringTimeOut 30 and 12000 ms already elapsed, the countdown is 30000 - 12000 = 18000
        // and the call goes ahead. At 30000 ms or more it is dropped.
        val countDownMillis: Long = ringTimeOut * 1000 - (TimeStampManager.instance().currentTimeStamp * 1000L - timestamp)
        if (countDownMillis <= 0L) {
            L.e(TAG, "43 protocol, calling time out: $timestamp")
            return
        }

        // etype becomes the call type and edata becomes the messageId used as the session key.
        generateCallModel(
            devId,
            pushDataBean.etype,
            pushDataBean.edata,
            timestamp,
            pushDataBean.cid
        )
    }

    @JvmStatic
    fun sendMqtt308Message(callSession: DoorBellCallSession?, event: String) {
        L.i(TAG, "sendMQTT308Message:$event")
        if (callSession == null) {
            return
        }
        val callModel = callSession.callModel ?: return
        val msg = JSONObject()
        msg.put("type", callModel.getType())
        val data = JSONObject()
        // 网关子设备时，data中需要cid和网关的devId
        var original = callModel.getDevId()
        // For a sub-device, the message carries the cid plus the parent gateway's devId, and
        // publishing then uses the gateway's pv and localKey.
        if (!TextUtils.isEmpty(callModel.cid)) {
            ThingIPCSdk.getHomeProxy().dataInstance?.getDeviceBean(original)?.parentDevId?.let { it ->
                original = it
            }
            data.put("cid", callModel.cid)
        }
        data.put("devId", original)
        data.put("event", event)
        data.put("eData", callModel.getMessageId())
        msg.put("data", data)

        // Without a device bean there is no pv or localKey to publish with, so the event is not
        // sent.
        val deviceBean = ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(original) ?: return
        homeCamera?.publish(original, deviceBean.pv, deviceBean.localKey, msg,
            308, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    L.e(
                        TAG,
                        "sendMQTT308Message " + event + " fail, code:" + code + ", error:" + error
                    )
                }

                override fun onSuccess() {
                    L.i(TAG, "sendMQTT308Message event:$event success")
                }
            })
    }

}
