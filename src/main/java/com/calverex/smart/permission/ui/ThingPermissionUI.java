/*
 * Shows a full-width dialog that lists the permission groups an Activity still lacks, lets the
 * user request them, and tears itself down once everything is granted or the user closes it. Every
 * Builder's create() loads its settings into one process-wide instance through init. init merges
 * permissions and custom rows, adjusts the static default group rows, and builds the dialog on the
 * UI thread. parseData and refreshData work out which rows are still ungranted from the live
 * permission state, and requestPermission passes requests to ThingPermission and routes each
 * result back through refreshData. showPermissionUI must follow create(), onDestroy resets the
 * per-caller fields so the next init can adopt a new Activity, and an optional per-scene limit
 * suppresses the dialog for 48 hours after a dismissal.
 */
package com.calverex.smart.permission.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.permission.ui.R;
import com.calverex.smart.permission.ui.adapter.PermissionAdapter;
import com.calverex.smart.permission.ui.adapter.SpacesItemDecoration;
import com.calverex.smart.permission.ui.bean.PermissionBean;
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.permission.ui.dialog.PermissionUIDialog;
import com.calverex.smart.permission.ui.dialog.PermissionUIRecyclerView;
import com.calverex.smart.permission.ui.utils.ThingPermissionGroup;
import com.calverex.smart.permission.ui.utils.ThingPermissionType;
import com.calverex.smart.uicommonanimation.transition.ThingTransition;
import com.calverex.smart.uicommonanimation.transition.enums.PopupAnimType;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ApplicationUtil;
import com.calverex.smart.utils.StringUtils;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.widget.ThingTextView;
import com.calverex.smart.widget.common.button.ThingCommonButton;
import com.calverex.utilscore.callback.InnerRationaleCallbacks;
import com.calverex.utilscore.callback.PermissionDialog;
import com.calverex.utilscore.callback.PermissionListener;
import com.calverex.utilscore.callback.PermissionOriginResultListener;
import com.calverex.utilscore.thingpermission.ThingPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description <权限总管理，负责整体流程>
 */
public class ThingPermissionUI {
    /**
     * Log tag used for every L.d message this class writes.
     */
    public final static String TAG = "thingpermission-ui";
    /**
     * Raw permission strings gathered across init calls; hasPermission checks all of them and the
     * allow-all button requests all of them, whether or not they have a visible row.
     */
    private List<String> mPermissons = new ArrayList<>();
    /**
     * Notified of close, back-key and deny-guide button events; cleared in onDestroy.
     */
    private PermissionUIDismissListener dismissListener;
    /**
     * Receives the granted, denied and raw result callbacks of every request started by
     * requestPermission.
     */
    private PermissionUIListener mListener;

    /**
     * Activity that owns the dialog; it is null between onDestroy and the next init, and that is
     * the only point at which a new caller is adopted.
     */
    private Activity mContext;
    /**
     * Built at most once per owner in initDialog and released in onDestroy.
     */
    private PermissionUIDialog mDialog;
    /**
     * Rows handed to the adapter, rebuilt by parseData so that only ungranted default groups and
     * ungranted custom rows are listed.
     */
    private List<PermissionBean> mPerList = new ArrayList<>();
    /**
     * Caller-supplied rows, merged across init calls while skipping entries already present; they
     * are shown whether or not their group has a default row.
     */
    private List<PermissionBean> mCustomPerList = new ArrayList<>();
    /**
     * Only when this is true and mScene is non-empty does onDestroy store the dismissal time and
     * checkFortyEightHourLimit enforce the quiet period.
     */
    private boolean hasLimit = false;
    /**
     * 48 h in milliseconds: 48 × 60 × 60 × 1000 = 172,800,000.
     */
    private static long FORTY_EIGHT_HOUR_TIME = 48 * 60 * 60 * 1000;
    /**
     * Preference key under which the last dismissal time for this scene is stored.
     */
    private String mScene;
    /**
     * Told on each showPermissionUI call whether the time limit blocked the dialog.
     */
    private LimitTimeCallBack mCallBack;
    /**
     * 默认权限集合
     */
    private static Map<String, PermissionBean> defaultPermissions;
    /**
     * 添加到已有group的权限集合
     */
    private static Map<String, List<String>> addToExistPermissions;
    /**
     * 添加到已有group的描述集合
     */
    private static Map<String, String> addToExistItemDescs;


