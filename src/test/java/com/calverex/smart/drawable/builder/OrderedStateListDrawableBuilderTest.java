/*
 * Builds a StateListDrawable in which one drawable serves two states, then switches the drawable's
 * state three times. After each switch, assertSame checks that getCurrent returns the exact
 * instance expected for that state.
 */
package com.calverex.smart.drawable.builder;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ordered state list builder: every addState call becomes one entry of the built
 * StateListDrawable, in call order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderedStateListDrawableBuilderTest {

    @Test
    public void sameDrawableForTwoStatesKeepsBothStates() {
        // These are two separate ColorDrawable instances, so assertSame can tell which one
        // getCurrent picked, whatever their colours.
        Drawable highlight = new ColorDrawable(Color.RED);
        Drawable normal = new ColorDrawable(Color.WHITE);

        // The empty state set goes last because a StateListDrawable takes its first matching entry
        // and an empty set matches every state. Placed first, it would hide the pressed and
        // selected entries.
        StateListDrawable drawable = new OrderedStateListDrawableBuilder()
                .addState(highlight, new int[] {android.R.attr.state_pressed})
                .addState(highlight, new int[] {android.R.attr.state_selected})
                .addState(normal, new int[] {})
                .build();

        drawable.setState(new int[] {android.R.attr.state_pressed});
        assertSame(highlight, drawable.getCurrent());
        drawable.setState(new int[] {android.R.attr.state_selected});
        assertSame(highlight, drawable.getCurrent());
        // state_enabled matches neither the pressed entry nor the selected entry, so it falls
        // through to the empty-set entry and yields normal.
        drawable.setState(new int[] {android.R.attr.state_enabled});
        assertSame(normal, drawable.getCurrent());
    }
}
