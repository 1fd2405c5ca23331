/*
 * Edits a name in one of several modes chosen by the TYPE intent extra, and offers recommended
 * room names as tappable chips in the add modes. Text that is typed or picked from a chip reaches
 * mInputName through the field's text watcher. The toolbar action passes mInputName to
 * UpdateNamePresenter, whose view callbacks set an activity result carrying the name and close the
 * page. The recommendation grid sizes each chip from its measured text width, so several short
 * names share one row. onCreate must run initView before initData, and initData before initMenu,
 * because each step reads views or state the previous one sets.
 */
package com.calverex.smart.family.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.family.base.utils.SizeUtils;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.TRoomBean;
import com.calverex.smart.family.main.view.adapter.RoomRecommendListAdapter;
import com.calverex.smart.family.main.view.api.view.IUpdateNameView;
import com.calverex.smart.family.presenter.UpdateNamePresenter;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.family.utils.StatUtil;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.uispecs.component.edittext.CleanEditText;
import com.calverex.smart.uispecs.component.util.ViewUtil;
import com.calverex.smart.utils.DensityUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 添加房间 / 修改名称
 *
 */
public class UpdateNameActivity extends BaseActivity implements IUpdateNameView {
    private static final String TAG = "UpdateNameActivity";
    /**
     * Intent key for the mode: one of the TYPE_ constants below.
     */
    public static final String TYPE = "type";//update type
    /**
     * Intent key for the text shown in the prefix view above the field.
     */
    public static final String KEY_TIP = "update_name";
    /**
     * Intent key for the starting name, which is copied into mInputName.
     */
    public static final String KEY_NAME = "update_value";
    /**
     * Intent key for the page title.
     */
    public static final String TITLE = "_title_";
    public static final String TYPE_ADD_ROOM = "add_room";
    public static final String TYPE_UPDATE_FAMILY_NAME = "update_family_name";
    public static final String TYPE_ADD_OTHER_ROOM = "add_other_room";
    public static final String TYPE_UPDATE_ROOM_NAME = "update_room_name";
    /**
     * Returned by saveSuc and saveOtherSuc.
     */
    public static final int RESULT_ADD_ROOM_NAME = 1002;
    public static final int RESULT_UPDATE_FAMILY_NAME = 1003;
    /**
     * Read by RoomSettingActivity.onActivityResult together with INTENT_DATA_UPDATE_ROOM_NAME.
     */
    public static final int RESULT_UPDATE_ROOM_NAME = 1004;
    public static final String INTENT_DATA_ADD_ROOM_NAME = "addRoomName";
    public static final String INTENT_DATA_ADD_ROOM_ID = "addRoomId";
    public static final String INTENT_DATA_UPDATE_FAMILY_NAME = "updateName";
    public static final String INTENT_DATA_UPDATE_ROOM_NAME = "roomName";

    private UpdateNamePresenter mPresenter;
    private String mType;
    /**
     * The name that gets saved. It holds the KEY_NAME value until the field is edited, then
     * follows every text change.
     */
    private String mInputName = "";
    private FamilyBean mFamilyBean;

    private CleanEditText mEditText;
    private TextView mTextViewPrefix;
    private RoomRecommendListAdapter mRecommendListAdapter;

