/*
 * Feature settings bean holding a single iconfontStyle string, which is null until set.
 */
package com.calverex.smart.uibizcomponents.bean;

public class FeatureBaseBean {
    private String iconfontStyle;

    public String getIconfontStyle() {
        return iconfontStyle;
    }

    public void setIconfontStyle(String iconfontStyle) {
        this.iconfontStyle = iconfontStyle;
    }
}
