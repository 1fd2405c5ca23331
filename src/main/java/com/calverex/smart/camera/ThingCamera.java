package com.calverex.smart.camera;

import androidx.annotation.NonNull;

import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraInterface;
import com.calverex.smart.camera.api.ThingCameraListener;
import com.calverex.smart.camera.v2.CameraImpl;

/**
 * Factory for P2P camera sessions. Each call returns a new CameraImpl and nothing is cached here,
 * so every returned object is a separate session.
 */
public class ThingCamera {

    /**
     * 创建P2P连接
     *
     * @param p2pId       P2P ID
     * @param type        P2P 类型
     * @param p2pPassword P2P 密码
     * @param cameraCB    回调
     * @return P2P 对象 {@link ThingCameraInterface}
     */
    public static ThingCameraInterface createCamera(String p2pId, ThingCameraConstants.P2PType type, String p2pPassword, ThingCameraListener cameraCB) {
        return new CameraImpl(p2pId, type, p2pPassword, cameraCB);
    }

    /**
     * 创建P2P连接
     * @param moudle
     * @param transction
     * @param p2pId         P2P ID
     * @param type          P2P 类型
     * @param p2pPassword   P2P 密码
     * @param listener      回调
     * @return P2P 对象 {@link ThingCameraInterface}
     */
    public static ThingCameraInterface createCamera(@NonNull String moudle, @NonNull String transction,
                                                    @NonNull String p2pId, ThingCameraConstants.P2PType type,
                                                    @NonNull String p2pPassword,
                                                    ThingCameraListener listener) {
        // Same as the shorter variant, but the module and transaction strings are also passed to
        // the session. Those two, the id and the password are all marked non-null.
        return new CameraImpl(moudle, transction, p2pId, type, p2pPassword, listener);
    }
}
