/*
 * Hosts the three message pages in a swipeable pager, under a header that shows either tabs or an
 * edit bar. Edit mode runs on RxBus events. EditMsgEvent shows the edit bar and locks paging. The
 * complete button, DeleteFinishEvent and an accepted ItemSelectEvent each post EdidFinishEvent,
 * show the tabs again and unlock paging. newInstance hands out one shared fragment, which drops
 * itself from the static holder in onDestroy, and the settings icon opens
 * NotificationSettingActivity.
 */
package com.tuya.smart.android.demo.notification.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.fragment.BaseFragment;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.widget.ControlViewpger;
import com.tuya.smart.android.demo.notification.NotificationSettingActivity;
import com.tuya.smart.android.demo.notification.event.DeleteFinishEvent;
import com.tuya.smart.android.demo.notification.event.EdidFinishEvent;
import com.tuya.smart.android.demo.notification.event.EditMsgEvent;
import com.tuya.smart.android.demo.notification.event.ItemSelectEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MessagePagerFragment extends BaseFragment {

    /**
     * The shared instance, read and written only under this class's lock, in newInstance and
     * onDestroy.
     */
    private static MessagePagerFragment messagePagerFragment;
    /**
     * These view fields are null until onCreateView runs; they are replaced each time the view is
     * rebuilt.
     */
    private View mContentView;
    private ControlViewpger viewpager;

    private RelativeLayout mRlTab;
    private RelativeLayout mRlEdit;
    private TextView mTvComplete;

    /**
     * These are the same strings as NotificationSettingActivity's keys, so either set of constants
     * reads the same stored preferences.
     */
    public static final String NOTIFICATION = "notification" ;
    public static final String NOTIFICATION_ALARM = "notification_alarm" ;
    public static final String NOTIFICATION_FAMILY = "notification_family" ;
    public static final String NOTIFICATION_NOTICE = "notification_notice" ;

    /**
     * Returns one shared instance for the whole process, so every caller gets the same fragment
     * object.
     */
    public static synchronized Fragment newInstance()
    {
        // The check and the creation both happen under the static lock, so concurrent callers
        // cannot create two fragments.
        if (messagePagerFragment == null){
            messagePagerFragment = new MessagePagerFragment();
        }
        return messagePagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on each view creation, so the status bar is reset whenever this screen is rebuilt.
        BaseActivity.setLightStatusBarColor(getActivity());
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.fragment_msg,container,false) ;
        viewpager = mContentView.findViewById(R.id.viewpager) ;
        mRlTab = mContentView.findViewById(R.id.rl_tab) ;
        mRlEdit = mContentView.findViewById(R.id.rl_edit) ;
        mTvComplete = mContentView.findViewById(R.id.tv_complete) ;

        mTvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Other listeners are told to leave edit mode before the header is switched back
                // to tabs.
                RxBus.getIntanceBus().post(new EdidFinishEvent());

                mRlEdit.setVisibility(View.GONE);
                mRlTab.setVisibility(View.VISIBLE);
                // Paging is turned off while editing and must be turned back on here.
                viewpager.setScroll(true);
            }
        });

        // Each rebuilt view starts with paging enabled.
        viewpager.setScroll(true);

        List<Fragment> fragmentList = new ArrayList<>() ;
        // Page order matters: 0 is alarm, 1 is family and 2 is notice, matching the icons in
        // getCustomView.
        fragmentList.add(MessageAlarmFragment.newInstance()) ;
        fragmentList.add(MessageFamilyFragment.newInstance()) ;
        fragmentList.add(MessageNoticeFragment.newInstance()) ;

        // The child fragment manager makes the pages children of this fragment. The three empty
        // strings make getPageTitle return "" for positions 0 to 2.
        TitleFragmentPagerAdapter myFragmentPagerAdapter = new
                TitleFragmentPagerAdapter(getChildFragmentManager(),fragmentList,new String[]{"", "", ""});
        viewpager.setAdapter(myFragmentPagerAdapter);

        registerRxBus(ItemSelectEvent.class, new Consumer<ItemSelectEvent>() {
            @Override
            public void accept(final ItemSelectEvent eventMsg) throws Exception {

                // The event can arrive on a non-UI thread; posting through a Handler created here
                // runs the view changes on this thread's looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        // Switch pages only while not in edit mode
                        if (mRlEdit.getVisibility() != View.VISIBLE){
                            // Page switches from item selection are ignored in edit mode so that
                            // an edit is not left behind on another page.
                            viewpager.setCurrentItem(eventMsg.getItem());
                            // This is posted even though edit mode is already off, so the pages
                            // get a finish signal on every accepted page change; the header lines
                            // that follow then change nothing.
                            RxBus.getIntanceBus().post(new EdidFinishEvent());

                            mRlEdit.setVisibility(View.GONE);
                            mRlTab.setVisibility(View.VISIBLE);
                            viewpager.setScroll(true);
                        }

                    }
                });
            }
        });

        // Entering edit mode hides the tabs and locks paging until editing is finished or a delete
        // completes.
        registerRxBus(EditMsgEvent.class, new Consumer<EditMsgEvent>() {
            @Override
            public void accept(EditMsgEvent event) throws Exception {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRlEdit.setVisibility(View.VISIBLE);
                        mRlTab.setVisibility(View.GONE);
                        viewpager.setScroll(false);
                    }
                });

            }
        });

        // A finished delete ends edit mode the same way the complete button does.
        registerRxBus(DeleteFinishEvent.class, new Consumer<DeleteFinishEvent>() {
            @Override
            public void accept(DeleteFinishEvent event) throws Exception {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Ending edit mode after a delete goes through the same steps as the
                        // complete button.
                        RxBus.getIntanceBus().post(new EdidFinishEvent());

                        mRlEdit.setVisibility(View.GONE);
                        mRlTab.setVisibility(View.VISIBLE);
                        viewpager.setScroll(true);
                    }
                });

            }
        });

        // Opens the settings screen with a plain startActivity, with no custom transition.
        mContentView.findViewById(R.id.iv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity() , NotificationSettingActivity.class) ;
                startActivity(intent);
            }
        });
        return mContentView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if it still points to this fragment, so the next
        // newInstance builds a fresh one.
        synchronized (MessagePagerFragment.class) {
            if (messagePagerFragment == this) {
                messagePagerFragment = null;
            }
        }
    }

    /**
     * This is an inner class, not a static one, so getCustomView can reach the fragment's
     * getActivity.
     */
    public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList = null;
        private String[] titles ;

        /**
         * This constructor leaves titles null, so getPageTitle returns null for every page.
         */
        public TitleFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList){
            super(fm);
            this.mFragmentList = fragmentList;
        }
        public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList,String[] titles){
            super(fm);
            this.mFragmentList = fragmentList;
            this.titles = titles;
        }
        @Override
        public int getCount() {
            // Here this is always three, one per fragment added in onCreateView.
            return mFragmentList.size();
        }
        @Override
        public Fragment getItem(int position) {
            // A position past the end falls back to the first page instead of throwing.
            return (position < mFragmentList.size()) ? mFragmentList.get(position) :mFragmentList.get(0);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // This checks only that titles is non-empty, so a position beyond its length still
            // throws.
            if (titles != null && titles.length > 0) {
               return titles[position] ;
            }
            return null;
        }

        public View getCustomView(int position){
            // This inflates with no parent, so layout params from the root of the item layout are
            // not applied.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_msg, null);
            // Each call inflates a new view, so every tab gets its own ImageView.
            ImageView img = (ImageView) v.findViewById(R.id.tab_iv);
            // Positions other than 0 to 2 return the view with no icon set.
            switch (position){
                case 0:
                    img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.personal_message_icon_tab_alarm));
                    break;
                case 1:
                    img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.personal_message_icon_tab_family));
                    break;
                case 2:
                    img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.personal_message_icon_tab_notification));
                    break;
            }
            return v;
        }

    }
}
