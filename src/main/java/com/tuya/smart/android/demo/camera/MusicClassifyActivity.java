/*
 * Shows a music control screen for one device. It loads a category and track catalogue from a JSON
 * string resource, reflects the device's play state reported through the ICradlesongView
 * callbacks, and opens the per-category panels. CradlesongPlayPresenter is built in onCreate with
 * the device id and device instance. It supplies the current state and receives play commands.
 * State arrives through synCradlesongPlaying, which stores mPlayState and the track number. The
 * play button and synMusicProgress read those fields to choose the next command and to decide
 * between the expanded progress panel and the small spinning float icon.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.camera.bean.MusicBean;
import com.tuya.smart.android.demo.camera.bean.MusicClassify;
import com.tuya.smart.android.demo.camera.bean.MusicStateBean;
import com.tuya.smart.android.demo.camera.presenter.CradlesongPlayPresenter;
import com.tuya.smart.android.demo.camera.view.ICradlesongView;

import java.util.ArrayList;

/**
 *儿歌点播  白噪音
 */

public class MusicClassifyActivity extends BaseActivity implements ICradlesongView {

    @BindView(R.id.rl_music_progress)
    RelativeLayout rl_music_progress;
    @BindView(R.id.iv_music_float_playing)
    ImageView iv_music_float_playing;
    @BindView(R.id.recycler_music_classify)
    ImageView recycler_music_classify;
    @BindView(R.id.iv_timer)
    ImageView iv_timer;
    @BindView(R.id.iv_playing)
    ImageView iv_playing;
    @BindView(R.id.recycler_music_index)
    TextView recycler_music_index;
    @BindView(R.id.tv_trait)
    TextView tv_trait;

    @BindView(R.id.ll_children_song)
    RelativeLayout ll_children_song;

    @BindView(R.id.ll_poetry_song)
    RelativeLayout ll_poetry_song;

    @BindView(R.id.music_progress_container)
    RelativeLayout music_progress_container;

    /**
     * Category number (1-based) derived from the current track in synCradlesongPlaying; stays -1
     * until the first state update arrives.
     */
    int nurseryClassify = -1;
    /**
     * 1-based track number across all categories; synCradlesongPlaying raises anything below 1 to
     * 1.
     */
    int nursery;
    /**
     * Last play state seen, set from a state callback or read from the presenter on a play-button
     * click. 2, 3, 6, 7, 10 and 11 are the values this class treats as playing.
     */
    int mPlayState;
    Animation rotateAnimation;//旋转动画
    private Unbinder unbinder;
    /**
     * Catalogue filled in initView; entry n-1 holds category n, and its items are indexed 0 to 9
     * by the track's position within the category.
     */
    private ArrayList<MusicClassify> musicClassifies;

