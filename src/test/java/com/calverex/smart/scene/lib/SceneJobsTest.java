/*
 * Runs scene jobs end to end against the cloud from StandInCloud: saving, listing and running a
 * scene, an automation fired by a device's data point, home recommendations, the error for an
 * unknown scene, and Java serialization of a validation result. setUp signs up, creates a home,
 * adds a device to it and takes the scene service from the plugin the SDK registers; every test
 * uses that home, device and service. Each callback writes its outcome, a success value or an
 * error text, into an AtomicReference, and the test waits on it with await before the next step.
 * dps reads a device's data points back from the home detail to check what a scene changed.
 */
package com.calverex.smart.scene.lib;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.resultInto;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.api.ISceneService;
import com.calverex.smart.scene.api.IThingNewScenePlugin;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.RecommendScene;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum;
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultBean;
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneResultItemBean;
import com.tuya.scene.core.protocol.b.usualimpl.DeviceConditionBuilder;
import com.tuya.scene.core.protocol.expr.Rule;
import com.calverex.smart.scene.model.action.SceneAction;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Scenes through the scene plugin that the SDK's start registers, on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {

    private long homeId;
    private String devId;
    private ISceneService scenes;

    @Before
    public void setUp() {
        // Started first, before the sign-up and home creation that every test builds on.
        CloudTestSupport.start();
        signUp("13900000009", "pw");
        // Holds either the HomeBean or the error code. If the home could not be made, the HomeBean
        // cast after await throws and fails the setup.
        final AtomicReference<Object> created = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 1, 2, "Here", new ArrayList<String>(),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        created.set(bean);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        created.set(code);
                    }
                });
        homeId = ((HomeBean) await(created)).getHomeId();
        // The device is added straight to the cloud's store rather than through the SDK; scenes
        // target its id.
        devId = StandInCloud.store().addDevice(homeId, "Warmer", "p1", null);
        // The scene service comes from the plugin that the SDK registers at start; it is not built
        // here.
        scenes = PluginManager.service(IThingNewScenePlugin.class).sceneServiceInstance();
    }

    /**
     * Turns a scene callback into a write to out. A null result is stored as the string "null" so
     * that a null success still sets a value, and an error is stored as "error:" plus its code.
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

    /**
     * Builds an unsaved scene with one "dpIssue" action that sets data point "1" of the warmer to
     * true. Each call returns a new scene, so a test can change its copy freely.
     */
    private NormalScene warmUp() {
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        SceneAction action = new SceneAction();
        action.setActionExecutor("dpIssue");
        action.setEntityId(devId);
        action.setExecutorProperty(dps);
        NormalScene scene = new NormalScene();
        scene.setName("Warm up");
        scene.setActions(Collections.singletonList(action));
        return scene;
    }

    @Test
    public void createdSceneIsListedAndRunsOnTheCloud() {
        AtomicReference<Object> saved = new AtomicReference<>();
        // Saving answers with the stored scene, now carrying an id from the cloud.
        scenes.baseService().saveScene(homeId, warmUp(), into(saved));
        NormalScene scene = (NormalScene) await(saved);
        assertNotNull(scene.getId());

        AtomicReference<Object> listed = new AtomicReference<>();
        scenes.baseService().getSimpleSceneAll(homeId, into(listed));
        @SuppressWarnings("unchecked")
        List<NormalScene> list = (List<NormalScene>) await(listed);
        // The home had no scenes before, so exactly one is listed, and it is the one just saved.
        assertEquals(1, list.size());
        assertEquals("Warm up", list.get(0).getName());
        assertEquals(scene.getId(), list.get(0).getId());

        // the device has no gateway, so the scene runs on the cloud: the device's dp is set
        AtomicReference<String> ran = new AtomicReference<>();
        // The answer is "ok" here; for an unknown scene, runningAnUnknownSceneReportsTheCloudError
        // shows that the cloud's error code comes back instead.
        scenes.executeService().executeScene(list.get(0), resultInto(ran));
        assertEquals("ok", await(ran));
        assertEquals(true, dps(devId).get("1"));
    }

    @Test
    public void automationRunsWhenItsDeviceConditionIsMet() {
        // A second device whose data point 2 feeds the condition.
        String sensor = StandInCloud.store().addDevice(homeId, "Sock", "p2", null);
        // if the sock's dp 2 is over 100, switch the warmer on
        SceneCondition condition = new SceneCondition((com.tuya.scene.core.bean.ConditionBase)
                new DeviceConditionBuilder().setDevId(sensor).setDpId("2")
                        .setRule(new Rule(java.util.Arrays.<Object>asList("$dp2", ">", 100))).build());
        NormalScene automation = warmUp();
        automation.setName("Warm when high");
        automation.setMatchType(2);
        // With a condition attached, the scene becomes an automation that reacts to published data
        // points.
        automation.setConditions(Collections.singletonList(condition));
        AtomicReference<Object> saved = new AtomicReference<>();
        scenes.baseService().saveScene(homeId, automation, into(saved));
        AtomicReference<Object> enabled = new AtomicReference<>();
        // The saved automation is enabled before any data point is published; the enable answer is
        // true.
        scenes.baseService().enableAutomation(((NormalScene) await(saved)).getId(), into(enabled));
        assertEquals(true, await(enabled));

        AtomicReference<String> sent = new AtomicReference<>();
        // 90 is not over 100, so the rule fails and the warmer's dp 1 stays unset (null).
        ThingHomeSdk.newDeviceInstance(sensor).publishDps("{\"2\":90}", resultInto(sent));
        assertEquals("ok", await(sent));
        assertEquals(null, dps(devId).get("1"));
        // Cleared so that the next await waits for the second publish's answer instead of
        // returning the first "ok".
        sent.set(null);
        // 120 is over 100, so the rule now holds and the action sets the warmer's dp 1 to true.
        ThingHomeSdk.newDeviceInstance(sensor).publishDps("{\"2\":120}", resultInto(sent));
        assertEquals("ok", await(sent));
        assertEquals(true, dps(devId).get("1"));
    }

    @Test
    public void homePageRecommendationsAreAnswered() {
        AtomicReference<Object> listed = new AtomicReference<>();
        // The new home has no scenes of its own, yet the recommendations come back non-empty and
        // named.
        scenes.recommendService().getHomeRecommend(homeId, into(listed));
        @SuppressWarnings("unchecked")
        List<RecommendScene> list = (List<RecommendScene>) await(listed);
        assertFalse(list.isEmpty());
        assertNotNull(list.get(0).getName());
    }

    /** The dps of a device as the home's detail from the cloud carries them. */
    private Map<String, Object> dps(String id) {
        // As in setUp, this holds a HomeBean or an error code, and the cast fails the test on an
        // error.
        final AtomicReference<Object> detail = new AtomicReference<>();
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                detail.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                detail.set(code);
            }
        });
        // Matches the device by id. If the home detail lacks that id, the AssertionError after the
        // loop fails the test.
        for (com.calverex.smart.sdk.bean.DeviceBean d : ((HomeBean) await(detail)).getDeviceList()) {
            if (d.getDevId().equals(id)) {
                return d.getDps();
            }
        }
        throw new AssertionError("no device " + id);
    }

    @Test
    public void runningAnUnknownSceneReportsTheCloudError() {
        NormalScene unknown = warmUp();
        // An id the cloud never issued, so running it yields the cloud's error code instead of
        // "ok".
        unknown.setId("rule-that-does-not-exist");
        AtomicReference<String> ran = new AtomicReference<>();
        scenes.executeService().executeScene(unknown, resultInto(ran));
        assertEquals("LINKAGE_RULE_NOT_EXIST", await(ran));
    }

    @Test
    public void aValidationResultWithItsItemsCanBeSerialized() throws Exception {
        // The item is built from the warm-up action and flagged as a success, which getSuccess
        // later reads back.
        ValidateSceneResultItemBean item = new ValidateSceneResultItemBean(warmUp().getActions().get(0), true, null);
        ValidateSceneResultBean result = new ValidateSceneResultBean(Collections.singletonList(item),
                new ArrayList<ValidateSceneResultItemBean>(), ValidateSceneActionEnum.ACTION_CREATE_SCENE);
        // Round-trips the result through Java object streams in memory. writeObject throws if any
        // non-transient object it reaches is not Serializable.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(result);
        out.close();
        ValidateSceneResultBean back = (ValidateSceneResultBean) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(true, back.getSuccessTasks().get(0).getSuccess());
        // The action's entity id surviving the round trip shows that the nested SceneAction was
        // written too.
        assertEquals(devId, back.getSuccessTasks().get(0).getSceneAction().getEntityId());
    }
}
