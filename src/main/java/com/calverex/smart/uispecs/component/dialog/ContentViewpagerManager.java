/*
 * Hosts dialog content pages in a ScrollWrapContentViewPager and is itself a content manager for
 * the dialog. The constructor stores its arguments and then runs adapterInit before initView,
 * because initView attaches the adapter to the pager. The adapter records one manager per page
 * position in managerHashMap, and getData and resetCountDown look pages up there. Page changes
 * update the arrow and the inline title, and call overridable hooks.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.ScrollViewPager;
import com.calverex.smart.uispecs.component.ScrollWrapContentViewPager;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.uispecs.component.util.ViewUtil;

import java.util.HashMap;
import java.util.List;
import com.tuya.smart.uispecs.component.dialog.ContentNumberPickerManager;

public class ContentViewpagerManager extends IContentManager {
    protected List<ContentViewPagerBean> beans;
    private ImageView ivArrow;
    private TextView tvPageTitle;
    private ScrollWrapContentViewPager viewpager;
    private boolean isInlineTitle = false;
    /**
     * Latest manager built by the adapter, which reads it right after building to fill
     * managerHashMap.
     */
    private IContentManager manager;
    private boolean isColorful = false;

    protected ContentViewPagerAdapter adapter;
    /**
     * Entries are added only when the pager instantiates a position, and this class never removes
     * them.
     */
    protected HashMap<Integer, IContentManager> managerHashMap = new HashMap<Integer, IContentManager>();
    private IDialogListener listener;
    private NumberPicker.Formatter mFormatter;

    public ContentViewpagerManager(Context context, List<ContentViewPagerBean> beans, boolean isColorful, IDialogListener listener) {
        this(context, beans, isColorful, listener, null, false);
    }

    public ContentViewpagerManager(Context context, List<ContentViewPagerBean> beans, boolean isColorful, IDialogListener listener, NumberPicker.Formatter formatter) {
        this(context, beans, isColorful, listener, formatter, false);
    }

    public ContentViewpagerManager(Context context, List<ContentViewPagerBean> beans, boolean isColorful, IDialogListener listener, NumberPicker.Formatter formatter, boolean tiaoUI) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_viewpager, null);
        this.listener = listener;
        this.beans = beans;
        this.isColorful = isColorful;
        this.isInlineTitle = tiaoUI;
        this.mFormatter = formatter;
        adapterInit();
        initView();
    }

    /**
     * This runs from the constructor, so a subclass override sees this class's fields set but its
     * own field initializers not yet run.
     */
    protected void adapterInit() {
        adapter = new ContentViewPagerAdapter(this);
    }

    public NumberPicker.Formatter getFormatter() {
        return mFormatter;
    }

    public IDialogListener getListener() {
        return listener;
    }

    public void contentManagerInit(IContentManager manager) {
        this.manager = manager;
    }

    public IContentManager getManager() {
        return manager;
    }

    public List<ContentViewPagerBean> getBeans() {
        return beans;
    }

    /**
     * Each view bean is stamped with its index before the adapter is attached.
     */
    private void initView() {
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).getContentTypeViewBean().setPosition(i);
        }
        tvPageTitle = (TextView) mContentView.findViewById(R.id.tv_title);
        viewpager = (ScrollWrapContentViewPager) mContentView.findViewById(R.id.viewpager);
        // Keeps up to four pages on each side alive, so swiping among them does not re-instantiate
        // them.
        viewpager.setOffscreenPageLimit(4);
        ivArrow = (ImageView) mContentView.findViewById(R.id.ivArrow);
        viewpager.setAdapter(adapter);
        if (isColorful) {
            viewpager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(activityWeakReference.get(), 259)));
        } else {
            viewpager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(activityWeakReference.get(), 280)));
        }
        // && binds tighter than ||, so the arrow shows for one footerless non-countdown page or
        // for several pages whose first is not a countdown. For example, two pages starting with
        // TYPE_COUNT_DOWN match neither, and the arrow keeps its layout visibility.
        if (beans.size() == 1 && !beans.get(0).isShowFooter() && (beans.get(0).getContentType() != ContentTypeEnum.TYPE_COUNT_DOWN && beans.get(0).getContentType() != ContentTypeEnum.TYPE_COUNT_DOWN_HM) || beans.size() > 1 && (beans.get(0).getContentType() != ContentTypeEnum.TYPE_COUNT_DOWN && beans.get(0).getContentType() != ContentTypeEnum.TYPE_COUNT_DOWN_HM)) {
            ivArrow.setVisibility(View.VISIBLE);
        }
        if (isColorful) {
            ivArrow.setVisibility(View.INVISIBLE);
        }

        if (isInlineTitle) {
            tvPageTitle.setVisibility(View.VISIBLE);
            if (!getBeans().isEmpty()) {
                tvPageTitle.setText(getBeans().get(0).getTitle());
            }
        } else {
            tvPageTitle.setVisibility(View.GONE);
        }

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ContentViewpagerManager.this.onPageScrolled();
            }

            // Arrow visibility is recomputed from the selected page alone, and colorful mode
            // overrides it. The hook runs before the title update.
            @Override
            public void onPageSelected(int position) {
                if (beans.get(position).getContentType() == ContentTypeEnum.TYPE_COUNT_DOWN || beans.get(position).getContentType() == ContentTypeEnum.TYPE_COUNT_DOWN_HM) {
                    ivArrow.setVisibility(View.INVISIBLE);
                } else {
                    ivArrow.setVisibility(View.VISIBLE);
                }
                if (isColorful) {
                    ivArrow.setVisibility(View.INVISIBLE);
                }
                ContentViewpagerManager.this.onPageSelected(position);
                if (isInlineTitle) {
                    tvPageTitle.setText(getBeans().get(position).getTitle());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tapping the arrow dismisses mDialog if one is attached.
        ViewUtil.preventRepeatedClick(ivArrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * position must be a countdown page, or the cast throws. A positive spanCount is saved in the
     * bean. Any value goes to the page's manager if one exists; otherwise only the bean, the same
     * object later given to the new manager, changes.
     */
    public void resetCountDown(int position, int spanCount) {
        ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) beans.get(position).getContentTypeViewBean();
        if (spanCount > 0) {
            countDownBean.setTime(spanCount);
        }
        if (managerHashMap.containsKey(position)) {
            ContentNumberPickerManager countDownPickerManage = (ContentNumberPickerManager) managerHashMap.get(position);
            countDownPickerManage.resetCountDown(spanCount);
        }
    }

    public ScrollViewPager getViewpager() {
        return viewpager;
    }

    /**
     * This depends on the current page having been instantiated, since only the adapter adds map
     * entries.
     */
    @Override
    public Object getData() {
        return managerHashMap.get(viewpager.getCurrentItem()).getData();
    }

    /**
     * Subclass hook called on every scroll callback; onPageSelected below follows each selection.
     */
    protected void onPageScrolled() {

    }

    protected void onPageSelected(int position) {
    }
}
