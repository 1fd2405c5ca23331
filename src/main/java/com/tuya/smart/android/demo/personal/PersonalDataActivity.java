/*
 * Shows the user's nickname and avatar and lets both be changed. ButterKnife binds the rows and
 * routes taps to onClick. The name row opens a reusable input dialog whose confirm goes to
 * PersonalDataPresenter, and the new name comes back through reNickName. The avatar row opens a
 * bottom popup that starts the picture picker from the album or camera with a crop step. The
 * cropped file is uploaded through ThingHomeSdk and, on success, shown from the local file and
 * announced on RxBus as UpdateAvatar.
 */
package com.tuya.smart.android.demo.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.manager.PictureCacheManager;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilInputDialog;
import com.tuya.smart.android.demo.base.widget.CircleImageView;
import com.tuya.smart.android.demo.personal.presenter.PersonalDataPresenter;
import com.tuya.smart.android.demo.utils.GlideEngine;
import com.tuya.smart.android.demo.utils.PictureSelectUtil;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalDataActivity extends BaseActivity implements IPersonalDataView {
    private static final String TAG = "PersonalDataActivity";
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_time_zone)
    TextView mTvTimeZone;
    private PopupWindow pop;
    private PersonalDataPresenter mPersonalDataPresenter;
    private Unbinder mBind;
    private AlertNeilInputDialog mDialog;
    /**
     * Captured once when the activity is constructed. initData uses its path to tell local avatar
     * paths from relative server paths.
     */
    private File mSkRoot = Environment.getExternalStorageDirectory();

    /**
     * PersonalDataActivity_ViewBinding calls this for the three rows through a debouncing
     * listener. A tap on the time row does nothing.
     */
    @OnClick({R.id.rl_time, R.id.rl_name, R.id.rl_avatar})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_time:
                //Don't support to change user local time zone.
                break;
            case R.id.rl_name:
                showDialog();
                break;
            case R.id.rl_avatar:
                showPop();
                break;
            default:
                break;
        }
    }

    private void showDialog() {

        // mDialog is built once in initView and reused, so each call resets the hint, title and
        // current nickname before showing it.
        mDialog.setGone().setHint(getString(R.string.tv_input_nickname))
                .setTitle(getString(R.string.tv_change_nickname))
                .setInput(mPersonalDataPresenter.getNickName())
                .setPositiveButton(getString(R.string.Confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Input is trimmed before it is sent, so "  abc  " reaches the presenter
                        // as "abc". Empty input is passed on unchecked.
                        String s = mDialog.getInput().trim();
                        mPersonalDataPresenter.reNickName(s);
                    }
                })
                .setNegativeButton(view -> mDialog.dismiss())
                .show();
    }


    /**
     * Holds the latest pick. It is cleared and refilled on each result, and only the first entry
     * is used.
     */
    private List<LocalMedia> selectList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_personal_data);
        // Views must be bound before initData writes to mTvName and mIvAvatar. initView must also
        // run first, because initData reads the nickname from the presenter it creates.
        mBind = ButterKnife.bind(this);
        initView();
        initData();
        initToolbar();
        initTitle();

        // Built last: it is needed only once the user taps album or camera in the popup, which
        // happens after onCreate returns.
        launcherResult = createActivityResultLauncher();
    }

    private OnResultCallbackListener<LocalMedia> launcherResult;

    private OnResultCallbackListener<LocalMedia> createActivityResultLauncher() {
        OnResultCallbackListener<LocalMedia> resultLauncher;
        resultLauncher = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Clearing first keeps an earlier pick from lingering. With at most one selection,
                // index 0 is the new image.
                if (selectList.size() > 0) {
                    selectList.clear();
                }
                selectList.addAll(result);
                if (selectList.size() > 0) {
                    showLoadingDialog();
                    // getCutPath is the file produced by the crop engine set in showPop, so the
                    // cropped image is uploaded rather than the original.
                    File file = new File(selectList.get(0).getCutPath());
                    ThingHomeSdk.getUserInstance().uploadUserAvatar(file, new IBooleanCallback() {
                        @Override
                        public void onSuccess() {
                            RequestOptions requestOptions = new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.drawable.ty_user_icon_default)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            // Loads from the local cropped file rather than the server, so the new
                            // avatar shows without another download. A screen closed during the
                            // upload takes no load: its views are unbound.
                            if (!isDestroyed()) {
                                Glide.with(PersonalDataActivity.this).load(selectList.get(0).getCutPath()).apply(requestOptions).into(mIvAvatar);
                            }
                            ToastUtil.shortToast(PersonalDataActivity.this, R.string.tv_avatar_success);
                            // Any subscriber on RxBus for UpdateAvatar can refresh its own avatar.
                            // The loading dialog closes only after this post.
                            RxBus.getIntanceBus().post(new UpdateAvatar());
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(String code, String error) {
                            Log.d("zkf", "error:" + error);
                            // On failure the old avatar stays on screen, and selectList keeps the
                            // failed pick until the next result replaces it.
                            dismissLoadingDialog();
                            ToastUtil.shortToast(PersonalDataActivity.this, R.string.tv_avatar_fail);
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
            }
        };
        return resultLauncher;
    }


    private void initTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.tv_personal_data));
        mToolBar.setTitleTextColor(Color.WHITE);
    }

    private void initData() {
        // The nickname comes from the presenter, while the avatar comes straight from the current
        // user in ThingHomeSdk.
        mTvName.setText(mPersonalDataPresenter.getNickName());
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_luxn_png)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // An empty or null head picture skips loading, so the view keeps whatever image the layout
        // gives it.
        if (!TextUtils.isEmpty(ThingHomeSdk.getUserInstance().getUser().getHeadPic())) {
            String url = ThingHomeSdk.getUserInstance().getUser().getHeadPic();
            // Uses contains, not a prefix test. A value holding "https" anywhere, or the external
            // storage path, is loaded as is. Anything else, say "avatar/x.png", is treated as
            // relative and gets the fixed image host prepended.
            if (!url.contains("https") && !url.contains(mSkRoot.getAbsolutePath())) {
                url = "https://images.tuyacn.com/" + url;
            }
            Glide.with(this).load(url).apply(requestOptions).into(mIvAvatar);
        }
        Log.d(TAG, "head pic:" + ThingHomeSdk.getUserInstance().getUser().getHeadPic());
    }

    private void initView() {
        mPersonalDataPresenter = new PersonalDataPresenter(this, this);
        mDialog = new AlertNeilInputDialog(this).builder();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding a second time throws IllegalStateException, so this must run once per binding.
        mBind.unbind();
    }

    @Override
    public void reNickName(String nickName) {
        // Presenter callback after a nickname change. Only the label is updated here.
        mTvName.setText(nickName);
    }


    /**
     * 展示底部弹出框
     */
    private void showPop() {

        // 利用layoutInflater获得View
        View popView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        // 创建PopupWindow对象，指定宽度和高度
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each call inflates a new popup and replaces pop, so pop always refers to the most recent
        // one.
        TextView album = popView.findViewById(R.id.tv_album);
        TextView cancel = popView.findViewById(R.id.tv_cancel);
        TextView camera = popView.findViewById(R.id.tv_camera);

        // A background drawable is set so outside touches register. With outside touch and focus
        // enabled, tapping outside or pressing back dismisses the popup.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow可点击，点击外部区域PopupWindow会消失
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        //设置背景颜色变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole window to half opacity while the popup is shown. The dismiss listener
        // below restores it to 1, whichever way the popup closes.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复背景亮度
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        // 设置PopupWindow显示的位置，根据parent来决定
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // 添加事件监听
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every branch then reaches closePopupWindow after the switch, so cancel calls it
                // twice. The second call finds pop null and does nothing.
                switch (v.getId()) {
                    case R.id.tv_album:
                        PictureCacheManager.deleteAllCacheDirRefreshFile(PersonalDataActivity.this);
                        PictureSelectUtil pictureSelectUtil = new PictureSelectUtil();
                        // The album pick is limited to exactly one image and passes through the
                        // crop engine. The result goes to launcherResult.
                        PictureSelector.create(PersonalDataActivity.this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .setMaxSelectNum(1)
                                .setMinSelectNum(1)
                                .isMaxSelectEnabledMask(true)
                                .setCropEngine(pictureSelectUtil.new ImageFileCropEngine())
                                .forResult(launcherResult);
                        break;
                    case R.id.tv_camera:
                        PictureCacheManager.deleteAllCacheDirRefreshFile(PersonalDataActivity.this);
                        PictureSelectUtil cameraSelectUtil = new PictureSelectUtil();
                        // The camera opens straight to capture with the same crop step. It sets no
                        // image engine and no selection limits.
                        PictureSelector.create(PersonalDataActivity.this)
                                .openCamera(SelectMimeType.ofImage())
                                .setCropEngine(cameraSelectUtil.new ImageFileCropEngine())
                                .forResult(launcherResult);
                        break;
                    case R.id.tv_cancel:
                        closePopupWindow();
                        break;
                    default:
                        break;
                }
                closePopupWindow();
            }
        };
        album.setOnClickListener(listener);
        camera.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }


    /**
     * 关闭popupWindow
     */
    public void closePopupWindow() {
        // Setting pop to null makes later calls no-ops. dismiss also fires the listener that
        // restores window brightness.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results arrive through launcherResult, so this override only forwards to the
        // superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
