/*
 * AppCompat check box with a two-argument setChecked; the three constructors only pass through to
 * the parent.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box whose state can be set with or without the check animation.
 */
public class CheckBoxWithAnim extends AppCompatCheckBox {

    public CheckBoxWithAnim(Context context) {
        super(context);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxWithAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked, boolean anim) {
        setChecked(checked);
        // jumpDrawablesToCurrentState ends the state-change animation at once, so without anim the
        // box shows its new state straight away.
        if (!anim) {
            jumpDrawablesToCurrentState();
        }
    }
}
