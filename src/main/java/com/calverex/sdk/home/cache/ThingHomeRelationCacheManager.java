/*
 * Answers which home holds which device, and keeps an in-memory relation tree mapping a node key
 * to a kind of child to the ordered child ids. The home data cache feeds the tree through the add
 * methods. putHomeBean then stores the bean in HomeBeanCache, and getHomeBean rebuilds that bean's
 * device, group, room and shared lists from the tree, looking each id up through the device
 * plugin, the group plugin and RoomCache. All tree access goes through synchronized methods on the
 * one shared instance.
 */
package com.calverex.sdk.home.cache;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.HomeBeanCache;
import com.calverex.sdk.home.RoomCache;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Which home holds which device, read from the homes cached on the phone (HomeBeanCache); and the
 * relation tree that the home data cache (HomeDataCacheModel, HomeDetailParseTask,
 * LocalHomeDetailTask) builds from the home data: the rooms, devices, groups and meshes of each
 * home, the devices and groups of each room, mesh and group, and those shared with the user.
 * getHomeBean puts the home together from that tree and the device and group caches.
 */
public final class ThingHomeRelationCacheManager {

    /**
     * Built eagerly when the class loads, so getInstance and INSTANCE() need no locking and always
     * return the same object.
     */
    private static final ThingHomeRelationCacheManager INSTANCE = new ThingHomeRelationCacheManager();

    private ThingHomeRelationCacheManager() {
    }

    public static ThingHomeRelationCacheManager getInstance() {
        return INSTANCE;
    }

    public static ThingHomeRelationCacheManager INSTANCE() {
        return INSTANCE;
    }

    /** The id of the cached home that holds the device; 0 when no cached home holds it. */
    public long getHomeIdByDevId(String devId) {
        if (devId == null) {
            return 0;
        }
        // Reads the cached HomeBean device lists, not the relation tree, so it only knows devices
        // of homes already in HomeBeanCache. The first home that lists the device wins.
        for (HomeBean home : HomeBeanCache.getInstance().getHomeList()) {
            if (home.getDeviceList() == null) {
                continue;
            }
            for (DeviceBean device : home.getDeviceList()) {
                if (devId.equals(device.getDevId())) {
                    return home.getHomeId();
                }
            }
        }
        return 0;
    }

    // ---- the relation tree: node ("home:1", "room:5", "mesh:m1", "group:7", "personal") -> kind
    // ("dev", "group", "room", "mesh") -> child ids, in the order they were added. The add...To...
    // methods add one child; the add...ListTo... methods set the whole list of that kind.

    private static final String HOME = "home:";
    private static final String ROOM = "room:";
    private static final String MESH = "mesh:";
    private static final String GROUP = "group:";
    private static final String PERSONAL = "personal";
    private static final String DEV = "dev";
    private static final String GROUPS = "group";
    private static final String ROOMS = "room";
    private static final String MESHES = "mesh";

    /**
     * Example: after addDevToRoom(5L, "d1") the tree holds "room:5" -> "dev" -> ["d1"]. The outer
     * and inner maps are concurrent but the child sets are not, so the sets are only touched
     * inside the synchronized methods.
     */
    private final Map<String, Map<String, Set<String>>> tree = new ConcurrentHashMap<>();

    private synchronized void add(String node, String kind, Object child) {
        // Null is skipped because String.valueOf would otherwise store the text "null" as a child
        // id.
        if (child == null) {
            return;
        }
        Map<String, Set<String>> kinds = tree.get(node);
        if (kinds == null) {
            kinds = new ConcurrentHashMap<>();
            tree.put(node, kinds);
        }
        Set<String> children = kinds.get(kind);
        if (children == null) {
            children = new LinkedHashSet<>();
            kinds.put(kind, children);
        }
        // String.valueOf makes Long 5 and "5" the same id. The LinkedHashSet drops a repeated id
        // and keeps first-added order.
        children.add(String.valueOf(child));
    }

    /** A list replaces the children of that kind (an empty list leaves none); null changes nothing. */
    private synchronized void addAll(String node, String kind, Collection<?> children) {
        if (children == null) {
            return;
        }
        Map<String, Set<String>> kinds = tree.get(node);
        if (kinds == null) {
            kinds = new ConcurrentHashMap<>();
            tree.put(node, kinds);
        }
        // A fresh set is put in first, so the list replaces what was there. The nested add call
        // re-enters the lock this thread already holds, because Java monitors are reentrant.
        kinds.put(kind, new LinkedHashSet<String>());
        for (Object child : children) {
            add(node, kind, child);
        }
    }

    private synchronized List<String> children(String node, String kind) {
        Map<String, Set<String>> kinds = tree.get(node);
        Set<String> children = kinds == null ? null : kinds.get(kind);
        // Returns a copy, so callers can loop over it without holding the lock. An unknown node or
        // kind gives an empty list.
        return children == null ? new ArrayList<String>() : new ArrayList<>(children);
    }