    /**
     * Views inflated from permission_dialog_view; initDialog binds them and onDestroy drops them.
     */
    private ThingTextView mTvTitle;
    private PermissionUIRecyclerView mRcList;
    private ThingTextView mTVClose;
    private ThingCommonButton mBtnAllowAccess;
    private PermissionAdapter mAdapter;

    /**
     * Guide dialog from the never-ask path, kept so that onDestroy can close it if it is still
     * showing.
     */
    private Dialog denyDialog;

    /**
     * Collects one caller's settings; nothing takes effect until create() passes them to the
     * shared instance.
     */
    public static class Builder {
        private Activity context;
        private PermissionUIListener listener;
        private PermissionUIDismissListener dismissListener;
        private List<String> permissions;
        private List<PermissionBean> perBeanList;
        private Map<String, List<String>> perMap;
        private Map<String, String> perItemDescMap;
        private boolean enableLimit;
        private String scene;
        private LimitTimeCallBack callBack;

        /**
         * Only the Activity is required; every other setting may stay null and init skips it.
         */
        public Builder(Activity context) {
            this.context = context;
        }

        /**
         * 添加权限
         */
        public Builder addPermissions(@NonNull String... perms) {
            return addPermissions(Arrays.asList(perms));
        }

        /**
         * 添加权限
         */
        public Builder addPermissions(@NonNull List<String> perms) {
            // Appends, so repeated calls accumulate; duplicates are filtered later in init, and
            // only against strings the instance already holds.
            if (permissions == null) {
                permissions = new ArrayList<>();
            }
            permissions.addAll(perms);
            return this;
        }

        /**
         * 是否限定场景
         *
         * @param scene 场景id
         * @param limit true 48小时最多弹出一次
         */
        public Builder addLimitForScene(String scene, boolean limit) {
            this.scene = scene;
            this.enableLimit = limit;
            return this;
        }

        public Builder addPermissionUI(@NonNull List<PermissionBean> perBeanList) {
            // Replaces any list set by an earlier call instead of appending to it.
            if (this.perBeanList == null) {
                this.perBeanList = new ArrayList<>();
            } else {
                this.perBeanList.clear();
            }
            this.perBeanList.addAll(perBeanList);

            return this;
        }

        /**
         * 添加权限到已存在group
         *
         * @param group   group类型
         * @param perms   添加的权限
         */
        public Builder addPermissionToExistGroup(ThingPermissionGroup.GroupType group, @NonNull String... perms) {
            if (this.perMap == null) {
                this.perMap = new HashMap<>();
            }

            List<String> list = new ArrayList<>();
            for (String permission : perms) {
                list.add(permission);
            }
            // put replaces the list for that group, so two calls for the same group keep only the
            // second call's permissions; init then writes this list onto the default row for the
            // group.
            this.perMap.put(group.getName(), list);
            return this;
        }

        public Builder addPermissionItemDescToExistGroup(ThingPermissionGroup.GroupType group, String desc) {
            if (this.perItemDescMap == null) {
                this.perItemDescMap = new HashMap<>();
            }
            // The last description set for a group wins, and init writes it onto that group's
            // default row.
            perItemDescMap.put(group.getName(),desc);
            return this;
        }

        public Builder setListener(@NonNull PermissionUIListener mListener) {
            this.listener = mListener;
            return this;
        }

