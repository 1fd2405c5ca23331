/*
 * Stand-in for the smart-home cloud's Matter APIs (see StandInCloud), as the Matter SDK part
 * (com.calverex.sdk.matterlib.MatterCloudBusiness) calls them. Each home has one fabric: the cloud
 * keeps its root key and root certificate (RCAC), signs each controller's intermediate
 * certificate (ICAC) for the public key the app sends, and hands out node ids on the fabric. The
 * Matter product catalogue (vendor id + product id -> the cloud's product and access type) and the
 * dp engine files of products are cloud data too; a third-party device commissioned into a home
 * becomes a device of that home, whose ACL must let in the controllers of the home's members.
 * registerAll adds the API names to StandInCloud.
 */
package com.tuya.smart.android.demo.cloud;

import chip.devicecontroller.ChipCertificates;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Account;
import com.tuya.smart.android.demo.cloud.CloudStore.Device;
import com.tuya.smart.android.demo.cloud.CloudStore.Home;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;

import org.bouncycastle.asn1.x500.X500Name;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MatterCloudApis {

    /** Access types of a Matter product: the vendor's own, another vendor's. */
    public static final int ACCESS_OWN = 0;
    public static final int ACCESS_THIRD_PARTY = 1;
    /** CommunicationEnum.THING_MATTER, as the device lists carry it. */
    static final int MODE_MATTER = -1;
    /** The vendor's private cluster where a product's dps live unless its mapping says otherwise. */
    static final long DP_CLUSTER = 0xFFF1FC02L;

    /** The fabric of a home. */
    static final class Fabric {
        long fabricId;
        KeyPair rootKey;
        byte[] rcac;
        /** Node ids on the fabric: controllers by account, devices by uuid (null: not reusable). */
        final Map<String, Long> controllers = new LinkedHashMap<>();
        final Map<String, Long> devices = new LinkedHashMap<>();
        final java.util.Set<Long> deviceNodes = new java.util.HashSet<>();
        long nextNode = 0x10000;
    }

    private static final class Product {
        String productId;
        int accessType;
    }

    private static final Map<Long, Fabric> FABRICS = new ConcurrentHashMap<>();
    private static final Map<String, Product> PRODUCTS = new ConcurrentHashMap<>();
    /** Attribute mappings (engine file dps) set for products, by product id. */
    private static final Map<String, JSONArray> MAPPINGS = new ConcurrentHashMap<>();
    /** The Matter node of each device the cloud activated: devId -> {fabricId, nodeId}. */
    private static final Map<String, long[]> NODES = new ConcurrentHashMap<>();

    private MatterCloudApis() {
    }

    /** Puts a Matter product in the cloud's catalogue. For the start and tests. */
    public static void addProduct(int vendorId, int productId, String thingProductId, int accessType) {
        Product p = new Product();
        p.productId = thingProductId;
        p.accessType = accessType;
        PRODUCTS.put(vendorId + "/" + productId, p);
    }

    /**
     * Sets how the product's dps map to device attributes: {dpId: [endpoint, cluster, attribute]};
     * dps of its schema left out live in the vendor's dp cluster on endpoint 1. For the start and tests.
     */
    public static void setDpMapping(String productId, Map<Integer, long[]> mapping) {
        JSONArray dps = new JSONArray();
        for (Map.Entry<Integer, long[]> e : mapping.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("dpId", e.getKey());
            o.put("endpoint", e.getValue()[0]);
            o.put("cluster", e.getValue()[1]);
            o.put("attribute", e.getValue()[2]);
            dps.add(o);
        }
        MAPPINGS.put(productId, dps);
    }

    /** The fabric id and node id the cloud gave a device, or null. */
    public static long[] node(String devId) {
        return NODES.get(devId);
    }

    static void registerAll(final CloudStore s) {
        registerAcl(s);
        StandInCloud.register("thing.m.matter.icac.issue", r -> {
            Account a = CloudApis.user(s, r);
            Home h = CloudApis.home(s, r, a, false);
            byte[] key = decodeKey(CloudApis.required(r, "pubKey"));
            Fabric f = fabric(s, h.gid);
            Long node = f.controllers.get(a.uid);
            if (node == null) {
                node = f.nextNode++;
                f.controllers.put(a.uid, node);
            }
            X500Name root = ChipCertificates.name(ChipCertificates.RCAC_ID,
                    ChipCertificates.keyId(ChipCertificates.rawPublicKey(f.rootKey.getPublic())), f.fabricId);
            X500Name icacName = ChipCertificates.name(ChipCertificates.ICAC_ID, ChipCertificates.keyId(key), f.fabricId);
            byte[] icac;
            try {
                icac = ChipCertificates.certificate(root, icacName, key, true, ChipCertificates.signer(f.rootKey));
            } catch (Exception e) {
                throw new ApiError("PARAM_ILLEGAL", "pubKey is not a P-256 key");
            }
            JSONObject o = new JSONObject(true);
            o.put("fabricId", f.fabricId);
            o.put("nodeId", node);
            o.put("rcac", java.util.Base64.getEncoder().encodeToString(f.rcac));
            o.put("icac", java.util.Base64.getEncoder().encodeToString(icac));
            return o;
        });
        // a node id on the home's fabric; a device that asks for recovery with its uuid gets its old one
        StandInCloud.register("thing.m.matter.node.alloc", r -> {
            Account a = CloudApis.user(s, r);
            Home h = CloudApis.home(s, r, a, true);
            Fabric f = fabric(s, h.gid);
            String uuid = r.post.getString("uuid");
            JSONObject options = parse(r.post.getString("options"));
            boolean recovery = options != null && options.getBooleanValue("nodeRecovery");
            Long node = uuid == null ? null : f.devices.get(uuid);
            if (node == null || !recovery) {
                node = f.nextNode++;
                f.deviceNodes.add(node);
                if (uuid != null) {
                    f.devices.put(uuid, node);
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("nodeId", String.valueOf(node));
            return o;
        });
        StandInCloud.register("thing.m.matter.product.info.check", r -> {
            CloudApis.user(s, r);
            Product p = PRODUCTS.get(CloudApis.required(r, "vid") + "/" + CloudApis.required(r, "pid"));
            if (p == null) {
                throw new ApiError("MATTER_PRODUCT_NOT_SUPPORT", "This Matter product is not supported");
            }
            JSONObject o = new JSONObject(true);
            o.put("productId", p.productId);
            o.put("accessType", p.accessType);
            return o;
        });
        // a third-party device commissioned onto the home's fabric with a node id the cloud gave
        StandInCloud.register("thing.m.matter.third.device.active", r -> {
            Account a = CloudApis.user(s, r);
            Home h = CloudApis.home(s, r, a, true);
            Fabric f = FABRICS.get(h.gid);
            long nodeId = r.post.getLongValue("nodeId");
            if (f == null || !f.deviceNodes.contains(nodeId) || nodeId == 0) {
                throw new ApiError("MATTER_NODE_NOT_EXIST", "The node id was not given out for this home");
            }
            String productId = CloudApis.required(r, "productId");
            for (Map.Entry<String, long[]> e : NODES.entrySet()) {
                if (e.getValue()[0] == f.fabricId && e.getValue()[1] == nodeId && s.devices.containsKey(e.getKey())) {
                    throw new ApiError("DEVICE_ALREADY_BIND", "The node is already a device");
                }
            }
            String devId = s.addDevice(h.gid, "Matter " + r.post.getString("vendorId") + "-"
                    + r.post.getString("matterPid"), productId, null);
            Device d = s.devices.get(devId);
            d.extra.put("accessType", ACCESS_THIRD_PARTY);
            d.extra.put("tripartiteMatter", true);
            List<Integer> modes = new ArrayList<>();
            modes.add(MODE_MATTER);
            d.extra.put("communicationModes", modes);
            NODES.put(devId, new long[]{f.fabricId, nodeId});
            JSONObject o = new JSONObject(true);
            o.put("devId", devId);
            return o;
        });
        // the dp engine file of a product, for the engine version the app has
        StandInCloud.register("thing.m.matter.dp.convert.config", r -> {
            CloudApis.user(s, r);
            String productId = CloudApis.required(r, "productId");
            String version = CloudApis.required(r, "engineVersion");
            JSONArray dps = engineDps(productId);
            if (dps.isEmpty()) {
                return new ArrayList<>();
            }
            JSONObject file = new JSONObject(true);
            file.put("productId", productId);
            file.put("engineVersion", version);
            file.put("dps", dps);
            byte[] bytes = file.toJSONString().getBytes(StandardCharsets.UTF_8);
            String name = "engine" + productId + "_" + version;
            JSONObject o = new JSONObject(true);
            o.put("name", name);
            o.put("url", StandInCloud.putFile(name + ".json", bytes));
            o.put("size", bytes.length);
            List<JSONObject> list = new ArrayList<>();
            list.add(o);
            return list;
        });
        StandInCloud.register("thing.m.matter.device.node.batch.get", r -> {
            Account a = CloudApis.user(s, r);
            List<JSONObject> list = new ArrayList<>();
            JSONArray ids = CloudApis.array(r.post.get("devIds"));
            for (int i = 0; i < ids.size(); i++) {
                String devId = ids.getString(i);
                Device d = s.devices.get(devId);
                long[] node = NODES.get(devId);
                Home h = d == null ? null : s.homes.get(d.gid);
                if (node == null || h == null || h.memberOf(a.uid) == null) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("devId", devId);
                o.put("fabricId", node[0]);
                o.put("nodeId", node[1]);
                o.put("control", true);
                list.add(o);
            }
            return list;
        });
    }

    /** The subjects (controller node ids) whose ACL entries a device has confirmed, by devId. */
    private static final Map<String, List<Long>> ACL_REPORTED = new ConcurrentHashMap<>();

    /** What a device last confirmed of its ACL, or null. */
    public static List<Long> aclReported(String devId) {
        return ACL_REPORTED.get(devId);
    }

    static void registerAcl(final CloudStore s) {
        // the controllers of the device's home (the home's members) that its ACL must let in
        StandInCloud.register("thing.m.device.matter.acl.sync", r -> {
            Account a = CloudApis.user(s, r);
            Device d = CloudApis.device(s, r, a, false);
            long[] node = NODES.get(d.devId);
            Fabric f = FABRICS.get(d.gid);
            if (node == null || f == null) {
                throw new ApiError("MATTER_NODE_NOT_EXIST", "The device is no Matter node of its home");
            }
            Home h = s.homes.get(d.gid);
            List<Long> subjects = new ArrayList<>();
            for (Map.Entry<String, Long> e : f.controllers.entrySet()) {
                if (h != null && h.memberOf(e.getKey()) != null) {
                    subjects.add(e.getValue());
                }
            }
            return subjects;
        });
        StandInCloud.register("thing.m.device.matter.acl.report", r -> {
            Account a = CloudApis.user(s, r);
            Device d = CloudApis.device(s, r, a, false);
            if (r.post.getIntValue("ack") == 1) {
                List<Long> subjects = new ArrayList<>();
                JSONArray list = CloudApis.array(r.post.get("subjects"));
                for (int i = 0; i < list.size(); i++) {
                    subjects.add(list.getLong(i));
                }
                ACL_REPORTED.put(d.devId, subjects);
            }
            return true;
        });
    }

    /** The mapping of each dp of the product's schema (or its set mapping) for the engine file. */
    static JSONArray engineDps(String productId) {
        Map<Integer, JSONObject> byId = new LinkedHashMap<>();
        String schema = CloudStore.productSchema(productId);
        JSONArray schemaDps = schema == null ? new JSONArray() : JSON.parseArray(schema);
        JSONArray set = MAPPINGS.get(productId);
        for (int i = 0; i < schemaDps.size(); i++) {
            JSONObject dp = schemaDps.getJSONObject(i);
            int id = dp.getIntValue("id");
            JSONObject o = new JSONObject(true);
            o.put("dpId", id);
            String type = dp.getString("type");
            o.put("type", "raw".equals(type) ? "raw" : dp.getString("schemaType"));
            o.put("endpoint", 1);
            o.put("cluster", DP_CLUSTER);
            o.put("attribute", id);
            byId.put(id, o);
        }
        if (set != null) {
            for (int i = 0; i < set.size(); i++) {
                JSONObject m = set.getJSONObject(i);
                JSONObject o = byId.get(m.getIntValue("dpId"));
                if (o != null) {
                    o.putAll(m);
                }
            }
        }
        return new JSONArray(new ArrayList<Object>(byId.values()));
    }

    private static Fabric fabric(CloudStore s, long gid) {
        Fabric f = FABRICS.get(gid);
        if (f == null) {
            f = new Fabric();
            f.fabricId = s.newId();
            f.rootKey = ChipCertificates.newKeyPair();
            byte[] key = ChipCertificates.rawPublicKey(f.rootKey.getPublic());
            X500Name name = ChipCertificates.name(ChipCertificates.RCAC_ID, ChipCertificates.keyId(key), f.fabricId);
            try {
                f.rcac = ChipCertificates.certificate(name, name, key, true, ChipCertificates.signer(f.rootKey));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            FABRICS.put(gid, f);
        }
        return f;
    }

    private static byte[] decodeKey(String text) {
        try {
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new ApiError("PARAM_ILLEGAL", "pubKey is not Base64");
        }
    }

    private static JSONObject parse(String text) {
        try {
            return text == null ? null : JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
