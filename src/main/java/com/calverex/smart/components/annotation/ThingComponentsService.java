/*
 * The annotation adds no behaviour and carries one Class value. RUNTIME retention lets reflection
 * read it at run time, and the TYPE target limits it to type declarations.
 */
package com.calverex.smart.components.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a plugin class as the implementation of the component API given as value; kept at run
 * time so the plugin registry can read it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ThingComponentsService {
    Class<?> value();
}
