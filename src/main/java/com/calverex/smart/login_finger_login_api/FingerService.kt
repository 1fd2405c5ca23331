/*
 * Abstract microservice whose implementations supply the fingerprint-login plugin, or null if they
 * have none.
 */
package com.calverex.smart.login_finger_login_api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.login_finger_login_api.plugin.IFingerPlugin

/**
 * 指纹密码登录相关的
 */
abstract class FingerService : MicroService() {
    abstract fun getFingerPlugin(): IFingerPlugin?
}
