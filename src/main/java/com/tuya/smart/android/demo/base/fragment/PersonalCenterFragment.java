/*
 * Shows the signed-in user's avatar, nickname and account from the home SDK, plus rows that open
 * other screens. onCreateView inflates the layout, wires the click handlers, creates the presenter
 * and starts background downloads of child-care JSON, which are stored in preferences. onResume
 * then asks the presenter to refresh personal info, which it can push back through setNickName.
 * The avatar loads through Glide in initView, again when the fragment is un-hidden, and whenever
 * an UpdateAvatar event arrives on the Rx bus. newInstance hands out one cached instance, and
 * onDestroy clears it.
 */
package com.tuya.smart.android.demo.base.fragment;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.TuyaSmartApp;
import com.tuya.smart.android.demo.base.presenter.PersonalCenterFragmentPresenter;
import com.tuya.smart.android.demo.base.utils.ActivityUtils;
import com.tuya.smart.android.demo.base.utils.ToastUtil;
import com.tuya.smart.android.demo.base.widget.AlertNeilInputDialog;
import com.tuya.smart.android.demo.base.widget.CircleImageView;
import com.tuya.smart.android.demo.camera.FileListActivity;
import com.tuya.smart.android.demo.family.activity.FamilyIndexActivity;
import com.tuya.smart.android.demo.notification.NotificationSettingActivity;
import com.tuya.smart.android.demo.personal.ChildSelectModeActivity;
import com.tuya.smart.android.demo.personal.FeedbackMainActivity;
import com.tuya.smart.android.demo.personal.IPersonalCenterView;
import com.tuya.smart.android.demo.personal.NetworkStatusActivity;
import com.tuya.smart.android.demo.personal.PersonalDataActivity;
import com.tuya.smart.android.demo.personal.PersonalSettingActivity;
import com.tuya.smart.android.demo.personal.UpdateAvatar;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.utils.SystemUtil;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class PersonalCenterFragment extends BaseFragment implements IPersonalCenterView {
    private static final String TAG = "PersonalCenterFragment";

    private View mContentView;
    /**
     * Built once in initView and reused by every showDialog call.
     */
    private AlertNeilInputDialog mDialog;
    /**
     * initView sets this row to INVISIBLE, so it keeps its layout space while hidden.
     */
    private RelativeLayout mBabyCare;

    public TextView mAccount, mNickName;

    public CircleImageView mIvHead;

    protected PersonalCenterFragmentPresenter mPersonalCenterFragmentPresenter;
    /**
     * Cached instance behind newInstance. onDestroy resets it, so the next call builds a fresh
     * fragment.
     */
    private static PersonalCenterFragment mPersonalCenterFragment;

    /**
     * Returns one shared instance that is reused until it is destroyed. Synchronized so two callers
     * cannot both see null and create two instances.
     */
    public synchronized static Fragment newInstance() {
        if (mPersonalCenterFragment == null) {
            mPersonalCenterFragment = new PersonalCenterFragment();
        }
        return mPersonalCenterFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView needs mContentView. The presenter must exist before onResume
        // calls it. The downloads do not touch these views.
        mContentView = inflater.inflate(R.layout.fragment_personal_center, container, false);
        initToolbar(mContentView);
        initView();
        initMenu();
        initPresenter();
        updateChildCareData();
        return mContentView;
    }

    private void updateChildCareData() {
        // Queues six AsyncTasks: the main file, then tabs 1 through 5 (the loop stops before 6).
        // With the default serial executor of execute, they run one after another off the main
        // thread.
        new HttpTask().execute();
        for (int i = 1; i < 6; i++) {
            new HttpTabTask().execute(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made in other screens show on return. It relies on
        // initPresenter having run in onCreateView.
        mPersonalCenterFragmentPresenter.setPersonalInfo();
    }

    private void initView() {
        mDialog = new AlertNeilInputDialog(getActivity()).builder();
        mToolBar = mContentView.findViewById(R.id.toolbar_top_view);
        mNickName = mContentView.findViewById(R.id.tv_nickname);
        mIvHead = mContentView.findViewById(R.id.iv_head_photo);
        mAccount = mContentView.findViewById(R.id.tv_account);
        mBabyCare = mContentView.findViewById(R.id.rl_baby_care);
        mBabyCare.setVisibility(View.INVISIBLE);
        // the head photo opens the personal data (avatar, nickname), which posts UpdateAvatar
        mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonalDataActivity.class));
            }
        });
        mContentView.findViewById(R.id.rl_baby_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent guide = new Intent(getActivity(), FileListActivity.class);
                startActivity(guide);
            }
        });
        mContentView.findViewById(R.id.rl_baby_care).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent guide = new Intent(getActivity(), ChildSelectModeActivity.class);
                startActivity(guide);
            }
        });
        mContentView.findViewById(R.id.rl_baby_information).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent guide = new Intent(getActivity(), ChildSelectModeActivity.class);
                // Opens the same screen as the care row, differing only by passing IS_EDIT as
                // true.
                guide.putExtra(ChildSelectModeActivity.IS_EDIT, true);
                startActivity(guide);
            }
        });

        mContentView.findViewById(R.id.rl_notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NotificationSettingActivity.class);
                startActivity(intent);
            }
        });
        mContentView.findViewById(R.id.rl_net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NetworkStatusActivity.class);
                startActivity(intent);
            }
        });
        mContentView.findViewById(R.id.rl_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalSettingActivity.class);
                startActivity(intent);
            }
        });
        mContentView.findViewById(R.id.rl_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoQuestionActivity();
            }
        });
        mContentView.findViewById(R.id.rl_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.gotoActivity(getActivity(), FamilyIndexActivity.class, ActivityUtils.ANIMATE_FORWARD, false);
            }
        });

        // Center-crops the image and shows the default avatar until loading finishes.
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        if (!TextUtils.isEmpty(ThingHomeSdk.getUserInstance().getUser().getHeadPic())) {
            String headimg = ThingHomeSdk.getUserInstance().getUser().getHeadPic();
            // A stored path with no "https" anywhere in it gets a fixed host prefix; for example
            // "a/b.png" becomes that host followed by "a/b.png". A full https URL passes through
            // unchanged.
            if (!headimg.contains("https")) {
                headimg = "https://images.tuyacn.com/" + headimg;
            }
            Glide.with(this).load(headimg).apply(options).into(mIvHead);
        }
        Log.d(TAG, "pic path:" + ThingHomeSdk.getUserInstance().getUser().getHeadPic());
        // Setting the listener makes the view clickable. setNickName later decides whether clicks
        // stay enabled.
        mNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        mAccount.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtil.shortToast(getActivity(), getString(R.string.tv_copy_account));
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                cm.setText(mAccount.getText().toString().trim());
                // Returning false leaves the long click unconsumed, after the account text has
                // been copied.
                return false;
            }
        });
        // A registration value of 0 shows the email and 1 shows the mobile number. Any other value
        // looks the account up through the member list of the first home.
        if (ThingHomeSdk.getUserInstance().getUser().getRegFrom() == 0) {
            mAccount.setText(ThingHomeSdk.getUserInstance().getUser().getEmail());
        } else if (ThingHomeSdk.getUserInstance().getUser().getRegFrom() == 1) {
            mAccount.setText(ThingHomeSdk.getUserInstance().getUser().getMobile());
        } else {
            ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
                @Override
                public void onSuccess(List<HomeBean> homeBeans) {
                    // Only the first home is searched. An empty list, a member-query error or no
                    // matching uid leaves the account text blank.
                    if (!homeBeans.isEmpty())
                        ThingHomeSdk.getMemberInstance().queryMemberList(homeBeans.get(0).getHomeId(), new IThingGetMemberListCallback() {
                            @Override
                            public void onSuccess(List<MemberBean> memberBeans) {

                                for (MemberBean memberBean : memberBeans) {
                                    // Matches members against the signed-in user's uid and stops
                                    // at the first match.
                                    if (memberBean.getUid().equals(ThingHomeSdk.getUserInstance().getUser().getUid())) {
                                        mAccount.setText(memberBean.getAccount());
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void onError(String errorCode, String error) {
                            }
                        });
                }

                @Override
                public void onError(String errorCode, String error) {

                }
            });
        }

        // Reloads the avatar whenever an UpdateAvatar event is posted. The stored path is loaded
        // as is, without the host prefix that initView adds.
        registerRxBus(UpdateAvatar.class, new Consumer<UpdateAvatar>() {
            @Override
            public void accept(UpdateAvatar updateAvatar) throws Exception {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.ic_avatar_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                if (!TextUtils.isEmpty(ThingHomeSdk.getUserInstance().getUser().getHeadPic())) {
                    Glide.with(mContentView).load(ThingHomeSdk.getUserInstance().getUser().getHeadPic()).apply(options).into(mIvHead);
                }
            }
        });

    }

    private void showDialog() {
        mDialog
                .setGone()
                .setHint(getString(R.string.tv_input_nickname))
                .setTitle(getString(R.string.tv_change_nickname))
                .setPositiveButton(getString(R.string.Confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The input is trimmed before sending, so surrounding spaces never reach
                        // the SDK. Errors are ignored and leave the old nickname shown.
                        final String nickName = mDialog.getInput().trim();
                        ThingHomeSdk.getUserInstance().reRickName(nickName, new IReNickNameCallback() {

                            @Override
                            public void onSuccess() {
                                // Posting to the view queues the text change on the UI thread,
                                // whichever thread delivers the SDK callback.
                                mNickName.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mNickName.setText(nickName);
                                    }

                                });

                            }

                            @Override
                            public void onError(String errorCode, String error) {

                            }
                        });
                    }
                })
                .setNegativeButton(view -> {
                    mDialog.dismiss();
                })
                .show();

    }

    private void gotoQuestionActivity() {
        Intent iQuestion = new Intent(getActivity(), FeedbackMainActivity.class);
        startActivity(iQuestion);
    }

    private void gotoShareActivity() {
    }

    private void initPresenter() {
        mPersonalCenterFragmentPresenter =
                new PersonalCenterFragmentPresenter(getActivity(), this);
    }

    private void initMenu() {
        setTitle(getString(R.string.personal_center));
    }

    @Override
    public void setUserName(String userName) {
        if (!TextUtils.isEmpty(userName)) {

        }
    }

    @Override
    public void setNickName(String nickName) {
        // An empty name shows the prompt text and keeps the view clickable, so tapping it opens
        // the rename dialog. A set name disables the click, so the dialog can no longer be reached
        // from here.
        if (TextUtils.isEmpty(nickName)) {
            mNickName.setText(R.string.click_set_neekname);
            mNickName.setClickable(true);
        } else {
            mNickName.setText(nickName);
            mNickName.setClickable(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released together with the view. initPresenter creates a new one on the
        // next onCreateView.
        mPersonalCenterFragmentPresenter.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (PersonalCenterFragment.class) {
            // Clears the cache only if it still points at this instance, so a newer instance
            // cached by newInstance is not dropped.
            if (mPersonalCenterFragment == this) {
                mPersonalCenterFragment = null;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the avatar each time the fragment becomes visible again, using the stored path
        // as is.
        if (!hidden) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(ThingHomeSdk.getUserInstance().getUser().getHeadPic()).apply(options).into(mIvHead);
        }

    }

    /**
     * Downloads one tab's JSON, picked by the integer passed to execute, and saves it in
     * preferences under a key that depends on the tab and the language.
     */
    public static class HttpTabTask extends AsyncTask<Integer, Void, String> {
        private Integer[] tag;

        @Override
        protected String doInBackground(Integer... params) {
            // Saved so that onPostExecute, which runs after this method, can build the matching
            // preference key. Only the first argument is used.
            tag = params;
            String baseUrl = "https://content.example/data/BringUpTab" + tag[0] + ".json";
            // For example, tab 3 on a non-Chinese system fetches BringUpTab3_en.json instead of
            // BringUpTab3.json.
            if (!SystemUtil.isZh(TuyaSmartApp.getAppContext())) {
                baseUrl = "https://content.example/data/BringUpTab" + tag[0] + "_en.json";
            }
            URL url = null;
            HttpURLConnection connection = null;
            InputStreamReader in = null;
            try {
                url = new URL(baseUrl);
            } catch (MalformedURLException e) {
                Log.i("TAG", "URL对象创建失败！");
            }
            if (url != null) {
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    in = new InputStreamReader(connection.getInputStream(), "UTF-8");
                    BufferedReader bufferedReader = new BufferedReader(in);
                    String email = "";
                    String line = "";
                    // readLine strips line endings, and each line gets "\n" appended, so the
                    // result ends with a newline. An empty body yields "".
                    while ((line = bufferedReader.readLine()) != null) {
                        email += line + "\n";
                    }
                    // The reader and connection are closed only on this success path.
                    in.close();
                    connection.disconnect();
                    return email;
                } catch (IOException e) {
                    // A read failure returns null, so nothing is stored for this tab.
                    String error = e.getMessage();
                    return null;
                }
            }
            // Reached only when building the URL threw MalformedURLException.
            return "url is null";
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result, returned after a read failure, is skipped. "url is null" is not null,
            // so that string is stored in place of content.
            if (result != null) {
                try {
                    // For example, tab 3 is saved under "BringUp_3" on a Chinese system and
                    // "BringUp_3_en" otherwise, matching the file that was fetched.
                    String key = "BringUp_" + tag[0];
                    if (!SystemUtil.isZh(TuyaSmartApp.getAppContext())) {
                        key = "BringUp_" + tag[0] + "_en";
                    }
                    PreferenceUtils.putString(TuyaSmartApp.getAppContext(), key, result);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fetches the main child-care JSON, choosing the file by language, with the same read loop and
     * error handling as HttpTabTask.
     */
    public static class HttpTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String baseUrl = "https://content.example/data/BringUp.json";
            if (!SystemUtil.isZh(TuyaSmartApp.getAppContext())) {
                baseUrl = "https://content.example/data/BringUp_en.json";
            }
            URL url = null;
            HttpURLConnection connection = null;
            InputStreamReader in = null;
            try {
                url = new URL(baseUrl);
            } catch (MalformedURLException e) {
                Log.i("TAG", "URL对象创建失败！");
            }
            if (url != null) {
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    in = new InputStreamReader(connection.getInputStream(), "UTF-8");
                    BufferedReader bufferedReader = new BufferedReader(in);
                    String email = "";
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        email += line + "\n";
                    }
                    in.close();
                    connection.disconnect();
                    return email;
                } catch (IOException e) {
                    String error = e.getMessage();
                    return null;
                }
            }
            return "url is null";
        }

        @Override
        protected void onPostExecute(String result) {
            // A read failure arrives here as null and is skipped. "url is null" is non-null and is
            // saved the same way as content.
            if (result != null) {
                try {
                    // Unlike the tab keys, this key is the same in every language, so the last
                    // download overwrites it.
                    PreferenceUtils.putString(TuyaSmartApp.getAppContext(), "BringUp", result);
                } catch (Exception e) {
                }
            }
        }
    }
}
