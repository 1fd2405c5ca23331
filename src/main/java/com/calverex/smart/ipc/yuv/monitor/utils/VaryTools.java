/*
 * Holds a projection, a camera and a per-layout base matrix, plus a pan vector and zoom factors
 * that every change re-clamps. getFinalMatrix and getMatrixCurrent each combine one of the two
 * bases with the same pan-and-zoom matrix and return fresh arrays. setFirstMatrixCurrent resets
 * pan and zoom, so it is the call that begins a new layout.
 */
package com.calverex.smart.ipc.yuv.monitor.utils;

import android.opengl.Matrix;

/**
 * The matrices of the YUV monitor's picture: the projection (ortho) and the camera (look-at) give
 * the base; the user's pan (translate) and zoom (scale) are kept on top of it. The pan is held in
 * the range where the zoomed picture still covers the view (|pan| <= scale - 1 on each axis).
 */
public class VaryTools {

    private final float[] projection = new float[16];
    private final float[] camera = new float[16];
    private final float[] first = new float[16];
    private final float[] scale = {1f, 1f, 1f};
    private final float[] translate = {0f, 0f, 0f};

    public VaryTools() {
        Matrix.setIdentityM(projection, 0);
        Matrix.setIdentityM(camera, 0);
        Matrix.setIdentityM(first, 0);
    }

    public void ortho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projection, 0, left, right, bottom, top, near, far);
    }

    public void setCamera(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
                          float upX, float upY, float upZ) {
        Matrix.setLookAtM(camera, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    /** Sets the base matrix of a new layout; the pan and zoom start over from it. */
    public void setFirstMatrixCurrent(float[] matrix) {
        System.arraycopy(matrix, 0, first, 0, 16);
        scale[0] = scale[1] = scale[2] = 1f;
        translate[0] = translate[1] = translate[2] = 0f;
    }

    /** Sets the zoom (1 = the base size); a zero factor leaves that axis unchanged. */
    public void scale(float x, float y, float z) {
        if (x != 0f) {
            scale[0] = x;
        }
        if (y != 0f) {
            scale[1] = y;
        }
        if (z != 0f) {
            scale[2] = z;
        }
        // Re-clamping after a zoom pulls the pan back inside the new range: zooming from 3 to 1.5
        // with a pan of 2 leaves a pan of 0.5.
        clampTranslate();
    }

    /** Moves the picture; returns whether it moved (false at the edges of the zoomed picture). */
    public boolean translate(float x, float y, float z) {
        float ox = translate[0];
        float oy = translate[1];
        translate[0] += x;
        translate[1] += y;
        translate[2] += z;
        clampTranslate();
        // Only x and y count toward the result, since z is never clamped.
        return ox != translate[0] || oy != translate[1];
    }

    private void clampTranslate() {
        for (int i = 0; i < 2; i++) {
            // A quad spanning -1..1 zoomed by s spans -s..s, which still covers the view while the
            // pan is at most s - 1. Zoom 2 gives a limit of 1; a zoom below 1 gives 0, which
            // forces the pan to the centre.
            float limit = Math.max(0f, scale[i] - 1f);
            translate[i] = Math.max(-limit, Math.min(limit, translate[i]));
        }
    }

    public float[] getScale() {
        // Copies are returned, so callers cannot change the state without going through the clamp.
        return scale.clone();
    }

    public float[] getTranslate() {
        return translate.clone();
    }

    /** Projection x camera x pan x zoom. */
    public float[] getFinalMatrix() {
        float[] pc = new float[16];
        Matrix.multiplyMM(pc, 0, projection, 0, camera, 0);
        return withUser(pc);
    }

    /** The base matrix of the layout x pan x zoom. */
    public float[] getMatrixCurrent() {
        return withUser(first);
    }

    /**
     * user is T·S and the result is user·base, so a vertex goes through base first, is then zoomed
     * about the origin and finally moved. The pan is therefore in the coordinates that base
     * produces.
     */
    private float[] withUser(float[] base) {
        float[] user = new float[16];
        Matrix.setIdentityM(user, 0);
        Matrix.translateM(user, 0, translate[0], translate[1], translate[2]);
        Matrix.scaleM(user, 0, scale[0], scale[1], scale[2]);
        float[] out = new float[16];
        Matrix.multiplyMM(out, 0, user, 0, base, 0);
        return out;
    }
}
