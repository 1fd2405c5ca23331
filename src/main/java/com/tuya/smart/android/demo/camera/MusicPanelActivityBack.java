/*
 * Drives a music panel screen for a device's built-in song player: it lists the songs of one
 * category, shows what the device is playing, and sends play, loop-mode, timer and volume
 * commands. onCreate binds views, themes the page from the "classify" intent extra, builds the
 * list from a JSON string resource, then wires listeners and reads the device's cached data
 * points. Device state reaches the screen along two paths: getPlayCradlesong reads cached dps by
 * numeric keys, and iDeviceListener receives live updates by named keys. Both feed
 * synCradlesongPlaying and synVolume. Commands go out through CradlesongPlayPresenter, except
 * volume, which is published directly to the device, and shared fields such as nursery, mPlayState
 * and the static loopMode tie these paths to the button handlers.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.camera.bean.MusicBean;
import com.tuya.smart.android.demo.camera.bean.MusicClassify;
import com.tuya.smart.android.demo.camera.bean.MusicStateBean;
import com.tuya.smart.android.demo.camera.item.MusicItem;
import com.tuya.smart.android.demo.camera.presenter.CradlesongPlayPresenter;
import com.tuya.smart.android.demo.camera.view.ICradlesongView;
import com.tuya.smart.android.demo.family.recyclerview.adapter.BaseRVAdapter;
import com.tuya.smart.android.demo.utils.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ICradlesongView so the presenter can report command results through showResult and
 * playback through synCradlesongPlaying; getContext hands it the activity itself.
 */
public class MusicPanelActivityBack extends BaseActivity implements ICradlesongView {

    /**
     * Speaker icon that opens the volume slider; iv_volum1 is the second speaker icon, and
     * synVolume swaps both backgrounds depending on whether the volume is zero.
     */
    @BindView(R.id.iv_volum)
    ImageView iv_volum;
    @BindView(R.id.iv_volum1)
    ImageView iv_volum1;
    //播放列表循环模式
    @BindView(R.id.iv_play_list)
    ImageView iv_play_list;
    /**
     * Label beside iv_play_list; updateLoopMode sets icon and text in the same branch so they
     * change together.
     */
    @BindView(R.id.tv_play_list)
    TextView tv_play_list;
    //定时
    @BindView(R.id.iv_timer)
    ImageView iv_timer;
    //播放
    @BindView(R.id.iv_playing)
    ImageView iv_playing;

    //播放列表
    @BindView(R.id.recycler_music_classify)
    ImageView recycler_music_classify;
    /**
     * Shows "index . name" of the current track, filled in by synCradlesongPlaying together with
     * recycler_music_classify above, which is an image used as a cover that spins while playing.
     */
    @BindView(R.id.recycler_music_index)
    TextView recycler_music_index;
    /**
     * Made visible once synCradlesongPlaying sees a playing state.
     */
    @BindView(R.id.music_progress_container)
    RelativeLayout music_progress_container;

    /**
     * tv_trait, tv_trait1 and tv_trait2 get category texts in initView; tv_trait is rewritten
     * again by synCradlesongPlaying to match the category of the track actually playing.
     */
    @BindView(R.id.tv_trait)
    TextView tv_trait;
    @BindView(R.id.tv_trait1)
    TextView tv_trait1;
    @BindView(R.id.tv_trait2)
    TextView tv_trait2;
    /**
     * Header image and title for the listed category, set once in initView.
     */
    @BindView(R.id.img_title_classify)
    ImageView img_title_classify;
    @BindView(R.id.tv_classify)
    TextView tv_classify;
    /**
     * Tap target that cycles the loop mode.
     */
    @BindView(R.id.rl_play_list)
    RelativeLayout rl_play_list;
    //视图
    @BindView(R.id.toolbar_top_view)
    Toolbar toolbar_top_view;

    private String TAG = "MusicPanelActivity";
    /**
     * Intent extra key carrying the device id read in initListener.
     */
    public static final String DEV_ID = "devId";
    /**
     * Numeric data point id for volume, used both to read the cached dps and to publish a new
     * volume; live updates instead arrive under AO_VOLUME_NAME.
     */
    public static final String AO_VOLUME = "246";
    public static final String AO_VOLUME_NAME = "ao_volume";

