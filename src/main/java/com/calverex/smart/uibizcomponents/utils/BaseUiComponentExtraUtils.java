/*
 * Builds composite theme ids by joining a base id and an assembly point.
 */
package com.calverex.smart.uibizcomponents.utils;

public class BaseUiComponentExtraUtils {

    public static String getAssemableThemeId(String baseId,String assemblePoint){
        // Example: ("list", "top") returns "list-top".
        return String.format("%s-%s",baseId,assemblePoint);
    }

}
