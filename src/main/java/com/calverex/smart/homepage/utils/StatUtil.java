/*
 * Forwards analytics events to a StatService, looking it up through MicroContext on every call. If
 * no service is registered, the event is dropped without an error. The setStatOpenPageEvent
 * overloads build a parameter map for a plain page, a single device or a device group. Each
 * overload sends it through setStatEvent under EVENT_CLIENT_OPENPAGE, so each page open is
 * recorded as an ordinary event with a "page_name" entry.
 */
package com.calverex.smart.homepage.utils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public final class StatUtil {

  /******************************************** 首页相关事理 ************************************************/

  /**
   * 首页重要事件的定义
   */

  // 首页全屋搜索
  public static final String EVENT_ID_ALL_DEVICE = "4NO8ufDvZKwToThingY2AogA";
  // 首页展示的设备，移动到其他房间
  public static final String EVENT_ID_SHIFT_ROOM = "4u8FFj1aelqnwLIfBsDts";
  // 家庭名称
  public static final String EVENT_ID_FAMILY_NAME = "4hmnKiS7Gkz0RpB9AIpfu";
  // 语音监听，开始录音
  public static final String EVENT_ID_SPEECH = "44roGFQqs6YEKgldNr01u";
  // 家庭管理设置
  public static final String EVENT_ID_ROOM_MANAGEMENT = "4rOyhkMP5rJkl9SgraBRw";

  // 首页添加设备的点击事件
  public static final String EVENT_ID_ADD_DEVICE = "4TJGW9Cbq4CEQfEsUNi1M";
  // 首页：设备快捷开关
  public static final String EVENT_ID_QUICK_SWITCH = "473ajM1zSfIb4SynsxVOv";
  // 首页：设备，进入面板
  public static final String EVENT_ID_GO_TO_PANEL = "4f3nbUVR1c9H3ofCcpRen";
  // 新的event id
  public static final String EVENT_ID_SWITCH_CLICK = "4YxsLvpijz4jH03KzlWfg";
  /**
   * These ids, like the others in this class, are opaque strings passed unchanged to
   * StatService.event.
   */
  public static final String EVENT_CLICK_HOME_SHOW_POP_OPTIONS = "3cfa25e20fc51de6a614d2dca99441b6";
  public static final String EVENT_CLICK_HOME_POP_SORT = "3e9c21353d80a01330171d2c63fc1492";
  public static final String EVENT_CLICK_HOME_POP_HOME_MANAGER = "2ec6bf7d398f63b1bab56d5746bf1549";
  public static final String EVENT_CLICK_HOME_POP_CELL_TYPE = "3e001bec6c2c38a5f65d04a164af63d9";
  public static final String EVENT_CLICK_HOME_VOICE = "d077b17f40473eecb363881a6404faec";
  public static final String EVENT_CLICK_HOME_UNFOLD_DEVICE_ACTION = "6dfa046915ea3795c8b7c349e0ed380d";
  public static final String EVENT_CLICK_HOME_DEVICE_ITEM_SWITCH = "edffd7f343789da1ff93a0e4277aacd8";

  // 语言切换
  public static final String EVENT_APP_CHANGE_LANGUAGE = "4f472f9159e7fb624bc1dc388fe0951f";
  // 记录设备页面点击
  public static final String EVENT_CLIENT_OPENPAGE = "thing_qQFGG8jrBS4gwG8fsSPiymk6h5tI166n";

  // 智能空间中是否支持入驻
  public static final String EVENT_CLIENT_SHOW_SCENE_RECOMMENDATION = "thing_XqASjt30E3V18x8YxDOQ6B8NaGhPj0XB";
  // 智能空间的入驻-点击
  public static final String EVENT_DEVICE_LIST_ITEM_SCENE_RECOMMENDATION_CLICK = "thing_pejppfnnjqp8y6ldznpcz35jig0s8iv8";
  // 智能空间的入驻-曝光
  public static final String EVENT_DEVICE_LIST_ITEM_SCENE_RECOMMENDATION_EXPOSURE = "thing_zkluj4aqrsmq4iw9z6yugm0s1gcs9vsi";

  public static final String EVENT_CLIENT_DEVICE_CARD_CLICKEVNET = "thing_ARuKZSoF6ffydaiNC12jGZNhbwh6fI5G";
  public static final String EVENT_CLIENT_DEVICE_CARD_EXPOSURE = "thing_Xrf4tlmgZLLfbejUMTbAZ8LYDcZEsSd9";
  // 常用功能
  public static final String EVENT_CLIENT_COMMON_FUNCTIONS_DP = "thing_4aI2AmzP2xCwbiqjRJFsFjyX1ncZhJxz";
  // 添加新设备
  public static final String EVENT_CLIENT_DEVICESET_ADD_LANUNCH = "thing_MA3IAGPYrBUh9u1t9fbRwXk2gUOm3EG9";
  // 点击离线问号帮助图标
  public static final String EVENT_CLIENT_DEVICESET_CLICK_ONLINESTATUS_TIP = "thing_gFbW1cc01T1CWkNdA1vh3Xq2hNFv1Do9";
  // 删除
  public static final String EVENT_CLIENT_DEVICESET_DELETE_DEVICE = "thing_Cab2Hogjhtk4F9rCykAkahfSzxsndbC2";

  private StatUtil() {

  }

  /**
   * Switches StatService's debug mode. The setting has no effect when the service is not
   * registered.
   */
  public static void setDebug(boolean val) {
    StatService statService = (StatService) MicroContext.getServiceManager().
        findServiceByInterface(StatService.class.getName());
    if (statService != null) {
      statService.setDebug(val);
    }
  }

  /**
   * 事件统计
   *
   * @param eventId 事件id
   */
  public static void setStatEvent(String eventId) {
    // The lookup runs on every call and is never cached, so a service registered later is picked
    // up by the next call.
    StatService statService = (StatService) MicroContext.getServiceManager()
        .findServiceByInterface(StatService.class.getName());
    if (statService != null) {
      statService.event(eventId);
    }
  }

  /**
   * 事件统计
   *
   * @param eventId 事件id
   * @param map 上报传递的数据map
   */
  public static void setStatEvent(String eventId, Map<String, String> map) {
    StatService statService = (StatService) MicroContext.getServiceManager()
        .findServiceByInterface(StatService.class.getName());
    if (statService != null) {
      statService.event(eventId, map);
    }
  }

  /**
   * 页面统计，走事件统计
   *
   * @param pageName 页面名
   */
  public static void setStatOpenPageEvent(String pageName) {
    // The map holds only the page name. The device and group overloads add their own keys beside
    // the same "page_name" key.
    Map<String, String> dataMap = new HashMap<>();
    dataMap.put("page_name", pageName);
    setStatEvent(StatUtil.EVENT_CLIENT_OPENPAGE, dataMap);
  }

  /**
   * 单设备页面统计
   *
   * @param pageName 页面名
   */
  public static void setStatOpenPageEvent(String pageName, DeviceBean deviceBean) {
    // With no device, nothing at all is reported, not even the page name.
    if (deviceBean == null) {
      return;
    }
    Map<String, String> dataMap = new HashMap<>();
    dataMap.put("page_name", pageName);
    dataMap.put("subId", deviceBean.getDevId());
    dataMap.put("pid", deviceBean.getProductId());

    // Category keys are added only when the device carries a product bean; otherwise the event
    // goes out without them.
    ProductBean productBean = deviceBean.getProductBean();
    if (productBean != null) {
      dataMap.put("category", productBean.getCategory());
      dataMap.put("category_code", productBean.getCategoryCode());
    }
    // Flags are sent as the strings "1" and "0", matching the String-only map.
    dataMap.put("is_share", deviceBean.isShare ? "1" : "0");
    // 孪生（虚拟）设备的统计
    dataMap.put("is_simulation_device", deviceBean.isVirtual() ? "1" : "0");
    setStatEvent(StatUtil.EVENT_CLIENT_OPENPAGE, dataMap);
  }

  /**
   * 群组页面统计
   *
   * @param pageName 页面名
   */
  public static void setStatOpenPageEvent(String pageName, GroupBean groupBean) {
    if (groupBean == null) {
      return;
    }
    // 群组id不是字符串，因此用原始类型的map
    Map dataMap = new HashMap<>();

    // The raw map is passed to setStatEvent(String, Map<String, String>) through an unchecked
    // conversion, so its values reach StatService with whatever runtime types the group getters
    // return.
    dataMap.put("page_name", pageName);
    dataMap.put("device_group_id", groupBean.getId());
    dataMap.put("pid", groupBean.getProductId());

    // The group's category comes from a product lookup by product id through the device plugin. If
    // the plugin is missing or returns no product, the category keys are left out.
    IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
    if (iThingDevicePlugin != null) {
      String productId = groupBean.getProductId();
      ProductBean productBean = iThingDevicePlugin.getThingSmartDeviceInstance().getProductBean(productId);
      if (productBean != null) {
        dataMap.put("category", productBean.getCategory());
        dataMap.put("category_code", productBean.getCategoryCode());
      }

    }
    // Same "1"/"0" encoding as the device overload, but there is no simulation-device key for
    // groups.
    dataMap.put("is_share", groupBean.isShare() ? "1" : "0");
    setStatEvent(StatUtil.EVENT_CLIENT_OPENPAGE, dataMap);
  }
}
