/*
 * Nested data holder: the outer bean pairs two int counts with a list of DataListDTO records, each
 * record may hold an ExtModelDTO, and that may hold an ExtraInfoDTO. Every class holds private
 * fields, each with a public getter and setter, and does no validation, copying or derived values,
 * so a getter returns exactly what its setter last received. The three nested classes are static,
 * so each can be created without an instance of the class that encloses it.
 */
package com.tuya.smart.android.demo.personal;

import java.util.List;

public class NewFeedbackListBean {


    /**
     * The two counts are never checked against each other or against the size of dataList; the
     * bean computes nothing from them, and 0 is both their default and a possible real value.
     */
    private int totalRecords;
    private int recordPerPage;
    /**
     * Null until setDataList is called, so an unset list and an empty list are different states
     * that callers must handle separately.
     */
    private List<DataListDTO> dataList;

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public int getRecordPerPage() {
        return recordPerPage;
    }

    public void setRecordPerPage(int recordPerPage) {
        this.recordPerPage = recordPerPage;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this bean's contents.
     */
    public List<DataListDTO> getDataList() {
        return dataList;
    }

    /**
     * Keeps the caller's reference rather than a copy; later edits to the passed list show through
     * getDataList.
     */
    public void setDataList(List<DataListDTO> dataList) {
        this.dataList = dataList;
    }

    /**
     * One element of dataList. Its fields are independent of one another, and setting one never
     * changes another.
     */
    public static class DataListDTO {
        private String remark;
        /**
         * createTime, lastAskTime, gmtModified and lastHandleTime are longs, so they hold values
         * beyond the int range; like every numeric field here, they read 0 when never set.
         */
        private long createTime;
        private String councilId;
        private String phoneCode;
        /**
         * int fields such as takerCategoryId, status, reassignStatus and count default to 0, so an
         * unset value cannot be told apart from a real 0.
         */
        private int takerCategoryId;
        private int tempSaveTime;
        private String tempSave;
        private String tempSaveRemark;
        private int recordId;
        private String sonCategoryName;
        /**
         * takerIds and takerId are separate Strings; setting one leaves the other as it was.
         */
        private String takerIds;
        private String parentCategoryName;
        private long lastAskTime;
        private int reassignStatus;
        private long gmtModified;
        /**
         * Stored separately from ExtModelDTO's appId; a record and its extModel can carry
         * different values.
         */
        private int appId;
        private String code;
        private String takerId;
        /**
         * Null until setExtModel is called; the getter returns the same nested object, so changes
         * made through it affect this record.
         */
        private ExtModelDTO extModel;
        private String takerName;
        /**
         * hdId and councilId also exist in ExtModelDTO as separate fields, and setting them at one
         * level does not update the other.
         */
        private String hdId;
        private int count;
        private long lastHandleTime;
        private String language;
        private int status;
        private String categoryName;
        private String takerGroupId;

        public String getTakerGroupName() {
            return takerGroupName;
        }

        public void setTakerGroupName(String takerGroupName) {
            this.takerGroupName = takerGroupName;
        }

        /**
         * Declared below its accessors; Java accepts fields anywhere in a class body, so the
         * position changes neither behaviour nor the null default.
         */
        private String takerGroupName;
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

        public long getLastAskTime() {
            return lastAskTime;
        }

        public void setLastAskTime(long lastAskTime) {
            this.lastAskTime = lastAskTime;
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

        public long getLastHandleTime() {
            return lastHandleTime;
        }

        public void setLastHandleTime(long lastHandleTime) {
            this.lastHandleTime = lastHandleTime;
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

        public ExtModelDTO getExtModel() {
            return extModel;
        }

        public void setExtModel(ExtModelDTO extModel) {
            this.extModel = extModel;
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

        /**
         * Declared after its accessors like takerGroupName, and 0 until setHdType is called.
         */
        private int hdType;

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
         * Extension object held by a record. It has its own hdId, councilId and appId, which share
         * names with DataListDTO fields but are stored on their own.
         */
        public static class ExtModelDTO {
            /**
             * Plain int with no range check, 0 when unset.
             */
            private int black;
            /**
             * Long, like the record's other fields named as times, and 0 when unset.
             */
            private long lastGmtCreate;
            private String nickName;
            private String uid;
            private String feedbackType;
            private String lastDialog;
            private String deviceName;
            private int appId;
            private String username;
            private String productName;

            private String appName;

            public long getLastGmtCreate() {
                return lastGmtCreate;
            }

            public void setLastGmtCreate(long lastGmtCreate) {
                this.lastGmtCreate = lastGmtCreate;
            }
            public String getAppName() {
                return appName;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getHdId() {
                return hdId;
            }

            public void setHdId(String hdId) {
                this.hdId = hdId;
            }

            /**
             * Declared mid-class after its accessors; independent of DataListDTO's hdId.
             */
            private String hdId;

            public int getBlack() {
                return black;
            }

            public void setBlack(int black) {
                this.black = black;
            }

            public String getHandUid() {
                return handUid;
            }

            public void setHandUid(String handUid) {
                this.handUid = handUid;
            }

            /**
             * handUid and pid are declared after the earlier accessors and are null until their
             * setters run.
             */
            private String handUid;
            private String pid;

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getCouncilId() {
                return councilId;
            }

            public void setCouncilId(String councilId) {
                this.councilId = councilId;
            }

            /**
             * Independent of DataListDTO's councilId even though the name is the same.
             */
            private String councilId;

            public int getAppId() {
                return appId;
            }

            public void setAppId(int appId) {
                this.appId = appId;
            }

            public String getLastDialog() {
                return lastDialog;
            }

            public void setLastDialog(String lastDialog) {
                this.lastDialog = lastDialog;
            }

            public String getFeedbackType() {
                return feedbackType;
            }

            public void setFeedbackType(String feedbackType) {
                this.feedbackType = feedbackType;
            }

            /**
             * Returns the third nesting level directly; code that walks from a record to extModel
             * to extraInfo can meet a null at each step.
             */
            public ExtraInfoDTO getExtraInfo() {
                return extraInfo;
            }

            public void setExtraInfo(ExtraInfoDTO extraInfo) {
                this.extraInfo = extraInfo;
            }

            /**
             * Null until setExtraInfo is called, and shared by reference with whoever passed it
             * in.
             */
            private ExtraInfoDTO extraInfo;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            /**
             * Innermost holder: nine String fields, each null until set, with no checks on format
             * or length.
             */
            public static class ExtraInfoDTO {
                private String lastFirmVersion;
                private String basicVersion;
                private String lastAppVersion;
                private String lastPhoneOS;
                private String langStr;
                private String contact;
                private String source;
                private String lang;
                private String lastPhoneModel;

                public String getLastFirmVersion() {
                    return lastFirmVersion;
                }

                public void setLastFirmVersion(String lastFirmVersion) {
                    this.lastFirmVersion = lastFirmVersion;
                }

                public String getBasicVersion() {
                    return basicVersion;
                }

                public void setBasicVersion(String basicVersion) {
                    this.basicVersion = basicVersion;
                }

                public String getLastAppVersion() {
                    return lastAppVersion;
                }

                public void setLastAppVersion(String lastAppVersion) {
                    this.lastAppVersion = lastAppVersion;
                }

                public String getLastPhoneOS() {
                    return lastPhoneOS;
                }

                public void setLastPhoneOS(String lastPhoneOS) {
                    this.lastPhoneOS = lastPhoneOS;
                }

                public String getLangStr() {
                    return langStr;
                }

                public void setLangStr(String langStr) {
                    this.langStr = langStr;
                }

                public String getContact() {
                    return contact;
                }

                public void setContact(String contact) {
                    this.contact = contact;
                }

                public String getSource() {
                    return source;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                public String getLang() {
                    return lang;
                }

                public void setLang(String lang) {
                    this.lang = lang;
                }

                public String getLastPhoneModel() {
                    return lastPhoneModel;
                }

                /**
                 * Stores the argument as given, including null or an empty string.
                 */
                public void setLastPhoneModel(String lastPhoneModel) {
                    this.lastPhoneModel = lastPhoneModel;
                }
            }
        }
    }
}
