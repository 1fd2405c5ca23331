/*
 * Declares an empty class with no fields or methods.
 */
package com.tuya.smart.android.demo.personal;

public class UpdateAvatar {
}
