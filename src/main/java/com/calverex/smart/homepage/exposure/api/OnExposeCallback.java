/*
 * Callback that receives one batch of exposed positions and their views as two non-null lists.
 */
package com.calverex.smart.homepage.exposure.api;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnExposeCallback {

    void onExpose(@NonNull List<Integer> exposePositions,
                  @NonNull List<View> exposeViews);
}
