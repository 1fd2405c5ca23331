/*
 * Every screen that extends this class adds itself to Constant's list in onCreate and leaves it in
 * onDestroy. It also tells ActivityUtils when it resumes or pauses, so isForeground can name the
 * front screen without asking the system. The toolbar helpers need initToolbar to have run after
 * setContentView, and before that they do nothing. onDestroy releases what the screen owns in this
 * order: its dialog, its bus subscriptions, then its place in the list. Subclasses hook key
 * presses through onPanelKeyDown.
 */
package com.tuya.smart.android.demo.base.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.app.Constant;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.ProgressUtil;
import com.tuya.smart.android.demo.base.utils.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Base of the app's screens: the toolbar of layout/toolbar_top_view (id toolbar_top_view) with its
 * title, up button, menu and bottom line, toasts, the loading views, bus subscriptions that end with
 * the screen, the storage permission request and the list of open screens that
 * Constant.finishActivity closes.
 */
public class BaseActivity extends AppCompatActivity {

    /** Request code of the storage permission request made by requestPermission. */
    public static final int REQUEST_STORAGE_PERMISSION = 9;

    /**
     * Null until initToolbar finds it; every toolbar helper checks for null, so a layout without a
     * toolbar is tolerated.
     */
    protected Toolbar mToolBar;

    /**
     * Created on the first showLoadingDialog call and reused for the life of the screen.
     */
    private Dialog mLoadingDialog;

    /**
     * Returns true for every screen unless a subclass overrides it.
     */
    public boolean needLogin() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Joins the list that Constant.finishActivity closes; onDestroy removes it again.
        Constant.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded so that ActivityUtils.isForeground can answer from this screen directly.
        ActivityUtils.setResumedActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the record only while this screen is still the one recorded, so a late pause does
        // not wipe a newer screen's entry.
        ActivityUtils.clearResumedActivity(this);
    }

    /** Finds the toolbar of the content view; call after setContentView. */
    protected void initToolbar() {
        // Looked up once; later calls keep the first result.
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /** Light status bar with dark icons, for the white toolbars of the app. */
    public static void setLightStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        // Dark status-bar icons need API 23 (M); on older versions the window is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            View decor = window.getDecorView();
            // ORs the flag into the existing bits, so other system UI flags survive.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before initToolbar runs, only the framework title is set.
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string and goes through setTitle(CharSequence), so the toolbar gets it too.
        setTitle(getString(titleId));
    }

    @Override
    public void setTitleColor(int textColor) {
        super.setTitleColor(textColor);
        if (mToolBar != null) {
            mToolBar.setTitleTextColor(textColor);
        }
    }

    protected void setMenu(int menu, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            // Clears first, so repeated calls replace the menu instead of adding items to it.
            mToolBar.getMenu().clear();
            mToolBar.inflateMenu(menu);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    /** Shows the up button; a click goes back. */
    protected void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(R.drawable.ic_toolbar_back, null);
    }

    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(R.drawable.ic_toolbar_back, listener);
    }

    /** Shows the up button with the given icon; a null listener makes a click go back. */
    protected void setDisplayHomeAsUpEnabled(int backIcon, View.OnClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        mToolBar.setNavigationIcon(ContextCompat.getDrawable(this, backIcon));
        if (listener != null) {
            mToolBar.setNavigationOnClickListener(listener);
        } else {
            // Without a listener, the up button acts like the back key.
            mToolBar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    /** Hides the line under the toolbar. */
    protected void setToolBarLineInVisible() {
        // Searched in the whole content view, so this works whether or not initToolbar ran.
        View line = findViewById(R.id.v_title_down_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    protected void hideTitleBarLine() {
        setToolBarLineInVisible();
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showToast(int res) {
        // Uses the application context, so the toast keeps no reference to this screen.
        Toast.makeText(getApplicationContext(), res, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** The shared in-page loading dialog of ProgressUtil. */
    public void showLoading() {
        ProgressUtil.showLoading(this, R.string.loading);
    }

    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    /** A loading dialog owned by this screen; it can't be cancelled by the user. */
    public void showLoadingDialog() {
        // A finishing screen cannot host a dialog, so the call is dropped.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = ProgressUtil.createLoadingDialog(this, getString(R.string.loading));
            mLoadingDialog.setCancelable(false);
        }
        // Prevents a second show when calls overlap; a single dismiss then hides the dialog.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void finishActivity() {
        finish();
    }

    protected void hideIMM() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Asks for the storage permissions (request code REQUEST_STORAGE_PERMISSION) that are not
     * granted yet; true when all of them are granted already.
     */
    public boolean requestPermission() {
        // Both permissions are requested together even when only one is missing; the answer
        // arrives in onRequestPermissionsResult with REQUEST_STORAGE_PERMISSION.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            // Stops at the first missing permission: with read granted and write denied, it
            // requests both and returns false.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_STORAGE_PERMISSION);
                return false;
            }
        }
        return true;
    }

    /** Subscribes to bus events of eventType until this screen is destroyed. */
    public <T> void registerRxBus(Class<T> eventType, Consumer<T> action) {
        RxBus rxBus = RxBus.getIntanceBus();
        // Errors from the stream are only logged under the tag BaseActivity.
        Disposable disposable = rxBus.doSubscribe(eventType, action,
                throwable -> android.util.Log.e("BaseActivity", throwable.toString()));
        // Keyed by this screen, so onDestroy's unSubscribe disposes it.
        rxBus.addSubscription(this, disposable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A subclass that consumes the key stops the default handling, including back.
        if (onPanelKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Lets a screen handle a key before the default handling; true when it was handled. */
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        RxBus.getIntanceBus().unSubscribe(this);
        Constant.removeActivity(this);
        // super is called last, after the screen's own cleanup.
        super.onDestroy();
    }
}
