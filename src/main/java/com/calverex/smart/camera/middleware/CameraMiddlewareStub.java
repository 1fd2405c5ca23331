/*
 * Empty final class with no members.
 */
package com.calverex.smart.camera.middleware;

public final class CameraMiddlewareStub {}
