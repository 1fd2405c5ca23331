/*
 * Shows an on/off switch for a ContentTypeSwitchBean, with chooseStatus as its single state.
 * setSwitchStatus() draws that state as the frame's selected flag, the centre icon's tint and a
 * status label. Taps flip the state and report it to the listener. setData with a Boolean only
 * redraws.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.commonbiz.bean.IDpParseBean;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class ContentSwitchManager extends IShortcutContentManager {
    private LinearLayout llSwitch;
    private FrameLayout flSwitch;
    private ImageView ivSwitchCenter;
    private TextView tvStatus;
    private IDialogListener listener;
    private boolean chooseStatus;
    private ContentTypeSwitchBean bean;
    public ContentSwitchManager(Context context, ContentTypeSwitchBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_switch, null);
        this.bean = bean;
        this.listener = listener;
        initView();
    }

    private void initView() {
        llSwitch = mContentView.findViewById(R.id.ll_switch);
        flSwitch = mContentView.findViewById(R.id.fl_switch);
        ivSwitchCenter = mContentView.findViewById(R.id.iv_switch_center);
        tvStatus = mContentView.findViewById(R.id.tv_status);

         // The state starts from the bean; the bean is written back only on taps.
         chooseStatus=bean.isChooseStatus();
        setSwitchStatus();
        llSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the listener is a ConfirmReturnListener. Otherwise the
                // state flips, currentObject is set only when the new state differs from
                // getFirst(), onChange reports the new state, and the view is redrawn.
                if (null != listener && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    chooseStatus = !chooseStatus;
                    bean.setChooseStatus(chooseStatus);
                    if (bean.getFirst() != (boolean)getData()) {
                        bean.setCurrentObject(getData());
                    } else {
                        bean.setCurrentObject(null);
                    }
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onChange(bean.getPosition(), getData());
                    setSwitchStatus();
                }
            }
        });

    }

    @Override
    public void setData(Object object, IDpParseBean fBean) {
        if (object == null) {
            return;
        }
        if (object instanceof Boolean) {
            setSwitchStatus((Boolean) object);
        }
    }


    /**
     * Changes and redraws the state without writing to the bean or calling the listener.
     */
    public void setSwitchStatus(boolean status) {
        chooseStatus=status;
        setSwitchStatus();
    }

    private void setSwitchStatus() {
        flSwitch.setSelected(chooseStatus);
        ivSwitchCenter.setColorFilter(chooseStatus ?
                ThingTheme.INSTANCE.getB4() :
                ThingTheme.INSTANCE.B4().getN3(), PorterDuff.Mode.SRC_IN);

        // The label is looked up by the current state; a missing lookup or empty text blanks it.
        if (bean.getSwitchStatus() == null || TextUtils.isEmpty(bean.getSwitchStatus().get(chooseStatus))) {
            tvStatus.setText("");
        } else {
            tvStatus.setText(bean.getSwitchStatus().get(chooseStatus));
        }

    }


    @Override
    public Object getData() {
        return chooseStatus;
    }
}
