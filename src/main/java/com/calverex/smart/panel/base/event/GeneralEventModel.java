/*
 * Event that carries a Bundle given at construction and returned by getBundle.
 */
package com.calverex.smart.panel.base.event;

import android.os.Bundle;

public class GeneralEventModel {

    private Bundle bundle;

    public GeneralEventModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
