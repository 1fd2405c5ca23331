/*
 * Carries an int type code such as TYPE_HAS_NEW_MESSAGE, 909; the only constructor always
 * overwrites the -1 initializer.
 */
package com.calverex.stencil.event.type;

public class UIUpdateEventModel {

    public static final int TYPE_HAS_NEW_MESSAGE = 909;

    private int tpye = -1;

    public UIUpdateEventModel(int tpye) {
        this.tpye = tpye;
    }

    public int getTpye() {
        return tpye;
    }
}
