/*
 * Configuration for the device list that bundles the pluggable collaborators it depends on, from
 * card conversion and filters to data sources, controllers and a property manager. The constructor
 * is private, so instances come only from Builder, whose setters each write one field and return
 * the builder for chaining. Every field starts null and stays null unless its setter is called, so
 * callers of any getter must handle null. getConfig hands out the builder's own instance rather
 * than a copy.
 */
package com.calverex.smart.device.list.api.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.device.list.api.IRelationManager;
import com.calverex.smart.device.list.api.data.IDataSourceResolver;
import com.calverex.smart.device.list.api.data.IDeviceApi;
import com.calverex.smart.device.list.api.data.IDeviceCoreProxy;
import com.calverex.smart.device.list.api.data.IDeviceFilter;
import com.calverex.smart.device.list.api.data.IDeviceListDataSourceProvider;
import com.calverex.smart.device.list.api.data.IDpTranslatorManager;
import com.calverex.smart.device.list.api.data.IRoomDataProvider;
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryProvider;
import com.calverex.smart.device.list.api.data.property.IPropertyManager;
import com.calverex.smart.device.list.api.dp.ui.IDpControllerProvider;
import com.calverex.smart.device.list.api.ui.IDataToDeviceCardConvert;
import com.calverex.smart.device.list.api.ui.IDelegateProvider;
import com.calverex.smart.device.list.api.ui.IDeviceListRefreshAction;
import com.calverex.smart.device.list.api.ui.IDeviceListStateHolder;
import com.calverex.smart.device.list.api.ui.IDeviceListStyleProvider;
import com.calverex.smart.device.list.api.ui.IRoomFilter;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public class DeviceListConfig {

    /**
     * Each field defaults to null; nothing here requires or checks that any collaborator was
     * supplied.
     */
    private IDataToDeviceCardConvert            mConvertLogic;
    private IDelegateProvider                   mDelegateProvider;

    private IRoomFilter                         mRoomFilter;
    private IDeviceFilter<DeviceBean>           mDeviceFilter;
    private IDeviceFilter<GroupBean>            mGroupFilter;

    private IMinorDataRepositoryProvider        mMinorDataRepositoryProvider;

    private IRoomDataProvider                   mMockRoomProvider;

    private IDeviceListDataSourceProvider       mDeviceListDataSourceProvider;
    private IRelationManager                    mRelationManager;

    private IDataSourceResolver                 mDataSourceResolver;

    private IDeviceCoreProxy                    mDeviceCoreProxy;

    private IDeviceListRefreshAction            mRefreshAction;

    private IDeviceListStyleProvider            mDeviceListStyleProvider;

    private IDeviceApi                          mDeviceApi;

    private IDeviceListStateHolder              mDeviceListStateHolder;

    private IDpTranslatorManager                mDpTranslatorManager;

    private IDpControllerProvider                mDpControllerProvider;

    private IPropertyManager                    mPropertyManager;

    public IDeviceListStyleProvider getDeviceListStyleProvider() {
        return mDeviceListStyleProvider;
    }

    public IDeviceApi getDeviceApi() {
        return mDeviceApi;
    }

    @Nullable
    public IDataToDeviceCardConvert getConvertLogic() {
        return mConvertLogic;
    }

    @Nullable
    public IDelegateProvider getDelegateProvider() {
        return mDelegateProvider;
    }

    @Nullable
    public IRoomFilter getRoomFilter() {
        return mRoomFilter;
    }

    @Nullable
    public IDeviceFilter<DeviceBean> getDeviceFilter() {
        return mDeviceFilter;
    }

    @Nullable
    public IDeviceFilter<GroupBean> getGroupFilter() {
        return mGroupFilter;
    }

    @Nullable
    public IMinorDataRepositoryProvider getMinorDataRepositoryProvider() {
        return mMinorDataRepositoryProvider;
    }

    @Nullable
    public IRoomDataProvider getMockRoomProvider() {
        return mMockRoomProvider;
    }

    @Nullable
    public IDeviceListDataSourceProvider getDeviceListDataSourceProvider() {
        return mDeviceListDataSourceProvider;
    }


    @Nullable
    public IRelationManager getRelationManager() {
        return mRelationManager;
    }

    @Nullable
    public IDataSourceResolver getDataSourceResolver() {
        return mDataSourceResolver;
    }

    @Nullable
    public IDeviceCoreProxy getDeviceCoreProxy() {
        return mDeviceCoreProxy;
    }

    @Nullable
    public IDeviceListRefreshAction getRefreshAction() {
        return mRefreshAction;
    }

    @Nullable
    public IDpControllerProvider getDpControllerProvider() {
        return mDpControllerProvider;
    }

    @Nullable
    public IDeviceListStateHolder getDeviceListStateHolder() {
        return mDeviceListStateHolder;
    }

    @Nullable
    public IDpTranslatorManager getDpTranslatorManager() {
        return mDpTranslatorManager;
    }

    public IPropertyManager getPropertyManager() {
        return mPropertyManager;
    }

    /**
     * Private, so a config can only be obtained through the Builder's no-argument constructor,
     * which creates one, and through getConfig.
     */
    private DeviceListConfig() { }

    /**
     * Writes straight into a config object rather than staging values, so each setter takes effect
     * on that object immediately.
     */
    public static class Builder {

        private final DeviceListConfig mConfig;

        /**
         * Wraps an existing config and edits it in place, so any holder of that config, such as a
         * ProviderState, sees the changes. Passing null makes every later setter throw a
         * NullPointerException.
         */
        public Builder(DeviceListConfig config) {
            mConfig = config;
        }

        /**
         * Starts from a fresh config with every collaborator null.
         */
        public Builder() {
            mConfig = new DeviceListConfig();
        }

        public Builder setConvertLogic(@NonNull IDataToDeviceCardConvert convertLogic) {
            mConfig.mConvertLogic = convertLogic;
            return this;
        }

        public Builder setDelegateProvider(@NonNull IDelegateProvider provider) {
            mConfig.mDelegateProvider = provider;
            return this;
        }

        public Builder setRoomFilter(@NonNull IRoomFilter deviceFilter) {
            mConfig.mRoomFilter = deviceFilter;
            return this;
        }

        public Builder setDeviceFilter(@NonNull IDeviceFilter<DeviceBean> deviceFilter) {
            mConfig.mDeviceFilter = deviceFilter;
            return this;
        }

        public Builder setGroupFilter(@NonNull IDeviceFilter<GroupBean> groupFilter) {
            mConfig.mGroupFilter = groupFilter;
            return this;
        }

        public Builder setDataSourceResolver(@NonNull IDataSourceResolver dataSourceResolver) {
            mConfig.mDataSourceResolver = dataSourceResolver;
            return this;
        }

        public Builder setMinorDataRepositoryProvider(@NonNull IMinorDataRepositoryProvider minorDataRepositoryProvider) {
            mConfig.mMinorDataRepositoryProvider = minorDataRepositoryProvider;
            return this;
        }

        public Builder setMockRoomProvider(@NonNull IRoomDataProvider mockRoomProvider) {
            mConfig.mMockRoomProvider = mockRoomProvider;
            return this;
        }

        public Builder setDeviceListDataSourceProvider(@NonNull IDeviceListDataSourceProvider deviceListDataSourceProvider) {
            mConfig.mDeviceListDataSourceProvider = deviceListDataSourceProvider;
            return this;
        }

        public Builder setDpTranslatorManager(@NonNull IDpTranslatorManager mDpTranslatorManager) {
            mConfig.mDpTranslatorManager = mDpTranslatorManager;
            return this;
        }

        public Builder setRelationManager(@NonNull IRelationManager relationManager) {
            mConfig.mRelationManager = relationManager;
            return this;
        }
        public Builder setDeviceCoreProxy(@NonNull IDeviceCoreProxy deviceCoreProxy) {
            mConfig.mDeviceCoreProxy = deviceCoreProxy;
            return this;
        }

        public Builder setRefreshAction(@NonNull IDeviceListRefreshAction refreshAction) {
            mConfig.mRefreshAction = refreshAction;
            return this;
        }

        public Builder setDeviceListStyleProvider(@NonNull IDeviceListStyleProvider deviceListStyleProvider) {
            mConfig.mDeviceListStyleProvider = deviceListStyleProvider;
            return this;
        }

        public Builder setDeviceApi(@NonNull IDeviceApi deviceApi) {
            mConfig.mDeviceApi = deviceApi;
            return this;
        }

        public Builder setDeviceListStateHolder(@NonNull IDeviceListStateHolder deviceListStateHolder) {
            mConfig.mDeviceListStateHolder = deviceListStateHolder;
            return this;
        }

        /**
         * Stores into the field read by getDpControllerProvider, whose name differs from this
         * setter's.
         */
        public Builder setDpController(@NonNull IDpControllerProvider mDpController) {
            mConfig.mDpControllerProvider = mDpController;
            return this;
        }

        public Builder setPropertyManager(@NonNull IPropertyManager mPropertyManager) {
            mConfig.mPropertyManager = mPropertyManager;
            return this;
        }

        /**
         * Returns the live instance, not a snapshot: setter calls made on this builder after
         * getConfig still change the returned object, and calling it twice yields the same object.
         */
        public DeviceListConfig getConfig(){
            return mConfig;
        }
    }

}
