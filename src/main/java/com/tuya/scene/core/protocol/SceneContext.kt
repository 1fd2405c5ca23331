/*
 * Supplies an environment code and an Android Bundle of inputs.
 */
package com.tuya.scene.core.protocol

import android.os.Bundle

interface SceneContext {
    /**
     * 可以自己定义 env
     */
    fun env(): Int
    fun inputs(): Bundle
}
