package com.tuya.smart.scene.execute;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.api.IThingNewScenePlugin;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.log.ExecuteLogItem;
import com.calverex.smart.scene.model.log.ExecuteLogList;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.scene.execute.model.ExecuteStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Running a scene by hand through its use case (ExecuteUtil.executeManual): a scene whose device
 * the home holds is pushed to the cloud; one whose devices are all gone is not run.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneExecuteUseCaseTest {

    /**
     * Set in setUp from the newly created home; each test works in it.
     */
    private long homeId;
    private ISceneService scenes;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        signUp("13900000019", "pw");
        homeId = home(null).getHomeId();
        scenes = PluginManager.service(IThingNewScenePlugin.class).sceneServiceInstance();
    }

    @Test
    public void manualRunPushesTheSceneToTheCloud() {
        // addDevice writes straight to the store, so the home is loaded again on the next line to
        // put the device in the SDK's caches.
        String devId = StandInCloud.store().addDevice(homeId, "Warmer", "p1", null);
        home(homeId);
        AtomicReference<Object> saved = new AtomicReference<>();
        scenes.baseService().saveScene(homeId, scene(devId), into(saved));
        // If saving failed, an "error:" string was stored and this cast throws ClassCastException.
        NormalScene scene = (NormalScene) await(saved);

        AtomicReference<Object> status = new AtomicReference<>();
        ExecuteUtil.INSTANCE.executeManual(scene, into(status));
        // A failed run would store an "error:" string here instead of a status.
        assertEquals(ExecuteStatus.EXECUTE_PUSH_COMPLETE, await(status));

        // the cloud ran the rule: its execution log names it
        AtomicReference<Object> logs = new AtomicReference<>();
        // The window spans a minute either side of now, so the run just made falls inside it; at
        // most 10 entries are asked for.
        long now = System.currentTimeMillis();
        scenes.logService().getExecuteLogAll(homeId, now - 60000, now + 60000, 10, null, null, into(logs));
        ExecuteLogList list = (ExecuteLogList) await(logs);
        // This home is new, so its only log entry is this run.
        assertEquals(1, list.getDatas().size());
        ExecuteLogItem item = list.getDatas().get(0);
        assertEquals(scene.getId(), item.getRuleId());
    }

    @Test
    public void sceneWithoutItsDevicesIsNotRun() {
        // Never saved, so the id is set by hand, and its device is in no home.
        NormalScene scene = scene("dev-that-is-gone");
        scene.setId("rule-of-a-gone-device");
        AtomicReference<Object> status = new AtomicReference<>();
        ExecuteUtil.INSTANCE.executeManual(scene, into(status));
        // EXECUTE_ALL_REMOVE: the only action's device is gone.
        assertEquals(ExecuteStatus.EXECUTE_ALL_REMOVE, await(status));
    }

    /**
     * Builds an unsaved one-action scene that issues data point "1" as true to the device.
     */
    private static NormalScene scene(String devId) {
        SceneAction action = new SceneAction();
        action.setActionExecutor("dpIssue");
        action.setEntityId(devId);
        action.setExecutorProperty(Collections.<String, Object>singletonMap("1", true));
        NormalScene scene = new NormalScene();
        scene.setName("Warm up");
        scene.setActions(Collections.singletonList(action));
        return scene;
    }

    /**
     * A null success is stored as the string "null" and an error as "error:" plus its code, so
     * every answer leaves a value and the two cases can be told apart.
     */
    private static <T> IResultCallback<T> into(final AtomicReference<Object> out) {
        return new IResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                out.set(result == null ? "null" : result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                out.set("error:" + errorCode);
            }
        };
    }

    /** Creates a home (homeId null) or loads its detail again, so the SDK's caches hold its devices. */
    private static HomeBean home(Long homeId) {
        AtomicReference<Object> out = new AtomicReference<>();
        IThingHomeResultCallback callback = new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                out.set(bean);
            }

            @Override
            public void onError(String code, String error) {
                // Stores the bare code, so the HomeBean cast at the end throws.
                out.set(code);
            }
        };
        if (homeId == null) {
            ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 1, 2, "Here", new ArrayList<String>(), callback);
        } else {
            ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(callback);
        }
        return (HomeBean) await(out);
    }
}