    int mStatus;
    int mVolume;//音量
    int mPlayState; //播放状态
    int mPlayType;
    /**
     * Static, so the value outlives the activity and is shared by every instance;
     * getPlayCradlesong and onDpUpdate overwrite it from the device.
     */
    public static int loopMode=1;//列表循环模式  1:列表循环; 2:随机; 3:单曲循环
    /**
     * Last timer mode reported by the device; showPop highlights the matching row, with 0 shown
     * like 1.
     */
    public static int timerMode=1; //定时模式
    /**
     * Row chosen in the timer popup, 1 to 6; it reaches the device only when Finish is tapped.
     */
    public static int setTimerMode=1;


    /**
     * Container for the vertical volume slider; shown on a speaker tap and hidden by runnable when
     * its countdown ends.
     */
    @BindView(R.id.rl_volum_container)
    RelativeLayout rl_volum_container;
    @BindView(R.id.volume_seekbar)
    VerticalSeekBar volume_seekbar;

    private IThingSmartCameraP2P mCameraP2P;
    CradlesongPlayPresenter presenter;
    /**
     * Seconds left before the volume slider hides; every touch or drag puts it back to
     * seekbarShowTime so the countdown restarts.
     */
    int time;
    String devId;
    /**
     * Row in the list currently highlighted as playing, or -1 when none; synCradlesongPlaying
     * clears that row before highlighting the new one.
     */
    int itemPosition=-1;
    /**
     * Global track number across all categories, starting at 1; -1 until the device reports one.
     * Values below 1 make synCradlesongPlaying return early and make the play button start track
     * 1.
     */
    int nursery=-1;
    /**
     * Category derived from nursery, starting at 1.
     */
    int nurseryClassify = -1;
    /**
     * Category this screen lists, from the "classify" intent extra and 0 if absent; it picks both
     * the theme in initView and the songs in initAdapter.
     */
    int classify;
    int seekbarShowTime =5;//seekbar显示时长; 单位:秒

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity, the main thread; the slider countdown and the delayed state re-read both run
     * there.
     */
    private Handler mHandler = new Handler();
    private IThingDevice iTuyaDevice;
    /**
     * Counts time down once a second and hides the slider when it reaches 1. Example: a tap sets
     * time to 5 and posts the first run after 1 s; runs at 1, 2, 3 and 4 s bring it down to 1, and
     * the run at 5 s hides the container. Any touch in between sets time back to 5 and pushes the
     * hide out.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (time > 1) {
                time--;
                mHandler.postDelayed(runnable, 1000);
            } else {
                // Null check because ButterKnife unbinding in onDestroy clears bound fields while
                // a run may still be pending.
                if (rl_volum_container !=null) rl_volum_container.setVisibility(View.GONE);
            }
        }
    };

    private Unbinder unbinder;
    private BaseRVAdapter<MusicItem> mAdapter;
    private String[] playTypeName;
    /**
     * JSON array of song categories, loaded from a string resource in initView and parsed by
     * initAdapter.
     */
    public String json;
    private  List<MusicItem> musicItemList;
    /**
     * Songs of this screen's category in list order; a row position indexes both this list and
     * musicItemList.
     */
    private ArrayList<MusicBean> musicBeans;
    /**
     * Every category from the JSON in file order; synCradlesongPlaying indexes it by
     * nurseryClassify - 1, so the nth entry is treated as category n.
     */
    private ArrayList<MusicClassify> musicClassifies;
    /**
     * Spin animation started on the cover while playing and cleared otherwise.
     */
    Animation rotateAnimation;
    @BindView(R.id.music_rv)
    RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_music_panel);
        // Views are bound here, before any init method touches the annotated fields.
        unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        // Order matters: initView sets json and classify, which initAdapter needs; initAdapter
        // creates mAdapter, which initListener attaches a click listener to; initListener sets
        // devId and iTuyaDevice, which getPlayCradlesong and setVolume need.
        initView();
        initAdapter();
        initListener();
        getPlayCradlesong();
    }

    private void initView() {
        json = getString(R.string.file_list);
        // The default 0 matches neither branch below, leaving the layout's own backgrounds and
        // texts.
        classify = getIntent().getIntExtra("classify",0);
        if (classify == 1){
            toolbar_top_view.setBackgroundResource(R.drawable.video_childrensong_list_hs_bg);
            img_title_classify.setBackgroundResource(R.drawable.video_childrensong_list_hs);
            tv_classify.setText(R.string.lullaby_song_title);
            tv_trait1.setText(R.string.lullaby_song_trait1);
            tv_trait2.setText(R.string.lullaby_song_trait2);
            recycler_music_classify.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_hs);
            tv_trait.setText(R.string.lullaby_song_msg);
        }
        else if (classify == 2){
            toolbar_top_view.setBackgroundResource(R.drawable.video_childrensong_list_b_bg);
            img_title_classify.setBackgroundResource(R.drawable.video_childrensong_list_broadcast);
            tv_classify.setText(R.string.white_noise_title);
            tv_trait1.setText(R.string.white_noise_trait1);
            tv_trait2.setText(R.string.white_noise_trait2);
            recycler_music_classify.setBackgroundResource(R.drawable.video_childrensong_list_suspended);
            tv_trait.setText(R.string.white_noise_msg);
        }
        rotateAnimation = AnimationUtils.loadAnimation(this,R.anim.rotate_360anim);
    }

    private void initListener() {
        devId = getIntent().getStringExtra(DEV_ID);
        // The device handle created here is used for publishing volume, for the listener, and by
        // the presenter.
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        presenter = new CradlesongPlayPresenter(this, devId,iTuyaDevice);
        // Live data point changes now reach iDeviceListener until onDestroy unregisters it.
        iTuyaDevice.registerDeviceListener(iDeviceListener);
        mAdapter.setOnItemViewClickListener(new BaseRVAdapter.OnItemViewClickListener<MusicItem>() {
            @Override
            public void onItemViewClick(MusicItem musicItemNew, int row, int position) {
                // The row position is mapped to the song's key, which is sent as the play index,
                // then play type 2 is sent, the same type the play button uses to start from a
                // stopped state.
                int index = musicBeans.get(position).getKey();
                presenter.playMusicIndex(index);
                presenter.setPlaytype(2);
            }
        });

//        播放定时
        iv_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
//        播放: 按当前播放状态下发对应的播放类型
        iv_playing.setOnClickListener(v -> {
            // States come in pairs, and each pair sends a fixed play type: 0/1 start a track, 2/3
            // send 1, 4/5 send 6, 6/7 send 5, 8/9 send 10, 10/11 send 9. The pairs 2/3, 6/7 and
            // 10/11 are those synCradlesongPlaying shows with the pause icon. Any other state,
            // such as 96 to 99 arriving through onDpUpdate, does nothing.
            if(mPlayState == 0 || mPlayState == 1)
            {
                // No known track yet (nursery -1 or 0), so playback starts from track 1.
                if(nursery<1){
                    presenter.playMusicIndex(1);
                }else{
                    presenter.playMusicIndex(nursery);
                }
                presenter.setPlaytype(2);
            }
            else if (mPlayState == 2 || mPlayState == 3)
            {
                presenter.setPlaytype(1);
            }
            else if (mPlayState == 4 || mPlayState == 5)
            {
                presenter.setPlaytype(6);
            }
            else if (mPlayState == 6 || mPlayState == 7)
            {
                presenter.setPlaytype(5);
            }
            else if (mPlayState == 8 || mPlayState == 9)
            {
                presenter.setPlaytype(10);
            }
            else if (mPlayState == 10 || mPlayState == 11) {
                presenter.setPlaytype(9);
            }
        });

        //播放列表模式切换
        rl_play_list.setOnClickListener(v -> {
            // Cycles 1, 2, 3, then back to 1; for example loopMode 3 gives 4, which wraps to 1.
            // The icon changes at once, while loopMode itself changes only when the device reports
            // the new mode.
            int modeNew = loopMode + 1;
            if(modeNew > 3) {
                modeNew = 1;
            }
            presenter.setLoopMode(modeNew);
            updateLoopMode( modeNew);
        });

        //        音量调节
        iv_volum.setOnClickListener(v -> {
            // Restarts the five-second hide countdown driven by runnable.
            time = seekbarShowTime;
            rl_volum_container.setVisibility(View.VISIBLE);
            mHandler.postDelayed(runnable, 1000); //每一秒执行一次runnable.

        });

        volume_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes, drag start and drag end all keep the slider open by resetting
                // the countdown.
                time = seekbarShowTime;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                time = seekbarShowTime;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                time = seekbarShowTime;
                // Volume is sent only when the drag ends, not on every progress step.
                setVolume(seekBar.getProgress());
            }
        });

        volume_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the SeekBar still handles the touch itself; this listener only
                // resets the countdown.
                time = seekbarShowTime;
                return false;
            }
        });

    }

    private void updateLoopMode(int mode) {
        // Mode 0 is shown like 1; values outside 0 to 3 leave the icon and label as they were.
        switch(mode){
            case 0:
            case 1:
                iv_play_list.setImageResource(R.drawable.video_circulate_ic);
                tv_play_list.setText(R.string.music_play_type_loop);
                break;
            case 2:
                iv_play_list.setImageResource(R.drawable.video_random_ic);
                tv_play_list.setText(R.string.music_play_type_random);
                break;
            case 3:
                iv_play_list.setImageResource(R.drawable.video_single_loop_ic);
                tv_play_list.setText(R.string.music_play_type_single_loop);
                break;
        }
    }

    //  获取设备状态
    public void getPlayCradlesong() {
        // Reads the SDK's cached state for the device, keyed by numeric data point ids, so the
        // screen can show state without waiting for a live update.
        Map<String, Object> dps = ThingHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
        // Any failure inside, such as a value that is not an Integer, is logged and skips the keys
        // after it.
        try {
            boolean isSyncMusic = false;
            if (dps.containsKey("251")) {
                loopMode = (Integer)dps.get("251");
                // 0 is stored as 1, the list loop mode.
                if (loopMode == 0) loopMode = 1;
                updateLoopMode(loopMode);
            }

            if (dps.get("252") != null) {
                // Only stored here; showPop reads it to highlight a row.
                timerMode = (Integer)dps.get("252");
            }

            // Track number and play state both count as playback info; if either is present the
            // playback view is refreshed once below.
            if (dps.get("248") != null) {
                nursery = (Integer)dps.get("248");
                isSyncMusic = true;
            }

            if (dps.get("235") != null) {
                mPlayState = (Integer) dps.get("235");
                // States above 90 are reset to 0, so cached codes 96 to 99 neither raise the
                // failure toast nor block the play button.
                if(mPlayState > 90) mPlayState = 0;
                isSyncMusic = true;
            }
            if(isSyncMusic) {
                // Uses the values just read; nursery may still be -1, in which case
                // synCradlesongPlaying does nothing.
                synCradlesongPlaying(new MusicStateBean(nursery, mPlayState, mPlayType, 0));
            }

            if (dps.get(AO_VOLUME) != null) {
                mVolume = (Integer) dps.get(AO_VOLUME);
                synVolume();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    // 调节音量，拖动结束时下发
    public synchronized void setVolume(final int volume) {
        // Publishes {"246": volume} as JSON through the device handle; mVolume is updated only on
        // success, and the error callback does nothing, so the slider keeps the dragged position
        // either way.
        Map<String, Object> map = new HashMap<>();
        map.put(AO_VOLUME, volume);
        iTuyaDevice.publishDps(JSONObject.toJSONString(map),
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                    }

                    @Override
                    public void onSuccess() {
                        mVolume = volume;
                    }
                });
    }

    /**
     * Pushes mVolume into the slider and picks the muted icon pair for 0, the sound icons
     * otherwise.
     */
    void synVolume(){
        volume_seekbar.setProgress(mVolume);
        if(mVolume == 0){
            iv_volum.setBackgroundResource(R.drawable.video_childrensong_list_ic_sound_close);
            iv_volum1.setBackgroundResource(R.drawable.video_childrensong_list_ic_sound2);
        }else{
            iv_volum.setBackgroundResource(R.drawable.video_childrensong_list_ic_sound);
            iv_volum1.setBackgroundResource(R.drawable.video_childrensong_list_ic_sound1);
        }
    }
    private void initAdapter() {
        musicClassifies = new ArrayList<>();
        musicItemList = new ArrayList<>();

        // Each array element is serialised back to a string and parsed into a MusicClassify; every
        // category is kept in musicClassifies, and only the one whose classify equals this
        // screen's becomes musicBeans and the list rows.
        com.alibaba.fastjson.JSONArray musicListArr = JSONObject.parseArray(json);
        for (int i = 0; i < musicListArr.size(); i++) {
            String cb = JSONObject.toJSONString(musicListArr.get(i));
            MusicClassify classify = JSONObject.parseObject(cb, MusicClassify.class);
            musicClassifies.add(classify);
            // If no category matches, musicBeans stays null and the list is empty; if several
            // match, musicBeans holds the last one while musicItemList collects the songs of all
            // of them.
            if (classify.getClassify() == this.classify) {
                 musicBeans = classify.getItems();
                for (MusicBean bean : musicBeans) {
                    musicItemList.add(new MusicItem(bean));
                }
            }
        }
        //播放列表
        mAdapter = new BaseRVAdapter<>();
        mAdapter.setItemViewList(musicItemList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }

    private void initTitle() {
        setDisplayHomeAsUpEnabled();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the cached state so the screen matches the device after coming back to it.
        getPlayCradlesong();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Unbinding clears the view fields, which is why the runnable and synCradlesongPlaying
            // check them for null.
            unbinder.unbind();
        }
        // Stops live updates to iDeviceListener.
        iTuyaDevice.unRegisterDevListener();

    }

    @Override
    public void showResult(String code, String message) {

        // A result code of "0" shows the message in a short toast.
        if (code.equals("0")) {
            ToastUtil.shortToast(this,message);
        } else if(code.equals("0")){
            ToastUtil.shortToast(this,message);
            updateLoopMode(loopMode);
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void synCradlesongPlaying(MusicStateBean musicStateBean) {
        // Returns early for an unknown track (index below 1) or once views are unbound after
        // onDestroy; in that case this call leaves nursery, mPlayState and every view untouched.
        if(musicStateBean.getIndex()<1 || music_progress_container==null||iv_playing==null)return;
        nursery = musicStateBean.getIndex();
        mPlayState = musicStateBean.getPlayState();
        // States 2, 3, 6, 7, 10 and 11 count as playing: pause icon, spinning cover and visible
        // progress area.
        if (musicStateBean.getPlayState() == 2 || musicStateBean.getPlayState() == 3 ||musicStateBean.getPlayState() == 6
                || musicStateBean.getPlayState() == 7 || musicStateBean.getPlayState() == 10
                || musicStateBean.getPlayState() == 11) {
            iv_playing.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_ic_pause);
            recycler_music_classify.startAnimation(rotateAnimation);
            music_progress_container.setVisibility(View.VISIBLE);
        } else if (musicStateBean.getPlayState() == 96 || musicStateBean.getPlayState() == 97 || musicStateBean.getPlayState() == 98
        || musicStateBean.getPlayState() == 99) {
            // States 96 to 99 raise a load-failure toast and show the idle look; every other state
            // just shows the idle look.
            ToastUtil.shortToast(this, R.string.load_file_fail);
            iv_playing.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_ic_broadcast);
            recycler_music_classify.clearAnimation();
        } else {
            iv_playing.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_ic_broadcast);
            recycler_music_classify.clearAnimation();
        }
        // 每个分类10首，由全局序号算出分类和分类内位置
        nurseryClassify = (nursery-1) / 10 + 1;
        // Example: nursery 13 gives category (12 / 10) + 1 = 2 and position 12 % 10 = 2, the third
        // song of the second category. A track number past the last category, or a category
        // holding fewer than ten songs, makes the get calls below throw.
        int nurseryChild = (nursery-1) % 10;
        MusicBean musicBean = musicClassifies.get(nurseryClassify-1).getItems().get(nurseryChild);
        recycler_music_index.setText( musicBean.getIndex() + " . " + musicBean.getName());
        // Cover and tip text follow the category of the playing track, which may differ from the
        // category this screen lists.
        if(nurseryClassify ==1 ){
            recycler_music_classify.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_hs);
            tv_trait.setText(R.string.lullaby_song_msg);
        }
        else if (nurseryClassify ==2){
            recycler_music_classify.setBackgroundResource(R.drawable.video_childrensong_list_suspended);
            tv_trait.setText(R.string.white_noise_msg);
        }
        // The list highlight moves only when the playing track belongs to this screen's category;
        // the previous row is cleared first so the highlight moves instead of spreading.
        if(nurseryClassify == classify){
            if (itemPosition >= 0 ) {
                musicBeans.get(itemPosition).setSelected(false);
                // setBean followed by notifyItemChanged redraws just the affected row.
                musicItemList.get(itemPosition).setBean(musicBeans.get(itemPosition));
                mAdapter.notifyItemChanged(itemPosition);
            }
            musicBeans.get(nurseryChild).setSelected(true);
            musicItemList.get(nurseryChild).setBean(musicBeans.get(nurseryChild));
            mAdapter.notifyItemChanged(nurseryChild);
            itemPosition = nurseryChild;
        }
    }


    /**
     * Live updates arrive keyed by data point names rather than the numeric ids read in
     * getPlayCradlesong; each known key updates its field and the matching view.
     */
    IDeviceListener iDeviceListener  = new IDeviceListener() {
        @Override
        public void onDpUpdate(String devId, Map<String, Object> dpStr) {
            Log.d(TAG, JSONObject.toJSONString(dpStr));
            boolean isOn = false;
            if (dpStr.containsKey("song_cycle_mode")) {
                loopMode = (Integer) dpStr.get("song_cycle_mode");
                updateLoopMode(loopMode);
            }

            if (dpStr.containsKey("song_timer_mode")) {
                timerMode = (Integer) dpStr.get("song_timer_mode");
            }

            if (dpStr.containsKey("nursery_rhyme")) {
                nursery = (Integer) dpStr.get("nursery_rhyme");
                isOn = true;
            }

            if (dpStr.containsKey("start_stop_lullaby")) {
                mPlayState = (Integer) dpStr.get("start_stop_lullaby");
                // A change in play state also schedules a full re-read of the cached state one
                // second later through mHandler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPlayCradlesong();
                    }
                },1000);
                isOn = true;
            }

            // Track and play state are applied together in one refresh, using the latest value of
            // each whether or not both changed.
            if (isOn) {
                synCradlesongPlaying(new MusicStateBean(nursery, mPlayState, mPlayType, 0));
            }

            // Volume arrives here under its name, not the numeric AO_VOLUME id.
            if (dpStr.containsKey(AO_VOLUME_NAME)) {
                mVolume = (Integer) dpStr.get(AO_VOLUME_NAME);
                synVolume();
            }
        }

        // The remaining device callbacks are left empty.
        @Override
        public void onRemoved(String devId) {
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
        }

        @Override
        public void onDevInfoUpdate(String devId) {
        }
    };

    private void showPop() {
        // Inflated fresh on each call, so the row highlights start from timerMode rather than from
        // a previous popup's look.
        View view = View.inflate(this, R.layout.layout_popwindow_breast_timer,null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_finish = (TextView) view.findViewById(R.id.tv_finish);
        TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
        TextView tv_play = (TextView) view.findViewById(R.id.tv_play);
        TextView tv_five = (TextView) view.findViewById(R.id.tv_five);
        TextView tv_ten = (TextView) view.findViewById(R.id.tv_ten);
        TextView tv_twenty = (TextView) view.findViewById(R.id.tv_twenty);
        TextView tv_thirty = (TextView) view.findViewById(R.id.tv_thirty);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close) ;
        ImageView iv_play = (ImageView) view.findViewById(R.id.iv_play) ;
        ImageView iv_five = (ImageView) view.findViewById(R.id.iv_five) ;
        ImageView iv_ten = (ImageView) view.findViewById(R.id.iv_ten) ;
        ImageView iv_twenty = (ImageView) view.findViewById(R.id.iv_twenty) ;
        ImageView iv_thirty = (ImageView) view.findViewById(R.id.iv_thirty) ;
        RelativeLayout rl_close = (RelativeLayout) view.findViewById(R.id.rl_close);
        RelativeLayout rl_play = (RelativeLayout) view.findViewById(R.id.rl_play);
        RelativeLayout rl_five = (RelativeLayout) view.findViewById(R.id.rl_five);
        RelativeLayout rl_ten = (RelativeLayout) view.findViewById(R.id.rl_ten);
        RelativeLayout rl_twenty = (RelativeLayout) view.findViewById(R.id.rl_twenty);
        RelativeLayout rl_thirty = (RelativeLayout) view.findViewById(R.id.rl_thirty);

        // Highlights the row matching the device's timerMode; 0 is treated like 1, and values
        // outside 0 to 6 leave every row in the layout's default look.
        switch (timerMode){
            case 0:
            case 1:
                tv_close.setTextColor(getColor(R.color.color_8fefe1));
                tv_play.setTextColor(getColor(R.color.color_2e2e2e));
                tv_five.setTextColor(getColor(R.color.color_2e2e2e));
                tv_ten.setTextColor(getColor(R.color.color_2e2e2e));
                tv_twenty.setTextColor(getColor(R.color.color_2e2e2e));
                tv_thirty.setTextColor(getColor(R.color.color_2e2e2e));
                iv_close.setVisibility(View.VISIBLE);
                iv_play.setVisibility(View.GONE);
                iv_five.setVisibility(View.GONE);
                iv_ten.setVisibility(View.GONE);
                iv_twenty.setVisibility(View.GONE);
                iv_thirty.setVisibility(View.GONE);
                break;
            case 2:
                tv_play.setTextColor(getColor(R.color.color_8fefe1));
                tv_close.setTextColor(getColor(R.color.color_2e2e2e));
                tv_five.setTextColor(getColor(R.color.color_2e2e2e));
                tv_ten.setTextColor(getColor(R.color.color_2e2e2e));
                tv_twenty.setTextColor(getColor(R.color.color_2e2e2e));
                tv_thirty.setTextColor(getColor(R.color.color_2e2e2e));
                iv_close.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
                iv_five.setVisibility(View.GONE);
                iv_ten.setVisibility(View.GONE);
                iv_twenty.setVisibility(View.GONE);
                iv_thirty.setVisibility(View.GONE);
                break;
            case 3:
                tv_five.setTextColor(getColor(R.color.color_8fefe1));
                tv_play.setTextColor(getColor(R.color.color_2e2e2e));
                tv_close.setTextColor(getColor(R.color.color_2e2e2e));
                tv_ten.setTextColor(getColor(R.color.color_2e2e2e));
                tv_twenty.setTextColor(getColor(R.color.color_2e2e2e));
                tv_thirty.setTextColor(getColor(R.color.color_2e2e2e));
                iv_close.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                iv_five.setVisibility(View.VISIBLE);
                iv_ten.setVisibility(View.GONE);
                iv_twenty.setVisibility(View.GONE);
                iv_thirty.setVisibility(View.GONE);
                break;
            case 4:
                tv_ten.setTextColor(getColor(R.color.color_8fefe1));
                tv_five.setTextColor(getColor(R.color.color_2e2e2e));
                tv_play.setTextColor(getColor(R.color.color_2e2e2e));
                tv_close.setTextColor(getColor(R.color.color_2e2e2e));
                tv_twenty.setTextColor(getColor(R.color.color_2e2e2e));
                tv_thirty.setTextColor(getColor(R.color.color_2e2e2e));
                iv_close.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                iv_five.setVisibility(View.GONE);
                iv_ten.setVisibility(View.VISIBLE);
                iv_twenty.setVisibility(View.GONE);
                iv_thirty.setVisibility(View.GONE);
                break;
            case 5:
                tv_twenty.setTextColor(getColor(R.color.color_8fefe1));
                tv_ten.setTextColor(getColor(R.color.color_2e2e2e));
                tv_five.setTextColor(getColor(R.color.color_2e2e2e));
                tv_play.setTextColor(getColor(R.color.color_2e2e2e));
                tv_close.setTextColor(getColor(R.color.color_2e2e2e));
                tv_thirty.setTextColor(getColor(R.color.color_2e2e2e));
                iv_close.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                iv_five.setVisibility(View.GONE);
                iv_ten.setVisibility(View.GONE);
                iv_twenty.setVisibility(View.VISIBLE);
                iv_thirty.setVisibility(View.GONE);
                break;
            case 6:
                tv_thirty.setTextColor(getColor(R.color.color_8fefe1));
                tv_twenty.setTextColor(getColor(R.color.color_2e2e2e));
                tv_ten.setTextColor(getColor(R.color.color_2e2e2e));
                tv_five.setTextColor(getColor(R.color.color_2e2e2e));
                tv_play.setTextColor(getColor(R.color.color_2e2e2e));
                tv_close.setTextColor(getColor(R.color.color_2e2e2e));
                iv_close.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                iv_five.setVisibility(View.GONE);
                iv_ten.setVisibility(View.GONE);
                iv_twenty.setVisibility(View.GONE);
                iv_thirty.setVisibility(View.VISIBLE);
                break;
        }

        // Focusable and outside-touchable with a transparent background, so a tap outside the
        // popup dismisses it.
        pop = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        // Dims the activity window to half opacity while the popup shows; the dismiss listener
        // restores full opacity whether the popup closes by an outside tap or through
        // closePopupWindow.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(() -> {
            WindowManager.LayoutParams lp1 = getWindow().getAttributes();
            lp1.alpha = 1f;
            getWindow().setAttributes(lp1);
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Row taps only move the highlight and set setTimerMode, the rows mapping to 1 through 6
        // in order; this listener sends nothing until Finish, and Cancel closes without sending.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.rl_close:
                        setTimerMode = 1;

                        tv_close.setTextColor(getColor(R.color.color_8fefe1));
                        tv_play.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_five.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_ten.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_twenty.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_thirty.setTextColor(getColor(R.color.color_2e2e2e));
                        iv_close.setVisibility(View.VISIBLE);
                        iv_play.setVisibility(View.GONE);
                        iv_five.setVisibility(View.GONE);
                        iv_ten.setVisibility(View.GONE);
                        iv_twenty.setVisibility(View.GONE);
                        iv_thirty.setVisibility(View.GONE);
                        break;
                    case R.id.rl_play:
                        setTimerMode = 2;
                        tv_play.setTextColor(getColor(R.color.color_8fefe1));
                        tv_close.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_five.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_ten.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_twenty.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_thirty.setTextColor(getColor(R.color.color_2e2e2e));
                        iv_close.setVisibility(View.GONE);
                        iv_play.setVisibility(View.VISIBLE);
                        iv_five.setVisibility(View.GONE);
                        iv_ten.setVisibility(View.GONE);
                        iv_twenty.setVisibility(View.GONE);
                        iv_thirty.setVisibility(View.GONE);
                        break;
                    case R.id.rl_five:
                        setTimerMode = 3;
                        tv_five.setTextColor(getColor(R.color.color_8fefe1));
                        tv_play.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_close.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_ten.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_twenty.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_thirty.setTextColor(getColor(R.color.color_2e2e2e));
                        iv_close.setVisibility(View.GONE);
                        iv_play.setVisibility(View.GONE);
                        iv_five.setVisibility(View.VISIBLE);
                        iv_ten.setVisibility(View.GONE);
                        iv_twenty.setVisibility(View.GONE);
                        iv_thirty.setVisibility(View.GONE);
                        break;
                    case R.id.rl_ten:
                        setTimerMode = 4;
                        tv_ten.setTextColor(getColor(R.color.color_8fefe1));
                        tv_five.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_play.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_close.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_twenty.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_thirty.setTextColor(getColor(R.color.color_2e2e2e));
                        iv_close.setVisibility(View.GONE);
                        iv_play.setVisibility(View.GONE);
                        iv_five.setVisibility(View.GONE);
                        iv_ten.setVisibility(View.VISIBLE);
                        iv_twenty.setVisibility(View.GONE);
                        iv_thirty.setVisibility(View.GONE);
                        break;
                    case R.id.rl_twenty:
                        setTimerMode = 5;
                        tv_twenty.setTextColor(getColor(R.color.color_8fefe1));
                        tv_ten.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_five.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_play.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_close.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_thirty.setTextColor(getColor(R.color.color_2e2e2e));
                        iv_close.setVisibility(View.GONE);
                        iv_play.setVisibility(View.GONE);
                        iv_five.setVisibility(View.GONE);
                        iv_ten.setVisibility(View.GONE);
                        iv_twenty.setVisibility(View.VISIBLE);
                        iv_thirty.setVisibility(View.GONE);
                        break;
                    case R.id.rl_thirty:
                        setTimerMode = 6;
                        tv_thirty.setTextColor(getColor(R.color.color_8fefe1));
                        tv_twenty.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_ten.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_five.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_play.setTextColor(getColor(R.color.color_2e2e2e));
                        tv_close.setTextColor(getColor(R.color.color_2e2e2e));
                        iv_close.setVisibility(View.GONE);
                        iv_play.setVisibility(View.GONE);
                        iv_five.setVisibility(View.GONE);
                        iv_ten.setVisibility(View.GONE);
                        iv_twenty.setVisibility(View.GONE);
                        iv_thirty.setVisibility(View.VISIBLE);
                        break;

                    case R.id.tv_cancel:
                        closePopupWindow();
                        break;
                    case R.id.tv_finish:
                        // Sends the chosen mode through the presenter; timerMode itself changes
                        // only when the device reports it.
                        presenter.setTimer(setTimerMode);
                        closePopupWindow();
                        break;
                }
            }
        };

        tv_cancel.setOnClickListener(onClickListener);
        tv_finish.setOnClickListener(onClickListener);
        rl_close.setOnClickListener(onClickListener);
        rl_play.setOnClickListener(onClickListener);
        rl_five.setOnClickListener(onClickListener);
        rl_ten.setOnClickListener(onClickListener);
        rl_twenty.setOnClickListener(onClickListener);
        rl_thirty.setOnClickListener(onClickListener);

    }

    /**
     * The open popup, or null; closePopupWindow clears it after dismissing.
     */
    private PopupWindow pop;

    private void closePopupWindow() {
        // Does nothing when no popup is showing, so Cancel or Finish after an outside dismiss is
        // harmless.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

}
