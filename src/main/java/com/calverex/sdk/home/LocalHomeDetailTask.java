/*
 * Rebuilds a home's in-memory state from JSON strings saved in preferences. The constructor looks
 * up the device, group, mesh and BLE plugins and queues three loaders on one MicroTaskScheduler.
 * The first restores the home detail and its room, mesh, group and device relations, the second
 * restores products, mesh networks and devices, and the third restores groups. execute() calls
 * start() on that scheduler, then reads the home bean back from ThingHomeRelationCacheManager and
 * reports it through the LoadCallback. Every home-scoped key is a HomeCacheKeys constant with the
 * home id, and sometimes a room, mesh or group id, appended.
 */
package com.calverex.sdk.home;

import static com.calverex.sdk.home.HomeCacheKeys.GROUP_RELATION_DEV;
import static com.calverex.sdk.home.HomeCacheKeys.HOME_DATA_BEACON_LIST;
import static com.calverex.sdk.home.HomeCacheKeys.HOME_DATA_BLEMESH_LIST;
import static com.calverex.sdk.home.HomeCacheKeys.HOME_DATA_DEVLIST;
import static com.calverex.sdk.home.HomeCacheKeys.HOME_DATA_GROUPLIST;
import static com.calverex.sdk.home.HomeCacheKeys.HOME_DATA_PRODUCT_LIST;
import static com.calverex.sdk.home.HomeCacheKeys.HOME_DATA_SIGMESH_LIST;
import static com.calverex.sdk.home.HomeCacheKeys.HOME_DETAIL;
import static com.calverex.sdk.home.HomeCacheKeys.HOME_RELATION_DEV;
import static com.calverex.sdk.home.HomeCacheKeys.HOME_RELATION_GROUP;
import static com.calverex.sdk.home.HomeCacheKeys.HOME_RELATION_MESH;
import static com.calverex.sdk.home.HomeCacheKeys.HOME_RELATION_ROOM;
import static com.calverex.sdk.home.HomeCacheKeys.MESH_RELATION_DEV;
import static com.calverex.sdk.home.HomeCacheKeys.MESH_RELATION_GROUP;
import static com.calverex.sdk.home.HomeCacheKeys.PERSONAL_RELATION_DEV;
import static com.calverex.sdk.home.HomeCacheKeys.PERSONAL_RELATION_GROUP;
import static com.calverex.sdk.home.HomeCacheKeys.ROOM_RELATION_DEV;
import static com.calverex.sdk.home.HomeCacheKeys.ROOM_RELATION_GROUP;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.bean.BeaconMeshBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.List;

public class LocalHomeDetailTask {
    public static final String TAG = "AyscnParseNewLocalHomeDetailTask";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Appended to every home-scoped key with no separator, so home 42 reads its device list from
     * "s_home_data_devlist42".
     */
    public long homeId = 0L;
    /**
     * Created by the first post() call, which the constructor always makes, so it is non-null once
     * construction finishes unless the field is reassigned.
     */
    public MicroTaskScheduler executor;

    /**
     * Raw type; execute() passes it the HomeBean read from the relation cache as the result.
     */
    public LoadCallback callback;
    /**
     * devicePlugin and groupPlugin are null-checked before use, so a missing device or group
     * plugin skips only the lists that go to it.
     */
    public IThingDevicePlugin devicePlugin;
    public IThingGroupPlugin groupPlugin;
    public IThingBlueMeshPlugin blueMeshPlugin;
    public IThingBlePlugin blePlugin;

    public LocalHomeDetailTask(long homeId, LoadCallback callback) {
        this.callback = callback;
        this.homeId = homeId;
        devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        groupPlugin = PluginManager.service(IThingGroupPlugin.class);
        blueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        blePlugin = PluginManager.service(IThingBlePlugin.class);

        // The loaders are queued during construction, so execute() only has to start the scheduler
        // that already holds them.
        loadLocalCaches();
    }

