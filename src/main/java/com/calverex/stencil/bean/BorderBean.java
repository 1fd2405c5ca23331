/*
 * Immutable divider kind, built only through thinMiddle and middle; each call makes a new
 * instance, so compare beans with the is-methods rather than by identity.
 */
package com.calverex.stencil.bean;

/**
 * The divider drawn under one menu row: a thin one indented from the leading edge, or a full
 * width middle one between groups.
 */
public class BorderBean {
    private static final int TYPE_THIN_MIDDLE = 1;
    private static final int TYPE_MIDDLE = 2;

    private final int type;

    /**
     * Private, so type is always one of the two constants and exactly one is-method returns true.
     */
    private BorderBean(int type) {
        this.type = type;
    }

    public static BorderBean thinMiddle() {
        return new BorderBean(TYPE_THIN_MIDDLE);
    }

    public static BorderBean middle() {
        return new BorderBean(TYPE_MIDDLE);
    }

    public boolean isThinMiddle() {
        return type == TYPE_THIN_MIDDLE;
    }

    public boolean isMiddle() {
        return type == TYPE_MIDDLE;
    }
}