    /**
     * Tells a kind that was never set apart from one set to an empty list. getHomeBean relies on
     * this to leave alone the parts the tree knows nothing about.
     */
    private synchronized boolean has(String node, String kind) {
        Map<String, Set<String>> kinds = tree.get(node);
        return kinds != null && kinds.containsKey(kind);
    }

    private synchronized void removeChild(String node, String kind, Object child) {
        Map<String, Set<String>> kinds = tree.get(node);
        Set<String> children = kinds == null ? null : kinds.get(kind);
        if (children != null) {
            children.remove(String.valueOf(child));
        }
    }

    public void addRoomToHome(long homeId, Long roomId) {
        add(HOME + homeId, ROOMS, roomId);
    }

    /** Also caches the room bean (RoomCache). */
    public void addRoomToHome(long homeId, RoomBean room) {
        if (room == null) {
            return;
        }
        RoomCache.getInstance().putRoom(room.getRoomId(), room);
        add(HOME + homeId, ROOMS, room.getRoomId());
    }

    public void addRoomListToHome(long homeId, List<String> roomIds) {
        addAll(HOME + homeId, ROOMS, roomIds);
    }

    public void addDevToHome(long homeId, String devId) {
        add(HOME + homeId, DEV, devId);
    }

    public void addDevListToHome(long homeId, List<String> devIds) {
        addAll(HOME + homeId, DEV, devIds);
    }

    public void addGroupToHome(long homeId, Long groupId) {
        add(HOME + homeId, GROUPS, groupId);
    }

    public void addGroupListToHome(long homeId, List<String> groupIds) {
        addAll(HOME + homeId, GROUPS, groupIds);
    }

    public void addMeshToHome(long homeId, String meshId) {
        add(HOME + homeId, MESHES, meshId);
    }

    public void addMeshListToHome(long homeId, List<String> meshIds) {
        addAll(HOME + homeId, MESHES, meshIds);
    }

    public void addDevToRoom(Long roomId, String devId) {
        add(ROOM + roomId, DEV, devId);
    }

    /**
     * Room ids arrive as Long in some of these methods and as String in others. Both end up as the
     * same key, for example "room:5".
     */
    public void addDevListToRoom(String roomId, List<String> devIds) {
        addAll(ROOM + roomId, DEV, devIds);
    }

    public void addGroupToRoom(Long roomId, Long groupId) {
        add(ROOM + roomId, GROUPS, groupId);
    }

    public void addGroupListToRoom(String roomId, List<String> groupIds) {
        addAll(ROOM + roomId, GROUPS, groupIds);
    }

    public void addDevToMesh(String meshId, String devId) {
        add(MESH + meshId, DEV, devId);
    }

    public void addDevListToMesh(String meshId, List<String> devIds) {
        addAll(MESH + meshId, DEV, devIds);
    }

    public void addGroupToMesh(String meshId, long groupId) {
        add(MESH + meshId, GROUPS, groupId);
    }

    public void addGroupListToMesh(String meshId, List<String> groupIds) {
        addAll(MESH + meshId, GROUPS, groupIds);
    }

    public void addDevToGroup(Long groupId, String devId) {
        add(GROUP + groupId, DEV, devId);
    }

    public void addDevListToGroup(long groupId, List<String> devIds) {
        addAll(GROUP + groupId, DEV, devIds);
    }

    public void addShareDevToPersonal(String devId) {
        add(PERSONAL, DEV, devId);
    }

    public void addShareDevListToPersonal(List<String> devIds) {
        addAll(PERSONAL, DEV, devIds);
    }

    public void addShareGroupToPersonal(long groupId) {
        add(PERSONAL, GROUPS, groupId);
    }

    public void addShareGroupListToPersonal(List<String> groupIds) {
        addAll(PERSONAL, GROUPS, groupIds);
    }

    /** Forgets the devices and groups shared with the user (they are listed again next). */
    public synchronized void resetShareNode() {
        // Drops the whole personal node, so has(PERSONAL, DEV) is false until the next add. Until
        // then getHomeBean keeps the bean's previous shared list.
        tree.remove(PERSONAL);
    }

    /** Forgets the whole relation tree. */
    public synchronized void clearRelation() {
        tree.clear();
    }

    /** Removes the room from every home, with its device and group links, and from RoomCache. */
    public synchronized void removeRoom(long roomId) {
        // Removing from the inner sets while looping over the concurrent map's entries is allowed.
        // Only nodes whose key starts with "home:" are touched.
        for (Map.Entry<String, Map<String, Set<String>>> node : tree.entrySet()) {
            if (node.getKey().startsWith(HOME)) {
                removeChild(node.getKey(), ROOMS, roomId);
            }
        }
        // Dropping the room's own node forgets its device and group links as well.
        tree.remove(ROOM + roomId);
        RoomCache.getInstance().removeRoom(roomId);
    }

