/*
 * Turns a HomeBean into the FamilyBean used by the family pages by copying its home fields and
 * building one TRoomBean per room. Within each room, groups and devices are merged into one list
 * of DeviceInRoomBean entries, each tagged with its room name and with a GROUP or DEVICE type,
 * then sorted by display order. convertToFamilyBean calls transferTRoomBean for the rooms, and
 * transferTRoomBean can also be called on its own. Neither method keeps state.
 */
package com.calverex.smart.family.main.view.util;

import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *  Description:Converts home data into the beans used by the family pages
 */
public class DataConvertUtil {
    /**
     * Convert HomeBean to FamilyBean
     */
    public static FamilyBean convertToFamilyBean(HomeBean bean) {
        // The bean must not be null, because the first getter call on it would throw a
        // NullPointerException.
        FamilyBean familyBean = new FamilyBean();
        familyBean.setFamilyName(bean.getName());
        familyBean.setAddress(bean.getGeoName());
        familyBean.setBackground(bean.getBackground());
        familyBean.setFamilyStatus(bean.getHomeStatus());
        familyBean.setHomeId(bean.getHomeId());
        familyBean.setLat(bean.getLat());
        familyBean.setLon(bean.getLon());
        familyBean.setInviteName(bean.getInviteName());
        // Rooms are converted last, so the returned FamilyBean holds an empty room list rather
        // than null when the home has no rooms.
        familyBean.setRooms(transferTRoomBean(bean));
        return familyBean;
    }

    public static List<TRoomBean> transferTRoomBean(HomeBean bean) {
        List<TRoomBean> rooms = new ArrayList<>();
        // A null room list yields an empty list, so callers can iterate the result without a null
        // check.
        if (null == bean.getRooms()) {
            return rooms;
        }
        for (RoomBean temp : bean.getRooms()) {
            TRoomBean tempRoom = new TRoomBean();
            tempRoom.setRoomId(temp.getRoomId());
            tempRoom.setName(temp.getName());
            tempRoom.setBackground(temp.getBackground());
            // Each room gets its own list, so entries never mix across rooms even when the ids
            // match.
            List<DeviceInRoomBean> deviceList = new ArrayList<>();
            //Group processing
            if (temp.getGroupList() != null) {
                for (GroupBean tempGroup : temp.getGroupList()) {
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    deviceInRoomBean.setRoomName(temp.getName());
                    // Group ids are turned into strings so that they share the id field with
                    // device ids, which are already strings.
                    deviceInRoomBean.setId(String.valueOf(tempGroup.getId()));
                    deviceInRoomBean.setName(tempGroup.getName());
                    // The type tag is the only field that tells a group entry from a device entry
                    // once both are in the same list.
                    deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                    deviceInRoomBean.setIconUrl(tempGroup.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(tempGroup.getDisplayOrder());
                    deviceList.add(deviceInRoomBean);
                }
            }
            //Device processing
            if (temp.getDeviceList() != null) {
                for (DeviceBean tempDevice : temp.getDeviceList()) {
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    deviceInRoomBean.setRoomName(temp.getName());
                    deviceInRoomBean.setId(tempDevice.getDevId());
                    deviceInRoomBean.setName(tempDevice.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
                    deviceInRoomBean.setIconUrl(tempDevice.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(tempDevice.getDisplayOrder());
                    deviceList.add(deviceInRoomBean);
                }
            }
            //sort
            Collections.sort(deviceList, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean o1, DeviceInRoomBean o2) {
                    // Gives ascending order, for example display orders 3 and 1 give 2, which
                    // places the entry with 1 first.
                    return o1.getDisplayOrder() - o2.getDisplayOrder();
                }
            });

            // The sorted list is stored as the room's ids, so its order is the display order.
            tempRoom.setIds(deviceList);
            rooms.add(tempRoom);
        }
        return rooms;
    }
}
