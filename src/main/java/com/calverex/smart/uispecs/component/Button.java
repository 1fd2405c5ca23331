/*
 * An AppCompatButton that sets the uispecs selector drawable as its background in every
 * constructor. This runs after the superclass has applied the XML attributes, so any background
 * set in layout XML is replaced.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.calverex.smart.uispecs.R;

public class Button extends AppCompatButton {

    public Button(Context context) {
        super(context);
        init();
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.uispecs_selector_button);
    }

}
