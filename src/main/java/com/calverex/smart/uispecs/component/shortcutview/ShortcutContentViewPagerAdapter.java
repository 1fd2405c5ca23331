/*
 * Adapter for shortcut pages that picks each page's content manager from its bean's content type.
 * Seek-bar, switch and single-choice pages get this package's managers, and every other type goes
 * to the parent adapter. Page titles are always empty.
 */
package com.calverex.smart.uispecs.component.shortcutview;


import com.calverex.smart.uispecs.component.dialog.ContentViewPagerAdapter;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;

public class ShortcutContentViewPagerAdapter extends ContentViewPagerAdapter {


    public ShortcutContentViewPagerAdapter(ContentViewpagerManager contentViewpagerManager) {
        super(contentViewpagerManager);
    }

    @Override
    protected void contentManagerInit(AbsContentTypeViewBean bean, int position) {
        // The type comes from the manager's bean list at position, while the cast applies to the
        // bean argument, so the two must describe the same page.
        switch (contentViewpagerManager.getBeans().get(position).getContentType()) {
            case TYPE_SEEKBAR:
                ContentTypeSeekBarBean seekBarBean = (ContentTypeSeekBarBean) bean;
                // The activity comes from a weak reference, whose get() yields null once the
                // activity has been collected.
                contentViewpagerManager.contentManagerInit(new ContentProgressManager(contentViewpagerManager.getActivityWeakReference().get(), seekBarBean, contentViewpagerManager.getListener()));
                break;
            case TYPE_SWITCH:
                ContentTypeSwitchBean switchBean = (ContentTypeSwitchBean) bean;
                contentViewpagerManager.contentManagerInit(new ContentSwitchManager(contentViewpagerManager.getActivityWeakReference().get(), switchBean, contentViewpagerManager.getListener()));
                break;
            case TYPE_SINGLECHOOSE:
                ContentTypeSingleChooseBean singleChooseBean = (ContentTypeSingleChooseBean) bean;
                contentViewpagerManager.contentManagerInit(new ShortcutContentSingleChoiceManger(contentViewpagerManager.getActivityWeakReference().get(), singleChooseBean, contentViewpagerManager.getListener()));
                break;
            default:
                super.contentManagerInit(bean, position);
                break;

        }
    }

    /**
     * An empty title for every page, whatever its bean holds.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
