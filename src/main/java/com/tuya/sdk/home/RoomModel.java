/*
 * Manages one room's membership and details by sending requests to remote room and relation APIs,
 * then copying each successful result into local caches. Every public operation is asynchronous:
 * it sends one request through roomBusiness or relationBusiness and passes any failure's error
 * code and message to the caller. On success it updates ThingHomeRelationCacheManager,
 * RoomCacheManager or device and group beans held by plugins, and only then calls onSuccess. The
 * room ID fixed at construction is the parent in every relation request. Icon updates chain three
 * steps: request a storage signature, PUT the file with OkHttp, then store the returned cloud key
 * on the room.
 */
package com.tuya.sdk.home;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.tuya.sdk.home.bean.RoomDeviceResponseBean;
import com.calverex.sdk.home.bean.StorageSignV3;
import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.bean.UniversalBean;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Each instance is bound to one room. resultCallback may be null in every public method, and each
 * notification checks it first.
 */
public class RoomModel extends BaseModel implements HomeDeviceManager {

  /**
   * Sends room-level requests: storage signing, icon, name and removal of the room itself.
   */
  public final RoomApi roomBusiness;

  /**
   * Sends parent-child relation requests for devices and groups: add, remove, sort and move.
   */
  public final DeviceSortApi relationBusiness;

  /**
   * Sent as the parent ID in every relation request and used as the key in every cache update.
   */
  public final long roomId;

  public RoomModel(long roomId) {
    super(ThingBaseSdk.getApplication());
    this.roomId = roomId;
    roomBusiness = new RoomApi();
    relationBusiness = new DeviceSortApi();
  }

  @Override
  public void queryRoomByName(String spaceName, long homeId, IThingRoomResultCallback callback) {

  }

