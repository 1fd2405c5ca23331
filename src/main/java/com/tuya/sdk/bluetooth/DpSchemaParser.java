package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.device.bean.SchemaBean;

import java.util.List;
import java.util.Map;

/**
 * Contract for turning a device's data-point schema into executable commands, listing data-point
 * ids from a schema map, and formatting a value by its type.
 */
public interface DpSchemaParser {
    List<BaseCommand> getDefaultDpItems();

    /**
     * 添加dp点，转换可执行命令
     */
    List<BaseCommand> parseDpItems(String macAddress, Map<String, SchemaBean> schemaMap, boolean supportApi);

    List<BaseCommand> getAllDpItems();

    /**
     * 获取dp点id数组
     */
    List<Integer> getDpIds(Map<String, SchemaBean> schemes);

    /**
     * 格式化参数
     */
    String convertDpValue(String value, DpValueType type);
}
