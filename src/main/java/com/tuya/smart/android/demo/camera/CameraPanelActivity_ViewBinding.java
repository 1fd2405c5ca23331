/*
 * Connects the camera panel activity to the views in its inflated layout, and later lets go of
 * them. The constructor looks up each view by resource id, checks that it has the expected class
 * and stores it in a field of the activity. unbind() sets every one of those fields back to null
 * and clears the stored activity. Create the binding only after the layout is on screen, and call
 * unbind at most once; a second call fails.
 */
package com.tuya.smart.android.demo.camera;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.widget.circleprogress.LoadingCircleProgressView;

/**
 * Binds the activity's view fields by hand so the activity can use them directly. The only state
 * is the activity reference, which is kept until unbind.
 */
public class CameraPanelActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind call. It also serves as the flag that
   * rejects a second unbind.
   */
  private CameraPanelActivity target;

  /**
   * Uses the window's decor view as the search root, so the whole window hierarchy is searched.
   * The content view must already be set; otherwise the first lookup finds nothing and the
   * constructor throws.
   */
  public CameraPanelActivity_ViewBinding(CameraPanelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches only the subtree of source. If an id is missing, or its view is not the
   * requested class, the library throws IllegalStateException naming the field. Fields already
   * assigned stay set on the activity. For example, without R.id.iv_bell in the layout, the first
   * 72 fields are assigned and the last lookup throws. No binding is returned, so unbind can never
   * clear those 72.
   */
  public CameraPanelActivity_ViewBinding(CameraPanelActivity target, View source) {
    this.target = target;

    // The video view is requested as the camera middleware's view class, so the layout must
    // declare that exact widget type or a subclass.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.camera_video_view, "field 'mVideoView'", ThingCameraView.class);
    target.muteImg = Utils.findRequiredViewAsType(source, R.id.camera_mute, "field 'muteImg'", ImageView.class);
    target.muteImgFull = Utils.findRequiredViewAsType(source, R.id.camera_mute_full, "field 'muteImgFull'", ImageView.class);
    // fullScreen and exitFullScreen are separate views, so the activity can show one and hide the
    // other when the orientation mode changes.
    target.fullScreen = Utils.findRequiredViewAsType(source, R.id.fullScreen, "field 'fullScreen'", ImageView.class);
    target.exitFullScreen = Utils.findRequiredViewAsType(source, R.id.exitFullScreen, "field 'exitFullScreen'", ImageView.class);
    // qualityImg is bound as an ImageView, so the element with this id in the layout must be an
    // image view, not a text view.
    target.qualityImg = Utils.findRequiredViewAsType(source, R.id.camera_quality, "field 'qualityImg'", ImageView.class);
    // Some notice containers are RelativeLayout and some are LinearLayout. Each requested class
    // must match the tag used in the layout, or the lookup throws.
    target.ll_ipc_notice_result_photo = Utils.findRequiredViewAsType(source, R.id.ll_ipc_notice_result_photo, "field 'll_ipc_notice_result_photo'", RelativeLayout.class);
    target.ll_ipc_notice_video = Utils.findRequiredViewAsType(source, R.id.ll_ipc_notice_video, "field 'll_ipc_notice_video'", LinearLayout.class);
    target.ll_ipc_notice_result_video = Utils.findRequiredViewAsType(source, R.id.ll_ipc_notice_result_video, "field 'll_ipc_notice_result_video'", RelativeLayout.class);
    target.tv_ipc_notice_video = Utils.findRequiredViewAsType(source, R.id.tv_ipc_notice_video, "field 'tv_ipc_notice_video'", TextView.class);
    target.tv_ipc_notice_phone = Utils.findRequiredViewAsType(source, R.id.tv_ipc_notice_phone, "field 'tv_ipc_notice_phone'", TextView.class);
    // Here the field name and the resource id differ. The field tv_ipc_notice_photo is filled from
    // R.id.tv_notice_result_photo, so renaming either one needs this line changed too.
    target.tv_ipc_notice_photo = Utils.findRequiredViewAsType(source, R.id.tv_notice_result_photo, "field 'tv_ipc_notice_photo'", TextView.class);
    target.tv_notice_result_video = Utils.findRequiredViewAsType(source, R.id.tv_notice_result_video, "field 'tv_notice_result_video'", TextView.class);
    target.tv_notice_online_number = Utils.findRequiredViewAsType(source, R.id.tv_notice_online_number, "field 'tv_notice_online_number'", TextView.class);
    target.tv_notice_online_number_spli = Utils.findRequiredViewAsType(source, R.id.tv_notice_online_number_spli, "field 'tv_notice_online_number_spli'", TextView.class);
    target.iv_notice_online_number = Utils.findRequiredViewAsType(source, R.id.iv_notice_online_number, "field 'iv_notice_online_number'", ImageView.class);
    target.tv_ipc_battery = Utils.findRequiredViewAsType(source, R.id.tv_ipc_battery, "field 'tv_ipc_battery'", TextView.class);
    target.imv_ipc_battery = Utils.findRequiredViewAsType(source, R.id.imv_ipc_battery, "field 'imv_ipc_battery'", ImageView.class);
    target.imv_ipc_wifi = Utils.findRequiredViewAsType(source, R.id.imv_ipc_wifi, "field 'imv_ipc_wifi'", ImageView.class);
    target.ll_sentor = Utils.findRequiredViewAsType(source, R.id.ll_sentor, "field 'll_sentor'", LinearLayout.class);
    target.tv_temperaturn = Utils.findRequiredViewAsType(source, R.id.tv_temperaturn, "field 'tv_temperaturn'", TextView.class);
    target.tv_humidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tv_humidity'", TextView.class);
    // The loading indicator is a GifView from a third-party library, not a platform widget. The
    // layout must use that class.
    target.imv_loging = Utils.findRequiredViewAsType(source, R.id.imv_loging, "field 'imv_loging'", GifView.class);
    target.imv_preview = Utils.findRequiredViewAsType(source, R.id.imv_preview, "field 'imv_preview'", ImageView.class);
    target.ll_check_box_r = Utils.findRequiredViewAsType(source, R.id.ll_check_box_r, "field 'll_check_box_r'", LinearLayout.class);
    target.ll_check_box = Utils.findRequiredViewAsType(source, R.id.ll_check_box, "field 'll_check_box'", LinearLayout.class);
    // Controls come in pairs. The plain name is an ImageView, and the name ending in _r is a
    // Button, as with bt_talk/bt_talk_r and bt_screen_shot/bt_screen_shot_r below. Swapping the
    // view types in the layout breaks the cast for that field.
    target.bt_video = Utils.findRequiredViewAsType(source, R.id.bt_video, "field 'bt_video'", ImageView.class);
    target.bt_video_r = Utils.findRequiredViewAsType(source, R.id.bt_video_r, "field 'bt_video_r'", Button.class);
    target.rl_talk = Utils.findRequiredViewAsType(source, R.id.rl_talk, "field 'rl_talk'", RelativeLayout.class);
    target.bt_talk = Utils.findRequiredViewAsType(source, R.id.bt_talk, "field 'bt_talk'", ImageView.class);
    target.tv_phone_intercom_hint = Utils.findRequiredViewAsType(source, R.id.tv_phone_intercom_hint, "field 'tv_phone_intercom_hint'", TextView.class);
    target.bt_talk_r = Utils.findRequiredViewAsType(source, R.id.bt_talk_r, "field 'bt_talk_r'", Button.class);
    target.bt_screen_shot = Utils.findRequiredViewAsType(source, R.id.bt_screen_shot, "field 'bt_screen_shot'", ImageView.class);
    target.bt_screen_shot_r = Utils.findRequiredViewAsType(source, R.id.bt_screen_shot_r, "field 'bt_screen_shot_r'", Button.class);
    // The PTZ direction controls are bound twice, once inside ptz_layout and once inside
    // ptz_layout_full_screen. The activity can reach both sets at any time, whichever one is
    // visible.
    target.ptz_layout = Utils.findRequiredViewAsType(source, R.id.ptz_layout, "field 'ptz_layout'", RelativeLayout.class);
    target.ptz_layout_full_screen = Utils.findRequiredViewAsType(source, R.id.ptz_layout_full_screen, "field 'ptz_layout_full_screen'", RelativeLayout.class);
    // The four direction buttons are ImageButton, unlike the other controls on the panel, which
    // are bound as ImageView or Button.
    target.ptz_up = Utils.findRequiredViewAsType(source, R.id.ptz_up, "field 'ptz_up'", ImageButton.class);
    target.ptz_left = Utils.findRequiredViewAsType(source, R.id.ptz_left, "field 'ptz_left'", ImageButton.class);
    target.ptz_right = Utils.findRequiredViewAsType(source, R.id.ptz_right, "field 'ptz_right'", ImageButton.class);
    target.ptz_down = Utils.findRequiredViewAsType(source, R.id.ptz_down, "field 'ptz_down'", ImageButton.class);
    target.ptz_up_full_screen = Utils.findRequiredViewAsType(source, R.id.ptz_up_full_screen, "field 'ptz_up_full_screen'", ImageButton.class);
    target.ptz_left_full_screen = Utils.findRequiredViewAsType(source, R.id.ptz_left_full_screen, "field 'ptz_left_full_screen'", ImageButton.class);
    target.ptz_right_full_screen = Utils.findRequiredViewAsType(source, R.id.ptz_right_full_screen, "field 'ptz_right_full_screen'", ImageButton.class);
    target.ptz_down_full_screen = Utils.findRequiredViewAsType(source, R.id.ptz_down_full_screen, "field 'ptz_down_full_screen'", ImageButton.class);
    target.tv_view_detail = Utils.findRequiredViewAsType(source, R.id.tv_view_detail, "field 'tv_view_detail'", TextView.class);
    target.tv_view_detail_video = Utils.findRequiredViewAsType(source, R.id.tv_view_detail_video, "field 'tv_view_detail_video'", TextView.class);
    target.camera_operat = Utils.findRequiredViewAsType(source, R.id.camera_operat, "field 'camera_operat'", ImageView.class);
    // Each feature tile below follows one pattern: a RelativeLayout container, an ImageView named
    // button..., and a TextView named tv_.... Adding a tile means adding three lookups here and
    // three null assignments in unbind.
    target.rl_photo_album = Utils.findRequiredViewAsType(source, R.id.rl_photo_album, "field 'rl_photo_album'", RelativeLayout.class);
    target.rl_grown = Utils.findRequiredViewAsType(source, R.id.rl_grown, "field 'rl_grown'", RelativeLayout.class);
    target.rl_replay = Utils.findRequiredViewAsType(source, R.id.rl_replay, "field 'rl_replay'", RelativeLayout.class);
    target.buttonReplay = Utils.findRequiredViewAsType(source, R.id.buttonReplay, "field 'buttonReplay'", ImageView.class);
    target.tv_replay = Utils.findRequiredViewAsType(source, R.id.tv_replay, "field 'tv_replay'", TextView.class);
    target.rl_cloud = Utils.findRequiredViewAsType(source, R.id.rl_cloud, "field 'rl_cloud'", RelativeLayout.class);
    target.buttonCloud = Utils.findRequiredViewAsType(source, R.id.buttonCloud, "field 'buttonCloud'", ImageView.class);
    target.tv_cloud = Utils.findRequiredViewAsType(source, R.id.tv_cloud, "field 'tv_cloud'", TextView.class);
    target.rl_detection = Utils.findRequiredViewAsType(source, R.id.rl_detection, "field 'rl_detection'", RelativeLayout.class);
    target.buttonDetection = Utils.findRequiredViewAsType(source, R.id.buttonDetection, "field 'buttonDetection'", ImageView.class);
    target.tv_detection = Utils.findRequiredViewAsType(source, R.id.tv_detection, "field 'tv_detection'", TextView.class);
    target.rl_perm = Utils.findRequiredViewAsType(source, R.id.rl_perm, "field 'rl_perm'", RelativeLayout.class);
    target.buttonPerm = Utils.findRequiredViewAsType(source, R.id.buttonPerm, "field 'buttonPerm'", ImageView.class);
    target.tv_perm = Utils.findRequiredViewAsType(source, R.id.tv_perm, "field 'tv_perm'", TextView.class);
    target.rl_music = Utils.findRequiredViewAsType(source, R.id.rl_music, "field 'rl_music'", RelativeLayout.class);
    target.buttonMusic = Utils.findRequiredViewAsType(source, R.id.buttonMusic, "field 'buttonMusic'", ImageView.class);
    target.tv_music = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'tv_music'", TextView.class);
    target.ll_others1 = Utils.findRequiredViewAsType(source, R.id.ll_others1, "field 'll_others1'", LinearLayout.class);
    target.rl_sleep = Utils.findRequiredViewAsType(source, R.id.rl_sleep, "field 'rl_sleep'", RelativeLayout.class);
    target.buttonSleep = Utils.findRequiredViewAsType(source, R.id.buttonSleep, "field 'buttonSleep'", ImageView.class);
    target.tv_sleep_count = Utils.findRequiredViewAsType(source, R.id.tv_sleep_count, "field 'tv_sleep_count'", TextView.class);
    // The _b views repeat rl_sleep, buttonSleep and tv_sleep_count with separate ids, so the
    // layout holds two independent copies of the sleep control.
    target.rl_sleep_b = Utils.findRequiredViewAsType(source, R.id.rl_sleep_b, "field 'rl_sleep_b'", RelativeLayout.class);
    target.buttonSleep_b = Utils.findRequiredViewAsType(source, R.id.buttonSleep_b, "field 'buttonSleep_b'", ImageView.class);
    target.tv_sleep_count_b = Utils.findRequiredViewAsType(source, R.id.tv_sleep_count_b, "field 'tv_sleep_count_b'", TextView.class);
    // The progress view is a custom class from the demo's base widget package, and it is requested
    // with that type.
    target.loading_circleView = Utils.findRequiredViewAsType(source, R.id.loading_circleView, "field 'loading_circleView'", LoadingCircleProgressView.class);
    target.iv_bell = Utils.findRequiredViewAsType(source, R.id.iv_bell, "field 'iv_bell'", ImageView.class);
  }

  /**
   * Drops the activity's references to its views and the binding's reference to the activity.
   * After this call, activity code that reads these fields gets null.
   */
  @Override
  public void unbind() {
    CameraPanelActivity target = this.target;
    // The check comes before any change, so calling unbind twice throws without touching the
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before the fields are reset. The binding then no longer holds the
    // activity, and any later unbind call hits the check above.
    this.target = null;

    // Every field assigned in the constructor is reset here, 73 in all. A field added to one list
    // must be added to the other, or unbind leaves it pointing at a detached view.
    target.mVideoView = null;
    target.muteImg = null;
    target.muteImgFull = null;
    target.fullScreen = null;
    target.exitFullScreen = null;
    target.qualityImg = null;
    target.ll_ipc_notice_result_photo = null;
    target.ll_ipc_notice_video = null;
    target.ll_ipc_notice_result_video = null;
    target.tv_ipc_notice_video = null;
    target.tv_ipc_notice_phone = null;
    target.tv_ipc_notice_photo = null;
    target.tv_notice_result_video = null;
    target.tv_notice_online_number = null;
    target.tv_notice_online_number_spli = null;
    target.iv_notice_online_number = null;
    target.tv_ipc_battery = null;
    target.imv_ipc_battery = null;
    target.imv_ipc_wifi = null;
    target.ll_sentor = null;
    target.tv_temperaturn = null;
    target.tv_humidity = null;
    target.imv_loging = null;
    target.imv_preview = null;
    target.ll_check_box_r = null;
    target.ll_check_box = null;
    target.bt_video = null;
    target.bt_video_r = null;
    target.rl_talk = null;
    target.bt_talk = null;
    target.tv_phone_intercom_hint = null;
    target.bt_talk_r = null;
    target.bt_screen_shot = null;
    target.bt_screen_shot_r = null;
    target.ptz_layout = null;
    target.ptz_layout_full_screen = null;
    target.ptz_up = null;
    target.ptz_left = null;
    target.ptz_right = null;
    target.ptz_down = null;
    target.ptz_up_full_screen = null;
    target.ptz_left_full_screen = null;
    target.ptz_right_full_screen = null;
    target.ptz_down_full_screen = null;
    target.tv_view_detail = null;
    target.tv_view_detail_video = null;
    target.camera_operat = null;
    target.rl_photo_album = null;
    target.rl_grown = null;
    target.rl_replay = null;
    target.buttonReplay = null;
    target.tv_replay = null;
    target.rl_cloud = null;
    target.buttonCloud = null;
    target.tv_cloud = null;
    target.rl_detection = null;
    target.buttonDetection = null;
    target.tv_detection = null;
    target.rl_perm = null;
    target.buttonPerm = null;
    target.tv_perm = null;
    target.rl_music = null;
    target.buttonMusic = null;
    target.tv_music = null;
    target.ll_others1 = null;
    target.rl_sleep = null;
    target.buttonSleep = null;
    target.tv_sleep_count = null;
    target.rl_sleep_b = null;
    target.buttonSleep_b = null;
    target.tv_sleep_count_b = null;
    target.loading_circleView = null;
    // The last assignment mirrors the last lookup in the constructor. Both lists end at the bell
    // icon, which makes it easy to confirm the two stay in step.
    target.iv_bell = null;
  }
}
