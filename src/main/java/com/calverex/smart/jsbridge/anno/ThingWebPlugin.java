/*
 * Declares a runtime annotation on types, so a registry can read pluginName and the override flag
 * by reflection.
 */
package com.calverex.smart.jsbridge.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JS component as a web plugin under pluginName; one with canOverrideExistingComponent
 * replaces the plugins of the same name that are no overrides (see JSComponentRegister).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ThingWebPlugin {
    String pluginName();

    /**
     * Defaults to false, so a plain plugin does not replace others.
     */
    boolean canOverrideExistingComponent() default false;
}
