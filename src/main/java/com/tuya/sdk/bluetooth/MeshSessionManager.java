/*
 * Keeps per-device mesh session state in a map of transfer beans, created on first lookup by
 * device id, plus global defaults behind deprecated accessors. setupMeshTransport loads a bean's
 * transport with the network key, app key, provisioner address, node and IV index, then attaches a
 * SegmentAckHandler. When the transport reports a segment, that handler builds the acknowledgement
 * through the same transport and hands it to a one-off sender, the packet sender or the plain one
 * depending on the retry flag. The cached IV index mirrors IvIndexStore.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.MeshTransferBean;
import com.tuya.sdk.sigmesh.bean.NetworkKey;
import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;
import com.calverex.smart.android.common.utils.L;

import java.nio.ByteBuffer;

public class MeshSessionManager {
    public static final String TAG = "SigMeshLocalManager";

    public static final MeshSessionManager INSTANCE = new MeshSessionManager();

    public String currentMeshId;
    /**
     * Stays null until setDefaultIvIndex is called or getDefaultIvIndex fills it with a zero
     * index.
     */
    public byte[] defaultIvIndex;

    public String currentDeviceId;
    /**
     * Holds the usable payload size, already reduced by 3; the starting 20 equals what
     * setDefaultMtuSize(23) would store.
     */
    public int defaultMtuSize = 20;
    /**
     * Process-wide cache of the IV index; refreshIvIndex reloads it from IvIndexStore and
     * setIvIndex writes both, while per-device IV bytes live in each bean.
     */
    public int ivIndex;
    public BaseCommand currentSender;
    public ProvisionedMeshNode provisionedNode;

    /**
     * Keyed by device id, but the methods ending in 2 pass mesh ids into this same map, so both
     * kinds of key share one space; no entry is ever removed in this class.
     */
    public final ArrayMap<String, MeshTransferBean> transferBeans = new ArrayMap<>();

    public static MeshSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Every per-device getter and setter goes through here, so even a read for an unknown id
     * inserts a fresh bean with its default values.
     */
    private MeshTransferBean getOrCreateTransferBean(String deviceId) {
        MeshTransferBean transferBean = transferBeans.get(deviceId);
        if (null == transferBean) {
            transferBean = new MeshTransferBean();
            transferBeans.put(deviceId, transferBean);
        }
        return transferBean;
    }

    public byte[] defaultProvisionerAddress = null;

    /**
     * Built while the static INSTANCE is constructed, so the application context must already be
     * set when this class loads.
     */
    public CipherParams defaultMeshTransport = new CipherParams(AppContextHolder.getApplication());


    public int getMtuSize(String deviceId) {
        return getOrCreateTransferBean(deviceId).getMtuSize();
    }

    /**
     * 存储的值为 mtu - 3
     */
    public void setMtuSize(String deviceId, int mtu) {
        // Stores the payload size rather than the MTU: a negotiated 247 is kept as 244.
        getOrCreateTransferBean(deviceId).setMtuSize(mtu - 3);
    }

    public int getMtuSize2(String meshId) {
        return getMtuSize(meshId);
    }

    public void setMtuSize2(String meshId, int mtu) {
        setMtuSize(meshId, mtu);
    }

    public byte[] getProvisionerAddress2(String meshId) {
        return getProvisionerAddress(meshId);
    }

    public CipherParams getTransport(String meshId) {
        return getTransportParams(meshId);
    }

    public int nextSequenceNumber(String deviceId) {
        return getOrCreateTransferBean(deviceId).increaseAndGetSeqNumber();
    }

    public void setSeqNumber(String deviceId, int seqNumber) {
        MeshTransferBean transferBean = getOrCreateTransferBean(deviceId);
        transferBean.setSeqNumber(seqNumber);
    }

    public int nextSegmentNumber(String deviceId) {
        // Calls the same increaseAndGetSeqNumber as nextSequenceNumber, so sequence and segment
        // numbers advance one shared counter per device.
        return getOrCreateTransferBean(deviceId).increaseAndGetSeqNumber();
    }

    public int refreshIvIndex() {
        // Overwrites the cached value with whatever IvIndexStore holds.
        ivIndex = IvIndexStore.getInstance().getIvIndex();
        return ivIndex;
    }

    public byte[] getProvisionerAddress(String deviceId) {
        return getOrCreateTransferBean(deviceId).getProvisionerAddress();
    }

    public void setProvisionerAddress(String deviceId, byte[] provisionerAddress) {
        MeshTransferBean transferBean = getOrCreateTransferBean(deviceId);
        transferBean.setProvisionerAddress(provisionerAddress);
    }

    @Deprecated
    public String getCurrentMeshId() {
        return currentMeshId;
    }

    @Deprecated
    public void setCurrentMeshId(String currentMeshId) {
        this.currentMeshId = currentMeshId;
    }

    private CipherParams getMeshTransport(String deviceId) {
        MeshTransferBean bean = getOrCreateTransferBean(deviceId);
        return bean.getMeshTransport();
    }

    public CipherParams getTransportParams(String deviceId) {
        return getMeshTransport(deviceId);
    }

    public void setAppKey(String deviceId, byte[] appKey) {
        MeshTransferBean transferBean = getOrCreateTransferBean(deviceId);
        transferBean.setAppkey(appKey);
    }

    public int getIvIndex() {
        return ivIndex;
    }

    public void setIvIndex(int ivIndex) {
        this.ivIndex = ivIndex;
        // Also persists through IvIndexStore; per-device IV bytes set by setTargetIvIndex are left
        // unchanged.
        IvIndexStore.getInstance().setIvIndex(ivIndex);
    }

    public byte[] getIvIndexBytes(String deviceId) {
        MeshTransferBean transferBean = getOrCreateTransferBean(deviceId);
        return transferBean.getIvIndex();
    }

    public void setTargetIvIndex(String deviceId, int ivIndex) {
        // ByteBuffer writes big-endian by default, so 1 becomes 00 00 00 01.
        byte[] ivIndexBytes = ByteBuffer.allocate(4).putInt(ivIndex).array();

        MeshTransferBean transferBean = getOrCreateTransferBean(deviceId);
        transferBean.setIvIndex(ivIndexBytes);
        CipherParams meshTransport = transferBean.getMeshTransport();
        // The same array goes to both the bean and its transport, so later reads of either see the
        // new index.
        meshTransport.setIvIndex(ivIndexBytes);
    }

    @Deprecated
    public void setCurrentDeviceId(String currentDeviceId) {
        this.currentDeviceId = currentDeviceId;
    }

    @Deprecated
    public void setDefaultProvisionerAddress(byte[] data) {
        this.defaultProvisionerAddress = data;
    }


    @Deprecated
    public String getCurrentDeviceId() {
        return currentDeviceId;
    }

    @Deprecated
    public int getDefaultMtuSize() {
        return defaultMtuSize;
    }

    /**
     * 存储的值为 mtu - 3
     */
    @Deprecated
    public void setDefaultMtuSize(int mtu) {
        // Same minus-3 rule as setMtuSize, applied to the global default.
        defaultMtuSize = mtu - 3;
    }


    @Deprecated
    public void setProvisionedNode(ProvisionedMeshNode meshNode) {
        this.provisionedNode = meshNode;
    }

    @Deprecated
    public ProvisionedMeshNode getProvisionedNode() {
        return provisionedNode;
    }

    @Deprecated
    public CipherParams getDefaultMeshTransport() {
        return defaultMeshTransport;
    }

    @Deprecated
    public void setDefaultMeshTransport(CipherParams defaultMeshTransport) {
        this.defaultMeshTransport = defaultMeshTransport;
    }

    public void setCurrentSender(BaseCommand sender) {
        this.currentSender = sender;
    }

    public BaseCommand getCurrentSender() {
        return currentSender;
    }

    public void clearCurrentSender() {
        // Only drops the reference; whatever that sender was doing is not stopped here.
        BeaconLog.i(TAG, "action clear");
        this.currentSender = null;
    }

    /**
     * 初始化局域网的模块
     */
    public void setupMeshTransport(String deviceId,
                                    ProvisionedMeshNode provisionedMeshNode,
                                    String netKey, String appKey,
                                    byte[] provisionerAddress, boolean useRetry,
                                    MeshDataProcessor ackCallback) {
        // A missing node aborts the whole setup after logging, so the bean's transport keeps its
        // earlier state.
        if (provisionedMeshNode == null) {
            L.e(TAG, "initMeshTransport error, provisionedMeshNode is null ");
            return;
        }

        MeshTransferBean transferBean = getOrCreateTransferBean(deviceId);
        byte[] ivIndexBytes = transferBean.getIvIndex();
        // With retry on, the stored per-device IV index is ignored and the transport starts at
        // index zero.
        if (useRetry) {
            ivIndexBytes = ByteBuffer.allocate(4).putInt(0).array();
        }

        MeshTransportApi meshTransport = transferBean.getMeshTransport();
        byte[] appKeyR = AddressUtil.parseAddress(appKey);

        // A null address throws here before any state is stored; the copy keeps the global default
        // independent of the caller's array.
        defaultProvisionerAddress = provisionerAddress.clone();
        BeaconLog.d(TAG, "----initMeshTransport  nodeMac is---" + provisionedMeshNode.getNodeMac() + ",ivIndexBytes is:" + AddressUtil.formatBytes(ivIndexBytes));
        // The network key is always registered with index 0.
        NetworkKey networkKey = new NetworkKey(0, AddressUtil.parseAddress(netKey));

        // Address, MTU and mesh id go onto the node before init so the transport is built with
        // them; note the node's meshId is set to the device id.
        setProvisionerAddress(deviceId, provisionerAddress);
        provisionedMeshNode.setProvisionerAddress(provisionerAddress);
        provisionedMeshNode.mtuSize = transferBean.getMtuSize();
        provisionedMeshNode.meshId = deviceId;

        meshTransport.init(networkKey, provisionedMeshNode, ivIndexBytes, appKeyR);

        // Requires the bean's transport to be a MeshTransportImpl; any other implementation makes
        // this cast throw.
        MeshTransportImpl transportImpl = (MeshTransportImpl) meshTransport;
        transportImpl.setSegmentAckListener(new SegmentAckHandler(transferBean, useRetry, provisionedMeshNode.getNodeMac(), ackCallback));
    }


    public void setProxyFilter(String deviceId, String appKey) {
        // A blank device id or app key makes this a no-op, so no map entry is created for it.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(deviceId)) {
            return;
        }
        MeshTransferBean bean = getOrCreateTransferBean(deviceId);
        MeshTransportApi transport = bean.getMeshTransport();
        // The transport must also implement ProxyFilterTransport for this cast; the filter address
        // is parsed from the appKey argument.
        ProxyFilterTransport proxyTransport = (ProxyFilterTransport) transport;
        proxyTransport.setFilterAddress(AddressUtil.parseAddress(appKey));
    }

    public void setupMeshTransport(String deviceId,
                                   ProvisionedMeshNode provisionedMeshNode,
                                   String netKey,
                                   String appKey,
                                   byte[] provisionerAddress,
                                   MeshDataProcessor ackCallback) {
        // This overload turns retry on, meaning IV index zero and acknowledgements through the
        // packet sender; initMeshTransport is the same call with retry off.
        setupMeshTransport(deviceId, provisionedMeshNode, netKey, appKey, provisionerAddress, true, ackCallback);
    }

    @Deprecated
    public void setDefaultIvIndex(int ivIndex) {
        defaultIvIndex = ByteBuffer.allocate(4).putInt(ivIndex).array();
    }

    @Deprecated
    public byte[] getDefaultIvIndex() {
        // Lazily defaults to a zero index; returning a clone keeps callers from changing the
        // stored array.
        if (defaultIvIndex == null) {
            defaultIvIndex = ByteBuffer.allocate(4).putInt(0).array();
        }

        return defaultIvIndex.clone();
    }


    @Deprecated
    public byte[] getDefaultProvisionerAddress() {
        if (defaultProvisionerAddress != null) {
            // Returns a copy, or null when neither setup nor the setter has supplied an address
            // yet.
            return defaultProvisionerAddress.clone();
        }
        return null;
    }

    /**
     * 为指定的设备初始化Transport
     */
    public void initMeshTransport(String deviceId,
                                  ProvisionedMeshNode provisionedMeshNode,
                                  String netKey,
                                  String appKey,
                                  byte[] provisionerAddress,
                                  MeshDataProcessor ackCallback) {
        setupMeshTransport(deviceId, provisionedMeshNode, netKey, appKey, provisionerAddress, false, ackCallback);
    }

    /**
     * Non-static so it can reach the outer sendViaProxy and sendDirect; it holds the bean itself,
     * so later changes to the bean's address, MTU or transport are seen on each acknowledgement.
     */
    public class SegmentAckHandler implements SegmentAckListener {
        public final MeshTransferBean transferBean;
        public final boolean useRetry;
        public final MeshDataProcessor callback;
        public final String nodeMac;

        public SegmentAckHandler(MeshTransferBean transferBean, boolean useRetry, String nodeMac,
                          MeshDataProcessor ackCallback
        ) {
            this.transferBean = transferBean;
            this.useRetry = useRetry;
            this.callback = ackCallback;
            this.nodeMac = nodeMac;
        }

        @Override
        public void onSegmentAck(ControlMessage controlMessage) {
            BeaconLog.d(TAG, "sendSegmentAcknowledgementMessage ");
            // The address is read from the bean on each call; both sides are formatted the same
            // way so the byte arrays are compared by content, and a mismatch drops the message
            // without any reply.
            byte[] src = transferBean.getProvisionerAddress();
            if (!AddressUtil.formatAddress(controlMessage.getSrc(), false).equals(AddressUtil.formatAddress(src, false))) {
                BeaconLog.w(TAG, "not target src skip");
                return;
            }
            MeshTransportApi transport = transferBean.getMeshTransport();
            ControlMessage message = transport.buildSegmentAck(controlMessage);
            // The retry flag fixed at setup picks the sender type for every acknowledgement this
            // handler sends.
            if (useRetry) {

                sendViaProxy(message, transferBean.getMeshTransport(), nodeMac, transferBean.getMtuSize());
            } else {
                sendDirect(message, transferBean.getMeshTransport(), nodeMac, transferBean.getMtuSize());
            }
        }

        @Override
        public byte[] encrypt(byte[] data) {
            // Encryption is delegated to the processor given at setup.
            return callback.process(data);
        }
    }


    private void sendViaProxy(ControlMessage controlMessage, CipherParams proxyTransportParams, String nodeMac, int mtuSize) {
        // An empty node MAC skips the acknowledgement without logging.
        if (TextUtils.isEmpty(nodeMac)) {
            return;
        }
        // A new sender per acknowledgement; its callbacks are empty, so success or failure is not
        // reported anywhere.
        BaseCommand proxySender = new PacketCommandSender(nodeMac, new BaseCommandSender.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errCode, String errMsg) {

            }
        }, proxyTransportParams);
        proxySender.setMessage(controlMessage);
        // The size passed in is the bean's stored payload size, already reduced by 3.
        proxySender.setMtuSize(mtuSize);
    }

    private void sendDirect(ControlMessage controlMessage, CipherParams proxyTransportParams, String nodeMac, int mtuSize) {
        if (TextUtils.isEmpty(nodeMac)) {
            return;
        }
        // Same as sendViaProxy but with the plain BaseCommand sender.
        BaseCommand sender = new BaseCommand(nodeMac, new BaseCommandSender.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errCode, String errMsg) {
            }
        }, proxyTransportParams);
        sender.setMessage(controlMessage);
        sender.setMtuSize(mtuSize);
    }
}
