/*
 * Turns a data point's raw bytes into a Java value chosen by its numeric type. parseSchemaValue
 * handles only type 4 with an enum schema, mapping an index into the schema's range list;
 * parseDpValue handles types 0, 1, 2, 3 and 5 and returns null for 4 or any other type.
 */
package com.tuya.sdk.bluetooth;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.ble.core.bean.EnumSchemaExBean;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.device.bean.SchemaBean;

import java.util.ArrayList;
import java.util.List;

public class SchemaValueParser {

    public static Object parseSchemaValue(int type, byte[] value,SchemaBean schemaBean) {
        Object dpValue = null;
        if (type == 4 && schemaBean!= null && schemaBean.getSchemaType().equals("enum")) {
            EnumSchemaExBean enumSchemaExBean = JSONObject.parseObject(schemaBean.getProperty(),
                    EnumSchemaExBean.class);
            List<String> keys = new ArrayList<>();
            keys.addAll(enumSchemaExBean.getRange());
            int index = ByteUtils4.readIntPartial(value);
            // An index outside the range leaves the result null; for example, range [low, mid,
            // high] with index 1 gives mid, and index 3 gives null.
            if (index >= 0 && index < keys.size()) {
                dpValue = keys.get(index);
            }
        }
        return dpValue;
    }

    public static Object parseDpValue(int type, byte[] value) {
        Object dpValue = null;
        switch (type) {
            case 1:
                int intVal = ByteUtils4.readIntPartial(value);
                // Any nonzero value is true, for example 2 becomes true and 0 becomes false.
                dpValue = intVal == 0 ? false : true;
                break;
            case 2:
                dpValue = ByteUtils4.readIntPartial(value);
                break;
            case 0:
                dpValue = HexUtil.bytesToHexString(value);
                break;
            case 3:
                dpValue = BytesParser.parse(value);
                break;
            case 5:
                dpValue = ByteUtils4.readIntPartial(value);
                break;
            default:
                break;
        }
        return dpValue;
    }

}
