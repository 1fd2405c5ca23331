/*
 * Drives one SIG mesh activation run and acts as the link's PDU listener. Each get...Listener
 * method wraps a Runnable that calls the next activator move, so a step's success advances the
 * chain. The chain runs capabilities, beacon, node id, unicast, key, app key, finale and report,
 * then configNextDevice; bind success moves nothing, because the capabilities PDU drives that
 * move. Any failure goes through reportError to the timeout step. start must be called before
 * chained or posted steps can run, and stop ends all further callbacks.
 */
package com.tuya.sdk.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.sdk.sigmesh.bean.ProvisionedMeshNode;
import com.tuya.sdk.sigmesh.bean.ProvisioningCapabilities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Joins the steps of a SIG mesh activation: it hands each step a listener whose success starts
 * the next step and whose failure reports the device's error, routes the PDUs of the link to the
 * steps, and tells the activation's listener of every result.
 */
public class ActivatorReporter implements MeshConnector.PduListener {
    public static final String TAG = "SigMeshActivatorReporter";

    private final SigMeshProvisioningActivator activator;
    /**
     * Not final: stop clears it so that no result reaches the caller after the run ends.
     */
    private ActivatorProgressCallback finishListener;
    private final MeshTransportImpl meshSession;
    /**
     * Copy-on-write, so steps can register while the loops below iterate; steps are notified in
     * the order they registered.
     */
    private final List<ProvisionStep> listeners = new CopyOnWriteArrayList<>();
    /**
     * Main-looper handler for the posted bind step; stop removes anything still queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gate for every forward move: false until start and false again after stop, so late callbacks
     * from the link or from steps are dropped.
     */
    private boolean running;

    public ActivatorReporter(SigMeshProvisioningActivator activator, ActivatorProgressCallback finishListener) {
        this.activator = activator;
        this.finishListener = finishListener;
        // Built once here with the application context and reused for every device of the run.
        this.meshSession = new MeshTransportImpl(getContext());
    }

    public Context getContext() {
        return AppContextHolder.getApplication();
    }

    /** The network layer of the device being configured. */
    public MeshTransportImpl getMeshSession() {
        return meshSession;
    }

    public void registerListener(ProvisionStep listener) {
        listeners.add(listener);
    }

    public void start() {
        running = true;
    }

    /**
     * The order matters. The flag and the listener are cleared before the steps' onStop runs, so
     * anything onStop triggers can neither start a new step nor reach the caller. Only then are
     * queued posts removed and the scanner released.
     */
    public void stop() {
        running = false;
        finishListener = null;
        for (ProvisionStep listener : listeners) {
            listener.onStop();
        }
        handler.removeCallbacksAndMessages(null);
        activator.getNodeScanner().release();
    }

