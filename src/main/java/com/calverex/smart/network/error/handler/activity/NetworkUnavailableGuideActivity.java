/*
 * Shows a guide page for an unavailable network, with the guide text styled by segment and a
 * toolbar action that opens the network diagnosis route. onCreate sets the layout and toolbar
 * first because initMenu and initView look up views inside them.
 */
package com.calverex.smart.network.error.handler.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.network.error.handler.R;
import com.calverex.stencil.base.activity.BaseActivity;

public class NetworkUnavailableGuideActivity extends BaseActivity {
    private TextView mTvGuide;
    private TextView mTvDiagnose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_activity_unavailable);
        initToolbar();
        hideTitleBarLine();
        setTitle(R.string.network_disconnect_guide_page_title);
        initMenu();
        initView();
    }

    private void initView() {
        mTvGuide = findViewById(R.id.tv_network_unavailable_guide);
        loadGuideContent();
    }

    private void loadGuideContent() {
        String guideContent = getString(R.string.network_disconnect_guide_content_ios);

        // 段落以 "<&&>" 分隔，偶数段为加粗标题，奇数段为正文
        String[] stringArray = guideContent.split("<&&>");
        // Each separator becomes two newlines while the segment texts stay the same, so every
        // segment can be found again in the rendered string. For example, "A<&&>B" renders as
        // "A\n\nB", with A at 0–1 and B at 3–4.
        String renderedContent = guideContent.replace("<&&>", "\n\n");
        SpannableStringBuilder builder = new SpannableStringBuilder(renderedContent);

        for (int i = 0; i < stringArray.length; i++) {
            // indexOf takes the first match, so each segment is styled where its text first
            // appears.
            int indexOf = renderedContent.indexOf(stringArray[i]);
            int endIndex = indexOf + stringArray[i].length();
            // Odd indexes get only the secondary color, while even ones get the primary color plus
            // bold. In the example, A is bold and B is not.
            if ((i & 1) != 0) {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.thing_theme_color_b1_n3)), indexOf, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.thing_theme_color_b1_n1)), indexOf, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), indexOf, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        mTvGuide.setText(builder);
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
        // The right-hand toolbar text opens the netdiagnosis_home route through the URL router
        // when tapped.
        mTvDiagnose = setDisplayRightBlackText(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlRouter.execute(
                        UrlRouter.makeBuilder(NetworkUnavailableGuideActivity.this, "netdiagnosis_home")
                );
            }
        });
        mTvDiagnose.setText(getString(R.string.network_diagnosis));
        // Walks the toolbar's direct children and relabels the first child of each
        // LinearLayoutCompat for accessibility. The null check skips this when the toolbar was not
        // set up.
        if (mToolBar != null) {
            final int containerSize = mToolBar.getChildCount();
            for (int i = 0; i < containerSize; i++) {
                final View view = mToolBar.getChildAt(i);
                if (view != null
                        && view instanceof LinearLayoutCompat) {
                    final View menuItemView = ((LinearLayoutCompat) view).getChildAt(0);
                    if (menuItemView != null) {
                        //手动修改 toolbar_menu 的 TalkBack 内容
                        menuItemView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
