/*
 * Builds and runs a runtime permission request through a fluent chain. init picks the host
 * activity and a fragment manager, the setters collect permissions, listeners, an optional custom
 * dialog provider and rationale texts, and startRequest launches it. If everything is already
 * granted, the listener hears at once. Otherwise permissionHandle decides whether to show a
 * rationale first, then hands the list to a PermissionFragment. That fragment's callbacks route
 * granted, denied, raw and permanently denied results back to the configured listeners and
 * dialogs. Static helpers check grant and rationale state without an instance.
 */
package com.calverex.utilscore.thingpermission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.utilscore.bean.RationaleBean;
import com.calverex.utilscore.callback.InnerPermissionCallbacks;
import com.calverex.utilscore.callback.InnerRationaleCallbacks;
import com.calverex.utilscore.callback.PermissionDialog;
import com.calverex.utilscore.callback.PermissionListener;
import com.calverex.utilscore.callback.PermissionOriginResultListener;
import com.calverex.utilscore.ui.AppSettingsDialog;
import com.calverex.utilscore.ui.PermissionFragment;
import com.calverex.utilscore.ui.RationaleDialogFragment;
import com.calverex.utilscore.ui.RationaleDialogFragmentCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc : 动态权限申请管理
 */
public class ThingPermission {

    private static final String TAG = "ThingPermission";

    private List<String> permissions;
    private PermissionListener listener;
    private PermissionOriginResultListener originResultListener;
    private PermissionFragment permissionFragment;
    private InnerRationaleCallbacks innerRationaleCallback;
    private InnerPermissionCallbacks innerPermissionCallbacks;
    private PermissionDialog permissionDialog;
    /**
     * Host activity for permission checks, rationale decisions, attaching the request fragment and
     * launching the settings screen.
     */
    private Activity context;
    private FragmentManager fragmentManagerX;
    /**
     * Set only when no support manager was given; startShowRationale falls back to it.
     */
    private android.app.FragmentManager fragmentManager;
    /**
     * True means the built-in rationale dialogs built from the beans are used. False means the
     * custom PermissionDialog or the listener hooks take over.
     */
    private boolean useThingRationale = true;
    /**
     * Only consulted when useThingRationale is false, to decide whether the custom rationale
     * dialog is shown before requesting.
     */
    private boolean useDialogRequest = true;
    private RationaleBean basicRationale;
    private RationaleBean settingRationale;
    private Dialog requestDialog;

    private ThingPermission(Activity mContext, FragmentManager mFragmentManagerX) {
        context = mContext;
        fragmentManagerX = mFragmentManagerX;
        if (fragmentManagerX == null) {
            fragmentManager = mContext.getFragmentManager();
        }
    }

    public static ThingPermission init(FragmentActivity mContext) {
        return new ThingPermission(mContext, mContext.getSupportFragmentManager());
    }

    public static ThingPermission init(Fragment mFragment) {
        return new ThingPermission(mFragment.getActivity(), mFragment.getChildFragmentManager());
    }

    /**
     * A plain Activity passes null here, so the constructor falls back to the platform fragment
     * manager.
     */
    public static ThingPermission init(Activity mContext) {
        if (mContext instanceof FragmentActivity) {
            return new ThingPermission(mContext, ((FragmentActivity) mContext).getSupportFragmentManager());
        } else {
            return new ThingPermission(mContext, null);
        }
    }

    /**
     * 添加需要请求的权限
     *
     * @param permissions 权限名称
     */
    public ThingPermission addPermissions(String... permissions) {
        return addPermissions(Arrays.asList(permissions));
    }

    /**
     * 添加请求的权限列表
     *
     * @param perms 权限名称
     * @return 当前对象
     */
    public ThingPermission addPermissions(List<String> perms) {
        // The list is created on the first call and grows across calls, keeping duplicates.
        if (permissions == null) {
            permissions = new ArrayList<>();
        }
        permissions.addAll(perms);
        return this;
    }

    /**
     * 申请权限的结果回调监听
     *
     * @param listener 结果监听
     */
    public ThingPermission setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 申请权限的原始结果回调
     *
     * @param listener 结果监听
     */
    public ThingPermission setPermissionOriginResultListener(PermissionOriginResultListener listener) {
        this.originResultListener = listener;
        return this;
    }

