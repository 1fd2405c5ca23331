/*
 * Holds the product data of the home data (products, panel info, product refs, standard configs)
 * in concurrent maps. It builds device beans from cloud records, puts them into DevListCache, and
 * answers device and dp lookups from that cache. Product refs and standard configs are also
 * written to PreferencesUtil as JSON arrays and read back when their map is empty. It also keeps
 * three listener registries: raw frame listeners by frame type, MQTT protocol listeners by
 * protocol class, and hardware online-status listeners, the last notified through
 * notifyHardwareOnlineStatus. addProductList must run before addDevList for devices to get their
 * ProductBean.
 */
package com.calverex.sdk.device;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.interior.device.IDeviceHardwareResponseListener;
import com.calverex.smart.interior.device.IThingHardwareOnlineStatusListener;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDeviceBizPropBeanListManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The cached devices (getThingSmartDeviceInstance): a device, a dp value by its code (through the
 * product schema), a gateway's sub-device by node id; and the listeners for raw frames of a given
 * type from devices on the LAN.
 */
public class ThingDeviceListManager implements IThingDeviceListManager {

    /**
     * Guarded by this manager's lock, since register and unregister are both synchronized. A
     * listener is listed at most once per frame type but may sit under several types.
     */
    private final Map<Integer, List<IDeviceHardwareResponseListener>> frameListeners = new HashMap<>();
    /**
     * Keyed by protocol class. The map is guarded by the lock, and the sets are copy-on-write so
     * they can be iterated while they change.
     */
    private final Map<Class<?>, Set<IDeviceMqttProtocolListener<?>>> mqttListeners = new HashMap<>();
    /**
     * Copy-on-write, so notifyHardwareOnlineStatus iterates a snapshot while listeners are added
     * from other threads. A listener added twice is kept once.
     */
    private final Set<IThingHardwareOnlineStatusListener> hardwareOnlineStatusListeners = new CopyOnWriteArraySet<>();

    /** The products and devices of the home data (addProductList, addDevList), by id. */
    private final Map<String, ProductBean> products = new ConcurrentHashMap<>();
    private final Map<String, ProductPanelInfoBean> panelInfos = new ConcurrentHashMap<>();
    /**
     * ConcurrentHashMap takes no null keys, which is why the getters below check the product id
     * for null first.
     */
    private final Map<String, ProductRefBean> productRefs = new ConcurrentHashMap<>();
    private final Map<String, ProductStandardConfig> standardConfigs = new ConcurrentHashMap<>();
    /**
     * One business-property manager per list manager, created here and handed out by
     * getThingDeviceBizPropBeanListManager.
     */
    private final IThingDeviceBizPropBeanListManager bizPropManager = new ThingDeviceBizPropBeanListManager();
    /**
     * Preference keys under which the two product maps are stored as JSON arrays.
     */
    static final String KEY_PRODUCT_REFS = "s_product_ref_list";
    static final String KEY_STANDARD_CONFIGS = "s_product_standard_config_list";

    /** The device as the homes cached on the phone hold it, else as the home data put it. */
    @Override
    public DeviceBean getDev(String devId) {
        return DevListCache.getInstance().getDev(devId);
    }

    @Override
    public void addProductList(List<ProductBean> productList) {
        if (productList == null) {
            return;
        }
        for (ProductBean product : productList) {
            // Products without an id are skipped. A later product with the same id replaces the
            // earlier one.
            if (product != null && product.getId() != null) {
                products.put(product.getId(), product);
            }
        }
    }

    @Override
    public void addDevList(List<DeviceRespBean> devices) {
        if (devices == null) {
            return;
        }
        for (DeviceRespBean resp : devices) {
            if (resp == null || resp.getDevId() == null) {
                continue;
            }
            // The product comes from those added so far, so a device whose product arrives later
            // gets no ProductBean from this call.
            DeviceBean device = toDeviceBean(resp);
            ProductBean product = resp.getProductId() == null ? null : products.get(resp.getProductId());
            if (product != null) {
                device.setProductBean(product);
            }
            // The bean goes into DevListCache together with its record, which getDevRespBean
            // returns later.
            DevListCache.getInstance().putHomeDataDevice(device, resp);
        }
    }

