/*
 * Wraps room calls for a home: listing, adding, renaming, deleting and reordering rooms, getting
 * an upload signature for a room image, and setting a room's background. Each method builds an
 * ApiParams from an API name and version and adds post fields. It then passes them, with a result
 * type and listener, to asyncRequest or asyncArrayList from Business. Listing and sorting both
 * answer with a list of RoomResponseBean.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.bean.RoomResponseBean;
import com.calverex.sdk.home.bean.StorageSignV3;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The core room operations use these public API-name constants. The storage-sign and background
 * calls write their names inline.
 */
public class RoomBusiness extends Business {
    public static final String ROOM_LIST = "thing.m.room.list";
    public static final String ROOM_ADD = "thing.m.room.add";
    public static final String ROOM_UPDATE = "thing.m.room.update";
    public static final String ROOM_DISMISS = "thing.m.room.dismiss";
    public static final String ROOM_SORT = "thing.m.room.sort";

    public void getRoomList(long gid, ResultListener<ArrayList<RoomResponseBean>> resultListener) {
        ApiParams apiParams = new ApiParams(ROOM_LIST, "3.0");
        apiParams.putPostData("gid", gid);
        asyncArrayList(apiParams, RoomResponseBean.class, resultListener);
    }

    public void updateRoom(long roomId, String roomName, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(ROOM_UPDATE, "1.0");
        apiParams.putPostData("roomId", roomId);
        apiParams.putPostData("name", roomName);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void addRoom(RoomBean roomBean, long gid, ResultListener<RoomResponseBean> resultListener) {
        ApiParams apiParams = new ApiParams(ROOM_ADD, "2.0");
        apiParams.putPostData("name", roomBean.getName());
        // background is sent only when it is non-null, so a room without one is created from name
        // and gid alone.
        if (roomBean.getBackground() != null) {
            apiParams.putPostData("background", roomBean.getBackground());
        }
        apiParams.putPostData("gid", gid);
        asyncRequest(apiParams, RoomResponseBean.class, resultListener);
    }

    public void dismissRoom(long id, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(ROOM_DISMISS, "2.0");
        apiParams.putPostData("roomId", id);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void sortRooms(List<Long> roomIds, ResultListener<ArrayList<RoomResponseBean>> resultListener) {
        // The id list is turned into a JSON array string, so [3, 1, 2] is posted as the single
        // field value "[3,1,2]", keeping the caller's order.
        String ids = JSON.toJSON(roomIds).toString();
        ApiParams apiParams = new ApiParams(ROOM_SORT, "1.0");
        apiParams.putPostData("ids", ids);
        asyncArrayList(apiParams, RoomResponseBean.class, resultListener);
    }

    /**
     * Asks for a signature for a PUT upload of an image under biz "room", named by cacheName. This
     * method uploads nothing itself; the listener just receives a StorageSignV3.
     */
    public void getRoomImageUploadSign(String cacheName, ResultListener<StorageSignV3> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.storage.upload.sign", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", cacheName);
        apiParams.putPostData("type", "image");
        apiParams.putPostData("method", "PUT");
        apiParams.putPostData("biz", "room");
        asyncRequest(apiParams, StorageSignV3.class, resultListener);
    }

    /**
     * Unlike updateRoom, this call requires a session, and its listener receives a String rather
     * than a Boolean.
     */
    public void updateRoomBackground(long roomId, String background, ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.room.background.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("roomId", roomId);
        apiParams.putPostData("background", background);
        asyncRequest(apiParams, String.class, resultListener);
    }

}
