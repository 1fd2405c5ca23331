/*
 * Supplies the messages page; each getFragment call builds a new MessagePagerFragment.
 */
package com.tuya.smart.android.demo.base.tab;

import androidx.fragment.app.Fragment;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.notification.fragment.MessagePagerFragment;

/** The shell's "thing_message" tab: the messages. */
public class MessageTabWidget extends HomeTabWidget {
    public MessageTabWidget() {
        // The literal "message" is used as the icon lookup key.
        super("message", R.string.tab_message);
    }

    @Override
    protected Fragment newFragment() {
        return new MessagePagerFragment();
    }
}
