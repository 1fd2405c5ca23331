package com.calverex.stencil.utils;

import com.calverex.stencil.bean.BorderBean;
import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;

/**
 * Flattens grouped menu items and assigns the borders that separate rows and groups.
 */
public class MenuUtils {

    /**
     * IMenuBeans two-dimensional to MenuBeans one-dimensional
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeans(ArrayList<ArrayList<IMenuBean>> items) {
        ArrayList<MenuBean> menuBean = new ArrayList<>();
        // Null outer lists or null groups throw NullPointerException. Empty groups simply add
        // nothing.
        for (int i = 0, itemSize = items.size(); i < itemSize; i++) {
            ArrayList<IMenuBean> itemBeans = items.get(i);
            for (int j = 0, groupItemSize = itemBeans.size(); j < groupItemSize; j++) {
                IMenuBean iMenuBean = itemBeans.get(j);
                MenuBean bean = new MenuBean();
                bean.setData(iMenuBean);
                //The border line from left to right is dependent on myself no one can affect me
                //The right boundary is go to the following way, itemSize are the same, or appear difficult to deal with
                bean.setSwitchMode(iMenuBean.getSwitchMode());
                // Every item except the last in a group gets a thin separator. The last item of
                // each group except the final group gets a full middle border, and the very last
                // item gets none.
                if (j != groupItemSize - 1) {
                    bean.setBorderBean(BorderBean.thinMiddle());
                } else {
                    if (i != itemSize - 1) {
                        bean.setBorderBean(BorderBean.middle());
                    }
                }
                menuBean.add(bean);
            }
        }
        return menuBean;
    }

    /**
     * A single group of IMenuBeans to MenuBeans
     */
    public static ArrayList<MenuBean> IMenuBeansChangeToMenuBeen(ArrayList<IMenuBean> iMenuBeans) {
        // A single group means its last item gets no border at all.
        ArrayList<ArrayList<IMenuBean>> itemBeans = new ArrayList<>();
        itemBeans.add(iMenuBeans);
        return IMenuBeansChangeToMenuBeans(itemBeans);
    }
}
