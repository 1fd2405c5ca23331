/*
 * A permission result listener bound to one target activity.
 */
package com.calverex.smart.homepage.trigger.api.listener

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

/***
 * 此文件已废弃，修改业务逻辑或者SAAS、KA定制请使用最新的业务逻辑代码
 */
@Deprecated("此文件已废弃，修改业务逻辑或者SAAS、KA定制请使用最新的业务逻辑代码")
abstract class PermissionResultCallback(
    val target: FragmentActivity
) : ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Concrete subclasses must implement both this method and the inherited three-argument
     * interface method, because this abstract class supplies neither.
     */
    abstract fun onRequestPermissionsResult(
        activity: FragmentActivity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    )
}
