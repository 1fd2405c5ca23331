/*
 * Cradlesong screen callbacks: sync playback state, show a dp result, and supply a Context.
 */
package com.tuya.smart.android.demo.camera.view;

import android.content.Context;

import com.tuya.smart.android.demo.camera.bean.MusicStateBean;

public interface ICradlesongView {

    void synCradlesongPlaying(MusicStateBean stateBean);

    void showResult(String dps, String dpsValue);
    // 上下文
    Context getContext();

}
