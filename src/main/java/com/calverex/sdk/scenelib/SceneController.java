/*
 * Adapts the IThingHomeScene interface onto a scene service fetched from PluginManager, wrapping
 * each service callback so its outcome reaches the caller's callback. Each controller holds one
 * scene id, which delete and execute use, while enable and disable take an id per call. The
 * wrappers pass errors through unchanged, drop the Boolean result on success, and forward nothing
 * when the caller's callback is null. modifyScene and executeScene convert between SceneBean and
 * NormalScene through CovertCompatUtil. onDestroy releases the session and the service, after
 * which the controller should not be used.
 */
package com.calverex.sdk.scenelib;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.scene.utils.CovertCompatUtil;
import com.calverex.smart.home.sdk.api.IThingHomeScene;
import com.calverex.smart.home.sdk.bean.scene.SceneBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.api.IThingNewScenePlugin;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.sdk.api.IResultCallback;

public class SceneController implements IThingHomeScene {
    /**
     * Created in the constructor and only released in onDestroy, which nulls it so that a later
     * onDestroy skips the session.
     */
    private SceneSession session;
    /**
     * Fixed at construction and read by deleteScene, deleteSceneWithHomeId and executeScene;
     * enableScene, disableScene and modifyScene take their ids from their own arguments.
     */
    private String sceneId;
    private ISceneService sceneService;

    private SceneController(String str) {
        this.sceneId = str;
        this.session = new SceneSession();
        // The service is looked up once here and kept for every later call, including the final
        // onDestroy.
        this.sceneService = PluginManager.service(IThingNewScenePlugin.class).sceneServiceInstance();
    }

    // A controller of its own for each call, bound to the given scene id
    public static SceneController getInstance(String str) {
        return new SceneController(str);
    }

    @Override
    public void deleteScene(IResultCallback iResultCallback) {
        // Deletes the scene this controller was made for, not a per-call argument.
        this.sceneService.baseService().deleteScene(this.sceneId, new com.calverex.smart.scene.api.IResultCallback<Boolean>() {
            @Override
            public void onError(String str, String str2) {
                // The caller may pass null; the delete still runs and its outcome is simply
                // dropped.
                if (iResultCallback != null) {
                    iResultCallback.onError(str, str2);
                }
            }

            @Override
            public void onSuccess(Boolean bool) {
                if (iResultCallback != null) {
                    // The Boolean from the service is ignored, so a false result is still reported
                    // as success.
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void deleteSceneWithHomeId(Long l, IResultCallback iResultCallback) {
        // The home id is sent together with the stored scene id, not one supplied per call.
        this.sceneService.baseService().deleteSceneWithHomeId(l, this.sceneId, new com.calverex.smart.scene.api.IResultCallback<Boolean>() {
            @Override
            public void onError(String str, String str2) {
                if (iResultCallback != null) {
                    iResultCallback.onError(str, str2);
                }
            }

            @Override
            public void onSuccess(Boolean bool) {
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void disableScene(String str, IResultCallback iResultCallback) {
        // Here the argument, not the stored sceneId, names the automation to disable.
        this.sceneService.baseService().disableAutomation(str, new com.calverex.smart.scene.api.IResultCallback<Boolean>() {
            @Override
            public void onError(String str, String str2) {
                if (iResultCallback != null) {
                    iResultCallback.onError(str, str2);
                }
            }

            @Override
            public void onSuccess(Boolean bool) {
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void enableScene(String str, IResultCallback iResultCallback) {
        this.sceneService.baseService().enableAutomation(str, new com.calverex.smart.scene.api.IResultCallback<Boolean>() {
            @Override
            public void onError(String str, String str2) {
                if (iResultCallback != null) {
                    iResultCallback.onError(str, str2);
                }
            }

            @Override
            public void onSuccess(Boolean bool) {
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void enableSceneWithTime(String str, int i, IResultCallback iResultCallback) {
        // The int is forwarded unchanged; its meaning is set by enableAutomationWithTime.
        this.sceneService.baseService().enableAutomationWithTime(str, i, new com.calverex.smart.scene.api.IResultCallback<Boolean>() {
            @Override
            public void onError(String str, String str2) {
                if (iResultCallback != null) {
                    iResultCallback.onError(str, str2);
                }
            }

            @Override
            public void onSuccess(Boolean bool) {
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    // Runs a locally cached scene directly, otherwise triggers it on the cloud
    @Override
    public void executeScene(IResultCallback iResultCallback) {
        SceneBean sceneBean = LocalSceneCache.getInstance().getSceneBean(this.sceneId);
        // The cache is checked on every call, so a scene that appears in the cache later takes the
        // local path from then on.
        if (sceneBean == null) {
            this.sceneService.executeService().executeSceneOnCloud(this.sceneId, iResultCallback);
        } else {
            // The cached bean is converted with the true flag, the same one modifyScene uses when
            // sending a scene.
            this.sceneService.executeService().executeScene(CovertCompatUtil.sceneBeanToNormalScene(sceneBean, true), iResultCallback);
        }
    }

    @Override
    public void modifyScene(SceneBean sceneBean, IThingResultCallback<SceneBean> iThingResultCallback) {
        // The scene is identified by sceneBean.getId() rather than the controller's sceneId, and
        // sceneBean must not be null since getId is called on it before anything else.
        this.sceneService.baseService().modifyScene(null, sceneBean.getId(), CovertCompatUtil.sceneBeanToNormalScene(sceneBean, true), new com.calverex.smart.scene.api.IResultCallback<NormalScene>() {
            @Override
            public void onError(String str, String str2) {
                if (iThingResultCallback != null) {
                    iThingResultCallback.onError(str, str2);
                }
            }

            @Override
            public void onSuccess(NormalScene normalScene) {
                if (iThingResultCallback != null) {
                    // The returned scene is converted back with false, unlike the true used when
                    // sending it.
                    iThingResultCallback.onSuccess(CovertCompatUtil.normalSceneToSceneBean(normalScene, false));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Reading the field into a local first lets it be nulled after release, so a repeated
        // onDestroy does not destroy the session twice.
        SceneSession sceneSession = this.session;
        if (sceneSession != null) {
            sceneSession.onDestroy();
            this.session = null;
        }
        // Runs even when the session was already gone, so the service is released on every
        // onDestroy call.
        this.sceneService.onDestroy();
    }
}
