/*
 * Public fields matching the nested JSON shape, for a parser to fill.
 */
package com.calverex.smart.jsbridge.business.bean;

/** Answer of appScheme: {"data": {"scheme": ...}}. */
public class Scheme {
    public Data data;

    public static class Data {
        public String scheme;
    }
}
