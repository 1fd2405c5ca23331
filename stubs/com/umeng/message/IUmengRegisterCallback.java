// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: only the members
// this project calls, written from its callers. No network: registration succeeds locally.
package com.umeng.message;

/** Told the device token after registration, or why it failed. */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