    /**
     * The device bean of a cloud record: its fields, the types of its ways of communication
     * (communicationModes) and the node that talks for it (communicationId); a Bluetooth LE device
     * linked now is online.
     */
    static DeviceBean toDeviceBean(DeviceRespBean resp) {
        // The JSON round trip copies the fields the two classes share by name. The communication
        // data is then filled in by hand.
        DeviceBean device = JSON.parseObject(JSON.toJSONString(resp), DeviceBean.class);
        DeviceRespBean.CommunicationModule communication = resp.getCommunication();
        if (communication != null) {
            device.setCommunicationId(communication.getCommunicationNode());
            List<Integer> modes = new ArrayList<>();
            if (communication.getCommunicationModes() != null) {
                for (DeviceRespBean.CommunicationModuleT mode : communication.getCommunicationModes()) {
                    // Only each mode's type is kept: modes of types 1 and 5 give [1, 5].
                    modes.add(mode.getType());
                }
            }
            device.setCommunicationModes(modes);
        }
        // a Bluetooth LE device linked to the phone is online
        IThingBlePlugin ble = PluginManager.service(IThingBlePlugin.class);
        // This only ever sets online. A device that is not linked keeps the online flag of its
        // record.
        if (device.isBluetooth() && ble != null && ble.getThingBleManager().isBleLocalOnline(device.getDevId())) {
            device.setIsOnline(true);
        }
        return device;
    }

    @Override
    public DeviceRespBean getDevRespBean(String devId) {
        return DevListCache.getInstance().getHomeDataRecord(devId);
    }

    @Override
    public void putProductRefList(ArrayList<ProductRefBean> refs) {
        if (refs == null) {
            return;
        }
        for (ProductRefBean ref : refs) {
            if (ref != null && ref.getProductId() != null) {
                productRefs.put(ref.getProductId(), ref);
            }
        }
        // The whole map is written after every batch, so the stored array holds every ref now in
        // memory.
        PreferencesUtil.set(KEY_PRODUCT_REFS, JSON.toJSONString(new ArrayList<>(productRefs.values())));
    }

    @Override
    public List<ProductRefBean> getAllProductRefListFromLocal() {
        // The stored array is read only while the map is empty. Once anything is in memory, the
        // map is returned as it is.
        if (productRefs.isEmpty()) {
            List<ProductRefBean> stored = JSON.parseArray(PreferencesUtil.getString(KEY_PRODUCT_REFS, "[]"), ProductRefBean.class);
            if (stored != null) {
                for (ProductRefBean ref : stored) {
                    if (ref != null && ref.getProductId() != null) {
                        productRefs.put(ref.getProductId(), ref);
                    }
                }
            }
        }
        return new ArrayList<>(productRefs.values());
    }

    @Override
    public ProductRefBean getProductRefBean(String productId) {
        // Reads memory only. Refs stored earlier show up here after getAllProductRefListFromLocal
        // or putProductRefList has filled the map.
        return productId == null ? null : productRefs.get(productId);
    }

    @Override
    public void putStandardProductConfig(ArrayList<ProductStandardConfig> configs) {
        if (configs == null) {
            return;
        }
        for (ProductStandardConfig config : configs) {
            if (config != null && config.getProductId() != null) {
                standardConfigs.put(config.getProductId(), config);
            }
        }
        // Same rule as for product refs: the whole map is written after every batch.
        PreferencesUtil.set(KEY_STANDARD_CONFIGS, JSON.toJSONString(new ArrayList<>(standardConfigs.values())));
    }

    @Override
    public List<ProductStandardConfig> getAllStandardProductConfigsFromLocal() {
        // The stored array is read only while the map is empty, as for product refs.
        if (standardConfigs.isEmpty()) {
            List<ProductStandardConfig> stored = JSON.parseArray(PreferencesUtil.getString(KEY_STANDARD_CONFIGS, "[]"), ProductStandardConfig.class);
            if (stored != null) {
                for (ProductStandardConfig config : stored) {
                    if (config != null && config.getProductId() != null) {
                        standardConfigs.put(config.getProductId(), config);
                    }
                }
            }
        }
        return new ArrayList<>(standardConfigs.values());
    }

    @Override
    public ProductStandardConfig getStandardProductConfig(String productId) {
        // Memory only, as for product refs.
        return productId == null ? null : standardConfigs.get(productId);
    }

