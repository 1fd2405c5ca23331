package com.tuya.smart.android.demo;

/** TEMPORARY (screens-app): extra dialogs and flows. Not to commit. */
final class ShotExtras {
    static void run() {
    }
}
