/*
 * Abstract micro-service contract for family features. Subclasses broadcast home-info changes and
 * leave-family events to listeners added through the matching register and unregister pairs. They
 * also supply the home-completion logic, track whether a family screen is in the foreground, and
 * show the invitation dialog, whose result comes back through an InvitationResultListener.
 */
package com.calverex.smart.family.api;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.family.api.listener.InvitationResultListener;
import com.calverex.smart.family.api.listener.OnFamilyCompleteListener;
import com.calverex.smart.family.api.listener.OnLeaveFamilyListener;

import java.util.List;

/**
 * Only behaviour is declared here. How listeners are stored, whether duplicate or null listeners
 * are accepted, and which thread events arrive on are all left to the subclass.
 */
public abstract class AbsFamilyBusinessService extends MicroService {

    /**
     * 发送入户信息变更事件
     */
    public abstract void sendFamilyCompleteEvent(long homeId, String homeName, double longitude, double latitude, String geoName, List<String> rooms);

    /**
     * 注册入户信息变更事件监听器
     */
    public abstract void registerFamilyCompleteListener(OnFamilyCompleteListener listener);

    /**
     * 反注册入户信息变更事件监听器
     */
    public abstract void unregisterFamilyCompleteListener(OnFamilyCompleteListener listener);

    /**
     * 获取默认入户相关逻辑实现类
     */
    public abstract IDefaultFamilyLogic obtainDefaultFamilyLogic(Context context);

    /**
     * 设置是否在入户相关的activity或者fragment中。
     */
    public abstract void setFamilyActivityInTop(boolean isTop);

    /**
     *  是否没有入户相关的activity或者fragment在前台。
     */
    public abstract boolean noFamilyActivityInTop();

    /**
     * 注册离开家庭事件监听器
     */
    public abstract void registerLeaveFamilyListener(OnLeaveFamilyListener listener);

    /**
     * 反注册离开家庭事件监听器
     */
    public abstract void unregisterLeaveFamilyListener(OnLeaveFamilyListener listener);

    /**
     * 发送离开家庭弹框事件
     */
    public abstract void sendLeaveFamilyEvent(long homeId);

    /**
     * 显示邀请入户弹框
     */
    public abstract void showInviteDialog(Activity activity, long homeId, String message, InvitationResultListener listener);
}
