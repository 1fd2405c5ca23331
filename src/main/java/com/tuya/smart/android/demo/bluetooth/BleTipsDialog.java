/*
 * Builds and shows a system-overlay alert dialog for Bluetooth monitor warnings from the
 * dialog_ble_notification layout. The constructor picks a context. builder() then inflates the
 * layout, caches its views and creates the Dialog. setContent, setConfirmClickPositionListener,
 * setCancelable and show all dereference those cached views or the dialog, so builder() must run
 * first. setContent picks the icon, title and texts for an integer alert type, and the confirm
 * button forwards taps to an EditTextInputListener.
 */
package com.tuya.smart.android.demo.bluetooth;

import android.app.Dialog;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.utils.SystemUtil;

/*
@Description 蓝牙提示弹窗
*/
public class BleTipsDialog
{
    /**
     * Used for inflation, strings and drawables; above API 30 this is a window context for the
     * default display rather than the caller's context.
     */
    private Context context;
    /**
     * Null until builder() runs; isShowing and dismiss check for that, the other methods do not.
     */
    private Dialog dialog;
    private TextView tv_tips;
    private TextView tv_content;
    private TextView tv_content_type;
    private LinearLayout linear_breath;
    private TextView tv_title;
    private ImageView iv_type;
    private TextView tv_confirm;
    private TextView tv_wear;

    /**
     * Above API 30 (R), derives a context bound to the default display and then a
     * TYPE_APPLICATION_OVERLAY window context from it, so the overlay window is created from a
     * context of the same window type; on older levels the caller's context is kept as is.
     */
    public BleTipsDialog(Context context)
    {
        WindowManager wm     = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
        {
            Context dc = context.createDisplayContext(context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY));
            Context wc = dc.createWindowContext(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, null);
            this.context = wc;
        }
        else
        {
            this.context = context;
        }
    }

    /**
     * Inflates with no parent and looks up every view that setContent writes to. The detail text
     * is shown only when SystemUtil.isZh reports true for the context. Returns this so calls can
     * be chained.
     */
    public BleTipsDialog builder()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ble_notification, null);

        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_content_type = (TextView) view.findViewById(R.id.tv_content_type);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_type = (ImageView) view.findViewById(R.id.iv_type);
        tv_wear = (TextView) view.findViewById(R.id.tv_wear);
        linear_breath = (LinearLayout) view.findViewById(R.id.linear_breath);

        if (SystemUtil.isZh(context))
        {
            tv_content.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_content.setVisibility(View.GONE);
        }

        // The window type must be set before show(): API 26 (O) and later use
        // TYPE_APPLICATION_OVERLAY, earlier levels TYPE_SYSTEM_ALERT, and Android allows either
        // only for apps holding the draw-over-other-apps permission.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        else
        {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        return this;
    }


    /**
     * A null listener leaves taps doing nothing. The dialog is not dismissed here, so the listener
     * has to call dismiss() if the dialog should close.
     */
    public BleTipsDialog setConfirmClickPositionListener(final EditTextInputListener listener)
    {
        tv_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (listener != null)
                {
                    listener.onClick(view);
                }
            }
        });
        return this;
    }


    /**
     * Delegates to Dialog.setCancelable, so builder() must have run.
     */
    public BleTipsDialog setCancelable(boolean cancelable)
    {
        dialog.setCancelable(cancelable);
        return this;
    }


    public void show()
    {
        dialog.show();
    }

    /**
     * Returns false when builder() has not run yet.
     */
    public boolean isShowing()
    {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss()
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }


    /**
     * Fills the dialog for a type code: 0 uses the facedown icon and sleep strings, 1 the cold
     * icon with temperature strings, 2 the breathing icon with the breath row shown, 3 and 4 the
     * cold icon with high and falling temperature strings, and 5 and 6 a generic title with
     * timeout or heat text. Any other code changes only the common texts set first.
     */
    public BleTipsDialog setContent(int type)
    {


        if (SystemUtil.isZh(context))
        {
            tv_content.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_content.setVisibility(View.GONE);
        }

        // These common texts are written on every call; types 5 and 6 then blank tv_content again.
        tv_content.setText(context.getString(R.string.baby_current));
        tv_wear.setText(context.getString(R.string.tv_check_wear));

        if (type == 0)
        {//趴睡 俯睡
            iv_type.setBackground(context.getDrawable(R.drawable.popup_ic_facedown));
            tv_title.setText(context.getString(R.string.sleep_tips));
            tv_content_type.setText(context.getString(R.string.baby_current_sleep));
            linear_breath.setVisibility(View.GONE);
            tv_confirm.setText(context.getString(R.string.ty_confirm));
        }
        else if (type == 1)
        {
            iv_type.setBackground(context.getDrawable(R.drawable.popup_ic_cold));
            tv_title.setText(context.getString(R.string.temperature_tips));
            tv_content_type.setText(context.getString(R.string.baby_current_temperature));
            linear_breath.setVisibility(View.GONE);
            tv_confirm.setText(context.getString(R.string.ty_confirm));

        }
        else if (type == 2)
        {
            iv_type.setBackground(context.getDrawable(R.drawable.popup_ic_breathing));
            tv_title.setText(context.getString(R.string.breath_alarm));
            tv_content_type.setText(context.getString(R.string.baby_current_breath));
            // Type 2 is the only type that shows the breath row; every other handled type hides
            // it.
            linear_breath.setVisibility(View.VISIBLE);
            tv_confirm.setText(context.getString(R.string.ty_confirm));
        }
        else if (type == 3)
        {
            iv_type.setBackground(context.getDrawable(R.drawable.popup_ic_cold));
            tv_title.setText(context.getString(R.string.temperature_tips_high));
            tv_content_type.setText(context.getString(R.string.baby_current_temperature_high));
            linear_breath.setVisibility(View.GONE);
            tv_confirm.setText(context.getString(R.string.ty_confirm));

        }
        else if (type == 4)
        {
            iv_type.setBackground(context.getDrawable(R.drawable.popup_ic_cold));
            tv_title.setText(context.getString(R.string.temperature_tips_fall));
            tv_content_type.setText(context.getString(R.string.baby_current_temperature_fall));
            linear_breath.setVisibility(View.GONE);
            tv_confirm.setText(context.getString(R.string.ty_confirm));

        }
        else if (type == 5)
        {
            tv_title.setText(context.getString(R.string.ty_simple_confirm_title));
            tv_content_type.setText(context.getString(R.string.timeout_alarm_content));
            tv_content.setText("");
            linear_breath.setVisibility(View.GONE);
            // Types 5 and 6 are text-only: the icon is hidden and the detail line emptied.
            iv_type.setVisibility(View.GONE);
            tv_confirm.setText(context.getString(R.string.ty_confirm));

        }
        else if (type == 6)
        {
            tv_title.setText(context.getString(R.string.ty_simple_confirm_title));
            tv_content_type.setText(context.getString(R.string.heat_alarm_content));
            tv_content.setText("");
            linear_breath.setVisibility(View.GONE);
            iv_type.setVisibility(View.GONE);
            tv_confirm.setText(context.getString(R.string.ty_confirm));

        }




        return this;
    }





    /**
     * Callback for the confirm tap; it receives the tapped view.
     */
    public interface EditTextInputListener
    {
        void onClick(View v);
    }
}
