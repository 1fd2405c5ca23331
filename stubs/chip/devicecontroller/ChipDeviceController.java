// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller;

import chip.devicecontroller.model.AttributeWriteRequest;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipEventPath;
import chip.devicecontroller.model.NodeState;
import chip.setuppayload.DiscoveryCapability;
import chip.setuppayload.SetupPayload;
import chip.setuppayload.SetupPayloadParser;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A controller on one fabric. It sets up a session with a device (PASE), commissions it onto
 * the fabric (asking the NOC chain issuer for the device's certificate when one is set), and then
 * hands out pointers to the commissioned devices for the clusters. Every result arrives on the
 * listener or callback, on the callback thread.
 */
public class ChipDeviceController {

    /** Told how commissioning goes. */
    public interface CompletionListener {
        void onConnectDeviceComplete();

        void onStatusUpdate(int status);

        void onPairingComplete(int errorCode);

        void onPairingDeleted(int errorCode);

        void onCommissioningComplete(long nodeId, int errorCode);

        void onCommissioningStatusUpdate(long nodeId, String stage, int errorCode);

        void onReadCommissioningInfo(int vendorId, int productId, int wifiEndpointId, int threadEndpointId);

        void onConnectNetworkResponse(long nodeId, int networkingStatus, String debugText);

        void onNotifyChipConnectionClosed();

        void onCloseBleComplete();

        void onError(Throwable error);

        void onOpCSRGenerationComplete(byte[] csr);
    }

    /** Asked for the operational certificate chain of a device being commissioned. */
    public interface NOCChainIssuer {
        void onNOCChainGenerationNeeded(CSRInfo csrInfo, AttestationInfo attestationInfo);
    }

    private static volatile boolean jniLoaded;
    /** Devices commissioned onto each fabric, by fabric id and node id. */
    private static final Map<Long, Map<Long, ChipNode>> FABRICS = new ConcurrentHashMap<>();

    private final ControllerParams params;
    private final long compressedFabricId;
    /** The controllers by their native pointer (what reflection on deviceControllerPtr reads). */
    private static final Map<Long, ChipDeviceController> BY_POINTER = new ConcurrentHashMap<>();
    /** The controller side's fabric table: fabric ids by fabric index (1, 2, ...). */
    private static final List<Long> FABRIC_TABLE = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final long deviceControllerPtr;
    private volatile CompletionListener completionListener;
    private volatile NOCChainIssuer nocChainIssuer;
    /** Devices with a PASE session, by the node id they will get. */
    private final Map<Long, ChipNode> commissioning = new ConcurrentHashMap<>();
    private final Map<Long, NetworkCredentials> pendingNetworks = new ConcurrentHashMap<>();
    private volatile ChipNode awaitingNoc;

    /** Loads the native library; the stand-in has none, so this only records the call. */
    public static void loadJni() {
        jniLoaded = true;
    }

    public ChipDeviceController(ControllerParams params) {
        this.params = params;
        this.compressedFabricId = compress(params.getRootCertificate(), params.getFabricId());
        this.deviceControllerPtr = new SecureRandom().nextLong() & Long.MAX_VALUE;
        BY_POINTER.put(deviceControllerPtr, this);
        synchronized (FABRIC_TABLE) {
            if (!FABRIC_TABLE.contains(params.getFabricId())) {
                FABRIC_TABLE.add(params.getFabricId());
            }
        }
    }

    static ChipDeviceController byPointer(long pointer) {
        return BY_POINTER.get(pointer);
    }

    /** The fabric id at a fabric index of the controller side's table, or -1. */
    static long fabricIdAt(int fabricIndex) {
        return fabricIndex >= 1 && fabricIndex <= FABRIC_TABLE.size() ? FABRIC_TABLE.get(fabricIndex - 1) : -1;
    }

    /** The fabric index of a fabric id in the controller side's table, or 0. */
    static int fabricIndexOf(long fabricId) {
        return FABRIC_TABLE.indexOf(fabricId) + 1;
    }

    /** The node commissioned with the node id on the fabric, or null. */
    static ChipNode node(long fabricId, long nodeId) {
        Map<Long, ChipNode> nodes = FABRICS.get(fabricId);
        return nodes == null ? null : nodes.get(nodeId);
    }

    /** A 64-bit id from the root certificate and the fabric id (SHA-256, first 8 bytes). */
    private static long compress(byte[] root, long fabricId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            if (root != null) {
                digest.update(root);
            }
            digest.update(ByteBuffer.allocate(8).putLong(fabricId).array());
            // The Matter compressed fabric id is an HKDF-SHA256 of the root public key, salted
            // with the fabric id. This SHA-256 over the whole root certificate and the fabric id
            // gives a different value.
            return ByteBuffer.wrap(digest.digest()).getLong();
        } catch (Exception e) {
            return fabricId;
        }
    }

    public long getCompressedFabricId() {
        return compressedFabricId;
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public void setNOCChainIssuer(NOCChainIssuer issuer) {
        this.nocChainIssuer = issuer;
    }

    private Map<Long, ChipNode> fabricNodes() {
        return FABRICS.computeIfAbsent(params.getFabricId(), k -> new ConcurrentHashMap<>());
    }

    private void post(Runnable r) {
        ChipNode.CALLBACKS.execute(r);
    }

    private CompletionListener listener() {
        return completionListener;
    }

    /** PASE over BLE with a setup code. */
    public void establishPaseConnection(long deviceId, int connId, long setupPincode) {
        // connId is ignored, and any passcode that passes isValidPasscode succeeds. A real device
        // accepts only its own passcode.
        startPase(deviceId, setupPincode);
    }

    /** PASE over IP with a setup code: the device answering at the address must have that code. */
    public void establishPaseConnection(long deviceId, String address, int port, long setupPincode) {
        startPase(deviceId, address, port, setupPincode);
    }

    /** CHIP_ERROR_TIMEOUT: nothing answers at the address. */
    static final int ERROR_TIMEOUT = 0x32;
    /** A PASE failure (wrong passcode or window closed). */
    static final int ERROR_PASE = 50;

    private ChipNode startPase(long deviceId, String address, int port, long setupPincode) {
        ChipNode device = ChipNetwork.at(address, port);
        if (device == null) {
            post(() -> {
                CompletionListener l = listener();
                if (l != null) {
                    l.onPairingComplete(ERROR_TIMEOUT);
                }
            });
            return null;
        }
        boolean accepted;
        synchronized (device) {
            accepted = device.windowStatus != 0 && device.setupPinCode == setupPincode;
            if (accepted) {
                device.nodeId = deviceId;
                commissioning.put(deviceId, device);
            }
        }
        if (!accepted) {
            post(() -> {
                CompletionListener l = listener();
                if (l != null) {
                    l.onPairingComplete(ERROR_PASE);
                }
            });
            return null;
        }
        post(() -> {
            CompletionListener l = listener();
            if (l != null) {
                l.onConnectDeviceComplete();
                l.onStatusUpdate(0);
                l.onPairingComplete(0);
            }
        });
        return device;
    }

    private ChipNode startPase(long deviceId, long setupPincode) {
        ChipNode node = new ChipNode(deviceId);
        commissioning.put(deviceId, node);
        post(() -> {
            CompletionListener l = listener();
            if (l == null) {
                return;
            }
            if (!SetupPayloadParser.isValidPasscode(setupPincode)) {
                l.onPairingComplete(ERROR_PASE);
                return;
            }
            l.onConnectDeviceComplete();
            l.onStatusUpdate(0);
            l.onPairingComplete(0);
        });
        return node;
    }

    /** The pointer of the device with a PASE session, for its clusters during commissioning. */
    public long getDeviceBeingCommissionedPointer(long nodeId) {
        ChipNode node = commissioning.get(nodeId);
        if (node == null) {
            throw new IllegalStateException("No device being commissioned with node id " + nodeId);
        }
        return node.pointer;
    }

    /**
     * Commissions the device with a PASE session onto this fabric and the given network. The
     * attestation callback (if any) gets the result and must call continueCommissioning within
     * failSafeExpiryTimeoutSecs.
     */
    public void commissionDevice(long deviceId, byte[] csrNonce, NetworkCredentials networkCredentials,
                                 DeviceAttestationDelegate.DeviceAttestationCompletionCallback attestationCallback,
                                 int failSafeExpiryTimeoutSecs) {
        // csrNonce and failSafeExpiryTimeoutSecs are ignored, so there is no fail-safe timer. A
        // commissioning whose continueCommissioning never comes stays pending instead of expiring
        // and rolling back as on a Matter device.
        ChipNode node = commissioning.get(deviceId);
        if (node == null) {
            post(() -> {
                CompletionListener l = listener();
                if (l != null) {
                    l.onCommissioningComplete(deviceId, 3);
                }
            });
            return;
        }
        if (networkCredentials != null) {
            pendingNetworks.put(deviceId, networkCredentials);
        }
        attest(node, attestationCallback);
    }

    /** PASE over IP and commissioning in one step (the device is already on the network). */
    public void pairDeviceWithAddress(long deviceId, String address, int port, int discriminator, long pinCode,
                                      byte[] csrNonce,
                                      DeviceAttestationDelegate.DeviceAttestationCompletionCallback attestationCallback,
                                      int failSafeExpiryTimeoutSecs) {
        ChipNode node = startPase(deviceId, address, port, pinCode);
        if (node != null) {
            attest(node, attestationCallback);
        }
    }

    /**
     * Reading the device's attestation takes several exchanges with it: the result comes after the
     * caller's current step on the main thread has ended (as over a real network, where callers
     * set their listeners right after starting), then on the callback thread.
     */
    private void attest(ChipNode node, DeviceAttestationDelegate.DeviceAttestationCompletionCallback attestationCallback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> post(() -> {
            CompletionListener l = listener();
            if (l != null) {
                l.onReadCommissioningInfo(node.vendorId, node.productId, 0, 0);
                l.onCommissioningStatusUpdate(node.nodeId, "AttestationVerification", 0);
            }
            if (attestationCallback != null) {
                // The attestation always succeeds with result 0, and its certificate fields are
                // empty. In the library they hold the device's DAC, PAI and certification
                // declaration.
                attestationCallback.onDeviceAttestationCompleted(deviceControllerPtr, node.pointer,
                        new AttestationInfo(node.vendorId, node.productId, new byte[0], new byte[0]), 0);
            } else {
                continueCommissioning(node.pointer, true);
            }
        }));
    }

    /** Goes on after attestation: the device's certificate, its network, then done. */
    public void continueCommissioning(long devicePtr, boolean ignoreAttestationFailure) {
        // ignoreAttestationFailure is not read, because attestation never fails here.
        ChipNode node = ChipNode.byPointer(devicePtr);
        if (node == null) {
            return;
        }
        post(() -> {
            CompletionListener l = listener();
            byte[] csr;
            try {
                csr = ChipCertificates.csr(ChipCertificates.signer(node.operationalKey));
            } catch (Exception e) {
                if (l != null) {
                    l.onError(e);
                }
                return;
            }
            if (l != null) {
                l.onOpCSRGenerationComplete(csr);
            }
            NOCChainIssuer issuer = nocChainIssuer;
            if (issuer != null) {
                awaitingNoc = node;
                // The nonce and attestation signature are zero bytes, and the CSR itself stands in
                // for the elements. In the library the elements are the device's TLV-encoded NOCSR
                // elements, signed with its attestation key.
                issuer.onNOCChainGenerationNeeded(new CSRInfo(new byte[32], csr, new byte[64], csr),
                        new AttestationInfo(node.vendorId, node.productId, new byte[0], new byte[0]));
            } else {
                finishCommissioning(node);
            }
        });
    }

    /** The certificates the issuer made for the device waiting for them; 0 when accepted. */
    public int onNOCChainGeneration(ControllerParams nocChain) {
        ChipNode node = awaitingNoc;
        if (node == null) {
            return 3;
        }
        String fault = nocChain == null ? "no certificates" : ChipCertificates.checkChain(nocChain.getRootCertificate(),
                nocChain.getIntermediateCertificate(), nocChain.getOperationalCertificate(), params.getFabricId(),
                node.nodeId, ChipCertificates.rawPublicKey(node.operationalKey.getPublic()));
        if (fault == null && !java.util.Arrays.equals(nocChain.getRootCertificate(), params.getRootCertificate())) {
            fault = "the chain is not rooted in this fabric's root certificate";
        }
        if (fault != null) {
            awaitingNoc = null;
            post(() -> {
                CompletionListener l = listener();
                if (l != null) {
                    l.onCommissioningComplete(node.nodeId, 47);
                }
            });
            return 47;
        }
        awaitingNoc = null;
        node.credentials.put(params.getFabricId(), new byte[][]{nocChain.getRootCertificate(),
                nocChain.getIntermediateCertificate(), nocChain.getOperationalCertificate()});
        post(() -> finishCommissioning(node));
        return 0;
    }

    private void finishCommissioning(ChipNode node) {
        synchronized (node) {
            org.bouncycastle.asn1.x509.Certificate root = ChipCertificates.parse(params.getRootCertificate());
            node.addFabric(params.getFabricId(), node.nodeId, params.getControllerVendorId(),
                    root == null ? params.getRootCertificate() : ChipCertificates.subjectKey(root), params.getAdminSubject());
            node.windowStatus = 0;
            NetworkCredentials network = pendingNetworks.remove(node.nodeId);
            if (network != null) {
                node.joinNetwork(network);
            }
        }
        fabricNodes().put(node.nodeId, node);
        CompletionListener l = listener();
        if (l == null) {
            return;
        }
        if (node.networkName != null) {
            l.onConnectNetworkResponse(node.nodeId, 0, "");
            l.onCommissioningStatusUpdate(node.nodeId, node.thread ? "ThreadNetworkEnable" : "WiFiNetworkEnable", 0);
        }
        l.onCommissioningStatusUpdate(node.nodeId, "SendComplete", 0);
        l.onCommissioningComplete(node.nodeId, 0);
    }

    /** A session with a device on this fabric, by node id. */
    public void getConnectedDevicePointer(long nodeId, GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback callback) {
        post(() -> {
            ChipNode node = fabricNodes().get(nodeId);
            if (node == null) {
                callback.onConnectionFailure(nodeId, new IllegalStateException("Node " + nodeId + " is not reachable"));
            } else {
                callback.onDeviceConnected(node.pointer);
            }
        });
    }

    /** Ends a session got from getConnectedDevicePointer; the device stays commissioned. */
    public void releaseConnectedDevicePointer(long devicePtr) {
    }

    /** Reads the attributes at the paths from the device behind the pointer. */
    public void readPath(ReportCallback callback, long devicePtr, List<ChipAttributePath> attributePaths,
                         List<ChipEventPath> eventPaths, boolean isFabricFiltered) {
        // eventPaths is ignored, so no events are ever reported, unlike the library's read.
        post(() -> {
            ChipNode node = ChipNode.byPointer(devicePtr);
            if (node == null) {
                callback.onError(null, null, new IllegalStateException("No device session for pointer " + devicePtr));
                return;
            }
            NodeState state = new NodeState();
            List<ChipAttributePath> paths = attributePaths == null ? Collections.<ChipAttributePath>emptyList() : attributePaths;
            synchronized (node) {
                for (ChipAttributePath path : paths) {
                    Object value = node.read(path.getEndpointId(), path.getClusterId(), path.getAttributeId());
                    if (value == null) {
                        callback.onError(path, null, new IllegalStateException("Unsupported attribute"));
                        continue;
                    }
                    // Only Operational Credentials lists are filtered to this fabric. Other
                    // fabric-scoped lists, such as the ACL, come back with every fabric's entries,
                    // where a Matter device would filter them too.
                    if (isFabricFiltered && value instanceof List && path.getClusterId() == 0x003E) {
                        List<Object> mine = new ArrayList<>();
                        ChipStructs.OperationalCredentialsClusterFabricDescriptor own = node.fabric(params.getFabricId());
                        if (own != null) {
                            mine.add(own);
                        }
                        value = mine;
                    }
                    state.setAttribute(path.getEndpointId(), path.getClusterId(), path.getAttributeId(), value);
                }
            }
            callback.onReport(state);
        });
    }

    /**
     * Writes attributes of the device behind the pointer: each path gets onResponse or onError,
     * then onDone. Only manufacturer-specific attributes are writable here.
     */
    public void write(WriteAttributesCallback callback, long devicePtr, List<AttributeWriteRequest> attributeList,
                      int timedRequestTimeoutMs, int imTimeoutMs) {
        // timedRequestTimeoutMs and imTimeoutMs are ignored.
        post(() -> {
            ChipNode node = ChipNode.byPointer(devicePtr);
            List<AttributeWriteRequest> requests = attributeList == null
                    ? Collections.<AttributeWriteRequest>emptyList() : attributeList;
            for (AttributeWriteRequest request : requests) {
                ChipAttributePath path = ChipAttributePath.newInstance(request.getEndpointId(),
                        request.getClusterId(), request.getAttributeId());
                if (node == null) {
                    callback.onError(path, new IllegalStateException("No device session for pointer " + devicePtr));
                    continue;
                }
                boolean written;
                synchronized (node) {
                    written = node.write(request.getEndpointId(), request.getClusterId(),
                            request.getAttributeId(), request.getJsonString());
                }
                if (written) {
                    callback.onResponse(path);
                } else {
                    callback.onError(path, new IllegalStateException("Unsupported write"));
                }
            }
            callback.onDone();
        });
    }

    /** Takes a device off this fabric. */
    public void unpairDevice(long deviceId) {
        ChipNode node = fabricNodes().remove(deviceId);
        commissioning.remove(deviceId);
        post(() -> {
            if (node != null) {
                synchronized (node) {
                    ChipStructs.OperationalCredentialsClusterFabricDescriptor own = node.fabric(params.getFabricId());
                    if (own != null) {
                        node.removeFabric(own.fabricIndex);
                    }
                }
            }
            CompletionListener l = listener();
            if (l != null) {
                l.onPairingDeleted(node == null ? 3 : 0);
            }
        });
    }

    /**
     * Opens the device's commissioning window with a passcode so that another fabric can add it,
     * and reports the manual code and QR code for it.
     */
    public void openPairingWindowWithPINCallback(long devicePtr, int duration, long iteration, int discriminator,
                                                 Long setupPinCode, OpenCommissioningCallback callback) {
        post(() -> {
            ChipNode node = ChipNode.byPointer(devicePtr);
            if (node == null) {
                callback.onError(3, 0L);
                return;
            }
            // duration and iteration are ignored, so the window stays open until it is revoked or
            // commissioning ends. A Matter device closes the window after the duration and refuses
            // PBKDF iteration counts outside 1000 to 100000.
            long pin = setupPinCode == null ? 0L : setupPinCode;
            if (!SetupPayloadParser.isValidPasscode(pin) || discriminator < 0 || discriminator > 0xFFF) {
                callback.onError(47, node.nodeId);
                return;
            }
            synchronized (node) {
                node.windowStatus = 1;
            }
            SetupPayload payload = new SetupPayload();
            payload.vendorId = node.vendorId;
            payload.productId = node.productId;
            payload.discriminator = discriminator;
            payload.setupPinCode = pin;
            payload.discoveryCapabilities.add(DiscoveryCapability.ON_NETWORK);
            SetupPayloadParser parser = new SetupPayloadParser();
            try {
                callback.onSuccess(node.nodeId, parser.getManualEntryCodeFromPayload(payload), parser.getQrCodeFromPayload(payload));
            } catch (SetupPayloadParser.SetupPayloadException e) {
                callback.onError(47, node.nodeId);
            }
        });
    }

    /** Drops the sessions of devices still being commissioned. */
    public void cleanSession() {
        commissioning.clear();
        pendingNetworks.clear();
        awaitingNoc = null;
    }

    /** Stops a commissioning in progress. */
    public void shutdownCommissioning() {
        cleanSession();
    }

    /** Closes the link used for commissioning; commissioned devices stay reachable. */
    public void close() {
        commissioning.clear();
    }
}
