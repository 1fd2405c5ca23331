/*
 * Extracts a tar.gz archive into a directory through ThingTarUtils, returning its success flag.
 */
package com.calverex.stencil.global.model;

import com.calverex.smart.base.utils.ThingTarUtils;

public class TarGz {

    public static boolean unTargzFile(String sourcePath, String dir) {
        return ThingTarUtils.unTargzFile(sourcePath, dir);
    }
}