    /**
     * Queues the restore of product, Bluetooth mesh, sig mesh, beacon mesh and device lists. Each
     * key is read and skipped when empty, because a missing key returns the "" default; otherwise
     * it is parsed with fastjson into typed beans and pushed into the owning plugin's cache.
     */
    private void postDeviceCacheLoad() {
        post(new Runnable() {
            @Override
            public void run() {
                long t6 = SystemClock.elapsedRealtime();

                //productList
                String proListJson = PreferencesUtil.getString(HOME_DATA_PRODUCT_LIST + homeId, "");
                if (!TextUtils.isEmpty(proListJson)) {
                    List<ProductBean> productBeans = JSONObject.parseArray(proListJson, ProductBean.class);
                    if (devicePlugin != null) {
                        devicePlugin.getThingSmartDeviceInstance().addProductList(productBeans);
                    }
                }
                //meshList
                String blueZmeshListJson = PreferencesUtil.getString(HOME_DATA_BLEMESH_LIST + homeId, "");
                // This runnable has no catch, so a JSON or plugin failure leaves run() and skips
                // every list after it.
                if (!TextUtils.isEmpty(blueZmeshListJson)) {
                    List<BlueMeshBean> beans = JSONObject.parseArray(blueZmeshListJson, BlueMeshBean.class);
                    blueMeshPlugin.getMeshInstance().updateBuleMesh(beans);
                }
                //sigmeshs
                String sigmeshBeanListJson = PreferencesUtil.getString(HOME_DATA_SIGMESH_LIST + homeId, "");
                if (!TextUtils.isEmpty(sigmeshBeanListJson)) {
                    List<SigMeshBean> sigMeshBeans = JSONObject.parseArray(sigmeshBeanListJson, SigMeshBean.class);
                    blueMeshPlugin.getSigMeshInstance().updateSigMesh(sigMeshBeans);
                }
                //beacomesh
                String beaconMeshBeanJson = PreferencesUtil.getString(HOME_DATA_BEACON_LIST + homeId, "");
                if (!TextUtils.isEmpty(beaconMeshBeanJson)) {
                    List<BeaconMeshBean> beaconMeshBeans = JSONObject.parseArray(beaconMeshBeanJson, BeaconMeshBean.class);
                    blePlugin.getThingBeaconManager().updateBeaconMesh(beaconMeshBeans);
                }

                String devList = PreferencesUtil.getString(HOME_DATA_DEVLIST + homeId, "");
                // t6 was taken at the start of run(), so the "addDev 1 sp" figure covers every
                // earlier read and plugin update, not only the device list read.
                L.d(TAG, "addDev  1 sp :" + (SystemClock.elapsedRealtime() - t6));
                if (!TextUtils.isEmpty(devList)) {
                    long t7 = SystemClock.elapsedRealtime();
                    List<DeviceRespBean> deviceRespBeans = JSONArray.parseArray(devList, DeviceRespBean.class);
                    L.d(TAG, "addDev  1 json :" + (SystemClock.elapsedRealtime() - t7));

                    long t8 = SystemClock.elapsedRealtime();
                    if (devicePlugin != null) {
                        devicePlugin.getThingSmartDeviceInstance().addDevList(deviceRespBeans);
                    }
                    L.d(TAG, "addDev  1 list :" + (SystemClock.elapsedRealtime() - t8));
                }
                L.d(TAG, "addDev cost:" + (SystemClock.elapsedRealtime() - t6));
            }
        });
    }

    /**
     * Restores the group list into the group plugin's cache; nothing is restored when the key is
     * empty or the group plugin is absent.
     */
    private void postGroupCacheLoad() {
        post(new Runnable() {
            @Override
            public void run() {
                long t5 = SystemClock.elapsedRealtime();
                String groupList = PreferencesUtil.getString(HOME_DATA_GROUPLIST + homeId, "");
                if (!TextUtils.isEmpty(groupList)) {
                    List<GroupRespBean> groupRespBeans = JSONObject.parseArray(groupList, GroupRespBean.class);
                    if (groupPlugin != null) {
                        groupPlugin.getGroupCacheInstance().addGroupList(groupRespBeans);
                    }
                }
                L.d(TAG, "addGroup cost:" + (SystemClock.elapsedRealtime() - t5));
            }
        });
    }

