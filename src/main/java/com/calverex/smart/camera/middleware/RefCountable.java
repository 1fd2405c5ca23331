/*
 * Contract for counting references held by the owner objects passed in.
 */
package com.calverex.smart.camera.middleware;

public interface RefCountable {
    void addRef(Object obj);
    void removeRef(Object obj);
}
