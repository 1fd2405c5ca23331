/*
 * Contract for a reporter tied to a RecyclerView: it reports exposed items through an optional
 * OnExposeCallback, keeps per-position exposure counts, and supports reset and release.
 */
package com.calverex.smart.homepage.exposure.api;

import android.util.SparseIntArray;

import androidx.annotation.Nullable;

public interface ItemViewReporterApi {

    void onResume();

    void setResumeInterval(long interval);

    void setTouchInterval(long interval);

    void setOnExposeCallback(@Nullable OnExposeCallback callback);

    int getViewPositionExposeCount(int position);

    SparseIntArray getData();

    boolean isReleased();

    void reset();

    void release();
}
