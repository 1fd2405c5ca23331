/*
 * Adapts HomeMemberBusiness to the SDK's member callbacks: each method forwards its arguments to
 * one business call and answers through an anonymous Business.ResultListener. On failure the
 * listener passes on the server's error code and message. On success it passes the parsed value, a
 * MemberBean built locally, or a bare onSuccess for Boolean replies, whose value is never read.
 * Avatar upload is the one two-step path: it fetches a storage signature, then sends the file with
 * OkHttp. onDestroy hands teardown to the business object.
 */
package com.calverex.sdk.home;

import com.calverex.sdk.home.bean.InviteFamilyInfoBean;
import com.calverex.sdk.home.bean.InviteListResponseBean;
import com.calverex.sdk.home.bean.InviteMessageBean;
import com.calverex.sdk.home.bean.MemberResponseBean;
import com.calverex.sdk.home.bean.StorageSignResponseBean;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;
import com.calverex.smart.home.sdk.bean.RoomAuthBean;
import com.calverex.smart.home.sdk.bean.scene.SceneAuthBean;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingMemberResultCallback;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK application from ThingBaseSdk is what reaches BaseModel, so the model holds no Activity
 * context.
 */
public class HomeMemberModel extends BaseModel implements MemberService{

    /**
     * Public and not final, so other code can replace the business object; every method reads the
     * field at call time.
     */
    public HomeMemberBusiness network;

    public HomeMemberModel() {
        super(ThingBaseSdk.getApplication());
        // Each model creates its own HomeMemberBusiness; none is shared between models.
        network = new HomeMemberBusiness();
    }