    /**
     * Restores the home detail and all id relations inside a single try block, so the first
     * exception, such as a malformed JSON array, skips every later section. The finally block
     * still logs the elapsed time.
     */
    private void postHomeRelationLoad() {
        post(new Runnable() {
            @Override
            public void run() {
                long t = SystemClock.elapsedRealtime();
                try {
                    // 获取homeDetial
                    String json = PreferencesUtil.getString(HOME_DETAIL + homeId, "");
                    if (!TextUtils.isEmpty(json)) {
                        // The stored response is converted to a HomeBean. Its rooms go to
                        // RoomCache and the whole bean goes to the relation cache, which execute()
                        // later reads back by homeId.
                        HomeResponseBean homeResponseBean = JSONObject.parseObject(json, HomeResponseBean.class);
                        HomeBean homeBean = HomeBeanConverter.toHomeBean(homeResponseBean);
                        //rooms
                        RoomCache.getInstance().putRooms(homeBean.getRooms());
                        ThingHomeRelationCacheManager.getInstance().putHomeBean(homeBean);
                    }
                    L.d(TAG, "addHomDetail cost:" + (SystemClock.elapsedRealtime() - t));

                    //房间关系加载
                    String roomIds = PreferencesUtil.getString(HOME_RELATION_ROOM + homeId, "");

                    L.d(TAG, "S_HOME_RELATION_ROOM_V1:roomids:" + roomIds);

                    if (!TextUtils.isEmpty(roomIds)) {
                        // Room ids stay strings and are concatenated after homeId. For example,
                        // home 42 with room "7" reads its devices from "room_relation_dev427" and
                        // its groups from "room_relation_group427".
                        List<String> list = JSONObject.parseArray(roomIds, String.class);
                        ThingHomeRelationCacheManager.getInstance().addRoomListToHome(homeId, list);
                        for (String id : list) {
                            String devIds = PreferencesUtil.getString(ROOM_RELATION_DEV + homeId + id, "");

                            L.d(TAG, "S_HOME_ROOM_RELATION_DEV_V1:roomdevids:" + devIds);

                            if (!TextUtils.isEmpty(devIds)) {
                                List<String> devs = JSONObject.parseArray(devIds, String.class);
                                ThingHomeRelationCacheManager.getInstance().addDevListToRoom(id, devs);
                            }

                            String groupIds = PreferencesUtil.getString(ROOM_RELATION_GROUP + homeId + id, "");

                            L.d(TAG, "S_HOME_ROOM_RELATION_GROUP_V1:roomgroupids:" + groupIds);

                            if (!TextUtils.isEmpty(groupIds)) {
                                List<String> groups = JSONObject.parseArray(groupIds, String.class);
                                ThingHomeRelationCacheManager.getInstance().addGroupListToRoom(id, groups);
                            }
                        }

                    }

                    // home mesh dev group关系
                    String meshIds = PreferencesUtil.getString(HOME_RELATION_MESH + homeId, "");
                    if (!TextUtils.isEmpty(meshIds)) {
                        // Same pattern for mesh networks: the list of mesh ids goes under the
                        // home, then per-mesh device and group id lists are keyed by homeId plus
                        // mesh id.
                        List<String> list = JSONObject.parseArray(meshIds, String.class);
                        ThingHomeRelationCacheManager.getInstance().addMeshListToHome(homeId, list);

                        for (String id : list) {
                            String devIds = PreferencesUtil.getString(MESH_RELATION_DEV + homeId + id, "");
                            if (!TextUtils.isEmpty(devIds)) {
                                List<String> devs = JSONObject.parseArray(devIds, String.class);
                                ThingHomeRelationCacheManager.getInstance().addDevListToMesh(id, devs);
                            }

                            String groupIds = PreferencesUtil.getString(MESH_RELATION_GROUP + homeId + id, "");
                            if (!TextUtils.isEmpty(groupIds)) {
                                List<String> groups = JSONObject.parseArray(groupIds, String.class);
                                ThingHomeRelationCacheManager.getInstance().addGroupListToMesh(id, groups);
                            }
                        }
                    }

                    // home group dev关系
                    String groupIds = PreferencesUtil.getString(HOME_RELATION_GROUP + homeId, "");
                    if (!TextUtils.isEmpty(groupIds)) {
                        // Group ids must be numeric. Long.parseLong throws NumberFormatException
                        // on any other id, which jumps to the catch and skips the home device and
                        // personal lists.
                        List<String> list = JSONObject.parseArray(groupIds, String.class);
                        ThingHomeRelationCacheManager.getInstance().addGroupListToHome(homeId, list);

                        for (String id : list) {
                            String devIds = PreferencesUtil.getString(GROUP_RELATION_DEV + homeId + id, "");
                            if (!TextUtils.isEmpty(devIds)) {
                                List<String> devs = JSONObject.parseArray(devIds, String.class);
                                ThingHomeRelationCacheManager.getInstance().addDevListToGroup(Long.parseLong(id), devs);
                            }
                        }
                    }
                    // home dev
                    String devIds = PreferencesUtil.getString(HOME_RELATION_DEV + homeId, "");
                    if (!TextUtils.isEmpty(devIds)) {
                        List<String> devids = JSONObject.parseArray(devIds, String.class);
                        ThingHomeRelationCacheManager.getInstance().addDevListToHome(homeId, devids);
                    }

                    // 个人的dev
                    String personalIds = PreferencesUtil.getString(PERSONAL_RELATION_DEV, "");
                    if (!TextUtils.isEmpty(personalIds)) {
                        List<String> perldeviceIds = JSONObject.parseArray(personalIds, String.class);
                        ThingHomeRelationCacheManager.getInstance().addShareDevListToPersonal(perldeviceIds);
                    }

                    // 个人的Group
                    String perlGroupIds = PreferencesUtil.getString(PERSONAL_RELATION_GROUP, "");
                    if (!TextUtils.isEmpty(perlGroupIds)) {
                        List<String> perlgroupIds = JSONObject.parseArray(perlGroupIds, String.class);
                        ThingHomeRelationCacheManager.getInstance().addShareGroupListToPersonal(perlgroupIds);
                    }
                } catch (Exception e) {
                    L.d(TAG, "err:" + e.getMessage());
                } finally {
                    long t2 = SystemClock.elapsedRealtime();
                    L.d(TAG, "addHomeRelationTask cost:" + (t2 - t));
                }
            }
        });

    }