    /**
     * Set once a recommended name is picked and never cleared. saveSuc reports it as status "1" or
     * "0".
     */
    private boolean isRecommendClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_update_name);
        initView();
        initToolbar();
        hideTitleBarLine();
        initData();
        initMenu();
        // The add-room mode shows Cancel instead of the up arrow; Cancel goes through
        // onBackPressed.
        if (TYPE_ADD_ROOM.equals(mType)) {
            setDisplayHomeAsCancel();
            if (mToolBar != null) {
                mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        } else {
            setDisplayHomeAsUpEnabled();
        }
    }


    private void initView() {
        mEditText = (CleanEditText) findViewById(R.id.et_room_name);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_room_list);
        mTextViewPrefix = (TextView) findViewById(R.id.tv_prefix_tip);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps mInputName in step with the field, including text set by a chip pick or
                // the clear icon.
                if (s != null)
                    mInputName = s.toString();
                L.d(TAG, "need to show edit clear: " + !TextUtils.isEmpty(s));
                mEditText.showRight(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The clear icon stays hidden until the watcher sees text.
        mEditText.showRight(false);
        mEditText.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightDrawableClick(View view) {
                // Setting empty text also fires the watcher, which empties mInputName.
                mEditText.setText("");
                mEditText.showRight(false);
            }
        });

        mRecommendListAdapter = new RoomRecommendListAdapter(this);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(mRecommendListAdapter);
        mRecommendListAdapter.setOnRecommendRoomClickListener(new RoomRecommendListAdapter.OnRecommendRoomClickListener() {
            @Override
            public void onRoomSelected(String roomName) {
                if (!TextUtils.isEmpty(roomName)) {
                    // setText goes through the watcher, so the picked name becomes mInputName; the
                    // cursor is then moved to the end.
                    mEditText.setText(roomName);
                    mEditText.setSelection(roomName.length());
                    isRecommendClick=true;
                }
            }
        });
    }

    private void initMenu() {
        // The save view is created without a listener, and the click handler is attached through
        // ViewUtil.preventRepeatedClick instead.
        TextView text = setDisplayRightRedSave(null);
        ViewUtil.preventRepeatedClick(text, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                save();
            }
        });

        // The label reads Save in the add-room mode and Confirm in every other mode.
        if (TYPE_ADD_ROOM.equals(mType)) {
            text.setText(R.string.save);
        } else {
            text.setText(R.string.family_action_confirm);
        }
        text.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        if (mToolBar != null) {
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View ii = mToolBar.getChildAt(i);
                if (ii instanceof LinearLayoutCompat) {
                    LinearLayoutCompat container = (LinearLayoutCompat) ii;
                    View menu = container.getChildAt(0);
                    if (menu != null) {
                        menu.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        mType = intent.getStringExtra(TYPE);
        mInputName = intent.getStringExtra(KEY_NAME);
        String _title = intent.getStringExtra(KEY_TIP);
        mTextViewPrefix.setText(_title);
        mFamilyBean = (FamilyBean) intent.getSerializableExtra("familybean");
        String title = intent.getStringExtra(TITLE);
        L.d(TAG, "Get current title is: " + title);
        setTitle(title);
        mPresenter = new UpdateNamePresenter(this, this);
        // Recommended names are requested only in the two add modes.
        if (mType.equals(TYPE_ADD_ROOM) || mType.equals(TYPE_ADD_OTHER_ROOM)) {
            mPresenter.getRoomNames();
        }

    }

    private RecyclerView.LayoutManager createLayoutManager() {
        // The column count is the screen display width, and span sizes come from pixel widths, so
        // each span stands for one unit of that width.
        int columnNum = DensityUtil.getScreenDispalyWidth(this);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, columnNum);
        final Paint textPaint = new Paint();
        textPaint.setTextSize(SizeUtils.sp2px(13));
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span size is the text width plus the item's margins and padding, capped at the
                // span count. For example, on a width of 1080 with text measuring 120 and extra
                // space 180, a chip takes 300 spans, so three fit on a row and a fourth wraps.
                int spanCount = layoutManager.getSpanCount();
                View view = layoutManager.findViewByPosition(position);
                // item horizontal margin and padding
                int extraSpace = SizeUtils.dp2px(68);
                if (view != null) {
                    // findViewByPosition returns null for rows not yet laid out, and those use the
                    // 68dp default instead.
                    extraSpace = getItemExtraSpace(view);
                }
                return Math.min(spanCount, (int) (textPaint.measureText(mRecommendListAdapter.getDataList().get(position)) + extraSpace));

            }
        });
        return layoutManager;
    }

    /**
     * Adds the start and end margins and padding of the row's first child. The default 68dp is
     * used when the row has no child.
     */
    private int getItemExtraSpace(View view) {
        ViewGroup viewGroup = (ViewGroup) view;
        View item = viewGroup.getChildAt(0);
        if (item != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
            int marginStart = marginLayoutParams.getMarginStart();
            int marginEnd = marginLayoutParams.getMarginEnd();

            int paddingStart = item.getPaddingStart();
            int paddingEnd = item.getPaddingEnd();
            return marginStart + marginEnd + (paddingStart + paddingEnd);
        }
        return SizeUtils.dp2px(68);
    }

    public void save() {
        // Hides the keyboard first so it is gone before a toast or the presenter request.
        hideIMM();
        // Only the two add modes are handled; for other types the switch matches nothing and no
        // request is made.
        switch (mType) {
            case TYPE_ADD_ROOM:
                if (TextUtils.isEmpty(mInputName)) {
                    ToastUtil.shortToast(this, R.string.room_name_not_empty);
                    return;
                } else {
                    // Adds the room to the home held by the familybean extra.
                    mPresenter.save(mFamilyBean.getHomeId(), mInputName);
                }
                break;
            case TYPE_ADD_OTHER_ROOM:
                if (TextUtils.isEmpty(mInputName)) {
                    ToastUtil.shortToast(this, R.string.room_name_not_empty);
                    return;
                } else {
                    mPresenter.addOtherRoom(mInputName);
                }
                break;
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void saveSuc(TRoomBean bean) {
        Intent mIntent = new Intent();
        mIntent.putExtra(INTENT_DATA_ADD_ROOM_NAME, bean.getName());
        mIntent.putExtra(INTENT_DATA_ADD_ROOM_ID, bean.getRoomId());
        setResult(RESULT_ADD_ROOM_NAME, mIntent);
        // The add-room mode closes with a different animation code from the other modes.
        int anim = TYPE_ADD_ROOM.equals(mType) ? 4 : 1;
        ActivityUtils.back(this, anim);
        // Reports the new room id and whether a recommended name was used.
        HashMap map=new HashMap<>();
        map.put("roomId",""+bean.getRoomId());
        map.put("status",isRecommendClick?"1":"0");
        StatUtil.setStatEvent("thing_67ep9g3qd5hwkbtb8kkuy8zvxciasuv6",map);
    }

    @Override
    public void updateRoomNames(List<String> roomNames) {
        // Refills the chips. getSpanSize reads the adapter's data list, so that list must hold a
        // string for every position.
        mRecommendListAdapter.notifyDataSetChanged(roomNames);
    }

    @Override
    public void updateSuc() {
        Intent mIntent = new Intent();
        // Returns the family name with RESULT_UPDATE_FAMILY_NAME under the updateName key.
        mIntent.putExtra(INTENT_DATA_UPDATE_FAMILY_NAME, mInputName);
        setResult(RESULT_UPDATE_FAMILY_NAME, mIntent);
        int anim = TYPE_ADD_ROOM.equals(mType) ? 4 : 1;
        ActivityUtils.back(this, anim);
    }

    @Override
    public void updateFail(String errorCode, String errorMsg) {
        NetworkErrorHandler.showErrorTip(this, errorCode, errorMsg);
    }


    @Override
    public void updateRoomSuc() {
        Intent mIntent = new Intent();
        // Returns the room name with RESULT_UPDATE_ROOM_NAME; RoomSettingActivity reads it under
        // "roomName".
        mIntent.putExtra(INTENT_DATA_UPDATE_ROOM_NAME, mInputName);
        setResult(RESULT_UPDATE_ROOM_NAME, mIntent);
        int anim = TYPE_ADD_ROOM.equals(mType) ? 4 : 1;
        ActivityUtils.back(this, anim);

    }


    @Override
    public void saveOtherSuc() {
        // Unlike saveSuc, this path returns only the name and no room id.
        Intent mIntent = new Intent();
        mIntent.putExtra(INTENT_DATA_ADD_ROOM_NAME, mInputName);
        setResult(RESULT_ADD_ROOM_NAME, mIntent);

        int anim = TYPE_ADD_ROOM.equals(mType) ? 4 : 1;
        ActivityUtils.back(this, anim);

    }

    @Override
    public void showKeyBord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 requests the keyboard for the name field without forcing it.
        imm.showSoftInput(mEditText, 0);
    }

    @Override
    public void hideIMM() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onBackPressed() {
        // No result is set on this path, so the caller receives Android's default cancelled
        // result.
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        int anim = TYPE_ADD_ROOM.equals(mType) ? 4 : 1;
        ActivityUtils.back(this, anim);
    }
}