    @Override
    public void addMember(long homeId, String countryCode, String account, String nickName, boolean admin, final IThingMemberResultCallback resultCallback) {
        // The returned MemberBean is assembled locally from the arguments, not read back from the
        // server; only memberId comes from the response, so countryCode is not carried into it.
        final MemberBean bean = new MemberBean();
        bean.setHomeId(homeId);
        bean.setNickName(nickName);
        bean.setAccount(account);
        bean.setAdmin(admin);

        // Nothing is checked before sending: an empty nickName is dropped by addMemberByAccount,
        // and the other arguments go as given.
        network.addMemberByAccount(homeId, countryCode, account, nickName, admin, new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Long aLong, String s) {
                // Every listener in this class except the avatar path checks resultCallback for
                // null, so callers may pass null when they don't need the result.
                if (null != resultCallback) {
                    // Only the server error code and message reach the caller; the Long payload
                    // and message string from the failure are ignored.
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Long memberId, String s) {
                if (null != resultCallback) {
                    // The memberId is written into the bean only inside the null check, so with no
                    // callback the bean is built and dropped; nothing else holds it.
                    bean.setMemberId(memberId);
                    resultCallback.onSuccess(bean);
                }
            }
        });
    }

    @Override
    public void addMember(MemberWrapperBean memberWrapperBean, IThingDataCallback<MemberBean> resultCallback) {
        // As in the account-based overload, the result bean mirrors the wrapper's homeId,
        // nickname, head picture, account and admin flag, and only memberId is taken from the
        // server reply.
        final MemberBean bean = new MemberBean();
        bean.setHomeId(memberWrapperBean.getHomeId());
        bean.setNickName(memberWrapperBean.getNickName());
        // Head picture and account are copied even when empty, although the request leaves them
        // out in that case.
        bean.setHeadPic(memberWrapperBean.getHeadPic());
        bean.setAccount(memberWrapperBean.getAccount());
        // The admin flag comes from the wrapper, while the request posts an int role, so the
        // returned bean's flag is the wrapper's, not a value read back from the server.
        bean.setAdmin(memberWrapperBean.isAdmin());
        network.addMember(memberWrapperBean, new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Long aLong, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Long memberId, String s) {
                if (null != resultCallback) {
                    // The bean is shared by both listener methods and filled only on success, so a
                    // failed call never exposes a partly populated bean.
                    bean.setMemberId(memberId);
                    resultCallback.onSuccess(bean);
                }
            }
        });
    }

    @Override
    public void addMemberAccount(long homeId, String countryCode, String account, boolean admin, final IResultCallback resultCallback) {

        // The Boolean in the reply is never read; any success response leads to onSuccess().
        network.addMemberAccount(homeId, countryCode, account, admin, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void cancelMemberInvitationCode(long memberId, final IResultCallback resultCallback) {
        // Goes through HomeMemberBusiness.cancelInvitation, which posts this id as invitationId
        // with the session flag set.
        network.cancelInvitation(memberId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void getAuthRoomList(long memberId, long homeId, final IThingDataCallback<List<RoomAuthBean>> resultCallback) {
        // The arguments arrive as memberId, homeId and are passed on as homeId, memberId, matching
        // getRoomAuthList's parameter order.
        network.getRoomAuthList(homeId, memberId, new Business.ResultListener<ArrayList<RoomAuthBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<RoomAuthBean> roomAuthBeans, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<RoomAuthBean> roomAuthBeans, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess(roomAuthBeans);
                }
            }
        });
    }

    @Override
    public void getAuthSceneList(long memberId, long homeId, final IThingDataCallback<List<SceneAuthBean>> resultCallback) {
        // The same order swap as getAuthRoomList, onto getSceneAuthRules.
        network.getSceneAuthRules(homeId, memberId, new Business.ResultListener<ArrayList<SceneAuthBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<SceneAuthBean> roomAuthBeans, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<SceneAuthBean> roomAuthBeans, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess(roomAuthBeans);
                }
            }
        });
    }

    @Override
    public void getInvitationFamilyInfo(String code, final IThingDataCallback resultCallback) {
        // The callback is a raw IThingDataCallback, so the InviteFamilyInfoBean reaches onSuccess
        // without a type check; callers must know what to cast it to.
        network.getInvitationInfo(code, new Business.ResultListener<InviteFamilyInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, InviteFamilyInfoBean inviteFamilyInfoBean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, InviteFamilyInfoBean inviteFamilyInfoBean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess(inviteFamilyInfoBean);
                }
            }
        });
    }

    @Override
    public void getInvitationList(long homeId, final IThingDataCallback resultCallback) {
        // The ArrayList of InviteListResponseBean is delivered as is, with no conversion, unlike
        // queryMemberList.
        network.getInvitationList(homeId, new Business.ResultListener<ArrayList<InviteListResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<InviteListResponseBean> inviteListResponseBeans, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<InviteListResponseBean> inviteListResponseBeans, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess(inviteListResponseBeans);
                }
            }
        });
    }

    @Override
    public void getInvitationMessage(long homeId, final IThingDataCallback resultCallback) {
        // Despite the method name, this asks the server to create a new invitation code for the
        // home and returns the resulting message bean.
        network.createInvitationCode(homeId, new Business.ResultListener<InviteMessageBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, InviteMessageBean inviteMessageBean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, InviteMessageBean inviteMessageBean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess(inviteMessageBean);
                }
            }
        });
    }


    @Override
    public void getMemberDeviceList(long memberId, final IThingDataCallback<Map<String, Object>> resultCallback) {
        // The parsed map is passed on unchanged; its values keep whatever types the JSON parser
        // gave them.
        network.getMemberDeviceList(memberId, new Business.ResultListener<Map<String, Object>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Map<String, Object> stringObjectMap, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Map<String, Object> stringObjectMap, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess(stringObjectMap);
                }
            }
        });
    }

    /**
     * Forwards teardown to the business layer; requests still pending there may no longer deliver
     * their callbacks afterwards.
     */
    @Override
    public void onDestroy() {
        network.onDestroy();
    }

    @Override
    public void processInvitation(long memberId, boolean accept, final IResultCallback resultCallback) {
        // accept is posted as the action flag of the member-process endpoint.
        network.processMemberRequest(memberId, accept, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void queryMemberList(long homeId, final IThingGetMemberListCallback resultCallback) {
        network.getMemberList(homeId, new Business.ResultListener<ArrayList<MemberResponseBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<MemberResponseBean> memberBeans, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<MemberResponseBean> memberBeans, String s) {
                if (null != resultCallback) {
                    // Server member records are converted to the SDK's member list type before
                    // being handed to the caller.
                    resultCallback.onSuccess(HomeBeanConverter.toMemberBeanList(memberBeans));
                }
            }
        });
    }

    @Override
    public void reInviteMember(long invitationId, final IThingDataCallback resultCallback) {
        // Renewing reuses the invitation id and yields a fresh invitation message instead of a
        // plain success flag.
        network.renewInvitation(invitationId, new Business.ResultListener<InviteMessageBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, InviteMessageBean inviteMessageBean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, InviteMessageBean inviteMessageBean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess(inviteMessageBean);
                }
            }
        });
    }

    @Override
    public void removeMember(long memberId, final IResultCallback resultCallback) {
        // Only memberId is sent; whatever Boolean the server returns, a success reply calls
        // onSuccess().
        network.removeMember(memberId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void saveAuthRoomList(long memberId, long homeId, List<Long> roomAuthBeans, final IResultCallback resultCallback) {
        // The room list holds room ids, not RoomAuthBean objects, despite the parameter name.
        network.saveRoomAuth(homeId, memberId, roomAuthBeans, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void saveAuthSceneList(long homeId, long memberId, List<String> sceneIds, final IResultCallback resultCallback) {
        // Note the argument order here is homeId then memberId, the reverse of saveAuthRoomList.
        network.saveAuthRules(homeId, memberId, sceneIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void updateInvitedMember(long homeId, String invitationCode, int role, final IResultCallback resultCallback) {
        // The role is passed as an int here, whereas the other role updates use a boolean admin
        // flag.
        network.updateInvitationMember(homeId, invitationCode, role, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void updateMember(long memberId, String password, boolean admin, final IResultCallback resultCallback) {
        // All three arguments go unchanged to updateMemberInfo at version 2.0, where the second
        // argument and admin are always posted.
        network.updateMemberInfo(memberId, password, admin, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void updateMember(MemberWrapperBean bean, final IResultCallback resultCallback) {
        // Goes through the partial update, so fields left unset in the bean are not included in
        // the request.
        network.updateMember(bean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void updateMemberRole(long memberId, boolean admin, final IResultCallback resultCallback) {
        // Goes to version 1.0 of the role endpoint, which carries only the admin flag.
        network.updateMemberRole(memberId, admin, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Two-step upload: first fetch a storage signature for this userId, then PUT the file to the
     * signed URI. Unlike the other methods, resultCallback is called without a null check, so it
     * must be non-null or the listener throws.
     */
    @Override
    public void uploadMemberAvatar(String userId, final File file, final IBooleanCallback resultCallback) {

        // userId is sent as the upload file name of the signature request.
        network.getAvatarUploadSign(userId, new Business.ResultListener<StorageSignResponseBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, StorageSignResponseBean storageSignResponseBean, String s) {
                // A signature failure ends the flow here; no upload request is made.
                resultCallback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSignResponseBean storageSignResponseBean, String s) {
                // The upload runs only after a signature is returned, because the URI and
                // Authorization header come from that response.
                putToStorage(storageSignResponseBean, file, resultCallback);
            }
        });
    }

    // Uploads the file with a PUT to the signed storage URI, using the signed headers
    private void putToStorage(StorageSignResponseBean storageSignResponseBean, File file, final IBooleanCallback resultCallback) {
        // Content-Type is read from the signed headers so the body's media type matches the header
        // the signature was computed with; a missing entry yields a null media type.
        MediaType mediaType = MediaType.parse((String) storageSignResponseBean.getHeaders().get("Content-Type"));
        // Content-Type, Authorization and Date are copied unchanged from the signature response;
        // changing any of them would make the request differ from what was signed.
        Request putRequest = new Request.Builder().url(storageSignResponseBean.getUri())
                .put(RequestBody.create(mediaType, file))
                .addHeader("Content-Type", (String)storageSignResponseBean.getHeaders().get("Content-Type"))
                .addHeader("Authorization", (String)storageSignResponseBean.getHeaders().get("Authorization"))
                .addHeader("Date", (String)storageSignResponseBean.getHeaders().get("Date"))
                .build();
        // Uses the SDK's shared OkHttp client, so its configuration applies and enqueue runs the
        // call off the calling thread.
        OkHttpClient client = ThingSmartNetWork.getOkHttpClient();
        // enqueue returns at once, and resultCallback is then called from OkHttp's callback
        // thread, not the main thread, so UI work in it needs a hand-off.
        client.newCall(putRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An IO failure has no server error code, so the exception message fills both the
                // code and the message fields.
                resultCallback.onError(e.getMessage(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only a 2xx status counts as success; any other status reaches onError with the
                // HTTP status code and message. The response is closed unread.
                response.close();
                // isSuccessful and code still work after close, because they come from the status
                // line, not the body.
                if (response.isSuccessful()) {
                    resultCallback.onSuccess();
                } else {
                    // For example, a 403 reply gives onError("403", the status message).
                    resultCallback.onError(String.valueOf(response.code()), response.message());
                }
            }
        });
    }

    @Override
    public void addMemberAccount(long homeId, String countryCode, String account, int role, final IResultCallback resultCallback) {
        // This overload takes an int role where the other addMemberAccount takes a boolean admin
        // flag.
        network.addMemberAccountWithRole(homeId, countryCode, account, role, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                if (null != resultCallback) {
                    resultCallback.onSuccess();
                }
            }
        });
    }
}
