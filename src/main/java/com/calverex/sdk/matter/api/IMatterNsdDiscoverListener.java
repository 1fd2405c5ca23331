/*
 * NsdManagerHelper calls matterDnsDiscover at most once per search with the parsed TXT data, and
 * errors arrive as a string code plus a message.
 */
package com.calverex.sdk.matter.api;

import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;

/**
 * Told when mDNS (DNS-SD) finds a commissionable Matter device, or when the search fails.
 */
public interface IMatterNsdDiscoverListener {
    void matterDnsDiscover(MatterDiscoveryInfo matterDiscoveryInfo);

    void onError(String code, String error);
}
