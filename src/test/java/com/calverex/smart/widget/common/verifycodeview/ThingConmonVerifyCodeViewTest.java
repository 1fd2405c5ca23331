/*
 * Checks the verify code view with Robolectric by building it on a real Activity, setting text on
 * its hidden input and then reading the boxes, the listener count and the input again. A second
 * test uses a narrow width qualifier and reads the first box's laid-out width.
 */
package com.calverex.smart.widget.common.verifycodeview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.calverex.smart.theme.ThingThemeInitializer;
import com.calverex.smart.uicommoncomponents.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The verification code view: what is typed into its hidden input fills the boxes one character
 * each, the listener hears each filled box, and clearing empties them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingConmonVerifyCodeViewTest {

    @Before
    public void setUp() {
        // Theme setup runs before each test, so it is in place before any view is constructed.
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void typedCodeFillsTheBoxes() {
        // setup() drives the Activity through its lifecycle, so the view gets a started Activity
        // as its context.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThingConmonVerifyCodeView view = new ThingConmonVerifyCodeView(host);
        // A mutable holder is needed because the anonymous listener can only capture effectively
        // final locals.
        AtomicInteger filled = new AtomicInteger();
        view.setInputCompleteListener(new InputCompleteListener() {
            @Override
            public void inputComplete() {
                filled.incrementAndGet();
            }

            @Override
            public void deleteContent() {
            }
        });

        // a pasted code is split into the boxes, the hidden input is emptied again
        view.getEditText().setText("1234");

        assertEquals("1234", view.getInputContent());
        // One inputComplete call per filled box: "1234" fills four boxes, so the count is 4.
        assertEquals(4, filled.get());
        assertEquals("", view.getEditText().getText().toString());

        // Clearing goes through the view, not the hidden input, which is already empty at this
        // point.
        view.clearInputContent();
        assertEquals("", view.getInputContent());
    }

    @Test
    @Config(qualifiers = "w320dp")
    public void narrowScreenGetsNarrowBoxes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThingConmonVerifyCodeView view = new ThingConmonVerifyCodeView(host);

        View firstBox = view.findViewById(R.id.tv_pwd);
        // Under the w320dp qualifier the first box's layout width is exactly 35 pixels.
        assertEquals(35, firstBox.getLayoutParams().width);
    }
}
