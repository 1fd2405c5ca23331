/*
 * Name-mode record of one event listener, holding the listener's ModuleApp class name and its
 * thread flag. ModuleConfigLoader builds one per entry of an event's list in "events". The
 * no-argument constructor leaves name null and thread false.
 */
package com.calverex.smart.framework.config;

/**
 * One module that listens to an event (name mode): the class name of its ModuleApp, and whether
 * the event is delivered to it off the main thread.
 */
public class EventModule {
    public String name;
    public boolean thread;

    public EventModule() {
    }

    public EventModule(String name, boolean thread) {
        this.name = name;
        this.thread = thread;
    }
}
