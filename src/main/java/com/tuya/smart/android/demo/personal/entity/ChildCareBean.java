/*
 * Wraps one response as a message, a numeric code and a ResultBean. The result carries the user's
 * mode settings and a list of baby entries, each a BabyEntityListBean. Values only go in through
 * setters and come out through getters, with no checks. An unset result or list therefore stays
 * null, and callers must test each level before walking down the nesting.
 */
package com.tuya.smart.android.demo.personal.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 查询育儿模式（孕期，生猛，月经）
 */
public class ChildCareBean {

    private String msg;
    private ResultBean result;
    /**
     * A primitive int, so a code that was never set reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class ResultBean {

        /**
         * Unlike the int fields beside it, id is a boxed Long and can be null. The ints mode,
         * intervalDay and menstruation read as 0 when never set.
         */
        private Long id;
        private String tuyaUid;
        private int mode;
        private int intervalDay;
        private int menstruation;
        /**
         * Kept as a string rather than an int like the settings around it, so any numeric use
         * needs parsing.
         */
        private String confinement;
        /**
         * Stays null until setBabyEntityList is called. The setter stores the given list and the
         * getter returns that same object, so changes made through either reference show up in
         * this bean.
         */
        private List<BabyEntityListBean> babyEntityList;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getTuyaUid() {
            return tuyaUid;
        }

        public void setTuyaUid(String tuyaUid) {
            this.tuyaUid = tuyaUid;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getIntervalDay() {
            return intervalDay;
        }

        public void setIntervalDay(int intervalDay) {
            this.intervalDay = intervalDay;
        }

        public int getMenstruation() {
            return menstruation;
        }

        public void setMenstruation(int menstruation) {
            this.menstruation = menstruation;
        }

        public String getConfinement() {
            return confinement;
        }

        public void setConfinement(String confinement) {
            this.confinement = confinement;
        }

        public List<BabyEntityListBean> getBabyEntityList() {
            return babyEntityList;
        }

        public void setBabyEntityList(List<BabyEntityListBean> babyEntityList) {
            this.babyEntityList = babyEntityList;
        }

        /**
         * Only this innermost type implements Serializable. A single entry can therefore be
         * serialized on its own, but the enclosing ResultBean and ChildCareBean cannot.
         */
        public static class BabyEntityListBean implements Serializable {

            private String tuyaUid;
            private int babyId;
            private String babyName;
            /**
             * A plain int with no range check here, so the bean accepts whatever value the caller
             * sets.
             */
            private int gender;
            /**
             * The birth date and createTime are stored as unparsed strings. The accessors
             * getBrithday and setBrithday keep the field's spelling.
             */
            private String brithday;
            private String createTime;

            public int getBabyId() {
                return babyId;
            }

            public void setBabyId(int babyId) {
                this.babyId = babyId;
            }

            public String getTuyaUid() {
                return tuyaUid;
            }

            public void setTuyaUid(String tuyaUid) {
                this.tuyaUid = tuyaUid;
            }

            public String getBabyName() {
                return babyName;
            }

            public void setBabyName(String babyName) {
                this.babyName = babyName;
            }

            public int getGender() {

                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getBrithday() {
                return brithday;
            }

            public void setBrithday(String brithday) {
                this.brithday = brithday;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
