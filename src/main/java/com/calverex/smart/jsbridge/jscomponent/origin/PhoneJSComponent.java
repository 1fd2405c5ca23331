/*
 * Under the "phone" name, takes a JSON message with a phone number and, on the UI thread, shows a
 * bottom sheet offering to dial it, copy it or add it as a contact. The chosen row index maps to
 * MAKE_CALL, COPY or ADD_CONTRACT, in the same order as the option labels passed to the dialog.
 * Nothing is returned to the page.
 */
package com.calverex.smart.jsbridge.jscomponent.origin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.jscomponent.util.ClipboardUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class PhoneJSComponent extends JSComponent {
    public PhoneJSComponent(HybridContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "phone";
    }

    /**
     * These values must match the order of the labels array built in handlePhoneNumber; reordering
     * either side swaps the actions.
     */
    public final static int MAKE_CALL = 0;
    public final static int COPY = 1;
    public final static int ADD_CONTRACT = 2;

    @JavascriptInterface
    public void handlePhoneNumber(Object msg) {
        JSONObject msgObj = JSONObject.parseObject(msg.toString());
        final String phoneNumber = msgObj.getString("phoneNumber");
        // A missing context or an empty number shows nothing.
        if (mContext != null && !TextUtils.isEmpty(phoneNumber)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cancel label is passed apart from the three option labels, so it takes
                    // no index in onChoose.
                    FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(),"","", new String[]{mContext.getString(R.string.thing_make_call), mContext.getString(R.string.thing_copy), mContext.getString(R.string.thing_add_new_contact)}, mContext.getResources().getString(R.string.thing_cancel), new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onChoose(int index) {
                            switch (index) {
                                case MAKE_CALL:
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // does not place the call.
                                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                                    break;
                                case COPY:
                                    ClipboardUtil.writeToClipboard(mContext, phoneNumber);
                                    break;
                                case ADD_CONTRACT:
                                    Intent intent = new Intent("android.intent.action.INSERT");
                                    intent.setType("vnd.android.cursor.dir/person");
                                    intent.setType("vnd.android.cursor.dir/contact");
                                    intent.setType("vnd.android.cursor.dir/raw_contact");
                                    // The number travels in the "phone" extra of the insert
                                    // intent.
                                    intent.putExtra("phone", phoneNumber);
                                    mContext.startActivity(intent);
                                    break;
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
            });
        }
    }
}
