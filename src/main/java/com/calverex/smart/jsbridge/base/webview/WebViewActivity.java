/*
 * Hosts a single WebViewFragment: it turns the launching Intent into the fragment's argument
 * Bundle and forwards the hardware back key to it. From onCreate to onDestroy the activity is
 * registered on the SDK event bus. While registered, a WebPageCloseEventModel carrying the
 * fragment's page tag closes it. needLogin reads the same Login extra that the fragment receives.
 */
package com.calverex.smart.jsbridge.base.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.event.WebPageCloseEventModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.base.activity.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private static final String TAG = "WebViewActivity";

    private WebViewFragment mWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so close events reach this activity only while
        // it exists.
        ThingSdk.getEventBus().register(this);

        setContentView(R.layout.web_conatainer_ly);

        FragmentManager fragmentManager = getSupportFragmentManager();
        mWebViewFragment = new WebViewFragment();
        Intent intent = getIntent();

        Bundle bundle = new Bundle();
        // Intent data takes priority over the "Uri" extra; if both are absent, the fragment
        // receives null.
        bundle.putString("Uri", intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("Uri"));
        bundle.putBoolean("Login", intent.getBooleanExtra("Login", false));
        // A non-empty _thing_navTitle wins; otherwise the plain Title extra is used.
        bundle.putString("Title", TextUtils.isEmpty(intent.getStringExtra("_thing_navTitle")) ? intent.getStringExtra("Title") : intent.getStringExtra("_thing_navTitle"));
        bundle.putBoolean("enableResetTitle", intent.getBooleanExtra("enableResetTitle", true));
        bundle.putBoolean("enableRightMenu", intent.getBooleanExtra("enableRightMenu", true));
        bundle.putBoolean("Toolbar", intent.getBooleanExtra("Toolbar", true));
        bundle.putBoolean("enableLeftArea", intent.getBooleanExtra("enableLeftArea", true));
        bundle.putBoolean("enablePageLoading", intent.getBooleanExtra("enablePageLoading", true));
        bundle.putString("transition_type", intent.getStringExtra("transition_type"));
        // -1 stands for "not given"; the fragment compares loading_layout_id with -1 before
        // inflating a custom loading layout.
        bundle.putInt("leftMenuId", intent.getIntExtra("leftMenuId", -1));
        bundle.putInt("loading_layout_id", intent.getIntExtra("loading_layout_id", -1));
        bundle.putBoolean("disableBackPressed", intent.getBooleanExtra("disableBackPressed",false));
        mWebViewFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.web_container, mWebViewFragment);
        // commit is asynchronous, so the fragment's own onCreate and onCreateView, and with them
        // its hybrid context, run after this method returns.
        fragmentTransaction.commit();

    }

    public WebViewFragment getWebViewFragment() {
        return mWebViewFragment;
    }

    @Override
    public boolean needLogin() {
        return getIntent().getBooleanExtra("Login", false);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled only by the fragment: its result becomes the consumed flag, and
        // super is not called for this key.
        if (!isFinishing() && keyCode == KeyEvent.KEYCODE_BACK) {
            return mWebViewFragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistered after super.onDestroy, so close events stop arriving once the activity is
        // gone.
        ThingSdk.getEventBus().unregister(this);

    }

    /**
     * 可以通过tag标识来关闭这次打开的web页面
     * @param pageModel
     */
    public void onEvent(WebPageCloseEventModel pageModel){
        // Closes only when the event tag equals the fragment's current tag, which is an empty
        // string until the fragment has created its hybrid context.
        if (pageModel!=null && mWebViewFragment!=null && pageModel.getPageTag().equals(mWebViewFragment.getPageTag())){
            finish();
        }
    }

    @Override
    protected String getPageName() {
        return "WebViewActivity";
    }
}