    /**
     * 自定义dialog
     *
     * @param dialog dialog
     */
    public ThingPermission setPermissionDialog(PermissionDialog dialog) {
        this.permissionDialog = dialog;
        return this;
    }

    /**
     * 是否使用自定义的rationale权限提示
     */
    public ThingPermission useThingRationale(boolean use) {
        this.useThingRationale = use;

        // 清空rationale bean
        if (!use) {
            // Switching back on later does not restore the dropped beans, so they must be set
            // again afterwards.
            this.basicRationale = null;
            this.settingRationale = null;
        }

        return this;
    }

    /**
     * 是否用应用的dialog向用户解释申请该权限的原因
     */
    public ThingPermission useThingDialogRequest(boolean use) {


        this.useDialogRequest = use;
        return this;
    }


    /**
     * 设置申请权限通用的rationale
     */
    public ThingPermission setRequestRationale(RationaleBean rationale) {
        this.basicRationale = rationale;

        // 过滤
        if (!useThingRationale) {
            this.basicRationale = null;
            this.settingRationale = null;
        }
        return this;
    }

    /**
     * 申请不在提示时，跳转到设置页的rationale
     */
    public ThingPermission setNeverAskRationale(RationaleBean rationale) {
        this.settingRationale = rationale;

        // 过滤
        if (!useThingRationale) {
            this.basicRationale = null;
            this.settingRationale = null;
        }
        return this;
    }

