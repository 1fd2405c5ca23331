/*
 * Serializable holder for a single list of guide banners, read and written through one plain
 * getter and setter pair.
 */
package com.calverex.smart.scene.model.ext;

import java.io.Serializable;
import java.util.List;

public class BannerList implements Serializable {

    /**
     * 引导banner
     */
    private List<GuideBanner> bannerLeadList;

    /**
     * Returns the stored list reference itself, or null if setBannerLeadList was never called.
     */
    public List<GuideBanner> getBannerLeadList() {
        return bannerLeadList;
    }

    public void setBannerLeadList(List<GuideBanner> bannerLeadList) {
        this.bannerLeadList = bannerLeadList;
    }
}
