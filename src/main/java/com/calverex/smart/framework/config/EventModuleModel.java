/*
 * Class-mode counterpart of EventModule, holding the ModuleApp as a Class object plus the same
 * thread flag. Both fields are set only by the constructor, though they are public and mutable.
 */
package com.calverex.smart.framework.config;

/**
 * One module that listens to an event (class mode): the class of its ModuleApp, and whether the
 * event is delivered to it off the main thread.
 */
public class EventModuleModel {
    public Class<?> name;
    public boolean thread;

    public EventModuleModel(Class<?> name, boolean thread) {
        this.name = name;
        this.thread = thread;
    }
}