    @Override
    public void putDeviceProductPanelInfoBean(String devId, ProductPanelInfoBean panelInfo) {
        if (panelInfo != null && panelInfo.getProductId() != null) {
            // Keyed by the panel info's own product id, so devices of one product share one entry.
            // Info without a product id is dropped.
            panelInfos.put(panelInfo.getProductId(), panelInfo);
        }
    }

    @Override
    public ProductPanelInfoBean getDeviceProductPanelInfoBean(String productId) {
        return productId == null ? null : panelInfos.get(productId);
    }

    @Override
    public void clearAllDeviceProductPanelInfo() {
        panelInfos.clear();
    }

    @Override
    public IThingDeviceBizPropBeanListManager getThingDeviceBizPropBeanListManager() {
        return bizPropManager;
    }

    @Override
    public ProductBean getProductBean(String productId) {
        if (productId == null) {
            return null;
        }
        // The home data's products come first. Otherwise the cached devices' product beans are
        // searched, matching either the device's product id or the bean's own id.
        if (products.containsKey(productId)) {
            return products.get(productId);
        }
        for (DeviceBean device : DevListCache.getInstance().getDevList()) {
            ProductBean product = device.getProductBean();
            if (product != null && (productId.equals(device.getProductId()) || productId.equals(product.getId()))) {
                return product;
            }
        }
        return null;
    }

    @Override
    public Object getDp(String devId, String dpCode) {
        DeviceBean device = getDev(devId);
        if (device == null || device.getDps() == null || dpCode == null) {
            return null;
        }
        // The schema map is read only when a product bean is attached.
        Map<String, SchemaBean> schemas = device.getProductBean() == null ? null : device.getSchemaMap();
        if (schemas != null) {
            for (SchemaBean schema : schemas.values()) {
                // A linear search of the schemas by code, where the first schema with that code
                // decides. Example: code "switch" on schema id "1" with dps {"1": true} gives
                // true. A code that no schema has gives null, even when the dps hold a value.
                if (dpCode.equals(schema.getCode())) {
                    return device.getDps().get(schema.getId());
                }
            }
        }
        return null;
    }

    @Override
    public DeviceBean getSubDeviceBeanByNodeId(String gwId, String nodeId) {
        // The gateway id and the node id together pick the sub-device in DevListCache.
        return DevListCache.getInstance().getDev(gwId, nodeId);
    }

    @Override
    public synchronized void registerDeviceHardwareResponseListener(int frameType, IDeviceHardwareResponseListener listener) {
        List<IDeviceHardwareResponseListener> list = frameListeners.get(frameType);
        if (list == null) {
            list = new ArrayList<>();
            frameListeners.put(frameType, list);
        }
        // The contains check keeps a listener from being called twice for one frame type.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public synchronized void unRegisterDeviceHardwareResponseListener(IDeviceHardwareResponseListener listener) {
        // Removes the listener under every frame type; lists left empty stay in the map.
        for (List<IDeviceHardwareResponseListener> list : frameListeners.values()) {
            list.remove(listener);
        }
    }

    @Override
    public void registerThingHardwareOnlineStatusListener(IThingHardwareOnlineStatusListener listener) {
        if (listener != null) {
            hardwareOnlineStatusListeners.add(listener);
        }
    }

    /** Tells the registered listeners that a LAN gateway went online or offline. */
    public void notifyHardwareOnlineStatus(HgwBean hgwBean, boolean online) {
        // Listeners are called on the calling thread, in the order they were first registered.
        for (IThingHardwareOnlineStatusListener listener : hardwareOnlineStatusListeners) {
            listener.onDeviceOnlineStatusUpdate(hgwBean, online);
        }
    }

    @Override
    public synchronized <T> void registerDeviceMqttListener(Class<T> protocolClass, IDeviceMqttProtocolListener<T> listener) {
        // A null class or a null listener is ignored.
        if (protocolClass == null || listener == null) {
            return;
        }
        Set<IDeviceMqttProtocolListener<?>> set = mqttListeners.get(protocolClass);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            mqttListeners.put(protocolClass, set);
        }
        // The set drops a second registration of the same listener.
        set.add(listener);
    }

    @Override
    public synchronized <T> void unRegisterDeviceMqttListener(Class<T> protocolClass, IDeviceMqttProtocolListener<T> listener) {
        Set<IDeviceMqttProtocolListener<?>> set = mqttListeners.get(protocolClass);
        // A class with no registered listeners leaves everything unchanged.
        if (set != null) {
            set.remove(listener);
        }
    }
}
