/*
 * Mirrors BaseActivity for fragments: initToolbar must be given the inflated view, and until then
 * the title and right-text helpers do nothing. Subscriptions made through registerRxBus are keyed
 * by the fragment and disposed of in onDestroy.
 */
package com.tuya.smart.android.demo.base.fragment;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Base of the app's fragments: the toolbar of layout/toolbar_top_view inside the fragment's view,
 * with its title and its right-hand text (tvRight), and bus subscriptions that end with the
 * fragment.
 */
public class BaseFragment extends Fragment {

    protected Toolbar mToolBar;
    /** The text at the right of the toolbar; hidden until setRightText. */
    protected TextView tvRight;

    /** Finds the toolbar and its right text in the fragment's view. */
    protected void initToolbar(View contentView) {
        mToolBar = contentView.findViewById(R.id.toolbar_top_view);
        if (mToolBar != null) {
            // tvRight is searched only inside the toolbar, so it stays null when the layout has no
            // toolbar.
            tvRight = mToolBar.findViewById(R.id.tv_right);
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    protected void setTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    protected void setRightText(String text) {
        if (tvRight != null) {
            tvRight.setText(text);
            // Setting any text also shows the view; nothing here hides it again.
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    /** Subscribes to bus events of eventType until this fragment is destroyed. */
    public <T> void registerRxBus(Class<T> eventType, Consumer<T> action) {
        RxBus rxBus = RxBus.getIntanceBus();
        Disposable disposable = rxBus.doSubscribe(eventType, action,
                throwable -> Log.e("BaseFragment", throwable.toString()));
        rxBus.addSubscription(this, disposable);
    }

    @Override
    public void onDestroy() {
        // Runs in onDestroy, not onDestroyView, so subscriptions outlive the view while the
        // fragment is hidden or its view is rebuilt.
        RxBus.getIntanceBus().unSubscribe(this);
        super.onDestroy();
    }
}
