/*
 * Turns each register or unregister request into a router call. Each public method passes a fixed
 * namespace string. gotoAction builds a UrlBuilder on the application context with that namespace
 * and an "action" parameter of "register" or "unregister", then hands it to UrlRouter.execute. The
 * module bound to the namespace does the actual work.
 */
package com.calverex.smart.push.api;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;

/**
 * 通道注册
 */
public class RegisterChannels {
    
    /**
     * Key under which gotoAction stores the register or unregister verb.
     */
    private static final  String ACTION = "action";

    /**
     * 注册mqtt补偿
     */
    public static void registMqttCompensation() {
        registePush("mqttCompensationAction");
    }

    /**
     * 取消注册mqtt补偿
     */
    public static void unRegistMqttCompensation() {
        unRegistePush("mqttCompensationAction");
    }

    /**
     * 注册Vivo通道
     */
    public static void registVivo() {
        registePush("vivoAction");
    }

    /**
     * 取消注册Vivo通道
     */
    public static void unRegistVivo() {
        unRegistePush("vivoAction");
    }

    /**
     * 注册友盟通道
     */
    public static void registUmeng() {
        registePush("umengAction");
    }

    /**
     * 取消注册友盟通道
     */
    public static void unRegistUmeng() {
        unRegistePush("umengAction");
    }

    /**
     * 注册fcm
     */
    public static void registFCM() {
        registePush("fcmAction");
    }

    /**
     * 取消注册fcm
     */
    public static void unRegistFCM() {
        unRegistePush("fcmAction");
    }

    /**
     * 注册信鸽
     */
    public static void registXG() {
        registePush("XGAction");
    }

    /**
     * 取消注册信鸽
     */
    public static void unRegistXG() {
        unRegistePush("XGAction");
    }

    public static void registOppo() {
        registePush("oppoAction");
    }

    public static void unRegistOppo() {
        unRegistePush("oppoAction");
    }

    public static void registThingPushAggregation() {
        registePush("thingPushAggregationAction");
    }

    public static void unRegistThingPushAggregation() {
        unRegistePush("thingPushAggregationAction");
    }

    public static void registerThingPush() {
        registePush("thingPushAction");
    }

    public static void unRegistThingPush() {
        unRegistePush("thingPushAction");
    }

    public static void registHwPush() {

        registePush("hwPushAction");
    }
    public static void unRegistHwPush() {

        unRegistePush("hwPushAction");
    }

    public static void registMiPush() {

        registePush("miPushAction");
    }
    public static void unRegistMiPush() {

        unRegistePush("miPushAction");
    }



    private static void registePush(String nameSpace) {
        gotoAction(nameSpace, "register");
    }

    /**
     * This is public while registePush is private, so any namespace can be unregistered directly,
     * but registration goes only through the named wrappers.
     */
    public static void unRegistePush(String nameSpace) {
        gotoAction(nameSpace, "unregister");
    }

    /**
     * Each call builds a fresh UrlBuilder, so requests share no state. The namespace is a plain
     * string, so a mismatch with the receiving side shows up only at run time, never at compile
     * time.
     */
    private static void gotoAction(String nameSpace, String action) {
        UrlBuilder tempUrl = new UrlBuilder(MicroContext.getApplication(), nameSpace);
        tempUrl.putString(ACTION, action);
        UrlRouter.execute(tempUrl);
    }
}
