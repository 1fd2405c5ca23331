/*
 * OpenGL ES 2 renderer for one YUV420 frame per draw. buildProgram must run first, on the thread
 * that owns the GL context: it compiles both shaders and creates three textures, and drawFrame
 * returns without drawing while program is still 0. Each drawFrame uploads the Y, U and V planes
 * under the caller's lock, then draws a full-screen quad through uMatrix. The texture coordinates
 * come either from verticesT or fullFrame.
 */
package com.calverex.smart.ipc.yuv.monitor.opengl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The OpenGL ES 2 program that draws a YUV420 frame: the Y, U and V planes go to three luminance
 * textures and the fragment shader turns them into RGB. The quad is placed by the renderer's
 * matrix. The texture coordinates (getVerticesT: left-top, left-bottom, right-bottom, right-top)
 * pick the part of the frame shown; with tracking on they are the tracked rectangle, otherwise the
 * whole frame.
 */
public class GLProgram {

    private static final String VERTEX_SHADER =
            "uniform mat4 uMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMatrix * aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";

    /**
     * The luminance textures return each byte divided by 255. Subtracting 0.5 centers U and V on
     * zero, so a byte of 128 (128/255, about 0.502) adds almost no color.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_y;\n"
                    + "uniform sampler2D tex_u;\n"
                    + "uniform sampler2D tex_v;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(tex_y, vTexCoord).r;\n"
                    + "  float u = texture2D(tex_u, vTexCoord).r - 0.5;\n"
                    + "  float v = texture2D(tex_v, vTexCoord).r - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                    + "}\n";

    /**
     * The four quad corners in triangle-fan order: left-top (-1,1), left-bottom (-1,-1),
     * right-bottom (1,-1), right-top (1,1).
     */
    private static final float[] VERTICES = {-1f, 1f, -1f, -1f, 1f, -1f, 1f, 1f};
    /**
     * Texture coordinates matching VERTICES corner by corner. t=0, which is the first uploaded
     * row, sits at the top vertex, so the frame is drawn upright.
     */
    private static final float[] FULL_FRAME = {0f, 0f, 0f, 1f, 1f, 1f, 1f, 0f};

    /**
     * Direct buffers in native byte order, because the GLES20 pointer calls read buffer contents
     * in place.
     */
    private final FloatBuffer vertices = floats(VERTICES);
    /**
     * This starts as the whole frame but is a separate buffer from fullFrame. Writing through
     * getVerticesT changes what tracking mode shows and leaves fullFrame intact.
     */
    private final FloatBuffer verticesT = floats(FULL_FRAME);
    private final FloatBuffer fullFrame = floats(FULL_FRAME);
    /**
     * Texture names indexed 0 for Y, 1 for U and 2 for V. The same index is used as the texture
     * unit and the sampler value.
     */
    private final int[] textures = new int[3];
    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int matrixHandle;
    private final int[] samplerHandles = new int[3];

    private static FloatBuffer floats(float[] values) {
        // Four bytes per float; for example, the 8 coordinates take 32 bytes. position(0) makes GL
        // read from the first value.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(values).position(0);
        return b;
    }

    /** The texture coordinates of the shown part of the frame (8 floats). */
    public FloatBuffer getVerticesT() {
        return verticesT;
    }

    public void buildProgram() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        matrixHandle = GLES20.glGetUniformLocation(program, "uMatrix");
        samplerHandles[0] = GLES20.glGetUniformLocation(program, "tex_y");
        samplerHandles[1] = GLES20.glGetUniformLocation(program, "tex_u");
        samplerHandles[2] = GLES20.glGetUniformLocation(program, "tex_v");
        // LINEAR minification avoids the mipmap default, which would leave these textures
        // incomplete without mipmaps. CLAMP_TO_EDGE is also what OpenGL ES 2 requires for frame
        // sizes that are not powers of two.
        GLES20.glGenTextures(3, textures, 0);
        for (int t : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Uploads the planes (read under lock) and draws the quad with the matrix. tracking selects the
     * tracked part of the frame unless it is hidden for the moment.
     */
    public void drawFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, float[] matrix,
                          boolean tracking, boolean trackingHideForTemp, Object lock) {
        // Nothing is drawn before buildProgram has run, when a plane is missing or when either
        // size is not positive.
        if (program == 0 || y == null || u == null || v == null || width <= 0 || height <= 0) {
            return;
        }
        // Clearing to opaque black fills whatever the matrix leaves outside the quad.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        // Rows are tightly packed bytes. An odd chroma width such as 635 (from a 1270-pixel frame)
        // would be misread under the default 4-byte row alignment.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // The lock is held only while the plane bytes are copied to GL, so the writer of the
        // planes waits just for the upload.
        synchronized (lock) {
            upload(0, y, width, height);
            // In YUV420 each chroma plane is half size in both directions. A 1280x720 frame gives
            // 640x360 U and V planes, and integer division rounds an odd 641 down to 320.
            upload(1, u, width / 2, height / 2);
            upload(2, v, width / 2, height / 2);
        }
        for (int i = 0; i < 3; i++) {
            // Sampler i reads texture unit i, the unit that upload bound plane i to.
            GLES20.glUniform1i(samplerHandles[i], i);
        }
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, matrix, 0);
        vertices.position(0);
        // Two floats per vertex give a stride of 8 bytes. position(0) is reset because GL reads
        // from the buffer's current position.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // The tracked region is used only when tracking is on and not hidden for the moment;
        // otherwise the whole frame is shown.
        FloatBuffer tex = tracking && !trackingHideForTemp ? verticesT : fullFrame;
        tex.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, tex);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        // Four fan vertices make two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        // Both attribute arrays are disabled after the draw so later GL calls in the same context
        // do not read them.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    private void upload(int index, ByteBuffer plane, int width, int height) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
        // glTexImage2D reads from the buffer's current position, so this resets it to copy the
        // plane from its first byte. The plane must hold at least width*height bytes.
        plane.position(0);
        // The texture is respecified on every frame, so a change of frame size between calls takes
        // effect at once.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
    }
}
