/*
 * Turns one home's detail payload into in-memory caches and JSON strings kept in PreferencesUtil.
 * The constructor converts the home response, then enqueues runnables on two MicroTaskSchedulers.
 * One loads products, devices, groups, meshes, beacons and rooms into the plugin caches. The other
 * builds id relations in ThingHomeRelationCacheManager (home to rooms, meshes, devices and groups;
 * room, mesh and group membership; personal shares) and stores each list as JSON. parseHomeDetail
 * starts the dev-and-group scheduler before the relation scheduler, reads the home back from the
 * relation cache and reports through the callback, then queues a snapshot write on the shared
 * executor.
 */
package com.calverex.sdk.home;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.bean.DeviceSortResponseBean;
import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HomeDetailParseTask {

    public static final String TAG = "AyscnParseHomeDetailTask";

    /**
     * The payload for one home. The runnables built in init read it when their scheduler runs, and
     * saveHomeDetail reads it when its executor task runs.
     */
    public ThingListDataBean dataBean;

    /**
     * Stays 0 until init copies the converted home's id. Every relation preference key built below
     * appends it, so keys from different homes do not collide.
     */
    public long homeId = 0L;

    /**
     * Set once in init. parseHomeDetail reports the copy held by ThingHomeRelationCacheManager,
     * not this field.
     */
    public HomeBean homeBean;

    /**
     * May be null when PluginManager has no such service. Most of the runnables below check for
     * null before using this field, but saveHomeDetail does not.
     */
    public IThingDevicePlugin devicePlugin;

    public IThingGroupPlugin groupPlugin;

    public IThingBlueMeshPlugin blueMeshPlugin;

    public IThingBlePlugin blePlugin;

    /**
     * When true, each device bean gets its biz props, product ref and standard config attached
     * through fillDeviceProps before it is added to the device cache.
     */
    public boolean devCacheEnabled;

    public LoadCallback<HomeBean> callback;

    /**
     * Created lazily by submitDevAndGroupTask. After the constructor it holds the product, device,
     * group, mesh, beacon and room runnables.
     */
    public MicroTaskScheduler devAndGroupTask;
    /**
     * Created lazily by submitRelationTask. It holds the relation runnables in the order init
     * submits them: mesh and share relations, room relations, then the relation JSON.
     */
    public MicroTaskScheduler relationTask;

    /**
     * Looks up the plugin services once, so each runnable sees the services present at
     * construction. Nothing runs until parseHomeDetail calls start on the schedulers.
     */
    public HomeDetailParseTask(ThingListDataBean dataBean,Boolean devCacheEnabled,LoadCallback<HomeBean> callback) {
        this.dataBean = dataBean;
        devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        groupPlugin = PluginManager.service(IThingGroupPlugin.class);
        blueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        blePlugin = PluginManager.service(IThingBlePlugin.class);
        this.devCacheEnabled = devCacheEnabled;
        this.callback = callback;
        init();
    }

    /**
     * The home bean and homeId are set before anything is enqueued, because every runnable's
     * preference keys and cache calls use homeId.
     */
    private void init() {
        this.homeBean = HomeBeanConverter.toHomeBean(dataBean.getHomeResponseBean());
        this.homeId = this.homeBean.getHomeId();
        cacheDevAndGroupLists();
        cacheMeshAndRooms();
        cacheMeshRelations(this.dataBean);
        cacheRoomRelations(this.dataBean);
        // The relation JSON runnable is submitted only for a non-empty relation string. The try
        // covers only the submission step.
        if (!TextUtils.isEmpty(dataBean.getRelation())){
            try{
                cacheRelationJson(dataBean.getRelation(),homeBean.getHomeId(),dataBean);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The finally block runs on success and on error, so the snapshot write and onComplete always
     * follow exactly one of onSuccess or onError.
     */
    public void parseHomeDetail() {
        L.i(TAG,"start ");
        try{
            long ts = System.currentTimeMillis();
            L.i(TAG,"addProductList  finish ");

            // Started before relationTask. The room-order runnable updates only beans it finds in
            // the plugin caches, and the dev-and-group runnables are the ones that add them.
            devAndGroupTask.start();
            L.i(TAG,"devAndGroupTask  finish ");

            relationTask.start();

            L.i(TAG,"relationTask  finish ");

            // Reads the bean that cacheMeshAndRooms put into the relation cache, keyed by this
            // home's id.
            HomeBean homeBean = ThingHomeRelationCacheManager.getInstance().getHomeBean(this.homeBean.getHomeId());

            L.i(TAG,"parse  finish "+(System.currentTimeMillis()-ts));
            callback.onSuccess(homeBean);
        }catch (Exception e){
            e.printStackTrace();
            // An exception from either scheduler's start or from the cache lookup ends here.
            // onSuccess is skipped and the error goes to the callback.
            callback.onError(e);
        } finally {
            saveHomeDetail();
            callback.onComplete();
        }
    }


    /**
     * Applies the server sort list to cached group and device beans and groups bizIds by room.
     * Each room's list replaces that room's relation and is stored under a key such as
     * "room_relation_dev" + 12 + "345", which gives "room_relation_dev12345".
     */
    private void cacheRoomRelations(ThingListDataBean dataBean) {

        submitRelationTask(new Runnable() {
            @Override
            public void run() {
                List<DeviceSortResponseBean> sortResponseBeans = dataBean.getDeviceSortResponseBeans();
                // A null sort list leaves the room relations and the display orders unchanged.
                if (sortResponseBeans!=null){
                    IThingHomePlugin thingHomePlugin = PluginManager.service(IThingHomePlugin.class);
                    IThingGroupPlugin thingGroupPlugin = PluginManager.service(IThingGroupPlugin.class);
                    Map<String,ArrayList<String>> roomGroupMap = new ConcurrentHashMap<>();
                    Map<String,ArrayList<String>> roomDevMap = new ConcurrentHashMap<>();
                    for (DeviceSortResponseBean sortResponseBean : sortResponseBeans) {
                        // Entries whose bizType is neither GROUP nor DEVICE are ignored. A GROUP
                        // entry is also skipped when the group plugin is missing, and a DEVICE
                        // entry when the home plugin is missing.
                        if (thingGroupPlugin!=null&&sortResponseBean.getBizType()== BizParentTypeEnum.GROUP.getType()){
                            // Group bizIds are numeric strings parsed to Long for the group cache
                            // lookup. Device bizIds are used as they are.
                            GroupRespBean groupRespBean = thingGroupPlugin.getGroupCacheInstance().getGroupRespBean(Long.valueOf(sortResponseBean.getBizId()));
                            // The display order is copied onto the cached bean itself, so later
                            // reads of that bean, including saveHomeDetail's snapshot, carry the
                            // server order.
                            if (groupRespBean!=null){
                                groupRespBean.setHomeDisplayOrder(sortResponseBean.getHomeDisplayOrder());
                                groupRespBean.setDisplayOrder(sortResponseBean.getDisplayOrder());
                            }

                            // Entries with room id "-1" are left out of the room map, but their
                            // display order has already been applied.
                            if (!"-1".endsWith(sortResponseBean.getRoomId())){
                                // Ids are appended in sort-list order, so each room's list keeps
                                // the server's ordering. A bizId that appears twice is added
                                // twice.
                                if (!roomGroupMap.containsKey(sortResponseBean.getRoomId())){
                                    roomGroupMap.put(sortResponseBean.getRoomId(),new ArrayList());
                                }
                                ArrayList<String> groupList = roomGroupMap.get(sortResponseBean.getRoomId());
                                groupList.add(sortResponseBean.getBizId());
                            }

                        }else if (thingHomePlugin!=null&&sortResponseBean.getBizType()== BizParentTypeEnum.DEVICE.getType()){
                            DeviceRespBean respBean = thingHomePlugin.getDataInstance().getDevRespBean(sortResponseBean.getBizId());

                            if (respBean!=null){
                                respBean.setHomeDisplayOrder(sortResponseBean.getHomeDisplayOrder());
                                respBean.setDisplayOrder(sortResponseBean.getDisplayOrder());
                            }
                            if (!sortResponseBean.getRoomId().endsWith("-1")){
                                if (!roomDevMap.containsKey(sortResponseBean.getRoomId())){
                                    roomDevMap.put(sortResponseBean.getRoomId(),new ArrayList<String>());
                                }
                                ArrayList<String> devList = roomDevMap.get(sortResponseBean.getRoomId());
                                devList.add(sortResponseBean.getBizId());
                            }
                        }
                    }

                    Set<String> roomGroupKeySet = roomGroupMap.keySet();
                    for (String roomId : roomGroupKeySet) {
                        ArrayList<String> groupIds = roomGroupMap.get(roomId);
                        ThingHomeRelationCacheManager.getInstance().addGroupListToRoom(roomId,groupIds);
                        PreferencesUtil.set("room_relation_group" + homeId+roomId, JSONObject.toJSONString(roomGroupMap.get(roomId)));
                    }

                    Set<String> roomDevKeySet = roomDevMap.keySet();
                    for (String roomId : roomDevKeySet) {
                        ArrayList<String> devIds = roomDevMap.get(roomId);
                        ThingHomeRelationCacheManager.getInstance().addDevListToRoom(roomId,devIds);
                        PreferencesUtil.set("room_relation_dev" + homeId+roomId, JSONObject.toJSONString(roomDevMap.get(roomId)));
                    }
                }
            }
        });

    }


    /**
     * Builds the home-level relations. It covers home to meshes, the personal shared devices and
     * groups, home to groups and home to devices, and devices grouped by meshId.
     */
    private void cacheMeshRelations(ThingListDataBean data) {
        submitRelationTask(new Runnable() {
            @Override
            public void run() {
                // BLE mesh ids come first, then sig mesh ids. A home with neither still stores an
                // empty list, which clears any earlier mesh relation.
                List<String> meshIds = new ArrayList<>();
                if (data.getMeshBeen()!=null&& data.getMeshBeen().size()>0){
                    for (BlueMeshBean bluemeshBean : data.getMeshBeen()) {
                        meshIds.add(bluemeshBean.getMeshId());
                    }
                }

                if (data.getSigMeshBeen()!=null&& data.getSigMeshBeen().size()>0){
                    for (SigMeshBean sigMeshBean : data.getSigMeshBeen()) {
                        meshIds.add(sigMeshBean.getMeshId());
                    }
                }

                ThingHomeRelationCacheManager.getInstance().addMeshListToHome(homeId,meshIds);
                PreferencesUtil.set("home_relation_mesh" + homeId, JSONObject.toJSONString(meshIds));

                // Runs before the personal share lists are added, which they are just below.
                ThingHomeRelationCacheManager.getInstance().resetShareNode();

                // The personal share keys have no homeId in them. Whichever home is parsed last
                // sets the stored share lists.
                List<String> personalSharedevIds = new ArrayList<String>();
                if (data.getDeviceRespShareList()!=null&& data.getDeviceRespShareList().size()>0){
                    for (DeviceRespBean deviceRespBean : data.getDeviceRespShareList()) {
                        personalSharedevIds.add(deviceRespBean.getDevId());
                    }
                }
                ThingHomeRelationCacheManager.getInstance().addShareDevListToPersonal(personalSharedevIds);
                PreferencesUtil.set("personal_relation_dev", JSONObject.toJSONString(personalSharedevIds));


                List<String> personalSharegroupIds = new ArrayList<String>();
                if (data.getGroupRespShareList()!=null&& data.getGroupRespShareList().size()>0){
                    for (GroupRespBean groupRespBean : data.getGroupRespShareList()) {
                        personalSharegroupIds.add(String.valueOf(groupRespBean.getId()));
                    }
                }

                ThingHomeRelationCacheManager.getInstance().addShareGroupListToPersonal(personalSharegroupIds);
                PreferencesUtil.set("personal_relation_group", JSONObject.toJSONString(personalSharegroupIds));

                // Unlike the share lists, home groups and home devices are written only when
                // present. A missing list leaves any earlier list in place.
                if (data.getGroupBeen()!=null){
                    List<String> groupIds = new ArrayList<String>();
                    for (GroupRespBean groupRespBean : data.getGroupBeen()) {
                        groupIds.add(String.valueOf(groupRespBean.getId()));
                    }

                    ThingHomeRelationCacheManager.getInstance().addGroupListToHome(homeId,groupIds);
                    PreferencesUtil.set("home_relation_group" + homeId, JSONObject.toJSONString(groupIds));
                }


                // Maps devId to bean for the second pass below. It is filled completely first, so
                // a device whose meshId names another device resolves whatever that device's
                // position in the list. A repeated devId keeps the last bean.
                Map<String,DeviceRespBean> devRespBeanMap = new ConcurrentHashMap<>();

                if (data.getDeviceRespBeen()!=null){
                    List<String> devIds = new ArrayList<>();
                    for (DeviceRespBean deviceRespBean : data.getDeviceRespBeen()) {
                        devRespBeanMap.put(deviceRespBean.getDevId(),deviceRespBean);
                        devIds.add(deviceRespBean.getDevId());
                }

                    ThingHomeRelationCacheManager.getInstance().addDevListToHome(homeId,devIds);
                    PreferencesUtil.set("home_relation_dev" + homeId, JSONObject.toJSONString(devIds));


                    // Example: device A has meshId "M1" and device B has meshId "A". A gives
                    // M1:[A]. B gives A:[B] and, because A's meshId is M1, M1:[A,B]. Only one such
                    // step is followed.
                    Map<String,List<String>> meshDevListMap = new ConcurrentHashMap<>();
                    for (DeviceRespBean deviceRespBean : data.getDeviceRespBeen()) {
                        // Devices with an empty or null meshId belong to no mesh list.
                        if (!TextUtils.isEmpty(deviceRespBean.getMeshId())){
                            if (!meshDevListMap.containsKey(deviceRespBean.getMeshId())){
                                meshDevListMap.put(deviceRespBean.getMeshId(),new ArrayList<>());
                            }
                            List<String> meshIdList = meshDevListMap.get(deviceRespBean.getMeshId());
                            meshIdList.add(deviceRespBean.getDevId());

                            // when the meshId is another device's id, also list this device under that device's mesh
                            DeviceRespBean respBean = devRespBeanMap.get(deviceRespBean.getMeshId());
                            if (respBean!=null&&!TextUtils.isEmpty(respBean.getMeshId())){
                                if (!meshDevListMap.containsKey(respBean.getMeshId())){
                                    meshDevListMap.put(respBean.getMeshId(),new ArrayList<>());
                                }
                                List<String> subMeshIdList = meshDevListMap.get(respBean.getMeshId());
                                subMeshIdList.add(deviceRespBean.getDevId());
                            }
                        }
                    }

                    // Each mesh's list is stored under "mesh_relation_dev" + homeId + meshId.
                    // Meshes with no devices in this payload get no entry.
                    if (!meshDevListMap.isEmpty()){
                        Set<String> meshKeySet = meshDevListMap.keySet();
                        for (String meshId : meshKeySet) {
                            ThingHomeRelationCacheManager.getInstance().addDevListToMesh(meshId,meshDevListMap.get(meshId));
                            PreferencesUtil.set("mesh_relation_dev" + homeId+meshId, JSONObject.toJSONString(meshDevListMap.get(meshId)));
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the shared executor after parseHomeDetail has reported. Any exception stops the
     * remaining writes and is only logged, so a failure partway can leave some keys from this run
     * and others from an earlier one.
     */
    private void saveHomeDetail() {
        ThingExecutor.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    // DisableCircularReferenceDetect makes fastjson write every repeated object in
                    // full instead of as a "$ref" path.
                    if (dataBean.getProductBeen()!=null){
                        PreferencesUtil.set("s_home_data_product_list"+ homeId,JSONObject.toJSONString(dataBean.getProductBeen(),SerializerFeature.DisableCircularReferenceDetect));
                    }

                    // Beans are read back from the device cache by devId instead of taken from the
                    // payload, so the snapshot holds the cached beans with their share flag,
                    // filled props and display order.
                    List<DeviceRespBean> cacheDevList = new ArrayList<DeviceRespBean>();
                    if (dataBean.getDeviceRespBeen()!=null){
                        for (DeviceRespBean deviceRespBean : dataBean.getDeviceRespBeen()) {
                            cacheDevList.add(devicePlugin.getDevListCacheManager().getDevRespBean(deviceRespBean.getDevId()));
                        }
                    }

                    if (dataBean.getDeviceRespShareList()!=null){
                        for (DeviceRespBean deviceRespBean : dataBean.getDeviceRespShareList()) {
                            cacheDevList.add(devicePlugin.getDevListCacheManager().getDevRespBean(deviceRespBean.getDevId()));
                        }
                    }
                    // Written even when both device lists are null, so the key is then reset to an
                    // empty JSON array.
                    PreferencesUtil.set("s_home_data_devlist"+ homeId,JSONObject.toJSONString(cacheDevList,SerializerFeature.DisableCircularReferenceDetect));

                    // Like the device snapshot, groups are read back from the group cache by id.
                    // Home groups come first, then shared groups.
                    List<GroupRespBean> cacheGroupList = new ArrayList<GroupRespBean>();
                    if (dataBean.getGroupBeen()!=null){
                        for (GroupRespBean groupRespBean : dataBean.getGroupBeen()) {
                            cacheGroupList.add(groupPlugin.getGroupCacheInstance().getGroupRespBean(groupRespBean.getId()));
                        }
                    }

                    if (dataBean.getGroupRespShareList()!=null){
                        for (GroupRespBean groupRespBean : dataBean.getGroupRespShareList()) {
                            cacheGroupList.add(groupPlugin.getGroupCacheInstance().getGroupRespBean(groupRespBean.getId()));
                        }
                    }

                    PreferencesUtil.set("s_home_data_grouplist"+ homeId,JSONObject.toJSONString(cacheGroupList,SerializerFeature.DisableCircularReferenceDetect));

                    // The mesh lists are saved only when the mesh plugin exists, which matches the
                    // condition under which cacheMeshAndRooms loads them.
                    if (dataBean.getMeshBeen()!=null&&blueMeshPlugin!=null){
                        PreferencesUtil.set("s_home_data_blemesh_list"+ homeId,JSONObject.toJSONString(dataBean.getMeshBeen(),SerializerFeature.DisableCircularReferenceDetect));
                    }

                    if (dataBean.getSigMeshBeen()!=null&&blueMeshPlugin!=null){
                        PreferencesUtil.set("s_home_data_sigmesh_list"+ homeId,JSONObject.toJSONString(dataBean.getSigMeshBeen(),SerializerFeature.DisableCircularReferenceDetect));
                    }

                    if (dataBean.getBeacons()!=null&&blePlugin!=null){
                        PreferencesUtil.set("s_home_data_beacon_list"+ homeId,JSONObject.toJSONString(dataBean.getBeacons(),SerializerFeature.DisableCircularReferenceDetect));

                    }

                    // Saves the raw home response so the home can be rebuilt from preferences
                    // under "s_home_detail" + homeId.
                    if (dataBean.getHomeResponseBean()!=null){
                        PreferencesUtil.set("s_home_detail"+ homeId,JSONObject.toJSONString(dataBean.getHomeResponseBean(),SerializerFeature.DisableCircularReferenceDetect));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    L.i(TAG,"saveHomeDetailInfo  fail ");
                }

            }
        });

    }



    /**
     * Loads BLE mesh, sig mesh and beacon lists into their plugins when both the list and the
     * plugin exist. It then caches the rooms and the home bean that parseHomeDetail later reads
     * back.
     */
    private void cacheMeshAndRooms() {
        submitDevAndGroupTask(new Runnable() {
            @Override
            public void run() {


                SystemClock.elapsedRealtime();
                if (dataBean.getMeshBeen()!=null&&blueMeshPlugin!=null){
                    blueMeshPlugin.getMeshInstance().updateBuleMesh(dataBean.getMeshBeen());
                }

                if (dataBean.getSigMeshBeen()!=null&&blueMeshPlugin!=null){
                    blueMeshPlugin.getSigMeshInstance().updateSigMesh(dataBean.getSigMeshBeen());
                }

                if (dataBean.getBeacons()!=null&&blePlugin!=null){
                    blePlugin.getThingBeaconManager().updateBeaconMesh(dataBean.getBeacons());
                }

                if (homeBean == null) {
                    homeBean = HomeBeanConverter.toHomeBean(dataBean.getHomeResponseBean());
                }

                // The home bean is put into the relation cache on each run. Without this step,
                // parseHomeDetail's lookup would not find the home from this payload.
                RoomCache.getInstance().putRooms(homeBean.getRooms());
                ThingHomeRelationCacheManager.getInstance().putHomeBean(homeBean);

                SystemClock.elapsedRealtime();
                // The room relation is rewritten only when the home has rooms. An empty or null
                // room list leaves earlier room ids in the cache and in preferences.
                if (homeBean.getRooms()!=null&& homeBean.getRooms().size()>0){
                    ArrayList<String> roomIds = new ArrayList<String>();
                    for (RoomBean roomBean : homeBean.getRooms()) {
                        roomIds.add(String.valueOf(roomBean.getRoomId()));
                    }
                    ThingHomeRelationCacheManager.getInstance().addRoomListToHome(homeId, roomIds);
                    PreferencesUtil.set("home_relation_room" + homeId, JSONObject.toJSONString(roomIds));
                }
            }
        });
    }

    /**
     * Fills the device and group plugin caches. Products go in first, then shared devices, home
     * devices, home groups and shared groups. The relation runnables and saveHomeDetail later read
     * beans back from these caches.
     */
    private void cacheDevAndGroupLists() {
        submitDevAndGroupTask(new Runnable() {
            @Override
            public void run() {
                if (dataBean.getProductBeen()!=null&&devicePlugin!=null){
                    devicePlugin.getThingSmartDeviceInstance().addProductList(dataBean.getProductBeen());
                }

                // Shared devices are flagged before they are added, so the cached beans carry the
                // flag. The flag is set only when the device plugin exists.
                if (dataBean.getDeviceRespShareList() != null && dataBean.getDeviceRespShareList().size() > 0&&devicePlugin!=null) {
                    for (DeviceRespBean deviceRespBean : dataBean.getDeviceRespShareList()) {
                        deviceRespBean.setIsShare(true);
                        if (devCacheEnabled){
                            fillDeviceProps(deviceRespBean);
                        }
                    }
                    devicePlugin.getThingSmartDeviceInstance().addDevList(dataBean.getDeviceRespShareList());
                }

                // Home devices are not flagged here. When the same devId is also in the share
                // list, the add made last, for the home list, is the one the cache receives.
                if (dataBean.getDeviceRespBeen() != null && dataBean.getDeviceRespBeen().size() > 0&&devicePlugin!=null) {
                    for (DeviceRespBean deviceRespBean : dataBean.getDeviceRespBeen()) {
                        if (devCacheEnabled){
                            fillDeviceProps(deviceRespBean);
                        }
                    }
                    devicePlugin.getThingSmartDeviceInstance().addDevList(dataBean.getDeviceRespBeen());
                }

                SystemClock.elapsedRealtime();

                // A non-null but empty home group list is still passed to addGroupList, while the
                // shared group list must be non-empty.
                if (dataBean.getGroupBeen() != null&&groupPlugin!=null) {
                    groupPlugin.getGroupCacheInstance().addGroupList(dataBean.getGroupBeen());
                }

                if (dataBean.getGroupRespShareList() != null && dataBean.getGroupRespShareList().size() > 0&&groupPlugin!=null) {
                    for (GroupRespBean groupRespBean : dataBean.getGroupRespShareList()) {
                        groupRespBean.setShare(true);
                    }
                    groupPlugin.getGroupCacheInstance().addGroupList(dataBean.getGroupRespShareList());
                }
            }
        });
    }



    /**
     * Parses the relation JSON. Its top-level keys are BizParentTypeEnum type codes written as
     * strings. MESH entries hold an id and "children" keyed by the GROUP code. GROUP entries hold
     * an id and "children" keyed by the DEVICE code.
     */
    private void cacheRelationJson(String jsonData,long homeId, ThingListDataBean dataBean) {
        submitRelationTask(new Runnable() {
            @Override
            public void run() {


                // This local lookup shadows the field. It is the group plugin present when the
                // runnable runs.
                IThingGroupPlugin groupPlugin = PluginManager.service(IThingGroupPlugin.class);

                    JSONObject relationJson = JSONObject.parseObject(jsonData);
                    JSONArray meshMapJSONArray = relationJson.getJSONArray(String.valueOf(BizParentTypeEnum.MESH.getType()));
                    if (meshMapJSONArray != null) {
                        JSONObject[] meshJsonArray = meshMapJSONArray.toArray(new JSONObject[0]);

                        for (JSONObject meshJsonObject : meshJsonArray) {
                            String meshId = meshJsonObject.getString("id");
                            JSONObject meshRelationJsonObject = meshJsonObject.getJSONObject("children");

                            // A mesh with no GROUP child array gets no mesh-group relation written
                            // for it.
                            JSONArray groupJsonObject = meshRelationJsonObject.getJSONArray(String.valueOf(BizParentTypeEnum.GROUP.getType()));
                            if (groupJsonObject != null){
                                JSONObject[] groupJsonArray = groupJsonObject.toArray(new JSONObject[0]);
                                List<String> groupIds = new ArrayList<>();
                                for (JSONObject g : groupJsonArray) {
                                    long groupId = g.getLong("id");
                                    groupIds.add(String.valueOf(groupId));

                                    if (groupPlugin!=null){
                                        // A group with no cached bean is still listed in the mesh
                                        // relation. Only the localId and meshId copy is skipped.
                                        GroupRespBean groupRespBean = groupPlugin.getGroupCacheInstance().getGroupRespBean(groupId);
                                        if (groupRespBean!=null){
                                            groupRespBean.setLocalId(g.getString("localId"));
                                            groupRespBean.setMeshId(g.getString("meshId"));
                                        }
                                    }
                                }
                                ThingHomeRelationCacheManager.getInstance().addGroupListToMesh(meshId, groupIds);
                                PreferencesUtil.set("mesh_relation_group" + homeId + meshId, JSONObject.toJSONString(groupIds));
                            }

                        }
                    }
                    // Group-to-device relations are stored per group under "group_relation_dev" +
                    // homeId + groupId, for example "group_relation_dev" + 12 + 7 gives
                    // "group_relation_dev127".
                    JSONArray groupdObject = relationJson.getJSONArray(String.valueOf(BizParentTypeEnum.GROUP.getType()));
                    if (groupdObject != null){
                        JSONObject[] groupJsonArray = groupdObject.toArray(new JSONObject[0]);
                        for (JSONObject groupJsonObject : groupJsonArray) {

                            Long id = groupJsonObject.getLong("id");
                            // Group entries without an id are skipped entirely.
                            if (id!=null){
                                JSONObject groupRelationJsonObject = groupJsonObject.getJSONObject("children");
                                JSONArray devJsonObject = groupRelationJsonObject.getJSONArray(String.valueOf(BizParentTypeEnum.DEVICE.getType()));
                                if (devJsonObject != null){
                                    JSONObject[] devJsonArray = devJsonObject.toArray(new JSONObject[0]);
                                    List<String> devIds = new ArrayList<>();
                                    for (JSONObject d : devJsonArray) {
                                        String devId = d.getString("id");
                                        devIds.add(devId);
                                    }
                                    ThingHomeRelationCacheManager.getInstance().addDevListToGroup(id, devIds);
                                    PreferencesUtil.set("group_relation_dev" + homeId + id, JSONObject.toJSONString(devIds));
                                }
                            }
                        }
                    }

            }
        });
    }




    /**
     * Creates the scheduler on first use. Every runnable from one parser lands in the same
     * scheduler instance.
     */
    private void submitDevAndGroupTask(Runnable runnable){
        if (devAndGroupTask==null){
            devAndGroupTask = new MicroTaskScheduler();
        }

        devAndGroupTask.enqueue(runnable);
    }

    /**
     * Same lazy creation as submitDevAndGroupTask, for the relation scheduler.
     */
    private void submitRelationTask(Runnable runnable){
        if (relationTask==null){
            relationTask = new MicroTaskScheduler();
        }

        relationTask.enqueue(runnable);
    }


    /**
     * Nulls the callback and both schedulers after shutting them down. parseHomeDetail reads all
     * three, so it expects to run before release.
     */
    public void release(){
        callback = null;
        if (relationTask!=null){
            relationTask.shutdown();
            relationTask = null;
        }

        if (devAndGroupTask!=null){
            devAndGroupTask.shutdown();
            devAndGroupTask = null;
        }
    }


    /**
     * Attaches the device's biz prop bean from the home patch cache, plus its product ref and
     * standard product config, both looked up by productId. It does nothing when the device plugin
     * is unavailable.
     */
    public static void fillDeviceProps(DeviceRespBean deviceRespBean) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            deviceRespBean.setDeviceBizPropBean(HomePatchCacheManagerImpl.getInstance().getDeviceBizPropBean(deviceRespBean.getDevId()));
            deviceRespBean.setProductRefBean(devicePlugin.getThingSmartDeviceInstance().getProductRefBean(deviceRespBean.getProductId()));
            deviceRespBean.setProductStandardConfig(devicePlugin.getThingSmartDeviceInstance().getStandardProductConfig(deviceRespBean.getProductId()));
        }
    }
}
