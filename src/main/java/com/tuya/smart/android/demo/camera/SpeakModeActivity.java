/*
 * Lets the user choose one-way or two-way talk for the device whose devId arrives in the launching
 * Intent. The pending choice lives in the app preference "speak_set" (0 one-way, 1 two-way) and is
 * shown by swapping the selected icon between the two rows. It is copied into FamilySpHelper's
 * per-device store when the toolbar back arrow is tapped or the activity pauses. In onCreate,
 * views must be bound and devId read before initView sets icons and looks up the stored mode.
 */
package com.tuya.smart.android.demo.camera;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.family.FamilySpHelper;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

/**
 * 对讲模式设置
 */
public class SpeakModeActivity extends BaseActivity {
    /**
     * Created in initView; the back handler and onPause both use it, so initView must run before
     * either.
     */
    FamilySpHelper familySpHelper; //缓存的类
    @BindView(R.id.ck_speak_single)
    ImageView ck_speak_single;//单向对讲图标
    @BindView(R.id.ck_speak_bothway)
    ImageView ck_speak_bothway; //双向对讲图标
    @BindView(R.id.rl_single_speak)
    LinearLayout rl_single_speak; //单向对讲整个布局
    @BindView(R.id.rl_bothway_speak)
    LinearLayout rl_bothway_speak;//双向对讲整个布局
    String devId;
    Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.setLightStatusBarColor(this);
        setContentView(R.layout.activity_speak_set);
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initData(); //从Intent获取devId
        initView(); //根据audiomode，显示单向对讲还是双向对讲
    }
    private void initTitle() {
        // Any preference value other than 0 is saved as two-way.
        setDisplayHomeAsUpEnabled(v -> {
            //保存所选对讲模式（0单向，1双向）
            if (PreferenceUtils.getInt(this, "speak_set") == 0) {
                familySpHelper.putCurrentDevSpeakMode(devId, 0);
            } else {
                familySpHelper.putCurrentDevSpeakMode(devId, 1);
            }
            onBackPressed();
        });
        setTitle(getString(R.string.ipc_speak_set));
    }
    /**
     * Syncs "speak_set", which is shared across devices, with this device's stored mode. Example:
     * a device never configured reads below 0, so it shows two-way selected and stores 1 both per
     * device and in "speak_set". A stored value above 1 matches no branch, leaving the icons and
     * "speak_set" as they were.
     */
    private void initView() {
        familySpHelper = new FamilySpHelper();
        int audioMode1 = familySpHelper.getCurrentDevSpeakMode(devId);
        if (audioMode1 < 0) {
            //未设置过时默认双向对讲
            ck_speak_single.setImageResource(R.drawable.ic_photoalbum);
            ck_speak_bothway.setImageResource(R.drawable.ic_photoalbum_select);
            familySpHelper.putCurrentDevSpeakMode(devId, 1);
            PreferenceUtils.putInt(this, "speak_set", 1);
        } else if (audioMode1 == 0) {
            ck_speak_single.setImageResource(R.drawable.ic_photoalbum_select);
            ck_speak_bothway.setImageResource(R.drawable.ic_photoalbum);
            PreferenceUtils.putInt(this, "speak_set", 0);
        } else if (audioMode1 == 1) {
            ck_speak_single.setImageResource(R.drawable.ic_photoalbum);
            ck_speak_bothway.setImageResource(R.drawable.ic_photoalbum_select);
            PreferenceUtils.putInt(this, "speak_set", 1);
        }
    }
    private void initData() {
        devId = getIntent().getStringExtra("devId");
    }
    /**
     * Only the preference changes here; the device mode is written when leaving the screen.
     */
    @OnClick(R.id.rl_bothway_speak)
    public void onClickBothway() {
        //选择双向对讲方式
        ck_speak_single.setImageResource(R.drawable.ic_photoalbum);
        ck_speak_bothway.setImageResource(R.drawable.ic_photoalbum_select);
        PreferenceUtils.putInt(this, "speak_set", 1);

    }
    @OnClick(R.id.rl_single_speak)
    public void onClickSingle() {
        //选择单向对讲方式
        ck_speak_single.setImageResource(R.drawable.ic_photoalbum_select);
        ck_speak_bothway.setImageResource(R.drawable.ic_photoalbum);
        PreferenceUtils.putInt(this, "speak_set", 0);
    }
    /**
     * Saves on every pause, so leaving by the system back key or switching apps also keeps the
     * choice, not only the toolbar arrow.
     */
    public void onPause() {
        super.onPause();
        if (PreferenceUtils.getInt(this, "speak_set") == 0) {
            familySpHelper.putCurrentDevSpeakMode(devId, 0);
        } else {
            familySpHelper.putCurrentDevSpeakMode(devId, 1);
        }
    }
}
