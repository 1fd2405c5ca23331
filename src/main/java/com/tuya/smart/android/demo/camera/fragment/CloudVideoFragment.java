/*
 * queryStatus runs from onResume and again whenever the replay screen reports that this tab is
 * selected while the fragment is resumed. It first checks that the SDK's cloud API exists and that
 * the device supports cloud storage. It then asks the cloud camera for the service state, keeps
 * the answer in status and shows the matching text. The cloud camera is created once on first use,
 * reused by every later query and deinitialised in onDestroy.
 */
package com.tuya.smart.android.demo.camera.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCloud;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;

/**
 * The cloud tab of the replay screen (CameraReplayActivity): asks the camera's cloud storage
 * service for its state each time the tab is shown, and says whether the camera has a running
 * service, an expired one or none (cloud videos play only with a running service).
 */
public class CloudVideoFragment extends BaseFragment {

    public static final int STATUS_RUNNING = 10010;
    public static final int STATUS_EXPIRED = 10011;

    private final int p2pType;
    private final String devId;
    private final RelativeLayout toolBar;
    private TextView tvStatus;
    private IThingCloudCamera cloudCamera;
    /**
     * Stays -1 until the first successful answer. A failed query leaves the previous value
     * unchanged.
     */
    private int status = -1;

    @SuppressLint("ValidFragment")
    public CloudVideoFragment(int p2pType, String devId, RelativeLayout toolBar) {
        this.p2pType = p2pType;
        this.devId = devId;
        this.toolBar = toolBar;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_video, container, false);
        tvStatus = view.findViewById(R.id.tv_cloud_status);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        queryStatus();
    }

    /** The replay screen tells the tab when it is shown (true) or left (false). */
    public void onPageSelected(boolean selected) {
        // A tab that is selected before it is resumed gets no query here, because onResume will
        // query anyway.
        if (selected && isResumed()) {
            queryStatus();
        }
    }

    /** The last state the service answered (10010 running, 10011 expired, else none), -1 before. */
    public int getStatus() {
        return status;
    }

    private void queryStatus() {
        IThingIPCCloud cloud = ThingIPCSdk.getCloud();
        if (cloud == null || !cloud.isSupportCloudStorage(devId)) {
            show(R.string.cloud_video_unsupported);
            return;
        }
        // Created only once, so repeated tab switches reuse the same cloud camera instead of
        // creating a new one each time.
        if (cloudCamera == null) {
            cloudCamera = cloud.createCloudCamera();
        }
        cloudCamera.queryCloudServiceStatus(devId, new IThingResultCallback<CloudStatusBean>() {
            @Override
            public void onSuccess(CloudStatusBean result) {
                // A null result counts as 0, which matches neither status constant, so the text
                // says there is no service.
                status = result == null ? 0 : result.getStatus();
                show(status == STATUS_RUNNING ? R.string.cloud_video_running
                        : status == STATUS_EXPIRED ? R.string.cloud_video_expired : R.string.cloud_video_none);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // An error always shows the "none" text, and status keeps its previous value.
                show(R.string.cloud_video_none);
            }
        });
    }

    private void show(int text) {
        if (tvStatus != null && getActivity() != null) {
            // Posted to the UI thread so the text can be set whatever thread the callback arrives
            // on. It is skipped before onCreateView and once the fragment has no activity.
            getActivity().runOnUiThread(() -> tvStatus.setText(text));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cloudCamera != null) {
            // Set to null after deinit so that a later query would create a fresh cloud camera.
            cloudCamera.deinitCloudCamera();
            cloudCamera = null;
        }
    }
}
