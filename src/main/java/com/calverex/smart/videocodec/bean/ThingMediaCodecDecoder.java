/*
 * Wraps an Android MediaCodec video decoder whose decoded frames go to native code, identified by
 * a handle given at construction. initDecoder picks a decoder (the first one outside a set of
 * skipped name patterns whose maximum size area covers the frame, else the platform default for
 * the MIME type), configures it without a surface and starts a worker thread that keeps draining
 * output buffers into onReceivedDecodeBuffer. decode feeds compressed frames and, for key frames,
 * first queues the SPS/PPS as codec-config data. decode0 feeds frames the same way but also drains
 * output on the calling thread. deInitDecoder stops the worker before it releases the codec.
 */
package com.calverex.smart.videocodec.bean;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.calverex.smart.videocodec.toolkit.ToolKit;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ThingMediaCodecDecoder {
    private static String TAG = "ThingMediaCodecDecoder";
    // 用于解码的变量
    private MediaCodec decoder = null;
    // 异步的解码，不用这个变量
    ByteBuffer decoderInputBuffers = null;
    ByteBuffer[] decoderOutputBuffers = null;
    /**
     * Saved by initDecoder. decode and decode0 read it to choose between the HEVC path (sps only)
     * and the sps-plus-pps path, so initDecoder must run first.
     */
    private String mimeType;

    /**
     * Handle belonging to native code. It is passed back unchanged with every decoded buffer.
     */
    private final long nativeDecoder;

    /**
     * Created and started by initDecoder; stopped and cleared by deInitDecoder.
     */
    private VideoDecodeThread videoDecodeThread = null;

    private class VideoDecodeThread extends Thread {
        // 为 false 时线程退出
        private volatile boolean keepAlive = true;

        public VideoDecodeThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            // Each pass drains whatever output is ready. When none is, dequeueOutputBuffer waits
            // about 10 ms, so a cleared keepAlive is noticed soon after. Exceptions are logged and
            // the loop goes on, so a missing output-format key does not end the thread.
            while (keepAlive) {
                try {
                    // The 0 reaches native code as its timestamp argument.
                    getOutputFrame(0);
                } catch (Exception e) {
                    ToolKit.L().e(TAG, "ThingMediaCodecDecoder::run thread error happend msg:" + e.getMessage());
                }
            }
        }

        /**
         * keepAlive is set before start() so the worker sees true on its first check. A Thread can
         * be started only once, so each initDecoder builds a new instance.
         */
        public void startThread() {
            keepAlive = true;
            start();
        }

        public void joinThread() {
            // we can now set keepAlive to false
            keepAlive = false;

            // join() is looped because an interrupt only aborts the wait. The interrupt is
            // swallowed, and the wait resumes until the worker has really ended.
            while (isAlive()) {
                try {
                    this.join();
                } catch (InterruptedException e) {
                    // will retry
                }
            }
        }
    }

    ;


    /**
     * 构造函数
     */
    ThingMediaCodecDecoder(long nativeDecoder) {
        this.nativeDecoder = nativeDecoder;
    }

    /****************************************************************
     *   视频解码器部分
     ***************************************************************/
    public int initDecoder(int width, int height, byte[] csd0, byte[] csd1, String mime_type) {
        // Returns 0 on success and -1 on any exception. The codec is started before the worker
        // thread, because the worker begins dequeuing output at once.
        ToolKit.L().i(TAG, "ThingMediaCodecDecoder::initDecoder enter width:" + width + " height:" + height + " mime type:" + mime_type);

        mimeType = mime_type;

        try {
            MediaFormat format = MediaFormat.createVideoFormat(mime_type, width, height);
            // For HEVC only csd-0 is set, so csd1 may be null there. For other types both arrays
            // are wrapped, and a null csd0 or csd1 makes ByteBuffer.wrap throw, which returns -1.
            if (mime_type.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                format.setByteBuffer("csd-0", ByteBuffer.wrap(csd0));
            } else {
                format.setByteBuffer("csd-0", ByteBuffer.wrap(csd0));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(csd1));
            }
            // Requests semi-planar YUV 4:2:0 output. The actual color format is read back from the
            // output format for every frame.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

            // 根据 width 和 height 查询支持 mime_type 视频解码能力的解码器 比方说有些cpu超过720P就解码不了
            String decoderName = GetSupportedVideoDecoderName(width, height, mime_type);
            // A null name (no decoder passed the size check, or the scan threw) falls back to the
            // platform's default decoder for the MIME type.
            if (decoderName == null || decoderName.length() == 0) {
                decoder = MediaCodec.createDecoderByType(mime_type);
                ToolKit.L().i(TAG, "ThingMediaCodecDecoder::initDecoder createDecoderByType");
            } else {
                decoder = MediaCodec.createByCodecName(decoderName);
                ToolKit.L().i(TAG, "ThingMediaCodecDecoder::initDecoder createByCodecName:" + decoderName);
            }

            // No surface is given, so decoded frames come back as ByteBuffers that getOutputFrame
            // reads.
            decoder.configure(format, null, null, 0);
            decoder.start();
            // 创建解码线程
            String tName = this + "xxx";
            videoDecodeThread = new VideoDecodeThread(tName);
            videoDecodeThread.startThread();
        } catch (Exception e) {
            // If the exception comes after the codec was created, decoder stays set and
            // deInitDecoder still releases it.
            ToolKit.L().e(TAG, "ThingMediaCodecDecoder::initDecoder failed! msg:" + e.getMessage());
            return -1;
        }

        ToolKit.L().i(TAG, "ThingMediaCodecDecoder::initDecoder succeeded..");
        return 0;
    }

    public int deInitDecoder() {
        ToolKit.L().i(TAG, "ThingMediaCodecDecoder::deInitDecoder enter..");
        // The worker is joined before release so it can no longer call into a released codec. Each
        // field is nulled, so a second call does nothing; the result is always 0.
        if (videoDecodeThread != null) {
            // 退出解码线程
            videoDecodeThread.joinThread();
            videoDecodeThread = null;
        }

        if (decoder != null) {
            decoder.release();
            decoder = null;
        }

        return 0;
    }

    /**
     * Returns true at the first non-skipped decoder for mime_type whose largest width times
     * largest height is at least width*height. For example, 1920x1088 gives 2088960, which covers
     * 1280x720 (921600). Only areas are compared, so a 3840x400 frame (1536000) passes that
     * decoder too. Returns false when nothing matches or the scan throws.
     */
    public static boolean isFrameSizeSupported(int width, int height, String mime_type) {
        boolean isSupport = false;
        try {
            MediaCodecInfo Info = null;
            String decoderName = null;

            int numDecoders = MediaCodecList.getCodecCount();
            for (int i = 0; i < numDecoders; ++i) {
                Info = MediaCodecList.getCodecInfoAt(i);

                // The MIME type is matched ignoring case.
                if (!Info.isEncoder()) {
                    String[] supportedTypes = Info.getSupportedTypes();
                    for (String supportedType : supportedTypes) {
                        if (supportedType.equalsIgnoreCase(mime_type)) {
                            decoderName = Info.getName();
                            MediaCodecInfo.CodecCapabilities capabilities = Info.getCapabilitiesForType(mime_type);
                            MediaCodecInfo.VideoCapabilities vcaps = capabilities.getVideoCapabilities();

                            // 跳过软件解码器
                            if (Info.getName().contains("OMX.google") || Info.getName().contains("OMX.ffmpeg")
                                    || (Info.getName().contains("OMX.SEC") && Info.getName().contains(".sw."))
                                    || Info.getName().contains("c2.android.")) {
                                continue;
                            }

                            int sw = vcaps.getSupportedWidths().getUpper();
                            int sh = vcaps.getSupportedHeights().getUpper();

                            ToolKit.L().i(TAG, "video decoder info :decoder=\"" + decoderName
                                    + "\" supported-width=" + sw
                                    + " supported-height=" + sh
                                    + " color-formats=" + Arrays.toString(capabilities.colorFormats));

                            // 如果除一下，可能会变成0
                            int decoderSize = vcaps.getSupportedWidths().getUpper() * vcaps.getSupportedHeights().getUpper();
                            int frameSize = width * height;
                            if (decoderSize >= frameSize) {
                                isSupport = true;

                                return isSupport;
                            }
                        }
                    }
                }
            }
            if (!isSupport) {
                ToolKit.L().i(TAG, "ThingMediaCodecDecoder::isFrameSizeSupported picture size is out of limit. width:" + width + "  height:" + height);
            }
        } catch (Exception e) {
            ToolKit.L().e(TAG, "ThingMediaCodecDecoder::isFrameSizeSupported error happend. msg:" + e.getMessage());
        }

        return isSupport;
    }

    /**
     * Makes two passes over the codec list. The first only logs every decoder for mime_type,
     * skipped ones included. The second returns the name of the first decoder that passes the same
     * name skip and area test as isFrameSizeSupported. Returns null when none fits or the scan
     * throws, and initDecoder then uses the default decoder.
     */
    public String GetSupportedVideoDecoderName(int width, int height, String mime_type) {
        String decoder_name = null;
        try {
            // 找支持这个规格的解码器 优先用硬件的
            int numCodecs = MediaCodecList.getCodecCount();

            ToolKit.L().i(TAG, "ThingMediaCodecDecoder::GetSupportedVideoDecoderName video codec supported items:" + numCodecs + " mime type:" + mime_type);
            for(int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codec_info = MediaCodecList.getCodecInfoAt(i);

                if (codec_info.isEncoder()) {
                    continue;
                }

                String[] supportTypes = codec_info.getSupportedTypes();
                for(String supportType : supportTypes) {
                    if (supportType.equalsIgnoreCase(mime_type)) {
                        MediaCodecInfo.CodecCapabilities capabilities = codec_info.getCapabilitiesForType(mime_type);
                        MediaCodecInfo.VideoCapabilities vcaps = capabilities.getVideoCapabilities();
                        int sw = vcaps.getSupportedWidths().getUpper();
                        int sh = vcaps.getSupportedHeights().getUpper();

                        ToolKit.L().i(TAG, "ThingMediaCodecDecoder::GetSupportedVideoDecoderName codec list: name=\"" + codec_info.getName()
                                + "\" supported-width=" + sw
                                + " supported-height=" + sh
                                + " color-formats=" + Arrays.toString(capabilities.colorFormats));
                    }
                }
            }

            // 选第一个分辨率满足的硬件解码器
            for(int i = 0; i < numCodecs; i++) {
                MediaCodecInfo codec_info = MediaCodecList.getCodecInfoAt(i);

                if (codec_info.isEncoder()) {
                    continue;
                }

                String[] supportTypes = codec_info.getSupportedTypes();
                for(String supportType : supportTypes) {
                    if (supportType.equalsIgnoreCase(mime_type)) {
                        MediaCodecInfo.CodecCapabilities capabilities = codec_info.getCapabilitiesForType(mime_type);
                        MediaCodecInfo.VideoCapabilities vcaps = capabilities.getVideoCapabilities();
                        if (codec_info.getName().contains("OMX.google") || codec_info.getName().contains("OMX.ffmpeg")
                                || (codec_info.getName().contains("OMX.SEC") && codec_info.getName().contains(".sw."))
                                || codec_info.getName().contains("c2.android.")) {
                            continue;
                        }

                        int sw = vcaps.getSupportedWidths().getUpper();
                        int sh = vcaps.getSupportedHeights().getUpper();

                        // 如果除一下，可能会变成0
                        int decoderSize = vcaps.getSupportedWidths().getUpper() * vcaps.getSupportedHeights().getUpper();
                        int frameSize = width * height;
                        if (decoderSize >= frameSize) {
                            ToolKit.L().i(TAG, "ThingMediaCodecDecoder::GetSupportedVideoDecoderName decoder=\"" + codec_info.getName()
                                    + "\" selected " + " supported-width=" + sw
                                    + " supported-height=" + sh
                                    + " color-formats=" + Arrays.toString(capabilities.colorFormats));

                            return codec_info.getName();
                        }
                    }
                }
            }

            ToolKit.L().i(TAG, "ThingMediaCodecDecoder::GetSupportedVideoDecoderName picture size is out of limit...");
        } catch (Exception e) {
            ToolKit.L().e(TAG, "ThingMediaCodecDecoder::GetSupportedVideoDecoderName error happend. msg:" + e.getMessage());
        }

        return decoder_name;
    }

    // 取出所有已解码的 yuv 帧并交给 native 层
    private void getOutputFrame(long timeOutLimitedMilliSeconds) {
        // Loops until dequeueOutputBuffer returns a negative code. That is try-again after its 10
        // ms wait (the timeout is in microseconds) or a format or buffer change notice. Each
        // non-negative index is passed on and then released.
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int outIndex;
        do {
            // 获取输出缓冲
            outIndex = decoder.dequeueOutputBuffer(bufferInfo, 10000);
            if (outIndex >= 0) {
                try {
                    // The format is read again for every buffer, so a mid-stream size change is
                    // picked up. getInteger throws if a key such as stride or crop-top is absent,
                    // and that exception leaves this method after the finally block.
                    MediaFormat outputFormat = decoder.getOutputFormat();
                    int width = outputFormat.getInteger("width");
                    int height = outputFormat.getInteger("height");
                    int strideSize = outputFormat.getInteger("stride");
                    int sliceHeight = outputFormat.getInteger("slice-height");
                    int colorFormat = outputFormat.getInteger("color-format");
                    int cropTop = outputFormat.getInteger("crop-top");
                    int cropBottom = outputFormat.getInteger("crop-bottom");
                    int cropLeft = outputFormat.getInteger("crop-left");
                    int cropRight = outputFormat.getInteger("crop-right");

                    // 同步的异步的都用同样的获取输出的方式
                    ByteBuffer outputBuffer = decoder.getOutputBuffer(outIndex);
                    if (outputBuffer != null) {
                        // bufferInfo.offset is passed, not the size. The caller's timeout value
                        // fills the native timestamp argument.
                        onReceivedDecodeBuffer(outputBuffer, bufferInfo.offset, colorFormat, cropTop, cropBottom, cropLeft, cropRight, strideSize, sliceHeight, timeOutLimitedMilliSeconds, nativeDecoder);
                    }
                    else {
                        ToolKit.L().i(TAG, "getOutputFrame failed outputBuffer is null..");
                    }
                } finally {
                    // Runs even when reading the format throws, so the index always goes back to
                    // the codec; false renders nothing. Because this follows the native call,
                    // native code must be done with outBuffer before that call returns.
                    decoder.releaseOutputBuffer(outIndex, false);
                }
            }

            if (outIndex < 0) {
                break;
            }
        } while(true);
    }

    /**
     * Blocks until an input buffer is free and relies on the worker thread to drain output.
     * Returns 0 once the frame is queued, and -1 for a frame that does not fit or any exception,
     * such as when initDecoder never succeeded. Below API 21 nothing is queued and 0 is returned.
     */
    public int decode(byte[] frame_arr, int iframe, byte[] sps, byte[] pps, long timeOutLimitedMilliSeconds) {
        long beginTime = System.currentTimeMillis();

        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 等待获取解码器输入缓冲区
                int inputBufIndex = -1;
                while(true) {
                    // 5000 is in microseconds (5 ms). Try-again repeats the wait; any other
                    // negative code leaves the loop holding that index.
                    inputBufIndex = decoder.dequeueInputBuffer(5000);//传的是超时时间
                    if(inputBufIndex >= 0) {
                        // 说明已经申请到了，可以用，直接填充 yuv 送进去解码缓冲区
                        break;
                    }
                    else if (inputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) { //当前忙碌 此时返回这个
                        continue;
                    } else {
                        // 完了
                        break;
                    }
                }

                ByteBuffer inputBuf;
                inputBuf = decoder.getInputBuffer(inputBufIndex);
                // For a key frame the parameter sets go in their own buffer flagged as codec
                // config, then a second input buffer is fetched for the frame itself. For example,
                // a 20-byte sps and a 4-byte pps queue 24 bytes at offset 0 and need a capacity
                // above 24.
                if (iframe == 1) {
                    if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                        // This is a strict greater-than, so data exactly filling the buffer is
                        // rejected. On that path the dequeued index is handed back to the codec
                        // empty.
                        if (inputBuf.capacity() > sps.length) {
                            inputBuf.put(sps);
                            decoder.queueInputBuffer(inputBufIndex, 0, sps.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                        }
                        else {
                            ToolKit.L().e(TAG, "ThingMediaCodecDecoder::decode failed, stream size out of limit iframe==1..");
                            decoder.queueInputBuffer(inputBufIndex, 0, 0, 0, 0);
                            return -1;
                        }
                    }
                    else {
                        if (inputBuf.capacity() > (sps.length + pps.length)) {
                            inputBuf.put(sps);
                            inputBuf.put(pps);
                            decoder.queueInputBuffer(inputBufIndex, 0, sps.length + pps.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                        }
                        else {
                            ToolKit.L().e(TAG, "ThingMediaCodecDecoder::decode failed, stream size out of limit iframe==1..");
                            // The same strict capacity rule as the HEVC branch, checked here
                            // against sps.length + pps.length.
                            decoder.queueInputBuffer(inputBufIndex, 0, 0, 0, 0);
                            return -1;
                        }
                    }
                    // 送进去了，再申请获取输入缓冲
                    while(true) {
                        inputBufIndex = decoder.dequeueInputBuffer(5000);//传的是超时时间
                        if(inputBufIndex >= 0) {
                            // 说明已经申请到了，可以用，直接填充 yuv 送进去解码缓冲区
                            break;
                        }
                        else if (inputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) { //当前忙碌 此时返回这个
                            continue;
                        } else {
                            // 完了
                            break;
                        }
                    }

                    inputBuf = decoder.getInputBuffer(inputBufIndex);
                }

                // 把数据填充情况，开始解码
                if (inputBuf.capacity() > frame_arr.length) {
                    inputBuf.put(frame_arr);
                    decoder.queueInputBuffer(inputBufIndex, 0, frame_arr.length, 0, 0);
                }
                else {
                    ToolKit.L().i(TAG, "ThingMediaCodecDecoder::decode failed, stream size out of limit..");
                    decoder.queueInputBuffer(inputBufIndex, 0, 0, 0, 0);
                    return -1;
                }
            }

            return 0;
        } catch (Exception e) {
            ToolKit.L().e(TAG, "ThingMediaCodecDecoder::decode failed. msg:" + e.getMessage());
            return -1;
        }
    }

    /**
     * Uses the same feeding steps and return codes as decode, but drains output on the calling
     * thread: after each failed input dequeue, after each empty error buffer and after the frame
     * is queued. The caller's timeout value goes to getOutputFrame, which forwards it to native
     * code.
     */
    public int decode0(byte[] frame_arr, int iframe, byte[] sps, byte[] pps, long timeOutLimitedMilliSeconds) {
        long beginTime = System.currentTimeMillis();

        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 等待获取解码器输入缓冲区
                int inputBufIndex = -1;
                while(true) {
                    inputBufIndex = decoder.dequeueInputBuffer(5000);//传的是超时时间
                    if(inputBufIndex >= 0) {
                        // 说明已经申请到了，可以用，直接填充 yuv 送进去解码缓冲区
                        break;
                    }
                    else {
                        // Draining here frees output buffers so the codec can hand back an input
                        // buffer on the next try.
                        getOutputFrame(timeOutLimitedMilliSeconds);

                        if (inputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) { //当前忙碌 此时返回这个
                            continue;
                        } else {
                            // 完了
                            break;
                        }
                    }
                }

                ByteBuffer inputBuf;
                inputBuf = decoder.getInputBuffer(inputBufIndex);
                if (iframe == 1) {
                    if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
                        if (inputBuf.capacity() > sps.length) {
                            inputBuf.put(sps);
                            decoder.queueInputBuffer(inputBufIndex, 0, sps.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                        }
                        else {
                            ToolKit.L().e(TAG, "ThingMediaCodecDecoder::decode failed, stream size out of limit iframe==1..");
                            decoder.queueInputBuffer(inputBufIndex, 0, 0, 0, 0);
                            getOutputFrame(timeOutLimitedMilliSeconds);
                            return -1;
                        }
                    }
                    else {
                        if (inputBuf.capacity() > (sps.length + pps.length)) {
                            inputBuf.put(sps);
                            inputBuf.put(pps);
                            decoder.queueInputBuffer(inputBufIndex, 0, sps.length + pps.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                        }
                        else {
                            ToolKit.L().e(TAG, "ThingMediaCodecDecoder::decode failed, stream size out of limit iframe==1..");
                            decoder.queueInputBuffer(inputBufIndex, 0, 0, 0, 0);
                            getOutputFrame(timeOutLimitedMilliSeconds);
                            return -1;
                        }
                    }
                    // 送进去了，再申请获取输入缓冲
                    while(true) {
                        inputBufIndex = decoder.dequeueInputBuffer(5000);//传的是超时时间
                        if(inputBufIndex >= 0) {
                            // 说明已经申请到了，可以用，直接填充 yuv 送进去解码缓冲区
                            break;
                        }
                        else {
                            getOutputFrame(timeOutLimitedMilliSeconds);

                            if (inputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) { //当前忙碌 此时返回这个
                                continue;
                            } else {
                                // 完了
                                break;
                            }
                        }
                    }

                    inputBuf = decoder.getInputBuffer(inputBufIndex);
                }

                // 把数据填充情况，开始解码
                if (inputBuf.capacity() > frame_arr.length) {
                    inputBuf.put(frame_arr);
                    decoder.queueInputBuffer(inputBufIndex, 0, frame_arr.length, 0, 0);
                }
                else {
                    ToolKit.L().i(TAG, "ThingMediaCodecDecoder::decode failed, stream size out of limit..");
                    decoder.queueInputBuffer(inputBufIndex, 0, 0, 0, 0);
                    getOutputFrame(timeOutLimitedMilliSeconds);
                    return -1;
                }

                // Pulls the frames that are ready now; frames finished later come out on the next
                // call.
                getOutputFrame(timeOutLimitedMilliSeconds);
            }
        } catch (Exception e) {
            ToolKit.L().e(TAG, "======xxx" + e.getMessage());
            return -1;
        }

        // This is also returned below API 21, where nothing is fed.
        return 0;
    }

    // 把解码后的输出缓冲交给 native 层
    native public void onReceivedDecodeBuffer(ByteBuffer outBuffer, int offset, int colorFormat, int cropTop, int cropBottom, int cropLeft, int cropRight, int strideSize, int sliceHeight, long timestamp, long nativeDecoder);

}
