/*
 * Variant of the shared view-pager manager that installs ShortcutContentViewPagerAdapter and
 * leaves page scroll and selection with no reaction. It also routes outside data to the content
 * manager of one page.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.calverex.smart.commonbiz.bean.IDpParseBean;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.List;

public class ShortcutContentViewpagerManager extends ContentViewpagerManager {
    public ShortcutContentViewpagerManager(Context context, List<ContentViewPagerBean> beans, boolean displayPoint, IDialogListener listener) {
        super(context, beans, displayPoint, listener);
    }

    public ShortcutContentViewpagerManager(Context context, List<ContentViewPagerBean> beans, boolean displayPoint, IDialogListener listener, NumberPicker.Formatter formatter) {
        super(context, beans, displayPoint, listener, formatter);
    }

    public ShortcutContentViewpagerManager(Context context, List<ContentViewPagerBean> beans, boolean displayPoint, IDialogListener listener, NumberPicker.Formatter formatter, boolean displayUnit) {
        super(context, beans, displayPoint, listener, formatter, displayUnit);
    }


    @Override
    protected void adapterInit() {
        // Installs the shortcut adapter, so pages are built by its content-type switch.
        adapter = new ShortcutContentViewPagerAdapter(this);
    }

    @Override
    protected void onPageScrolled() {

    }

    @Override
    protected void onPageSelected(int position) {

    }

    /**
     * Looks up the page's manager by index. Only managers that implement IShortcutUpdator receive
     * the data, and unknown indexes are ignored. Any exception is printed and swallowed, so a
     * failing update does not reach the caller.
     */
    public void setData(int index, Object object, IDpParseBean fBean) {
        try {
            if (managerHashMap.containsKey(index) && managerHashMap.get(index) instanceof IShortcutUpdator) {
                ((IShortcutUpdator) managerHashMap.get(index)).setData(object, fBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
