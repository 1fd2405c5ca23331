/*
 * Service contract for executing a URL with a Context, with or without a Bundle of extras.
 */
package com.calverex.smart.api.service;

import android.content.Context;
import android.os.Bundle;

public abstract class H5Service  extends MicroService {

    public abstract void execute(Context context, String url);

    public abstract void execute(Context context, String url, Bundle bundle);
}
