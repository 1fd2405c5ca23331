/*
 * Encrypted on/off command whose header carries the state byte and a transaction id, plus optional
 * transition time and delay. The two-argument constructor leaves the transition fields null, which
 * gives a two-byte header. The five-argument one gives the four-byte form only when all three
 * optional values are non-null.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.util.SecureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OnOffTransitionCommand extends EncryptedCommand {

    public static final int MAX_STEPS = 4;

    public static final int OPCODE_ONOFF = 0x8202;
    public static final int OPCODE_ONOFF_TRANSITION = 0x8204;


    public static final int PARAM_VERSION = 0x02;

    public final int tid;
    public final Integer transitionSteps;
    public final Integer transitionResolution;
    public final Integer delay;

    /**
     * Not final, unlike the other parameters: calling setOn before buildHeader changes the state
     * byte that is sent.
     */
    public boolean on;

    public OnOffTransitionCommand(boolean on, int tid) {
        this(on, tid, null, null, null);
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }

    @Override
    public int getCipherMode() {
        return OPCODE_ONOFF;
    }

    @Override
    public int getCommandType() {
        return OPCODE_ONOFF_TRANSITION;
    }


    @Override
    public byte[] buildHeader() {
        // Sets the inherited keyIndex from keyBytes as a side effect, so keyBytes must be set
        // before this runs.
        keyIndex = SecureUtils.calculateKeyIndex(keyBytes);
        BeaconLog.d("ProxyCommandAction", "State: " + (on ? "ON" : "OFF"));
        if (transitionSteps != null && transitionResolution != null && delay != null) {
            BeaconLog.d("ProxyCommandAction", "Transition steps: " + transitionSteps);
            BeaconLog.d("ProxyCommandAction", "Transition step resolution: " + transitionResolution);
            // Byte order has no effect here because only single bytes are put.
            final ByteBuffer ByteBuffer = java.nio.ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            ByteBuffer.put((byte) (on ? 0x01 : 0x00));
            // The cast keeps only the low 8 bits of tid, so 300 becomes 44.
            ByteBuffer.put((byte) tid);
            // resolution in the top two bits, step count in the rest
            byte transTime = (byte) ((transitionResolution << 6) | transitionSteps);
            // Resolution gets two bits (0–3) and steps six (0–63): resolution 1 with 10 steps
            // gives (1<<6)|10 = 74 (0x4A), so on with tid 5 yields bytes 01 05 4A followed by the
            // delay byte.
            ByteBuffer.put(transTime);
            ByteBuffer.put((byte) delay.intValue());
            return (ByteBuffer.array());
        } else {
            final ByteBuffer ByteBuffer = java.nio.ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
            ByteBuffer.put((byte) (on ? 0x01 : 0x00));
            ByteBuffer.put((byte) tid);
            return (ByteBuffer.array());
        }
    }

    public OnOffTransitionCommand(boolean on, int tid, Integer transitionSteps, Integer transitionResolution, Integer delay) {
        this.transitionSteps = transitionSteps;
        this.transitionResolution = transitionResolution;
        this.delay = delay;
        this.on = on;
        this.tid = tid;
    }
}