    private void loadLocalCaches() {
        // relations first, then devices and groups
        postHomeRelationLoad();

        postDeviceCacheLoad();
        postGroupCacheLoad();
    }


    /**
     * Synchronized, so concurrent callers run the start and callback sequence one at a time. An
     * exception from start() or from onSuccess itself is passed to onError, and onComplete follows
     * in every case, so a callback whose onSuccess throws sees onSuccess, onError and onComplete.
     */
    public synchronized void execute() {

        L.i(TAG, "  start ");


        try {
            long start = SystemClock.elapsedRealtime();
            if (executor != null) executor.start();

            L.i(TAG, "GetHomeDetailFromNewLocal : alltime:" + (SystemClock.elapsedRealtime() - start) + "ms");

            // Read only after start() returns, so the result shows whatever the relation loader
            // has stored in the cache by then.
            HomeBean homeBean = ThingHomeRelationCacheManager.getInstance().getHomeBean(homeId);
            callback.onSuccess(homeBean);
        } catch (Exception e) {
            callback.onError(e);
        } finally {
            L.i(TAG, "localTask  finish ");

            callback.onComplete();
        }
    }

    /**
     * Creates the scheduler on first use, which is the constructor's first post, and appends the
     * task to it, so every loader shares this one scheduler.
     */
    private void post(Runnable task) {
        if (executor == null) executor = new MicroTaskScheduler();
        executor.enqueue(task);
    }
}
