/*
 * Callback contract for activity results, carrying the request code, the result code and the
 * returned Intent.
 */
package com.calverex.smart.jsbridge.base;

import android.content.Intent;

/** Receives the host activity's results (handed on by HybridContext.onHostActivityResult). */
public interface ActivityEventListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
