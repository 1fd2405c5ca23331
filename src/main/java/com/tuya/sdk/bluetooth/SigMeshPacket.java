/*
 * Builds a fixed-layout mesh command payload: the header bytes 0x03 and 0x0A and an option byte,
 * followed by unicast address, target address and a fill byte. The address and fill fields carry
 * real values only when the low bit of the first option byte is set; otherwise they are zeroed.
 * getOpcode returns the static opcode field, which every instance shares, whatever opcode the
 * constructor was given.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.sigmesh.util.SecureUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SigMeshPacket extends BaseMeshPacket {

    public final static int DEFAULT_TIMEOUT_MS = 2000;
	public static int opcode = 0xCD;
	public static int defaultOpcode = 0xCA;
    public byte[] options;
    public int unicastAddress;
    public int targetAddress;
    public int fillByte;

    public SigMeshPacket(byte[] options, int unicastAddress, int targetAddress, int fillByte) {
        this(options, unicastAddress, targetAddress, fillByte, defaultOpcode);
    }

	public int getDefaultOpcode() {
		return defaultOpcode;
	}

	@Override
	public int getOpcode() {
		return opcode;
	}

	public SigMeshPacket(byte[] options, int unicastAddress, int targetAddress, int fillByte, int opcode) {
		super(131072004, DEFAULT_TIMEOUT_MS, opcode, SigMeshPacket.opcode, null);
        this.options = options;
        this.unicastAddress = unicastAddress;
        this.targetAddress = targetAddress;
        this.fillByte = fillByte;
    }

	@Override
	public byte[] buildPacket() {
		// key is recomputed from the inherited sessionKey on every build.
		key = SecureUtils.calculatePacketKey(sessionKey);
		int command0 = 0x03;
		int command1 = 0x0A;
		int option = 0;
		byte[] opt = new byte[3];
		opt[0] = (byte) command0;
		opt[1] = (byte) command1;
		if(options != null && options.length > 0){
			opt[2] = options[0];
			option = options[0] & 0xff;
		}
		
		byte[] unicastAddressByte = new byte[4];
		byte[] targetAddressByte = new byte[4];
		byte[] fillByteByte = new byte[1];
		
		// With the bit clear, the zeroed fields give a 12-byte result (3 + 4 + 4 + 1). A null or
		// empty options array also takes this path, with option byte 0.
		if((option & 0x01) == 1){
			unicastAddressByte = ByteSlicer.toBytes(unicastAddress);
			targetAddressByte = ByteSlicer.toBytes(targetAddress);
			Arrays.fill(fillByteByte, (byte) fillByte);
		}else{
			Arrays.fill(unicastAddressByte, (byte) 0);
			Arrays.fill(targetAddressByte, (byte) 0);
			Arrays.fill(fillByteByte, (byte) 0);
		}
		List<byte[]> lb = new ArrayList<>();
		lb.add(opt);
		lb.add(unicastAddressByte);
		lb.add(targetAddressByte);
		lb.add(fillByteByte);
		return ByteSlicer.concat(lb);
	}
}
