/*
 * String constants naming the content kinds a share can carry: text, web page, image, mini program
 * or file.
 */
package com.calverex.thingsmart.rn_share_api;

public class ShareDataType {
    public static final String KEY_SHARE_TEXT = "text";

    public static final String KEY_SHARE_WEB = "web";

    public static final String KEY_SHARE_IMAGE = "image";

    public static final String KEY_SHARE_MINI_PROGRAM = "miniProgram";

    public static final String KEY_SHARE_FILE = "file";
}
