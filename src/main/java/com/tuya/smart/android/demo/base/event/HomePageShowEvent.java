package com.tuya.smart.android.demo.base.event;

/**
 * Posted on the RxBus when the user asks to manage homes from the home page's guide; the home
 * screen then shows the personal centre (where families are managed).
 */
public class HomePageShowEvent {
}
