/*
 * Holds a file to transfer. A fluent Builder collects its type, id, identifier, version and bytes,
 * and build() passes them to the private constructor, which also derives the length from the byte
 * array. checkParamValid() lets callers reject an info whose id, identifier, version or data are
 * unset or empty before using it.
 */
package com.tuya.sdk.ble.core.bean;

import android.text.TextUtils;

public class FileTransferInfo {
    final public static int DEFAULT_FILE_TYPE = 0;

    int fileType = DEFAULT_FILE_TYPE;
    int fileId = -1;
    String fileIdentifier;
    int fileVersion = -1;
    int fileLength;
    byte[] data;

    /**
     * Only Builder.build() calls this; fileLength is taken from data, so a null array gives length
     * 0 rather than an exception.
     */
    private FileTransferInfo(int fileType, int fileId, String fileIdentifier, int fileVersion, byte[] data) {
        this.fileId = fileId;
        this.fileIdentifier = fileIdentifier;
        this.fileVersion = fileVersion;
        this.data = data;
        this.fileLength = data != null ? data.length : 0;
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileIdentifier() {
        return fileIdentifier;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public int getFileLength() {
        return fileLength;
    }

    public byte[] getData() {
        return data;
    }

    public boolean checkParamValid() {
        // Fails when id or version is -1, the identifier is null or empty, or data is null or
        // empty; e.g. a 10-byte array with id 3, identifier "a" and version 1 passes.
        if ((fileId == -1) || TextUtils.isEmpty(fileIdentifier) || (fileVersion == -1) || (data == null || data.length <= 0)) {
            return false;
        } else {
            return true;
        }
    }

    public static class Builder {
        /**
         * Starts at -1 so an id that was never set is caught by checkParamValid.
         */
        int fileId = -1;
        String fileIdentifier;
        int fileVersion;
        String fileMd5;
        byte[] data;
        int fileType = DEFAULT_FILE_TYPE;

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setFileId(int fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder setFileIdentifier(String fileIdentifier) {
            this.fileIdentifier = fileIdentifier;
            return this;
        }

        public Builder setFileVersion(int fileVersion) {
            this.fileVersion = fileVersion;
            return this;
        }

        public Builder setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
            return this;
        }

        public Builder setFileType(int fileType) {
            this.fileType = fileType;
            return this;
        }

        public FileTransferInfo build() {
            return new FileTransferInfo(fileType, fileId, fileIdentifier, fileVersion, data);
        }
    }
}