    /** A new device is configured: the steps forget the last one, and its link is opened. */
    public void notifyDevice(SearchDeviceBean device) {
        // Steps are reset first and only then is this set as the PDU listener, so they hold no
        // state from the previous device when its PDUs start arriving.
        for (ProvisionStep listener : listeners) {
            listener.onDevice(device);
        }
        activator.getNodeScanner().setPduListener(this);
        // Posted rather than called, so the bind step starts on the main thread after the current
        // callback returns, and only if the run is still going by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    activator.startBindStep();
                }
            }
        });
    }

    public void reportSuccess(SearchDeviceBean device, DeviceBean deviceBean) {
        if (finishListener != null) {
            finishListener.onSuccess(device, deviceBean);
        }
        // After the caller hears of the success, the report step follows, and its listener then
        // moves on to the next device.
        activator.startReportStep();
    }

    public void reportError(SearchDeviceBean device, String code, String msg) {
        reportError(device, code, msg, false);
    }

    /** The device's error goes to the listener; the timeout step then closes it and moves on. */
    public void reportError(SearchDeviceBean device, String code, String msg, boolean timeout) {
        BeaconLog.w(TAG, "config error " + code + " " + msg + (timeout ? " (timeout)" : ""));
        if (finishListener != null) {
            finishListener.onError(device, code, msg);
        }
        // The timeout flag only changes the log text. After stop, both the listener and the flag
        // are cleared, so nothing happens beyond the log line.
        if (running) {
            activator.startTimeoutStep();
        }
    }

    @Override
    public void onLinkReady(int mtu) {
        // The MTU is stored before the steps hear of the link, so any PDU they send from
        // onConnected is sent at that MTU.
        activator.setMtu(mtu);
        for (ProvisionStep listener : listeners) {
            listener.onConnected(activator.getCurrentDevice(), mtu);
        }
    }

    @Override
    public void onPdu(byte[] pdu) {
        SigMeshSearchDeviceBean device = activator.getCurrentDevice();
        // Empty PDUs are dropped, as are PDUs that arrive with no device in progress.
        if (pdu.length == 0 || device == null) {
            return;
        }
        // Provisioning PDU type 0x01 is Provisioning Capabilities. It is parsed here and goes to
        // the activator, never to the steps; a parse failure reports 20013 for the device.
        if (pdu[0] == 0x01) {
            try {
                activator.onCapabilities(new ProvisioningCapabilities(pdu));
            } catch (IllegalArgumentException e) {
                reportError(device, "20013", "bad capabilities");
            }
            return;
        }
        // Type 0x09 is Provisioning Failed, and its second byte is the device's error code, shown
        // as -1 when missing. For example, {0x09, 0x02} reports "provisioning failed 2".
        if (pdu[0] == 0x09) {
            reportError(device, "20013", "provisioning failed " + (pdu.length > 1 ? pdu[1] : -1));
            return;
        }
        // Every other PDU type goes to all registered steps.
        for (ProvisionStep listener : listeners) {
            listener.onPdu(device, pdu);
        }
    }

    @Override
    public void onLinkFailed(String code, String msg) {
        reportError(activator.getCurrentDevice(), code, msg);
    }

    /**
     * Shared wrapper for the chain. Success advances only while running and only when the device
     * is the same object as the current device, so a late success for an earlier device is
     * ignored. Failure is reported only while running. sendPdu sends through the scanner at the
     * current MTU.
     */
    private ProvisionStep.Listener next(final Runnable next) {
        return new ProvisionStep.Listener() {
            @Override
            public void onSuccess(SearchDeviceBean device) {
                if (running && device == activator.getCurrentDevice()) {
                    next.run();
                }
            }

            @Override
            public void onFailure(SearchDeviceBean device, String code, String msg) {
                if (running) {
                    reportError(device, code, msg);
                }
            }

            @Override
            public void sendPdu(byte[] pdu) {
                activator.getNodeScanner().sendProvisioningPdu(pdu, activator.getMtu(), null);
            }
        };
    }

    /** After the link is up the device is invited; its capabilities come back as a PDU. */
    public ProvisionStep.Listener getBindListener() {
        return next(new Runnable() {
            @Override
            public void run() {
                // the capabilities PDU starts the next step
            }
        });
    }

    public ProvisionStep.Listener getCapabilityListener() {
        return next(new Runnable() {
            @Override
            public void run() {
                activator.handleBeacon();
            }
        });
    }

    public ProvisionStep.Listener getBeaconListener() {
        return next(new Runnable() {
            @Override
            public void run() {
                activator.startNodeIdStep();
            }
        });
    }

    public ProvisionStep.Listener getNodeIdListener() {
        return next(new Runnable() {
            @Override
            public void run() {
                activator.fetchNodeId();
            }
        });
    }

    public ProvisionStep.Listener getUnicastListener() {
        return next(new Runnable() {
            @Override
            public void run() {
                activator.startKeyStep();
            }
        });
    }

    public ProvisionStep.Listener getKeyListener() {
        return next(new Runnable() {
            @Override
            public void run() {
                activator.saveProvisionedNode();
            }
        });
    }

    public ProvisionStep.Listener getAppKeyListener() {
        return next(new Runnable() {
            @Override
            public void run() {
                activator.startFinaleStep();
            }
        });
    }

    /** The finished device goes to the cloud with its UUID and device key. */
    public ProvisionStep.Listener getFinaleListener() {
        return next(new Runnable() {
            @Override
            public void run() {
                SigMeshSearchDeviceBean device = activator.getCurrentDevice();
                ProvisionedMeshNode node = device.getProvisionedMeshNode();
                DeviceAuthKeys.AuthKeyUuidBean bean = new DeviceAuthKeys.AuthKeyUuidBean();
                // A node without a UUID sends null, and a missing device key becomes "" through
                // formatBytes.
                bean.uuid = node.getDeviceUuid() == null ? null : node.getDeviceUuid().toString();
                bean.authKey = AddressUtil.formatBytes(node.getDeviceKey());
                activator.doFinaleCustomCode(device, bean);
            }
        });
    }

    public ProvisionStep.Listener getReportListener() {
        return next(new Runnable() {
            @Override
            public void run() {
                activator.configNextDevice();
            }
        });
    }

    public ProvisionStep.Listener getTimeoutListener() {
        // Unlike the chain listeners, both outcomes move on to the next device without checking
        // the run flag or the device, so one failed device never stalls the run.
        return new ProvisionStep.Listener() {
            @Override
            public void onSuccess(SearchDeviceBean device) {
                activator.configNextDevice();
            }

            @Override
            public void onFailure(SearchDeviceBean device, String code, String msg) {
                activator.configNextDevice();
            }

            @Override
            public void sendPdu(byte[] pdu) {
            }
        };
    }
}
