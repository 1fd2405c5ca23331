/*
 * Answers whether a collection has no elements, treating null as empty so that callers need no
 * separate null check.
 */
package com.tuya.smart.android.demo.base.utils;

import java.util.Collection;

/**
 * Checks on collections.
 */
public class CollectionUtils {

    /** True for null or an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
