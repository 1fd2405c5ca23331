/*
 * Declares control of one SIG mesh session: connect takes a MeshConnectBuilder, and disconnect or
 * onDestroy end the session. getStatus and isMeshLocalOnLine report the link. Commands go to
 * single nodes through sendDps, publishCommands and linkages, or to groups by multicast.
 * Sub-device removal has a form keyed by devId and a local form keyed by category, node id and
 * devKey.
 */
package com.calverex.smart.android.blemesh;

import com.calverex.smart.android.blemesh.bean.DevSceneDataBean;
import com.calverex.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.BatchExecutionDps;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.MeshConnectBuilder;

import java.util.List;
import java.util.Map;

/**
 * Local control of one SIG mesh: the connection to it, dp commands to nodes and groups, scenes,
 * linkages and sub-device removal.
 */
public interface ISigMeshControl {

    void connect(MeshConnectBuilder builder);

    void disconnect();

    void disConnectWireNodeId(String nodeId);

    boolean isInConfig();

    void onDestroy();

    MeshClientStatusEnum getStatus();

    void startSceneDataTransfer(DevSceneDataBean bean, IResultCallback callback);

    void sendDps(DeviceBean bean, String direct, String groupIds, String ctrlData, IResultCallback callback);

    /**
     * Two multicast overloads: this one addresses a group by mesh id and group address with a
     * schema map. The other uses the group's local id and a category.
     */
    void multicastDps(String meshId, String groupAddress, String ctrlData, Map<String, SchemaBean> schemaBean, IResultCallback callback);

    boolean isMeshLocalOnLine();

    void multicastDps(String groupLocalId, String category, String dps, IResultCallback callback);

    void querySubDevStatusByLocal(String category, String nodeId, IResultCallback callback);

    void queryAllOnLineStatusByLocal(IResultCallback callback);

    void removeMeshSubDev(String devId, IResultCallback callback);

    void removeMeshSubDevByLocal(String category, String nodeId, String devKey, IResultCallback callback);

    void publishCommands(String nodeId, Map<String, Object> commands, IResultCallback callback);

    /**
     * Linkages are addressed by node id plus an int index; operateLinkage adds an int mode.
     */
    void deleteLinkage(String nodeId, int index, IResultCallback callback);

    void operateLinkage(String nodeId, int index, int mode, IResultCallback callback);

    /**
     * The result string comes through IThingResultCallback, not IResultCallback.
     */
    void getMeshGroupLocalId(String groupLocalId, IThingResultCallback<String> callback);

    /** Sends the dps of many nodes of this mesh; a failed entry is tried again up to retryCount times. */
    void startBatchExecution(List<BatchExecutionDps> batchExecutionDpsList, int retryCount);
}
