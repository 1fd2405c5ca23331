/*
 * Proxy configuration action for KeyProvider: it sends opcode 0x8029, expects reply opcode 0x802a
 * and supplies no parameters, so getParams returns null rather than an empty array. The
 * constructors only hand their arguments to the superclass.
 */
package com.tuya.sdk.bluetooth;

public class ProxyConfigAction extends KeyProvider {

    public static final int OPCODE_CONFIG = 0x8029;
    public static final int OPCODE_STATUS = 0x802a;

    @Override
    public int getOpcode() {
        return OPCODE_CONFIG;
    }

    @Override
    public int getResponseOpcode() {
        return OPCODE_STATUS;
    }

    @Override
    public byte[] getParams() {
        return null;
    }

    public ProxyConfigAction(String meshUUID, BaseCommandSender.OperationCallback type, CipherParams cipherParams) {
        super(meshUUID, type, cipherParams);
    }

    public ProxyConfigAction() {
    }
}
