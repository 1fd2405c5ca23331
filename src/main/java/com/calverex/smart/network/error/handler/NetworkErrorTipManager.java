/*
 * Decides whether a network error tip may be shown, builds it and tracks which typed tips are on
 * screen. An error code is mapped to a type, and the type picks the dialog class and its texts. A
 * tip of a known type is refused while another tip of that same type is still in the showing list.
 * A tip leaves the list when its dismiss listener fires, through removeCurrentErrorTip, or all at
 * once in onDestroy.
 */
package com.calverex.smart.network.error.handler;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.network.util.BusinessErrorHelper;
import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.calverex.smart.network.error.handler.view.impl.CertificateErrorTip;
import com.calverex.smart.network.error.handler.view.impl.CloudErrorTip;
import com.calverex.smart.network.error.handler.view.impl.NetworkUnavailableTip;
import com.calverex.smart.network.error.handler.view.impl.UnusualErrorTip;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkErrorTipManager {
    private static final String TAG = "NetworkErrorHandler";

    /**
     * The holder class gives a lazily created singleton whose thread-safe creation comes from the
     * class loading rules.
     */
    private static class InstanceHolder {
        final static NetworkErrorTipManager INSTANCE = new NetworkErrorTipManager();
    }

    private NetworkErrorTipManager() {
    }

    public static NetworkErrorTipManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 正在展示的tips
     */
    private List<ErrorTipBean> mShowingTips = new CopyOnWriteArrayList<>();

    /**
     * Passes an empty default, so an unrecognised code shows nothing and returns false.
     */
    public boolean showErrorTip(Context context, String errorCode) {
        return showErrorTip(context, errorCode, "");
    }

    public boolean showErrorTip(Context context, String errorCode, String defErrorTip) {
        // The bean is built before any checks, so its dialog object exists even when the call ends
        // up returning false.
        ErrorTipBean tipBean = createErrorTipBean(context, errorCode, defErrorTip);
        int type = getErrorTypeByCode(errorCode);
        if (canShow(tipBean)) {
            // An unrecognised code would get a tip whose text is just the default, so it is
            // rejected when that default is empty. For example, a type -1 code with defErrorTip ""
            // returns false.
            if (type == -1 && TextUtils.isEmpty(defErrorTip)) {
                return false;
            }
            // The listener lets the dialog remove its own bean from the showing list, which is
            // what frees that type to be shown again.
            tipBean.setOnDismissListener(new OnErrorTipDismissListener() {
                @Override
                public void onDismiss() {
                    removeErrorTip(tipBean);
                }
            });
            // If the dialog does not show, the bean is neither marked as showing nor tracked.
            if (!tipBean.getErrorUI().show(context, tipBean)) {
                return false;
            } else {
                tipBean.setShowing(true);
                //如果为未识别错误类型(-1)，则不需加入到容器中，因为可以多次弹出该类型的弹窗
                if (-1 != type) {
                    mShowingTips.add(tipBean);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Any type other than -1 counts as general; no tip is shown.
     */
    public boolean isGeneralErrorType(String errorCode) {
        int type = getErrorTypeByCode(errorCode);
        return type != -1;
    }

    /**
     * 是否可以展示当前错误
     */
    private boolean canShow(ErrorTipBean tipBean) {
        // Only known types are checked. For example, while a type 2 tip is showing, a second type
        // 2 error is refused, but a type 1 error may still appear.
        if (!mShowingTips.isEmpty() && tipBean.getType() != -1) {
            for (int i = 0; i < mShowingTips.size(); i++) {
                if (tipBean.getType() == mShowingTips.get(i).getType()) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * 移除该错误提示
     */
    private boolean removeErrorTip(ErrorTipBean tipBean) {

        // Removal goes by list equality and returns false when the bean was never tracked, as
        // happens for type -1 tips.
        if (!mShowingTips.isEmpty() && mShowingTips.contains(tipBean)) {
            return mShowingTips.remove(tipBean);
        }
        return false;
    }

    /**
     * 移除并销毁当前展示的错误面板
     */
    public boolean removeCurrentErrorTip() {
        if (!mShowingTips.isEmpty()) {
            // The current tip is the most recently added entry, and its dialog is dismissed only
            // after the list removal succeeds.
            ErrorTipBean bean = getCurrentErrorTip();
            if (bean == null) {
                return false;
            }
            if (mShowingTips.remove(bean)) {
                bean.getErrorUI().dismiss();
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 获取当前正在展示的错误提示
     *
     * @return ErrorTipBean/null
     */
    private ErrorTipBean getCurrentErrorTip() {
        if (!mShowingTips.isEmpty()) {
            return mShowingTips.get(mShowingTips.size() - 1);
        } else {
            return null;
        }
    }

    public void onDestroy() {
        // Forgets all tracked tips without dismissing their dialogs.
        mShowingTips.clear();
    }

    private ErrorTipBean createErrorTipBean(Context context, String errorCode, String defErrorTip) {
        ErrorTipBean bean = new ErrorTipBean();
        int type = getErrorTypeByCode(errorCode);
        bean.setType(type);
        // Each known type gets its own dialog class and fixed texts from resources, ignoring
        // defErrorTip. Type 2 sets no cancel text, and any other value falls back to the generic
        // dialog showing defErrorTip.
        switch (type) {
            case 1:
                bean.setErrorUI(new NetworkUnavailableTip());
                bean.setTip(context.getString(R.string.thing_network_unavailable_dialog_tip));
                bean.setConfirmContent(context.getString(R.string.Help));
                bean.setCancelContent(context.getString(R.string.thing_alert_confirm));
                break;
            case 2:
                bean.setErrorUI(new CloudErrorTip());
                bean.setTip(context.getString(R.string.thing_network_request_fail_dialog_tip));
                bean.setConfirmContent(context.getString(R.string.got_it));
                break;
            case 3:
                bean.setErrorUI(new CertificateErrorTip());
                bean.setTip(context.getString(R.string.thing_network_certificate_dialog_tip));
                bean.setConfirmContent(context.getString(R.string.Help));
                bean.setCancelContent(context.getString(R.string.got_it));
                break;
            default:
                bean.setErrorUI(new UnusualErrorTip());
                bean.setTip(defErrorTip);
                bean.setConfirmContent(context.getString(R.string.got_it));
                break;
        }
        return bean;
    }

    /**
     * Unlike the tip builder, this has no default branch, so unknown codes yield an empty string.
     */
    public String getErrorMessage(Context context, String errorCode) {
        String message = "";
        int type = getErrorTypeByCode(errorCode);
        if (type == 3) {//网络证书错误
            message = context.getString(R.string.thing_network_certificate_dialog_tip);
        } else if (type == 1) {//网络不可用错误
            message = context.getString(R.string.thing_network_unavailable_dialog_tip);
        } else if (type == 2) {//云端请求失败
            message = context.getString(R.string.thing_network_request_fail_dialog_tip);
        }
        return message;
    }

    /**
     * -1: 未识别错误码
     * 1: 网络不可用错误
     * 2: 服务端请求错误
     * 3: 手机网络证书错误
     */
    private int getErrorTypeByCode(String errorCode) {
        return BusinessErrorHelper.getErrorTypeByCode(errorCode);
    }
}
