/*
 * Encodes raw YUV 4:2:0 frames into H.264 or H.265 with an Android MediaCodec encoder and hands
 * the compressed output to an EncodeCallback. Callers construct it, call initEncode, push frames
 * through encode and finally call release. initEncode picks the first matching encoder, configures
 * it and starts one worker thread. Frames pass through a blocking queue to the worker, which
 * alternates between draining one output buffer and feeding one input buffer, and resets the codec
 * when a frame's size differs from the settings. In real-time mode the queue drops backlog;
 * otherwise the producer is throttled with putLock and its condition.
 */
package com.calverex.smart.camera.record;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.calverex.smart.camera.ThingCameraSDKManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThingVideoEncoder {
    private static final String TAG = "ThingVideoEncoder";
    /**
     * Width and height are overwritten by resetCodec when incoming frames change size, so later
     * frames are compared against the latest size.
     */
    private EncoderSettings settings;
    private MediaCodec codec;
    /**
     * Checked before each encoded frame reaches the callback; the constructor sets it to false.
     */
    private boolean endOfStream;
    private CodecType mimeType;
    /**
     * Output buffer array fetched after start and refreshed on INFO_OUTPUT_BUFFERS_CHANGED;
     * deliverEncodedImage indexes it with the dequeued buffer index.
     */
    private ByteBuffer[] outputBuffers;
    private Thread encodeThread;
    /**
     * Hand-off between encode, on the caller's thread, and the worker thread; each initEncode
     * creates a new queue, so encode needs initEncode to have run first.
     */
    private LinkedBlockingQueue<VideoFrame> videoFrameQueue;
    private EncodeCallback callback;

    /**
     * Loop flag of the worker thread, written from other threads by release and by the
     * end-of-stream path, hence volatile.
     */
    private volatile boolean running;

    /**
     * 10000 microseconds, so each input or output dequeue waits at most 10 ms.
     */
    private static final int DEQUEUE_OUTPUT_BUFFER_TIMEOUT_US = 10000;
    /**
     * How long release waits for the worker to exit.
     */
    private static final int MEDIA_CODEC_RELEASE_TIMEOUT_MS = 5000;
    /**
     * Bit values of the color-format mask returned by getSupportColorFormat and expected in
     * EncoderSettings.colorFormat; both bits together give 3.
     */
    private static final int Mp4_COLOR_FormatI420 = 0x01;
    private static final int Mp4_COLOR_FormatNV12 = 0x02;

    /**
     * Set true only at the end of a successful initEncode, after the worker has started.
     */
    private volatile boolean isEncodeReady;
    /**
     * Chooses between dropping backlog (true) and blocking the producer (false) in encode.
     */
    private boolean isRealTime;

    /**
     * Used only when isRealTime is false: encode waits on the condition when the queue is full,
     * and the worker signals it after each take and when it exits.
     */
    private final Lock putLock = new ReentrantLock();
    private final Condition condition = putLock.newCondition();

    /**
     * Matches the codec's MIME list case-sensitively, whereas selectCodec ignores case.
     */
    private boolean codecSupportsType(MediaCodecInfo info, CodecType type) {
        for (String mimeType : info.getSupportedTypes()) {
            if (type.mimeType.equals(mimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies one raw frame into a free codec input buffer and queues it with the given size and
     * the timestamp multiplied by 1000. If no input buffer frees up within 10 ms, the frame is
     * dropped and NO_OUTPUT is returned, which makes the worker drain output once more so the
     * codec can free input buffers. An IllegalStateException at any codec call gives ERROR.
     */
    private VideoCodecStatus encodeByteBuffer(VideoFrame frame, int bufferSize, long presentationTimeUs) {
        int index;
        try {
            index = codec.dequeueInputBuffer(DEQUEUE_OUTPUT_BUFFER_TIMEOUT_US);
        } catch (IllegalStateException e) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, "dequeueInputBuffer failed", e);
            return VideoCodecStatus.ERROR;
        }

        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, "Dropped frame, no input buffers available");
            return VideoCodecStatus.NO_OUTPUT;
        }
        ByteBuffer[] inputBuffers;

        try {
            inputBuffers = codec.getInputBuffers();
        } catch (IllegalStateException e) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, "getInputBuffers failed", e);
            return VideoCodecStatus.ERROR;
        }

        // The dequeued index is valid for the array from getInputBuffers; fillInputBuffer writes
        // the whole data array starting at the buffer's current position.
        ByteBuffer buffer = inputBuffers[index];
        fillInputBuffer(buffer, frame);

        try {
            codec.queueInputBuffer(index, 0, bufferSize, presentationTimeUs * 1000, 0);
        } catch (IllegalStateException e) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, "queueInputBuffer failed", e);
            // IllegalStateException thrown when the codec is in the wrong state.
            return VideoCodecStatus.ERROR;
        }
        return VideoCodecStatus.OK;
    }

    /**
     * 最大支持宽度
     */
    public static int getMaxSupportWidth(CodecType codecType) {
        // Uses the same first-matching encoder as initEncode, so the limit applies to the codec
        // that initEncode would create; returns -1 when no encoder handles the type.
        MediaCodecInfo info = selectCodec(codecType.mimeType);
        if (info == null) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, "initVideoParam Unable to find an appropriate codec for " + codecType.mimeType);
            return -1;
        }
        return info.getCapabilitiesForType(codecType.mimeType).getVideoCapabilities().getSupportedWidths().getUpper();
    }

    /**
     * 最大支持高度
     */
    public static int getMaxSupportHeight(CodecType codecType) {
        // Same lookup as getMaxSupportWidth; returns the upper bound of the supported height
        // range, or -1 when there is no encoder.
        MediaCodecInfo info = selectCodec(codecType.mimeType);
        if (info == null) {
            ThingCameraSDKManager.Builder().getILog().i(TAG, "initVideoParam Unable to find an appropriate codec for " + codecType.mimeType);
            return -1;
        }
        return info.getCapabilitiesForType(codecType.mimeType).getVideoCapabilities().getSupportedHeights().getUpper();
    }

    /**
     * 获取支持的视频颜色格式
     *
     * @return >0 支持 I420 NV12 Mp4_COLOR_FormatI420 | Mp4_COLOR_FormatNV12, -1 不支持
     */
    public static int getSupportColorFormat(CodecType codecType) {
        MediaCodecInfo info = selectCodec(codecType.mimeType);
        if (info == null) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, "getColorFormat Unable to find an appropriate codec for " + codecType.mimeType);
            return -1;
        }

        ThingCameraSDKManager.Builder().getILog().i(TAG, "getColorFormat found video codec: " + info.getName());
        int ret = 0;
        // Each listed format sets at most one bit: a codec listing both COLOR_FormatYUV420Planar
        // and COLOR_FormatYUV420SemiPlanar yields 1 | 2 = 3, while one listing only other formats
        // yields 0 and so -1.
        int[] colorFormat = info.getCapabilitiesForType(codecType.mimeType).colorFormats;
        for (int i = 0, T = colorFormat.length; i < T; i++) {
            switch (colorFormat[i]) {
                // 支持I420
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                    ret |= Mp4_COLOR_FormatI420;
                    break;
                // 支持NV12
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                    ret |= Mp4_COLOR_FormatNV12;
                    break;
                default:
                    break;
            }
        }
        if (ret == 0) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, "getColorFormat Unable to find an appropriate colorFormat " + codecType.mimeType);
            return -1;
        }
        return ret;
    }

    public ThingVideoEncoder(EncoderSettings settings, CodecType type, boolean isHardwareVideoEncoder, EncodeCallback frameCallback, boolean isRealTime) {

        this.settings = settings;
        this.callback = frameCallback;
        this.mimeType = type;
        endOfStream = false;
        isEncodeReady = false;
        this.isRealTime = isRealTime;
    }

    /**
     * Runs at the end of the worker thread, so stop and release happen on the thread that used the
     * codec; each step is caught separately so a failed stop still lets release run.
     */
    private void releaseCodecOnOutputThread() {
        ThingCameraSDKManager.Builder().getILog().d(TAG, "Releasing MediaCodec on output thread - video");
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
                ThingCameraSDKManager.Builder().getILog().e(TAG, "Media encoder stop failed", e);
            }
            try {
                codec.release();
            } catch (Exception e) {
                ThingCameraSDKManager.Builder().getILog().e(TAG, "Media encoder release failed", e);
            }
        }
        ThingCameraSDKManager.Builder().getILog().d(TAG, "Release on output thread done - video");
    }

    /**
     * 输出编码后的数据
     */
    public void deliverEncodedImage() {
        // Drains at most one output buffer per call, waiting up to 10 ms. A negative index is a
        // status code: buffers-changed refreshes outputBuffers, format-changed passes the new
        // output format to onAddVideoTrack, and any other code, such as try-again-later, just
        // returns.
        int index = 0;
        try {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            index = codec.dequeueOutputBuffer(bufferInfo, DEQUEUE_OUTPUT_BUFFER_TIMEOUT_US);
            // 编码未完成,等待
            if (index < 0) {
                if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    outputBuffers = codec.getOutputBuffers();
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    //添加视频流
                    MediaFormat newFormat = codec.getOutputFormat();
                    callback.onAddVideoTrack(newFormat);
                }
                ThingCameraSDKManager.Builder().getILog().i(TAG, "deliverEncodedImage index " + index);
                return;
            }

            // An end-of-stream buffer ends the worker loop by clearing running; its contents are
            // not handed to the callback.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                ThingCameraSDKManager.Builder().getILog().i(TAG, "Recv Video Encoder BUFFER_FLAG_END_OF_STREAM");
                running = false;
                return;
            }
            if (outputBuffers == null) {
                ThingCameraSDKManager.Builder().getILog().i(TAG, "outputBuffers = null ");
                return;
            }
            // Setting position to offset and limit to offset + size makes the slice below cover
            // exactly the encoded bytes.
            ByteBuffer codecOutputBuffer = outputBuffers[index];

            //视频帧缓冲区 position到limit的距离
            codecOutputBuffer.position(bufferInfo.offset);
            codecOutputBuffer.limit(bufferInfo.offset + bufferInfo.size);

            // Codec-config buffers are not forwarded to the callback; only their size is zeroed
            // before the buffer is returned.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                ThingCameraSDKManager.Builder().getILog().i(TAG, "Config frame generated. Offset: " + bufferInfo.offset + ". Size: " + bufferInfo.size);
                bufferInfo.size = 0;
            } else {
                boolean isKeyFrame = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                if (isKeyFrame) {
                    ThingCameraSDKManager.Builder().getILog().i(TAG, "Sync frame generated");
                }
                // The slice shares memory with the codec's buffer, which goes back to the codec
                // through releaseOutputBuffer right after the callback, so the callback must copy
                // or consume the data before returning.
                ByteBuffer outData = codecOutputBuffer.slice();
                if (!endOfStream) {
                    callback.onVideoFrame(outData, bufferInfo);
                }
            }

            // Every non-negative index that gets this far is returned to the codec, config buffers
            // included; a failure here is only logged.
            try {
                //释放输出缓冲区
                codec.releaseOutputBuffer(index, false);
            } catch (Exception e) {
                ThingCameraSDKManager.Builder().getILog().e(TAG, "releaseOutputBuffer failed", e);
            }
        } catch (IllegalStateException e) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, "deliverOutput failed", e);
            e.printStackTrace();
        }
    }


    /**
     * 编码视频帧
     */
    public VideoCodecStatus encode(VideoFrame frame, boolean keyFrame) {
        // Only enqueues, since encoding happens on the worker thread, and every path returns OK.
        // In real-time mode a queue holding 4 or more frames is emptied before the new frame goes
        // in, which bounds latency at the cost of dropped frames.
        try {
            if (isRealTime) {
                //实时预览
                if (videoFrameQueue.size() > 3) {
                    videoFrameQueue.clear();
                    ThingCameraSDKManager.Builder().getILog().e(TAG, "Throw some video frame...!!");
                }
                videoFrameQueue.put(frame);
            } else {
                // After release or end of stream, frames are dropped and OK is still returned.
                if (!running) {
                    ThingCameraSDKManager.Builder().getILog().e(TAG, "Stop throw some video frame...!!");
                    return VideoCodecStatus.OK;
                }
                // Back-pressure: with more than 3 frames queued, the caller enqueues and then
                // waits until the worker signals after its next take or on exit. The put happens
                // while putLock is held and signalling needs that lock, so no signal can slip in
                // between put and await.
                if (videoFrameQueue.size() > 3) {
                    try {
                        putLock.lock();
                        videoFrameQueue.put(frame);
                        condition.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        putLock.unlock();
                    }
                } else {
                    videoFrameQueue.put(frame);
                }
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return VideoCodecStatus.OK;
    }


    /**
     * A null buffer or frame is a silent no-op; otherwise the entire data array is copied.
     */
    public void fillInputBuffer(ByteBuffer buffer, VideoFrame bufferSource) {
        if (buffer == null) {
            return;
        }
        if (bufferSource == null) {
            return;
        }
        buffer.put(bufferSource.data);
    }

    /**
     * 初始化编码器
     */
    public VideoCodecStatus initEncode() {
        // Returns OK at once while a codec exists; release clears codec on success, which lets
        // resetCodec build a new one.
        if (codec != null) {
            return VideoCodecStatus.OK;
        }
        MediaCodecInfo mediaCodecInfo = selectCodec(mimeType.mimeType);
        if (mediaCodecInfo == null) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, "initVideoParam Unable to find an appropriate codec for " + mimeType.mimeType);
            return VideoCodecStatus.ERR_PARAMETER;
        }

        ThingCameraSDKManager.Builder().getILog().i(TAG, "initVideoParam found video codec: " + mediaCodecInfo.getName());

        int chromaFormat = settings.colorFormat;
        int supportChromaFormat = getSupportColorFormat(mimeType);

        // Every bit requested in settings.colorFormat must be among the supported bits. For
        // example, 2 (NV12) against a supported mask of 1 fails. A result of -1 means no
        // supported format, so it fails as well.
        if (supportChromaFormat < 0 || chromaFormat != (supportChromaFormat & settings.colorFormat)) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, "initVideoParam Unable to find an appropriate color fomat for " + mimeType.mimeType);
            return VideoCodecStatus.ERR_PARAMETER;
        }
        int androidColorFormat;
        // A value of 3 passes the check above but matches neither branch, so the color format is
        // set to 0.
        if (Mp4_COLOR_FormatNV12 == settings.colorFormat) {
            androidColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        } else if (Mp4_COLOR_FormatI420 == settings.colorFormat) {
            androidColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
        } else {
            androidColorFormat = 0;
        }

        MediaFormat format = MediaFormat.createVideoFormat(mimeType.mimeType, settings.width, settings.height);
        // Constant bitrate at settings.bitrate with a sync frame every 2 seconds; at 15 fps that
        // is one key frame every 30 frames.
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        format.setInteger(MediaFormat.KEY_BIT_RATE, settings.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, settings.frameRate);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, androidColorFormat);
        final int keyFrameIntervalSec = 2;
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, keyFrameIntervalSec);

        ThingCameraSDKManager.Builder().getILog().i(TAG, "initVideoParam video format: " + format.toString());

        try {
            // Failure to create the codec by name gives FALLBACK_SOFTWARE; exceptions from
            // configure or start are not caught here.
            codec = MediaCodec.createByCodecName(mediaCodecInfo.getName());
        } catch (IOException | IllegalArgumentException e) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, "Cannot create media encoder " + mediaCodecInfo.getName());
            return VideoCodecStatus.FALLBACK_SOFTWARE;
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        // outputBuffers must be filled before the worker starts, because deliverEncodedImage
        // returns early while it is null.
        outputBuffers = codec.getOutputBuffers();

        // running must be true before the thread starts, otherwise its loop exits at once. The new
        // queue replaces any earlier one, so frames left in the old queue are discarded.
        running = true;
        videoFrameQueue = new LinkedBlockingQueue<>();
        encodeThread = createEncodeThread();
        encodeThread.start();
        isEncodeReady = true;

        return VideoCodecStatus.OK;
    }

    /**
     * 释放编码器session
     */
    public VideoCodecStatus release() {
        // Stops the worker by clearing running and interrupting it, which wakes a blocked take,
        // then waits up to 5 s for it to finish and release the codec.
        VideoCodecStatus ret = VideoCodecStatus.OK;
        if (encodeThread != null) {
            running = false;
            encodeThread.interrupt();
            if (!joinUninterruptibly(encodeThread, MEDIA_CODEC_RELEASE_TIMEOUT_MS)) {
                ThingCameraSDKManager.Builder().getILog().e(TAG, "Media encoder release timeout");
                ret = VideoCodecStatus.TIMEOUT;
            }
        }
        // On timeout the thread is still running, or is the caller itself (resetCodec), and stops
        // and releases the codec when its loop ends, so the reference is kept for it.
        if (ret == VideoCodecStatus.OK) {
            codec = null;
            outputBuffers = null;
        }

        return ret;
    }

    /**
     * 请求关键帧
     */
    public void requestKeyFrame(long timeMs) {
        if (codec == null) {
            return;
        }
        try {
            // Asks the running encoder to emit a sync frame soon; setParameters exists from API 19
            // (KITKAT), so older systems skip the request.
            Bundle param = new Bundle();
            param.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                codec.setParameters(param);
            }
        } catch (IllegalStateException e) {
            ThingCameraSDKManager.Builder().getILog().e(TAG, "requestKeyFrame failed", e);
        }
    }

    /**
     * MIME strings used both to look up an encoder and to build the MediaFormat.
     */
    public enum CodecType {
        H264("video/avc"),
        H265("video/hevc");

        public final String mimeType;

        CodecType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    /**
     * Status codes with a numeric value from getNumber: positive values are non-error outcomes,
     * zero is OK and negative values are failures.
     */
    public enum VideoCodecStatus {
        REQUEST_SLI(2),

        NO_OUTPUT(1),

        OK(0),

        ERROR(-1),

        LEVEL_EXCEEDED(-2),

        MEMORY(-3),

        ERR_PARAMETER(-4),

        ERR_SIZE(-5),

        TIMEOUT(-6),

        UNINITIALIZED(-7),

        ERR_REQUEST_SLI(-12),

        FALLBACK_SOFTWARE(-13),

        TARGET_BITRATE_OVERSHOOT(-14);

        private final int number;

        VideoCodecStatus(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }


    /**
     * Called on the worker thread: onAddVideoTrack when the encoder reports its output format, and
     * onVideoFrame for each encoded buffer that is not codec config.
     */
    public interface EncodeCallback {
        void onAddVideoTrack(MediaFormat format);

        void onVideoFrame(ByteBuffer out, MediaCodec.BufferInfo info);
    }

    /**
     * Mutable because resetCodec rewrites width and height in place; bitrate goes to
     * MediaFormat.KEY_BIT_RATE, which is in bits per second.
     */
    public static class EncoderSettings {
        public int width;
        public int height;
        public int bitrate;
        public int frameRate;
        /**
         * 1 : I420 2 : NV12
         */
        public int colorFormat;


        public EncoderSettings(int width, int height, int networkBitrate, int bitrate, int maxFramerate, int colorFormat) {
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
            this.frameRate = maxFramerate;
            this.colorFormat = colorFormat;
        }
    }

    /**
     * Raw input frame; the worker queues width * height * 3 / 2 bytes for it, so data is expected
     * to hold a full 4:2:0 frame of that size.
     */
    public static class VideoFrame {
        public final byte[] data;
        public final int width;
        public final int height;
        public final long timestampUs;

        public VideoFrame(byte[] data, int rotation, int width, int height, int newSize, long timestampNs) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.timestampUs = timestampNs;
        }
    }

    private Thread createEncodeThread() {
        return new Thread() {
            @Override
            public void run() {
                // Each pass first drains one output buffer, then blocks on take until a frame
                // arrives; an interrupt from release wakes take, the exception is caught and the
                // loop re-checks running.
                while (running) {
                    try {
                        //输出线程
                        deliverEncodedImage();

                        //输入编码线程
                        VideoFrame dequeuedFrame = videoFrameQueue.take();

                        // Wakes a producer blocked in encode now that a queue slot has been freed.
                        if (!isRealTime) {
                            try {
                                putLock.lock();
                                condition.signalAll();
                            } finally {
                                putLock.unlock();
                            }
                        }

                        int input_width = dequeuedFrame.width;
                        int input_height = dequeuedFrame.height;
                        // Size of a 4:2:0 frame: 1280 x 720 gives 921600 luma plus 460800 chroma
                        // bytes, 1382400 in total.
                        int I420_frame_size = input_width * input_height * 3 / 2;

                        boolean needEncode = true;
                        VideoCodecStatus ret;
                        // 重置编码器
                        if (input_width != settings.width || input_height != settings.height) {
                            ret = resetCodec(input_width, input_height);
                            if (ret != VideoCodecStatus.OK) {
                                needEncode = false;
                            }
                        }
                        if (needEncode) {
                            ret = encodeByteBuffer(dequeuedFrame, I420_frame_size, dequeuedFrame.timestampUs);
                            if (ret == VideoCodecStatus.NO_OUTPUT) {
                                deliverEncodedImage();
                            }
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Final signal so a producer still waiting in encode is not left blocked after the
                // loop ends.
                if (!isRealTime) {
                    try {
                        putLock.lock();
                        condition.signalAll();
                    } finally {
                        putLock.unlock();
                    }
                }
                ThingCameraSDKManager.Builder().getILog().e(TAG, "createOutputThread enter");
                releaseCodecOnOutputThread();
                ThingCameraSDKManager.Builder().getILog().e(TAG, "createOutputThread leave");
            }
        };
    }

    /**
     * Waits up to timeoutMs for the thread to end even if the caller is interrupted, recomputing
     * the remaining time from elapsedRealtime after each interrupt. For example, interrupted 1200
     * ms into a 5000 ms wait, it joins for about 3800 ms more. The interrupt flag is restored
     * afterwards, and the result tells whether the thread has ended.
     */
    private boolean joinUninterruptibly(Thread thread, long timeoutMs) {
        long start = SystemClock.elapsedRealtime();
        long timeRemaining = timeoutMs;
        boolean wasInterrupted = false;
        while (timeRemaining > 0) {
            try {
                thread.join(timeRemaining);
                break;
            } catch (InterruptedException e) {
                wasInterrupted = true;
                long elapsedTime = SystemClock.elapsedRealtime() - start;
                timeRemaining = timeoutMs - elapsedTime;
            }
        }
        if (wasInterrupted) {
            Thread.currentThread().interrupt();
        }

        return !thread.isAlive();
    }


    /**
     * Replaces the codec with one sized for the new frames: release must succeed before the
     * settings change, and initEncode then creates a new codec, queue and worker.
     */
    private VideoCodecStatus resetCodec(int newWidth, int newHeight) {
        VideoCodecStatus status = release();
        if (status != VideoCodecStatus.OK) {
            return status;
        }

        settings.width = newWidth;
        settings.height = newHeight;

        return initEncode();
    }

    // 查找第一个支持该类型的编码器
    private static MediaCodecInfo selectCodec(String mimeType) {
        // Walks the platform codec list in order and returns the first encoder whose MIME types
        // match, ignoring case; decoders are skipped, and null means no encoder matched.
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }

            String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Lets callers check whether initEncode has completed.
     */
    public boolean isEncodeReady() {
        return isEncodeReady;
    }

}
