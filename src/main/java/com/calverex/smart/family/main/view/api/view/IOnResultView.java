/*
 * Same signature as Activity.onActivityResult, so results can be forwarded to an implementer.
 */
package com.calverex.smart.family.main.view.api.view;

import android.content.Intent;

public interface IOnResultView {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
