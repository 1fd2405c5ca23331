package com.calverex.smart.statapi;

import android.app.Application;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * Abstract statistics contract; every operation is implemented by a concrete MicroService
 * subclass.
 */
public abstract class StatService extends MicroService {
    /**
     * open stat
     *
     * @param application application
     */
    public abstract void openStat(Application application);

    public abstract boolean isStatOpen();

    /**
     * close stat
     */
    public abstract void closeStat();

    /**
     * Stat onEvent，Send at time, Please check network when send
     *
     * @param eventKey
     */
    public abstract void event(String eventKey);

    /**
     * Stat onEvent，Send at time,please Check network when send
     *
     * @param eventKey
     * @param value
     */
    public abstract void event(String eventKey, Map<String, String> value);


    /**
     * Stat onEvent,please check network when send
     *
     * @param eventKey  event key ,must not be empty
     * @param infos    The extension information of the event. For example, eventkey='pay', then the infos can be {code:xxxx,payType:cloudAdd}, which can be empty
     */
    @SuppressWarnings("unused")
    public abstract void eventWithInfos(String eventKey, Map<String, Object> infos);

    /**
     * Stat onEvent,please check network when send
     *
     * @param eventKey  event key ,must not be empty
     * @param infos     The extension information of the event. For example, eventkey='pay', then the infos can be {code:xxxx,payType:cloudAdd}, which can be empty
     */
    public abstract void eventWithInfos(String eventKey, Map<String, Object> infos, Map<String, Object> areaMap);

    /**
     * Stat onEvent,please check network when send
     *
     * @param eventKey  event key ,must not be empty
     * @param objectMap The extension information of the event. For example, eventkey='pay', then the infos can be {code:xxxx,payType:cloudAdd}, which can be empty
     */
    @SuppressWarnings("unused")
    public abstract void eventObjectMap(String eventKey, Map<String, Object> objectMap);

    /**
     * Clear stat cache
     */
    @SuppressWarnings("unused")
    public abstract void clearCache();

    /**
     * Stat track event
     *
     * @param trackKey
     */
    @Deprecated
    public abstract void generateEventId(Object trackKey);

    public abstract String getEventId(Object Key);

    /**
     * endEvent receives no eventKey, only key, so the key given to beginEvent is the only link
     * between the two calls.
     */
    public abstract void beginEvent(String eventKey, Object key, Map<String, Object> record);

    /**
     * lifecycleTimeoutMills is a boxed Long, so null can be passed; how null is handled rests with
     * the implementation.
     */
    public abstract void beginEvent(String eventKey, Object key, Map<String, Object> record, Long lifecycleTimeoutMills);

    public abstract void beginEvent(String eventKey, Object key, Map<String, Object> record, Map<String, Object> args);

    public abstract void beginEvent(String eventKey, Object key, Map<String, Object> record, Map<String, Object> args, Long lifecycleTimeoutMills);

    public abstract void endEvent(Object key, Map<String, Object> record);

    public abstract void endEvent(Object key, Map<String, Object> record, Map<String, Object> args);

    public abstract void endEvent(Object key, Map<String, Object> record, ILinkInterceptor interceptor);

    public abstract void endEvent(Object key, Map<String, Object> record, Map<String, Object> args, ILinkInterceptor interceptor);

    public abstract void eventAutoTrack(String eventName, Map<String, Object> map, Map<String, Object> map2);

    /**
     * @hide
     */
    public abstract void trackEvent(Object trackKey, Map<String, Object> props);


    public abstract void trackEvent(Object trackKey, Map<String, Object> props, Map<String, Object> args);

    /**
     * 是否是debug模式
     *
     * @return debug mode
     */
    public abstract boolean isDebug();

    /**
     * 设置是否是debug模式
     *
     * @param isDebug
     */
    @SuppressWarnings("unused")
    public abstract void setDebug(boolean isDebug);

    /**
     * flush cache
     */
    public abstract void flush();

    /**
     * pushTemporaryEvent and reportEventSync reuse the eventKey and cacheId pair;
     * pushTemporaryEvent carries no params of its own.
     */
    public abstract void temporaryEvent(String eventKey, String cacheId, Map<String, Object> params, int delaySeconds, TemporaryCallBack callback);

    public abstract void reportEvent(String eventKey, String cacheId, Map<String, Object> params);

    public abstract void pushTemporaryEvent(String eventKey, String cacheId, TemporaryCallBack callback);

    public abstract void reportEventSync(String eventKey, String cacheId, Map<String, Object> record);

}
