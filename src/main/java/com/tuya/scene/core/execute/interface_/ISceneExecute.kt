/*
 * The contract PlugSceneExecute delegates to: one suspending call runs a linkage rule and reports
 * its push status.
 */
package com.tuya.scene.core.execute.interface_

import com.tuya.scene.core.execute.model.PlugSceneExecuteStatus
import com.tuya.scene.core.model.ILinkageRule

interface ISceneExecute {

    /**
     * 执行场景 / 执行联动
     * @param scene 实际执行的流派
     */
    suspend fun executeManual(scene: ILinkageRule): PlugSceneExecuteStatus
}
