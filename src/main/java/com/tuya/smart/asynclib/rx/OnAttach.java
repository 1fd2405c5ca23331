/*
 * Work starts only on attach, so a chain built from these stages does nothing until something
 * attaches.
 */
package com.tuya.smart.asynclib.rx;

/**
 * One stage of an Async chain: runs its work when an observer attaches and pushes the results
 * to it (the observer may be null when the chain is finished without one).
 */
public interface OnAttach<T> {

    void attach(Observer<? super T> observer);
}
