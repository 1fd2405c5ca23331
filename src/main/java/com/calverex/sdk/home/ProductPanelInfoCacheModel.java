package com.calverex.sdk.home;

import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches product panel info in batches and stores it in the device manager's cache.
 */
public class ProductPanelInfoCacheModel {
    public HomeDataApi business = new HomeDataApi();
    public static final String TAG = "ProductPanelInfoCacheModel";

    /**
     * Sends one request for the given ids and, on success, writes every returned bean into the
     * device manager's panel-info cache before reporting. A success with a null or empty list
     * reports onSuccess with an empty list.
     */
    private void fetchAndCachePanelInfo(List<String> pIds, IThingDataCallback<List<ProductPanelInfoBean>> dataCallback){
        business.getAllProductPanelInfo(pIds, new Business.ResultListener<ArrayList<ProductPanelInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ProductPanelInfoBean> infoBeans, String apiName) {
                if (dataCallback != null) {
                    dataCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductPanelInfoBean> infoBeans, String apiName) {
                IThingDeviceListManager deviceManager = PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance();
                if (null != infoBeans && infoBeans.size() > 0) {
                    for (ProductPanelInfoBean bean : infoBeans) {
                        // The first argument is passed as null on every call; each bean is cached
                        // on its own.
                        deviceManager.putDeviceProductPanelInfoBean(null, bean);
                    }
                }
                if (dataCallback != null) {
                    dataCallback.onSuccess(null != infoBeans ? infoBeans : new ArrayList<ProductPanelInfoBean>());
                }
            }
        });
    }



    /**
     * Reads panel info back from the cache for every id in every batch, not just from the last
     * reply. Ids with no cached bean are dropped, so the list may be shorter than the ids asked
     * for, and may be empty. It always reports success.
     */
    private void collectCachedPanelInfo(SparseArrayCompat<List<String>> productListBatch, IThingDataCallback<List<ProductPanelInfoBean>> dataCallback) {
        List<ProductPanelInfoBean> panelInfoBeansBatchCollect = new ArrayList<>();
        // cache data
        int batchSize = productListBatch.size();
        List<String> ps = new ArrayList<>();
        for(int i=0; i < batchSize; i++) {
            int key = productListBatch.keyAt(i);
            List<String> productList = productListBatch.get(key);
            if(productList != null) {
                ps.addAll(productList);
            }
        }
        IThingDeviceListManager deviceManager = PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance();
        for(String pid : ps){
            ProductPanelInfoBean bean = deviceManager.getDeviceProductPanelInfoBean(pid);
            if(null != bean){
                panelInfoBeansBatchCollect.add(bean);
            }
        }
        if(dataCallback != null) {
            dataCallback.onSuccess(panelInfoBeansBatchCollect);
        }
    }


    /**
     * Null or empty input returns at once and never calls the callback. Ids that are null or empty
     * are skipped. With 45 valid ids, batches 1 and 2 hold 20 each and batch 3 holds the last 5.
     * With 20 or fewer, one request is made and its reply is passed through directly, without a
     * cache read.
     */
    public void getAllProductPanelInfo(List<ProductBean> products, IThingDataCallback<List<ProductPanelInfoBean>> dataCallback){
        if(null == products || products.size() <= 0){
            return;
        }
        L.d(TAG, "getAllProductPanelInfo:" + products.size());

        //get product info
        List<String> pIds = new ArrayList<String>();
        // A batch want to get: BATCH_PRODUCT_SIZE
        final int BATCH_PRODUCT_SIZE = 20;
        List<String> pIdsBatch = new ArrayList<String>(BATCH_PRODUCT_SIZE);
        // used to record pIdsBatch ordering
        int pIdBatchNum = 1;
        SparseArrayCompat<List<String>> productListBatch = new SparseArrayCompat<>();

        for (ProductBean bean : products) {
            if (!TextUtils.isEmpty(bean.getId())) {
                pIds.add(bean.getId());
                // batch
                pIdsBatch.add(bean.getId());
                // 1 batch full, store it.
                if(pIdsBatch.size() >= BATCH_PRODUCT_SIZE) {
                    L.d(TAG, "batch Sufficient, Dump to SparseArrayCompat. pIds.size(): ." + pIdsBatch.size());
                    // The stored list is an unmodifiable view, so a fresh list must be made on the
                    // next line. Adding to the same object would change the batch already stored.
                    productListBatch.put(pIdBatchNum, Collections.unmodifiableList(pIdsBatch));
                    pIdBatchNum++;
                    pIdsBatch = new ArrayList<String>(BATCH_PRODUCT_SIZE);
                }

            }
        }

        IThingDataCallback<List<ProductPanelInfoBean>> subCallback = new IThingDataCallback<List<ProductPanelInfoBean>>() {
            @Override
            public void onSuccess(List<ProductPanelInfoBean> result) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(result);
                }
            }
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (dataCallback != null) {
                    dataCallback.onError(errorCode, errorMessage);
                }
            }
        };
        // pIdBatchNum == 1 => only 1 batch, pIdsBatch not empty => last batch after add.
        if(pIdBatchNum == 1 && !pIdsBatch.isEmpty()) {
            L.d(TAG, "a batch to get ProductPanelInfoBatch ");
            fetchAndCachePanelInfo(pIds, subCallback);
            // two or more batches; store the last partial batch if any.
        } else if(pIdBatchNum > 1){
            if (!pIdsBatch.isEmpty()) {
                productListBatch.put(pIdBatchNum, Collections.unmodifiableList(pIdsBatch));
            }
            L.d(TAG, productListBatch.size() + " batch to get ProductPanelInfoBatch ");
            getPanelInfoEachByBatch(productListBatch, subCallback);
        }
    }


    /**
     * Starts every batch at once and counts the replies in batchNum. The result is reported only
     * when successes plus failures equal batchCount. A batch that never replies leaves the caller
     * waiting with no callback.
     */
    private void getPanelInfoEachByBatch(SparseArrayCompat<List<String>> productListBatch, IThingDataCallback<List<ProductPanelInfoBean>> apiResultCallback) {
        if(productListBatch == null || productListBatch.isEmpty()) {
            L.e(TAG, "geProductPanelInfoBeanEachByBatch: productListBatch is empty, no batch!");
            return;
        }
        // Get data by each batch
        int batchCount = productListBatch.size();
        // Uses an array rather than two ints so the anonymous callbacks can update the counts. The
        // counts are not synchronized, so replies must arrive on one thread for the totals to be
        // right.
        int[] batchNum = new int[2]; //0 - batchCount success, 1 - batchCount failed

        for(int i=0; i < batchCount; i++) {
            int keyBatch = productListBatch.keyAt(i);
            List<String> pIds = productListBatch.get(keyBatch);
            L.d(TAG, "keyBatch: " + keyBatch +", pIds: "+ pIds.size());
            fetchAndCachePanelInfo(pIds, new IThingDataCallback<List<ProductPanelInfoBean>>() {
                @Override
                public void onSuccess(List<ProductPanelInfoBean> list) {
                    batchNum[0] ++;
                    //Judge whether it is the last batch callback ( success & failed)
                    if(batchNum[0] + batchNum[1] == batchCount) {
                        L.d(TAG, "getProductPanelInfoBeanEachByBatch last succeed");
                        /**
                         * Get cache data when all batch finish.
                         */
                        collectCachedPanelInfo(productListBatch, apiResultCallback);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    batchNum[1] ++;
                    //Judge whether it is the last batch callback ( success & failed)
                    if(batchNum[0] + batchNum[1] == batchCount) {
                        //some batch succeeded before, collect all cached data.
                        if(batchNum[0] > 0) {
                            L.d(TAG, "getProductPanelInfoBeanEachByBatch last failed, but Succeeded before");
                            collectCachedPanelInfo(productListBatch, apiResultCallback);
                            // all batch failed.
                        } else if(batchNum[1] == batchCount) {
                            L.e(TAG, "getProductPanelInfoBeanEachByBatch all batch failed!!! ");
                            if (apiResultCallback != null) {
                                apiResultCallback.onError(errorCode, errorMessage);
                            }
                        }
                    }
                }
            });

        }
    }
}
