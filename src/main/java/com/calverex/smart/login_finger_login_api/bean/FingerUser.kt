package com.calverex.smart.login_finger_login_api.bean

/**
 * The account last signed in with a fingerprint: its name and country code.
 */
data class FingerUser(
    val account: String,
    val countryCode: String
)
