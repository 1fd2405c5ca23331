/*
 * Starts the theme, then checks two things. The search view's editor action must pass its trimmed
 * input to the listener. A ThingEditText with single omit on must keep text set while omit text is
 * off, once omit text is turned back on.
 */
package com.calverex.smart.widget.common.searchview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calverex.smart.theme.ThingThemeInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The search view: the keyboard's search action hands the typed text (trimmed) to the search
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThingCommonSearchViewTest {

    @Before
    public void setUp() {
        ThingThemeInitializer.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchActionHandsTheTypedText() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThingCommonSearchView view = new ThingCommonSearchView(host);
        List<String> searched = new ArrayList<>();
        // Each search adds one entry, so the list size counts how often the listener fired.
        view.setOnSearchListener(searched::add);

        EditText input = view.getCommonClearEditText().getEditText();
        input.setText("  lamp ");
        // The action is sent straight to the inner EditText, as the keyboard's search key would
        // send it.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals(1, searched.size());
        assertEquals("lamp", searched.get(0));
        // getInputText returns the trimmed value too: "  lamp " becomes "lamp".
        assertEquals("lamp", view.getInputText());
    }

    @Test
    public void textSetWhileUnfocusedSurvivesRefocus() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.calverex.smart.widget.ThingEditText input = new com.calverex.smart.widget.ThingEditText(host);
        input.setSingleOmit(true);
        input.setText("lamp");
        // The replacement text is set while omit text is off and must come back whole once it is
        // on again.
        input.setSingleOmitText(false);

        input.setText("desk lamp");
        input.setSingleOmitText(true);

        assertEquals("desk lamp", input.getText().toString());
    }
}
