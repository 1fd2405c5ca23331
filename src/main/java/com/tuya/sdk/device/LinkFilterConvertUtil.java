/*
 * Converts device messages between a product's thing model, which is keyed by property and service
 * codes, and dp maps keyed by ability id. convertLinkPropertyToDps maps reported property values
 * to ability ids, merges them into the dp and dp-timestamp caches, and then hands them to
 * DpReporter. convertOutgoingMessage and convertIncomingMessage serialize their payload into a
 * plain map. They then send it to PropertyConverter, ActionConverter or EventConverter according
 * to the message type, using the service list from getServiceModels.
 */
package com.tuya.sdk.device;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.smart.android.common.utils.L;
import com.tuya.smart.android.device.enums.TuyaSmartThingMessageType;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.TuyaSmartThingModel;
import com.tuya.smart.sdk.bean.TuyaSmartThingProperty;
import com.tuya.smart.sdk.bean.TuyaSmartThingServiceModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkFilterConvertUtil {

    public static final String logTag = "LinkFilterConvertUtil";

    /**
     * Returns the converted dps as a JSON string. It returns "{}" when the device is unknown, has
     * no thing model, or has no services. On an exception it returns whatever was collected before
     * the failure.
     */
    public static String convertLinkPropertyToDps(String devId, String linkProperties) {
        JSONObject resultDps = new JSONObject();

        DeviceRespBean bean = DeviceBeanManager.getInstance().getDevRespBean(devId);
        if (bean != null) {
            TuyaSmartThingModel thingModel = ThingModelCache.getInstance().getThingModel(bean.getProductId(), bean.getProductVer());
            if (thingModel == null) {
                return "{}";
            }
            List<TuyaSmartThingServiceModel> serviceModelList = thingModel.getServices();
            if (serviceModelList == null || serviceModelList.isEmpty()) {
                return "{}";
            }

            Map<String, Object> dps = new HashMap();
            Map<String, Long> dpsTime = new HashMap();
            try {
                JSONObject propertiesObj = JSONObject.parseObject(linkProperties);
                // Only properties declared in the thing model are taken. Any extra keys in
                // linkProperties are ignored.
                for (TuyaSmartThingServiceModel service : serviceModelList) {
                    List<TuyaSmartThingProperty> properties = service.getProperties();
                    if (properties != null && !properties.isEmpty()) {
                        for (TuyaSmartThingProperty property : properties) {
                            String propertyCode = property.getCode();
                            if (propertiesObj.containsKey(propertyCode)) {
                                // Each matching entry must be a JSON object holding a value and,
                                // optionally, a time. Any other shape throws and ends the
                                // conversion.
                                JSONObject dpObj = propertiesObj.getJSONObject(propertyCode);
                                // 生成 uuid 到值的映射表，用于更新 dps
                                String uuid = String.valueOf(property.getAbilityId());
                                Object value = dpObj.get("value");
                                // 生成 abilityId 到值的映射表，用以本地保存并触发相关监听
                                resultDps.put(uuid, value);
                                dps.put(uuid, value);
                                // A dp without a time still gets its value updated but gets no
                                // timestamp entry.
                                if (dpObj.containsKey("time")) {
                                    dpsTime.put(uuid, dpObj.getLong("time").longValue());
                                }
                            }
                        }
                    }
                }

                // The value and timestamp caches are updated before DpReporter.report runs, so
                // they already hold the new values when the report is made.
                if (dps.size() > 0) {
                    // dps 更新缓存
                    updateDps(devId, dps);

                    // dp 更新时间戳缓存
                    updateDpsTime(devId, dpsTime);

                    //缓存成功后 更新DP
                    DpReporter.report(devId, resultDps.toJSONString(), true, dpsTime);

                } else {
                    L.d(logTag, "no dp need to update");
                }
            } catch (Exception e) {
                L.e("DevUtil", "convertToDpsWithLinkProperty error : " + e.getMessage());
            }
        }

        return resultDps.toJSONString();
    }

    /**
     * Copies each new timestamp over the device's stored dpsTime, creating and attaching that map
     * when it is missing. Returns null for a null map or an unknown device. Otherwise it returns
     * the input map, not the merged result.
     */
    public static Map<String, Long> updateDpsTime(String devId, Map<String, Long> dpsTimeMap) {
        if (dpsTimeMap == null) {
            L.w(logTag, "dpTimeMap == null");
            return null;
        }
        DeviceRespBean devRespBean = DeviceBeanManager.getInstance().getDevRespBean(devId);
        if (devRespBean == null) {
            return null;
        }
        Map<String, Long> currentDpsTime = devRespBean.getDpsTime();
        if (currentDpsTime == null) {
            currentDpsTime = new HashMap<>();
            devRespBean.setDpsTime(currentDpsTime);
        }
        for (Map.Entry<String, Long> newEntry : dpsTimeMap.entrySet()) {
            String key = newEntry.getKey();
            currentDpsTime.put(key, newEntry.getValue());
        }
        return dpsTimeMap;
    }

    /**
     * Overwrites the dps cached for the device in StandardProductConfigCache key by key and
     * returns the input map. Returns null when DeviceBeanManager has no record of the device.
     */
    public static Map<String, Object> updateDps(String devId, Map<String, Object> dpsMap) {
        DeviceRespBean devRespBean = DeviceBeanManager.getInstance().getDevRespBean(devId);
        if (devRespBean == null) {
            return null;
        }
        //更新dp 缓存
        Map<String, Object> currentDps = StandardProductConfigCache.getInstance().getDps(devId);
        if (currentDps == null) {
            currentDps = new HashMap<>();
        }
        for (Map.Entry<String, Object> newEntry : dpsMap.entrySet()) {
            currentDps.put(newEntry.getKey(), newEntry.getValue());
        }
        return dpsMap;
    }


    /**
     * Returns null for a null payload or type, for EVENT messages, when no services are found, for
     * unhandled types, or on any exception.
     */
    public static Object convertOutgoingMessage(String devId, TuyaSmartThingMessageType type, Object payload) {
        try {
            if (payload == null || type == null) {
                L.d(logTag, "");
                return null;
            }

            // The payload is serialized here and parsed back below, so that any bean or map
            // reaches the converters as a Map<String, Object>.
            String data = JSONObject.toJSONString(payload);
            L.d(logTag, "publish link message : " + data);
            // EVENT is rejected before the thing model is looked up, so outgoing events never
            // reach a converter.
            if (type == TuyaSmartThingMessageType.EVENT) {
                return null;
            }

            List<TuyaSmartThingServiceModel> serviceModelList = getServiceModels(devId);
            if (serviceModelList == null || serviceModelList.isEmpty()) {
                L.d(logTag, "thing model data is empty!");
                return null;
            }

            Map<String, Object> publishData = JSONObject.parseObject(data, new TypeReference<Map<String, Object>>() {
            });
            if (type == TuyaSmartThingMessageType.PROPERTY) {
                //转换到标准物模型 3 2 1
                return PropertyConverter.convertToOutgoing(serviceModelList, publishData);
            }

            if (type == TuyaSmartThingMessageType.ACTION) {
                // 运行指令， input 转换到 标准物模型 2 1
                return ActionConverter.convertToOutgoing(serviceModelList, publishData);
            }
        } catch (Exception e) {
            L.e(logTag, e.getMessage());
        }
        return null;
    }

    /**
     * Returns null for a null payload or type, a missing thing model, an unhandled type, or an
     * exception. Unlike the outgoing path, EVENT messages are converted here.
     */
    public static Map<String, Object> convertIncomingMessage(String devId, TuyaSmartThingMessageType type, Map<String, Object> payload) {
        try {
            if (payload == null || type == null) {
                L.d(logTag, "null");
                return null;
            }
            List<TuyaSmartThingServiceModel> serviceModelList = getServiceModels(devId);
            if (serviceModelList == null || serviceModelList.isEmpty()) {
                L.d(logTag, "thing model data is empty!");
                return null;
            }
            String data = JSONObject.toJSONString(payload);
            L.d(logTag, "receive link message : " + data);
            Map<String, Object> payloadMap = JSONObject.parseObject(data, new TypeReference<Map<String, Object>>() {
            });

            if (type == TuyaSmartThingMessageType.EVENT) {
                //转换到标准物模型 input 1
                return EventConverter.convertToIncoming(serviceModelList, payloadMap);
            }

            if (type == TuyaSmartThingMessageType.PROPERTY) {
                // 属性上报 3 2 3
                return PropertyConverter.convertToIncoming(serviceModelList, payloadMap);
            }
            if (type == TuyaSmartThingMessageType.ACTION) {
                // 运行指令返回  2 1 2
                return ActionConverter.convertToIncoming(serviceModelList, payloadMap);
            }
        } catch (Exception e) {
            L.d(logTag, e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the device from StandardProductConfigCache rather than DeviceBeanManager. Returns
     * null, never an empty list, when the device, its thing model or its services are missing.
     */
    public static List<TuyaSmartThingServiceModel> getServiceModels(String devId) {
        DeviceRespBean bean = StandardProductConfigCache.getInstance().getDevRespBean(devId);
        if (bean == null) {
            L.d(logTag, "device is not exists!");
            return null;
        }
        TuyaSmartThingModel thingModel = ThingModelCache.getInstance().getThingModel(bean.getProductId(), bean.getProductVer());
        if (thingModel == null) {
            L.d(logTag, "device thing model is not exists!");
            return null;
        }
        List<TuyaSmartThingServiceModel> serviceModelList = thingModel.getServices();
        if (serviceModelList == null || serviceModelList.isEmpty()) {
            L.d(logTag, "thing model data is empty!");
            return null;
        }

        return serviceModelList;
    }
}
