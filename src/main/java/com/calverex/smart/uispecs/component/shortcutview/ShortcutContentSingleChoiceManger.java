/*
 * Extends the shared single-choice list so that outside updates can move its checked item through
 * IShortcutUpdator.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;

import com.calverex.smart.commonbiz.bean.IDpParseBean;
import com.calverex.smart.commonbiz.bean.IEnumDpParseBean;
import com.calverex.smart.uispecs.component.dialog.ContentSingleChoiceManger;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;

import java.util.List;

public class ShortcutContentSingleChoiceManger extends ContentSingleChoiceManger implements IShortcutUpdator {
    public ShortcutContentSingleChoiceManger(Context context, ContentTypeSingleChooseBean bean, IDialogListener listener) {
        super(context, bean, listener);
    }


    /**
     * The object argument is only null-checked. The checked row comes from fBean, and only when
     * fBean is an IEnumDpParseBean with a range list.
     */
    @Override
    public void setData(Object object, IDpParseBean fBean) {
        if (object == null || fBean == null) {
            return;
        }

        if (fBean instanceof IEnumDpParseBean) {
            IEnumDpParseBean iEnumDpParseBean = (IEnumDpParseBean) fBean;
            List<String> dataList = iEnumDpParseBean.getRangList();
            if (dataList != null) {
                // indexOf gives -1 when the current value is not in the range list, and that -1 is
                // passed on to setCheckItem unchanged.
                int checkPosition = dataList.indexOf(iEnumDpParseBean.getCurDpValue());
                adapter.setCheckItem(checkPosition);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
