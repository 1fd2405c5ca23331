/*
 * Share targets a list item can stand for, passed to launchSharePlatform as selectType.
 */
package com.calverex.smart.sharemanager.constant

public enum class ShareType {
    TYPE_WX,
    TYPE_APP,
    TYPE_SMS,
    TYPE_EMAIL,
    TYPE_COPY,
    TYPE_IMAGE,
    TYPE_TEXT,
    TYPE_FILE,
    TYPE_MORE
}
