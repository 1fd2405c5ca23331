/*
 * Reacts to session-invalidation pushes and keeps the SDK's base configuration in step with the
 * user's login state. init registers a need-login listener that, for a "sessionInvalidAll" push,
 * tears down device state and removes the user on the main thread, then tells both need-login
 * listeners. It also registers logout, account-cancel and login-success listeners through
 * IThingUserListenerPlugin. Login success, or a user already logged in at init, installs a config
 * provider and starts the device services. Logout and account cancellation clear that provider
 * again.
 */
package com.tuya.sdk.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.config.api.ITuyaGetBaseConfig;
import com.tuya.smart.android.config.bean.BaseConfigInfo;
import com.tuya.smart.android.config.bean.MqttConnectConfig;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.api.IBaseUser;
import com.tuya.smart.android.user.api.INeedLoginWithDataListener;
import com.tuya.smart.android.user.api.INeedLoginWithTypeListener;
import com.tuya.smart.android.user.bean.LoginOutBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingUserListenerPlugin;
import com.calverex.smart.interior.callback.ICancelAccountListener;
import com.calverex.smart.interior.callback.ILoginSuccessListener;
import com.calverex.smart.interior.callback.ILogoutSuccessListener;
import com.calverex.smart.sdk.ThingSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;

public class UserConfigSessionLogoutManager {

    /**
     * The order matters: the push listener is set first, and initUserConfig may at once run the
     * logged-in path if a session already exists.
     */
    public static void init(){
        initMqttSessionLogout();
        initUserConfig();
    }

    private static void initMqttSessionLogout() {
        ThingSdk.setNeedLoginWithDataListener(new INeedLoginWithDataListener() {
            @Override
            public void onNeedLogin(String code) {
                // The push is a JSON string whose "data" object carries "type", "from" and
                // optionally "exceptDeviceId"; any type other than "sessionInvalidAll" is ignored.
                JSONObject dataObject = JSONObject.parseObject(code);
                JSONObject data = dataObject.getJSONObject("data");
                if ("sessionInvalidAll".equals(data.getString("type"))) {
                    String from = data.getString("from");
                    // Only for these two reasons is a push skipped when exceptDeviceId equals this
                    // device's ID as encoded by MD5Util.md5AsBase64, so the device it names stays
                    // logged in; for any other "from" value the logout always goes ahead.
                    if ("denyLoginWithMultipleDevice".equals(from) || "accountChange".equals(from)) {
                        String exceptDeviceId = data.getString("exceptDeviceId");
                        if (TextUtils.equals(MD5Util.md5AsBase64(PhoneUtil.getDeviceID(ThingSmartNetWork.getAppContext())), exceptDeviceId)) {
                            return;
                        }
                    }


                    // logOut is posted to the main looper, so it runs later; the two listeners
                    // below are called on the current thread and may run before logOut does.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            logOut();
                        }
                    });

                    // Both listeners are called when set; only the typed one receives the reason,
                    // which is null when the push has no "from".
                    INeedLoginListener listenerOld = ThingSdk.getNeedLoginListener();
                    if (listenerOld != null) {
                        listenerOld.onNeedLogin(ThingSmartNetWork.getAppContext());
                    }


                    INeedLoginWithTypeListener listener = ThingSdk.getNeedLoginWithTypeListener();
                    if (listener != null) {
                        LoginOutBean loginOutBean = new LoginOutBean();
                        loginOutBean.setContext(ThingSmartNetWork.getAppContext());
                        loginOutBean.setFrom(from);
                        listener.onNeedLogin(loginOutBean);
                    }
                }
            }
        });
    }

    /**
     * Destroys the device instance before removing the user, and skips either step whose plugin
     * service is not registered.
     */
    private static void logOut() {
        IThingDevicePlugin iDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iDevicePlugin != null) {
            iDevicePlugin.getTuyaSmartDeviceInstance().onDestroy();
        }

        IBaseUser iBaseUser = PluginManager.service(IBaseUser.class);
        if (iBaseUser != null) {
            iBaseUser.removeUser();
        }
    }

    private static void clearUserConfig(){
        ThingSdk.clearBaseConfig();
    }

    /**
     * A session that exists before the login listener is registered still gets its config and
     * services here, the same way a later login does.
     */
    private static void initUserConfig(){
        IBaseUser baseUser = PluginManager.service(IBaseUser.class);
        if(baseUser != null && baseUser.isLogin()){
            userLoginSuccess();
            startService();
        }

        IThingUserListenerPlugin userListenerPlugin = PluginManager.service(IThingUserListenerPlugin.class);
        // Without this plugin no logout, cancel or login hooks exist, though the already-logged-in
        // path above has still run.
        if(userListenerPlugin == null){
            return;
        }
        //注销监听
        userListenerPlugin.registerLogoutListener(new ILogoutSuccessListener() {
            @Override
            public void logoutSuccess() {
                //清空user配置信息
                clearUserConfig();
            }
        });
        //注销成功监听
        userListenerPlugin.registerCancelAccountListener(new ICancelAccountListener() {
            @Override
            public void onCancelAccountSuccess() {
                //清空user配置信息
                clearUserConfig();
            }
        });

        //用户登录成功回调
        userListenerPlugin.registerLoginSuccessListener(new ILoginSuccessListener() {
            @Override
            public void loginSuccess() {
                userLoginSuccess();
                //开始网络、蓝牙连接
                startService();
            }
        });
    }

    /**
     * Hands the start of the server service and then the hardware service to ThingExecutor;
     * nothing starts while the device plugin is absent.
     */
    private static void startService(){
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                //开启服务，蓝牙连接
                IThingDevicePlugin iDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
                if (iDevicePlugin != null) {
                    iDevicePlugin.getTuyaSmartDeviceInstance().startServerService();
                    iDevicePlugin.getTuyaSmartDeviceInstance().startHardwareService();
                }
            }
        });
    }

    /**
     * The provider keeps no copy of the user: each getter looks up IBaseUser on every call. It
     * returns the current uid, sid, ecode and domain, or null or false once the user is logged out
     * or the service is missing.
     */
    private static void userLoginSuccess(){
        ThingSdk.setBaseConfig(new ITuyaGetBaseConfig() {
            @Override
            public BaseConfigInfo getBaseConfigInfo() {
                IBaseUser baseUser = PluginManager.service(IBaseUser.class);
                if(baseUser != null && baseUser.isLogin()){
                    return new BaseConfigInfo.Builder().setUid(baseUser.getUid()).setSid(baseUser.getSid())
                            .setEcode(baseUser.getEcode()).setDomain(baseUser.getDomain()).build();
                }
                return null;
            }

            @Override
            public MqttConnectConfig getMqttConfigInfo() {
                IBaseUser baseUser = PluginManager.service(IBaseUser.class);
                if(baseUser != null && baseUser.isLogin()){
                    MqttConnectConfig mqttConfigInfo = new MqttConnectConfig();
                    // MQTT uses the fixed app tag "os" and sends the session id (getSid) as its
                    // token.
                    mqttConfigInfo.setAppTag("os");
                    mqttConfigInfo.setUid(baseUser.getUid());
                    mqttConfigInfo.setEcode(baseUser.getEcode());
                    mqttConfigInfo.setPartnerIdentity(baseUser.getPartnerIdentity());
                    mqttConfigInfo.setToken(baseUser.getSid());
                    return mqttConfigInfo;
                }
                return null;
            }

            @Override
            public boolean isConnect() {
                IBaseUser baseUser = PluginManager.service(IBaseUser.class);
                return baseUser != null && baseUser.isLogin();
            }
        });
    }
}