    /**
     * 开始发起申请动态权限请求
     */
    public void startRequest() {
        // Expects at least one addPermissions call, since the list is only created there. An empty
        // list passes hasPermissions and reports onGranted with an empty list and true.
        String[] perms = permissions.toArray(new String[0]);
        if (hasPermissions(context, perms)) {
            // 权限已授权，回调权限授权通过
            if (listener != null) {
                listener.onGranted(permissions, true);
            }
        } else {
            // Below M, hasPermissions has already returned true, so this branch is never reached
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionHandle();
            }
        }
    }

    public void permissionHandle() {
        // The fragment and both callback sets are created once per instance and reused on later
        // calls. They read listener, permissions and the rationale fields at callback time.
        if (permissionFragment == null) {
            permissionFragment = new PermissionFragment();
        }

        // Used for the never-ask dialog from the custom provider. Accepting opens this app's
        // system details page with request code 7534 on the host activity; denying does nothing.
        InnerRationaleCallbacks onRationaleResult = new InnerRationaleCallbacks() {
            @Override
            public void onRationaleAccepted() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivityForResult(intent, 7534);
            }

            @Override
            public void onRationaleDenied() {
            }
        };

        // 申请权限的最终结果返回
        if (innerPermissionCallbacks == null) {
            innerPermissionCallbacks = new InnerPermissionCallbacks() {
                @Override
                public void onPermissionsGranted(List<String> perms) {
                    if (listener != null) {
                        // allGranted is true only when the granted count equals the requested
                        // count. For example, 3 requested and 2 granted gives false.
                        listener.onGranted(perms, perms.size() == permissions.size());
                    }
                }

                @Override
                public void onPermissionsDenied(List<String> perms) {
                    if (listener != null) {
                        listener.onDenied(perms);
                    }
                }

                @Override
                public void onPermissionsResult(String[] permissions, int[] grantResults) {
                    if (originResultListener != null) {
                        originResultListener.onPermissionsResult(permissions, grantResults);
                    }
                }

                @Override
                public void onPermissionPermanentlyDenied(String perm) {
                    // With the built-in rationale, a settings dialog appears only if a never-ask
                    // bean was set; otherwise nothing is reported.
                    if (useThingRationale) {
                        if (settingRationale != null) {
                            new AppSettingsDialog
                                    .Builder(context)
                                    .setRationaleBean(settingRationale)
                                    .build()
                                    .show();
                        }
                    } else {
                        // Custom path: a dialog from the provider is shown through
                        // startShowRationale. If there is no provider, or it returns null, the
                        // listener is asked to show its own.
                        if (permissionDialog != null) {
                            Dialog dialog = permissionDialog.getNeverAskRationaleDialog(onRationaleResult, perm);
                            if (dialog != null) {
                                startShowRationale(dialog, onRationaleResult);
                            } else if (listener != null) {
                                listener.shouldShowNeverAskRationale();
                            }
                        } else if (listener != null) {
                            listener.shouldShowNeverAskRationale();
                        }
                    }
                }
            };
        }

        // 是否需要展示rationale
        boolean shouldShowRationale = shouldShowRationale(permissions.toArray(new String[0]));

        // 展示rationale的回调
        if (innerRationaleCallback == null) {
            innerRationaleCallback = new InnerRationaleCallbacks() {
                @Override
                public void onRationaleAccepted() {
                    L.d(TAG, "onRationaleAccepted: ");
                    // Accepting attaches the fragment and requests. Denying detaches it, so no
                    // request runs and no listener callback fires.
                    permissionFragment.attachActivity(context);
                    permissionFragment.requestPermission(permissions, innerPermissionCallbacks);
                }

                @Override
                public void onRationaleDenied() {
                    L.d(TAG, "onRationaleDenied: ");
                    permissionFragment.detachActivity(context);
                }
            };
        }

        // 之前已拒绝过授权，需要展示rationale
        if (shouldShowRationale) {
            if (useThingRationale) {
                // A null dialog makes startShowRationale build the dialog from basicRationale.
                startShowRationale(null, innerRationaleCallback);
            } else {
                if (permissionDialog != null && useDialogRequest) {
                    requestDialog = permissionDialog.getRationaleDialog(innerRationaleCallback);
                    startShowRationale(requestDialog, innerRationaleCallback);
                } else {
                    // Without a rationale dialog, the listener is only told a rationale is due,
                    // and the request proceeds at once.
                    if (listener != null) {
                        listener.shouldShowRationale();
                    }
                    permissionFragment.attachActivity(context);
                    permissionFragment.requestPermission(permissions, innerPermissionCallbacks);
                }
            }
            return;
        }

        // 无需展示rationale，直接申请
        permissionFragment.attachActivity(context);
        permissionFragment.requestPermission(permissions, innerPermissionCallbacks);
    }

    /**
     * 展示提示对话框
     */
    private void startShowRationale(Dialog dialog, InnerRationaleCallbacks callbacks) {
        // The support manager is preferred. A null dialog is built from basicRationale, otherwise
        // the given dialog is wrapped. showAllowingStateLoss lets it appear even after the host
        // saved its state.
        if (fragmentManagerX != null) {
            RationaleDialogFragmentCompat fragmentV4 = dialog == null ? RationaleDialogFragmentCompat.newInstance(basicRationale, callbacks) :
                    RationaleDialogFragmentCompat.newInstance(dialog, callbacks);
            fragmentV4.showAllowingStateLoss(fragmentManagerX, "RationaleDialogFragmentCompat");
        } else if (fragmentManager != null) {
            RationaleDialogFragment fragment = dialog == null ? RationaleDialogFragment.newInstance(context, basicRationale, callbacks) :
                    RationaleDialogFragment.newInstance(context, dialog, callbacks);
            fragment.showAllowingStateLoss(fragmentManager, "RationaleDialogFragmentCompat");
        }
    }

    /**
     * 判断是否有权限需要提示申请权限原因
     */
    private boolean shouldShowRationale(String... permissions) {
        for (String perm : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowRationale(Context context, String... permissions) {
        for (String perm : permissions) {
            // context is cast to Activity, so a non-activity context throws ClassCastException.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            L.d(TAG, "hasPermissions: API version < M, returning true by default");
            return true;
        }

        // Null context may be passed if we have detected Low API (less than M) so getting
        // to this point with a null context should not be possible.
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        // Stops at the first permission not granted. An empty list returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 检查多个权限的状态
     *
     * @param context 上下文
     * @param perms   权限列表
     * @return <权限名称，是否已开启>
     */
    public static Map<String, Boolean> checkPermissionsStatus(Context context, String... perms) {
        // Holds one entry per distinct name, so duplicate names collapse into a single key.
        Map<String, Boolean> permissionMap = new HashMap<>();
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below M, every permission is reported as granted without checking.
            L.d(TAG, "hasPermissions: API version < M, returning true by default");
            for (String perm : perms) {
                permissionMap.put(perm, true);
            }

            return permissionMap;
        }

        // Null context may be passed if we have detected Low API (less than M) so getting
        // to this point with a null context should not be possible.
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }

        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                permissionMap.put(perm, false);
            } else {
                permissionMap.put(perm, true);
            }
        }

        return permissionMap;
    }
}