        public Builder setDismissListener(@NonNull PermissionUIDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setLimitTimeCallBack(@NonNull LimitTimeCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public ThingPermissionUI create() {
            // Every Builder configures the same object, so a second create() either merges into or
            // replaces the state left by the first, depending on the checks in init.
            ThingPermissionUIInstance.instance.init(this);
            return ThingPermissionUIInstance.instance;
        }
    }

    /**
     * The JVM initializes this holder once, on first access, which yields a single
     * ThingPermissionUI per process.
     */
    private static class ThingPermissionUIInstance {
        private static final ThingPermissionUI instance = new ThingPermissionUI();
    }

    private void initDefaultData() {
        // Filled once per process with the strings of whichever Activity is current at that
        // moment; later calls leave the map as it is, including any changes init has already made
        // to its beans.
        if (defaultPermissions == null && mContext != null) {
            defaultPermissions = new HashMap<>();
            defaultPermissions.put(ThingPermissionGroup.GroupType.THING_LOCATION.getName(), new PermissionBean(
                    R.drawable.icon_location, mContext.getString(R.string.thing_permission_manager_location_title),
                    mContext.getString(R.string.thing_permission_manager_location_desc)));

            defaultPermissions.put(ThingPermissionGroup.GroupType.THING_RECORD_AUDIO.getName(), new PermissionBean(
                    R.drawable.icon_microphone, mContext.getString(R.string.thing_permission_manager_microphone_title),
                    mContext.getString(R.string.thing_permission_manager_microphone_desc)));

            defaultPermissions.put(ThingPermissionGroup.GroupType.THING_EXTERNAL_STORAGE.getName(), new PermissionBean(
                    R.drawable.icon_extral, mContext.getString(R.string.thing_permission_manager_external_title),
                    mContext.getString(R.string.thing_permission_manager_external_desc)));

            defaultPermissions.put(ThingPermissionGroup.GroupType.THING_CAMERA.getName(), new PermissionBean(
                    R.drawable.icon_camera, mContext.getString(R.string.thing_permission_manager_camera_title),
                    mContext.getString(R.string.thing_permission_manager_camera_desc)));

            defaultPermissions.put(ThingPermissionGroup.GroupType.THING_BLUE_TOOTH.getName(), new PermissionBean(
                    R.drawable.icon_bluetooth, mContext.getString(R.string.thing_permission_manager_bluetooth_title),
                    mContext.getString(R.string.thing_permission_manager_bluetooth_desc)));
        }
    }

    /**
     * Must run on the main thread. If the current owner is a different Activity class, the old
     * owner is torn down first, unless the dialog reports that its Activity is in front.
     */
    @MainThread
    public void init(Builder builder) {
        //过滤非法调用
        if (mContext != null && !(mContext.getClass().equals(builder.context.getClass()))) {
            L.d(TAG, "PermissionUI: init context change invoke onDestroy");
            if (mDialog != null && mDialog.isActivityFront()) {
                // The existing prompt keeps priority, so this builder's settings are dropped
                // entirely.
                L.d(TAG, "PermissionUI: init context change but isActivity front");
                return;
            } else {
                onDestroy();
            }
        }

        // mContext is only replaced after onDestroy has nulled it. A finished or destroyed
        // instance of the same class is torn down first so the new caller is adopted.
        if (mContext != null && mContext != builder.context && !checkActivityActivated(mContext)) {
            onDestroy();
        }
        // If a live Activity of the same class still owns the instance, it remains the owner and
        // this call only merges settings into it.
        if (mContext == null)
            this.mContext = builder.context;

        // Scalar settings and listeners are replaced outright, so the latest builder wins even
        // when the owner is kept.
        hasLimit = builder.enableLimit;
        mScene = builder.scene;
        mListener = builder.listener;
        this.dismissListener = builder.dismissListener;
        mCallBack = builder.callBack;
        if (null != builder.perBeanList)
            for (PermissionBean bean : builder.perBeanList) {
                // Custom rows accumulate across calls; the duplicate check relies on
                // PermissionBean equality.
                if (!mCustomPerList.contains(bean)) {
                    mCustomPerList.add(bean);
                }
            }
        // The first batch is copied unchanged, so duplicates inside it remain; later batches add
        // only strings not yet present.
        if (mPermissons.size() == 0) {
            if (null != builder.permissions)
                mPermissons.addAll(builder.permissions);
        } else {
            if (null != builder.permissions)
                for (String s : builder.permissions) {
                    if (!mPermissons.contains(s)) {
                        mPermissons.add(s);
                    }
                }
        }

        // The static fields hold the builder's own maps, possibly null, so when onDestroy clears
        // them it also empties the builder's maps.
        addToExistPermissions = builder.perMap;
        addToExistItemDescs = builder.perItemDescMap;
        initDefaultData();

        // These overrides change the shared default beans, and the changes persist for later
        // callers because defaultPermissions is never rebuilt. Groups without a default row are
        // ignored.
        if (null != addToExistPermissions) {
            for (Map.Entry<String, List<String>> entry : addToExistPermissions.entrySet()) {
                String group = entry.getKey();
                List<String> perms = entry.getValue();
                if (defaultPermissions.containsKey(group)) {
                    defaultPermissions.get(group).setPermissions(perms);
                }
            }
        }

        if (null != addToExistItemDescs) {
            for (Map.Entry<String, String> entry : addToExistItemDescs.entrySet()) {
                String group = entry.getKey();
                String itemDesc = entry.getValue();
                if (defaultPermissions.containsKey(group)) {
                    defaultPermissions.get(group).setDesc(itemDesc);
                }
            }
        }

        // Activity.runOnUiThread runs the block at once when called on the UI thread; otherwise it
        // queues it, ahead of the show request later posted from the same thread by
        // showPermissionUI.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDialog();
            }
        });
    }

    /**
     * 初始化UI dialog
     */
    private void initDialog() {
        // Views are built once per owner; later init calls for the same owner reuse them and only
        // run parseData again.
        if (this.mDialog == null && this.mContext != null) {
            mDialog = new PermissionUIDialog(mContext);
            View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.permission_dialog_view, null);
            mTvTitle = inflate.findViewById(R.id.tv_title);
            mRcList = inflate.findViewById(R.id.rc_per_list);
            mTVClose = inflate.findViewById(R.id.tv_close);
            mBtnAllowAccess = inflate.findViewById(R.id.btn_allow_access);
            mAdapter = new PermissionAdapter();
            mRcList.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false));
            // Row spacing of 16 dp, converted to pixels for the screen density.
            mRcList.addItemDecoration(new SpacesItemDecoration(0, ThingCommonUtil.dip2px(this.mContext, 16)));
            mRcList.setAdapter(mAdapter);
            initListener();
            // Title is formatted with the application's display name.
            mTvTitle.setText(StringUtils.format(mContext, R.string.thing_permission_manager_def_title,
                    ApplicationUtil.getApplicationName(mContext, mContext.getPackageName())));
            mDialog.setContentView(inflate);
            // Outside touches are ignored, so only the close text, the back key or a full grant
            // closes the dialog.
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            if (window != null) {
                // Zero padding, a transparent background and MATCH_PARENT width let the inflated
                // layout span the full screen width.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
                window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }

            ThingTransition.Companion.getInstance().showDialogAnimation(mDialog, PopupAnimType.B2T);
        }
        // Runs on every init, so rows reflect current grants and any newly merged permissions; if
        // no ungranted rows remain, the instance is torn down immediately.
        parseData();
    }

    /**
     * 展示UI
     */
    public void showPermissionUI() {
        // mContext is null before create() and after onDestroy.
        if (mContext == null) {
            L.d(TAG, "PermissionUI:mContext is null");
            return;
        }

        // The callback always receives the limit result first, even when every permission is
        // already granted.
        boolean ifHitLimit = checkFortyEightHourLimit();
        if (null != mCallBack) {
            mCallBack.ifHitTimeLimit(ifHitLimit);
        }

        // Nothing is shown when every permission is granted or the quiet period is active; neither
        // case stores a new dismissal time.
        if (hasPermission() || ifHitLimit) {
            L.d(TAG, "PermissionUI: refreshData all hasPermission: " + hasPermission() + "ifHitLimit: " + ifHitLimit);
            return;
        } else {
            //处理activity已经销毁的情况避免crash
            if (!checkActivityActivated(mContext)) {
                return;
            }
            // Showing is posted, so the dialog's existence, visibility and the Activity state are
            // checked again when the block runs.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != mDialog && !mDialog.isShowing()) {
                        if (checkActivityActivated(mContext)) {
                            mDialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * A null, finishing or destroyed Activity counts as inactive, and the dialog is not shown on
     * it.
     */
    private boolean checkActivityActivated(final Activity activity) {
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * 检查ui场景是否过期
     * 过去48小时内弹出过，再次启动时不需要弹出
     */
    private boolean checkFortyEightHourLimit() {

        // Without a limit or a scene key, the dialog is never blocked.
        if (!hasLimit)
            return false;
        if (TextUtils.isEmpty(mScene)) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();

        // Value written by onDestroy under the scene key; 0 means no dismissal has been recorded.
        long lastDismissTimeMillis = ThingSecurityPreferenceGlobalUtil.getLong(mScene);
        if (0 == lastDismissTimeMillis) {
            return false;
        }
        // Example: dismissal at 1,000,000,000 ms and now at 1,100,000,000 ms gives 100,000,000 <
        // 172,800,000, so the dialog is blocked; at 1,200,000,000 ms the difference of 200,000,000
        // lets it show.
        if (currentTimeMillis - lastDismissTimeMillis < FORTY_EIGHT_HOUR_TIME) {
            return true;
        }
        return false;
    }

    /**
     * 外部手动关闭权限UI
     */
    public void dismissPermissionUI() {
        // Same teardown as the close text, but without calling dismissListener.onDismiss.
        L.d(TAG, "PermissionUI: dismissPermissionUI");
        onDestroy();
    }

    /**
     * 权限分类，组装数据
     */
    private void parseData() {
        // Rows are rebuilt from scratch on each call.
        mPerList.clear();
        if (mPermissons != null) {
            // Permissions are grouped by ThingPermissionGroup, and only groups with a default row
            // become rows; strings in other groups get no row but still count in hasPermission and
            // in the allow-all request.
            Map<String, List<String>> sortPerList = ThingPermissionGroup.parsePermissions(mPermissons);
            for (Map.Entry<String, List<String>> entry : sortPerList.entrySet()) {
                String group = entry.getKey();
                List<String> perms = entry.getValue();
                if (defaultPermissions.containsKey(group)) {
                    PermissionBean permissionBean = defaultPermissions.get(group);
                    // This changes the shared static bean, so its permissions and state carry over
                    // to later callers until overwritten.
                    permissionBean.setPermissions(perms);
                    permissionBean.setGroup(group);
                    boolean hasPerm = ThingPermission.hasPermissions(mContext, perms.toArray(new String[0]));
                    permissionBean.setHasPermission(hasPerm);

                    if (!hasPerm && TextUtils.equals(ThingPermissionGroup.GroupType.THING_LOCATION.getName(), group)) {
                        if (perms.size() == 2
                                && ThingPermission.hasPermissions(mContext, ThingPermissionType.PERMISSION_ACCESS_COARSE_LOCATION)) {
                            permissionBean.setSpecialIntro(mContext.getString(R.string.thing_permission_manager_only_coarse_allow_desc));
                        } else {
                            permissionBean.setSpecialIntro(null);
                        }
                    }

                    // handleSpecialLocationIntro applies the same coarse-only rule and returns
                    // null for granted or non-location rows; its value is the one the bean keeps.
                    permissionBean.setSpecialIntro(handleSpecialLocationIntro(hasPerm, permissionBean));

                    // Granted groups get no row.
                    if (!hasPerm) {
                        mPerList.add(permissionBean);
                    }
                }
            }

        }
        // Custom rows are checked against their own permission lists, and ungranted ones are
        // appended after the default rows.
        if (mCustomPerList != null && mCustomPerList.size() != 0) {
            List<PermissionBean> customList = new ArrayList<>();
            for (PermissionBean permissionBean : mCustomPerList) {
                boolean hasPerm = ThingPermission.hasPermissions(mContext, permissionBean.getPermissions()
                        .toArray(new String[0]));
                permissionBean.setHasPermission(hasPerm);
                if (!hasPerm)
                    customList.add(permissionBean);
            }
            mPerList.addAll(customList);
            //自定义的权限列表添加到mPermissons中
            for (PermissionBean bean : mCustomPerList) {
                if (!mPermissons.contains(bean.getPermissions())) {
                    mPermissons.addAll(bean.getPermissions());
                }
            }
        }
        // With no adapter yet, the rows are computed but not displayed; with an empty list the
        // whole instance is torn down, so requesting already-granted permissions ends the prompt
        // as soon as it is built.
        if (null != mAdapter && null != mPerList) {
            if (mPerList.isEmpty()) {
                dismissPermissionUI();
                return;
            }
            mAdapter.setPermissionList(mPerList);
        }
    }

    /**
     * Called after each request result and on window focus changes; it re-checks grants on the UI
     * thread.
     */
    private void refreshData() {
        if (mContext == null)
            return;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once every collected permission is granted, the instance tears down without
                // calling dismissListener.onDismiss.
                if (hasPermission()) {
                    L.d(TAG, "PermissionUI: refreshData all hasPermission");
                    onDestroy();
                    return;
                }

                if (mPerList == null || mPerList.size() == 0){
                    return;
                }

                // Each row is updated in place; removing and re-inserting at the same index keeps
                // order and size, so rows that became granted stay listed with hasPermission set
                // for the adapter.
                for (int i = 0; i < mPerList.size(); i++) {
                    PermissionBean permissionBean = mPerList.get(i);
                    boolean hasPerm = ThingPermission.hasPermissions(mContext, permissionBean.getPermissions().toArray(new String[0]));
                    permissionBean.setHasPermission(hasPerm);
                    permissionBean.setSpecialIntro(handleSpecialLocationIntro(hasPerm, permissionBean));
                    mPerList.remove(i);
                    mPerList.add(i, permissionBean);
                }

                if (mAdapter != null){

                    if (mPerList != null && mPerList.isEmpty()){
                        dismissPermissionUI();
                        return;
                    }

                    // Redraws every row with its updated grant state and intro text.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returns the coarse-only hint when a location row is ungranted, holds exactly two
     * permissions, and coarse location alone is granted. Example: fine and coarse requested, user
     * allowed only approximate location: hasPerm false, size 2, coarse true, so the hint text is
     * returned; any other case returns null.
     */
    private String handleSpecialLocationIntro(boolean hasPerm,PermissionBean permissionBean) {
        if (!hasPerm && TextUtils.equals(permissionBean.getGroup(), ThingPermissionGroup.GroupType.THING_LOCATION.getName())) {
            List<String> permissions = permissionBean.getPermissions();
            if (permissions.size() == 2) {
                if (ThingPermission.hasPermissions(mContext, ThingPermissionType.PERMISSION_ACCESS_COARSE_LOCATION)) {
                    return mContext.getString(R.string.thing_permission_manager_only_coarse_allow_desc);
                }
            }
        }
        return null;
    }

    /**
     * Wires all view events; it must run after initDialog has created the views and the adapter.
     */
    private void initListener() {
        //关闭弹窗
        mTVClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss listener is told before teardown clears it.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                onDestroy();
            }
        });

        mBtnAllowAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests every collected string, including ones already granted and ones without
                // a row.
                requestPermission(mPermissons.toArray(new String[0]));
            }
        });

        mAdapter.setOnPerClickListener(new PermissionAdapter.OnPerItemClickListener() {

            @Override
            public void onItemClick(PermissionBean permissionBean,int position) {
                // A row tap requests only that row's permissions.
                requestPermission(permissionBean.getPermissions().toArray(new String[0]));
            }
        });

        if (mDialog != null) {
            mDialog.setOnWindowFocusChangedListener(new PermissionUIDialog.onWindowFocusChangedListener() {
                @Override
                public void onRefresh() {
                    // Focus changes trigger a re-check, so grants made while the dialog lacked
                    // focus are picked up.
                    refreshData();
                }
            });

            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first back-key event counts, and repeats are ignored; returning
                    // false leaves the event unconsumed, so the dialog's default back handling
                    // still runs.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                        onDestroy();
                    }
                    return false;
                }
            });
        }
    }

    private void requestPermission(@NonNull String... perm) {
        if (mContext == null) {
            L.d(TAG, "PermissionUI: requestPermission mContext is null");
            return;
        }
        // ThingPermission's own rationale and request dialogs are disabled; this class supplies
        // only the never-ask guide dialog below.
        ThingPermission.init(mContext).addPermissions(perm)
                .useThingRationale(false)
                .useThingDialogRequest(false)
                .setPermissionOriginResultListener(new PermissionOriginResultListener() {
                    @Override
                    public void onPermissionsResult(String[] requestCodes, int[] grantResults) {
                        if (mListener != null) {
                            mListener.onPermissionOriginResult(requestCodes, grantResults);
                        }
                    }
                })
                .setPermissionDialog(new PermissionDialog() {
            @Override
            public Dialog getRationaleDialog(InnerRationaleCallbacks callbacks) {
                // No rationale dialog is shown before a normal request.
                return null;
            }

            @Override
            public Dialog getNeverAskRationaleDialog(final InnerRationaleCallbacks callbacks, String permission) {
                if(mContext == null)
                    return null;
                // Gets a readable name for the permission; if it is empty, the title of the first
                // custom row containing the permission is used, and the name may still stay empty.
                String permanentDenyPermission = ThingPermissionGroup.getPermanentDenyPerm(mContext,permission);
                if(TextUtils.isEmpty(permanentDenyPermission) && mCustomPerList != null){
                    for(PermissionBean b : mCustomPerList){
                        if(b != null){
                            if(b.getPermissions().contains(permission)){
                                permanentDenyPermission = b.getTitle();
                                break;
                            }
                        }
                    }
                }

                // The guide dialog is stored so onDestroy can close it; each button first forwards
                // the choice to the library callbacks and then notifies the dismiss listener.
                denyDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "",
                        StringUtils.format(mContext, R.string.thing_permission_manager_deny_guide_desc, permanentDenyPermission),
                        mContext.getString(R.string.thing_permission_manager_go_settings), mContext.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                callbacks.onRationaleAccepted();
                                if (dismissListener != null) {
                                    dismissListener.onDenyConfirmClick();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                callbacks.onRationaleDenied();
                                if (dismissListener != null) {
                                    dismissListener.onDenyCancelClick();
                                }
                            }
                        });
                return denyDialog;
            }

        })
                .setListener(new PermissionListener() {
            @Override
            public void onGranted(List<String> perms, boolean isAll) {
                if (mListener != null) {
                    mListener.onGranted(perms, isAll);
                }
                // Refreshing updates row states, or tears the instance down when everything is
                // granted.
                refreshData();
            }

            @Override
            public void shouldShowNeverAskRationale() {
            }

            @Override
            public void shouldShowRationale() {

            }

            @Override
            public void onDenied(List<String> perms) {
                if (mListener != null) {
                    mListener.onDenied(perms);
                }
                // Denials also refresh, so rows reflect whatever subset was granted.
                refreshData();
            }
        }).startRequest();

    }

    /**
     * 是否已经允许
     */
    private boolean hasPermission() {
        // True only when every collected string is granted; it reads mContext, so callers check
        // that first.
        boolean hasAllPermission = ThingPermission.hasPermissions(mContext, mPermissons.toArray(new String[0]));
        return hasAllPermission;
    }

    /**
     * Reached from the close text, the back key, dismissPermissionUI, an empty parseData result
     * and refreshData after a full grant.
     */
    public void onDestroy() {
        // The time is stored on every teardown while the limit is active, including automatic
        // closing after all grants, so any dismissal starts the quiet period.
        if (hasLimit) {
            if (!TextUtils.isEmpty(mScene)) {
                //记录权限弹层消失时间
                ThingSecurityPreferenceGlobalUtil.set(mScene, System.currentTimeMillis());
            }
        }
        if (null != denyDialog) {
            if (denyDialog.isShowing()) {
                denyDialog.dismiss();
            }
            denyDialog = null;
        }
        // When this runs on the UI thread, runOnUiThread executes the block inline, so the dialog
        // is dismissed before the fields below are nulled; any exception just drops the dialog
        // reference.
        if (mContext != null && !mContext.isDestroyed()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mDialog != null) {
                            if (mContext != null && !mContext.isDestroyed()) {
                                L.d(TAG, "PermissionUI: onDestroy removeObserver");
                                mDialog.removeObserver();
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }
                            mDialog = null;
                        }
                    } catch (Exception e) {
                        L.d(TAG, "PermissionUI: onDestroy exception mDialog");
                        mDialog = null;
                    }
                }
            });

        }else {
            mDialog = null;
        }
        // Per-caller collections are cleared, while the static defaultPermissions keeps its beans
        // and their changes.
        if (null != mPermissons) {
            mPermissons.clear();
        }

        if (null != mPerList) {
            mPerList.clear();
        }

        if (null != mCustomPerList) {
            mCustomPerList.clear();
        }

        // These are the builder's own map objects, so clearing them empties the builder's maps as
        // well.
        if (addToExistPermissions != null) {
            addToExistPermissions.clear();
        }

        if (addToExistItemDescs != null) {
            addToExistItemDescs.clear();
        }
        dismissListener = null;
        mListener = null;
        // With mContext null, the next init adopts whichever Activity calls it.
        mContext = null;
        mCallBack = null;
        hasLimit = false;
        mScene = null;
        mTvTitle = null;
        mRcList = null;
        mTVClose = null;
        mBtnAllowAccess = null;
        mAdapter = null;
    }

}
