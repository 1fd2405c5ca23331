package com.calverex.smart.android.ble.connect.request;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XRequest {
    /**
     * @deprecated no need
     */
    @Deprecated
    private Level level = Level.NORMAL;
    public int code;
    public int back_code;

    private byte[][] mCommand;
    private String mac;
    private UUID serviceUuid;
    private UUID characterUuid;
    private XResponse mResponse;
    /**
     * Bound to the main looper, so responses always run on the UI thread, whatever thread delivers
     * them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());// deliverResult

    private boolean writeNoRsp = false;

    /**
     * Leaves the command and response null until they are set. Delivering without a response does
     * nothing.
     */
    public XRequest() {

    }

    public XRequest(byte[] command, XResponse response) {
        // Splits the command into chunks of at most 20 bytes before storing it.
        this(splitByteByLength(command, 20), response);
    }

    /**
     * Splits content into chunks of length bytes, with the last chunk holding the remainder. For
     * example, 45 bytes with length 20 gives chunks of 20, 20 and 5. Null content returns null,
     * and empty content returns an empty array. length must be positive: 0 makes the modulo throw
     * ArithmeticException.
     */
    public static byte[][] splitByteByLength(byte[] content, int length) {
        if (content == null) {
            return null;
        }
        // Adds one extra chunk only when length does not divide the size evenly.
        int result = (content.length % length) == 0 ? 0 : 1;
        byte s[][] = new byte[content.length / length + result][];
        int surplus = content.length;//剩余字节数
        for (int i = 0; i < s.length; i++) {
            int size = Math.min(surplus, length);
            byte[] bs = new byte[size];
            System.arraycopy(content, i * length, bs, 0, size);
            s[i] = bs;
            // Can go negative after the last chunk, which does no harm because the loop ends
            // there.
            surplus = surplus - length;
        }
        return s;
    }

    public XRequest(byte[][] command, XResponse response) {
        mCommand = command;
        mResponse = response;
    }

    public void deliverError(final Exception e) {
        // Reads mResponse once, so a later setResponse cannot change which callback the posted
        // task calls. Without a response nothing is posted.
        final XResponse response = mResponse;
        if (response == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onError(e);
            }
        });
    }

    public void deliverSuccess() {
        // Same capture as in deliverError, so the posted task keeps the response that was current
        // at call time.
        final XResponse response = mResponse;
        if (response == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onCommandSuccess();
            }
        });
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void pack(int px) {
        // do nothing
    }

    public void forePlay() {
        // do nothing
    }

    @Override
    public String toString() {
        return "XRequest{" +
                '}';
    }

    /**
     * @deprecated {@link Level BLOCK} is now deprecated
     */
    @Deprecated
    public enum Level {
        /**
         * Normal level.
         */
        NORMAL,
        /**
         * Block level.
         */
        BLOCK
    }

    /**
     * Gets back code.
     *
     * @return the back code
     */
    public int getBack_code() {
        return back_code;
    }

    /**
     * Sets back code.
     *
     * @param back_code  the back code
     */
    public void setBack_code(int back_code) {
        this.back_code = back_code;
    }

    /**
     * Gets character uuid.
     *
     * @return the character uuid
     */
    public UUID getCharacterUuid() {
        return characterUuid;
    }

    /**
     * Sets character uuid.
     *
     * @param characterUuid  the character uuid
     */
    public void setCharacterUuid(UUID characterUuid) {
        this.characterUuid = characterUuid;
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * Sets code.
     *
     * @param code  the code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Get command byte [ ] [ ].
     *
     * @return the byte [ ] [ ]
     */
    public byte[][] getCommand() {
        return mCommand;
    }

    /**
     * Sets command.
     *
     * @param command the command
     */
    public void setCommand(byte[][] command) {
        mCommand = command;
    }

    /**
     * get Level
     *
     * @return the level
     */
    @Deprecated
    public Level getLevel() {
        return level;
    }

    /**
     * Sets Level
     *
     * @param level the level
     */
    @Deprecated
    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Gets mac.
     *
     * @return the mac
     */
    public String getMac() {
        return mac;
    }

    /**
     * Sets mac.
     *
     * @param mac  the mac
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Sets mResponse.
     *
     * @param response  the mResponse
     */
    public void setResponse(XResponse response) {
        this.mResponse = response;
    }

    /**
     * Gets service uuid.
     *
     * @return the service uuid
     */
    public UUID getServiceUuid() {
        return serviceUuid;
    }

    /**
     * Sets service uuid.
     *
     * @param serviceUuid  the service uuid
     */
    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    /**
     * Get write no response.
     *
     * @return the writeNoRsp
     */
    public boolean isWriteNoRsp() {
        return writeNoRsp;
    }

    /**
     * Set no response when write data
     * @param writeNoRsp writeNoRsp
     */
    public void setWriteNoRsp(boolean writeNoRsp) {
        this.writeNoRsp = writeNoRsp;
    }
}
