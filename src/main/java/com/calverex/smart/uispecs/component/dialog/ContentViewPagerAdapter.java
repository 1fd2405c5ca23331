/*
 * Turns each ContentViewPagerBean held by a ContentViewpagerManager into one ViewPager page, and
 * reads each tab's title, icon font and icon Uri from the same bean. When a page is instantiated,
 * contentManagerInit picks a content manager class from the bean's type and hands it to the owner,
 * which keeps it in one shared field. instantiateItem then copies that field into the owner's
 * position-keyed map and adds the mapped manager's view to the container.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeListItem;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypePaletteBean;
import com.calverex.smart.widget.adapter.ImageTabPagerAdapter;
import com.tuya.smart.uispecs.component.dialog.ContentNumberPickerManager;

public class ContentViewPagerAdapter extends ImageTabPagerAdapter {
    /**
     * Owner of the bean list, the position-to-manager map and the listener; every getter here
     * reads through it.
     */
    protected ContentViewpagerManager contentViewpagerManager;

    public ContentViewPagerAdapter(ContentViewpagerManager contentViewpagerManager) {
        this.contentViewpagerManager = contentViewpagerManager;
    }

    /**
     * Builds the manager for one page and overwrites the owner's shared manager field with it. The
     * switch reads the type of the bean at position, and each case casts absBaseTypeBean to the
     * class that type implies, so a mismatch throws ClassCastException; for example, a
     * TYPE_COUNT_DOWN page must carry a ContentTypeCountDownBean.
     */
    protected void contentManagerInit(AbsContentTypeViewBean absBaseTypeBean, int position) {
        switch (contentViewpagerManager.beans.get(position).getContentType()){
            // This is the only branch that passes the owner's formatter, which is null when the
            // owner was built without one.
            case TYPE_FOMMATER_NUMBERPICKER:
                ContentTypeNumberPickerBean silentPushTypeBean = (ContentTypeNumberPickerBean) absBaseTypeBean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), silentPushTypeBean, ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER,contentViewpagerManager.getFormatter(), contentViewpagerManager.getListener()));
                break;

            case TYPE_NUMBERPICKER:
                ContentTypeNumberPickerBean numberPickerTypeBean = (ContentTypeNumberPickerBean) absBaseTypeBean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), numberPickerTypeBean, ContentTypeEnum.TYPE_NUMBERPICKER, contentViewpagerManager.getListener()));
                break;
            // Both countdown types reuse the number picker manager and are told apart only by the
            // enum value passed in.
            case TYPE_COUNT_DOWN:
                ContentTypeCountDownBean CountdownBean = (ContentTypeCountDownBean) absBaseTypeBean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), CountdownBean, ContentTypeEnum.TYPE_COUNT_DOWN, contentViewpagerManager.getListener()));
                break;

            case TYPE_COUNT_DOWN_HM:
                ContentTypeCountDownBean CountdownHMBean = (ContentTypeCountDownBean) absBaseTypeBean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), CountdownHMBean, ContentTypeEnum.TYPE_COUNT_DOWN_HM, contentViewpagerManager.getListener()));
                break;

            // The palette, icon and picture managers get no dialog listener, unlike the picker and
            // list item branches.
            case TYPE_PALETTE:
                ContentTypePaletteBean paletteTypeBean = (ContentTypePaletteBean) absBaseTypeBean;
                contentViewpagerManager.contentManagerInit(new ContentPaletteManager(contentViewpagerManager.activityWeakReference.get(), paletteTypeBean));
                break;
            case TYPE_CHOOSE_ICON:
                ContentTypeChooseImageBean contentTypeChooseIconBean = (ContentTypeChooseImageBean) absBaseTypeBean;
                contentViewpagerManager.contentManagerInit(new ContentChooseIconManager(contentViewpagerManager.activityWeakReference.get(), contentTypeChooseIconBean));
                break;
            case TYPE_CHOOSE_PIC:
                ContentTypeChooseImageBean chooseImageTypeBean = (ContentTypeChooseImageBean) absBaseTypeBean;
                contentViewpagerManager.contentManagerInit(new ContentChooseImageManager(contentViewpagerManager.activityWeakReference.get(), chooseImageTypeBean));
                break;
            case TYPE_LIST_ITEM:
                ContentTypeListItem listItemTypeBean = (ContentTypeListItem) absBaseTypeBean;
                contentViewpagerManager.contentManagerInit(new ContentListItemManager(contentViewpagerManager.activityWeakReference.get(),listItemTypeBean,contentViewpagerManager.getListener()));
                break;
            // Any other type lands here, so its view bean must be a ContentTypeLightBean; the type
            // is passed on so the light manager knows which type it serves.
            default:
                ContentTypeLightBean lightBean = (ContentTypeLightBean) absBaseTypeBean;
                contentViewpagerManager.contentManagerInit(new ContentSbLightManager(contentViewpagerManager.activityWeakReference.get(),  contentViewpagerManager.beans.get(position).getContentType(), lightBean, contentViewpagerManager.getListener()));
                break;
        }
    }

    /**
     * A new manager is built on every call, but the map keeps only the first one stored for a
     * position, so a re-created page reuses the earlier manager. The view returned is also the
     * page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        contentManagerInit(contentViewpagerManager.beans.get(position).getContentTypeViewBean(), position);
        if (!contentViewpagerManager.managerHashMap.containsKey(position)) {
            contentViewpagerManager.managerHashMap.put(position, contentViewpagerManager.getManager());
        }

        View view = contentViewpagerManager.managerHashMap.get(position).getContentView(null);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return contentViewpagerManager.beans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return contentViewpagerManager.beans.get(position).getTitle();
    }

    @Override
    public Spanned getPageImage(int position) {
        return contentViewpagerManager.beans.get(position).getIconFont();
    }

    @Override
    public Uri getPageImageUri(int position) {
        return contentViewpagerManager.beans.get(position).getIconUri();
    }

    /**
     * Identity works because instantiateItem returns the page view itself as the key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
