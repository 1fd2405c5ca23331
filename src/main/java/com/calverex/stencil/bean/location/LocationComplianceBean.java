/*
 * Stores a coarse and a fine copy of a longitude and a latitude, and provides the static rounding
 * that fills them. complianceLat and complianceLon ignore a zero input and store a value with one
 * or two decimals directly as coarse. Any other value becomes a two-decimal coarse value and a
 * six-decimal fine value, both rounded with BigDecimal.
 */
package com.calverex.stencil.bean.location;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.IBean;

import java.math.BigDecimal;

public class LocationComplianceBean implements IBean {
    private static final String TAG = "LocationComplianceBean";

    /**
     * only coarse info
     */
    private double coarseLon;
    private double coarseLat;
    /**
     * only fine info
     */
    private double fineLon;
    private double fineLat;

    public double getCoarseLon() {
        return coarseLon;
    }

    public void setCoarseLon(double coarseLon) {
        this.coarseLon = coarseLon;
    }

    public double getCoarseLat() {
        return coarseLat;
    }

    public void setCoarseLat(double coarseLat) {
        this.coarseLat = coarseLat;
    }

    public double getFineLon() {
        return fineLon;
    }

    public void setFineLon(double fineLon) {
        this.fineLon = fineLon;
    }

    public double getFineLat() {
        return fineLat;
    }

    public void setFineLat(double fineLat) {
        this.fineLat = fineLat;
    }

    @Override
    public String toString() {
        return "LocationComplianceBean{" +
                "coarseLon=" + coarseLon +
                ", coarseLat=" + coarseLat +
                ", fineLon=" + fineLon +
                ", fineLat=" + fineLat +
                '}';
    }

    private static final String DOUBLE_0_DOT_0_STR = "0.0000000000000";

    //保留小数点后几位
    public static double preciseDecimalPoints(double num) {
        // The 4 passed on becomes BigDecimal's rounding-mode argument, ROUND_HALF_UP, with two
        // decimals kept; for example, 30.125 gives 30.13.
        return preciseDecimalPoints(num ,4);
    }

    //保留小数点后几位
    public static double preciseDecimalPoints(double num, int decimalPoints ) {
        return preciseDecimalPoints(num, 2, decimalPoints);
    }

    //保留小数点后几位
    public static double preciseDecimalPoints(double num, int scale, int decimalPoints ) {
        BigDecimal numBigDecimal = BigDecimal.valueOf(num);
        BigDecimal df =   numBigDecimal.setScale(scale,decimalPoints);
        return df.doubleValue();
    }



    public static void complianceLat(LocationComplianceBean locationComplianceBean, double lat) {
        L.d(TAG, "complianceLat, lat: " + String.valueOf(lat));
        // compareTo ignores scale, so any input equal to zero, including -0.0, matches here and
        // leaves the bean untouched.
        if (BigDecimal.valueOf(lat).compareTo(new BigDecimal(DOUBLE_0_DOT_0_STR)) == 0) {
            L.e(TAG, "complianceLat, NO LAT VALUE.");
        } else {
            // Example: 30.12 is coarse and stored as is, with fine left unchanged; 30.123456789
            // sets coarse to 30.12 and fine to 30.123457.
            if (isCoarse(lat)) {
                locationComplianceBean.setCoarseLat(lat);
            } else {
                locationComplianceBean.setCoarseLat(preciseDecimalPoints(lat));
                locationComplianceBean.setFineLat(preciseDecimalPoints(lat, 6, 4));
            }
        }
    }

    public static void complianceLon(LocationComplianceBean locationComplianceBean, double lon) {
        L.d(TAG, "complianceLon, lon: " + String.valueOf(lon));
        if (BigDecimal.valueOf(lon).compareTo(new BigDecimal(DOUBLE_0_DOT_0_STR)) == 0) {
            L.e(TAG, "complianceLon, NO LON VALUE.");
        } else {
            if (isCoarse(lon)) {
                locationComplianceBean.setCoarseLon(lon);
            } else {
                locationComplianceBean.setCoarseLon(preciseDecimalPoints(lon));
                locationComplianceBean.setFineLon(preciseDecimalPoints(lon, 6, 4));
            }
        }
    }

    /**
     * Measures the scale of String.valueOf(d), so 30.1 and 30.12 are coarse, 30.123 is not, and
     * 30.0 prints with one decimal and counts as coarse.
     */
    public static boolean isCoarse(double d) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(d));
        return bigDecimal.scale() > 0 && bigDecimal.scale() <= 2;
    }

    /**
     * True for five or six printed decimals, as with 30.12345.
     */
    public static boolean isFine(double d) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(d));
        return bigDecimal.scale() > 4 && bigDecimal.scale() <= 6;
    }
}
