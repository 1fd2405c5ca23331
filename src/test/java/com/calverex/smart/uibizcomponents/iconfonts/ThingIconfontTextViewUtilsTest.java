/*
 * Drives ThingIconfontTextViewUtils and TypefaceManager against the default iconfont asset pair,
 * with three outcomes checked. A known icon name sets the view's text to its glyph and its
 * typeface to the manager's cached default font. An unknown name gives null, and an unknown style
 * throws IOException. tearDown clears the manager's cache so each test loads the font afresh.
 */
package com.calverex.smart.uibizcomponents.iconfonts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * Iconfonts: a text view set to a named icon gets the style's font and the icon's character from
 * the style's glyph list (assets/iconfont/default_iconfont.ttf and .json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingIconfontTextViewUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TypefaceManager.instance(app).clearCache();
    }

    @Test
    public void namedIconGetsFontAndCharacter() throws IOException {
        TextView view = new TextView(app);

        // With a null style the default style is used, since the typeface checked below is the one
        // cached under DEFAULT_ICONFONT_NAME.
        ThingIconfontTextViewUtils.setIconfont(view, null, "home_card_on_IC1_N6");

        assertEquals("\u25CF", view.getText().toString());
        assertNotNull(view.getTypeface());
        // assertSame rather than equals: the view must hold the very instance the manager cached.
        assertSame(TypefaceManager.instance(app).getTypeface(TypefaceManager.DEFAULT_ICONFONT_NAME), view.getTypeface());
    }

    @Test
    public void unknownIconGivesNoCharacter() throws IOException {
        assertNull(TypefaceManager.instance(app).getIconfontValue("no_such_icon"));
    }

    @Test(expected = IOException.class)
    public void missingStyleFails() throws IOException {
        TypefaceManager.instance(app).getIconfontValue("no_such_style", "home_card_on_IC1_N6");
    }
}
