/*
 * Common AndroidViewModel base for this module's view models; it passes the Application straight
 * to the superclass.
 */
package com.calverex.smart.family.vmlib;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public abstract class BaseViewModel extends AndroidViewModel {

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }
}