    CradlesongPlayPresenter presenter;
    /**
     * Intent extra key for the device id; onCreate reads the same key by its literal string.
     */
    public static final String DEV_ID = "devId";
    String devId;
    private IThingDevice iTuyaDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_music_classify);
        unbinder = ButterKnife.bind(this);
        // The device id from the launching intent is shared by the device instance, the presenter
        // and every panel this screen opens.
        devId = getIntent().getStringExtra("devId");
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        presenter = new CradlesongPlayPresenter(this,devId,iTuyaDevice);
        initToolbar();
        initTitle();
        initView();
    }

    private void initView() {
        iv_timer.setVisibility(View.INVISIBLE);
        musicClassifies = new ArrayList<>();
        // Each array element is re-serialized and parsed into a MusicClassify, so the resource's
        // order defines the category numbering used by synCradlesongPlaying.
        JSONArray jsonArray = JSONObject.parseArray(getString(R.string.file_list));
        for(int i = 0;i< jsonArray.size();i++){
            MusicClassify musicClassify = JSONObject.parseObject(JSONObject.toJSONString(jsonArray.get(i)),MusicClassify.class);
            musicClassifies.add(musicClassify);
        }
        // Tapping the float icon expands the progress panel, which folds itself back through
        // runnable 10 seconds later.
        iv_music_float_playing.setOnClickListener(v -> synMusicProgress(true));
        iv_playing.setOnClickListener((v) -> {
            // The state is re-read from the presenter on each click, and each pair of states gets
            // its own setPlaytype code: 2/3 to 1, 4/5 to 6, 6/7 to 5, 8/9 to 10, 10/11 to 9. Any
            // other state does nothing.
            mPlayState = presenter.getState().getPlayState();
            switch (mPlayState) {
                case 0:
                case 1:
                    // States 0 and 1 first send playMusicIndex with the stored track and then send
                    // type 2.
                    nursery = presenter.getState().getIndex();
                    if(nursery < 1){  //no index known yet: start from the first track
                        presenter.playMusicIndex(1);
                    }else{
                        presenter.playMusicIndex(nursery);
                    }
                    presenter.setPlaytype(2);
                    break;
                case 2:
                case 3:
                    presenter.setPlaytype(1);
                    break;
                case 4:
                case 5:
                    presenter.setPlaytype(6);
                    break;
                case 6:
                case 7:
                    presenter.setPlaytype(5);
                    break;
                case 8:
                case 9:
                    presenter.setPlaytype(10);
                    break;
                case 10:
                case 11:
                    presenter.setPlaytype(9);
                    break;
                default:
                    break;
            }
        });
        // Runs while mPlayState is still 0, so only the non-playing branch executes, which is why
        // rotateAnimation can be loaded after this call.
        synMusicProgress(false);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_360anim);
    }

    /**
     * Switches between the expanded progress panel (isOpen true) and the small float icon. In
     * playing states the rotation moves to whichever view is shown; otherwise only visibility
     * changes. The null check skips all work once the views have been unbound.
     */
    void synMusicProgress(boolean isOpen) {
        if(iv_music_float_playing != null && rl_music_progress !=null){
            if(mPlayState == 2 || mPlayState == 3 || mPlayState == 6 || mPlayState == 7 || mPlayState == 10 || mPlayState == 11){
                if(isOpen){
                    rl_music_progress.setVisibility(View.VISIBLE);
                    recycler_music_classify.startAnimation(rotateAnimation);
                    iv_music_float_playing.clearAnimation();
                    iv_music_float_playing.setVisibility(View.GONE);
                    // Nothing removes an earlier post here, so after repeated opens the first
                    // pending close still fires at its own 10-second mark.
                    mHandler.postDelayed(runnable,10*1000);
                }else{
                    recycler_music_classify.clearAnimation();
                    rl_music_progress.setVisibility(View.GONE);
                    iv_music_float_playing.setVisibility(View.VISIBLE);
                    iv_music_float_playing.startAnimation(rotateAnimation);
                }
            }else{
                if(isOpen){
                    iv_music_float_playing.setVisibility(View.GONE);
                    rl_music_progress.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(runnable,10*1000);
                }else{
                    iv_music_float_playing.setVisibility(View.VISIBLE);
                    rl_music_progress.setVisibility(View.GONE);
                }
            }
        }
    }

    private Handler mHandler = new Handler();
    /**
     * Posted by synMusicProgress when the panel opens; it folds the panel back into the float
     * icon.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            synMusicProgress(false);
        }
    };

    /**
     * This entry opens MusicPanelActivity, while the two handlers below open
     * MusicPanelActivityBack with classify 1 and 2.
     */
    @OnClick(R.id.ll_children_song)
    public void onClickChildrenSong() {
        Intent intent = new Intent(this,MusicPanelActivity.class);
        intent.putExtra("classify",1);
        intent.putExtra(DEV_ID, devId);
        startActivity(intent);
    }

    @OnClick(R.id.ll_lullaby_song)
    public void onClickLullabySong() {
        Intent intent = new Intent(this,MusicPanelActivityBack.class);
        intent.putExtra("classify",1);
        intent.putExtra(DEV_ID, devId);
        startActivity(intent);
    }
    @OnClick(R.id.ll_white_noise)
    public void onClickWhiteNoise() {
        Intent intent = new Intent(this,MusicPanelActivityBack.class);
        intent.putExtra("classify",2);
        intent.putExtra(DEV_ID, devId);
        startActivity(intent);
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers for device updates and requests the current state each time the screen starts;
        // the reply reaches synCradlesongPlaying.
        presenter.registerDeviceListener();
        presenter.getPlayCradlesong();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Collapses the panel when the screen is left, so a return starts with the float icon.
        synMusicProgress(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.getPlayCradlesong();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views, which turns later synMusicProgress and
        // synCradlesongPlaying calls into no-ops through their null checks.
        if (unbinder != null) {
            unbinder.unbind();
        }
        iTuyaDevice.onDestroy();
    }

    @Override
    public void showResult(String type, String message) {
        // Only results of type "0" are shown to the user; other types are dropped here.
        if(type.equals("0")){
            ToastUtil.shortToast(this, message);
        }
    }

    @Override
    public void synCradlesongPlaying(MusicStateBean musicStateBean) {
        // Updates the play button icon and rotation from mPlayState, then maps the 1-based track
        // to a category and position, ten tracks per category.
        if(music_progress_container != null  && iv_playing != null){
            nursery = musicStateBean.getIndex();
            // A track number below 1 is treated as track 1, which keeps the catalogue lookup at
            // the low end in range.
            if(nursery < 1){
                nursery =1;
            }
            mPlayState = musicStateBean.getPlayState();
            switch (mPlayState){
                case 2: case 3: case 6: case 7: case 10: case 11:
                    iv_playing.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_ic_pause);
                    if(iv_music_float_playing.getVisibility() == View.VISIBLE){
                        iv_music_float_playing.startAnimation(rotateAnimation);
                    }else{
                        recycler_music_classify.startAnimation(rotateAnimation);
                    }
                    break;
                // These states show a load-failure toast and then fall through to the default
                // branch, which shows the idle icon and stops the rotation.
                case 96: case 97: case 98: case 99:
                    ToastUtil.shortToast(this,R.string.load_file_fail);
                default:
                    iv_playing.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_ic_broadcast);
                    if(iv_music_float_playing.getVisibility() == View.VISIBLE){
                        iv_music_float_playing.clearAnimation();
                    }else{
                        recycler_music_classify.clearAnimation();
                    }
                    break;
            }
            // For nursery 13: category (12/10)+1 = 2 and index 12%10 = 2, so the third item of
            // musicClassifies.get(1) is displayed.
            nurseryClassify = (nursery - 1)/10 + 1;
            int index = (nursery - 1)%10;
            Log.d("meggie","sysMusicProgress nurseryClassify:"+nurseryClassify+"   index:"+index);
            // The lookup needs the catalogue to have at least nurseryClassify categories and
            // index+1 items in that category; otherwise the list access throws.
            MusicBean musicBean = musicClassifies.get(nurseryClassify-1).getItems().get(index);
            recycler_music_index.setText(musicBean.getIndex()+" . " +musicBean.getName());
            Log.d("meggie","sysMusicProgress recycler_music_index:"+musicBean.getIndex()+"."+musicBean.getName());
            // Only categories 1 and 2 change the artwork and trait text; other categories keep
            // whatever was set last.
            if(nurseryClassify == 1){
                recycler_music_classify.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_hs);
                iv_music_float_playing.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_hs);
                tv_trait.setText(R.string.lullaby_song_msg);
            }else if(nurseryClassify == 2){
                recycler_music_classify.setBackgroundResource(R.drawable.video_childrensong_list_suspended);
                iv_music_float_playing.setBackgroundResource(R.drawable.video_childrensong_list_suspended);
                tv_trait.setText(R.string.white_noise_msg);
            }
        }
    }

    /**
     * Returns the activity itself as the view's Context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
