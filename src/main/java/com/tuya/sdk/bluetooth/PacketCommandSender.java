/*
 * Command sender that passes its connection id, data type and params to the base command and
 * builds each CommandBean directly through the base class's createCommandBean, unchanged.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.tuyamesh.bean.CommandBean;

public class PacketCommandSender extends BaseCommand {
    public PacketCommandSender(String connectId, MeshProtocol.DataType sendDataType, MeshParams param) {
        super(connectId, sendDataType, param);
    }

    @Override
    public CommandBean buildCommandBean(String unicastAddress, byte[] packet, CommandBean.CommandType type) {
        return createCommandBean(unicastAddress, packet, type);
    }
}
