/*
 * Renaming goes through the generic named-API request, while removal uses the SDK's member
 * manager. Both pass only a success flag to the view and drop the error code and message.
 */
package com.tuya.smart.android.demo.family.presenter;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.tuya.smart.android.demo.family.activity.IMemberInfoView;

import java.util.HashMap;
import java.util.Map;

/**
 * One member of a home: renames the member (and sets whether it is an administrator) or removes
 * it; the view hears the results.
 */
public class MemberInfoPresenter extends BasePresenter {
    /** The cloud API that changes a member's name and administrator flag. */
    static final String API_MEMBER_UPDATE = "thing.m.group.member.update";

    private final IMemberInfoView mView;

    public MemberInfoPresenter(IMemberInfoView view) {
        super(view.getContext());
        mView = view;
    }

    /**
     * Every rename also sends the admin flag, for example id 7, name "Sam", admin false.
     */
    public void renameMember(long memberId, final String name, boolean admin) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", memberId);
        params.put("name", name);
        params.put("admin", admin);
        ThingHomeSdk.getRequestInstance().requestWithApiName(API_MEMBER_UPDATE, "2.0", params, Boolean.class,
                new IThingDataCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // The returned Boolean is not checked: any successful response counts as a
                        // rename.
                        mView.reMemberName(true, name);
                    }

                    @Override
                    public void onError(String code, String message) {
                        // The view gets the attempted name even on failure, so it has to check the
                        // flag before showing the name.
                        mView.reMemberName(false, name);
                    }
                });
    }

    public void removeMember(long memberId) {
        ThingHomeSdk.getMemberInstance().removeMember(memberId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mView.removeMember(false);
            }

            @Override
            public void onSuccess() {
                mView.removeMember(true);
            }
        });
    }
}
