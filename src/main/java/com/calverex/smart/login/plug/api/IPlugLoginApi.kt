package com.calverex.smart.login.plug.api

import android.content.Context

/**
 * The typical application scenario of this class is iot cloud plug_login logic to execute specific logic and jump to UI page.
 */
interface IPlugLoginApi {

    /**
     * Every navigation method takes a nullable Context, so implementations must handle null.
     */
    fun isTemporaryUser():Boolean
    fun gotoBindForVasRoute(context : Context?)
    fun gotoCompleteUserInfoViewController(context : Context?)
    fun gotoChangePasswordRoute(context : Context?)
    fun informationSendCodeRoute(context : Context?,account:String?)
    /**
     * isMobile picks between binding a phone number and binding another account type.
     */
    fun gotoBindRoute(context : Context?,isMobile:Boolean)
    fun gotoChangeBindRoute(context : Context?,isMobile:Boolean)
    fun gotoLogoutUser(context : Context?)
    fun gotoLogoutTemporaryUser(context : Context?)

}
