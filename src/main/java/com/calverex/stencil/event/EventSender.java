/*
 * Static helpers that wrap a value in a typed event model and post it through send onto the event
 * bus from ThingSmartSdk. Subscribers tell events apart by the model class, so the class chosen
 * here decides who receives the post. Some methods build the model from plain arguments. Others
 * forward a model the caller already built, unchanged.
 */
package com.calverex.stencil.event;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.event.NetWorkStatusEventModel;
import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.stencil.bean.ActionBeanWrapper;
import com.calverex.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.calverex.stencil.bean.SceneReqBean;
import com.calverex.stencil.event.type.AlarmTimerEventModel;
import com.calverex.stencil.event.type.BatteryEventModel;
import com.calverex.stencil.event.type.DevControlPanelEventModel;
import com.calverex.stencil.event.type.DevRelinkEventModel;
import com.calverex.stencil.event.type.DeviceConfigStatusEventModel;
import com.calverex.stencil.event.type.GroupDeviceJumpEventModel;
import com.calverex.stencil.event.type.GroupNameEditEventModel;
import com.calverex.stencil.event.type.MessageTipRequestEventModel;
import com.calverex.stencil.event.type.MessageTipResponseEventModel;
import com.calverex.stencil.event.type.MyDeviceListUpdateModel;
import com.calverex.stencil.event.type.PageCloseEventModel;
import com.calverex.stencil.event.type.PersonalInfoEventModel;
import com.calverex.stencil.event.type.PlaceChooseEventModel;
import com.calverex.stencil.event.type.ScanEventModel;
import com.calverex.stencil.event.type.ScanGpsConfigEventModel;
import com.calverex.stencil.event.type.SceneListModifyEventModel;
import com.calverex.stencil.event.type.SceneListUpdateEventModel;
import com.calverex.stencil.event.type.SceneModifyActionEventModel;
import com.calverex.stencil.event.type.ShareNewEventModel;
import com.calverex.stencil.event.type.UIUpdateEventModel;
import com.calverex.stencil.event.type.UpdateSharedDeviceListModel;

import java.util.ArrayList;

public class EventSender {

    /**
     * Only the timer bean goes into the model, so the resulting post is the same type and content
     * as from deleteTimer and modifyTimer.
     */
    public static void addTimer(AlarmTimerBean timerBean) {
        AlarmTimerEventModel model = new AlarmTimerEventModel();
        model.setAlarmTimerBean(timerBean);
        send(model);
    }

    /**
     * Builds the same AlarmTimerEventModel as addTimer, so the model itself carries no sign that
     * this was a delete.
     */
    public static void deleteTimer(AlarmTimerBean timerBean) {
        AlarmTimerEventModel model = new AlarmTimerEventModel();
        model.setAlarmTimerBean(timerBean);
        send(model);
    }

    /**
     * Builds the same AlarmTimerEventModel as addTimer, so the model itself carries no sign that
     * this was a modify.
     */
    public static void modifyTimer(AlarmTimerBean timerBean) {
        AlarmTimerEventModel model = new AlarmTimerEventModel();
        model.setAlarmTimerBean(timerBean);
        send(model);
    }

    /**
     * Posts an empty model; the event type alone is the signal.
     */
    public static void personalInfoChanged() {
        PersonalInfoEventModel model = new PersonalInfoEventModel();
        send(model);
    }

    public static void updateDeviceList() {
        MyDeviceListUpdateModel model = new MyDeviceListUpdateModel();
        send(model);
    }

    public static void sendNetworkStatus(boolean isConnect){
        send(new NetWorkStatusEventModel(isConnect));
    }

    /**
     * Every helper in this class funnels through this method, so changing the bus here changes
     * delivery for all of them. It is protected, so subclasses can post their own models the same
     * way.
     */
    protected static void send(Object o){
        ThingSmartSdk.getEventBus().post(o);
    }

    public static void sendJumpToGroupPage(long groupId) {
        send(new GroupDeviceJumpEventModel(groupId));
    }

    public static void sendDevControlPanelOpenedEvent(String devId){
        send(new DevControlPanelEventModel(devId));
    }

    public static void sendShareNewEvent(boolean isAccepted) {
        send(new ShareNewEventModel(isAccepted));
    }

    /**
     * Posts the caller's model as is; any fields must be set before the call.
     */
    public static void sendBatteryChangedEvent(BatteryEventModel batteryEventModel) {
        send(batteryEventModel);
    }

    public static void closeBeforeActivity() {
        send(new PageCloseEventModel());
    }

    public static void updateSharedDeviceList() {
        send(new UpdateSharedDeviceListModel());
    }

    public static void modifySceneTaskAction(ActionBeanWrapper wrapper) {
        send(new SceneModifyActionEventModel(wrapper));
    }

    /**
     * The operateCode travels with the bean, so a subscriber can tell the kind of list change
     * apart.
     */
    public static void modifySceneList(SceneReqBean bean, int operateCode) {
        send(new SceneListModifyEventModel(bean, operateCode));
    }

    public static void placeChoose(PlaceFacadeBean bean) {
        send(new PlaceChooseEventModel(bean));
    }

    /**
     * Result and source are set separately after construction; a subscriber gets whatever values
     * were passed, including null.
     */
    public static void scanCallBack(String result, String source) {
        ScanEventModel model = new ScanEventModel();
        model.setResult(result);
        model.setSource(source);
        send(model);
    }

    public static void groupNameEdit() {
        send(new GroupNameEditEventModel());
    }

    public static void sendConfigDevStatus(DeviceConfigStatusEventModel eventModel) {
        send(eventModel);
    }

    public static void sendMessageTipRequest(MessageTipRequestEventModel eventModel){
        send(eventModel);
    }

    /**
     * messageType is fixed in the constructor, while the id and the confirmed flag are set
     * afterwards, before posting.
     */
    public static void sendMessageTipResponse(String id, int messageType, boolean isConfirmed) {
        MessageTipResponseEventModel messageTipResponseFlag =
                new MessageTipResponseEventModel(messageType);
        messageTipResponseFlag.setId(id);
        messageTipResponseFlag.setResConfirmed(isConfirmed);
        send(messageTipResponseFlag);
    }

    public static void sendUIUpdateRequest() {
        // Always passes the fixed value 909, so every call posts an identical request.
        send(new UIUpdateEventModel(909));
    }

    public static void sendUpdateSceneList(ArrayList<SceneReqBean> sceneBeanList){
        // The list reference is passed straight into the model, so it is the caller's list object
        // that subscribers receive.
        send(new SceneListUpdateEventModel(sceneBeanList));
    }

    public static void sendScanGpsConfig(String ssid) {
        send(new ScanGpsConfigEventModel(ssid));
    }

    /**
     * The device id is stored through setId rather than a constructor argument.
     */
    public static void sendDevRelink(String devId) {
        DevRelinkEventModel eventModel = new DevRelinkEventModel();
        eventModel.setId(devId);
        send(eventModel);
    }
}
