/*
 * Single-method callback passed to the fingerprint attention dialog methods.
 */
package com.calverex.smart.login_finger_login_api.plugin

interface OnChangeListener {
    fun onChangeListener()
}
