/*
 * Bean for an iconfont description: a list of Glyph beans, each holding a name and its code point
 * as the hex string that was read.
 */
package com.calverex.smart.uibizcomponents.iconfonts;

import java.util.List;

/**
 * An iconfont description file (assets/iconfont/&lt;style&gt;.json): its glyphs, each a name and the
 * hex code point of its character in the style's font.
 */
public class ThingUiBizIconfontBean {

    private List<Glyph> glyphs;

    public List<Glyph> getGlyphs() {
        return glyphs;
    }

    public void setGlyphs(List<Glyph> glyphs) {
        this.glyphs = glyphs;
    }

    public static class Glyph {
        private String name;
        private String unicode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returned as the raw hex string; turning it into a character is left to the caller.
         */
        public String getUnicode() {
            return unicode;
        }

        public void setUnicode(String unicode) {
            this.unicode = unicode;
        }
    }
}
