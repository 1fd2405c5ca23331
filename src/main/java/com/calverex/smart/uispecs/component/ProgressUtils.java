/*
 * Shows and hides app-wide modal dialogs: a full-page spinner, in-page loading hints, a percentage
 * progress box and success or failure tips, each kept in its own static Dialog field so a later
 * hide call can find it. Public show methods return early for a finishing Activity, then build the
 * dialog on the main thread directly or, from another thread, post the build through
 * Activity.runOnUiThread, so a non-Activity context off the main thread shows nothing. Hide
 * methods dismiss only while the host activity is alive and always clear the field. Timed tips
 * share the static safeHandler to schedule hideSuccAndFailView after their status animation ends.
 */
package com.calverex.smart.uispecs.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.loading.CustomStatusView;
import com.calverex.smart.uispecs.component.util.UiThreadUtil;
import com.calverex.smart.uispecs.component.util.Utils;

/**
 * The private constructor blocks instances, so all state lives in the static fields below and is
 * shared by every caller in the process.
 */
public class ProgressUtils {

    /**
     * Set by fullPageLoadingShow and reset to null by hideLoadingViewFullPage; the dialogs
     * returned by showLoadingDialog are never stored here.
     */
    private static Dialog mLoadingFullPage;
    /**
     * Set by inPageLoadingShow and cleared by hideLoadingViewInPage.
     */
    private static Dialog mLoadingInPage;
    /**
     * Dialog with the animated in-page layout and the no-window style; cleared by
     * hideLoadingAnimViewInPage.
     */
    private static Dialog mLoadingInPageAnimView;
    /**
     * Shared by both the failure and the success tips, so showing one replaces the content of the
     * other; hideSuccAndFailView dismisses and clears it.
     */
    private static Dialog mFailView;
    /**
     * Cleared either by hideProgressView or by the dismiss listener that progressViewShow
     * registers.
     */
    private static Dialog mProgressLoading;

    private ProgressUtils() {
    }

