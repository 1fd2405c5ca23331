/*
 * Carries one response as a message, a numeric code and a ResultBean. The result holds a user's
 * cycle settings plus a list of recorded entries, each a UseMenstruationListBean. All three levels
 * are plain mutable holders with no validation or computation. The nested result and the list stay
 * null until set, and the int fields read as 0 when never assigned.
 */
package com.tuya.smart.android.demo.personal.entity;

import java.util.List;

public class UseMenstruationBean {

    private String msg;
    private ResultBean result;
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
         * At this level the user id field is tuya_uid, with an underscore, while each list entry
         * uses tuyaUid. Code that maps by field name therefore expects different keys at the two
         * levels.
         */
        private String tuya_uid;
        private int menstruation;
        private int intervalDay;
        /**
         * An int here, but UseMenstruationListBean declares its own ovulation field as a String.
         * Values cannot be copied between the two levels without conversion.
         */
        private int ovulation;
        /**
         * Null until setUseMenstruationList is called. The getter returns the very list that was
         * set, so edits made through it change this bean.
         */
        private List<UseMenstruationListBean> useMenstruationList;

        public String getTuya_uid() {
            return tuya_uid;
        }

        public void setTuya_uid(String tuya_uid) {
            this.tuya_uid = tuya_uid;
        }

        public int getMenstruation() {
            return menstruation;
        }

        public void setMenstruation(int menstruation) {
            this.menstruation = menstruation;
        }

        public int getIntervalDay() {
            return intervalDay;
        }

        public void setIntervalDay(int intervalDay) {
            this.intervalDay = intervalDay;
        }

        public int getOvulation() {
            return ovulation;
        }

        public void setOvulation(int ovulation) {
            this.ovulation = ovulation;
        }

        public List<UseMenstruationListBean> getUseMenstruationList() {
            return useMenstruationList;
        }

        public void setUseMenstruationList(List<UseMenstruationListBean> useMenstruationList) {
            this.useMenstruationList = useMenstruationList;
        }

        public static class UseMenstruationListBean {

            /**
             * A primitive int, so an entry whose id was never set reads as 0.
             */
            private int id;
            private String tuyaUid;
            /**
             * The start and end values are unparsed strings. Nothing here checks that both are
             * present, that they parse, or that a start comes before its matching end.
             */
            private String menstruateStart;
            private String menstruateEnd;
            private String ovulateStart;
            private String ovulateEnd;
            private String ovulation;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTuyaUid() {
                return tuyaUid;
            }

            public void setTuyaUid(String tuyaUid) {
                this.tuyaUid = tuyaUid;
            }

            public String getMenstruateStart() {
                return menstruateStart;
            }

            public void setMenstruateStart(String menstruateStart) {
                this.menstruateStart = menstruateStart;
            }

            public String getMenstruateEnd() {
                return menstruateEnd;
            }

            public void setMenstruateEnd(String menstruateEnd) {
                this.menstruateEnd = menstruateEnd;
            }

            public String getOvulateStart() {
                return ovulateStart;
            }

            public void setOvulateStart(String ovulateStart) {
                this.ovulateStart = ovulateStart;
            }

            public String getOvulateEnd() {
                return ovulateEnd;
            }

            public void setOvulateEnd(String ovulateEnd) {
                this.ovulateEnd = ovulateEnd;
            }

            public String getOvulation() {
                return ovulation;
            }

            public void setOvulation(String ovulation) {
                this.ovulation = ovulation;
            }
        }
    }
}