    /**
     * Caches the home (HomeBeanCache); its devices, groups and rooms come from the tree. What its
     * rooms held is forgotten: the home data that follows (the sort list) tells it again, so a
     * device moved out of a room leaves it.
     */
    public void putHomeBean(HomeBean homeBean) {
        if (homeBean != null) {
            HomeBeanCache.getInstance().putHome(homeBean.getHomeId(), homeBean);
            // A home with no room list clears nothing in the tree.
            for (RoomBean room : homeBean.getRooms() == null ? new ArrayList<RoomBean>() : homeBean.getRooms()) {
                tree.remove(ROOM + room.getRoomId());
            }
        }
    }

    /**
     * The cached home (the bean itself), with the devices, groups, rooms (each with its devices
     * and groups) and shared devices that the tree links to it; a part the tree knows nothing
     * about is left as the bean had it (a device list, though, is never null). Null when the home
     * is not cached.
     */
    public HomeBean getHomeBean(long homeId) {
        HomeBean home = HomeBeanCache.getInstance().getHome(homeId);
        if (home == null) {
            return null;
        }
        String node = HOME + homeId;
        // When the tree has nothing for the home, children gives an empty list and devices()
        // returns an empty list. That is how a null device list gets filled.
        if (has(node, DEV) || home.getDeviceList() == null) {
            home.setDeviceList(devices(children(node, DEV)));
        }
        // Without the group plugin, groups() would return an empty list and wipe the cached
        // groups, so in that case the list is left as it was.
        if (has(node, GROUPS) && groupPlugin() != null) {
            home.setGroupList(groups(children(node, GROUPS)));
        }
        if (has(node, ROOMS)) {
            List<RoomBean> rooms = new ArrayList<>();
            for (String roomId : children(node, ROOMS)) {
                // Room ids are stored as text and turned back into Long. A room missing from
                // RoomCache is dropped from the home's list.
                RoomBean room = RoomCache.getInstance().getRoom(Long.valueOf(roomId));
                if (room == null) {
                    continue;
                }
                // The cached RoomBean is changed in place. A room with no tree entries gets empty
                // device and group lists, not null.
                room.setDeviceList(devices(children(ROOM + roomId, DEV)));
                room.setGroupList(groups(children(ROOM + roomId, GROUPS)));
                rooms.add(room);
            }
            home.setRooms(rooms);
        }
        // Shared devices come from the single personal node, so every home gets the same shared
        // list.
        if (has(PERSONAL, DEV)) {
            home.setSharedDeviceList(devices(children(PERSONAL, DEV)));
        }
        return home;
    }

    /** The devices of the home (through getHomeBean); null when the home is not cached. */
    public List<DeviceBean> getDevList(Long homeId) {
        // A null id returns null without any lookup. Otherwise the tree is reapplied to the cached
        // bean, exactly as getHomeBean does.
        HomeBean home = homeId == null ? null : getHomeBean(homeId);
        return home == null ? null : home.getDeviceList();
    }

    /** The room of the home that holds the device; null when none does. */
    public RoomBean getRoomBeanBydevice(long homeId, String devId) {
        // Rooms are checked in the order they were added to the home, and the first one holding
        // the device wins. Its bean comes from RoomCache, so the result can be null even when a
        // room matched.
        for (String roomId : children(HOME + homeId, ROOMS)) {
            if (children(ROOM + roomId, DEV).contains(devId)) {
                return RoomCache.getInstance().getRoom(Long.valueOf(roomId));
            }
        }
        return null;
    }

    /** The room of the home that holds the group; null when none does. */
    public RoomBean getRoomBeanByGroup(long homeId, long groupId) {
        for (String roomId : children(HOME + homeId, ROOMS)) {
            // Group ids are stored as text, so the long is turned into a string before comparing.
            if (children(ROOM + roomId, GROUPS).contains(String.valueOf(groupId))) {
                return RoomCache.getInstance().getRoom(Long.valueOf(roomId));
            }
        }
        return null;
    }

    private static List<DeviceBean> devices(List<String> devIds) {
        List<DeviceBean> list = new ArrayList<>();
        // Without the device plugin no id can be resolved, and the list is empty. Ids the device
        // cache does not know are skipped.
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            return list;
        }
        for (String devId : devIds) {
            DeviceBean device = plugin.getThingSmartDeviceInstance().getDev(devId);
            if (device != null) {
                list.add(device);
            }
        }
        return list;
    }

    private static IThingGroupPlugin groupPlugin() {
        return PluginManager.service(IThingGroupPlugin.class);
    }

    private static List<GroupBean> groups(List<String> groupIds) {
        List<GroupBean> list = new ArrayList<>();
        IThingGroupPlugin plugin = groupPlugin();
        if (plugin == null) {
            return list;
        }
        for (String groupId : groupIds) {
            // Ids must be numeric text, since Long.parseLong throws NumberFormatException
            // otherwise. Groups missing from the group cache are skipped.
            GroupBean group = plugin.getGroupCacheInstance().getGroupBean(Long.parseLong(groupId));
            if (group != null) {
                list.add(group);
            }
        }
        return list;
    }
}
