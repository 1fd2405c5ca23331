/*
 * Holds one feedback ticket: a set of header fields plus a dialogList of message rows of the
 * nested DialogListDTO type. Every member is a plain field with a getter and setter and no checks,
 * so each field holds whatever the parser or caller stored. NewFeedbackMsgActivity receives a list
 * of DialogListDTO rows through updateNewFeedbackMsg and passes it to its adapter.
 */
package com.tuya.smart.android.demo.personal;

import java.util.List;

public class NewFeedbackMsgBean {

    /**
     * Primitive fields such as this one read as 0 until set, so a missing value looks like 0, not
     * null. The String fields read as null until set.
     */
    private long gmtModified;
    private String code;
    private String hdId;
    private String remark;
    private String language;
    private String categoryName;
    private int recordId;
    private int appId;
    private String phoneCode;
    private int tempSaveTime;
    private String tempSave;
    private String takerGroupName;
    private String tempSaveRemark;
    private String parentCategoryName;
    private String sonCategoryName;
    private int takerCategoryId;
    private String takerName;
    private int count;
    /**
     * takerId and takerIds are separate String fields. Nothing here links the two or splits
     * takerIds.
     */
    private String takerId;
    private String takerIds;
    private long createTime;
    private String councilId;
    private int hdType;
    private String takerGroupId;
    private int reassignStatus;
    private int status;
    /**
     * Stays null until setDialogList runs, so callers must check it before iterating.
     */
    private List<DialogListDTO> dialogList;

    public String getTakerGroupName() {
        return takerGroupName;
    }

    public void setTakerGroupName(String takerGroupName) {
        this.takerGroupName = takerGroupName;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public int getTempSaveTime() {
        return tempSaveTime;
    }

    public void setTempSaveTime(int tempSaveTime) {
        this.tempSaveTime = tempSaveTime;
    }

    public String getTempSave() {
        return tempSave;
    }

    public void setTempSave(String tempSave) {
        this.tempSave = tempSave;
    }

    public String getTempSaveRemark() {
        return tempSaveRemark;
    }

    public void setTempSaveRemark(String tempSaveRemark) {
        this.tempSaveRemark = tempSaveRemark;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public String getSonCategoryName() {
        return sonCategoryName;
    }

    public void setSonCategoryName(String sonCategoryName) {
        this.sonCategoryName = sonCategoryName;
    }

    public int getTakerCategoryId() {
        return takerCategoryId;
    }

    public void setTakerCategoryId(int takerCategoryId) {
        this.takerCategoryId = takerCategoryId;
    }

    public String getTakerName() {
        return takerName;
    }

    public void setTakerName(String takerName) {
        this.takerName = takerName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show through this bean.
     */
    public List<DialogListDTO> getDialogList() {
        return dialogList;
    }

    /**
     * Keeps the given reference without copying it. Later changes to the caller's list appear
     * here.
     */
    public void setDialogList(List<DialogListDTO> dialogList) {
        this.dialogList = dialogList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTakerId() {
        return takerId;
    }

    public void setTakerId(String takerId) {
        this.takerId = takerId;
    }

    public String getTakerIds() {
        return takerIds;
    }

    public void setTakerIds(String takerIds) {
        this.takerIds = takerIds;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCouncilId() {
        return councilId;
    }

    public void setCouncilId(String councilId) {
        this.councilId = councilId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getTakerGroupId() {
        return takerGroupId;
    }

    public void setTakerGroupId(String takerGroupId) {
        this.takerGroupId = takerGroupId;
    }

    public int getReassignStatus() {
        return reassignStatus;
    }

    public void setReassignStatus(int reassignStatus) {
        this.reassignStatus = reassignStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One row of dialogList: a content string with contentLang and contentTrans beside it, a
     * createTime, an id, the int fields isRead, isRevert and type, and untyped image and video
     * lists.
     */
    public static class DialogListDTO {

        private String content;
        private String contentLang;
        private String contentTrans;
        private long createTime;
        private int id;
        /**
         * isRead and isRevert are int, not boolean, and this class gives no meaning to their
         * values.
         */
        private int isRead;
        private int isRevert;
        private int type;
        /**
         * List<?> carries no element type, so readers of images and videos must cast each element
         * to whatever the parser stored.
         */
        private List<?> images;

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        /**
         * Reads the videos field, which is declared further down. Java allows a field to be used
         * before its declaration in the class body.
         */
        public List<?> getVideos() {
            return videos;
        }

        public void setVideos(List<?> videos) {
            this.videos = videos;
        }

        /**
         * Declared after its accessors but, like the other reference fields, it stays null until
         * setVideos runs.
         */
        private List<?> videos;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContentLang() {
            return contentLang;
        }

        public void setContentLang(String contentLang) {
            this.contentLang = contentLang;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIsRevert() {
            return isRevert;
        }

        public void setIsRevert(int isRevert) {
            this.isRevert = isRevert;
        }

        public String getContentTrans() {
            return contentTrans;
        }

        public void setContentTrans(String contentTrans) {
            this.contentTrans = contentTrans;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<?> getImages() {
            return images;
        }

        public void setImages(List<?> images) {
            this.images = images;
        }

        /**
         * Separate from the outer bean's createTime: each row keeps its own.
         */
        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
