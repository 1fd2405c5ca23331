/*
 * A check box built on the library's own CompoundButton, using a CheckBoxDrawable built from the
 * same style attributes as its button image. applyStyle runs the base styling, installs that
 * drawable with the edit-mode flag passed on for layout previews, and then turns its animation
 * off. setCheckedImmediately turns animation off before setting the state when the button image is
 * a CheckBoxDrawable, and otherwise just sets the state.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import com.calverex.smart.uispecs.component.switchview.CompoundButton;
import com.calverex.smart.uispecs.component.switchview.drawable.CheckBoxDrawable;

@Deprecated
public class CheckBox extends CompoundButton {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.applyStyle(context, attrs, defStyleAttr, defStyleRes);

        CheckBoxDrawable checkBoxDrawable = new CheckBoxDrawable.Builder(context, attrs, defStyleAttr, defStyleRes).build();
        // Passes the editor-preview flag on so the drawable knows when it is drawn in a layout
        // preview.
        checkBoxDrawable.setInEditMode(isInEditMode());
        setButtonDrawable(checkBoxDrawable);

        checkBoxDrawable.setAnimEnable(false);
    }

    /**
     * change state without animation
     */
    public void setCheckedImmediately(boolean checked) {
        // The check covers a button image that was later replaced through setButtonDrawable with
        // something other than a CheckBoxDrawable.
        if (getButtonDrawable() instanceof CheckBoxDrawable) {
            ((CheckBoxDrawable) getButtonDrawable()).setAnimEnable(false);
            setChecked(checked);
        } else {
            setChecked(checked);
        }
    }

}
