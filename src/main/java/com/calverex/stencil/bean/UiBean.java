/*
 * Plain holder filled from the upgrade answer through its setters. Every field, the size and the
 * MD5 included, is kept as text, so a caller that needs a number or a digest must parse or compare
 * the strings itself; an absent field stays null.
 */
package com.calverex.stencil.bean;

/**
 * The server's answer to a gateway UI upgrade: where the package is, its size and its MD5.
 */
public class UiBean {
    private String content;
    private String fileSize;
    private String fileMd5;
    private String rnBizPack;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getRnBizPack() {
        return rnBizPack;
    }

    public void setRnBizPack(String rnBizPack) {
        this.rnBizPack = rnBizPack;
    }
}
