package com.tuya.sdk.bluetooth;

/** A running number: each next() gives the value after the last one, from 1. */
public class Counter {
    private int value;

    public synchronized int next() {
        return ++value;
    }

    public synchronized void reset() {
        value = 0;
    }
}
