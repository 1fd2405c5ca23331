/*
 * Shows a list of lullabies or white-noise tracks for one device, chosen by the "classify" intent
 * extra, and keeps a bottom player bar, loop-mode control and volume popup in step with the
 * device's data points. Track names come from a JSON string resource parsed into all categories.
 * Only the category matching the screen becomes list rows. Play state, loop mode and volume are
 * read from the home detail on every resume and then followed live through a registered device
 * listener. Both paths go through synCradlesongPlaying and synVolume. Taps on rows and the loop
 * control go to the presenter, and volume changes are published straight to the device.
 */
package com.tuya.smart.android.demo.camera;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.bluetooth.NewBreastPumpActivity;
import com.tuya.smart.android.demo.camera.bean.MusicBean;
import com.tuya.smart.android.demo.camera.bean.MusicClassify;
import com.tuya.smart.android.demo.camera.bean.MusicStateBean;
import com.tuya.smart.android.demo.camera.item.MusicItem;
import com.tuya.smart.android.demo.camera.presenter.CradlesongPlayPresenter;
import com.tuya.smart.android.demo.camera.view.ICradlesongView;
import com.tuya.smart.android.demo.family.FamilyManager;
import com.tuya.smart.android.demo.family.recyclerview.adapter.BaseRVAdapter;
import com.tuya.smart.android.demo.utils.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicPanelActivity extends BaseActivity implements ICradlesongView {
    /**
     * Data-point name used in live updates, while AO_VOLUME is the numeric id used when publishing
     * and when reading the home detail.
     */
    public static final String AO_VOLUME_NAME = "ao_volume";
    public static final String AO_VOLUME = "246";
    /**
     * Intent extra key that carries the device id read in initListener.
     */
    public static final String DEV_ID = "devId";
    private static int timerMode = 1;
    Animation rotateAnimation;
    @BindView(R.id.toolbar_top_view)
    Toolbar toolbar_top_view;
    @BindView(R.id.img_title_classify)
    ImageView img_title_classify;
    @BindView(R.id.tv_classify)
    TextView tv_classify;
    @BindView(R.id.tv_trait1)
    TextView tv_trait1;
    @BindView(R.id.tv_trait2)
    TextView tv_trait2;
    @BindView(R.id.music_rv)
    RecyclerView rv;

    @BindView(R.id.iv_volum)
    ImageView iv_volum;
    @BindView(R.id.iv_volum1)
    ImageView iv_volum1;
    @BindView(R.id.volume_seekbar)
    VerticalSeekBar volume_seekbar;
    @BindView(R.id.rl_volum_container)
    RelativeLayout rl_volum_container;
    @BindView(R.id.music_progress_container)
    RelativeLayout music_progress_container;
    @BindView(R.id.recycler_music_classify)
    ImageView recycler_music_classify;
    @BindView(R.id.iv_playing)
    ImageView iv_playing;
    @BindView(R.id.recycler_music_index)
    TextView recycler_music_index;
    @BindView(R.id.tv_trait)
    TextView tv_trait;
    @BindView(R.id.rl_play_list)
    RelativeLayout rl_play_list;
    @BindView(R.id.iv_play_list)
    ImageView iv_play_list;
    @BindView(R.id.tv_play_list)
    TextView tv_play_list;

    private IThingSmartCameraP2P mCameraP2P;
    private List<MusicItem> musicItemList;
    private BaseRVAdapter<MusicItem> mAdapter;
    private ArrayList<MusicBean> musicBeans;
    private ArrayList<MusicClassify> musicClassifies;
    private IThingDevice iTuyaDevice;
    String devId;
    int classify;
    private Unbinder unbinder;
    public String json;
    int mPlayType;
    /**
     * Row currently highlighted in the list, or -1 before any track of this category has been
     * shown as playing.
     */
    int itemPosition = -1;
    int mStatus;
    /**
     * Global 1-based track number across all categories, or -1 until the device reports one.
     */
    int nursery = -1;
    int nurseryClassify = -1;
    int mPlayState;
    private int loopMode = 1;

    int time;
    /**
     * Seconds the volume popup stays visible after the last interaction; each touch resets time to
     * this value.
     */
    int seekbarShowTime = 5;
    private Handler mHandler = new Handler();

    /**
     * Counts time down once per second and hides the popup when it reaches 1. With time = 5 the
     * popup hides about five seconds after the last reset. The null check covers a run after
     * onDestroy, once unbind has cleared the view fields.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (time > 1) {
                time--;
                mHandler.postDelayed(runnable, 1000);
            } else {
                if (rl_volum_container != null) {
                    rl_volum_container.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Ordered to match loop-mode values 0 to 3: list, loop, random, single loop.
     */
    private String[] playTypeName;
    CradlesongPlayPresenter presenter;
    int mVolume;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initAdapter, which reads json and classify. initAdapter must
        // run before initListener, which attaches the click listener to mAdapter.
        super.onCreate(savedInstanceState);
        setLightStatusBarColor(this);
        setContentView(R.layout.activity_music_panel);
        this.unbinder = ButterKnife.bind(this);
        initToolbar();
        initTitle();
        initView();
        initAdapter();

        initListener();
    }

    private void initView() {
        json = getString(R.string.file_list);
        // Defaults to 0, which matches neither styled branch below, so only 1 and 2 change the
        // header.
        classify = getIntent().getIntExtra("classify", 0);
        Log.d("meggie", "classify:" + classify);
        if (classify == 1) {
            toolbar_top_view.setBackgroundResource(R.drawable.video_childrensong_list_hs_bg);
            img_title_classify.setBackgroundResource(R.drawable.video_childrensong_list_hs);
            tv_classify.setText(R.string.lullaby_song_title);
            tv_trait1.setText(R.string.lullaby_song_trait1);
            tv_trait2.setText(R.string.lullaby_song_trait2);
            recycler_music_classify.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_hs);
            tv_trait.setText(R.string.lullaby_song_msg);
        } else if (classify == 2) {
            toolbar_top_view.setBackgroundResource(R.drawable.video_childrensong_list_b_bg);
            img_title_classify.setBackgroundResource(R.drawable.video_childrensong_list_broadcast);
            tv_classify.setText(R.string.white_noise_title);
            tv_trait1.setText(R.string.white_noise_trait1);
            tv_trait2.setText(R.string.white_noise_trait2);
            recycler_music_classify.setBackgroundResource(R.drawable.video_childrensong_list_suspended);
            tv_trait.setText(R.string.white_noise_msg);
        }
        playTypeName = new String[]{getString(R.string.music_play_type_list), getString(R.string.music_play_type_loop),
                getString(R.string.music_play_type_random), getString(R.string.music_play_type_single_loop)};
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_360anim);
    }

    /**
     * Builds the device handle and presenter from the devId extra and registers the listener, so
     * live data-point changes reach onDpUpdate until onDestroy.
     */
    private void initListener() {
        devId = getIntent().getStringExtra(MusicPanelActivity.DEV_ID);
        iTuyaDevice = ThingHomeSdk.newDeviceInstance(devId);
        presenter = new CradlesongPlayPresenter(this, devId, iTuyaDevice);
        iTuyaDevice.registerDeviceListener(iDeviceListener);
        mAdapter.setOnItemViewClickListener(new BaseRVAdapter.OnItemViewClickListener<MusicItem>() {
            @Override
            public void onItemViewClick(MusicItem data, int parentPosition, int itemViewPosition) {
                MusicStateBean musicStateBean = new MusicStateBean();
                musicStateBean.setPlayState(2);//2: play
                // Sends the row's key as the track index and the current mPlayType, asking the
                // device to start that track.
                musicStateBean.setIndex(musicBeans.get(itemViewPosition).getKey());
                musicStateBean.setPlayType(mPlayType);
                presenter.setMusicData(musicStateBean);
            }
        });

        // loopMode % 2 + 1 always yields 1 or 2. loopMode 1 gives 2, and loopMode 2 gives 1.
        // Only the local loopMode is used here; it changes when getPlayCradlesong re-reads data
        // point 251.
        rl_play_list.setOnClickListener(v -> {
            tv_play_list.setText(playTypeName[loopMode % 2 + 1]);
            // Only the label changes here; the icon follows when updateLoopMode runs after the
            // next home-detail read.
            presenter.setLoopMode(loopMode % 2 + 1);
        });

        iv_volum.setOnClickListener(v -> {
            Log.d("meggie", "iv_volum.setOnTouchListener");
            // Re-arms the countdown. Each click also posts another runnable, and the popup hides
            // once time runs down.
            time = seekbarShowTime;
            rl_volum_container.setVisibility(View.VISIBLE);
            mHandler.postDelayed(runnable, 1000);
        });
        // Every callback resets the countdown so the popup stays open while in use. The volume is
        // published only on release, not on each progress step.
        volume_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                time = seekbarShowTime;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                time = seekbarShowTime;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                time = seekbarShowTime;
                setVolume(seekBar.getProgress());
            }
        });

        volume_seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("meggie", "volume_seekbar.setOnTouchListener");
                time = seekbarShowTime;
                // Returning false lets the seek bar still handle the touch itself.
                return false;
            }
        });
    }

    /**
     * Sets the loop-mode icon and label. Values outside 0 to 3 leave both unchanged.
     */
    private void updateLoopMode(int loopMode) {
        switch (loopMode) {
            case 0:
                iv_play_list.setImageResource(R.drawable.video_play_ic);
                tv_play_list.setText(R.string.music_play_type_list);
                break;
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

    /**
     * Fetches the whole home detail and stores it as the current home. It then reads this device's
     * data points and pushes loop mode, play state and volume into the UI. Runs on every onResume.
     */
    public void getPlayCradlesong() {
        ThingHomeSdk.newHomeInstance(FamilyManager.getInstance().getCurrentHome().getHomeId())
                .getHomeDetail(new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        FamilyManager.getInstance().setCurrentHome(bean);
                        for (DeviceBean dev : bean.getDeviceList()) {
                            // Stops at the first device whose id matches; no match leaves the UI
                            // untouched.
                            if (dev.getDevId().equals(devId)) {
                                Map<String, Object> map = dev.getDps();
                                Log.d("meggie", JSONObject.toJSONString(map).toString());
                                // 251: loop mode, 252: timer mode
                                if (map.get("251") != null) {
                                    try {
                                        // A value that is not an Integer fails the cast and is
                                        // only logged.
                                        loopMode = (int) map.get("251");
                                        updateLoopMode(loopMode);
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                                if (map.get("252") != null) {
                                    try {
                                        timerMode = (int) map.get("252");
                                    } catch (Exception e) {
                                        Log.e(NewBreastPumpActivity.TAG, e.getMessage());
                                    }
                                }
                                boolean updatePlay = false;
                                if (map.get("248") != null) {
                                    nursery = (int) map.get("248");
                                    updatePlay = true;
                                }
                                if (map.get("235") != null) {
                                    mPlayState = (int) map.get("235");
                                    // States above 90, such as 98 or 99, are reset to 0 on this
                                    // path. The load-failure toast in synCradlesongPlaying
                                    // therefore comes only from live updates.
                                    if (mPlayState > 90) {
                                        mPlayState = 00;
                                    }
                                    updatePlay = true;
                                }
                                if (updatePlay) {
                                    // Uses whichever of nursery and mPlayState is already stored
                                    // when only one of them was present.
                                    synCradlesongPlaying(new MusicStateBean(nursery, mPlayState, mPlayType, 0));
                                }
                                // The seek bar check avoids touching views after unbind has nulled
                                // them.
                                if (map.get("246") != null && volume_seekbar != null) {
                                    mVolume = (int) map.get(AO_VOLUME);
                                    synVolume();
                                }
                                break;
                            }
                        }
                    }

                    // Failures are ignored, and the panel keeps its previous values.
                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }
                });

    }

    /**
     * Publishes {"246": volume} and stores mVolume only on success. On error, the seek bar keeps
     * the user's position while mVolume keeps the old value.
     */
    public synchronized void setVolume(int volume) {
        HashMap<String, Integer> param = new HashMap<>();
        param.put(AO_VOLUME, volume);
        iTuyaDevice.publishDps(JSONObject.toJSONString(param), new IResultCallback() {
            @Override
            public void onSuccess() {
                mVolume = volume;
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }

    /**
     * A volume of 0 switches both icons to their muted images, and any other value shows the
     * sound-on images.
     */
    void synVolume() {
        volume_seekbar.setProgress(mVolume);
        if (mVolume == 0) {
            iv_volum.setBackgroundResource(R.drawable.video_childrensong_list_ic_sound_close);
            iv_volum1.setBackgroundResource(R.drawable.video_childrensong_list_ic_sound2);
        } else {
            iv_volum.setBackgroundResource(R.drawable.video_childrensong_list_ic_sound);
            iv_volum1.setBackgroundResource(R.drawable.video_childrensong_list_ic_sound1);
        }
    }

    IDeviceListener iDeviceListener = new IDeviceListener() {
        @Override
        public void onDpUpdate(String devId, Map<String, Object> dpStr) {
            Log.d("meggie", JSONObject.toJSONString(dpStr));
            boolean updatePlay = false;
            if (dpStr.containsKey("nursery_rhyme")) {
                nursery = (int) dpStr.get("nursery_rhyme");
                updatePlay = true;
            }
            if (dpStr.containsKey("start_stop_lullaby")) {
                mPlayState = (int) dpStr.get("start_stop_lullaby");
                updatePlay = true;
            }
            // Redraws only when the track or play state changed, so a volume-only update skips
            // synCradlesongPlaying.
            if (updatePlay) {
                synCradlesongPlaying(new MusicStateBean(nursery, mPlayState, mPlayType, 0));
            }
            if (dpStr.containsKey(AO_VOLUME_NAME)) {
                mVolume = (int) dpStr.get(AO_VOLUME_NAME);
                synVolume();
            }
        }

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

    /**
     * Keeps every category in musicClassifies, which synCradlesongPlaying indexes. Rows are built
     * only for the category equal to classify. If none matches, musicBeans stays null and the list
     * is empty.
     */
    private void initAdapter() {
        musicClassifies = new ArrayList<>();
        musicItemList = new ArrayList<>();

        JSONArray jsonArray = JSONObject.parseArray(json);
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each element is serialised again and parsed as MusicClassify to get a typed bean.
            MusicClassify bean = JSONObject.parseObject(JSONObject.toJSONString(jsonArray.get(i)), MusicClassify.class);
            musicClassifies.add(bean);
            if (bean.getClassify() == classify) {
                // The same MusicBean list backs the rows, the click handler's position lookup and
                // the selection updates.
                musicBeans = bean.getItems();
                for (MusicBean musicBean : musicBeans) {
                    musicItemList.add(new MusicItem(musicBean));
                }
            }
        }
        mAdapter = new BaseRVAdapter<>();
        mAdapter.setItemViewList(musicItemList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(mAdapter);
    }


    private void initTitle() {
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads device state each time the screen becomes visible, catching changes made while
        // it was hidden.
        getPlayCradlesong();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Releases the device handle created in initListener.
        iTuyaDevice.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showResult(String res, String msg) {
        // Shows the message only when the presenter reports "0".
        if (res.equals("0")) {
            ToastUtil.shortToast(this, msg);
        }
    }

    /**
     * Ignores index 0 or less and calls after the views have been cleared. States 2 to 4 show the
     * pause icon and spin the cover. States 98 and 99 show a load-failure toast, and every other
     * state shows the play icon without spinning.
     */
    @Override
    public void synCradlesongPlaying(MusicStateBean bean) {
        if (bean.getIndex() > 0 && music_progress_container != null && iv_playing != null) {
            nursery = bean.getIndex();
            int playState = bean.getPlayState();
            this.mPlayState = playState;
            switch (playState) {
                case 2:
                case 3:
                case 4:
                    iv_playing.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_ic_pause);
                    recycler_music_classify.startAnimation(rotateAnimation);//Image rotation
                    music_progress_container.setVisibility(View.VISIBLE);
                    break;
                //98, 99: music file failed to load
                case 98:
                case 99:
                    ToastUtil.shortToast(this, R.string.load_file_fail);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MusicPanelActivity.this, R.string.load_file_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                    iv_playing.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_ic_broadcast);
                    recycler_music_classify.clearAnimation();
                    break;
                default:
                    iv_playing.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_ic_broadcast);
                    recycler_music_classify.clearAnimation();
                    break;
            }
            // Maps the global track number to a category and a row, assuming ten tracks per
            // category in array order. For example, nursery 13 gives category (12 / 10) + 1 = 2
            // and row 12 % 10 = 2, and nursery 1 gives category 1, row 0.
            nurseryClassify = (nursery - 1) / 10 + 1;
            int index = (nursery - 1) % 10;
            Log.d("meggie", "sysMusicProgress nurseryClassify:" + nurseryClassify + "   index:" + index);
            // The bottom bar always shows the playing track, even when it belongs to the other
            // category.
            MusicBean musicBean = musicClassifies.get(nurseryClassify - 1).getItems().get(index);
            recycler_music_index.setText(musicBean.getIndex() + " . " + musicBean.getName());
            Log.d("meggie", "sysMusicProgress recycler_music_index:" + musicBean.getIndex() + "." + musicBean.getName());

            if (nurseryClassify == 1) {
                recycler_music_classify.setBackgroundResource(R.drawable.video_childrensong_bottomplayer_hs);
                tv_trait.setText(R.string.lullaby_song_msg);
            } else if (nurseryClassify == 2) {
                recycler_music_classify.setBackgroundResource(R.drawable.video_childrensong_list_suspended);
                tv_trait.setText(R.string.white_noise_msg);
            }
            // The list highlight moves only when the playing track is in this screen's category.
            // The previous row is cleared first so at most one row stays selected.
            if (nurseryClassify == classify) {
                if (itemPosition >= 0) {//Last Position
                    musicBeans.get(itemPosition).setSelected(false);
                    musicItemList.get(itemPosition).setBean(musicBeans.get(itemPosition));
                    mAdapter.notifyItemChanged(itemPosition);
                }

                musicBeans.get(index).setSelected(true);
                musicItemList.get(index).setBean(musicBeans.get(index));
                mAdapter.notifyItemChanged(index);
                itemPosition = index;
            }
        }
    }

}