    /**
     * Attaches the listener only to a full-page dialog that is currently showing and reports
     * whether it did; with no dialog or a hidden one the listener is dropped and false is
     * returned. A later show that creates a new dialog does not carry the listener over.
     */
    public static boolean setFullLoadingViewDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (null != mLoadingFullPage && mLoadingFullPage.isShowing()) {
            mLoadingFullPage.setOnDismissListener(dismissListener);
            return true;
        }
        return false;
    }

    /**
     * Passes an empty message, so fullPageLoadingShow hides the text view. Off the main thread
     * this only posts work, so the dialog appears after the method has returned.
     */
    public static synchronized void showLoadingViewFullPage(final Context context) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        // The posted runnable runs later on the UI thread, outside this method's lock, but
        // fullPageLoadingShow is synchronized too, so it takes the class lock again there.
        if (UiThreadUtil.isMainThread()) {
            fullPageLoadingShow(context, "");
        } else {
            // Only an Activity can post to its UI thread here; any other context off the main
            // thread is silently ignored.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, "");
                    }
                });
            }
        }
    }

    /**
     * Like showLoadingViewFullPage but hands back the dialog; on the main thread that is the
     * dialog just built or the one already showing, or null when the activity is finishing.
     */
    public static synchronized Dialog showLoadingViewFullPageWithDialog(final Context context) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return null;
        }

        if (UiThreadUtil.isMainThread()) {
            return fullPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, "");
                    }
                });
            }
            // The posted build has not run yet, so this returns whatever the field held at call
            // time: null before any show, or an earlier dialog.
            return mLoadingFullPage;
        }

    }

    /**
     * Builds a separate dialog on each call without storing it, so the caller owns it and must
     * dismiss it; hideLoadingViewFullPage never sees it. Off the main thread nothing is posted and
     * null is returned.
     */
    public static synchronized Dialog showLoadingDialog(final Context context) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return null;
        }
        return UiThreadUtil.isMainThread() ? fullPageLoadingDialog(context, "" ) : null;
    }

    /**
     * Resolves the string resource before building; as with the overload above, only a main-thread
     * call produces a dialog.
     */
    public static synchronized Dialog showLoadingDialog(final Context context,@StringRes int string) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return null;
        }
        return UiThreadUtil.isMainThread() ? fullPageLoadingDialog(context, context.getString(string) ) : null;
    }

    /**
     * When posted, the resource id is resolved inside the runnable, so the lookup also runs on the
     * UI thread.
     */
    public static synchronized void showLoadingViewFullPage(final Context context, @StringRes final int string) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (UiThreadUtil.isMainThread()) {
            fullPageLoadingShow(context, context.getString(string));
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, context.getString(string));
                    }
                });
            }
        }
    }

    /**
     * A null or empty string hides the message view, because TextUtils.isEmpty treats both as
     * empty.
     */
    public static synchronized void showLoadingViewFullPage(final Context context, final String string) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (UiThreadUtil.isMainThread()) {
            fullPageLoadingShow(context, string);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, string);
                    }
                });
            }
        }
    }

    /**
     * In-page variant; with an empty message its builder keeps the layout's own hint text.
     */
    public static synchronized void showLoadViewInPage(final Context context) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (UiThreadUtil.isMainThread()) {
            inPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inPageLoadingShow(context, "");
                    }
                });
            }
        }
    }

    /**
     * Same dispatch as the no-text overload, passing the hint text through unchanged.
     */
    public static synchronized void showLoadViewInPage(final Context context, final String string) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (UiThreadUtil.isMainThread()) {
            inPageLoadingShow(context, string);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inPageLoadingShow(context, string);
                    }
                });
            }
        }
    }



    /**
     * Delegates with an empty hint, which leaves the layout's default text in place.
     */
    public static synchronized void showLoadingAnimViewInPage(final Context context) {
        showLoadingAnimViewInPage(context, "");
    }

    /**
     * Dispatches to inPageAnimViewLoadingShow with the same finishing check and thread handling as
     * the other show methods.
     */
    public static synchronized void showLoadingAnimViewInPage(final Context context, final String string) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (UiThreadUtil.isMainThread()) {
            inPageAnimViewLoadingShow(context, string);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inPageAnimViewLoadingShow(context, string);
                    }
                });
            }
        }
    }


    /**
     * Each call rebuilds the progress content, so callers can call it repeatedly with new values;
     * a background-thread call with a non-Activity context is dropped.
     */
    public static synchronized void showProgressView(final Context context, final int progress) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (UiThreadUtil.isMainThread()) {
            progressViewShow(context, progress);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressViewShow(context, progress);
                    }
                });
            }
        }
    }

    /**
     * Handler on a context's main looper, used only to auto-hide tips; invalidOldAndNewHandler
     * replaces it on each timed tip and hideSuccAndFailView sets it to null. Being public, other
     * code can read or replace it.
     */
    public static SafeHandler safeHandler;

    /**
     * fullpage loading
     *
     * @param context Context
     */
    private static synchronized Dialog fullPageLoadingShow(Context context, String string) {
        // Repeats the finishing check because a posted runnable may run after the activity has
        // started finishing.
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return null;
        }
        // Builds only when no dialog is showing; if one is, the new message is ignored and the
        // existing dialog is returned unchanged.
        if (mLoadingFullPage == null || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
            TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_upgrade_device_cut_off);
            ProgressBar progressBar = dialogView.findViewById(R.id.pb_upgrade_device_cut_off);

            // setIndeterminateTintList exists from API 21; on older devices the spinner keeps its
            // layout color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setIndeterminateTintList(createDefaultProgressDrawableColor());
            }

            if (!TextUtils.isEmpty(string)) {
                tvMsg.setVisibility(View.VISIBLE);
                // The message text uses the same theme color as the spinner tint.
                tvMsg.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
                tvMsg.setText(string);
            } else {
                tvMsg.setVisibility(View.GONE);
            }
            mLoadingFullPage.setContentView(dialogView);
            // Touching outside does not dismiss it; it stays until a hide call or a back-key
            // cancel.
            mLoadingFullPage.setCanceledOnTouchOutside(false);
            // A failure in show is logged rather than thrown, and the dialog is still stored and
            // returned, so a later hide finds it not showing and just clears the field.
            try {
                mLoadingFullPage.show();
            } catch (Exception e) {
                L.e("ProgressUtils.fullPageLoadingShow", e.getLocalizedMessage());
            }
        }
        return mLoadingFullPage;
    }

    /**
     * Unlike fullPageLoadingShow, this always creates a fresh dialog, even when another is
     * showing, and lets an exception from show reach the caller.
     */
    private static synchronized Dialog fullPageLoadingDialog(Context context, String string) {
        if (context == null) {
            return null;
        }
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return null;
        }
        Dialog dialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
        TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_upgrade_device_cut_off);

        if (!TextUtils.isEmpty(string)) {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
            tvMsg.setText(string);
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        // Debug log of the tint color as hex: %06X pads to at least six digits, but a color with
        // alpha prints all eight, so opaque 0xFF112233 logs as #FF112233.
        L.d("ProgressUtils", "********fullPageLoadingShow: textcolor->" + String.format("#%06X", (0xFFFFFFFF & createDefaultProgressDrawableColor().getDefaultColor())));
        ProgressBar pb_upgrade_device_cut_off = (ProgressBar) dialogView.findViewById(R.id.pb_upgrade_device_cut_off);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pb_upgrade_device_cut_off.setIndeterminateTintList( createDefaultProgressDrawableColor() );
        }
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }


    /**
     * set dialog width and height
     */
    private static synchronized void setDialogSize(Context context, Dialog dialog) {
        // Reads the window's current attributes, changes the size and writes them back with
        // setAttributes; the dialog must already have a window.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();

        // Fixed box of 110 dp wide by 122 dp high, converted to pixels for this context by
        // Utils.convertDpToPixel.
        int width = Utils.convertDpToPixel(context, 110);
        int height = Utils.convertDpToPixel(context, 122);

        attributes.width = width;
        attributes.height = height;
        dialog.getWindow().setAttributes(attributes);
    }


    /**
     * inpage loading
     *
     * @param context Context
     */
    private static void inPageLoadingShow(Context context, String string) {

        // Not synchronized, unlike the full-page builder; it is reached only from the
        // showLoadViewInPage methods, which call it on the UI thread.
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        // Reuses a dialog that is still showing, and in that case ignores the new hint text.
        if (mLoadingInPage == null || !mLoadingInPage.isShowing()) {
            mLoadingInPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page, null);
            TextView tvHint = (TextView) dialogView.findViewById(R.id.tv_loading);
            // An empty hint leaves the layout's text; no branch here hides the view.
            if (!TextUtils.isEmpty(string)) {
                tvHint.setText(string);
            }
            mLoadingInPage.setContentView(dialogView);
            mLoadingInPage.show();
        }
    }

    private static void inPageAnimViewLoadingShow(Context context, String string) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (mLoadingInPageAnimView == null || !mLoadingInPageAnimView.isShowing()) {
            // Uses the NoWindowStyle theme and the animated layout and, unlike the plain in-page
            // dialog, turns off dismissal by outside touch.
            mLoadingInPageAnimView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount_NoWindowStyle);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page_anim, null);
            TextView tvHint = (TextView) dialogView.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(string)) {
                tvHint.setText(string);
            }
            mLoadingInPageAnimView.setCanceledOnTouchOutside(false);
            mLoadingInPageAnimView.setContentView(dialogView);
            mLoadingInPageAnimView.show();
        }
    }

    /**
     * Uses R.string.warn as the default message.
     */
    public static void showFailView(Context context) {
        showFailView(context, context.getResources().getString(R.string.warn));
    }

    /**
     * Untimed failure tip that stays until hideSuccAndFailView. It reuses the existing mFailView,
     * even one created for another context, and swaps in newly inflated content on each call;
     * safeHandler is left as is.
     */
    public static void showFailView(Context context, String string) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (null == mFailView) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View failView = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView failTv = failView.findViewById(R.id.tv);
        failTv.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
        failTv.setText(string);
        CustomStatusView customView = (CustomStatusView) failView.findViewById(R.id.customView);
        // Starts the failure drawing with no end listener, so nothing is scheduled.
        customView.loadFial();
        mFailView.setContentView(failView);
        mFailView.show();
    }

    /**
     * Resolves the resource id to text and uses the untimed overload.
     */
    public static void showFailView(Context context, int string) {
        showFailView(context, context.getResources().getString(string));
    }

    /**
     * Timed failure tip: the hide is posted with delay delayMil once the failure animation ends,
     * not when the dialog is shown.
     */
    public static void showFailView(Context context, final int string, final int delayMil) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (null == mFailView) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        // Replaces the handler before the animation starts, so the end listener below posts to the
        // new handler and the previous one has been destroyed.
        invalidOldAndNewHandler(context);
        View failView = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView failTv = failView.findViewById(R.id.tv);
        failTv.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
        // Here string is an int, so TextView.setText(int) looks it up as a string resource id.
        failTv.setText(string);
        CustomStatusView customView = (CustomStatusView) failView.findViewById(R.id.customView);
        customView.loadFial(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If hideSuccAndFailView ran before the animation ended, safeHandler is null and
                // no second hide is scheduled.
                if (safeHandler != null) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, delayMil);
                }
            }
        });
        mFailView.setContentView(failView);
        mFailView.show();
    }


    /**
     * String overload of the timed failure tip, with the same handler replacement and delayed hide
     * as the int version.
     */
    public static void showFailView(Context context, final String string, final int delayMil) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (null == mFailView) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        invalidOldAndNewHandler(context);
        View failView = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView failTv = failView.findViewById(R.id.tv);
        failTv.setTextColor( ThingTheme.INSTANCE.B1().N5().getN1());
        failTv.setText(string);
        CustomStatusView customView = (CustomStatusView) failView.findViewById(R.id.customView);
        customView.loadFial(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (safeHandler != null) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, delayMil);
                }
            }
        });
        mFailView.setContentView(failView);
        mFailView.show();
    }

    /**
     * Destroys the current handler, if any, then creates a new one on the given context's main
     * looper.
     */
    private static void invalidOldAndNewHandler(Context context) {
        if(safeHandler != null) {
            safeHandler.destroy();
        }
        if (context != null) {
            safeHandler = new SafeHandler(context.getMainLooper());
        }
    }

    /**
     * Resolves the id and shows an untimed success tip.
     */
    public static void showSuccView(Context context, int string) {
        showSuccView(context, context.getResources().getString(string));
    }

    /**
     * Timed success tip in the shared mFailView, so it replaces any failure tip on screen, and its
     * auto-hide removes whichever tip is showing at that time.
     */
    public static void showSuccView(Context context, final int string, final int delayMil) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (null == mFailView) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        invalidOldAndNewHandler(context);
        View failView = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView failTv = failView.findViewById(R.id.tv);
        failTv.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
        // The argument is an int, so setText treats it as a string resource id.
        failTv.setText(string);
        CustomStatusView customView = (CustomStatusView) failView.findViewById(R.id.customView);
        // loadSuccess takes an end listener here; the untimed overloads call it without one.
        customView.loadSuccess(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (safeHandler != null) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, delayMil);
                }
            }
        });
        mFailView.setContentView(failView);
        mFailView.show();
    }

    /**
     * Same as the int overload but with literal text, which is set directly.
     */
    public static void showSuccView(Context context, String string, final int delayMil) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (null == mFailView) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        invalidOldAndNewHandler(context);
        View failView = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView failTv = failView.findViewById(R.id.tv);
        failTv.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
        failTv.setText(string);
        CustomStatusView customView = (CustomStatusView) failView.findViewById(R.id.customView);
        customView.loadSuccess(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (safeHandler != null) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, delayMil);
                }
            }
        });
        mFailView.setContentView(failView);
        mFailView.show();
    }

    /**
     * Default message from R.string.success.
     */
    public static void showSuccView(Context context) {
        showSuccView(context, context.getResources().getString(R.string.success));
    }

    /**
     * Untimed success tip; unlike the other tip methods, it also sets the text view visible before
     * setting its text.
     */
    public static void showSuccView(Context context, String string) {

        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (null == mFailView) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View failView = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView failTv = failView.findViewById(R.id.tv);
        failTv.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
        failTv.setVisibility(View.VISIBLE);
        failTv.setText(string);
        CustomStatusView customView = (CustomStatusView) failView.findViewById(R.id.customView);
        customView.loadSuccess();
        mFailView.setContentView(failView);
        mFailView.show();
    }

    /**
     * Runs when called directly or from the delayed runnable of a timed tip; dropping the handler
     * first means an animation that ends later finds it null and schedules nothing.
     */
    public static void hideSuccAndFailView() {
        if(null != safeHandler) {
            safeHandler.destroy();
            safeHandler = null;
        }
        if (null != mFailView) {
            if (mFailView.isShowing()) {
                // A Dialog built with a theme wraps its context, so one getBaseContext call
                // reaches the context it was created with, which is checked for an Activity.
                Context context = ((ContextWrapper) mFailView.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // isDestroyed exists from API 17; the fallback branch checks only isFinishing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dismissDialogWithIgnoreError(mFailView);
                    } else if (!((Activity) context).isFinishing()) {
                        dismissDialogWithIgnoreError(mFailView);
                    }
                } else {
                    dismissDialogWithIgnoreError(mFailView);
                }
            }
            // Cleared even when no dismiss happened, so the next tip creates a new dialog.
            mFailView = null;
        }
    }

    /**
     * Reuses the progress dialog but inflates new content on each call; progress is not clamped,
     * so 150 is shown as 150%.
     */
    private static void progressViewShow(Context context, int progess) {
        if(context instanceof Activity){
            if( ((Activity) context).isFinishing() )  return;
        }
        if (mProgressLoading == null) {
            mProgressLoading = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View loadingView = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_progress_loading, null);
        TextView progressTv = (TextView) loadingView.findViewById(R.id.tv_progress);

        progressTv.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
        // For example, progress 42 becomes the text 42%.
        progressTv.setText(progess + "%");

        mProgressLoading.setContentView(loadingView);
        mProgressLoading.show();
        // Registered on every call; when the dialog goes away by any route, the field is cleared
        // so the next call builds a fresh dialog.
        mProgressLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mProgressLoading = null;
            }
        });
    }


    /**
     * Dismisses the tracked full-page dialog through the error-swallowing helper and clears the
     * field so the next show builds anew; dialogs from showLoadingDialog are not affected.
     */
    public static synchronized void hideLoadingViewFullPage() {
        if (null != mLoadingFullPage) {
            if (mLoadingFullPage.isShowing()) {
                Context context = ((ContextWrapper) mLoadingFullPage.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dismissDialogWithIgnoreError(mLoadingFullPage);
                    } else if (!((Activity) context).isFinishing()) {
                        dismissDialogWithIgnoreError(mLoadingFullPage);
                    }
                } else {
                    dismissDialogWithIgnoreError(mLoadingFullPage);
                }
            }
            mLoadingFullPage = null;
        }
    }

    /**
     * Same dismissal pattern as the full-page hide, for the in-page loading dialog.
     */
    public static synchronized void hideLoadingViewInPage() {
        if (null != mLoadingInPage) {
            if (mLoadingInPage.isShowing()) {
                Context context = ((ContextWrapper) mLoadingInPage.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dismissDialogWithIgnoreError(mLoadingInPage);
                    } else if (!((Activity) context).isFinishing()) {
                        dismissDialogWithIgnoreError(mLoadingInPage);
                    }
                } else {
                    dismissDialogWithIgnoreError(mLoadingInPage);
                }
            }
            mLoadingInPage = null;
        }
    }

    /**
     * Any exception from dismiss is swallowed, so hide calls never pass it on to their callers.
     */
    private static void dismissDialogWithIgnoreError(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * Same dismissal pattern, for the animated in-page dialog.
     */
    public static synchronized void hideLoadingAnimViewInPage() {
        if (null != mLoadingInPageAnimView) {
            if (mLoadingInPageAnimView.isShowing()) {
                Context context = ((ContextWrapper) mLoadingInPageAnimView.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        mLoadingInPageAnimView.dismiss();
                        dismissDialogWithIgnoreError(mLoadingInPageAnimView);
                    } else if (!((Activity) context).isFinishing()) {
                        dismissDialogWithIgnoreError(mLoadingInPageAnimView);
                    }
                } else {
                    dismissDialogWithIgnoreError(mLoadingInPageAnimView);
                }
            }
            mLoadingInPageAnimView = null;
        }
    }

    /**
     * Unlike the other hide methods, a finishing activity makes this return before the field is
     * cleared, so mProgressLoading keeps the dialog and the next showProgressView reuses it.
     */
    public static synchronized void hideProgressView() {
        if (null != mProgressLoading) {
            if (mProgressLoading.isShowing()) {
                Context context = ((ContextWrapper) mProgressLoading.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if(context instanceof Activity){
                        if( ((Activity) context).isFinishing() ) {
                            return;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        dismissDialogWithIgnoreError(mProgressLoading);
                    } else if (!((Activity) context).isFinishing()) {
                        dismissDialogWithIgnoreError(mProgressLoading);
                    }
                } else {
                    dismissDialogWithIgnoreError(mProgressLoading);
                }
            }
            mProgressLoading = null;
        }
    }

    /**
     * Wraps the theme color in a single-state ColorStateList so it can tint the indeterminate
     * spinner; the same color is used for the message text.
     */
    private static ColorStateList createDefaultProgressDrawableColor() {
        return ColorStateList.valueOf((ThingTheme.INSTANCE.B1().N5().getN1()));
    }
}
