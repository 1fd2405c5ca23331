/*
 * Public fields for JSON parsing; initialIndex is an index into images.
 */
package com.calverex.smart.jsbridge.data;

import java.util.List;

/** Arguments of a media preview: the image addresses and the one shown first. */
public class ImageData {
    public List<String> images;
    public int initialIndex;
}
