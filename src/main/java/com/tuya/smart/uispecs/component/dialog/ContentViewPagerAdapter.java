/*
 * Supplies a tab pager with one page per bean in contentViewpagerManager.beans. For each page,
 * contentManagerInit builds the content manager that matches the bean's content type and hands it
 * to contentViewpagerManager. instantiateItem then keeps a manager for that position in
 * managerHashMap and adds its content view to the pager. Tab titles, icon fonts and icon URIs come
 * from the same bean list, so every position must be a valid index into it.
 */
package com.tuya.smart.uispecs.component.dialog;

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
import com.calverex.smart.uispecs.component.tab.ImageTabPagerAdapter;

public class ContentViewPagerAdapter extends ImageTabPagerAdapter {

    /**
     * All state (beans, managers, listener, formatter and activity reference) is read through this
     * reference, which subclasses share.
     */
    protected ContentViewpagerManager contentViewpagerManager;

    public ContentViewPagerAdapter(ContentViewpagerManager contentViewpagerManager) {
        this.contentViewpagerManager = contentViewpagerManager;
    }

    protected void contentManagerInit(AbsContentTypeViewBean contentTypeViewBean, int i) {
        // The type is read from beans.get(i), while the cast bean comes from the argument.
        // instantiateItem passes the view bean of that same entry; a bean of the wrong class makes
        // the cast throw ClassCastException.
        switch (contentViewpagerManager.beans.get(i).getContentType()) {
            case TYPE_NUMBERPICKER: {
                ContentTypeNumberPickerBean bean = (ContentTypeNumberPickerBean) contentTypeViewBean;
                // The number picker, both countdown kinds and the formatted picker all use
                // ContentNumberPickerManager, told apart by the ContentTypeEnum passed in.
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), bean, ContentTypeEnum.TYPE_NUMBERPICKER, contentViewpagerManager.getListener()));
            }
            break;
            case TYPE_COUNT_DOWN: {
                ContentTypeCountDownBean bean = (ContentTypeCountDownBean) contentTypeViewBean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), bean, ContentTypeEnum.TYPE_COUNT_DOWN, contentViewpagerManager.getListener()));
            }
            break;
            case TYPE_COUNT_DOWN_HM: {
                ContentTypeCountDownBean bean = (ContentTypeCountDownBean) contentTypeViewBean;
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), bean, ContentTypeEnum.TYPE_COUNT_DOWN_HM, contentViewpagerManager.getListener()));
            }
            break;
            case TYPE_FOMMATER_NUMBERPICKER: {
                ContentTypeNumberPickerBean bean = (ContentTypeNumberPickerBean) contentTypeViewBean;
                // Only this kind also receives the formatter from contentViewpagerManager.
                contentViewpagerManager.contentManagerInit(new ContentNumberPickerManager(contentViewpagerManager.activityWeakReference.get(), bean, ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER, contentViewpagerManager.getFormatter(), contentViewpagerManager.getListener()));
            }
            break;
            case TYPE_PALETTE: {
                ContentTypePaletteBean bean = (ContentTypePaletteBean) contentTypeViewBean;
                // The palette, image and icon managers get no listener here; their result is read
                // through getData.
                contentViewpagerManager.contentManagerInit(new ContentPaletteManager(contentViewpagerManager.activityWeakReference.get(), bean));
            }
            break;
            case TYPE_CHOOSE_PIC: {
                ContentTypeChooseImageBean bean = (ContentTypeChooseImageBean) contentTypeViewBean;
                contentViewpagerManager.contentManagerInit(new ContentChooseImageManager(contentViewpagerManager.activityWeakReference.get(), bean));
            }
            break;
            case TYPE_CHOOSE_ICON:
                ContentTypeChooseImageBean bean = (ContentTypeChooseImageBean) contentTypeViewBean;
                contentViewpagerManager.contentManagerInit(new ContentChooseIconManager(contentViewpagerManager.activityWeakReference.get(), bean));
                break;

            case TYPE_LIST_ITEM:
                ContentTypeListItem contentTypeListItem = (ContentTypeListItem) contentTypeViewBean;
                contentViewpagerManager.contentManagerInit(new ContentListItemManager(contentViewpagerManager.activityWeakReference.get(), contentTypeListItem, contentViewpagerManager.getListener()));
                break;

            case TYPE_LIGHT_WHITE_B:
            case TYPE_LIGHT_WHITE_BAT:
            // The white-light types and any unmatched type fall through to the slider manager,
            // which picks its sliders from the type it is given.
            default: {
                ContentTypeLightBean b = (ContentTypeLightBean) contentTypeViewBean;
                contentViewpagerManager.contentManagerInit(new ContentSbLightManager(contentViewpagerManager.activityWeakReference.get(), contentViewpagerManager.beans.get(i).getContentType(), b, contentViewpagerManager.getListener()));
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This runs on every call and builds a new manager, even for a position already in the
        // map.
        contentManagerInit(contentViewpagerManager.beans.get(position).getContentTypeViewBean(), position);
        // The first manager stored for a position stays. Managers built on later calls are not put
        // in the map, and the view added below comes from the stored one.
        if (!contentViewpagerManager.managerHashMap.containsKey(position)) {
            contentViewpagerManager.managerHashMap.put(position, contentViewpagerManager.getManager());
        }
        // getContentView is called with null. The returned view is added to the pager and is also
        // returned as the page's key object.
        View contentView = contentViewpagerManager.managerHashMap.get(position).getContentView(null);
        container.addView(contentView);
        return contentView;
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

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the view itself, as returned by instantiateItem, so an identity
        // comparison is enough.
        return view == o;
    }



}
