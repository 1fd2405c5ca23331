/*
 * Holds the parsed answer through getters only. Callers check getResult for null first, because
 * null marks a day with no record. The record's fields are kept as the text the service sent,
 * except the numeric id.
 */
package com.tuya.smart.android.demo.personal.entity;

/**
 * Answer of the physiological record service ("physiol/getPhysiol"): the day's record, or a null
 * result when the day has none.
 */
public class PyhsiolBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * id is a primitive, so it reads 0 when the answer carries none.
         */
        private int id;
        private String volume;
        private String excreta;
        private String symptomM;
        private String symptomP;
        private String temp;

        public int getId() {
            return id;
        }

        public String getVolume() {
            return volume;
        }

        public String getExcreta() {
            return excreta;
        }

        public String getSymptomM() {
            return symptomM;
        }

        public String getSymptomP() {
            return symptomP;
        }

        public String getTemp() {
            return temp;
        }
    }
}
