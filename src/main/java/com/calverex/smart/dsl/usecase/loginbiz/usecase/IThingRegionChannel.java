/*
 * Contract for region selection: loadRegions returns nothing, loadDefaultRegion and showRegion
 * deliver a ThingChannelCountryModel through one-method callbacks, and three synchronous queries
 * give a fixed country code, a single-region flag and the current country.
 */
package com.calverex.smart.dsl.usecase.loginbiz.usecase;

import com.calverex.smart.dsl.base.IBaseKeep;
import com.calverex.smart.dsl.usecase.loginbiz.model.ThingChannelCountryModel;

public interface IThingRegionChannel extends IBaseKeep {
    //通道名字
    String NAME = "ThingRegionChannel";

    //加载区域列表
    void loadRegions();

    //加载默认区域
    void loadDefaultRegion(ILoadDefaultRegionCallback callback);

    //显示区域，是否第一次显示
    void showRegion(String defaultRegion, boolean isFirstShow, IShowRegionCallback callback);


    //固定的国家编号
    String fixedCountryCode();

    //默认区域列表，是否只有一个区域
    boolean defaultRegionListOnlyOne();

    //用户当前的国家
    ThingChannelCountryModel userCurrentCountry();



    /**
     * Same one-method shape as IShowRegionCallback, kept as a separate type so each call has its
     * own callback.
     */
    interface ILoadDefaultRegionCallback{
        void onBack(ThingChannelCountryModel defaultRegion);
    }

    interface IShowRegionCallback{
        void onBack(ThingChannelCountryModel showCountry);
    }
}