  @Override
  public void addDevice(final String devId, final IResultCallback resultCallback) {
    // Attaches one device to this room on the server; the local cache changes only after the
    // server confirms.
    relationBusiness.addToParent(devId, BizParentTypeEnum.DEVICE, roomId, BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
        if (resultCallback != null) {
          resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, Boolean bool, String s) {
        // If the home plugin is absent, the cleanup of the old room is skipped, but the device is
        // still added to this room's cache below.
        IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);
        if(homePlugin != null){
          // 先移除旧房间下相同devId的设备
          RoomBean beforeRoom = homePlugin.getDataInstance().getDeviceRoomBean(devId);
          if(beforeRoom != null){
            ThingHomeRelationCacheManager.getInstance().removeDevFromRoom(beforeRoom.getRoomId(), devId);
          }
        }
        // Runs whether or not the home plugin exists, so after success this room's cache holds the
        // device.
        ThingHomeRelationCacheManager.getInstance().addDevToRoom(roomId, devId);
        if (resultCallback != null) {
          resultCallback.onSuccess();
        }
      }
    });

  }

  @Override
  public void saveRoomInfo(Object groupIdList, final IResultCallback resultCallback) {
    // Sends the given ordering for this room. The reply lists each item's type, ID and display
    // order, which are copied into the cached beans.
    relationBusiness.sortInParent(groupIdList, roomId, BizParentTypeEnum.ROOM, new Business.ResultListener<ArrayList<RoomDeviceResponseBean>>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, ArrayList<RoomDeviceResponseBean> uniBeanList, String s) {
        if (resultCallback != null) {
          resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomDeviceResponseBean> uniBeanList, String s) {
        // Cached orders are updated before the caller is told, so reads made inside onSuccess see
        // the new order.
        applyDisplayOrders(uniBeanList);
        if (resultCallback != null) {
          resultCallback.onSuccess();
        }
      }
    });
  }

  /**
   * Group IDs arrive as strings and are parsed to Long for the group cache, so "1024" becomes
   * 1024L, and a non-numeric ID throws NumberFormatException. Items of other types, items whose
   * plugin is absent and items missing from the cache are skipped without error.
   */
  public void applyDisplayOrders(ArrayList<RoomDeviceResponseBean> uniBeanList) {
    IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);
    IThingGroupPlugin groupPlugin = PluginManager.service(IThingGroupPlugin.class);
    for (RoomDeviceResponseBean uniBean : uniBeanList) {
      if(groupPlugin != null && uniBean.getType() == BizParentTypeEnum.GROUP.getType()) {
        GroupRespBean groupRespBean = groupPlugin.getGroupCacheInstance().getGroupRespBean(Long.valueOf(uniBean.getId()));
        if (groupRespBean != null) {
          groupRespBean.setDisplayOrder(uniBean.getDisplayOrder());
        }
      } else if(homePlugin != null && uniBean.getType() == BizParentTypeEnum.DEVICE.getType()) {
        DeviceRespBean deviceRespBean = homePlugin.getDataInstance().getDevRespBean(uniBean.getId());
        if (deviceRespBean != null) {
          deviceRespBean.setDisplayOrder(uniBean.getDisplayOrder());
        }
      }
    }
  }

  @Override
  public void sortDevicesByIds(List<Long> groupIdList, final IResultCallback resultCallback) {
    // Adds the whole list as groups under this room in one request. On success the cache gains
    // every listed group, but the groups are not removed from any earlier room.
    relationBusiness.addListToParent(groupIdList, BizParentTypeEnum.GROUP, roomId, BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
        if (resultCallback != null) {
          resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, Boolean bool, String s) {
        ThingHomeRelationCacheManager.getInstance().addGroupListToRoom(roomId, groupIdList);
        if (resultCallback != null) {
          resultCallback.onSuccess();
        }
      }
    });
  }

  @Override
  public void removeDeviceById(final Long groupId, final IResultCallback resultCallback) {
    // Sends an add request for one group, with this room as its parent.
    relationBusiness.addToParent(groupId, BizParentTypeEnum.GROUP, roomId, BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
        if (resultCallback != null) {
          resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, Boolean bool, String s) {
        // The group's previous room is looked up in the relation cache and cleared first, so the
        // group ends up listed only under this room. If the group was already here, it is removed
        // and added again.
        RoomBean beforeRoom = ThingHomeRelationCacheManager.getInstance().getRoomBeanByGroup(groupId);
        if(beforeRoom != null){
          ThingHomeRelationCacheManager.getInstance().removeGroupFromRoom(beforeRoom.getRoomId(),groupId);
        }
        ThingHomeRelationCacheManager.getInstance().addGroupToRoom(roomId,groupId);
        if (resultCallback != null) {
          resultCallback.onSuccess();
        }
      }
    });
  }

  @Override
  public void addDevices(final List<String> devIds, final IResultCallback resultCallback) {
    // Batch form of a device add. The cache step only adds the IDs to this room and does not clear
    // their previous rooms.
    relationBusiness.addListToParent(devIds, BizParentTypeEnum.DEVICE, roomId, BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
        if (resultCallback != null) {
          resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, Boolean bool, String s) {
        ThingHomeRelationCacheManager.getInstance().addDevListToRoom(roomId, devIds);
        if (resultCallback != null) {
          resultCallback.onSuccess();
        }
      }
    });
  }

  @Override
  public void removeGroup(final Long groupId, final IResultCallback resultCallback) {
    // Detaches one group from this room; on success only this room's cache entry for that group is
    // dropped.
    relationBusiness.removeFromParent(groupId, BizParentTypeEnum.GROUP, roomId, BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, Boolean bool, String errorMsg) {
        if (resultCallback != null) {
          resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, Boolean bool, String errorMsg) {
        ThingHomeRelationCacheManager.getInstance().removeGroupFromRoom(roomId, groupId);
        if (resultCallback != null) {
          resultCallback.onSuccess();
        }
      }
    });
  }

  @Override
  public void refreshGroups(final IResultCallback resultCallback) {
    // Deletes this room itself on the server, then removes the room from the relation cache. The
    // instance still holds the room ID afterward.
    roomBusiness.removeRoom(roomId, new Business.ResultListener<Boolean>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, Boolean bool, String s) {
        if (resultCallback != null) {
          resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, Boolean bool, String s) {
        ThingHomeRelationCacheManager.getInstance().removeRoom(roomId);
        if (resultCallback != null) {
          resultCallback.onSuccess();
        }
      }
    });
  }

  @Override
  public void removeDevice(final String devId, final IResultCallback resultCallback) {
    // Same flow as removeGroup, applied to a device ID.
    relationBusiness.removeFromParent(devId, BizParentTypeEnum.DEVICE, roomId, BizParentTypeEnum.ROOM, new Business.ResultListener<Boolean>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, Boolean bool, String errorMsg) {
        if (resultCallback != null) {
          resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, Boolean bool, String errorMsg) {
        ThingHomeRelationCacheManager.getInstance().removeDevFromRoom(roomId, devId);
        if (resultCallback != null) {
          resultCallback.onSuccess();
        }
      }
    });
  }

  @Override
  public void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> beanList, final IResultCallback resultCallback) {
    // Moves the listed devices and groups into this room in one request. On success the cache
    // first replaces this room's membership with beanList, and the display orders from the reply
    // are applied afterward.
    relationBusiness.moveDevGroupList(roomId, BizParentTypeEnum.ROOM, beanList, true, new Business.ResultListener<ArrayList<UniversalBean>>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, ArrayList<UniversalBean> uniBeanList, String s) {
        if (resultCallback != null) {
          resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, ArrayList<UniversalBean> uniBeanList, String s) {
        ThingHomeRelationCacheManager.getInstance().replaceDevGroupToRoom(beanList, roomId);
        IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);
        IThingGroupPlugin groupPlugin = PluginManager.service(IThingGroupPlugin.class);
        for (UniversalBean uniBean : uniBeanList) {
          // Type codes here come from HomeDataType rather than BizParentTypeEnum as in
          // applyDisplayOrders. A device match skips the group check.
          if(homePlugin != null && uniBean.getType() == ThingHomeRelationCacheManager.HomeDataType.DEVICE.getType()) {
            DeviceRespBean deviceRespBean = homePlugin.getDataInstance().getDevRespBean(uniBean.getId());
            if (deviceRespBean != null) {
              deviceRespBean.setDisplayOrder(uniBean.getDisplayOrder());
            }
            continue;
          }
          if(groupPlugin != null && uniBean.getType() == ThingHomeRelationCacheManager.HomeDataType.GROUP.getType()) {
            // Group IDs are parsed from strings, the same way as in applyDisplayOrders.
            GroupRespBean groupRespBean = groupPlugin.getGroupCacheInstance().getGroupRespBean(Long.valueOf(uniBean.getId()));
            if (groupRespBean != null) {
              groupRespBean.setDisplayOrder(uniBean.getDisplayOrder());
            }

          }
        }
        if (resultCallback != null) {
          resultCallback.onSuccess();
        }
      }
    });
  }

  @Override
  public void updateIcon(final File file, final IResultCallback resultCallback) {
    // The long and the int are added as numbers before the string is joined, so a time of 1000 and
    // a random value of 42 give "1042.png".
    String cloudName = System.currentTimeMillis() + new SecureRandom().nextInt(100) + ".png";
    // First of three steps: get a signed upload target for that name. A failure at any step goes
    // to resultCallback and stops the chain.
    roomBusiness.requestStorageSign(cloudName, new Business.ResultListener<StorageSignV3>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, StorageSignV3 storageSignV3, String s) {
        if (resultCallback != null) {
          resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, final StorageSignV3 storageSignV3, String s) {
        // The second step uploads the file. On success, the third step saves the signature's cloud
        // key as the room icon.
        uploadToStorage(storageSignV3, file, new IBooleanCallback() {
          @Override
          public void onSuccess() {
            String cloudKey = storageSignV3.getCloudKey();
            // The icon key is sent only to the server; no local cache changes here.
            roomBusiness.updateRoomIcon(roomId, cloudKey, new Business.ResultListener<String>() {
              @Override
              public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                if (resultCallback != null) {
                  resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
              }

              @Override
              public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                if (resultCallback != null) {
                  resultCallback.onSuccess();
                }
              }
            });
          }

          @Override
          public void onError(String errorCode, String errorMsg) {
            if (resultCallback != null) {
              resultCallback.onError(errorCode, errorMsg);
            }
          }
        });
      }
    });
  }

  @Override
  public void updateRoom(final String roomName, final IResultCallback resultCallback) {
    // On success the name is written into the bean held by RoomCacheManager, a cache separate from
    // the relation cache. If the room is not cached there, only the server copy changes.
    roomBusiness.updateRoomName(roomId, roomName, new Business.ResultListener<Boolean>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, Boolean bool, String s) {
        if (resultCallback != null) {
          resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, Boolean bool, String s) {
        RoomBean room = RoomCacheManager.getInstance().getRoomBean(roomId);
        if (room != null) {
          room.setName(roomName);
        }
        if (resultCallback != null) {
          resultCallback.onSuccess();
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    // Teardown is passed to both API objects.
    roomBusiness.onDestroy();
    relationBusiness.onDestroy();
  }

  private void uploadToStorage(StorageSignV3 mStorageSign, File mFile, final IBooleanCallback
      booleanCallback) {
    // A missing signature or an empty URL fails at once with code "-1", before any network work.
    if (mStorageSign == null || TextUtils.isEmpty(mStorageSign.getUrl())) {
      booleanCallback.onError("-1", "error");
      return;
    }
    // The media type of the body is taken from the Content-Type entry in the signed headers.
    MediaType mediaType = MediaType.parse(String.valueOf(mStorageSign.getHeaders().get
        ("Content-Type")));
    Request.Builder builder = new Request.Builder()
        .url(mStorageSign.getUrl())
        .put(RequestBody.create(mediaType, mFile));
    Map<String, String> headers = mStorageSign.getHeaders();
    // Every signed header is copied onto the PUT request, Content-Type included.
    for (Map.Entry<String, String> entry : headers.entrySet()) {
      builder.addHeader(entry.getKey(), entry.getValue());
    }
    Request request = builder.build();
    Call call = ThingSmartNetWork.getOkHttpClient().newCall(request);
    // enqueue returns at once, and OkHttp runs these callbacks later on its own dispatcher
    // threads. So booleanCallback, and the steps chained from it, do not run on the caller's
    // thread.
    call.enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (booleanCallback != null) {
          if (e != null) {
            // The exception message is used as both the error code and the error message.
            booleanCallback.onError(e.getMessage(), e.getMessage());
          } else {
            booleanCallback.onError("-1", "error");
          }
        }
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (booleanCallback != null) {
          // Any 2xx status counts as success. Any other status becomes the error code as text, so
          // 403 becomes "403".
          if (response.isSuccessful()) {
            booleanCallback.onSuccess();
          } else {
            booleanCallback.onError(String.valueOf(response.code()), response.message());
          }
        }
      }
    });
  }
}
