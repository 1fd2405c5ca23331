package com.tuya.smart.android.demo.personal;

/**
 * Has no fields or methods, so an instance conveys only its type.
 */
public class PersonalInfoEventModel {
}
