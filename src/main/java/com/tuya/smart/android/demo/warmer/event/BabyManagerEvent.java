/*
 * An empty class: instances carry no data, only their type.
 */
package com.tuya.smart.android.demo.warmer.event;

public class BabyManagerEvent {

}
