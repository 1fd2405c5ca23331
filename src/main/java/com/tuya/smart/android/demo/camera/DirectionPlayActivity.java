/*
 * Plays a video bundled in the app's resources full-screen in landscape, with a sliding control
 * bar holding play/pause buttons, a seek bar and elapsed/total time labels. onCreate binds the
 * views, wires the listeners, creates the MediaPlayer and hands it to the ScalableVideoView, then
 * sets the data source and prepares it. onPrepared fills in the duration and starts playback. One
 * Handler drives two messages: a 500 ms tick that repeats itself to refresh the time and seek bar,
 * and a one-shot that slides the bar away five seconds after playback starts or the video is
 * tapped outside portrait. Pausing, completion and destroy cancel both messages.
 */
package com.tuya.smart.android.demo.camera;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.camera.view.ScalableVideoView;

import java.io.IOException;

public class DirectionPlayActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
                                                          MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, SeekBar.OnSeekBarChangeListener {
    private String filePath;
    RelativeLayout control_ll;
    SeekBar mSeekBar;
    TextView startTime;
    TextView endTime;
    ImageView playOrPause ;
    ImageView porgress_playOrPause;
    ScalableVideoView videoSuf;
    ImageView exitFullScreen;
    private MediaPlayer mPlayer;
    public static final int UPDATE_TIME = 1;
    public static final int HIDE_CONTROL = 2;
    /**
     * True while the control bar is on screen. hideControl clears it and showControl sets it.
     */
    private boolean isShow = true;
    String uri;

    /**
     * Runs on the main thread, so updateTime and hideControl can touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TIME:
                    updateTime();
                    // The tick reschedules itself, so it keeps running until
                    // removeMessages(UPDATE_TIME) is called.
                    mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 500);
                    break;
                case HIDE_CONTROL:
                    hideControl();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setLightStatusBarColor(this);
        setContentView(R.layout.activity_diretion_play);
        // The layout is forced to landscape, so the orientation checks below normally allow the
        // auto-hide.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        initView();
        initEvent();
        // initPlayer must run before setDataSource, which uses mPlayer and the view it was
        // attached to.
        try {
            initPlayer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setDataSource();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only a playing video is paused here, and the pause is not undone on resume.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mHandler.removeMessages(UPDATE_TIME);
            mHandler.removeMessages(HIDE_CONTROL);
            playOrPause.setVisibility(View.VISIBLE);
            porgress_playOrPause.setSelected(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        control_ll=(RelativeLayout)findViewById(R.id.control_ll);
        videoSuf=(ScalableVideoView)findViewById(R.id.surfaceView);
        mSeekBar=(SeekBar)findViewById(R.id.tv_progess);
        videoSuf.setClickable(false);
        startTime=(TextView)findViewById(R.id.tv_start_time);
        endTime=(TextView)findViewById(R.id.tv_end_time);
        playOrPause=(ImageView)findViewById(R.id.playOrPause);
        porgress_playOrPause=(ImageView)findViewById(R.id.porgress_playOrPause);
        exitFullScreen=(ImageView)findViewById(R.id.exitFullScreen);
    }

    private void initEvent() {
        playOrPause.setOnClickListener(this);
        videoSuf.setOnClickListener(this);
        porgress_playOrPause.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        exitFullScreen.setOnClickListener(this);
    }

    private void initPlayer() throws IOException {
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPreparedListener(this);
        videoSuf.setMediaPlayer(mPlayer);
    }

    private void setDataSource() {
        try {
            filePath = getIntent().getStringExtra("filePath");
            // Builds an android.resource URI from the package name and the "filePath" extra, so
            // the clip must live in this app's resources.
            uri= "android.resource://" + getPackageName() + "/" + filePath;
            mPlayer.setDataSource(getApplicationContext(), Uri.parse(uri));
            // Preparation goes through the view, and onPrepared is called once the player is
            // ready.
            videoSuf.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTime() {
        //设置正在播放的时长
        startTime.setText(formatTime(mPlayer.getCurrentPosition()));
        //更新进度条
        mSeekBar.setProgress(mPlayer.getCurrentPosition());
    }

    /**
     * The seek bar uses milliseconds for its range, so progress values can be passed straight to
     * seekTo.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        startTime.setText(formatTime(mp.getCurrentPosition()));
        endTime.setText(formatTime(mp.getDuration()));
        mSeekBar.setMax(mp.getDuration());

        mSeekBar.setProgress(mp.getCurrentPosition());
        // The player is not yet playing at this point, so play() takes its start branch.
        play();

    }




    /**
     * Converts milliseconds to zero-padded mm:ss. For example, 75500 gives 1 minute and 15
     * seconds, so "01:15". Minutes are not capped, so 6,000,000 ms gives "100:00".
     */
    public String formatTime(long i) {
        String str = null;
        long minute = i / 1000 / 60;
        long second = i / 1000 % 60;
        String minuteStr = minute + "";
        if (minuteStr.length() < 2) {
            minuteStr = "0" + minuteStr;
        }
        String secondStr = second + "";
        if (secondStr.length() < 2) {
            secondStr = "0" + secondStr;
        } str = minuteStr + ":" + secondStr;
        return str;
    }



    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        //播放完成刷新时间和进度条
        updateTime();
        //停止刷新时间
        mHandler.removeMessages(UPDATE_TIME);
        mHandler.removeMessages(HIDE_CONTROL);
        playOrPause.setVisibility(View.VISIBLE);
        porgress_playOrPause.setSelected(false);
    }

    /**
     * Toggles playback. The overlay button and the selected state of the bar button follow the new
     * state.
     */
    public void play() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mHandler.removeMessages(UPDATE_TIME);
            mHandler.removeMessages(HIDE_CONTROL);
            playOrPause.setVisibility(View.VISIBLE);
            porgress_playOrPause.setSelected(false);
        } else {
            mPlayer.start();
            // The first refresh comes 500 ms after start. The handler repeats it from then on.
            mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 500);
            // Schedules the five-second auto-hide only when the screen is not portrait.
            if (getResources().getConfiguration().orientation!= Configuration.ORIENTATION_PORTRAIT)
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROL, 5*1000);
            playOrPause.setVisibility(View.INVISIBLE);
            porgress_playOrPause.setSelected(true);
        }
    }
    /**
     * Also stops the tick, so the time labels freeze while the bar is hidden.
     */
    private void hideControl() {
        if (getResources().getConfiguration().orientation !=Configuration.ORIENTATION_PORTRAIT) {
            isShow = false;
            mHandler.removeMessages(UPDATE_TIME);
            // Slides the bar down by its own height, moving it off the bottom edge.
            control_ll.animate().setDuration(300).translationY(control_ll.getHeight());
        }
    }
    /**
     * Tapping the video while the bar is visible toggles playback. Tapping while it is hidden only
     * brings the bar back.
     */
    private void showControl() {
        if (isShow)
            play();
        isShow = true;
        mHandler.removeMessages(HIDE_CONTROL);
        // Restarts the tick right away, because hideControl stopped it. The tick restarts even
        // when paused.
        mHandler.sendEmptyMessage(UPDATE_TIME);
        control_ll.animate().setDuration(300).translationY(0);
        // Clears any pending hide and sets a new one, so each tap gives another five seconds.
        if (getResources().getConfiguration().orientation !=Configuration.ORIENTATION_PORTRAIT)
            mHandler.sendEmptyMessageDelayed(HIDE_CONTROL, 5*1000);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Checking fromUser keeps the setProgress calls in updateTime from seeking back into the
        // player.
        if (mPlayer != null && fromUser)
            mPlayer.seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playOrPause:
            case R.id.porgress_playOrPause:
                play();
                break;
            case R.id.surfaceView:
                showControl();
                break;
            // Exiting full screen closes the activity, and onDestroy then restores portrait.
            case R.id.exitFullScreen:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped and released here.
        mPlayer.stop();
        mPlayer.release();
        // Removes pending messages so the handler does not call into the released player.
        mHandler.removeMessages(UPDATE_TIME);
        mHandler.removeMessages(HIDE_CONTROL);
        // Puts the orientation back to portrait before the activity goes away.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
