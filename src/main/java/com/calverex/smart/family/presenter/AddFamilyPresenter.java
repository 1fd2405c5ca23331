/*
 * Backs the add-or-edit family screen. The constructor asks the model for the room list, and the
 * model's replies arrive as messages on the inherited handler, which handleMessage routes by
 * what-code to the view. createFamily and updateFamily only forward to the model, and their
 * outcomes come back through the same handler. onActivityResult takes results from two child
 * screens: it either appends a hand-typed room, which also sets isAddOtherRoom, or passes a picked
 * location to the view. On a successful create, the returned family and that flag are turned into
 * a statistics event.
 */
package com.calverex.smart.family.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.RoomCheckBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.view.api.view.IAddFamilyView;
import com.calverex.smart.family.model.IAddFamilyModel;
import com.calverex.smart.family.model.impl.AddFamilyModel;
import com.calverex.smart.family.utils.StatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFamilyPresenter extends BasePresenter {

    private static final String TAG = "AddFamilyPresenter";
    private IAddFamilyModel mModel;
    private IAddFamilyView mView;
    public static final int RESULT_ADD_ROOM_NAME = 1002;
    public static final String INTENT_DATA_ADD_ROOM_NAME = "addRoomName";

    /**
     * Set when the user adds a custom room through onActivityResult and never reset afterwards. It
     * is reported as "1" or "0" in the create-success event.
     */
    private boolean isAddOtherRoom;

    private Context mContext;

    public AddFamilyPresenter(Context context, IAddFamilyView view, boolean isLaunchForComplete) {

        mContext = context;
        // The model posts its results to mHandler, so they reach handleMessage below. That method
        // dereferences mView, so this request relies on its reply being dispatched after the
        // constructor has assigned mView.
        mModel = new AddFamilyModel(context, mHandler);
        mModel.getRoomList();
        mView = view;
        // isLaunchForComplete is only logged; nothing else in this presenter reads it.
        L.d(TAG, "LaunchForComplete " + isLaunchForComplete);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 1, 3 and 5 carry a payload in Result.obj, cast to the type the view expects. Codes
        // 2, 4 and 6 carry only the error text and error code.
        switch (msg.what) {
            case 1:
                final List<RoomCheckBean> bean = (List<RoomCheckBean>) ((Result) msg.obj).obj;
                mView.notifyDataChange(bean);
                break;
            case 2:
                Result result = (Result) msg.obj;
                final String error = result.error;
                final String errorId = result.errorCode;
                mView.getDefaultRoomFail(error, errorId);
                break;
            case 3:
                final FamilyBean bean2 = (FamilyBean) ((Result) msg.obj).obj;
                mView.createSuc(bean2);
                trackCreateSuccessEvent(bean2);
                break;
            case 4:
                Result result1 = (Result) msg.obj;
                final String error2 = result1.error;
                final String errorId2 = result1.errorCode;
                mView.createFail(error2, errorId2);
                break;
            case 5:
                Result result2 = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) result2.obj;
                mView.updateSuc(familyBean);
                break;
            case 6:
                Result result3 = (Result) msg.obj;
                final String error3 = result3.error;
                final String errorCode = result3.errorCode;
                mView.updateFail(error3, errorCode);
                break;
            default:

                break;
        }
        // Passing the message on lets BasePresenter apply its own handling after the view has been
        // updated.
        return super.handleMessage(msg);
    }

    public void createFamily(String familyName, double lon, double lat, String address, List<String> list) {
        mModel.createFamily(familyName, lon, lat, address, list);
    }

    public void updateFamily(long familyId, String familyName, double lon, double lat, String address, List<String> list,
                             boolean isOverWriteRoom) {
        mModel.updateFamily(familyId, familyName, lon, lat, address, list, isOverWriteRoom);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new room is appended in place to the list returned by the view's getData, marked as
        // selected, and then pushed back with notifyDataChange. A null Intent is ignored and
        // leaves isAddOtherRoom unchanged.
        if (resultCode == RESULT_ADD_ROOM_NAME) {
            if (data != null) {
                String roomName = data.getStringExtra(INTENT_DATA_ADD_ROOM_NAME);
                List<RoomCheckBean> roomCheckBeanList = mView.getData();
                RoomCheckBean roomCheckBean = new RoomCheckBean();
                roomCheckBean.name = roomName;
                roomCheckBean.sel = true;
                roomCheckBeanList.add(roomCheckBean);
                mView.notifyDataChange(roomCheckBeanList);
                isAddOtherRoom = true;
            }
        } else if (resultCode == 10001) {
            // Result code 10001 carries a picked location. Missing lat or lng extras default to 0,
            // and a null or empty address becomes an empty string before it reaches the view.
            if (data == null) {
                return;
            }

            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String address = data.getStringExtra("address");

            if (TextUtils.isEmpty(address)) {
                address = "";
            }
            mView.setLocation(address, lat, lng);
        }
    }

    /**
     * Builds the create-success event payload. For example, lon 120.1 and lat 30.2 give
     * "120.1#30.2" for locations, room names Kitchen and Bedroom give "[Kitchen, Bedroom]" via
     * List.toString, and ifAddRoom mirrors isAddOtherRoom.
     */
    private void trackCreateSuccessEvent(FamilyBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("homeId", String.valueOf(bean.getHomeId()));
        map.put("name", bean.getFamilyName());
        map.put("locations", bean.getLon() + "#" + bean.getLat());
        List<String> roomList = new ArrayList<>();
        // Requires getRooms() to be non-null; an empty room list yields "[]".
        for (int i = 0; i < bean.getRooms().size(); i++) {
            roomList.add(bean.getRooms().get(i).getName());
        }
        map.put("roomList", roomList.toString());
        map.put("ifAddRoom", isAddOtherRoom ? "1" : "0");
        StatUtil.setStatEvent("thing_iwrj2fpc8y1mn49max21u1vzriyy9mgm", map);
    }
}
