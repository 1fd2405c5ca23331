/*
 * Service contract that attaches an IFlutterActivityResult2 listener to an Activity, so that
 * activity results can reach a Flutter route.
 */
package com.calverex.smart.api.service;

import android.app.Activity;
import android.content.Intent;

public abstract class FlutterActivityResultService extends MicroService {

    /**
     * 添加 flutter route result 回复接口结果
     */
    public abstract void setOnActivityResult(Activity activity, IFlutterActivityResult2 listener);

    /**
     * Receives the standard request code, result code and data Intent of an activity result.
     */
    public interface IFlutterActivityResult2 {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
