/*
 * Gives access to an origin Context through one getter.
 */
package com.calverex.smart.api.context;

import android.content.Context;

public interface IOriginContext {
    Context getOriginContext();

}
