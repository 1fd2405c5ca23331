/*
 * Holds a product's cloud description as plain properties, with two pieces of logic: hasWifi tests
 * a capability bit, and the nested SchemaInfo turns the raw schema JSON into lookup maps.
 * SchemaInfo parses lazily: the first call to either map getter runs parse, which fills both maps
 * in one pass, and setSchema clears them so the next read parses the new string.
 * DeviceBean.getSchemaMap reaches the id map through this class.
 */
package com.calverex.smart.sdk.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.device.bean.SchemaBean;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A product (device model) as the cloud describes it: id, category, capability bits, the data
 * point schema, the panel UI and the card shortcut.
 */
public class ProductBean implements Serializable {
    /** Bit of {@link #getCapability()} that marks a Wi-Fi module. */
    public static final int CAPABILITY_WIFI = 1;

    private String id;
    private String name;
    private String category;
    private String categoryCode;
    private int capability;
    private long bizAttribute;
    private long attribute;
    private SchemaInfo schemaInfo;
    private UiInfo uiInfo;
    private ShortCutBean shortcut;
    private long resptime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    /** True when bit 0 of the capability marks a Wi-Fi module. */
    public boolean hasWifi() {
        // Worked case: capability 5 (binary 101) gives true, and 4 (binary 100) gives false; the
        // other bits are not read here.
        return (capability & CAPABILITY_WIFI) != 0;
    }

    public long getBizAttribute() {
        return bizAttribute;
    }

    public void setBizAttribute(long bizAttribute) {
        this.bizAttribute = bizAttribute;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    public ShortCutBean getShortcut() {
        return shortcut;
    }

    public void setShortcut(ShortCutBean shortcut) {
        this.shortcut = shortcut;
    }

    public long getResptime() {
        return resptime;
    }

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }

    /**
     * The data point schema of a product: {@code schema} is the cloud's JSON array of
     * {@link SchemaBean}; the maps by dp id and by dp code are parsed from it on first use.
     */
    public static class SchemaInfo implements Serializable {
        private String schema;
        private String schemaExt;
        /**
         * Both maps are transient, so Java serialization drops them; once a bean is read back they
         * are null and are rebuilt from schema on first access.
         */
        private transient Map<String, SchemaBean> schemaMap;
        private transient Map<String, SchemaBean> dpCodeSchemaMap;

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
            // Clearing both caches makes the next map read parse the new string instead of
            // returning maps built from the old one.
            this.schemaMap = null;
            this.dpCodeSchemaMap = null;
        }

        public String getSchemaExt() {
            return schemaExt;
        }

        public void setSchemaExt(String schemaExt) {
            this.schemaExt = schemaExt;
        }

        /** Schema beans by dp id ("1", "2", ...); empty when there is no schema. */
        public Map<String, SchemaBean> getSchemaMap() {
            if (schemaMap == null) {
                parse();
            }
            return schemaMap;
        }

        public void setSchemaMap(Map<String, SchemaBean> schemaMap) {
            // A map given here replaces the id map and is kept by reference, and the code map is
            // rebuilt from its values at once. Passing null clears both maps, so the next read
            // parses schema again.
            this.schemaMap = schemaMap;
            this.dpCodeSchemaMap = null;
            if (schemaMap != null) {
                Map<String, SchemaBean> byCode = new LinkedHashMap<>();
                for (SchemaBean bean : schemaMap.values()) {
                    // Entries without a code are left out of the code map; when two beans share a
                    // code, the later one in the map's iteration order wins.
                    if (bean != null && bean.getCode() != null) {
                        byCode.put(bean.getCode(), bean);
                    }
                }
                this.dpCodeSchemaMap = byCode;
            }
        }

        /** Schema beans by dp code ("switch", "temp_set", ...); empty when there is no schema. */
        public Map<String, SchemaBean> getDpCodeSchemaMap() {
            if (dpCodeSchemaMap == null) {
                parse();
            }
            return dpCodeSchemaMap;
        }

        private void parse() {
            Map<String, SchemaBean> byId = new LinkedHashMap<>();
            Map<String, SchemaBean> byCode = new LinkedHashMap<>();
            List<SchemaBean> list = null;
            // A null or empty schema skips parsing and yields two empty maps.
            if (!TextUtils.isEmpty(schema)) {
                try {
                    list = JSON.parseArray(schema, SchemaBean.class);
                } catch (RuntimeException e) {
                    list = null;
                }
            }
            if (list == null) {
                list = Collections.emptyList();
            }
            for (SchemaBean bean : list) {
                if (bean == null) {
                    continue;
                }
                if (bean.getId() != null) {
                    // Beans without an id are left out of the id map. For a duplicate id, the
                    // later bean replaces the earlier one but keeps the first position, because
                    // LinkedHashMap order follows first insertion: ids "1", "2", "1" give two
                    // entries, with "1" first holding the third bean.
                    byId.put(bean.getId(), bean);
                }
                if (bean.getCode() != null) {
                    byCode.put(bean.getCode(), bean);
                }
            }
            // An id map already supplied through setSchemaMap is kept, and the parsed one is used
            // only when none exists. The code map is always replaced by the parsed one.
            if (schemaMap == null) {
                schemaMap = byId;
            }
            dpCodeSchemaMap = byCode;
        }
    }
}
