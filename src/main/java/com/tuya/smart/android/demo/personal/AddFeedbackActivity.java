/*
 * Collects a feedback report made of a message, a contact, a device, a category tag and up to
 * three picture slots, and submits it through FeedbackPresenter. onCreate builds the views and
 * starts loading homes and their devices through the home SDK. It then creates the presenter,
 * which requests feedback types, and updateFeedbackType stores hdType from the first type entry.
 * The device id hdId comes either from the HD_ID intent extra or from the device picked in the
 * dialog, which matches the picked name against mDeviceList as filled by the SDK callbacks. On
 * submit, addFeedback checks the message and device label and passes msg, contact, hdId and hdType
 * to the presenter; a successful add result opens FeedbackListActivity and finishes this screen.
 */
package com.tuya.smart.android.demo.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackMsgBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeBean;
import com.calverex.smart.sdk.bean.feedback.FeedbackTypeRespBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.personal.presenter.FeedbackPresenter;
import com.tuya.smart.android.demo.personal.view.FeedbackView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddFeedbackActivity extends BaseActivity implements FeedbackView {
    FeedbackPresenter feedbackPresenter;
    ArrayList<FeedbackTypeBean> typeBeans;
    EditText et_msg, et_contact;
    TextView msgCount;
    Button submit;
    /**
     * Intent extra keys. This activity reads HD_ID and DEV_NAME, while HD_TYPE is read by
     * AddFeedbackAgainActivity.
     */
    public static String HD_ID = "HdId";
    public static String HD_TYPE = "HdType";
    public static String DEV_NAME = "devName";
    /**
     * hdId is first set from the HD_ID extra in initPresenter and is replaced whenever a device is
     * picked in selectDevice; devName only ever holds the intent extra.
     */
    private String hdId, devName;
    /**
     * Stays at the int default 0 until updateFeedbackType has run, and that value is what
     * addFeedback would send.
     */
    private int hdType;
    private TextView tv_classify_1;
    private TextView tv_classify_2;
    private TextView tv_classify_3;
    private TextView tv_classify_4;
    private TextView tv_classify_5;
    private ImageView ivAddPicture;
    private ImageView ivAddPicture1;
    private ImageView ivAddPicture2;
    private ImageView ivAddPicture3;
    private RelativeLayout rlAddPicture1;
    private RelativeLayout rlAddPicture2;
    private RelativeLayout rlAddPicture3;
    private ImageView ivDeletePicture1;
    private ImageView ivDeletePicture2;
    private ImageView ivDeletePicture3;
    /**
     * The popup currently shown; closePopupWindow sets it back to null after dismissing, so each
     * showPop builds a new one.
     */
    private PopupWindow pop;
    private DeviceBean mSelectedDevice;
    private TextView tvFeedbackDeviceName;
    private  TextView tvFeedbackTime;
    private ActivityResultLauncher<Intent> launcherResult;
    /**
     * Filled asynchronously by initDeviceList. mDeviceNameList is rebuilt from mDeviceList each
     * time the picker opens, so a name's index matches its device's index.
     */
    private List<HomeBean> mHomeList = new ArrayList<>();
    private List<DeviceBean> mDeviceList = new ArrayList<>();
    private List<String> mDeviceNameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_feedback);
        // initView runs first so every view and listener exists before any callback can touch it.
        // initDeviceList only starts the SDK requests, so the device list may still be empty or
        // partial when the picker first opens.
        initView();
        initDeviceList();
        initToolbar();
        initMenu();
        initPresenter();
    }

    @Override
    public void updateFeedbackList(List<FeedbackBean> feedbackBeans) {

    }

    @Override
    public void updateFeedbackType(List<FeedbackTypeRespBean> feedbackTypeRespBeans) {
        Log.d("LWC","feedbackTypeRespBeans.size="+feedbackTypeRespBeans.size());
        // Only the first type bean of the first response group is used; every other entry is
        // ignored.
        FeedbackTypeBean bean = feedbackTypeRespBeans.get(0).getList().get(0);
        hdType = bean.getHdType();
    }

    @Override
    public void updateFeedbackMsg(List<FeedbackMsgBean> feedbackMsgBeans) {

    }

    @Override
    public void updateNewFeedbackList(List<NewFeedbackListBean.DataListDTO> feedbackListDTO) {

    }

    @Override
    public void updateNewFeedbackMsg(List<NewFeedbackMsgBean.DialogListDTO> dialogListDTO) {

    }

    @Override
    public void showResult(String apiName, boolean success) {
        // Only a successful result for the add-feedback call navigates away; other API names and
        // failures are ignored here, and error text arrives through showResult(String, String).
        if (TextUtils.equals(apiName, FeedbackPresenter.ADD_FEEDBACK_ID) && success) {
            Intent intent = new Intent(this, FeedbackListActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initPresenter() {
        // Runs after initView; hdId is null when the extra is absent and stays null until a device
        // is picked.
        hdId = getIntent().getStringExtra(HD_ID);
        feedbackPresenter = new FeedbackPresenter(this);
        feedbackPresenter.getFeedbackType();
    }

    private void initMenu() {
        setTitle(getString(R.string.unbind_feedback_title));
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        setLightStatusBarColor(this);
        // When this extra is present the device label is fixed below and the picker can no longer
        // be opened, so hdId keeps the HD_ID extra's value.
        devName = getIntent().getStringExtra(DEV_NAME);
        tv_classify_1 = findViewById(R.id.tv_classify_1);
        tv_classify_2 = findViewById(R.id.tv_classify_2);
        tv_classify_3 = findViewById(R.id.tv_classify_3);
        tv_classify_4 = findViewById(R.id.tv_classify_4);
        tv_classify_5 = findViewById(R.id.tv_classify_5);
        tv_classify_1.setOnClickListener(mClickListener);
        tv_classify_2.setOnClickListener(mClickListener);
        tv_classify_3.setOnClickListener(mClickListener);
        tv_classify_4.setOnClickListener(mClickListener);
        tv_classify_5.setOnClickListener(mClickListener);
        ivAddPicture = findViewById(R.id.iv_add_picture);
        ivAddPicture.setOnClickListener(mClickListener);
        ivAddPicture1 = findViewById(R.id.iv_add_picture_1);
        ivAddPicture2 = findViewById(R.id.iv_add_picture_2);
        ivAddPicture3 = findViewById(R.id.iv_add_picture_3);
        rlAddPicture1 = findViewById(R.id.rl_add_picture_1);
        rlAddPicture2 = findViewById(R.id.rl_add_picture_2);
        rlAddPicture3 = findViewById(R.id.rl_add_picture_3);
        ivDeletePicture1 = findViewById(R.id.iv_delete_picture_1);
        ivDeletePicture1.setOnClickListener(mClickListener);
        ivDeletePicture2 = findViewById(R.id.iv_delete_picture_2);
        ivDeletePicture2.setOnClickListener(mClickListener);
        ivDeletePicture3 = findViewById(R.id.iv_delete_picture_3);
        ivDeletePicture3.setOnClickListener(mClickListener);
        submit = findViewById(R.id.bt_next);
        submit.setOnClickListener(mClickListener);
        tvFeedbackTime = findViewById(R.id.et_unbind_feedback_time);
        // Shows the time the screen was created, in the device's local zone; the label is display
        // only and is not passed to the presenter.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        tvFeedbackTime.setText(format.format(date));
        tvFeedbackDeviceName = findViewById(R.id.tv_unbind_feedback_device_name_select);
        tvFeedbackDeviceName.setOnClickListener(mClickListener);

        if (devName != null)
        {
            tvFeedbackDeviceName.setText(devName);
            // Must come after setOnClickListener, because setting a click listener makes the view
            // clickable again.
            tvFeedbackDeviceName.setClickable(false);
        }
        et_msg = findViewById(R.id.et_unbind_feedback_msg);
        et_contact = findViewById(R.id.et_unbind_feedback_contact);
        msgCount = findViewById(R.id.tv_unbind_feedback_msg_count);
        // The counter starts at 0 and afterTextChanged updates it with the raw length, spaces
        // included, while addFeedback trims the text before checking it.
        msgCount.setText(String.format(getString(R.string.unbind_feedback_msg_count), 0));
        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                msgCount.setText(String.format(getString(R.string.unbind_feedback_msg_count), s.length()));
            }
        });
    }

    //切换标签样式
    private void textViewClicked(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackground(getResources().getDrawable(R.drawable.add_feedback_classify_tips));
    }

    /**
     * Resets a category tag to the unselected style, the counterpart of textViewClicked.
     */
    private void textViewUnClicked(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.lux_blue));
        textView.setBackground(getResources().getDrawable(R.drawable.add_feedback_classify_tips_unselected));
    }

    /**
     * Dispatches every click on this screen by view id. The five category tags act as a
     * single-choice group: the tapped tag gets the selected style and the other four get the
     * unselected style. The selection only changes styling and is not stored or sent with the
     * feedback.
     */
    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_classify_1) {
                textViewClicked(tv_classify_1);
                textViewUnClicked(tv_classify_2);
                textViewUnClicked(tv_classify_3);
                textViewUnClicked(tv_classify_4);
                textViewUnClicked(tv_classify_5);
            } else if (v.getId() == R.id.tv_classify_2) {
                textViewClicked(tv_classify_2);
                textViewUnClicked(tv_classify_1);
                textViewUnClicked(tv_classify_3);
                textViewUnClicked(tv_classify_4);
                textViewUnClicked(tv_classify_5);
            } else if (v.getId() == R.id.tv_classify_3) {
                textViewClicked(tv_classify_3);
                textViewUnClicked(tv_classify_1);
                textViewUnClicked(tv_classify_2);
                textViewUnClicked(tv_classify_4);
                textViewUnClicked(tv_classify_5);
            } else if (v.getId() == R.id.tv_classify_4) {
                textViewClicked(tv_classify_4);
                textViewUnClicked(tv_classify_1);
                textViewUnClicked(tv_classify_2);
                textViewUnClicked(tv_classify_3);
                textViewUnClicked(tv_classify_5);
            } else if (v.getId() == R.id.tv_classify_5) {
                textViewClicked(tv_classify_5);
                textViewUnClicked(tv_classify_1);
                textViewUnClicked(tv_classify_2);
                textViewUnClicked(tv_classify_3);
                textViewUnClicked(tv_classify_4);
            } else if (v.getId() == R.id.iv_add_picture) {
                // The picture slots count as used when they are visible, so the picker popup opens
                // only while at least one of the three slots is hidden; with all three visible a
                // limit toast is shown instead.
                if (rlAddPicture1.getVisibility() == View.VISIBLE && rlAddPicture2.getVisibility() == View.VISIBLE &&
                        rlAddPicture3.getVisibility() == View.VISIBLE) {
                    ToastUtil.shortToast(AddFeedbackActivity.this, "最多添加三张照片");
                } else {
                    showPop();
                }

            } else if (v.getId() == R.id.iv_delete_picture_1) {
                // Clearing the image and hiding the slot frees it, so the add-picture check above
                // will allow another pick.
                ivAddPicture1.setBackground(null);
                rlAddPicture1.setVisibility(View.GONE);
            } else if (v.getId() == R.id.iv_delete_picture_2) {
                ivAddPicture2.setBackground(null);
                rlAddPicture2.setVisibility(View.GONE);
            } else if (v.getId() == R.id.iv_delete_picture_3) {
                ivAddPicture3.setBackground(null);
                rlAddPicture3.setVisibility(View.GONE);
            } else if (v.getId() == R.id.bt_next) {
                addFeedback();
            } else if (v.getId() == R.id.tv_unbind_feedback_device_name_select)
            {
                // Only reachable when no DEV_NAME extra was given, since the label is made
                // unclickable otherwise.
                selectDevice();
            }
        }
    };

    public void addFeedback() {

        // The message must be non-empty after trimming, so input made only of spaces is rejected.
        String msg = et_msg.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.shortToast(this, getString(R.string.unbind_feedback_input_msg));
            return;
        }
        // This local variable shadows the devName field and holds the label text, which is either
        // the intent extra or the name picked in the dialog.
        String devName = tvFeedbackDeviceName.getText().toString().trim();
        if (TextUtils.isEmpty(devName)){
            ToastUtil.shortToast(this, "请先选择反馈设备");
            return;
        }
        // hdType below holds the value from the latest updateFeedbackType that has run so far, or
        // 0 if none has.
        feedbackPresenter.getFeedbackType();
        msg = et_msg.getText().toString().trim();
        String contact = et_contact.getText().toString().trim();
        // hdId can still be null here when a device name came with the intent but no HD_ID extra.
        // The device-name check above only looks at the label text.
        feedbackPresenter.addFeedback(msg, contact, hdId, hdType);
    }

    @Override
    public void showResult(String apiName, String e) {
        // Every error message is shown as a toast, whatever the API name.
        ToastUtil.shortToast(this, e);
    }

    private void showPop() {
        // Builds a full-width bottom sheet offering album, camera and cancel. It dims the activity
        // window to half alpha while the sheet is open; the dismiss listener restores full alpha,
        // so every way of dismissing the sheet undims the window, whether by an outside touch, the
        // back key or closePopupWindow.
        final View popupWindow_view = View.inflate(this, R.layout.layout_bottom_dialog, null);
        //相册
        TextView mAlbum =  popupWindow_view.findViewById(R.id.tv_album);
        //取消
        TextView mCancel =  popupWindow_view.findViewById(R.id.tv_cancel);
        //拍摄
        TextView mTakePhoto =  popupWindow_view.findViewById(R.id.tv_camera);
        pop = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //点击弹窗外部区域时关闭弹窗
        pop.setOutsideTouchable(true);
        // Focusable so the popup receives the back key and its own touches before the activity
        // does.
        pop.setFocusable(true);

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        pop.setOnDismissListener(() -> {
            WindowManager.LayoutParams dismissParams = getWindow().getAttributes();
            dismissParams.alpha = 1;
            getWindow().setAttributes(dismissParams);
        });

        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Each of the three options ends in closePopupWindow. For cancel it runs twice, and the
        // second call does nothing because pop is already null.
        View.OnClickListener onClickListener = v ->{
            if (v.getId() == R.id.tv_cancel)
            {
                closePopupWindow();
            }
            closePopupWindow();
        };
        mAlbum.setOnClickListener(onClickListener);
        mTakePhoto.setOnClickListener(onClickListener);
        mCancel.setOnClickListener(onClickListener);
    }

    public void closePopupWindow() {
        // The guard makes repeated calls harmless, and clearing pop lets the next showPop create a
        // fresh window.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    private void selectDevice() {
        // Rebuilt from whatever mDeviceList holds at the moment of the tap, so devices that load
        // later appear the next time the picker opens.
        initDeviceListName();
        final String[] items = new String[mDeviceNameList.size()];
        mDeviceNameList.toArray(items);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_device);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvFeedbackDeviceName.setText(items[which]);
                // Matches the device by its display name, starting at the tapped position, so the
                // device at that position is chosen even when names repeat. A device with a null
                // name throws here.
                for (DeviceBean deviceBean : mDeviceList.subList(which, mDeviceList.size())) {
                    if (deviceBean.getName().equals(items[which])) {
                        mSelectedDevice = deviceBean;
                        break;
                    }
                }
                // Replaces any hdId that came from the HD_ID extra with the picked device's id.
                hdId = mSelectedDevice.getDevId();
            }
        });
        builder.create().show();
    }

    private void initDeviceList() {
        // On success this replaces the home list, clears the device list, then requests the
        // details of each home. Each detail that succeeds appends its devices in whatever order
        // the callbacks arrive.
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {

            @Override
            public void onSuccess(List<HomeBean> homeBeans) {

                if (mHomeList.size() > 0) {
                    mHomeList.clear();
                }
                mHomeList.addAll(homeBeans);

                if (mDeviceList.size() > 0) {
                    mDeviceList.clear();
                }
                // A one-element array lets the anonymous callbacks change the flag. Shared devices
                // are appended only once, by whichever home detail succeeds first; for example,
                // with homes A and B both reporting the same shared device, only the first
                // callback adds it.
                final boolean[] needAddShare = {true};

                for (final HomeBean bean : mHomeList) {

                    ThingHomeSdk.newHomeInstance(bean.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean bean) {
                            Log.d("TAG", "onSuccess: ");
                            mDeviceList.addAll(bean.getDeviceList());

                            if (needAddShare[0]) {
                                List<DeviceBean> shareDevice = bean.getSharedDeviceList();
                                needAddShare[0] = false;
                                mDeviceList.addAll(shareDevice);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            // A failed home detail leaves only that home's devices out; the other
                            // homes still add theirs.
                            Log.d("LWC", "onError: ");
                        }
                    });
                }
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

    //初始化设备名称列表
    private void initDeviceListName() {
        // Clear and refill, so each name sits at the same index as its device in mDeviceList; a
        // device with a null name adds a null entry.
        if (mDeviceNameList.size() > 0) {
            mDeviceNameList.clear();
        }

        for (DeviceBean deviceBean : mDeviceList) {
            String device = deviceBean.getName();
            mDeviceNameList.add(device);
        }
    }
}
