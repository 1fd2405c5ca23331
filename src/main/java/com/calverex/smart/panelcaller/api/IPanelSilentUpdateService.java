/*
 * Service contract for silent updates by business chain, per-device JS bundle downloads to a path,
 * and i18n updates given an md5, bundle URL and gId.
 */
package com.calverex.smart.panelcaller.api;

import com.calverex.smart.sdk.bean.UiInfo;

public interface IPanelSilentUpdateService {
    void silentUpdate(String businessChain);
    void downloadJsBundle(String devId, String bundlePath, UiInfo uiInfo);

    void updateI18n(String md5, String bundleUrl, long gId);
}
