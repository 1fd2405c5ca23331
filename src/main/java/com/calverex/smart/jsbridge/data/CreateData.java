/*
 * Public fields for a JSON parser to fill; data may be of any type.
 */
package com.calverex.smart.jsbridge.data;

/** Arguments of plugin.popup create: the page to load and the data handed to it. */
public class CreateData {
    public String url;
    public Object data;
}
