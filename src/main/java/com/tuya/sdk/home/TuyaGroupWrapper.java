/*
 * Implements IThingGroup by forwarding every call to a group instance that the device plugin
 * creates for one group id. For addDevice, removeDevice, dismissGroup and updateDeviceList, it
 * wraps the caller's callback so that after a success the home relation cache is updated before
 * the caller is told. The cache is left alone when the delegate is a TuyaGroupManager. renameGroup
 * only relays results, and the publish and listener calls pass straight through with the caller's
 * callback. Wherever a callback is wrapped, a null caller callback is allowed.
 */
package com.tuya.sdk.home;

import com.calverex.sdk.core.PluginManager;
import com.tuya.sdk.device.presenter.TuyaGroupManager;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

@Deprecated
public class TuyaGroupWrapper implements IThingGroup {

    /**
     * Key used for each relation cache update.
     */
    private long groupId;
    private IThingGroup delegate;

    public TuyaGroupWrapper(long groupId) {
        this.groupId = groupId;

        // Throws RuntimeException when no device plugin is registered, so construction fails
        // rather than leaving the delegate unset.
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            throw new RuntimeException("device plugin is null");
        }
        this.delegate = plugin.newGroupInstance(groupId);
    }

    @Override
    public void addDevice(String devId, IResultCallback resultCallback) {
        delegate.addDevice(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // 仅在非 TuyaGroupManager 实现时更新关系缓存
                if (!(delegate instanceof TuyaGroupManager)) {
                    // Records the device under this group before resultCallback runs, so the
                    // caller already sees the updated cache.
                    ThingHomeRelationCacheManager.getInstance().addDevToGroup(groupId, devId);
                }

                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void dismissGroup(IResultCallback resultCallback) {
        delegate.dismissGroup(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // 仅在非 TuyaGroupManager 实现时更新关系缓存
                if (!(delegate instanceof TuyaGroupManager)) {
                    // Drops the whole group from the relation cache after a successful dismissal.
                    ThingHomeRelationCacheManager.getInstance().removeGroup(groupId);
                }

                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The delegate is destroyed first, and then its group listener is unregistered through the
        // same delegate.
        delegate.onDestroy();
        unRegisterGroupListener();
    }

    @Override
    public void publishDpCodes(Map<String, Object> codes, IResultCallback resultCallback) {
        // Sent unchanged with the caller's callback; no cache update follows.
        delegate.publishDpCodes(codes, resultCallback);
    }

    @Override
    public void publishDps(String command, IResultCallback resultCallback) {
        delegate.publishDps(command, resultCallback);
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        delegate.registerGroupListener(listener);
    }

    @Override
    public void removeDevice(String devId, IResultCallback resultCallback) {
        delegate.removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // 仅在非 TuyaGroupManager 实现时更新关系缓存
                if (!(delegate instanceof TuyaGroupManager)) {
                    // Removes the device from this group's cached relation before the caller is
                    // told of success.
                    ThingHomeRelationCacheManager.getInstance().removeDevFromGroup(groupId, devId);
                }

                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void renameGroup(String name, IResultCallback resultCallback) {
        // Only relays the outcome; a rename leaves the relation cache untouched.
        delegate.renameGroup(name, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {

                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void unRegisterGroupListener() {
        delegate.unRegisterGroupListener();
    }

    @Override
    public void updateDeviceList(List<String> dpIds, IResultCallback resultCallback) {
        delegate.updateDeviceList(dpIds, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                // 仅在非 TuyaGroupManager 实现时更新关系缓存
                if (!(delegate instanceof TuyaGroupManager)) {
                    // The list passed in, named dpIds here, goes to the relation cache as this
                    // group's device list.
                    ThingHomeRelationCacheManager.getInstance().updateDeviceList(groupId, dpIds);
                }

                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void publishDps(String command, ThingDevicePublishModeEnum publishMode, IResultCallback resultCallback) {
        // Same pass-through as the other publishDps, with the publish mode handed on as given.
        delegate.publishDps(command, publishMode, resultCallback);
    }
}
