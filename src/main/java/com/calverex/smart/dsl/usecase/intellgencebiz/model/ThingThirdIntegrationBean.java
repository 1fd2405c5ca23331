package com.calverex.smart.dsl.usecase.intellgencebiz.model;

/**
 * intelligence third party service and Entrance display
 */
public class ThingThirdIntegrationBean {
    private String group;

    /**
     * Any group other than 1 counts as a feature; a null or non-numeric group gives false.
     */
    public boolean isFeature() {
        try {
            return Integer.parseInt(group) != 1;
        } catch (Exception e) {
            return false;
        }
    }
}
