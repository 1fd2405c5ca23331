/*
 * Null-safe check that treats a null list the same as an empty one.
 */
package com.calverex.smart.pipelinemanager.core.utils;

import java.util.List;

public class BaseUtils {

    public static boolean isListEmpty(List list) {
        return null == list || list.isEmpty();
    }
}
