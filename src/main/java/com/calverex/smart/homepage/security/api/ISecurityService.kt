/*
 * Deprecated lookup that returns a SecurityApi for either a Context or a Fragment; either overload
 * may return null.
 */
package com.calverex.smart.homepage.security.api

import android.content.Context

import androidx.fragment.app.Fragment

/**
 * @Description: ISecurityService
 */
@Deprecated("此文件已废弃，修改业务逻辑或者SAAS、KA定制请使用最新的业务逻辑代码")
interface ISecurityService {

    fun obtain(context: Context): SecurityApi?

    fun obtain(fragment: Fragment): SecurityApi?
}
